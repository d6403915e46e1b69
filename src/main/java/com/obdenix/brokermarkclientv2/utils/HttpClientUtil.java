/*
 * Sends the app's JSON requests and file downloads over Apache HttpClient from one shared
 * instance. sendPostRequest wraps parameters with the current access token, resolves the server
 * address with getHttpUrl, posts through getPostRequest or getPostRequests, and packs the body and
 * a numeric result code into an Android Message. HttpRequestMessageUtil can turn that code into
 * text. The posting client and the download client are each built lazily on first use, with a
 * scheme and port parsed from the URL of that first call, and are then reused. Downloads send a
 * signed session header from getSessionidHeader and report progress to listeners kept per URL in
 * downloadObserver.
 */
package com.obdenix.brokermarkclientv2.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.obdenix.brokermarkclient.tool.Tool;
import com.obdenix.brokermarkclient.util.UserHabit;
import com.obdenix.brokermarkclientv2.service.ConfigService;
import com.fenlerel.common.secruty.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * Result codes in Message.what are -10 for connection failures, -11 for server or parsing errors,
 * -12 when the body is NOLOGIN, and otherwise the reply's errcode or 0.
 */
public class HttpClientUtil {

    /**
     * Header name that carries the URL-encoded, signed value from getSessionidHeader on each
     * streamed download.
     */
    public static final String SESSIONID_HEADER = "X-OBDENIX-SESSIONID";
    public static final String APPID_ANDROID = "65";
    /**
     * A reply body exactly equal to this makes sendPostRequest and upload report -12.
     */
    public static final String NOLOGIN = "NOLOGIN";
    /**
     * A reply body exactly equal to this is reported as -11.
     */
    public static final String ERROR ="ERROR";

    private static final String TAG = "HttpClientUtil";
    /**
     * The shared instance, filled by getInstance on its first call.
     */
    private static HttpClientUtil hc =null;
    /**
     * Posting client shared by getPostRequest, getPostRequests and upload. Whichever post method
     * runs first builds it, so its timeouts and schemes then hold for every later post.
     */
    private HttpClient client ;
    /**
     * Client used only for downloads, built once by getDownloadClient.
     */
    private HttpClient downloadClient;
    /**
     * Timeouts are in milliseconds; TIME_60s holds 30000.
     */
    public static final Integer TIME_10S=10*1000;
    public static final Integer TIME_20s=20*1000;
    public static final Integer TIME_60s=30*1000;
    /**
     * Progress listeners keyed by download URL; the URL's listener, given to the download or put
     * by addObserver while it runs, is removed when a download given a listener ends.
     */
    private Map<String, OnUpdateListener> downloadObserver = Collections.synchronizedMap(new HashMap<String, OnUpdateListener>());
    private static final String CONTENT_TYPE_TEXT_JSON = "application/json";

    /**
     * Holds the last request sent through sendPostRequest(Map, ...) other than type 9047, which
     * reconnectionHttp replays. Before any such call this is an empty map, the type is 0 and there
     * is no action.
     */
    private Map reconnectionMap=new HashMap();
    private int reconnectionType=0;
    private String reconnectionAction;

    private HttpClientUtil(){

    }

    /**
     *
     * 单例
     *
     * */
    public static HttpClientUtil getInstance(){
        // Created on the first call; every caller then shares the same clients, listeners and
        // reconnection state.
        if(hc==null){
            hc = new HttpClientUtil();
        }
        return hc;
    }

    /**
     * Posts the JSON string as a UTF-8 body that accepts JSON. Returns the response text for a 200
     * reply and an empty string for any other status. Network and client errors propagate to
     * sendPostRequest, which turns them into result codes.
     */
    private String getPostRequest(String params,String url) throws Exception{
        String result = "";
        // The client is built only when none exists yet, so the URL given on that first call
        // decides which extra scheme and port get registered.
        if(client==null){
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry registry = new SchemeRegistry();
            // Plain http on port 80 is always registered; the URL's own scheme is added below.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            String name = "https";
            int index = 0;
            int  port=443;
            try{
                if(!url.equals("")){
                    index = url.indexOf(":");
                    if(index != -1){
                        name = url.substring(0,index);
                        index = url.indexOf(":",index+1);
                        if(index==-1&&"https".equals(name)){
                            port=443;
                        }else if(index==-1&&"http".equals(name)){
                            port=80;
                        }else{
                            // A '/' must follow the port: without one, substring throws, the empty
                            // catch swallows it, and no scheme from this URL is registered.
                            int index2 = url.indexOf("/",index);
                            port = Integer.parseInt(url.substring(index+1,index2));
                        }
                    }
                }
                if(!name.equals("https")){
                    registry.register(new Scheme(name, PlainSocketFactory.getSocketFactory(), port));
                }else{
                    registry.register(new Scheme(name, sf, port));
                }
            }catch(Exception e){}
            HttpParams httpParams = new BasicHttpParams();
            // Allows 20 s to connect and 30 s (TIME_60s) to wait for data.
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_20s);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_60s);
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(ccm, httpParams);
            // Zero retries, so a failed request is reported once rather than resent.
            defaultHttpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            client = defaultHttpClient;
        }
        String _url=url;
        HttpPost httppost = new HttpPost(_url);
        httppost.setEntity(getUrlEncodedFormEntity(params));
        httppost.setHeader("Accept", "application/json;charset=utf-8");
        HttpResponse response=client.execute(httppost);
        // Only a 200 body is returned. Any other reply is drained so its connection can be reused,
        // and the empty result later becomes -11.
        if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
            result=EntityUtils.toString(response.getEntity());
        }else{
            EntityUtils.consume(response.getEntity());
        }
        return result;
    }

    /**
     * Same as getPostRequest, but when this method builds the shared client it uses a 10 s connect
     * and a 20 s read timeout. It also asks for text/html and sets the Content-Type header to JSON
     * explicitly.
     */
    private String getPostRequests(String params,String url) throws Exception{
        String result = "";
        if(client==null){
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            String name = "https";
            int index = 0;
            int  port=443;
            try{
                if(!url.equals("")){
                    index = url.indexOf(":");
                    if(index != -1){
                        name = url.substring(0,index);
                        index = url.indexOf(":",index+1);
                        if(index==-1&&"https".equals(name)){
                            port=443;
                        }else if(index==-1&&"http".equals(name)){
                            port=80;
                        }else{
                            int index2 = url.indexOf("/",index);
                            port = Integer.parseInt(url.substring(index+1,index2));
                        }
                    }
                }
                if(!name.equals("https")){
                    registry.register(new Scheme(name, PlainSocketFactory.getSocketFactory(), port));
                }else{
                    registry.register(new Scheme(name, sf, port));
                }
            }catch(Exception e){}
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_10S);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_20s);
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(ccm, httpParams);
            defaultHttpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            client = defaultHttpClient;
        }
        String _url=url;
        HttpPost httppost = new HttpPost(_url);
        httppost.setEntity(getUrlEncodedFormEntity(params));
        httppost.setHeader("Accept", "text/html");
        httppost.setHeader("Content-Type", "application/json");
        HttpResponse response=client.execute(httppost);
        if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
            result=EntityUtils.toString(response.getEntity());
        }else{
            EntityUtils.consume(response.getEntity());
        }
        return result;
    }

    /**
     * Builds a UTF-8 StringEntity with content type application/json; no form encoding is applied.
     */
    private HttpEntity getUrlEncodedFormEntity(String json) {
        StringEntity se = null;
        try {
            se = new StringEntity(json, "utf-8");
        } catch (java.nio.charset.UnsupportedCharsetException e) {
            e.printStackTrace();
        }
        se.setContentType(CONTENT_TYPE_TEXT_JSON);
        return se;
    }

    /**
     * Posts params, already JSON, to url and returns a Message with arg1 = type, obj = body and
     * what = result code. The 4444 packet type and 4001 go through getPostRequests. Any other type
     * goes through getPostRequest, and only while GlobalConstant.LOGIN_MODE is "2"; otherwise
     * nothing is sent and the empty body gives -11.
     */
    public  Message sendPostRequest(String params,int type,String url){
        String result = "";
        int what=0;
        try {
            if(Integer.parseInt(PacketConstant.PacketType_4444) == type){
                result = getPostRequests(params,url);
            }else if(Integer.parseInt("4001") == type){
                if(Integer.parseInt(PacketConstant.PacketType_4444)== type){
                    result = getPostRequest(params, url);
                }else{
                    result = getPostRequests(params,url);
                }
            }else{
                if("2".equals(GlobalConstant.LOGIN_MODE)){
                    result = getPostRequest(params, url);
                }
            }
            // Replies to the 4444 type are not parsed for errcode, so what stays 0 unless the body
            // is empty, NOLOGIN or ERROR. For other types an errcode such as "10006" becomes
            // 10006. Integer.decode also reads forms like "0x10", and a non-numeric value throws
            // and gives -11.
            if(Integer.parseInt(PacketConstant.PacketType_4444) != type){
                Map<String,Object> map=JsonUtils.jsionIsOk(result);
                if(map.get("errcode")!=null && !"".equals(map.get("errcode").toString())){
                    what=Integer.decode(map.get("errcode").toString());
                }
            }
        } catch (ConnectTimeoutException ce) {
            what=-10;
        } catch (SocketTimeoutException se) {
            what=-10;
        } catch (SocketException ce) {
            what=-10;
        }catch (UnknownHostException e) {
            what=-10;
        } catch (Exception e) {
            what=-11;
            e.printStackTrace();
        }finally{
            // Runs after the catch blocks, so the body decides last: an empty body gives -11
            // unless a connection failure already set -10; NOLOGIN gives -12 and ERROR gives -11.
            // Any other body keeps the code set above.
            if(!StringUtils.isStrEmpty(result)){
                if(result.equals(HttpClientUtil.NOLOGIN)){
                    what=-12;
                }else if(result.equals(HttpClientUtil.ERROR)){
                    what=-11;
                }
            }else if(what!=-10){
                what=-11;
            }
        }

        Message m = new Message();
        m.arg1 = type;
        m.obj = result;
        m.what=what;
        return m;
    }

    /**
     * Sends the bitmap as Base64 in data.content to app/base/uploadphoto, with the access token
     * when a user is logged in, and returns a Message with arg1 fixed at 9. It reuses the posting
     * client as is, so a post must already have built it. If client is null, the call throws
     * inside the try and the empty body ends as -10.
     */
    public Message upload(String type,Bitmap bitmap){
        String result = "";
        int what=0;
        try {
            HttpPost httppost = new HttpPost(getHttpUrl("app/base/uploadphoto"));
            Map<String,Object> params=new HashMap<String, Object>();
            Map<String,Object> data=new HashMap<String, Object>();
            if(GlobalCache.getCurrentUser()!=null && GlobalCache.getCurrentUser().getSessionId()!=null){
                params.put("accesstoken",GlobalCache.getCurrentUser().getSessionId());
            }
            data.put("content", Base64Un.Bitmap2StrByBase64(bitmap));
            params.put("data", data);
            httppost.setEntity(getUrlEncodedFormEntity(new Gson().toJson(params)));
            HttpResponse response=client.execute(httppost);
            if(response.getStatusLine().getStatusCode()==HttpStatus.SC_OK){
                HttpEntity he=response.getEntity();
                result= EntityUtils.toString(he);
            }else{
                EntityUtils.consume(response.getEntity());
            }
            Map<String,Object> map=JsonUtils.jsionIsOk(result);
            if(map.get("errcode")!=null && !"".equals(map.get("errcode").toString())){
                what=Integer.decode(map.get("errcode").toString());
            }

        } catch (ConnectTimeoutException ce) {
            what=-10;
        } catch (SocketTimeoutException se) {
            what=-10;
        } catch (SocketException ce) {
            what=-10;
        } catch (Exception e) {
            what=-11;
            e.printStackTrace();
        } finally{
            // Unlike sendPostRequest, an empty body here always sets -10, even after a parse or
            // server error.
            if(!StringUtils.isStrEmpty(result)){
                if(result.equals(HttpClientUtil.NOLOGIN)){
                    what=-12;
                }else if(result.equals(HttpClientUtil.ERROR)){
                    what=-11;
                }
            }else{
                what=-10;
            }
        }
        Message m = new Message();
        m.arg1 = 9;
        m.obj = result;
        m.what=what;
        return m;
    }

    public static String getHttpUrl(String url){
        String http="https";
        String urls="";
        if(GlobalConstant.LOGIN_HTTP==2){
            http="https";
            if(ConfigService.getConfig("http") != null && !"".equals(ConfigService.getConfig("http"))){
                urls=http+"://"+ConfigService.getConfig("http")+"/"+url;
            }else{
                urls=http+"://"+GlobalConstant.XMPPServerName+"/"+url;
            }
        }else{
            http="http";
            if(ConfigService.getConfig("http") != null && !"".equals(ConfigService.getConfig("http"))){
                urls=http+"://"+ConfigService.getConfig("http")+"/"+url;
            }else{
                urls=http+"://"+GlobalConstant.XMPPServerName+":443/"+url;
            }
        }
        return urls;
    }

    /**
     * Wraps params as {"accesstoken": session id, "data": params}, adding the token only when a
     * user is logged in. The action is resolved with getHttpUrl before posting.
     */
    public  Message sendPostRequest(Map params,int type,String action){
        Map<String,Object> data=new HashMap<String, Object>();
        if(GlobalCache.getCurrentUser() != null){
            data.put("accesstoken",GlobalCache.getCurrentUser()==null?"":GlobalCache.getCurrentUser().getSessionId());
        }
        // Type 9047 is kept out of the replay state, so reconnectionHttp keeps resending the
        // request made before it.
        if(type != 9047){
            reconnectionMap=params;
            reconnectionType=type;
            reconnectionAction=action;
        }
        data.put("data", params);
        return sendPostRequest(new Gson().toJson(data),type,getHttpUrl(action));
    }

    /**
     * Resends the last stored request on a new thread and passes the resulting Message to handler,
     * which delivers it on its own looper thread.
     */
    public void reconnectionHttp(final Handler handler){
        new Thread(){
            public void run() {
                Message message=sendPostRequest(reconnectionMap,reconnectionType,reconnectionAction);
                handler.sendMessage(message);
            }
        }.start();
    }

    /**
     * True only when an active network exists and is Wi-Fi; with no active network the result is
     * false.
     */
    public static boolean isWifi(Context mContext) {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return true;
        }
        return false;
    }

    /**
     * onTotal receives the entity's content length, negative when the server sends none, or -1
     * from addObserver. onProcess receives the running count of bytes written so far.
     */
    public interface OnUpdateListener {
        void onTotal(long max);
        void onProcess(long curr);
    }

    /**
     * Builds the download client once, from the scheme and port of the first URL passed, with a 10
     * s connect and 20 s read timeout and no retries. Later URLs reuse it whatever their port.
     */
    public HttpClient getDownloadClient(String url) {
        if (downloadClient == null) {
            KeyStore trustStore = null;
            SSLSocketFactory sf = null;
            SchemeRegistry registry = null;
            try {
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null, null);
                sf = new SSLSocketFactoryEx(trustStore);
                sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
                registry = new SchemeRegistry();
                registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            } catch (Exception e) {
            }
            String name = "https";
            int index = 0;
            int port = 443;
            try {
                if (!url.equals("")) {
                    index = url.indexOf(":");
                    if (index != -1) {
                        name = url.substring(0, index);
                        index = url.indexOf(":", index + 1);
                        if (index == -1 && "https".equals(name)) {
                            port = 443;
                        } else if (index == -1 && "http".equals(name)) {
                            port = 80;
                        } else {
                            int index2 = url.indexOf("/", index);
                            port = Integer.parseInt(url.substring(index + 1, index2));
                        }
                    }
                }
                if (!name.equals("https")) {
                    registry.register(new Scheme(name, PlainSocketFactory.getSocketFactory(), port));
                } else {
                    registry.register(new Scheme(name, sf, port));
                }
            } catch (Exception e) {
            }
            HttpParams httpParams = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParams, TIME_10S);
            HttpConnectionParams.setSoTimeout(httpParams, TIME_20s);
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, registry);
            DefaultHttpClient defaultHttpClient = new DefaultHttpClient(ccm, httpParams);
            defaultHttpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(0, false));
            downloadClient = defaultHttpClient;
        }
        return downloadClient;
    }

    /**
     * Reads the whole body into memory. Returns null for an empty url, for any status other than
     * 200 or 206, or on an IOException.
     */
    public byte[] downLoadFile(String url,int startPos) {
        byte[] bs = null;
        if (StringUtils.isStrEmpty(url)) {
            return bs;
        }

        HttpGet httpGet = new HttpGet(url);
        // 设置请求的数据从那一个位置开始（用于断点续传）
        Header headerRange = new BasicHeader("Range", "bytes=" + startPos + "-");
        // With startPos 1024 the header reads "bytes=1024-", which asks for everything from byte
        // 1024 to the end.
        httpGet.addHeader(headerRange);
        boolean hasRedirect=false;
        HttpResponse response;
        InputStream inputStream = null;
        try {
            response = getDownloadClient(url).execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            // A 200 reply carries the whole body regardless of startPos, while 206 carries the
            // requested range. Both are returned the same way, so the result does not say which
            // one arrived.
            if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
                HttpEntity he = response.getEntity();
                ByteArrayOutputStream boas = new ByteArrayOutputStream();
                inputStream = he.getContent();
                byte[] buffer = new byte[1024];
                int len = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    boas.write(buffer, 0, len);//写输出流
                }
                bs = boas.toByteArray();
            } else if (hasRedirect == false) {
                EntityUtils.consume(response.getEntity());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bs;
    }

    public boolean downLoadFile(String url,OutputStream outputStream){
        return downLoadFile(url,outputStream,null);
    }

    /**
     * Copies the body into outputStream, which the caller still owns and must close. Returns true
     * only after a 200 reply has been copied fully; a listener given here is removed from
     * downloadObserver when the download ends.
     */
    public boolean downLoadFile(String url,OutputStream outputStream,OnUpdateListener onUpdateListener){
        if (StringUtils.isStrEmpty(url)) {
            return false;
        }else{
            if(onUpdateListener != null){
                downloadObserver.put(url,onUpdateListener);
            }
        }
        HttpGet httpGet = new HttpGet(url);
        // Asks the server to close the connection after this response, and sends the signed
        // session header with app id "20".
        httpGet.addHeader("connection", "close");
        httpGet.addHeader(SESSIONID_HEADER,getSessionidHeader());
        httpGet.addHeader("X-OBDENIX-APPID", "20");
        boolean hasRedirect=false;
        HttpResponse response;
        InputStream inputStream = null;
        try {
            response = getDownloadClient(url).execute(httpGet);
            int status = response.getStatusLine().getStatusCode();
            if (status == HttpStatus.SC_OK) {
                HttpEntity he = response.getEntity();
                // 文件的总长度
                if(downloadObserver.get(url) != null){
                    downloadObserver.get(url).onTotal(he.getContentLength());
                }
                inputStream = he.getContent();
                byte[] buffer = new byte[1024];
                int len = 0;
                long total = 0;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);//写输出流
                    if(downloadObserver.get(url) != null){
                        total = total + len;
                        downloadObserver.get(url).onProcess(total);
                    }
                }
                // Returning from inside the try still runs the finally block, which removes the
                // listener and closes the input stream.
                return true;
            } else if (hasRedirect == false) {
                EntityUtils.consume(response.getEntity());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
            // Only a listener passed to this call is removed. One registered by addObserver for a
            // download started without a listener stays in the map.
            if (onUpdateListener != null) {
                downloadObserver.remove(url);
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Builds "sessionid=..&nonce=..&timestamp=..&sign=.." and URL-encodes the whole string, so '&'
     * and '=' go out as %26 and %3D. Returns null if signing or encoding fails.
     */
    public static String getSessionidHeader(){
        try {
            long timestamp = System.currentTimeMillis();
            String nonce = Tool.instance().getRandomNumber(8);
            String keystr = "";
            String sessionid = "";
            // With no host user, sessionid and the key stay empty, and the header is still signed
            // and returned.
            if (UserHabit.getHostUserInfo() != null) {
                keystr = UserHabit.getHostUserInfo().getSecretKey();
                sessionid = UserHabit.getHostUserInfo().getSessionid();
            }
            // Names and values are joined with no separators in the order nonce, sessionid,
            // timestamp, then the secret key. For nonce 12345678, session "abc", timestamp 1000
            // and key "k", this gives "nonce12345678sessionidabctimestamp1000k". The key is signed
            // but never placed in the header.
            String to_sign = "nonce" + nonce + "sessionid" + sessionid + "timestamp" + timestamp + keystr;
            SignUtil.inStance();
            String sign = SignUtil.digestSHA256(to_sign);
            String sessionidheader = "sessionid=" + sessionid + "&nonce=" + nonce + "&timestamp="
                    + timestamp + "&sign=" + sign;
            String outputStr = URLEncoder.encode(sessionidheader, "UTF-8");
            return outputStr;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Attaches a listener to downloads of url, replacing any listener already there, and ignores
     * null. It calls onTotal(-1) at once so the listener starts with an unknown total; a download
     * in progress reports to it from its next chunk.
     */
    public void addObserver(String url,OnUpdateListener onUpdateListener){
        if(onUpdateListener != null){
            downloadObserver.put(url, onUpdateListener);
            onUpdateListener.onTotal(-1l);
        }
    }

    /**
     * Inner, non-static class, so each instance holds a reference to the enclosing HttpClientUtil.
     * The truststore goes only to the superclass; the sockets created below come from sslContext,
     * whose TLS settings and trust checks apply to the connection.
     */
    class SSLSocketFactoryEx extends SSLSocketFactory {

        /**
         * A TLS context is created per factory. getInstance may throw NoSuchAlgorithmException, so
         * the constructor has to declare it.
         */
        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException,
                KeyManagementException, KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        /**
         * Layers TLS over an already connected socket for the given host and port; autoClose
         * decides whether closing the TLS socket also closes the underlying one.
         */
        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }

    /**
     * Posts on a new thread and delivers the Message to mHandler. Only one parameter set is sent:
     * pflid with the access token when pflid is non-empty, else wxcode when it is non-empty, else
     * appType and appVersion. url is used as given rather than through getHttpUrl, and the 4444
     * packet type routes the post through getPostRequests without an errcode check.
     */
    public static void loadUrl(final String url,final String pflid,final String appType,final String appVersion,final String wxcode,
                               final Handler mHandler){
        new Thread(){
            public void run() {
                Map params=new HashMap();
                if(!"".equals(pflid)){
                    params.put("pflid", pflid);
                    params.put("accesstoken",GlobalCache.getCurrentUser()==null?"":GlobalCache.getCurrentUser().getSessionId());
                }else if(!"".equals(wxcode)){
                    params.put("wxcode", wxcode);
                }else{
                    params.put("appType", appType);
                    params.put("appVersion", appVersion);
                }
                Message message=HttpClientUtil.getInstance().sendPostRequest(new Gson().toJson(params),Integer.valueOf(PacketConstant.PacketType_4444), url);
                mHandler.sendMessage(message);
            };
        }.start();
    }


}
