/*
 * Acts as the static hub of a crash and session reporting SDK. sdkHello reads an app key from
 * manifest meta-data, then doInit wires ACRA crash capture, fills sorted app and device info maps
 * and builds the jobs, and start hands them to a JobDispatcher. Session methods add begin and end
 * events to the shared SessionJob and push it to the dispatcher, while nested listeners react to
 * the registration answer, the app going to the background and ANRs. All state sits in static
 * fields shared with those listeners, so init must come before any session call and sdkGoodbye
 * tears everything down. Until onAppIDRequestEnd sets sAppIDResponseReceived, flushEvents just
 * logs a warning and queues nothing.
 */
package com.huawei.android.sdk.crowdTest.crashlib.external;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.huawei.android.sdk.crowdTest.common.ConnectionChangeReceiver;
import com.huawei.android.sdk.crowdTest.common.ActivityTracker;
import com.huawei.android.sdk.crowdTest.common.AppUtils;
import com.huawei.android.sdk.crowdTest.common.FileUtils2;
import com.huawei.android.sdk.crowdTest.common.ScreenshotHelper;
import com.huawei.android.sdk.crowdTest.common.file.AnrFile;
import com.huawei.android.sdk.crowdTest.common.file.LogcatFile;
import com.huawei.android.sdk.crowdTest.common.file.UserDefineLogFile;
import com.huawei.android.sdk.crowdTest.common.modle.InfoBean;
import com.huawei.android.sdk.crowdTest.common.shake.ShakeDetector;
import com.huawei.android.sdk.crowdTest.common.shake.ShakeStarter;
import com.huawei.android.sdk.crowdTest.common.shareprefrence.VersionStore;
import com.huawei.android.sdk.crowdTest.common.shareprefrence.LogStore;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.ServerUrlProvider;
import com.huawei.android.sdk.crowdTest.crashlib.Internet.ServerEnvironment;
import com.huawei.android.sdk.crowdTest.crashlib.Log.AndroidLogger;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;
import com.huawei.android.sdk.crowdTest.crashlib.ConnectionStateWatcher;
import com.huawei.android.sdk.crowdTest.crashlib.LogcatRecorder;
import com.huawei.android.sdk.crowdTest.crashlib.AppInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.DeviceInfoCollector;
import com.huawei.android.sdk.crowdTest.crashlib.senders.CrashSender;
import com.huawei.android.sdk.crowdTest.crashlib.events.CrashEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionBeginEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEndEvent;
import com.huawei.android.sdk.crowdTest.crashlib.events.SessionEvent;
import com.huawei.android.sdk.crowdTest.crashlib.job.AnrCatchJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.AnrListener;
import com.huawei.android.sdk.crowdTest.crashlib.job.RegisterJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.RegisterPreferences;
import com.huawei.android.sdk.crowdTest.crashlib.job.AppStateWatcherJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.AppStateListener;
import com.huawei.android.sdk.crowdTest.crashlib.job.JobDispatcher;
import com.huawei.android.sdk.crowdTest.crashlib.job.SessionJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.TerminateJob;
import com.huawei.android.sdk.crowdTest.crashlib.job.PendingLogUploader;
import com.huawei.android.sdk.crowdTest.crashlib.job.Job;
import com.huawei.android.sdk.crowdTest.crashlib.job.SessionRequestListener;
import com.huawei.android.sdk.crowdTest.crashlib.job.AppIdRequestListener;

import org.acra.ACRA;
import org.acra.ACRAConfiguration;
import org.acra.ReportField;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/*
 * DevEco BetaTest sdk入口类
 */
public class DevEcoBetaInnerClass {

    static final String TAG = DevEcoBetaInnerClass.class.getName();

    /**
     * Shared list passed to every SessionEndEvent built here and returned by getLogRecorder; it is
     * raw-typed and is not cleared in this class.
     */
    private static final List SLOGS = new ArrayList();
    private static Application sApp; // to access context, pretty much anywhere
    private static String sAppID;
    private static Map sDeviceInfo;
    private static Map sPackageInfo;
    private static ShakeDetector sShakeListener;

    private static ConnectionChangeReceiver connectionChangeReceiver;

    private static boolean hasInited = false;

    private static String sUserName = "";// set userName

    /**
     * 30 * 1000 = 30000, the starting value of sSessionTimeout until setSessionTimeout replaces
     * it.
     */
    private static final int SESSION_TIMEOUT = 30 * 1000;
    /**
     * Only the mask's length, 36 characters, is used, by validateAppID.
     */
    private static final String APP_ID_MASK = "XXXXXXXX-XXXX-XXXX-XXXX-XXXXXXXXXXXX";
    /**
     * Serves both as the SharedPreferences file name and as the key inside that file.
     */
    private static final String SDK_USER_NAME = "sdk_username";

    private static Intent sOnshakeIntent = null;
    public static String logFileName;

    /**
     * Reset to false by doInit and set true by onAppIDRequestEnd; volatile because the callback
     * may come from a dispatcher thread.
     */
    static volatile boolean sAppIDResponseReceived;
    private static volatile boolean sSessionBegun = false;
    static long sBgTime;
    static boolean sSendLogs = true;
    static boolean sSendCheckPoints = true;
    static boolean sSendCrashes = true;
    /**
     * Set true only by an "ok" registration answer; BackgroundUploadListener checks it before
     * queueing uploads.
     */
    static boolean sAppidRegisterSucessed = false;
    private static volatile boolean sIsActive;
    private static int sSessionTimeout = SESSION_TIMEOUT;
    private static boolean sInitCrashReporting = true; // can be set dynamically to prevent crash report system from startup, and thence will be disabled afterwards
    static String sSessionID;
    /**
     * When false, doInit builds the app state watcher, the registration callback opens the first
     * session and endSession opens the next one at once.
     */
    static boolean sMannualSessions = false;

    static RegisterJob sAppRegisterJob;
    static JobDispatcher sJobScheduler;
    static SessionJob sSessionJob;
    static PendingLogUploader sUploadFileJob;
    static AppStateWatcherJob sAppStateWatcher;
    private static ConnectionStateWatcher sConnStateWatcher;
    private static AnrCatchJob sAnrCatchJob;

    public static boolean isAllowShootScreen = true;

    static {
        // The static block runs at class load, before the listener field initializers that follow
        // it in the class.
        AndroidLogger.init("DevEco BetaTest SDK");
    }

    /**
     * Created at class load; doCleanUp nulls it and doInit builds a new one, so a re-init after
     * sdkGoodbye gets a fresh listener.
     */
    private static AppStateListener sAppStateChangedListener = new BackgroundUploadListener();

    /* 用户初始化时调用 */
    static void sdkHello(Application application) {
        if (application == null) {
            BaseLogger.error(TAG, "The application is null ,please check the vlaue");
            return;
        }
        // Stored before the active check, so getsApp and setUserName have a context even when init
        // is then skipped.
        sApp = application;

        if (!isActive()) {
            String appID = AppUtils.getMetaData("DEVECO_APPKEY", application);
            // An empty key is treated as unset: init is skipped and isActive stays false, so every
            // session call later returns early.
            if ("".equals(appID)) {

                BaseLogger.error(TAG,
                        "The DEVECO_APPKEY has not to set,please to get and set in AndroidManifest.xml  ");
            } else {
                // ActivityTracker supplies the current activity that AnrReportListener screenshots
                // when an ANR is caught.
                ActivityTracker.registerActivityCallbacks(sApp);
                doInit(application, appID, getHost(appID, application),
                        new DevEcoBetaListener());
                // start must follow doInit, since it calls sJobScheduler, which doInit creates; in
                // the other order it would throw NullPointerException.
                start();
                BaseLogger.debug(TAG,
                        "DevEco BetaTest says hello to you. version: v1.0");
            }
        } else {
            BaseLogger.debug(TAG, "DevEco BetaTest has said hello to you before");
        }
    }

    /**
     * Marks the SDK active and queues registration, app-state watching and ANR watching in that
     * order; the null checks cover manual mode, where doInit builds no state watcher.
     */
    static void start() {
        SessionEvent.resetBaseTime();
        sJobScheduler.start();
        sIsActive = true;
        if (sAppRegisterJob != null) {
            sJobScheduler.enqueue(sAppRegisterJob);
        }
        if (sAppStateWatcher != null) {
            sJobScheduler.enqueue(sAppStateWatcher);
        }
        if (sAnrCatchJob != null) {
            sJobScheduler.enqueue(sAnrCatchJob);
        }
        if (sAppRegisterJob != null) {
            sAppRegisterJob.onConnected();
        }
    }

    /**
     * Does nothing unless active, so a second call is a no-op once stop has cleared sIsActive.
     */
    public static void sdkGoodbye() {
        // endSessionOnly needs sIsActive and sSessionJob, so it must run before doCleanUp nulls the
        // job and stop clears the flag. Unlike endSession it opens no new session.
        if (sIsActive) {
            endSessionOnly(System.currentTimeMillis());
            doCleanUp();
            stop();
        }
    }


    /**
     * Replaces any previous id with a fresh random UUID string.
     */
    static void generateSessionID() {
        sSessionID = UUID.randomUUID().toString();
    }

    /**
     * Lazily creates an id; after doCleanUp nulls sSessionID the next call yields a new one.
     */
    public static String getSessionID() {
        // 检查是否已有sessionID
        if (sSessionID == null) {
            generateSessionID();
        }
        return sSessionID;
    }


    public static void beginSession() {
        if (!sIsActive) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest has not init'ed, please call sdkHello() first");
            return;
        }

        // A null sApp also ends the call here, under the same "already up" warning.
        if (isSessionBegun() || sApp == null) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest session has already been up, please check");
            return;
        }

        // The id and the base time are reset before the begin event is built, so a new session
        // starts with a fresh id.
        generateSessionID();
        SessionEvent.resetBaseTime();
        sSessionJob.addEvent(new SessionBeginEvent(sApp.getApplicationContext()));
        // If registration has not answered yet, the flush only warns; the begin event stays in the
        // job and sSessionBegun still becomes true below.
        flushEvents();
        sSessionBegun = true;
    }

    public static void endSession() {
        endSession(System.currentTimeMillis());
    }

    public static void endSession(long timeStamp) {
        if (!sIsActive) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest has not init'ed, please call sdkHello() first");
            return;
        }

        if (!isSessionBegun()) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest session has not begun, please check why endSession called first");
            return;
        }

        sSessionJob.addEvent(new SessionEndEvent(timeStamp, SLOGS));
        sSessionBegun = false;
        // In automatic mode ending opens the next session at once, and beginSession does the
        // flush; in manual mode no flush happens here, so the end event waits in the job until a
        // later flush.
        if (!sMannualSessions) {
            beginSession();
        }
    }


    /**
     * Same checks as endSession, but it flushes instead of reopening; sdkGoodbye and
     * terminateSession use it.
     */
    public static void endSessionOnly(long timeStamp) {

        if (!sIsActive) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest has not init'ed, please call sdkHello() first");
            return;
        }

        if (!isSessionBegun()) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest session has not begun, please check why endSession called first");
            return;
        }

        sSessionJob.addEvent(new SessionEndEvent(timeStamp, SLOGS));
        sSessionBegun = false;

        flushEvents();

    }

    static void flushEvents() {
        // The same warning text is logged whichever of the three conditions fails.
        if (!sIsActive || !sSendCheckPoints || !sAppIDResponseReceived) {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest has not init'ed, please call sdkHello() first");
            return;
        }
        // The job is marked pending and put at the head of the queue, so session data goes out
        // before jobs already waiting.
        sSessionJob.markPending();
        sJobScheduler.enqueueAtFront(sSessionJob);
    }

    /**
     * Null-tolerant wrapper, since doCleanUp may meet jobs that were never built or were already
     * nulled.
     */
    private static void freeJob(Job rj) {
        if (rj != null) {
            rj.onFinish();
        }
    }

    /**
     * Reads the private preferences each time, defaulting to "", and caches the result in
     * sUserName.
     */
    public static String getUserName(Context context) {
        final SharedPreferences sPref = context.getSharedPreferences(SDK_USER_NAME,
                Context.MODE_PRIVATE);
        sUserName = sPref.getString(SDK_USER_NAME, "");
        return sUserName;
    }

    public static void setUserName(String userName) {
        // Null or empty names, and calls made before sApp is set, are ignored; commit writes to
        // storage synchronously.
        if (getsApp() != null && userName != null && !"".equals(userName)) {

            SharedPreferences.Editor editor = getsApp().getSharedPreferences(SDK_USER_NAME,
                    Context.MODE_PRIVATE).edit();// edit sharedPreferences
            editor.putString(SDK_USER_NAME, userName);
            editor.commit();

        }

    }

    public static boolean getHasInited() {
        return hasInited;
    }

    public static Application getsApp() {
        return sApp;
    }

    public static Map getPackageInfo() {
        return sPackageInfo;
    }

    public static Map getDeviceInfo() {
        return sDeviceInfo;
    }

    public static String getAppID() {
        return sAppID;
    }

    public static void setLogFileName(String path) {
        logFileName = path;
    }

    public static void setAllowShootScreen(boolean allowShootScreen) {
        isAllowShootScreen = allowShootScreen;
    }

    public static boolean isAppRegisterSuccess() {
        // Builds a new RegisterPreferences from getsApp on each call, not from the in-memory
        // sAppidRegisterSucessed flag.
        RegisterPreferences registerPreferences = new RegisterPreferences(getsApp());
        return registerPreferences.isRegistered();
    }

    public static void doInit(Application application, String appID, String host,
            DevEcoBetaListener listener) {
        // disableCrashReportSystem only takes effect if called before this point.
        if (sInitCrashReporting) {
            BaseLogger.debug(TAG, "starting to init crash reporting system.");
            ACRA.init(application, new ACRAConfiguration());

            ACRA.getErrorReporter().setReportSender(new CrashSender());
            // Crash reports are limited to the stack trace, thread details and logcat fields.
            ACRA.getConfig().setCustomReportContent(
                    new ReportField[]{ReportField.STACK_TRACE, ReportField.THREAD_DETAILS,
                            ReportField.LOGCAT});
        } else {
            BaseLogger.debug(TAG, "crash reporting system has been disabled or not initialized");
        }

        // Cleared so flushEvents holds back session data until the registration answer arrives.
        sAppIDResponseReceived = false;
        sAppID = appID;
        sApp = application;
        sPackageInfo = new TreeMap();
        sDeviceInfo = new TreeMap();
        AppInfoCollector.collectAppInfo(sApp, sAppID, sPackageInfo);
        DeviceInfoCollector.putStaticDeviceInfo(sApp, sDeviceInfo);
        sJobScheduler = new JobDispatcher();
        // doCleanUp nulls both listeners, so they are rebuilt here when the SDK is started again.
        if (sAppStateChangedListener == null) {
            sAppStateChangedListener = new BackgroundUploadListener();
        }
        if (anrCatchJobListener == null) {
            anrCatchJobListener = new AnrReportListener();
        }
        // In manual mode no watcher exists, so BackgroundUploadListener is never triggered.
        if (!sMannualSessions) {
            // 在manul模式下，不截获Activity的生命周期
            sAppStateWatcher = new AppStateWatcherJob(sApp, sAppStateChangedListener);
        }
        sAnrCatchJob = new AnrCatchJob(sApp, anrCatchJobListener, 2000);
        // The same listener object receives both session and registration callbacks.
        sSessionJob = new SessionJob(sApp, listener, host, sPackageInfo);
        sUploadFileJob = new PendingLogUploader(sApp);
        sAppRegisterJob = new RegisterJob(listener, host);

        // Both jobs subscribe to connectivity changes; doCleanUp removes them again.
        sConnStateWatcher = new ConnectionStateWatcher(sApp);
        sConnStateWatcher.addListener(sSessionJob);
        sConnStateWatcher.addListener(sAppRegisterJob);

        LogcatRecorder.getInstance().start();

        connectionChangeReceiver = new ConnectionChangeReceiver();

        // Paired with unregisterReceiver in doCleanUp.
        sApp.registerReceiver(connectionChangeReceiver,
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        hasInited = true;

        // An absent appVersion becomes "", which then takes part in the cache check like any other
        // version.
        String version =
                sPackageInfo.get("appVersion") == null ? "" :
                sPackageInfo.get("appVersion").toString();

        // For example, a stored "1.0" against a current "1.1" clears the log store, screenshot
        // folder, registration preferences and pending events, then stores "1.1".
        needClearCache(application, version);
    }

    private static void doCleanUp() {
        sAppID = null;
        sSessionID = null;
        sSessionBegun = false;

        sAppStateChangedListener = null;
        anrCatchJobListener = null;

        if (sConnStateWatcher != null) {
            sConnStateWatcher.removeListener(sSessionJob);
            sConnStateWatcher.removeListener(sAppRegisterJob);
            sConnStateWatcher = null;
        }

        // Jobs get onFinish first and are then cancelled; cancel relies on sJobScheduler still
        // existing, which holds because sdkGoodbye calls stop only after this method.
        freeJob(sSessionJob);
        freeJob(sAnrCatchJob);
        freeJob(sUploadFileJob);
        if (sSessionJob != null) {
            sJobScheduler.cancel(sSessionJob);
        }
        sSessionJob = null;

        if (sAppStateWatcher != null) {
            freeJob(sAppStateWatcher);
            sAppStateWatcher = null;
        }
        sDeviceInfo = null;

        sAppID = null;
        freeJob(sAppRegisterJob);
        sAppRegisterJob = null;

        // In the shown code only a successful registration answer sets these flags true again.
        sSendLogs = false;
        sSendCrashes = false;
        sSendCheckPoints = false;

        if (sShakeListener != null) {
            sShakeListener.stop();
        }

        LogcatRecorder.getInstance().stop();

        // Undoes the registerReceiver call made in doInit.
        if (connectionChangeReceiver != null && sApp != null) {
            sApp.unregisterReceiver(connectionChangeReceiver);
        }

    }

    /**
     * Stops the dispatcher and any shake detector; once sIsActive is false, session calls and
     * flushEvents return early.
     */
    public static void stop() {
        if (sJobScheduler != null) {
            sJobScheduler.stop();
        }

        if (sApp != null) //close shake...
        {
            isOpenShakeFeedback(false, sApp);
        }
        sJobScheduler = null;
        sIsActive = false;
        BaseLogger.debug(TAG, "DevEco BetaTest says goodbye to you");
    }

    private static void killJobSheduler() {
        sJobScheduler.enqueue(new TerminateJob(sJobScheduler));
    }

    public static List getLogRecorder() {

        return SLOGS;
    }

    /**
     * The result is the DEBUG environment URL; appid plays no part in it.
     */
    public static String getHost(String appid, Context context) {
        return ServerUrlProvider.getServerUrl(ServerEnvironment.DEBUG, context);
    }

    public static void setSessionTimeout(int timeout) {
        sSessionTimeout = timeout;
    }

    /**
     * Also makes reportCrash drop crash events until a successful registration answer sets
     * sSendCrashes again.
     */
    public static void disableCrashReportSystem() {
        sInitCrashReporting = false;
        sSendCrashes = false;
    }


    // util methods
    public static boolean validateAppID(String uuid) {
        // A null id throws instead of returning false.
        if (uuid == null) {
            throw new NullPointerException("NULL App ID");
        }

        // Checked after lower-casing, so upper-case hex passes:
        // "123E4567-E89B-12D3-A456-426614174000" is 36 characters in 8-4-4-4-12 groups and is
        // accepted.
        return (uuid.length() == APP_ID_MASK.length())
                && uuid.toLowerCase(Locale.US).matches("[0-9a-f]{8}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{4}-[0-9a-f]{12}");
    }

    public static int currentTimestamp() {
        // Milliseconds divided by 1000 and cut to int, e.g. 1700000000123 ms gives 1700000000.
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /*
     * called by internal code to determine whether SDK is working
     */
    public static boolean isActive() {
        return sIsActive;
    }

    public static boolean needReportLogs() {
        return sSendLogs;
    }

    public static boolean needReportCrashes() {
        return sSendCrashes;
    }

    public static boolean needReportCheckpoints() {
        return sSendCheckPoints;
    }

    public static SessionJob getsSessionJob() {
        return sSessionJob;
    }

    // call by user,
    public static void launchSession() {
        // Only allowed in manual mode; in automatic mode sessions are opened by the registration
        // callback and by endSession.
        if (sMannualSessions) {
            beginSession();
        } else {
            BaseLogger
                    .warn(TAG,
                            "launchSession can only be done after you set manually mode by setManualSessions");
        }

    }

    public static void terminateSession() {
        if (sMannualSessions) {
            endSessionOnly(System.currentTimeMillis());
        } else {
            BaseLogger
                    .warn(TAG,
                            "terminateSession can only be done after you set set manually mode by setManualSessions");
        }

    }

    public static void setManualSessions(boolean mode) {
        // Only accepted while inactive, because doInit reads the flag to decide whether to build
        // the app state watcher.
        if (!sIsActive) {
            sMannualSessions = mode;
        } else {
            BaseLogger.warn(TAG, "mannual mode should be set before calling sdkHello()");
        }
    }

    public static void isOpenShakeFeedback(boolean isOpen, Context context) {
        // Any earlier detector is stopped and a fresh one is built on each call; with isOpen false
        // the new one is stopped straight away.
        if (sShakeListener != null) {
            sShakeListener.stop();
        }
        sShakeListener = new ShakeDetector(context);
        sShakeListener.setListener(new ShakeStarter());

        if (isOpen) {
            sShakeListener.start();
        } else {
            sShakeListener.stop();
        }
    }

    public static boolean isSessionBegun() {
        return sSessionBegun;
    }

    private static void clearCache(Context context) {
        new LogStore(context).clear();
        FileUtils2.deleteFile(ScreenshotHelper.BETA_DIR);
        new RegisterPreferences(context).clearAll();

        // Pending session events are dropped too, so data gathered under an older app version is
        // not sent.
        if (sSessionJob != null) {
            sSessionJob.clearEvents();
        }
    }

    private static void needClearCache(Context context, String version) {
        VersionStore versionStore = new VersionStore(context);
        String saveVersion = versionStore.getVersion();
        // The stored version is updated only when it differs, so each version clears the cache
        // once.
        if (!saveVersion.equals(version)) {
            clearCache(context);
            versionStore.setVersion(version);
        }
    }

    // 上报崩溃
    public static void reportCrash(long sessionTimeStamp, String activityOrEventName,
            String exceptionName, String threadName, String source, String category,
            InfoBean cacheInfo) {
        if (isActive()) {
            if (needReportCrashes()) {
                BaseLogger.debug(TAG, "set up crash data...");
                // An open session gets an end event with the same timestamp just before the crash
                // event.
                if (sSessionBegun) {
                    sSessionJob.addEvent(new SessionEndEvent(sessionTimeStamp, SLOGS));
                }
                sSessionJob
                        .addEvent(new CrashEvent(activityOrEventName, "crash", sessionTimeStamp,
                                threadName,
                                exceptionName, source, category, "", cacheInfo));
            }
        } else {
            BaseLogger.warn(TAG,
                    "DevEco BetaTest has not initialized, please call sdkHello() first");
        }
    }

    //注册anr的监听，anr出现可以走这里的逻辑抓取内存中的log
    private static AnrListener anrCatchJobListener = new AnrReportListener();

    /**
     * 应用前后台监听接口，注册成功后，切换到后台需要主动处理数据的发送和体验报告的上传
     */
    static final class BackgroundUploadListener implements AppStateListener {

      @Override
      public void onStateChange(boolean inForeground) {
        // Returning to the foreground needs no work; only the move to the background triggers
        // uploads.
        if (inForeground) {
          return;
        }
        //if app state change，upload checkpoint and cxperience report
        if (DevEcoBetaInnerClass.sAppidRegisterSucessed) {
          // Every object is checked because doCleanUp may have nulled them; both jobs go to the
          // back of the queue, not the front.
          if (DevEcoBetaInnerClass.sJobScheduler != null && DevEcoBetaInnerClass.sSessionJob != null
              && DevEcoBetaInnerClass.sUploadFileJob != null) {
            DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sSessionJob);
            DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sUploadFileJob);
          }
        }
      }
    }

    /**
     * 当anr出现的时候，这里的接口会被调用
     */

    static final class AnrReportListener implements AnrListener {
      /**
       * anr出现后具体的逻辑
       *
       * @param exceptionName 异常类名
       * @param sTimestamp    时间戳
       * @param stackTrace    堆栈信息
       * @param threadName    线程名
       */
      @Override
      public void onListener(String exceptionName, long sTimestamp, String stackTrace,
          String threadName) {
        // Before doInit or after doCleanUp there is no job to take the event, so the ANR is only
        // logged.
        if (DevEcoBetaInnerClass.sSessionJob == null) {
          BaseLogger.error(DevEcoBetaInnerClass.TAG,"sdk has not begun,sSessionJob is null!");
        } else {
          // Named by the current time, e.g. "1700000000000-anr.png", so each ANR gets its own
          // screenshot file.
          File screenFile = new File(ScreenshotHelper.PICTURE_DIR, System.currentTimeMillis() + "-anr.png");

          if (!screenFile.exists()) {
            // A failed create is only logged; the screenshot is still attempted.
            try {
              screenFile.createNewFile();
            } catch (IOException e) {
              BaseLogger.error(DevEcoBetaInnerClass.TAG,"create anr log file failed");
            }
          }
          //截图
          ScreenshotHelper.saveScreenshot(ActivityTracker.getCurrentActivity(), screenFile.getAbsolutePath());

          InfoBean cacheInfo = new InfoBean();
          AnrFile anrFile = new AnrFile(DevEcoBetaInnerClass.getsApp(), sTimestamp, exceptionName);
          anrFile.writeToFile();
          LogcatFile logcatFile = new LogcatFile(DevEcoBetaInnerClass.getsApp(), sTimestamp);
          logcatFile.saveLogcat();
          UserDefineLogFile userDefineLogFile = new UserDefineLogFile(DevEcoBetaInnerClass.getsApp(), sTimestamp);
          userDefineLogFile.writeUserDefineLog();

          // The InfoBean fields carry file paths: source holds the ANR file, title the logcat
          // file, content the screenshot and timestamp the user log file.
          cacheInfo.setSource(anrFile.getFilePath());
          cacheInfo.setCategory("");
          cacheInfo.setTitle(logcatFile.getFilePath());
          cacheInfo.setContent(screenFile.getAbsolutePath());
          cacheInfo.setTimestamp(userDefineLogFile.getFilePath());

          //anr事件
          CrashEvent crashEvent = new CrashEvent(DevEcoBetaInnerClass.sSessionID, "anr",
              sTimestamp, exceptionName, stackTrace, "main", "" + exceptionName.hashCode(),
              threadName, cacheInfo);
          DevEcoBetaInnerClass.sSessionJob.addEvent(crashEvent);

          // Records when the ANR was handled.
          DevEcoBetaInnerClass.sBgTime = System.currentTimeMillis();
        }

      }

    }

    static final class DevEcoBetaListener implements AppIdRequestListener, SessionRequestListener {

      /**
       * Finished session requests need no handling here.
       */
      @Override
      public void onSessionRequestFinish(SessionJob job, SessionEvent[] events, Map extra) {
      }

      @Override
      public void onAppIDRequestEnd(Job job, Map extra) {
        // Answers arriving after sdkGoodbye are ignored.
        if (!DevEcoBetaInnerClass.isActive()) {
          BaseLogger.error(DevEcoBetaInnerClass.TAG,
              "DevEco BetaTest has not initialized, please call sdkHello() first");
          return;
        }
        // Set before the status check, which lets flushEvents pass from now on.
        DevEcoBetaInnerClass.sAppIDResponseReceived = true;

        if (extra.containsKey("status") && extra.get("status").equals("ok")) {
          BaseLogger.error(DevEcoBetaInnerClass.TAG, "Appid is vailed,app register successed  ");

          DevEcoBetaInnerClass.sSendLogs = true;
          DevEcoBetaInnerClass.sSendCheckPoints = true;
          DevEcoBetaInnerClass.sSendCrashes = true;
          DevEcoBetaInnerClass.sAppidRegisterSucessed = true;

          if (DevEcoBetaInnerClass.sAppidRegisterSucessed) {
            // Both jobs go to the back of the queue; in automatic mode the first session then
            // opens and is flushed at the front.
            DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sSessionJob);
            DevEcoBetaInnerClass.sJobScheduler.enqueue(DevEcoBetaInnerClass.sUploadFileJob);
            if (!DevEcoBetaInnerClass.sMannualSessions) {
              DevEcoBetaInnerClass.beginSession();
            }
          }

          // Registration is done, so the job is removed from the queue and dropped.
          DevEcoBetaInnerClass.sJobScheduler.cancel(DevEcoBetaInnerClass.sAppRegisterJob);
          DevEcoBetaInnerClass.sAppRegisterJob = null;

        } else {
          BaseLogger.error(DevEcoBetaInnerClass.TAG, "App can not register because vailed is false, quit...");
          // Queued events are discarded before the SDK shuts itself down.
          DevEcoBetaInnerClass.sSessionJob.clearEvents();
          DevEcoBetaInnerClass.sdkGoodbye();
        }

      }
    }
}
