/*
 * Runs one live RTMP streaming session. It builds an AudioRecorder and a VideoCaptureDevice from a
 * LiveConfig, exposes camera, zoom, flash and beauty controls, and reports each user switch to
 * StatRestClient, while subclasses provide the transport through the abstract hooks. Prepare,
 * start and stop each launch a new thread running a task object, and the prepared and started
 * flags decide whether start and stop will launch one. Device events pass through
 * InternalStateListener, which reports them, forwards them to the user's listener and, when QoS is
 * on, starts a once-per-second AdaptiveBitrateTask. That task compares average estimated bandwidth
 * with output bitrate and lowers or raises videoBitrate.
 */
package com.baidu.recorder.api;

import android.content.Context;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.baidu.recorder.hw.camera.AudioRecorder;
import com.baidu.recorder.hw.camera.VideoCaptureDevice;
import com.baidu.recorder.hw.graphic.idl.FaceStickerManager;
import com.baidu.recorder.hw.graphic.idl.GraphicsFilter;
import com.baidu.recorder.stat.StatInfo;
import com.baidu.recorder.stat.StatRestClient;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public abstract class LiveSession {
    private final static String TAG = "LiveSession";

    /**
     * Static, so it is shared by every session; the constructor copies it into StatInfo, so setAk
     * must run before a session is built for that session's stats to carry it.
     */
    private static String ak = "";

    /**
     * Every stats and sticker call casts get() to Context; in the constructor a cleared reference
     * makes getApplicationContext throw, and the surrounding catch only logs it.
     */
    protected WeakReference contextRef = null;
    protected AudioRecorder audioRecorder = null;
    protected VideoCaptureDevice videoDevice = null;
    // forwards session events to the user listener and reports them to the stat service
    protected SessionStateListener internalStateListener = new InternalStateListener(this);

    SessionStateListener stateListener = null;
    SessionInfoListener infoListener = null;

    /**
     * Volatile because these flags are read on the caller's thread while the prepare, start and
     * stop tasks run on their own threads.
     */
    protected volatile boolean prepared = false;
    protected volatile boolean started = false;

    /**
     * Last zoom level the device accepted; it changes only when setZoom returns true, and
     * switchCamera sets it back to 0.
     */
    protected int zoomFactor = 0;
    protected int videoWidth = 1280;
    protected int videoHeight = 720;
    /**
     * Bits per second, so the default is 1,024,000. The adaptive task divides by 1000 before
     * applyBitrate, turning 1,024,000 into 1024 kbps.
     */
    protected int videoBitrate = 1024 * 1000;
    protected int videoFps = 25;
    protected int gopLengthSeconds = 2;
    protected int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    protected int audioBitrate = 64*1000;
    protected int audioSampleRate = 44100;
    /**
     * A value of 1 becomes the boolean passed to VideoCaptureDevice; the start report labels 2 as
     * landscape and any other value as portrait.
     */
    protected int cameraOrientation = 1;
    protected boolean energySaving = false;

    /**
     * Volatile because the bitrate timer thread reads videoEnabled to pause its sampling.
     */
    volatile boolean videoEnabled = true;
    volatile boolean audioEnabled = true;

    boolean flashOn = false;
    protected float micGain = 1.0F;
    protected float musicGain = 1.0F;

    volatile boolean qosEnabled = false;
    /**
     * The adaptive window holds qosSensitivity + 1 samples, because the task acts only once the
     * count is strictly greater; the default 5 means 6 one-second samples.
     */
    int qosSensitivity = 5;
    /**
     * Bounds for the adaptive task in bits per second: halving never drops below minVideoBitrate,
     * and growth never exceeds maxVideoBitrate.
     */
    int maxVideoBitrate = 1024*1000;
    int minVideoBitrate = 200*1000;

    /**
     * Created in onSessionStarted when QoS is on; cancelled and nulled on error, on stop, or by
     * the task itself once QoS is turned off.
     */
    Timer bitrateTimer = null;

    private GraphicsFilter graphicsFilter = null;

    String rtmpUrl;

    public static String getAk() {
        return ak;
    }

    public static void setAk(String ak) {
        LiveSession.ak = ak;
    }

    public LiveSession(Context context, LiveConfig config) {
        // initialize() runs before contextRef and the config fields are set, so a subclass sees
        // only the field defaults and a null contextRef here.
        initialize();

        contextRef = new WeakReference(context);

        prepared = false;
        started = false;

        zoomFactor = 0;
        videoWidth = config.getVideoWidth();
        videoHeight = config.getVideoHeight();
        videoFps = config.getVideoFPS();
        videoBitrate = config.getInitVideoBitrate();
        cameraId = config.getCameraId();
        gopLengthSeconds = config.getGopLengthInSeconds();

        audioBitrate = config.getAudioBitrate();
        cameraOrientation = config.getCameraOrientation();

        audioSampleRate = config.getAudioSampleRate();
        // The encoding flag is pushed into the recorder right after construction, so a config with
        // audio disabled never encodes audio.
        audioRecorder = new AudioRecorder(null,audioSampleRate);
        audioEnabled = config.isAudioEnabled();
        audioRecorder.setEncodingEnabled(audioEnabled);

        // The boolean argument is true only when cameraOrientation is 1.
        videoDevice = new VideoCaptureDevice(null, videoWidth, videoHeight, videoFps, cameraId, (cameraOrientation == 1), context);
        videoEnabled = config.isVideoEnabled();
        videoDevice.setEncodingEnabled(videoEnabled);
        energySaving = config.isEnergySaving();

        micGain = config.getMicGain();
        musicGain = config.getMusicGain();
        qosEnabled = config.isQosEnabled();
        qosSensitivity = config.getQosSensitivity();
        maxVideoBitrate = config.getMaxVideoBitrate();
        minVideoBitrate = config.getMinVideoBitrate();

        // Stats setup is best effort: any exception, including a null context, is logged at debug
        // level and construction continues.
        try {
            final StatInfo stat = StatInfo.getInstance(((Context) contextRef.get()).getApplicationContext());
            if (stat != null) {
                stat.setAk(ak);
                stat.setSdkVersion("2.2.0");
            }
        }catch (Exception e) {
            Log.d(TAG,""+e.getMessage());
        }
    }

    /**
     * bind preview display
     * @param display
     */

    public void bindPreviewDisplay(SurfaceHolder display) {
        // Registering videoDevice as the surface callback hands it the preview surface's lifecycle
        // events.
        display.addCallback(videoDevice);
        display.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     *  check if there are multiple cameras, for switch cameras button's visibility control
     * @return  true : multiple cameras, false : single camera
     */

    public boolean canSwitchCamera() {
        return videoDevice.hasMultipleCameras();
    }

    /**
     * set zoom level to a default value
     */

    public void cancelZoomCamera() {
        // zoomFactor is cleared only if the device accepted level 0, so a rejected reset leaves
        // the tracked level as it was.
        if (videoDevice.setZoom(0)) {
            zoomFactor = 0;
        }
    }

    /**
     * destroy this RtmpSession instance
     */
    public void destroyRtmpSession() {
        Log.d(TAG,"Destroying RtmpSession...");
        // Clearing prepared first means startRtmpSession and stopRtmpSession launch no task while
        // it stays false.
        prepared = false;
        FaceStickerManager.getInstance((Context)contextRef.get()).release();
        // Video and audio are released in separate try blocks, so a failure closing the camera
        // still lets the audio recorder stop and release.
        try {
            if (videoDevice != null) {
                videoDevice.releaseCamera();
                videoDevice.release();
                // Nulling the field makes the null-checked methods, such as
                // enableDefaultBeautyEffect and setVideoEnabled, do nothing afterwards.
                videoDevice = null;
            }
        }catch (Exception e) {
            Log.d(TAG,"destroyRtmpSession close videodevice: "+e.getMessage());
        }
        try {
            if (audioRecorder != null) {
                audioRecorder.stop();
                audioRecorder.release();
                audioRecorder = null;
            }
        }catch (Exception e) {
            Log.d(TAG,"destroyRtmpSession close audiodevice: "+e.getMessage());
        }
    }

    /**
     * enable built-in beauty effect
     * @param enabled
     *      - true : enabled
     *      - false: disabled
     */
    public void enableDefaultBeautyEffect(boolean enabled) {
        if (videoDevice!=null) {
            videoDevice.setFilterEnabled(enabled);
        }
    }

    /**
     * use fingers to perform a camera focus
     * @param x
     * @param y
     */
    public void focusToPosition(int x, int y) {
        videoDevice.focusAt(x,y);
    }

    public int getAdaptedVideoHeight() {
        return videoHeight;
    }

    public int getAdaptedVideoWidth() {
        return videoWidth;
    }

    /**
     * Supplied by the subclass, which owns the upload transport.
     */
    public abstract double getCurrentUploadBandwidthKbps();

    /**
     * check current camera zoom level
     * @return
     */
    public int getCurrentZoomFactor() {
        return zoomFactor;
    }

    /**
     * get face sticker name list
     * @return
     */
    public List getFaceStickerNameList() {
        return FaceStickerManager.getInstance((Context)contextRef.get()).getStickerNameList();
    }

    /**
     * check max camera zoom level
     * @return
     */
    public int getMaxZoomFactor() {
        return videoDevice.getMaxZoom();
    }

    /**
     * Returns true for every size without asking the device.
     */
    public boolean isPreviewSizeSupported(int width, int height) {
        return true;
    }

    /**
     * prepare this RtmpSession instance asynchronously
     */
    public void prepareSessionAsync() {
        // Guarded only by prepared. The internal listener is attached to both devices before the
        // thread starts, so events raised during preparation pass through InternalStateListener.
        if (!prepared) {
            videoDevice.setSessionStateListener(internalStateListener);
            audioRecorder.setSessionStateListener(internalStateListener);

            new Thread(new LiveSessionPrepareTask(this)).start();
        }
    }

    /**
     * switch audio data encoding on/off
     * @param enabled
     *      - true : audio data encoding on
     *      - false: audio data encoding off
     */
    public void setAudioEnabled(boolean enabled) {
        // Skipped entirely once destroyRtmpSession has nulled the recorder. The stats entry uses
        // category 2, with 201 for on and 202 for off.
        if (audioRecorder != null) {
            audioEnabled = enabled;
            audioRecorder.setEncodingEnabled(enabled);

            try {
                final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
                if (stat != null) {
                    stat.addSwitchAction(2,enabled?201:202);
                }
            }catch (Exception e) {
                Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
            }
        }
    }

    /**
     * set beauty effect level, each value is clamped to [0, 1]
     * @param smoothingVal
     * @param whiteningVal
     * @param reddeningVal
     */

    public void setBeautyEffectLevel(float smoothingVal, float whiteningVal, float reddeningVal) {
        // Each value is clamped on its own: 1.3 becomes 1.0, -0.2 becomes 0.0, and 0.5 passes
        // unchanged.
        if (videoDevice!=null) {
            if (smoothingVal < 0.0f) {
                smoothingVal = 0.0f;
            }else if (smoothingVal > 1.0f){
                smoothingVal = 1.0f;
            }
            if (whiteningVal < 0.0f) {
                whiteningVal = 0.0f;
            }else if (whiteningVal > 1.0f){
                whiteningVal = 1.0f;
            }
            if (reddeningVal < 0.0f) {
                reddeningVal = 0.0f;
            }else if (reddeningVal > 1.0f){
                reddeningVal = 1.0f;
            }

            videoDevice.setColorBalance(smoothingVal , whiteningVal, reddeningVal);
        }
    }

    public void setBeautyEffectLevelEnum(int effectLevelEnum) {
        // Levels 0 to 4 map to preset triples, all already inside [0, 1], so the clamp in
        // setBeautyEffectLevel leaves them unchanged. Any other value only logs an error, with no
        // effect change and no stats entry.
        if (effectLevelEnum >= 0 && effectLevelEnum <= 4) {
            float smoothing =0.0f;
            float whitening=0.0f;
            float reddening=0.0f;

            switch (effectLevelEnum) {
                case 0:
                    //all values stay 0
                    break;
                case 1:
                    smoothing = 0.4f;
                    whitening=0.55f;
                    reddening=0.05f;
                    break;
                // For example, level 2 applies smoothing 0.65, whitening 0.35 and reddening 0.45,
                // then reports category 5 with the value 2.
                case 2:
                    smoothing = 0.65f;
                    whitening=0.35f;
                    reddening=0.45f;
                    break;
                case 3:
                    smoothing = 0.6f;
                    whitening=0.35f;
                    reddening=0.95f;
                    break;
                case 4:
                    smoothing = 0.65f;
                    whitening=0.8f;
                    reddening=0.65f;
                    break;
            }

            setBeautyEffectLevel(smoothing, whitening,reddening);

            try {
                final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
                if (stat != null) {
                    stat.addSwitchAction(5,effectLevelEnum);
                }
            }catch (Exception e) {
                Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
            }
        }else {
            Log.e(TAG,"setBeautyEffectLevelEnum effectLevelEnum should be LiveConfig.BEAUTY_EFFECT_LEVEL_XXXXX");
        }
    }

    /**
     * set camera zoom level
     * @param zoomFactor zoom level, between 0 and max zoom level
     * @return true : success, false: failure
     */
    public boolean setCameraZoomLevel(int zoomFactor) {
        boolean zoomSuccess = false;
        // The device decides which levels are valid. zoomInCamera and zoomOutCamera pass
        // zoomFactor ± 1, so at level 3 they request 4 or 2, and a rejected request leaves
        // zoomFactor at 3.
        zoomSuccess = videoDevice.setZoom(zoomFactor);

        if (zoomSuccess) {
            this.zoomFactor = zoomFactor;

            try {
                final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
                if (stat != null) {
                    // Category 6 carries the new zoom level itself.
                    stat.addSwitchAction(6, zoomFactor);
                }
            }catch (Exception e) {
                Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
            }
        }
        return zoomSuccess;
    }

    /**
     * set session info listener
     * @param infoListener
     */
    public void setInfoListener(SessionInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * set session state listener
     * @param stateListener
     */
    public void setStateListener(SessionStateListener stateListener) {
        this.stateListener = stateListener;
    }

    /**
     * switch camera data encoding on/off
     * @param enabled
     *      - true : camera data encoding on
     *      - false: camera data encoding off
     */
    public void setVideoEnabled(boolean enabled) {
        if (videoDevice!=null) {
            videoEnabled = enabled;
            videoDevice.setEncodingEnabled(enabled);

            try {
                final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
                if (stat != null) {
                    stat.addSwitchAction(1,enabled?101:102);
                }
            }catch (Exception e) {
                Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
            }

        }
    }

    /**
     * initialize a rtmp-session with rtmp url
     * @param rtmpUrl
     */
    public boolean startRtmpSession(final String rtmpUrl) {
        boolean ret = false;
        // Needs a prepared session that is not started and a URL that is neither null nor empty,
        // as TextUtils.isEmpty checks both.
        if (prepared && !started && !TextUtils.isEmpty(rtmpUrl)) {
            Log.d(TAG,"Starting RtmpSession...");

            try{
               // Stored before the start thread launches, so the listener's start, error, stop and
               // bitrate reports carry this URL.
               this.rtmpUrl = rtmpUrl;
                final StatInfo stat = StatInfo.getInstance(((Context) contextRef.get()).getApplicationContext());
                if (stat != null) {
                    stat.setRtmpUrl(this.rtmpUrl);
                }
            }catch (Exception e) {
                Log.d(TAG,""+e.getMessage());
            }

            new Thread(new LiveSessionStartTask(this, rtmpUrl)).start();
            // True means only that the start task was launched; the outcome arrives later through
            // onSessionStarted or onSessionError.
            ret = true;
        }
        return ret;
    }

    /**
     * stop a rtmp-session
     */
    public boolean stopRtmpSession() {
        boolean ret = false;
        // Refuses unless the session is both prepared and started; like start, a true result only
        // means the stop task was launched.
        if (prepared && started) {
            Log.d(TAG,"Stopping RtmpSession...");
            new Thread(new LiveSessionStopTask(this)).start();

            ret=true;
        }
        return ret;
    }

    /**
     * switch between front cameras and back camera
     * @param facingId Camera.CameraInfo.CAMERA_FACING_BACK or Camera.CameraInfo.CAMERA_FACING_FRONT
     */

    public void switchCamera(int facingId) {
        // cameraId is updated before the device switch, so the next start report names the newly
        // requested facing.
        cameraId = facingId;
        videoDevice.switchCamera(facingId);

        //need to reset
        zoomFactor = 0;

        try {
            final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
            if (stat != null) {
                // Category 4 reports 401 for the front camera and 402 for any other id.
                stat.addSwitchAction(4,facingId == Camera.CameraInfo.CAMERA_FACING_FRONT?401:402);
            }
        }catch (Exception e) {
            Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
        }
    }

    /**
     * toggle flash on / off
     * @param enable true : on, false : off
     */
    public void toggleFlash(boolean enable){
        // Stored without checking the device result; the start report sends this value as "torch".
        flashOn = enable;
        videoDevice.setTorch(enable);

        try {
            final StatRestClient stat = StatRestClient.getInstance((Context)contextRef.get());
            if (stat != null) {
                // Category 3 uses 301 for on and 302 for off.
                stat.addSwitchAction(3,enable?301:302);
            }
        }catch (Exception e) {
            Log.d(TAG,"StatRestClient addSwitchAction exception:"+e.getMessage());
        }
    }

    /**
     * engage camera zoom-in operation once
     * @return true : success, false: failure
     */
    public boolean zoomInCamera() {
        return setCameraZoomLevel(zoomFactor + 1);
    }

    /**
     * engage camera zoom-out operation once
     * @return true : success, false: failure
     */
    public boolean zoomOutCamera() {
        return setCameraZoomLevel(zoomFactor - 1);
    }

    /**
     * Subclass hooks: the adaptive task reads bandwidth and bitrate in kbps and passes the new
     * target to applyBitrate in kbps.
     */
    protected abstract void initialize();
    protected abstract void startCapture();
    protected abstract double getEstimatedBandwidthKbps();
    protected abstract double getCurrentBitrateKbps();
    protected abstract boolean openUrl(String rtmpUrl);
    protected abstract void releaseResources();
    protected abstract void applyBitrate(int bitrateKbps);

    /**
     * Holds a strong reference to its session and reads its fields directly, so every callback
     * works on that session's live state.
     */
    static class InternalStateListener implements SessionStateListener {
        final LiveSession session;

        InternalStateListener(LiveSession session) {
            this.session = session;
        }

        @Override
        public void onSessionError(int errno) {
            // On error the stats report comes first, then the bitrate timer is cancelled so it
            // stops adjusting a failed stream, and only then is the user's listener told.
            try {
                StatRestClient stat = StatRestClient.getInstance((Context)session.contextRef.get());
                if (stat != null) {
                    stat.addErrorAction(session.rtmpUrl, errno, "");
                }
            } catch (Exception e) {
                Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
            }

            if (session.bitrateTimer != null) {
                session.bitrateTimer.cancel();
                session.bitrateTimer = null;
            }

            if (session.stateListener != null) {
                session.stateListener.onSessionError(errno);
            }

        }

        @Override
        public void onSessionPrepared(int errno) {
            // Preparation is only relayed; no stats entry is made for it.
            if (session.stateListener != null) {
                session.stateListener.onSessionPrepared(errno);
            }

        }

        @Override
        public void onSessionStarted(int errno) {
            if (session.stateListener != null) {
                session.stateListener.onSessionStarted(errno);
            }

            if (session.qosEnabled) {
                // Any earlier timer is cancelled before a new one is built, so a repeated start
                // never leaves two adaptive tasks running; a cancelled Timer cannot be reused.
                if (session.bitrateTimer != null) {
                    session.bitrateTimer.cancel();
                    session.bitrateTimer = null;
                }

                session.bitrateTimer = new Timer();
                // The first sample is taken one second after start, then one each second, on the
                // Timer's own background thread.
                session.bitrateTimer.schedule(new AdaptiveBitrateTask(this), 1000L, 1000L);
            }

            try {
                StatRestClient stat = StatRestClient.getInstance((Context)session.contextRef.get());
                if (stat != null) {
                    JSONObject para = new JSONObject();
                    para.put("videoEnabled", session.videoEnabled);
                    para.put("videoWidth", session.videoWidth);
                    para.put("videoHeight", session.videoHeight);
                    para.put("bitrate", session.videoBitrate);
                    para.put("fps", session.videoFps);
                    // Energy-saving sessions are reported with the main profile and all others
                    // with high.
                    para.put("profile", session.energySaving?"main":"high");
                    para.put("gopLength", session.gopLengthSeconds);
                    para.put("audioEnabled", session.audioEnabled);
                    para.put("audioBitrate", session.audioBitrate);
                    // The channel count is fixed at 2 in the report, whatever the recorder uses.
                    para.put("audioChannelCount", 2);
                    para.put("audioSampleRate", session.audioSampleRate);
                    // Any id other than the front camera's is reported as back.
                    if (session.cameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        para.put("cameraDevice", "front");
                    } else {
                        para.put("cameraDevice", "back");
                    }

                    if (session.cameraOrientation == 2) {
                        para.put("cameraOrientation", "landscape");
                    } else {
                        para.put("cameraOrientation", "portrait");
                    }

                    para.put("torch", session.flashOn);
                    para.put("continuousAutofocus", false);
                    para.put("continuousExposure", false);
                    para.put("micGain", session.micGain);
                    para.put("useAdaptiveBitrate", session.qosEnabled);
                    para.put("sensibility", session.qosSensitivity);
                    para.put("maxBitrate", session.maxVideoBitrate);
                    para.put("minBitrate", session.minVideoBitrate);
                    stat.addStartAction(session.rtmpUrl, para);
                }
            } catch (Exception e) {
                Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
            }

        }

        @Override
        public void onSessionStopped(int errno) {
            try {
                StatRestClient stat = StatRestClient.getInstance((Context)session.contextRef.get());
                if (stat != null) {
                    JSONObject para = new JSONObject();
                    // The stop report is sent with an empty JSON object.
                    stat.addStopAction(session.rtmpUrl, para);
                }
            } catch (Exception e) {
                Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
            }

            // The timer is cancelled before the user's listener hears of the stop, so no bitrate
            // change is reported after it.
            if (session.bitrateTimer != null) {
                session.bitrateTimer.cancel();
                session.bitrateTimer = null;
            }

            if (session.stateListener != null) {
                session.stateListener.onSessionStopped(errno);
            }

        }
    }

    /**
     * Keeps its sample count and running sums per instance, so each timer started in
     * onSessionStarted begins with an empty window.
     */
    static class AdaptiveBitrateTask extends TimerTask {
        final InternalStateListener owner;
        private int sampleCount = 0;
        private double bandwidthSum = 0;
        private double outputBitrateSum = 0;

        AdaptiveBitrateTask(InternalStateListener owner) {
            super();
            this.owner = owner;
        }

        @Override
        public void run() {
            // QoS turned off mid-stream makes the task cancel its own timer, which stops further
            // runs.
            if (!owner.session.qosEnabled) {
                if (owner.session.bitrateTimer != null) {
                    owner.session.bitrateTimer.cancel();
                    owner.session.bitrateTimer = null;
                }

            } else if (!owner.session.videoEnabled) {
                // While video is off the partial window is discarded, so samples from before the
                // pause never mix with later ones.
                sampleCount = 0;
                bandwidthSum = 0;
                outputBitrateSum = 0;
            } else {
                double bandwidthKbps = owner.session.getEstimatedBandwidthKbps();
                double outputKbps = owner.session.getCurrentBitrateKbps();
                // Samples where either value is zero or negative are dropped without counting,
                // which keeps avgOutputKbps above zero for the division below.
                if (bandwidthKbps > 0 && outputKbps > 0) {
                    ++this.sampleCount;
                    this.bandwidthSum += bandwidthKbps;
                    this.outputBitrateSum += outputKbps;
                    if (this.sampleCount > owner.session.qosSensitivity) {
                        double avgBandwidthKbps = this.bandwidthSum / (double)this.sampleCount;
                        double avgOutputKbps = this.outputBitrateSum / (double)this.sampleCount;
                        // Example: average bandwidth 600 and output 1000 give -0.4, below -0.3, so
                        // the bitrate halves. Bandwidth 950 and output 1000 give -0.05, above
                        // -0.1, so it grows by 10%. A ratio from -0.3 to -0.1 leaves update at -1
                        // and changes nothing.
                        double ratio = (avgBandwidthKbps - avgOutputKbps) / avgOutputKbps;
                        this.bandwidthSum = 0;
                        this.outputBitrateSum = 0;
                        this.sampleCount = 0;
                        double update = -1;
                        int start = owner.session.videoBitrate;
                        if (ratio < -0.3D) {
                            // Halving 1,024,000 gives 512,000, above the default floor of 200,000;
                            // halving 300,000 would give 150,000, so the floor of 200,000 is used.
                            update = Math.max((double)owner.session.videoBitrate * 0.5D, (double)owner.session.minVideoBitrate);
                        } else if (ratio > -0.1D) {
                            // From 1,024,000, multiplying by 1.1 gives 1,126,400, which the
                            // default cap cuts to 1,024,000, equal to the current value, so
                            // nothing is applied.
                            update = Math.min((double)owner.session.videoBitrate * 1.1D, (double)owner.session.maxVideoBitrate);
                        }

                        // The update > 0 test excludes the -1 value, and the cast truncates any
                        // fraction before the new bitrate is stored and sent to the encoder in
                        // kbps.
                        if (update > 0 && update != (double)owner.session.videoBitrate) {
                            owner.session.videoBitrate = (int)update;
                            Log.d("LiveSession", "timer current mVideoBitrate=" + owner.session.videoBitrate);
                            owner.session.applyBitrate(owner.session.videoBitrate / 1000);
                        }

                        // Comparing against the value captured before the decision reports only
                        // real changes, giving the stats entry its from and to values.
                        if (owner.session.videoBitrate != start) {
                            try {
                                StatRestClient stat = StatRestClient.getInstance((Context)owner.session.contextRef.get());
                                if (stat != null) {
                                    JSONObject bitrateAction = new JSONObject();
                                    bitrateAction.put("fromBitrate", start);
                                    bitrateAction.put("toBitrate", owner.session.videoBitrate);
                                    stat.addBitrateAction(owner.session.rtmpUrl, bitrateAction);
                                }
                            } catch (Exception e) {
                                Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
                            }

                            if (owner.session.infoListener != null) {
                                int level = 1;
                                // The info level is 1 when the bitrate rose and 2 when it dropped;
                                // the listener also receives the new bitrate in bits per second.
                                if (start > owner.session.videoBitrate) {
                                    level = 2;
                                }

                                owner.session.infoListener.onInfo(level, owner.session.videoBitrate);
                            }
                        }
                    }
                }

            }
        }
    }
}
