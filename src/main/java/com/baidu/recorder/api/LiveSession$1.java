package com.baidu.recorder.api;

import android.content.Context;
import android.util.Log;

import com.baidu.recorder.stat.StatRestClient;

import java.util.Timer;

import org.json.JSONObject;

/**
 * Internal state listener. It reports each event to the stat service, manages the bitrate timer,
 * and forwards the event to the user's listener if one is set.
 */
class LiveSession$1 implements SessionStateListener {
    final LiveSession session;

    LiveSession$1(LiveSession session) {
        this.session = session;
    }

    @Override
    public void onSessionError(int errno) {
        try {
            StatRestClient stat = StatRestClient.getInstance((Context)session.contextRef.get());
            if (stat != null) {
                stat.addErrorAction(session.rtmpUrl, errno, "");
            }
        } catch (Exception e) {
            Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
        }

        // An error stops adaptive bitrate.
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
        if (session.stateListener != null) {
            session.stateListener.onSessionPrepared(errno);
        }

    }

    @Override
    public void onSessionStarted(int errno) {
        // The user is notified before the timer is set up and stats are sent.
        if (session.stateListener != null) {
            session.stateListener.onSessionStarted(errno);
        }

        // The timer is created only if QoS is enabled at start. If QoS is disabled later, the task
        // cancels itself.
        if (session.qosEnabled) {
            // Any earlier timer is cancelled so that repeated starts never run two tasks. The new
            // task first runs after 1 s, then every 1 s.
            if (session.bitrateTimer != null) {
                session.bitrateTimer.cancel();
                session.bitrateTimer = null;
            }

            session.bitrateTimer = new Timer();
            session.bitrateTimer.schedule(new LiveSession$1$1(this), 1000L, 1000L);
        }

        try {
            StatRestClient stat = StatRestClient.getInstance((Context)session.contextRef.get());
            if (stat != null) {
                JSONObject para = new JSONObject();
                para.put("videoEnabled", session.videoEnabled);
                para.put("videoWidth", session.videoWidth);
                para.put("videoHeight", session.videoHeight);
                // This is the current bitrate, which an earlier QoS run may already have changed
                // from the configured value.
                para.put("bitrate", session.videoBitrate);
                para.put("fps", session.videoFps);
                // Energy saving is reported as the "main" profile, otherwise as "high".
                para.put("profile", session.energySaving?"main":"high");
                para.put("gopLength", session.gopLengthSeconds);
                para.put("audioEnabled", session.audioEnabled);
                para.put("audioBitrate", session.audioBitrate);
                // Always reported as 2, whatever the recorder uses.
                para.put("audioChannelCount", 2);
                para.put("audioSampleRate", session.audioSampleRate);
                // 1 is Camera.CameraInfo.CAMERA_FACING_FRONT. Any other id is reported as back.
                if (session.cameraId == 1) {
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
                // Both are always reported as false.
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
                // The stop action is sent with an empty JSON object.
                stat.addStopAction(session.rtmpUrl, para);
            }
        } catch (Exception e) {
            Log.d("LiveSession", "StatRestClient exception:" + e.getMessage());
        }

        // Stopping ends adaptive bitrate, so no task runs after the session stops.
        if (session.bitrateTimer != null) {
            session.bitrateTimer.cancel();
            session.bitrateTimer = null;
        }

        if (session.stateListener != null) {
            session.stateListener.onSessionStopped(errno);
        }

    }
}
