package com.obdenix.brokermarkclientv2.socket;

import android.util.Log;

import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.AsyncHttpGet;
import com.koushikdutta.async.http.WebSocket;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * Wraps one websocket to url. On connect it sends command and forwards frames to callBack. It
 * reconnects after an unexpected close.
 */
public class WebSocketClient implements AsyncHttpClient.WebSocketConnectCallback {

    private final String TAG="WebSocketClient";
    private WebSocket webSocket;

    private String url;//请求地址
    private String command;//请求指令
    private WebSocketClientCallback callBack;
    private Timer timer;//计时器

    public WebSocketClient(String urls, String commands, WebSocketClientCallback callBacks)
    {
        url=urls;
        callBack=callBacks;
        command=commands;
    }

    public void createNewSocket()
    {
        // Uses the shared default client. Unlike createSocket, it does not reset the close flag.
        AsyncHttpClient.getDefaultInstance().websocket(url, "chat,superchat", this);
    }
    /**
     * Set to true only by closeSocket(true). A clean close then no longer triggers a reconnect.
     */
    private volatile boolean close = false;
    public void createSocket()
    {
        close = false;
        Log.d(TAG,"Status: createSocket to "+url);
        // Each call builds its own AsyncServer; reconnect attempts do the same without resetting close.
        AsyncHttpClient mDefaultInstance = new AsyncHttpClient(new AsyncServer());
        mDefaultInstance.websocket(url, "chat,superchat", this);
    }

    public void createSocketWithHeader(Map<String,Object> header)
    {
        AsyncHttpGet get = new AsyncHttpGet(url.replace("ws://", "http://").replace("wss://", "https://"));
        AsyncHttpClient mDefaultInstance=new AsyncHttpClient(new AsyncServer());
        if(header!=null)
        {
            for(String key:header.keySet())
            {
                // Header values must be non-null; each is sent as its toString().
                get.addHeader(key,header.get(key).toString());
            }
        }
        mDefaultInstance.websocket(get, "chat,superchat", this);
    }
    @Override
    public void onCompleted(Exception ex, WebSocket webSockets) {
        // A failed attempt is told to callBack. It leaves a running retry timer to go on every
        // 10 s, and starts one when none runs yet.
        if (ex != null) {
            ex.printStackTrace();
            if(callBack!=null)
            {
                callBack.setOnCompleted(command,ex);
            }
            if(timer==null&&!close)
            {
                reconnect();
            }
            return;
        }
        // A successful connect stops the retry timer.
        if(timer!=null)
        {
            timer.cancel();
            timer=null;
        }
        Log.d(TAG,"Status: onCompleted to "+command);
        if (close) {
            webSockets.close();
            return;
        }
        webSocket=webSockets;
        // With a null or empty command the socket connects but sends nothing.
        if(command!=null&&!command.equals(""))
        {
            //发送命令
            webSocket.send(command);
        }
        webSocket.setStringCallback(new StringCallBackGet());
        webSocket.setDataCallback(new DataCallbackGet());
        webSocket.setClosedCallback(new ClosedCallbackStatus());
    }


    public void setCommand(String kybNewDataCommand) {
        this.command=kybNewDataCommand;
    }

    /**
     * 数据返回接口
     */
    private class StringCallBackGet implements WebSocket.StringCallback
    {

        @Override
        public void onStringAvailable(String s) {
            Log.d(TAG, "onStringAvailable" + s);
            if(callBack!=null)
            {
                callBack.setStringAvailable(command,s);
            }
        }
    }

    private class DataCallbackGet implements DataCallback
    {

        @Override
        public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
            if(callBack!=null)
            {
                callBack.setDataAvailable(command,emitter,bb);
            }
        }
    }

    private class ClosedCallbackStatus implements CompletedCallback
    {

        @Override
        public void onCompleted(Exception ex) {
            Log.d(TAG,"Closed---"+command+ex);
            // A null ex is a clean close. It reconnects only when close was not set by
            // closeSocket(true).
            if(ex == null)
            {
                //回调
                if(callBack!=null)
                {
                    callBack.setClosedCallback(command,ex);
                }
                //不是调用closeSocket这个方法，断线，开始重连
                if (!close) {
                    // closeSocket(false) cancels the old timer before reconnect makes a new one,
                    // so only one retry timer runs.
                    closeSocket(false);
                    reconnect();
                }
            }else
            {
                closeSocket(false);
                reconnect();
            }



        }
    }

    private void reconnect()
    {
        Log.d(TAG, "不正常断线，正在发起重连");
        timer=new Timer();
        TimerTask task=new TimerTask() {
            @Override
            public void run() {
                if (close) {
                    return;
                }
                Log.d(TAG,"Status: createSocket to "+url);
                AsyncHttpClient mDefaultInstance = new AsyncHttpClient(new AsyncServer());
                mDefaultInstance.websocket(url, "chat,superchat", WebSocketClient.this);
            }
        };
        // The first attempt comes after 1 s, then one every 10 s (1000*10 ms). It stops when
        // onCompleted succeeds or closeSocket cancels the timer.
        timer.schedule(task, 1000, 1000*10);
    }

    /**
     * 调用这个方法会走onclosed
     * @param isRoll  是否关闭重连机制
     **/
    public void closeSocket(boolean isRoll)
    {
        // close is set before the socket is shut, so the closed callback it triggers sees the new
        // value.
        Log.d(TAG,"Status: closeSocket"+command);
        close = isRoll;
        if(webSocket!=null)
        {
            webSocket.getSocket().close();
            webSocket.close();
        }
        if(timer!=null)
        {
            timer.cancel();
            timer.purge();
            timer=null;
        }
    }

    public void pushCommand(String command)
    {
        if(this.webSocket!=null&&command!=null&&!command.equals(""))
        {
            this.webSocket.send(command);
        }
    }

    /**
     * Socket factory whose TLS context checks server certificates against the given truststore.
     */
    public class SSLSocketFactoryEx extends SSLSocketFactory {

        SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryEx(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 使用给定的信任库校验服务端证书
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);

            // Null key managers mean no client certificate is offered. Null randomness uses the
            // default source.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

        public SSLContext getSslContext() {
            return sslContext;
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port,
                                   boolean autoClose) throws IOException, UnknownHostException {
            return sslContext.getSocketFactory().createSocket(socket, host,
                    port, autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
