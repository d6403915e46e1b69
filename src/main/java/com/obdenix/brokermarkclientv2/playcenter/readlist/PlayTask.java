/*
 * Reads one report aloud with a speech synthesizer built in the constructor, and the report map's
 * "type" chooses the txt, audio or stream branch of play, pause and stop; only the txt branches do
 * any work. Text is spoken either whole (title, author, content and a closing phrase) or, when
 * subsection is set, one subList segment at a time. Each completion callback moves subNowPosition
 * on and speaks the next segment until the last one ends. The public controls and the synthesizer
 * callbacks share isPlay, pasue and subNowPosition, and a ProgressListener set later receives
 * begin, progress and completion events.
 */
package com.obdenix.brokermarkclientv2.playcenter.readlist;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;

import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.SynthesizerListener;
import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 播报任务
 */

public class PlayTask {

    public static final String TXT = "txt";
    public static final String AUDIO = "audio";
    public static final String STREAM = "stream";
    /**
     * True from a successful startSpeaking until stop or the final completion; setSpeechSpeed uses
     * it to decide whether to restart speech.
     */
    private boolean isPlay;
    /**
     * Toggle state for pauseTxt: true after a pause, false after a resume.
     */
    private boolean pasue;
    /**
     * Set by ReadReportListUtil when the content is split; it switches playTxt and onCompleted to
     * segment-by-segment mode.
     */
    private boolean subsection;

    private Map<String, String> map;


    //语音合成对象
    private SpeechSynthesizer mTts;
    // 合成监听器
    private SynthesizerListener mTtsListener;
    private Context mContext;
    private ProgressListener progressListener;
    private List<String> subList = new ArrayList<String>();//播报内容过长，内容分段

    /**
     * Index into subList of the segment being spoken; it is reset to 0 only after the last segment
     * completes.
     */
    private int subNowPosition = 0;

    public PlayTask(Map<String, String> map, Context context) {
        // The listener is created before the synthesizer and relays its events to
        // progressListener, which may still be null, so each relay checks for null first.
        mTtsListener = new SynthesizerListener() {
            @Override
            public void onSpeakBegin() {

                if (progressListener != null) {
                    progressListener.speakBegin();
                }
            }

            @Override
            public void onSpeakPaused() {

            }

            @Override
            public void onSpeakResumed() {

            }

            @Override
            public void onBufferProgress(int percent, int beginxPos,
                                         int endPos, String info) {
                if (progressListener != null) {
                    progressListener.bufferProgress(percent, beginxPos, endPos, info);
                }

            }

            @Override
            public void onSpeakProgress(int percent, int beginPos, int endPos) {
                if (progressListener != null) {
                    progressListener.speakProgress(percent, beginPos, endPos);
                }
            }

            @Override
            public void onCompleted(SpeechError error) {
                // Example with 3 segments: when segments 0 and 1 complete, the second branch runs,
                // moves the index to 1 and then 2, and speaks that segment. When segment 2
                // (size-1) completes, the index resets to 0, isPlay is cleared and completion is
                // reported. The last-segment branch runs only when a listener is set.
                if (progressListener != null && subNowPosition == subList.size() - 1 && isSubsection()) {
                    subNowPosition = 0;
                    isPlay = false;
                    progressListener.speakComplete(error);
                } else if (isSubsection() && subNowPosition != subList.size() - 1
                        && subNowPosition < subList.size()) {
                    subNowPosition++;
                    playTxt();
                }
                // Unsegmented text is spoken as a single utterance, so its first completion ends
                // the task.
                if (progressListener != null && !isSubsection()) {
                    isPlay = false;
                    progressListener.speakComplete(error);
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

            }
        };
        this.map = map;
        this.mContext = context;
        // mTts is still null at this point in the constructor, so the synthesizer is built exactly
        // once per task.
        if (mTts == null) {
            set_mTts();
        }
    }

    public int getSubNowPosition() {
        return subNowPosition;
    }

    public void setSubNowPosition(int subNowPosition) {
        this.subNowPosition = subNowPosition;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isPasue() {
        return pasue;
    }

    public void setPasue(boolean pasue) {
        this.pasue = pasue;
    }

    public void setPlay(boolean play) {
        this.isPlay = play;
    }

    public Map<String, String> getMap() {
        return map;
    }

    public List<String> getSubList() {
        return subList;
    }

    public void setSubList(List<String> subList) {
        this.subList = subList;
    }

    public boolean isSubsection() {
        return subsection;
    }

    public void setSubsection(boolean subsection) {
        this.subsection = subsection;
    }

    /**
     * Registers the speech service with the app context, then creates the synthesizer. Voice,
     * pitch, volume, stream type and speed (the saved ApplicationParams value) are all set as
     * string parameters.
     */
    private void set_mTts() {
        SpeechUtility.createUtility(mContext, "appid=YOUR_IFLYTEK_APPID");
        //创建SpeechSynthesizer对象, 第二个参数：本地合成时传InitListener
        mTts = SpeechSynthesizer.createSynthesizer(mContext, null);
        //合成参数设置
        mTts.setParameter("voice_name", "aisxping");//设置发音人
        mTts.setParameter("speed", ApplicationParams.getSpeakSpeed() + "");//设置语速
        mTts.setParameter("pitch", "50");//设置音调
        mTts.setParameter("volume", "100");//设置音量
        mTts.setParameter("stream_type", "3");
    }


    /**
     * Saves the new speed for the whole app, pauses any speech in progress and applies the speed
     * to this synthesizer. If the task is playing and not paused, it calls play again, which
     * restarts the current segment (or the whole text when unsegmented) from its start at the new
     * speed.
     */
    public void setSpeechSpeed(int speechSpeed) {
        ApplicationParams.setSpeakSpeed(speechSpeed);
        if (mTts != null && mTts.isSpeaking()) {
            mTts.pauseSpeaking();
        }
        if (mTts != null) {
            mTts.setParameter("speed", speechSpeed + "");
        }
        if (isPlay && !pasue) {
            play();
        }
    }

    public void play() {
        if (map != null) {
            // A type that matches none of the three constants does nothing.
            if (Tool.instance().getString(map.get("type")).equals(TXT)) {
                playTxt();
            } else if (Tool.instance().getString(map.get("type")).equals(AUDIO)) {
                playAudio();
            } else if (Tool.instance().getString(map.get("type")).equals(STREAM)) {
                playStream();
            }
        }
    }

    public void pause() {
        if (map != null) {
            if (Tool.instance().getString(map.get("type")).equals(TXT)) {
                pauseTxt();
            } else if (Tool.instance().getString(map.get("type")).equals(AUDIO)) {
                pauseAudio();
            } else if (Tool.instance().getString(map.get("type")).equals(STREAM)) {
                pauseStream();
            }
        }
    }

    public void stop() {
        if (map != null) {
            if (Tool.instance().getString(map.get("type")).equals(TXT)) {
                stopTxt();
            } else if (Tool.instance().getString(map.get("type")).equals(AUDIO)) {
                stopAudio();
            } else if (Tool.instance().getString(map.get("type")).equals(STREAM)) {
                stopStream();
            }
        }
    }

    private void playTxt() {
        String str = "";
        // The title and author are added only for the first segment and the closing phrase only
        // after the last one. Played in order, the segments therefore speak the same text as whole
        // playback.
        if (isSubsection()) {
            if (subNowPosition == 0) {
                str = str + Html.fromHtml(Tool.instance().getString(map.get("title"))) + Tool.instance().getString(map.get("author"));
            }
            str = str + subList.get(subNowPosition);
            if(subNowPosition == subList.size()-1){
                str = str + ",本篇报告已读完，下一篇报告";
            }
        } else {
            str = str + Html.fromHtml(Tool.instance().getString(map.get("title"))) + Tool.instance().getString(map.get("author"));
            str = str + Tool.instance().getString(map.get("content"));
            str = str + ",本篇报告已读完，下一篇报告";
        }

        // isPlay is set only after startSpeaking returns without throwing; an exception is printed
        // and leaves the task marked as not playing.
        try {
            speakWords(str);
            isPlay = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPlay = false;
        }
    }

    private void speakWords(String str) {
        mTts.startSpeaking(str, mTtsListener);
    }

    private void playAudio() {
    }

    private void playStream() {
    }

    /**
     * Acts as a toggle: a paused task is resumed and anything else is paused, so calling pause
     * twice resumes playback.
     */
    private void pauseTxt() {
        if (pasue) {
            // resumeSpeaking is requested only while the synthesizer reports that it is speaking;
            // the paused flag is cleared either way.
            if(mTts.isSpeaking()){
                mTts.resumeSpeaking();
            }
            pasue = false;
        } else {
            mTts.pauseSpeaking();
            pasue = true;
        }
    }

    private void pauseAudio() {
    }

    private void pauseStream() {
    }

    /**
     * Clears isPlay first, then calls stopSpeaking only while the synthesizer is speaking;
     * subNowPosition is left as it was.
     */
    private void stopTxt() {
        isPlay = false;
        //停止播放任务
        if (mTts != null && mTts.isSpeaking()) {
            mTts.stopSpeaking();
        }
    }

    private void stopAudio() {
    }

    private void stopStream() {
    }

    public void setProgressListener(ProgressListener listener) {
        progressListener = listener;
    }

    /**
     * Receives the synthesizer events relayed by mTtsListener; when a listener is set,
     * speakComplete fires after the final segment or after the single unsegmented utterance.
     */
    public interface ProgressListener {
        void speakBegin();

        void bufferProgress(int percent, int beginPos, int endPos, String info);

        void speakProgress(int percent, int beginPos, int endPos);

        void speakComplete(SpeechError error);
    }


}
