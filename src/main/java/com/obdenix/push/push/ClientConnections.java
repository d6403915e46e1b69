/*
 * Keeps one MQTT client, built with the Eclipse Paho library, connected to a push broker and turns
 * each arriving payload into an Android notification. startConnect derives the client id and topic
 * from the device id, builds the options and a TLS socket factory, then runs the publish or
 * subscribe state machine on the caller's thread. Each step starts an async Paho call whose
 * listener writes the shared state and error fields and wakes the waiting loop through the waiter
 * monitor. When a session ends or the connection drops, stopAll arms a Timer whose task reconnects
 * with a growing delay and stops the push service after an hour without a connection.
 */
package com.obdenix.push.push;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.obdenix.brokermarkclient.R;
import com.obdenix.push.service.RunningLogUtil;
import com.obdenix.push.service.XnPushService;
import com.obdenix.push.util.BaseUtil;
import com.obdenix.push.util.ConValue;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class ClientConnections implements MqttCallback {

    private String TAG = "ClientConnections";

    /**
     * Replaced on every startConnect; the previous client is closed first.
     */
    MqttAsyncClient client;
    MqttConnectOptions conOpt;
    /**
     * Last error reported by a connect, publish, subscribe or disconnect listener;
     * waitForStateChange rethrows it and doConnect clears it.
     */
    Throwable ex = null;
    /**
     * Monitor shared by waitForStateChange and the listeners' carryOn methods; guards donext.
     */
    Object waiter = new Object();
    /**
     * Set when a state change has been signalled, so the next waitForStateChange returns without
     * blocking and then clears it.
     */
    boolean donext = false;
    private Timer timer = null;
    private Context context;
    /**
     * Read and written by the loop thread, Paho callback threads and the timer thread; isConnected
     * and getState expose it.
     */
    public int state = BEGIN;

    /**
     * State codes for the loops in publish and subscribe; the listeners move state forward from
     * these values.
     */
    static final int BEGIN = 0;
    static final int CONNECTED = 1;
    static final int PUBLISHED = 2;
    static final int SUBSCRIBED = 3;
    static final int DISCONNECTED = 4;
    static final int FINISH = 5;
    static final int ERROR = 6;
    static final int DISCONNECT = 7;


    boolean quietMode = false;
    /**
     * Single shared instance handed out by instance().
     */
    static ClientConnections clientConns;

    ///默认启动方式为subscribe，即订阅消息
    String action = "subscribe";
    ///客户端订阅的消息主题
    public String topic = null;
    ///客户端发布的消息内容，当action=publish时使用
    String message = "";
    ///默认消息类型qos
    public int qos = ConValue.QOS;
    ///消息服务器地址
    String server = ConValue.SERVER;
    ///服务器端口
    int port = ConValue.PORT;
    ///客户端ID
    String clientId = null;

    int appId = ConValue.APPID;

    ///订阅主题名称
    String subTopic = null;
    ///发布主题的名称
    String pubTopic = null;

    ///是否支持cleanSession
    boolean cleanSession = ConValue.CLEANSESSION;
    ///是否使用ssl
    boolean ssl = ConValue.SSL;

    ///连接服务器的用户名
    String userName = ConValue.USER_NAME;

    ///连接服务器的密码
    String password = ConValue.PASSWORD;

    ///空串，用于判断用户名和密码是否已设置
    static final String empty = new String();
    boolean retained = false;
    String brokerUrl = "";

    /**
     * Thread parked in the SUBSCRIBED listening loop; stopAll interrupts it to end the session.
     */
    Thread thread = null;

    private ClientConnections() {
        Log.i(TAG, "contrusting:" + this.toString());
    }

    private Integer time = 1000;
    Boolean bool = true;
    /**
     * Phase of the subscribe loop: 1 connecting, 2 subscribing, 3 listening, 4 disconnecting, 5
     * finished; the ERROR case uses it to choose its log message.
     */
    Integer status = null;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ClientConnections instance() {
        if (clientConns == null) {
            clientConns = new ClientConnections();
        }
        return clientConns;
    }

    /**
     * 客户端连接服务器
     *
     * @param context
     */
    public void startConnect(final Context context) {
        Log.d(TAG, "ClientConnections: startConnect()");
        RunningLogUtil.instance().addInfo("ClientConnections: startConnect()");
        // Only a finished or failed session is rewound to BEGIN; any other state is kept, so the
        // loop below resumes from it.
        if (state == FINISH || state == ERROR) state = BEGIN;
        this.context = context;
        // 构造 MQTT 变量.
        String tmpDir = System.getProperty("java.io.tmpdir");
        // Paho keeps in-flight message state in the JVM temp directory.
        MqttDefaultFilePersistence dataStore = new MqttDefaultFilePersistence(tmpDir);

        conOpt = new MqttConnectOptions();
        SSLSocketFactory ssf;
        try {
            // If building the factory throws, the error is only logged and the connection goes
            // ahead with Paho's default socket factory.
            ssf = configureSSLSocketFactory(context);
            conOpt.setSocketFactory(ssf);
        } catch (Exception e) {
            Log.e(this.getClass().getCanonicalName(), e.getMessage());
            RunningLogUtil.instance().addInfo("Exception:" + e.getMessage());
        }

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a device id (null on newer platform versions) the device's own ANDROID_ID stands
        // in, so such devices don't all share the client id and topic of the text "null".
        String deviceId = tm.getDeviceId();
        if (deviceId == null) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        RunningLogUtil.instance().addInfo("deviceId:" + deviceId);
        // Example: device id "abc" and appId 7 give topic "push/abc_7" and client id "abc_7" after
        // the suffixes added below; pubTopic becomes "push/7/abc".
        topic = "push/" + deviceId;
        clientId = deviceId;
        subTopic = "push/" + deviceId;
        ///push/{appId}/{deviceId}
        pubTopic = "push/" + ConValue.APPID + "/" + deviceId;

        ///如果没有配置topic，则根据action使用发布或订阅主题
        if (topic != null && !topic.equals("")) {
            ///添加appId，让单个clientId下可订阅多个appId下的消息信息
            topic += "_" + appId;
        } else {
            if (action.equals("publish")) {
                topic = pubTopic + "_" + appId;
            } else {
                topic = subTopic + "_" + appId;
            }
        }
        RunningLogUtil.instance().addInfo("topic:" + topic);
        String protocol = "tcp://";
        ///是否使用ssl模式
        if (ssl) {
            protocol = "ssl://";
        }
        String url = protocol + server + ":" + port;
        brokerUrl = url;
        RunningLogUtil.instance().addInfo("brokerUrl:" + brokerUrl);
        ///clientId附加appId
        if (clientId != null && !clientId.equals("")) {
            clientId += "_" + appId;
        } else {
            clientId = "SampleJavaV3_" + action;
        }
        Log.i(TAG, "clientId:" + clientId);

        RunningLogUtil.instance().addInfo("clientId:" + clientId);
        ///clientId初始化
        if (client != null) {
            try {
                client.close();
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
        try {
            client = new MqttAsyncClient(brokerUrl, clientId, dataStore);
        } catch (MqttException e) {
            e.printStackTrace();
        }
        // Every session uses MQTT 3.1, with keep-alive, reconnect interval and connect timeout
        // taken from ConValue.
        conOpt.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
        conOpt.setCleanSession(cleanSession);
        conOpt.setKeepAliveInterval(ConValue.KEEPALIVE);
        conOpt.setReconnectInterval(ConValue.RECONNECT);
        conOpt.setConnectionTimeout(ConValue.TIMEOUT);

        if (!userName.equals(ClientConnections.empty)) {
            conOpt.setUserName(userName);
        }
        if (!password.equals(ClientConnections.empty)) {
            conOpt.setPassword(password.toCharArray());
        }

        boolean doConnect = true;

        // Paho then calls connectionLost, messageArrived and deliveryComplete on this object.
        client.setCallback(this);

        // 根据action发布或订阅消息
        if (doConnect) {
            // The chosen loop runs on the calling thread; with the default subscribe action the
            // call returns only once the session has reached FINISH.
            try {
                if (action.equals("publish")) {
                    publish(topic, qos, message.getBytes());
                } else if (action.equals("subscribe")) {
                    this.subscribe(topic, qos);
                }
            } catch (MqttException e) {
                // Reached when waitForStateChange rethrows an error stored by a listener.
                Log.e(this.getClass().getCanonicalName(), "MqttException Occured", e);
                RunningLogUtil.instance().addInfo("MqttException Occured");
                ///若有异常不再进行处理，由定时轮询发起重连
                stopAll();
            } catch (Throwable throwable) {
                // Other throwables, such as the error publish throws in its ERROR state, are only
                // printed and arm no reconnect timer.
                throwable.printStackTrace();
            }
        }
    }

    /**
     * 从本地证书构造 SSLSocketFactory
     */
    private SSLSocketFactory configureSSLSocketFactory(Context context) throws KeyManagementException,
            NoSuchAlgorithmException, UnrecoverableKeyException,
            IOException, CertificateException, KeyStoreException {
        // A single BKS store read from the raw resource supplies both the client key and the
        // trusted certificates.
        KeyStore ks = KeyStore.getInstance("BKS");
        ///加载本地数据证书
        InputStream jksInputStream = context.getResources().openRawResource(R.raw.mqttclient);
        ///数据证书密码
        try {
            ks.load(jksInputStream, "YOUR_KEYSTORE_PASSWORD".toCharArray());
        } finally {
            // The stream is closed even when load throws.
            jksInputStream.close();
        }

        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "YOUR_KEYSTORE_PASSWORD".toCharArray());

        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);

        SSLContext sc = SSLContext.getInstance("TLS");
        TrustManager[] trustManagers = tmf.getTrustManagers();
        // The key managers present the client certificate and the trust managers check the
        // broker's certificate; null selects the default random source.
        sc.init(kmf.getKeyManagers(), trustManagers, null);

        SSLSocketFactory ssf = sc.getSocketFactory();
        return ssf;
    }

    /**
     * 发布消息
     */
    public void publish(String topicName, int qos, byte[] payload) throws Throwable {
        //  将连接到服务器并发送消息后断开
        while (true) {
            if (state == FINISH)
                break;
            // Publish path: BEGIN connects, CONNECTED publishes, PUBLISHED and DISCONNECTED
            // advance the state locally, DISCONNECT disconnects, ERROR rethrows the stored error.
            // If the 20 second wait ends with no callback, state is unchanged and the same step
            // runs again.
            switch (state) {
                case BEGIN:
                    //连接到服务器
                    MqttConnector con = new MqttConnector();
                    con.doConnect();
                    RunningLogUtil.instance().addInfo("publish--BEGIN con.doConnect()");
                    break;
                case CONNECTED:
                    Publisher pub = new Publisher();
                    pub.doPublish(topicName, qos, payload);
                    RunningLogUtil.instance().addInfo("publish--CONNECTED con.doPublish()");
                    break;
                case PUBLISHED:
                    state = DISCONNECT;
                    donext = true;
                    RunningLogUtil.instance().addInfo("publish--PUBLISHED  state = DISCONNECT");
                    break;
                case DISCONNECT:
                    Disconnector disc = new Disconnector();
                    disc.doDisconnect();
                    RunningLogUtil.instance().addInfo("publish--DISCONNECT  disc.doDisconnect()");
                    break;
                case DISCONNECTED:
                    state = FINISH;
                    donext = true;
                    RunningLogUtil.instance().addInfo("publish--DISCONNECTED  state = FINISH");
                    break;
                case ERROR:
                    RunningLogUtil.instance().addInfo("publish--ERROR  throw ex");
                    throw ex;
            }

            ///下面等待发送
            waitForStateChange(20000);
        }
    }

    /**
     * Waits until the state changes or maxTTW elapses.
     *
     * @param maxTTW
     * @throws MqttException
     */
    private void waitForStateChange(int maxTTW) throws MqttException {
        // Returns early when donext is already set, otherwise blocks until a listener calls
        // notifyAll or maxTTW milliseconds pass.
        RunningLogUtil.instance().addInfo("waitForStateChange--20s");
        synchronized (waiter) {
            if (!donext) {
                try {
                    waiter.wait(maxTTW);
                } catch (InterruptedException e) {
                    // An interrupt is logged under the timeout message and handled like a timeout.
                    log("timed out");
                    RunningLogUtil.instance().addInfo("waitForStateChange--timed out");
                    e.printStackTrace();
                }

                // The stored error is checked only after a real wait; when donext was already set
                // it is left for a later call.
                if (ex != null) {
                    throw (MqttException) ex;
                }
            }

            // Consumes the signal so the next wait blocks again.
            donext = false;
        }
    }

    /**
     * 订阅客户端主题
     *
     * @param topicName 订阅的主题名称，可能包含特殊字符：#，+
     * @param qos       消息的QOS等级
     */
    public void subscribe(String topicName, final int qos) throws Throwable {

        // 连接到服务器并发送订阅请求，订阅之后监听消息
        while (true) {
            if (state == FINISH)
                break;

            // Subscribe path: connect, subscribe, then park this thread until it is interrupted,
            // disconnect, and finish; ERROR falls through into the DISCONNECTED handling.
            switch (state) {
                case BEGIN:
                    status = 1;
                    ///连接到服务器
                    MqttConnector con = new MqttConnector();
                    con.doConnect();
                    RunningLogUtil.instance().addInfo("subscribe--BEGIN  con.doConnect()");
                    Log.i(TAG, "subscribe--BEGIN  con.doConnect()");
                    break;
                case CONNECTED:
                    status = 2;
                    bool = true;
                    Subscriber sub = new Subscriber();
                    sub.doSubscribe(topicName, qos);
                    RunningLogUtil.instance().addInfo("subscribe--CONNECTED  sub.doSubscribe()");
                    Log.i(TAG, "subscribe--CONNECTED  sub.doSubscribe()");
                    break;
                case SUBSCRIBED:
                    Log.i(TAG, "subscribe--" + "SUBSCRIBED");
                    ///完成消息订阅  监听消息
                    status = 3;
                    bool = false;
                    // A successful subscribe resets the reconnect backoff to its first step.
                    connectNumber = 1;

                    try {
                        // Sleeps in 20 second steps forever; only an interrupt, sent by stopAll,
                        // leaves this loop.
                        while (true) {
                            ///为了能够让线程一直处于 TIMED_WAITING 状态
                            if (ClientConnections.this.thread == null) {
                                // Recorded only once per session so stopAll has a thread to
                                // interrupt.
                                ClientConnections.this.thread = Thread.currentThread();
                                ClientConnections.this.thread.setName("pushThread");
                            }
                            RunningLogUtil.instance().addInfo("subscribe--SUBSCRIBED ThreadId:" + Thread.currentThread().getId() + "; State:" + Thread.currentThread().getState());
                            Log.i(TAG, "ThreadId：" + Thread.currentThread().getId() + "; State:" + Thread.currentThread().getState());
                            Thread.sleep(20000);

                        }
                    } catch (InterruptedException e) {
                        RunningLogUtil.instance().addInfo("subscribe--SUBSCRIBED InterruptedException");
                    }

                    // After the interrupt the session goes on to a clean disconnect.
                    state = DISCONNECT;
                    donext = true;
                    break;

                case DISCONNECT:
                    status = 4;
                    // Any exception from the disconnect call is only printed, and the loop still
                    // waits for the listener's result.
                    try {
                        Disconnector disc = new Disconnector();
                        disc.doDisconnect();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RunningLogUtil.instance().addInfo("subscribe--DISCONNECT  disc.doDisconnect()");
                    break;
                case ERROR:
                    // Status 1 or 2 means connecting or subscribing failed; that case is logged
                    // only when BaseUtil.itNet reports true.
                    if (status == 1 || status == 2) {
                        boolean itNet = BaseUtil.itNet(context);
                        if (itNet) {
                            Log.i(TAG, "client连接超时或错误，等待重新连接");
                            RunningLogUtil.instance().addInfo("subscribe--client连接错误或超时，等待重新连接");
                        }
                    } else if (status == 4) {
                        Log.i(TAG, "client--断开连接超时或错误");
                        RunningLogUtil.instance().addInfo("subscribe--client断开连接错误或超时");
                    }
                    // 出错后同样结束本次连接，继续执行下面的处理
                case DISCONNECTED:
                    // Sets FINISH and donext, so the following wait returns at once and the loop
                    // ends; stopAll then interrupts any listening thread and arms the reconnect
                    // timer.
                    status = 5;
                    state = FINISH;
                    donext = true;
                    RunningLogUtil.instance().addInfo("subscribe--DISCONNECTED   state = FINISH");
                    RunningLogUtil.instance().saveServiceInfo2File();

                    if (state == BEGIN || state == CONNECTED || state == SUBSCRIBED) {

                    } else {
                        // 不再进行处理，由定时轮询去被动发起重连
                        stopAll();
                    }

                    break;

            }
            ///下面等待20秒处理
            waitForStateChange(20000);
        }
    }


    /**
     * 记录当前信息到控制台
     *
     * @param message
     */
    void log(String message) {
        // Console output is suppressed when quietMode is set.
        if (!quietMode) {
            System.out.println(message);
        }
    }


    @Override
    public void connectionLost(Throwable cause) {
        // Runs on a Paho thread: interrupts the listening thread, sets FINISH and starts the
        // reconnect timer if none is running.
        stopAll();
        log("Connection to " + brokerUrl + " lost!" + cause);
        RunningLogUtil.instance().addInfo("Connection to " + brokerUrl + " lost!" + cause + " connectionLost");
    }

    /**
     * Called when a session ends, fails or drops; it only arms the timer, and the reconnect itself
     * happens in OneTask.
     */
    private void stopAll() {
        Log.i(TAG, "定时轮询发起重连-->stopAll");
        if (thread != null) {
            thread.interrupt();
            thread = null;
        }
        state = FINISH;
        // At most one timer exists; if one is already running it keeps its schedule and backoff
        // count.
        if (timer == null) {
            connectNumber = 1;
            timer = new Timer();
            OneTask secondTask = new OneTask(1);
            //首次1秒后开始执行，之后间隔为2分钟
            timer.schedule(secondTask, 1000, ConValue.CLIENT_RECONNECT_TIME);
        }
    }

    /**
     * 断网后，线程重连间隔
     */
    private int connectNumber = 1;
    private long brokenTime = 0;

    private void reconnectSpacing() {
        // The delay grows linearly with connectNumber. Example: with a 120000 ms base,
        // connectNumber 3 gives 360000 ms, and 16 gives 1920000 ms, which is capped to 1800000 ms.
        long sleepTime = ConValue.CLIENT_RECONNECT_TIME * connectNumber;
        //间隔最多为30分钟
        if (sleepTime > 30 * 60 * 1000) {
            sleepTime = 30 * 60 * 1000;
        }
        Log.i(TAG, "线程间隔时间----" + sleepTime);
        try {
            // Sleeps on the timer's own thread; java.util.Timer runs its tasks one at a time, so
            // later runs wait until this sleep ends.
            Thread.sleep(sleepTime);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "线程间隔时间结束--" + sleepTime);
        // brokenTime is set on the first failed round, so this check spans the whole run of
        // failures since then.
        if (System.currentTimeMillis() - brokenTime > 60 * 60 * 1000) {
            if (!isConnected()) {
                Log.i(TAG, "线程间隔时间大于一小时--");
                connectNumber = 1;
                if (timer != null) {
                    try {
                        timer.cancel();
                        timer = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                //连接失败超过一小时，停掉该服务
                boolean isServiceRunning = BaseUtil.isPushServiceRunning(context, TAG, "com.obdenix.push.service.XnPushService");
                if (isServiceRunning) {
                    Intent serviceIntent = new Intent(context, XnPushService.class);
                    Log.i(TAG, "停止XnPushService推送服务");
                    RunningLogUtil.instance().addInfo("停止XnPushService推送服务");
                    context.stopService(serviceIntent);
                }
            }

        }

        // The next failed round waits one base interval longer.
        connectNumber++;
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        ///新消息到达
        String messageJson = new String(message.getPayload(), "UTF-8");

        Log.i("MqttCallbackHandler", "received:" + topic + "\t" + messageJson);
        RunningLogUtil.instance().addInfo("received:" + topic + "\t" + messageJson);
        //notification
        if (messageJson != null && messageJson.trim().length() > 0) {
            Notify.notifcation(context, messageJson);
        }

    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        ///消息投递成功
        log("Delivery complete callback: Publish Completed " + Arrays.toString(token.getTopics()));
        RunningLogUtil.instance().addInfo("Delivery complete callback: Publish Completed " + Arrays.toString(token.getTopics()));
    }


    /**
     * Reconnect task run by the Timer from stopAll; every run shares the timer's single thread,
     * and startConnect blocks it for as long as a subscribe session lasts.
     */
    class OneTask extends TimerTask {
        private int id;

        public OneTask(int id) {
            this.id = id;
        }

        @Override
        public void run() {
            boolean itNet = BaseUtil.itNet(context);
            Log.i(TAG, "定时轮询发起重连-->" + state + "--" + isConnected() + "--" + itNet);
            RunningLogUtil.instance().addInfo("定时轮询发起重连-->" + state + "--" + isConnected() + "--" + itNet);
            // Reconnects only when not connected and BaseUtil.itNet returns true; when already
            // connected the timer is cancelled and the backoff reset.
            if (!isConnected() && itNet) {
                Log.i(TAG, "线程" + id + ":正在连接client\tstate:" + state);
                RunningLogUtil.instance().addInfo("线程" + id + ":正在连接client\tstate:" + state);
                startConnect(context);
            } else if (timer != null && isConnected() && itNet) {
                Log.i(TAG, "线程" + id + ":  正在 关闭。。");
                RunningLogUtil.instance().addInfo("线程" + id + ":  正在 关闭。。");
                connectNumber = 1;
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }
            }

            // The first round of a failure run stamps brokenTime for the one-hour limit in
            // reconnectSpacing.
            if (connectNumber == 1) {
                brokenTime = System.currentTimeMillis();
            }
            // Still not connected after this round, so the run waits out the growing delay before
            // returning.
            if (!isConnected()) {
                reconnectSpacing();
            }

        }
    }

    /**
     * True only in the CONNECTED state; in the subscribe loop this lasts from a successful connect
     * until the subscribe succeeds.
     */
    public boolean isConnected() {
        return state == CONNECTED;
    }

    /**
     * Connect in a non-blocking way and then sit around receiving
     * messages.
     */
    public class MqttConnector {

        /**
         * Starts an async connect; the listener reports the result through state, ex and the
         * waiter monitor.
         */
        public void doConnect() {
            // 客户端连接服务器
            log("Connecting to " + brokerUrl + " with client ID " + client.getClientId());
            RunningLogUtil.instance().addInfo("Connecting to " + brokerUrl + " with client ID " + client.getClientId());

            // Both outcomes store the new state before carryOn wakes the waiting loop, so the loop
            // sees the result when it resumes.
            IMqttActionListener conListener = new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    log("Connected");
                    RunningLogUtil.instance().addInfo("Connected");
                    state = CONNECTED;
                    carryOn();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ex = exception;
                    state = ERROR;
                    log("connect failed" + exception);
                    RunningLogUtil.instance().addInfo("connect failed" + exception);
                    carryOn();
                }

                // Sets donext under the lock so a wait that has not started yet still returns at
                // once.
                public void carryOn() {
                    synchronized (waiter) {
                        donext = true;
                        waiter.notifyAll();
                    }
                }
            };

            // Clears any old error so waitForStateChange does not rethrow it for this attempt.
            ex = null;
            try {
                client.connect(conOpt, "Connect sample context", conListener);
            } catch (MqttException e) {
                // A synchronous failure sets ERROR and donext directly, so the next wait returns
                // without blocking.
                state = ERROR;
                RunningLogUtil.instance().addInfo("connect state = ERROR");
                donext = true;
                ex = e;
            }
        }
    }

    /**
     * 发布客户端消息
     */
    public class Publisher {
        /**
         * Sends the payload with the given QoS; success moves state to PUBLISHED, failure to ERROR
         * with ex set.
         */
        public void doPublish(String topicName, int qos, byte[] payload) {
            // 创建消息 Message
            MqttMessage message = new MqttMessage(payload);
            message.setQos(qos);
            // 获取当前的系统时间
            String time = new Timestamp(System.currentTimeMillis()).toString();
            log("Publishing at: " + time + " to topic \"" + topicName + "\" qos " + qos);
            RunningLogUtil.instance().addInfo("Publishing at: " + time + " to topic \"" + topicName + "\" qos " + qos);

            IMqttActionListener pubListener = new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    log("Publish Completed");
                    RunningLogUtil.instance().addInfo("Publish Completed Publisher");
                    state = PUBLISHED;
                    carryOn();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ex = exception;
                    state = ERROR;
                    log("Publish failed" + exception);
                    RunningLogUtil.instance().addInfo("Publish failed" + exception + "Publisher ");
                    carryOn();
                }

                public void carryOn() {
                    synchronized (waiter) {
                        donext = true;
                        waiter.notifyAll();
                    }
                }
            };

            try {
                // The call returns at once and the listener reports completion later.
                client.publish(topicName, message, "Pub sample context", pubListener);
            } catch (MqttException e) {
                state = ERROR;
                donext = true;
                RunningLogUtil.instance().addInfo("Publish failed  state = ERROR Publisher");
                ex = e;
            }
        }
    }

    /**
     * 订阅消息
     */
    public class Subscriber {
        /**
         * Subscribes to the topic; success moves state to SUBSCRIBED, which starts the listening
         * loop in subscribe.
         */
        public void doSubscribe(String topicName, final int qos) {
            // 订阅主题
            log("Subscribing to topic \"" + topicName + "\" qos " + qos);
            RunningLogUtil.instance().addInfo("Subscribing to topic \"" + topicName + "\" qos " + qos);

            IMqttActionListener subListener = new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    log("Subscribe Completed");
                    RunningLogUtil.instance().addInfo("Subscribe Completed");
                    state = SUBSCRIBED;
                    carryOn();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ex = exception;
                    state = ERROR;
                    log("Subscribe failed" + exception);
                    RunningLogUtil.instance().addInfo("Subscribe failed" + exception);
                    carryOn();
                }

                public void carryOn() {
                    synchronized (waiter) {
                        donext = true;
                        waiter.notifyAll();
                    }
                }
            };

            try {
                // Synchronous errors take the same ERROR and donext path as a failure reported by
                // the listener.
                client.subscribe(topicName, qos, "Subscribe sample context", subListener);
            } catch (MqttException e) {
                state = ERROR;
                donext = true;
                RunningLogUtil.instance().addInfo("Subscribe failed  state = ERROR" + "Subscriber");
                ex = e;
            }
        }
    }

    /**
     * 断开mqtt 服务器的连接
     */
    public class Disconnector {
        /**
         * Disconnects the client; success moves state to DISCONNECTED and failure to ERROR, and
         * both wake the waiting loop.
         */
        public void doDisconnect() {
            // 断开连接
            log("Disconnecting");
            RunningLogUtil.instance().addInfo("Disconnecting Disconnector");
            IMqttActionListener discListener = new IMqttActionListener() {

                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    log("Disconnect Completed");
                    RunningLogUtil.instance().addInfo("Disconnect Completed Disconnector");
                    state = DISCONNECTED;
                    carryOn();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    ex = exception;
                    state = ERROR;
                    log("Disconnect failed" + exception);
                    RunningLogUtil.instance().addInfo("Disconnect failed" + exception + "Disconnector");
                    carryOn();
                }

                public void carryOn() {
                    synchronized (waiter) {
                        donext = true;
                        waiter.notifyAll();
                    }
                }
            };

            try {
                client.disconnect("Disconnect sample context", discListener);
            } catch (MqttException e) {
                state = ERROR;
                donext = true;
                RunningLogUtil.instance().addInfo("state = ERROR" + "Disconnector");
                ex = e;
            }
        }
    }

    /**
     * Returns one of the state codes above, read without any lock.
     */
    public int getState() {
        return state;
    }

}
