/*
 * A blocking HTTP GET that returns the whole body decoded as UTF-8.
 */
package com.obdenix.chat.web.util.open189;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP 调用
 */
public class HttpInvoker {

    /** GET 请求，返回 UTF-8 正文；非 2xx 回应抛出 IOException */
    public static String httpGet(String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting may take up to 15 s and each read up to 30 s; past either, an IOException
            // is thrown.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            int code = conn.getResponseCode();
            // Integer division keeps only the class of the status: 204 gives 2 and passes, while
            // 304 gives 3 and throws before any body is read.
            if (code / 100 != 2) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            // Runs on both return and throw, so the connection is released even when the status
            // check fails.
            conn.disconnect();
        }
    }
}
