/*
 * Wraps a POST to a URL, together with its headers and body, and executes it through one lazily
 * built DefaultHttpClient shared by every instance. The URL is split into a scheme and the rest at
 * construction. execute2 rebuilds the URL, rejects it when it has no host, adds the headers and
 * runs the request synchronously.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpRequest {
    private static final String TAG = HttpRequest.class.getName();

    private final String urlWithoutScheme;
    private final boolean post;
    private final HttpEntity entity;
    private final Map headers;
    private String scheme;
    /**
     * Created once by getClient and then reused for every request in the process.
     */
    private static DefaultHttpClient sharedClient;

    private HttpRequest(String urlWithoutScheme, Map headers, boolean post, HttpEntity entity) {
        this.urlWithoutScheme = stripScheme(urlWithoutScheme);
        this.headers = headers;
        this.post = post;
        this.entity = entity;
        scheme = urlWithoutScheme.startsWith("https://") ? "https://" : "http://";
    }

    public static HttpRequest create(String urlWithoutScheme, Map headers, HttpEntity entity) {
        if (urlWithoutScheme == null || urlWithoutScheme.length() == 0) {
            throw new NullPointerException("Url for Http Post can not be null");
        }
        return new HttpRequest(urlWithoutScheme, headers, true, entity);
    }

    private static String stripScheme(String url) {
        if (url.startsWith("http://")) {
            return url.substring("http://".length());
        } else if (url.startsWith("https://")) {
            return url.substring("https://".length());
        }
        return url;
    }

    private void addHeaders(HttpRequestBase request) {
        if (this.headers != null) {
            // Keys and values are cast to String, so the header map must hold only strings.
            for (Object key : this.headers.keySet().toArray()) {
                request.addHeader((String) key, (String) this.headers.get(key));
            }
        }
    }

    /**
     * Synchronized so that concurrent first calls build only one client. The timeout applies only
     * on that first build: later calls return the cached client whatever timeout they pass, and a
     * negative timeout leaves the library defaults.
     */
    private static synchronized HttpClient getClient(int timeout) {
        if (sharedClient != null) {
            return sharedClient;
        }
        BasicHttpParams params = new BasicHttpParams();
        if (timeout >= 0) {
            HttpConnectionParams.setConnectionTimeout(params, timeout);
            HttpConnectionParams.setSoTimeout(params, timeout);
        }
        // ThreadSafeClientConnManager lets the one client serve requests from several threads, and
        // the scheme registry is borrowed from a throwaway default client.
        sharedClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params,
                new DefaultHttpClient(params).getConnectionManager().getSchemeRegistry()), params);

        return sharedClient;
    }

    public String getFullUrl() {
        return scheme + urlWithoutScheme;
    }

    public HttpResponse execute2(int timeout) throws IOException {
        HttpRequestBase request;
        if (post) {
            request = new HttpPost(getFullUrl());
            if (entity != null) {
                ((HttpPost) request).setEntity(entity);
            }
        } else {
            request = new HttpGet(getFullUrl());
        }

        // reject URLs without a host part
        if (request.getURI().getHost() == null) {
            throw new IOException("Could not resolve \"" + urlWithoutScheme + "\"");
        }
        addHeaders(request);
        HttpClient client = getClient(timeout);
        return client.execute(request);
    }
}
