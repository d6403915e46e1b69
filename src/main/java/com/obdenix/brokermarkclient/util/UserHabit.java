/*
 * Keeps the logged-in user's info, contact data and a start-up notice flag in static fields,
 * persisted through SharePreferenceUtil. UserInfo and UserContact are stored as serialized objects
 * under the SHARE_OBJECT and SHARE_OBJECT_CONTACT keys. showToast is an int under "SHOWTOAST" in
 * the user-habit file. The getters use MyApplication's context, so the application instance must
 * exist before they are called.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;

import com.obdenix.brokermarkclient.MyApplication;
import com.obdenix.brokermarkclient.util.bean.user.UserContact;
import com.obdenix.brokermarkclient.util.bean.user.UserIcon;
import com.obdenix.brokermarkclient.util.bean.user.UserInfo;
import com.fenlerel.common.utils.FileUtils;

/**
 * @Description 这里的静态类保存用户的信息、联系方式和开机弹框设置，持久化到SharedPreferences
 */
public class UserHabit {

	public static final int DETAILED_READ_MODE = 0;
	public static final int SIMPLE_READ_MODE = 1;

	/**
	 * Each path is computed once at class load by appending a fixed file name to the FileUtils
	 * image cache path.
	 */
	public static final String HEADIMAGE_PATH = new FileUtils().getImageCachePath()
			+ "head.jpeg";
	public static final String LOGO_HEADIMAGE_PATH = new FileUtils()
			.getImageCachePath() + "logoHead.jpeg";
	public static final String BUSINISS_CARD_PATH = new FileUtils()
			.getImageCachePath() + "businissCard.jpeg";

	public static UserIcon userIcon = null;
	/** 主账号的详细信息 */
	private static UserInfo hostUserInfo;
	/**
	 * Starts as an empty UserContact, but getHostUserContact replaces it with whatever readOAuth
	 * returns, which is null when nothing readable is stored.
	 */
	public static UserContact hostUserContact = new UserContact();


	public static void setHostUserInfo(Context context, UserInfo hostUserInfo) {
		UserHabit.hostUserInfo = hostUserInfo;
		SharePreferenceUtil.saveOAuth(context, hostUserInfo,
				SharePreferenceUtil.SHARE_OBJECT);
	}

	public static UserContact getHostUserContact() {
		// Reads from preferences on every call, unlike getHostUserInfo, which caches.
		hostUserContact = (UserContact) SharePreferenceUtil.readOAuth(
				MyApplication.getInstance().getContext(),
				SharePreferenceUtil.SHARE_OBJECT_CONTACT);
		return hostUserContact;
	}

	public static void setHostUserContact(UserContact hostUserContact) {
		// A null argument is ignored, which is why clearAll writes its null through saveOAuth
		// directly.
		if (hostUserContact != null) {
			UserHabit.hostUserContact = hostUserContact;
			SharePreferenceUtil.saveOAuth(
					MyApplication.getInstance().getContext(), UserHabit.hostUserContact,
					SharePreferenceUtil.SHARE_OBJECT_CONTACT);
		}
	}

	public static UserInfo getHostUserInfo() {
		// Loads only while the field is null. When the stored value is itself null, as after
		// clearAll, every call reads preferences again.
		if (UserHabit.hostUserInfo == null) {
			UserHabit.hostUserInfo = (UserInfo) SharePreferenceUtil
					.readOAuth(MyApplication.getInstance().getContext(),
							SharePreferenceUtil.SHARE_OBJECT);

		}
		return hostUserInfo;
	}
    //开机弹框通知的标志，-1表示尚未从SharedPreferences读取
	private static int showToast = -1;
	public static int getShowToast(){
        // -1 marks "not yet read". A missing entry reads as 0 from getInt, so after the first call
        // the cached value is never -1 again.
        if (showToast == -1){ //为了减少从SharedPreference中读取数据显示地增加一个全局变量
            showToast = SharePreferenceUtil.getInt(MyApplication.getInstance().getContext(),SharePreferenceUtil.SHARE_USER_HABIT, "SHOWTOAST");
        }
		return showToast;
	}

	public static void setShowToast(int showToast) {
		UserHabit.showToast = showToast;
		// Updates the cache and the stored value together, so later getShowToast calls need no
		// read.
		SharePreferenceUtil.saveInt(MyApplication.getInstance().getContext(),SharePreferenceUtil.SHARE_USER_HABIT, "SHOWTOAST",showToast);
	}


    //当用户退出登录时的操作
    public static void clearAll(){
        // Passing null stores a serialized null, so getHostUserInfo afterwards returns null. The
        // contact field is reset to an empty object while its stored copy becomes null.
        UserHabit.setHostUserInfo(MyApplication.getInstance().getContext(), null);
        UserHabit.hostUserContact = new UserContact();
        SharePreferenceUtil.saveOAuth(MyApplication.getInstance().getContext(), null,
                SharePreferenceUtil.SHARE_OBJECT_CONTACT);
    }

}
