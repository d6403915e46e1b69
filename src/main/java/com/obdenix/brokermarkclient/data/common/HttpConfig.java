/*
 * Builds the HTTPS base URLs for the main API from the host held in ApplicationParams and for a
 * fixed second host, and holds the app id and session header name.
 */
package com.obdenix.brokermarkclient.data.common;

/**
 * http address config
 */

public class HttpConfig {
    public static final String URL_PRE_HTTP = "http://";
    public static final String URL_PRE_HTTPS = "https://";
    /**
     * A static final set at class initialization, so it captures the stored host once per process,
     * along with API_BASE_URL built from it.
     */
    public static final String CHECK_URL = ApplicationParams.getHttpBaseUrl();
    public static final String CHECK_SP_URL = "sp.research.example";
    public static final String API_BASE_URL = URL_PRE_HTTPS + CHECK_URL + "/";
    public static final String API_BASE_SP_URL = URL_PRE_HTTPS + CHECK_SP_URL + "/";

    public static final String APP_ID = "65";
    public static final String IREX_API_BASE_URL = "https://test.irexchange.cn/";
    public static final String SESSIONID_HEADER = "X-OBDENIX-SESSIONID";
}
