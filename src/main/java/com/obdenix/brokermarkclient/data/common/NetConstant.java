package com.obdenix.brokermarkclient.data.common;

/**
 * Define data module net request url
 */

public class NetConstant {

    /**
     * Empty string, so concatenating it adds nothing.
     */
    public static final String API_OAUTH = "";
}
