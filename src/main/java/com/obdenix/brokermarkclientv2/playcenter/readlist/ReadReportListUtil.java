/*
 * Holds one shared list of PlayTasks, created on first use by instance(), and the id of the report
 * being played. Reports are added either as maps, which become PlayTasks, or as tasks that are
 * already built. A map whose content is longer than 1000 characters is split into 1000-character
 * segments. In both cases an entry whose "id" is already in the list is ignored, and every lookup
 * compares ids through Tool.getString on each task's map.
 */
package com.obdenix.brokermarkclientv2.playcenter.readlist;

import android.content.Context;

import com.obdenix.brokermarkclientv2.utils.Tool;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ReadReportListUtil {
    /**
     * Created on the first instance() call, with no locking around the null check.
     */
    private static ReadReportListUtil readReportList;
    private List<PlayTask> listTask = new ArrayList<PlayTask>();
    private String playId = "";

    public String getPlayId() {
        return playId;
    }

    public void setPlayId(String playId) {
        this.playId = playId;
    }

    public static ReadReportListUtil instance() {
        if (readReportList == null) {
            readReportList = new ReadReportListUtil();
        }
        return readReportList;
    }

    public void addReportToList(Map<String, String> map, Context context) {
        if (listTask != null) {
            // Duplicate ids are dropped without notice; a new task is segmented before it joins
            // the list, so its subList is complete before any playback.
            if (!isExist(map)) {
                PlayTask playTask = new PlayTask(map, context);
                TooLongSub(map, playTask);
                listTask.add(playTask);
            }
        }
    }

    // 内容超过1000字时按1000字分段播报
    private void TooLongSub(Map<String, String> map, PlayTask playTask) {
        // Example: 2500 characters gives num = 3, with segments 0-1000, 1000-2000 and 2000-2500,
        // and the last segment ends at length. Content of 1000 characters or fewer leaves the task
        // unsegmented.
        String str1 = Tool.instance().getString(map.get("content"));
        int length = Tool.instance().getString(map.get("content")).length();
        if (length > 1000) {
            playTask.setSubsection(true);
            int num = (length/1000)+1;
            for(int i = 0;i<num;i++){
                String ss= "";
                if(i == num -1){
                    try {
                        ss =str1.substring(i*1000,length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    ss =str1.substring(i*1000,i*1000+1000);
                }
                playTask.getSubList().add(ss);
            }
        }
    }

    /**
     * Adds a task that is already built, without segmenting it, and skips it if its id is already
     * in the list.
     */
    public void addReportTaskToList(PlayTask task) {
        if (listTask != null) {
            if (!isTaskExist(task)) {
                listTask.add(task);
            }
        }
    }

    public boolean isExist(Map<String, String> map) {
        boolean is = false;
        if (listTask != null) {
            // The loop visits every entry and does not stop at a match; the result only tells
            // whether some id matches.
            for (int i = 0; i < listTask.size(); i++) {
                String id = Tool.instance().getString(listTask.get(i).getMap().get("id"));
                String ff = Tool.instance().getString(map.get("id"));
                if (id.equals(ff)) {
                    is = true;
                }
            }
        }
        return is;
    }

    public boolean isTaskExist(PlayTask task) {
        boolean is = false;
        if (listTask != null) {
            for (int i = 0; i < listTask.size(); i++) {
                String id = Tool.instance().getString(listTask.get(i).getMap().get("id"));
                String ff = Tool.instance().getString(task.getMap().get("id"));
                if (id.equals(ff)) {
                    is = true;
                }
            }
        }
        return is;
    }

    /**
     * Returns the listed task with the same id, the last one if several match, or null when none
     * does.
     */
    public PlayTask getExistTask(Map<String, String> map) {
        PlayTask task = null;
        if (listTask != null) {
            for (int i = 0; i < listTask.size(); i++) {
                String id = Tool.instance().getString(listTask.get(i).getMap().get("id"));
                String ff = Tool.instance().getString(map.get("id"));
                if (id.equals(ff)) {
                    task = listTask.get(i);
                }
            }
        }
        return task;
    }

    /**
     * Returns the list field itself, so any change a caller makes also changes the shared list.
     */
    public List<PlayTask> getListTask() {

        return listTask;
    }
}
