/*
 * Keeps app-wide state in public static fields that any code can read or replace directly. That
 * state covers the signed-in user and view entry, device and screen values, code strings for help
 * views and search lists, and lists of maps filled elsewhere. Getters and setters exist for the
 * user and the view entry, but those fields are public as well. clearCache resets only the
 * user-related part; the rank lists, macroscopic and road show lists, account and screen values
 * survive it.
 */
package com.obdenix.brokermarkclientv2.utils;

import com.obdenix.brokermarkclient.data.model.demand.entity.UserInfo;
import com.obdenix.brokermarkclient.data.model.demand.entity.ViewEntryInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局缓存
 */
public class GlobalCache {
    // 当前用户信息
    public static UserInfo currentUser = null;
    public static ViewEntryInfo viewEntryInfo = null;
    // 图片大小上限
    public static int maxPic = 130;
    // 当前设备Id
    public static String CurrentDeviceId = "";

    // 屏幕宽度
    public static int screenWidth = 1280;
    // 屏幕高度
    public static int screenHeight = 720;
   // 图片的高度
    public static int heigh = 0;

    public static boolean isManager = false;
    //帮助标识码
    public static String HELPVIEW = "0";
    /**
     * The view codes share the values "1", "2" and "3" with the search codes below, so a code only
     * identifies something together with the group it is compared against.
     */
    public static String VERSIONVIEW = "1";
    public static String FEATURES = "2";
    public static String BUYER ="3";
    public static String SEARCHSTOCK ="1";
    public static String LISTSFUNDEARCH ="2";
    public static String LISTSBROKEEARCH ="3";
    public static String LISTSBROKEEARCH_S ="4";

    // 机构排名
    public static List<Map<Integer, Object>> listInvestrank = new ArrayList<Map<Integer, Object>>();
    // 行业排名
    public static List<Map<Integer, Object>> listIndustryrank = new ArrayList<Map<Integer, Object>>();
    // 机构排行日期地区
    public static List<Map<Integer, Object>> listDateitem = new ArrayList<Map<Integer, Object>>();

    // 宏观类型集合
    public static List<Map<String, Object>> listMacroscopicItem = new ArrayList<Map<String, Object>>();
    // 路演类型集合
    public static List<Map<String, Object>> roadShowType = new ArrayList<Map<String, Object>>();

    //  自选股开放集合
    public static List<Map<String, Object>> selfOpenInfo = new ArrayList<Map<String, Object>>();
    // 用户开放的openId集合
    public static List<Map<String, Object>> userOpenList = new ArrayList<Map<String, Object>>();
    public static Map<String, Object> userAuth = new HashMap<String, Object>();

    // 最近一次登录的用户名
    public static String account = "";
    public static String Lasttimesearch = "";
    // 临时初始msgid
    public static int tempMsgId = 1;

    /** Takes the next temporary msgid, a negative number, safely from several threads at once. */
    public static synchronized int nextTempMsgId() {
        // With tempMsgId at its initial 1, the first call returns -2 and the next -3; the field
        // itself keeps growing while callers get its negation.
        return -(++tempMsgId);
    }

    /**
     * Buffer for getOpenIdsStr. It is rebuilt from userOpenList on every call.
     */
    private static String stringBuffer = "";

    /**
     * 设置当前用户
     */
    public static void setCurrentUser(UserInfo currentUser) {
        GlobalCache.currentUser = currentUser;
    }
    public static void setViewEntryInfo(ViewEntryInfo viewEntryInfo) {
        GlobalCache.viewEntryInfo = viewEntryInfo;
    }

    /**
     * 获取当前用户
     *
     * @return 当前用户对象
     */
    public static UserInfo getCurrentUser() {
        // Both branches return the field unchanged, so null comes back when no user has been set
        // or after clearCache.
        if (currentUser == null) {
            return null;
        } else {
            return currentUser;
        }
    }
    /**
     * 获取当前viewEntryInfo
     *
     * @return 当前viewEntryInfo对象
     */
    public static ViewEntryInfo getViewEntryInfo(){
        if (viewEntryInfo == null) {
            return null;
        } else {
            return viewEntryInfo;
        }
    }

    /**
     * Clears the collections in place rather than replacing them, so any code holding references
     * to these lists sees them emptied.
     */
    public static void clearCache(){
        GlobalCache.setCurrentUser(null);
        GlobalCache.setViewEntryInfo(null);
        GlobalCache.userAuth.clear();
        GlobalCache.userOpenList.clear();
        GlobalCache.selfOpenInfo.clear();
        GlobalCache.listDateitem.clear();
    }

    // 判断当前是否已经存在该openid
    public static boolean isExistOpenid(String openid) {
        boolean isExist = false;
        for (Map<String, Object> map : userOpenList) {
            // openid must be non-null because equals is called on it; the loop stops at the first
            // match, and an empty list gives false.
            if (openid.equals(Tool.instance().getString(map.get("openId")))) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }

    // 获取openId字符串
    public static String getOpenIdsStr() {
        stringBuffer = "";
        // The buffer was just reset, so this check passes whenever userOpenList is non-null.
        if (userOpenList != null && (stringBuffer == null || stringBuffer.equals(""))) {
            for (int i = 0; i < userOpenList.size(); i++) {
                // Joins the values with commas and no trailing comma, so openIds a and b give
                // "a,b"; a null openId appends the text null.
                stringBuffer += userOpenList.get(i).get("openId");
                if (i != userOpenList.size() - 1) {
                    stringBuffer += ",";
                }
            }
        }

        return stringBuffer;
    }
}
