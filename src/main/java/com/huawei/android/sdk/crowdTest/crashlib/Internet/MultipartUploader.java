/*
 * Posts one file as a multipart/form-data request over HttpURLConnection and returns the server's
 * reply as text. Each instance picks a random boundary once. uploadFile writes a text part holding
 * the file name, then an attachment part with the raw file bytes, framed by buildTextHeader and
 * buildFileHeader. Any failure or a non-200 status yields an empty string.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

/**
 * 模拟表单一次性多part的上传文件
 */
public class MultipartUploader {
    /**
     * Fixed for the instance's lifetime, so every upload from one uploader uses the same boundary.
     */
    private String boundary = "";

    /**
     * 分隔符
     */
    public MultipartUploader() {
        boundary = UUID.randomUUID().toString();
    }

    /**
     * 上传单个文件(表单类型)
     *
     * @param file 上传的文件
     * @param url  上传的url路径
     * @return 服务器回传的数据
     */
    public String uploadFile(File file, String url) {
        // Stays empty unless a 200 reply is read in full; a null file sends no body and also
        // returns it empty.
        String result = "";
        DataOutputStream dos = null;
        InputStream is = null;
        try {
            URL uri = new URL(url);
            // 建立连接
            HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
            conn.setReadTimeout(10000); // 设置连接超时时间和读取超时时间
            conn.setConnectTimeout(10000);
            conn.setDoInput(true); // 可读
            conn.setDoOutput(true); // 可写
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod("POST"); // 设置请求类型为Post类型
            conn.setRequestProperty("Charset", "utf-8"); // 设置请求编码utf-8
            conn.setRequestProperty("connection", "keep-alive"); // 设置支持长连接
            conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
            if (file != null) {
                dos = new DataOutputStream(conn.getOutputStream());
                // 上传文件
                StringBuffer sb = this.buildTextHeader("fileName", file.getName());
                dos.write(sb.toString().getBytes("UTF-8"));
                // buildFileHeader begins with the file name and a CRLF, which become the content
                // of the fileName part opened just above, before the attachment part's boundary
                // starts.
                sb = this.buildFileHeader("attachment", file);
                dos.write(sb.toString().getBytes("UTF-8"));
                is = new FileInputStream(file);
                // The file is copied in 1024-byte chunks until read returns -1 at end of file.
                byte[] bytes = new byte[1024];
                int len = 0;
                while ((len = is.read(bytes)) != -1) {
                    dos.write(bytes, 0, len);
                }
                is.close();
                // This CRLF ends the file content before the closing delimiter, which adds "--"
                // after the boundary.
                dos.write("\r\n".getBytes("UTF-8"));
                byte[] end_data = ("--" + boundary + "--\r\n").getBytes("UTF-8");
                dos.write(end_data); // 写上结尾标识
                dos.flush(); // 输出缓存
                // 获取返回数据
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // On a non-200 status the reply body is not read, and the finally block still
                    // closes the streams.
                    return result;
                }
                is = conn.getInputStream();
                // 服务器回传的数据转换为字符串
                ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
                int ss;
                // The response bytes are collected whole and decoded as UTF-8 at the end.
                while ((ss = is.read()) != -1) {
                    sb1.write(ss);
                }
                result = sb1.toString("UTF-8");
            }
        } catch (MalformedURLException e) {
            BaseLogger.error("uploadFile", "can not mal formed url exception");
        } catch (IOException e) {
            BaseLogger.error("uploadFile", "upload file exception");
        } finally {
            // Close failures are swallowed so the computed result is still returned.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                // ignore
            }

            try {
                if (dos != null) {
                    dos.close();
                }
            } catch (IOException e) {
                // ignore
            }
        }

        return result;
    }

    /**
     * 组拼上传文件的头部
     */
    private StringBuffer buildFileHeader(String name, File file) {
        StringBuffer sb = new StringBuffer();
        sb.append(file.getName()).append("\r\n");
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n");
        sb.append("Content-Type: application/octet-stream; charset=utf-8\r\n");
        sb.append("\r\n");
        return sb;
    }

    /**
     * 组拼text文本的头部
     */
    private StringBuffer buildTextHeader(String name, String value) {
        StringBuffer sb = new StringBuffer();
        sb.append("\r\n");
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + value + "\"\r\n");
        sb.append("Content-Type: text/plain; charset=utf-8\r\n");
        sb.append("\r\n");
        return sb;
    }
}
