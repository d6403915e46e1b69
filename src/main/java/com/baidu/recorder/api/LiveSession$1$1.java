package com.baidu.recorder.api;

import android.content.Context;
import android.util.Log;

import com.baidu.recorder.stat.StatRestClient;

import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Adaptive bitrate task, run once a second. It compares estimated bandwidth with the actual output
 * rate over a window and then lowers or raises videoBitrate.
 */
class LiveSession$1$1 extends TimerTask {
    final LiveSession$1 owner;
    private int sampleCount = 0;
    private double bitrateSum = 0;
    private double secondarySum = 0;

    LiveSession$1$1(LiveSession$1 owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The task cancels its own timer once QoS is off. Cancelling from inside a running
        // TimerTask is permitted.
        if (!owner.session.qosEnabled) {
            if (owner.session.bitrateTimer != null) {
                owner.session.bitrateTimer.cancel();
                owner.session.bitrateTimer = null;
            }

        } else if (!owner.session.videoEnabled) {
            // While video is off, the partial window is dropped so older samples are not mixed
            // with new ones.
            sampleCount = 0;
            bitrateSum = 0;
            secondarySum = 0;
        } else {
            double bps = owner.session.getEstimatedBandwidthKbps();
            double outBps = owner.session.getCurrentBitrateKbps();
            // Readings of 0 or below are skipped and do not count toward the window.
            if (bps > 0 && outBps > 0) {
                ++this.sampleCount;
                this.bitrateSum += bps;
                this.secondarySum += outBps;
                // The window closes after qosSensitivity + 1 samples. The default of 5 gives 6
                // samples, about 6 seconds.
                if (this.sampleCount > owner.session.qosSensitivity) {
                    double avgBps = this.bitrateSum / (double)this.sampleCount;
                    double avgOutBps = this.secondarySum / (double)this.sampleCount;
                    // Example: bandwidth 600 kbps against output 1000 kbps gives -0.4, which
                    // halves the rate. Bandwidth 950 against 1000 gives -0.05, which raises it.
                    // From -0.3 to -0.1 inclusive the rate is held.
                    double ratio = (avgBps - avgOutBps) / avgOutBps;
                    this.bitrateSum = 0;
                    this.secondarySum = 0;
                    this.sampleCount = 0;
                    double update = -1;
                    int start = owner.session.videoBitrate;
                    if (ratio < -0.3D) {
                        // Example: 1,024,000 bps becomes 512,000, but never drops below
                        // minVideoBitrate.
                        update = Math.max((double)owner.session.videoBitrate * 0.5D, (double)owner.session.minVideoBitrate);
                    } else if (ratio > -0.1D) {
                        // Example: 1,024,000 × 1.1 = 1,126,400, capped at maxVideoBitrate. With
                        // the default maximum the rate stays unchanged.
                        update = Math.min((double)owner.session.videoBitrate * 1.1D, (double)owner.session.maxVideoBitrate);
                    }

                    if (update > 0 && update != (double)owner.session.videoBitrate) {
                        owner.session.videoBitrate = (int)update;
                        Log.d("LiveSession", "timer current mVideoBitrate=" + owner.session.videoBitrate);
                        // Converted to kbps by integer division: 512,000 becomes 512.
                        owner.session.applyBitrate(owner.session.videoBitrate / 1000);
                    }

                    // Reported only when the rate actually changed in this window.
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
                            // Level 1 means the rate was raised, and level 2 means it was lowered.
                            int level = 1;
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
