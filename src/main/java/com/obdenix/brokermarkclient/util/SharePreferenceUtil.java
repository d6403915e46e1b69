/*
 * Static helpers that persist small values in Android SharedPreferences files. Each method opens a
 * named preferences file in MODE_PRIVATE, puts or gets one entry, and writes with a synchronous
 * commit(). The constants pair a file name (most ending in _TAG) with keys inside that file,
 * grouping login data, user habits, cached JSON, session values, push settings and the first-run
 * flag. Objects and bitmaps are stored as Base64 text: objects through Java serialization, bitmaps
 * after JPEG or PNG compression. Getters return a fixed default when a key is missing, so callers
 * cannot tell a missing entry from a stored default.
 */
package com.obdenix.brokermarkclient.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import com.obdenix.brokermarkclient.data.common.ApplicationParams;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.codec.binary.Base64;

/**
 * 说明 ：SharedPreferences 工具类 用于保存用户登录帐号，自动登录……
 */
public class SharePreferenceUtil {
    /**
     * Name of the preferences file for login data; the username, password, auto-login and
     * connect-status keys below are entries inside it.
     */
    public static String SHARE_LOGIN_TAG = "MAP_SHARE_LOGIN_TAG";
    public static String SHARE_LOGIN_USERNAME = "MAP_LOGIN_USERNAME";
    public static String SHARE_LOGIN_PASSWORD = "MAP_LOGIN_PASSWORD";
    public static String SHARE_LOGIN_AUTOLOGIN = "MAP_LOGIN_AUTO";
    public static String SHARE_LOGIN_CONNECT_STATUS = "CONNECT_STATUS";
    public static String SHARE_LOGIN_CONNECT_INT = "CONNECT_TAG";
    /**
     * Name of the user-habit file; besides the keys below, UserHabit also stores its "SHOWTOAST"
     * int here through getInt and saveInt.
     */
    public static String SHARE_USER_HABIT = "MAP_USER_HABIT";
    public static String SHARE_USER_HABIT_READMODE = "MAP_READMODE";
    public static String SHARE_USER_HABIT_BOOL = "MAP_BOOL";
    public static String SHARE_USER_HABIT_PUSH_ENABLE = "MAP_PUSH";
    public static String SHARE_USER_HABIT_SEND_IMAGE_SIZE = "MAP_IMAGESIZE";
    /**
     * Name of the JSON cache file holding the main list, subscription, stock, user-right, industry
     * and column strings.
     */
    public static String SHARE_JSON_CACHE_TAG = "JSON_CACHE";
    public static String SHARE_JSON_MAINLIST = "JSON_MAINLIST";
    public static String SHARE_JSON_MYSUBSCRIBE = "JSON_MYSUBSCRIBELIST";
    public static String SHARE_JSON_MYSTOCK = "JSON_MYSTOCKLIST";
    public static String SHARE_JSON_USERRIGHT = "JSON_USERRIGHT";//权限
    public static String SHARE_JSON_INDUSTRY = "JSON_INDUSTRY";//行业
    public static String SHARE_JSON_COLUMN = "JSON_COLUMN";//栏目
    public static String SHARE_JSON_PREFIXLIST = "prefixlist";//记录uniqueStockPrefix
    public static String SHARE_ISFIRSTRUN_TAG = "ISFIRSTRUN_TAG";
    public static String SHARE_ISFIRSTRUN = "ISFIRSTRUN";
    //我的用户头像信息
    public static final String USER_ICON_OBJECT = "usericon";

    /**
     * Private file and key pairs, used only by the push, session and key methods of this class.
     */
    private static String SHARE_HW_PUSH_FLAG_TAG = "HW_PUSH_FLAG_TAG";
    private static String SHARE_HW_PUSH_FLAG = "HW_PUSH_FLAG";

    private static String SHARE_USE_HW_PUSH_TAG = "USE_HW_PUSH_TAG";
    private static String SHARE_USE_HW_PUSH = "USE_HW_PUSH";


    private static String SHARE_JSESSIONID_TAG = "JSESSIONID_TAG";
    private static String SHARE_JSESSIONID = "JSESSIONID";//保存JSESSIONID

    private static String SHARE_PUSH_TOKEN = "PUSH_TOKEN";
    private static String SHARE_PUSH_TOKEN_TAG = "PUSH_TOKEN_TAG";

    private static String SHARE_JSESSIONKEY_TAG = "JSESSIONKEY_TAG";
    private static String SHARE_JSESSIONKEY = "JSESSIONKEY";

    private static final String SHARE_SERVER_KEY = "server_key";
    private static final String SHARE_SERVER_KEY_TAG = "server_key_tag";

    /**
     * 保存地用户登录信息
     *
     * @param context
     * @param isSaveEmail
     * @param email
     * @param isSavePassword
     * @param password
     * @param isAutoLogin
     */
    public static void saveSharePreferences(Context context, boolean isSaveEmail, String email,
                                            boolean isSavePassword, String password, boolean isAutoLogin) {
        // Each put runs in its own edit and commit, so this makes up to three separate writes. A
        // false save flag leaves any earlier username or password in place rather than clearing
        // it. The auto-login flag is written on every call.
        SharedPreferences share = context.getSharedPreferences(SHARE_LOGIN_TAG,
                Context.MODE_PRIVATE);
        if (isSaveEmail) {
            share.edit().putString(SHARE_LOGIN_USERNAME, email).commit();
        }
        if (isSavePassword) {
            share.edit().putString(SHARE_LOGIN_PASSWORD, password).commit();
        }
        share.edit().putBoolean(SHARE_LOGIN_AUTOLOGIN, isAutoLogin).commit();
    }

    public static void saveLoginConnectStaus(Context context, boolean isConnect) {
        SharedPreferences share = context.getSharedPreferences(SHARE_LOGIN_TAG,
                Context.MODE_PRIVATE);
        share.edit().putBoolean(SHARE_LOGIN_CONNECT_STATUS, isConnect).commit();
    }

    /**
     * Generic string writer: tag names the file and key names the entry. Per the
     * SharedPreferences.Editor contract, a null value removes the entry.
     */
    public static void saveString(Context context, String tag, String key, String vaule) {
        SharedPreferences share = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        share.edit().putString(key, vaule).commit();
    }

    public static String getString(Context context, String tag, String key) {
        SharedPreferences share = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Returns "" for a missing key.
        return share.getString(key, "");
    }

    public static void saveInt(Context context, String tag, String key, int vaule) {
        SharedPreferences share = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        share.edit().putInt(key, vaule).commit();
    }

    public static int getInt(Context context, String tag, String key) {
        SharedPreferences share = context.getSharedPreferences(tag, Context.MODE_PRIVATE);
        // Returns 0 for a missing key. UserHabit.getShowToast relies on this, so a never-saved
        // flag reads as 0.
        return share.getInt(key, 0);
    }

    /**
     * 清除登录信息
     */
    public static void clearSharePreferences(Context context) {
        // Overwrites the entries with "" and false instead of removing them. getLoginInfo then
        // returns "" for both fields, the same as when nothing was ever saved.
        SharedPreferences share = context.getSharedPreferences(SHARE_LOGIN_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_LOGIN_USERNAME, "").commit();
        share.edit().putString(SHARE_LOGIN_PASSWORD, "").commit();
        share.edit().putBoolean(SHARE_LOGIN_AUTOLOGIN, false).commit();
    }

    /**
     * 设置不自动登录
     */
    public static void cancelAutoLogin(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_LOGIN_TAG,
                Context.MODE_PRIVATE);
        // Clears only the auto-login flag; the stored username and password stay.
        share.edit().putBoolean(SHARE_LOGIN_AUTOLOGIN, false).commit();
    }

    /**
     * 保存阅读模式
     */
    public static void saveReadMode(Context context, int readmode) {
        SharedPreferences share = context.getSharedPreferences(SHARE_USER_HABIT,
                Context.MODE_PRIVATE);
        // No dedicated getter exists. Reading getInt(context, SHARE_USER_HABIT,
        // SHARE_USER_HABIT_READMODE) yields 0, which is UserHabit.DETAILED_READ_MODE, until 1
        // (SIMPLE_READ_MODE) is saved.
        share.edit().putInt(SHARE_USER_HABIT_READMODE, readmode).commit();
    }

    /**
     * @param context
     * @param size
     * @Description 保存提交图片的大小
     */
    public static void saveSendImageSize(Context context, int size) {
        SharedPreferences share = context.getSharedPreferences(SHARE_USER_HABIT,
                Context.MODE_PRIVATE);
        share.edit().putInt(SHARE_USER_HABIT_SEND_IMAGE_SIZE, size).commit();
    }

    /**
     * @param context
     * @param enable
     * @Description 保存是否可以接收推送的开关
     */
    public static void savePushEnable(Context context, boolean enable) {
        SharedPreferences share = context.getSharedPreferences(SHARE_USER_HABIT,
                Context.MODE_PRIVATE);
        share.edit().putBoolean(SHARE_USER_HABIT_PUSH_ENABLE, enable).commit();
    }

    public static boolean getPushEnable(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_USER_HABIT,
                Context.MODE_PRIVATE);
        // Defaults to false, so push reads as off until savePushEnable(true) has been called.
        return share.getBoolean(SHARE_USER_HABIT_PUSH_ENABLE, false);
    }

    /**
     * @param context
     * @param jsonStr
     * @Description 保存登录过程中返回的权限json字符串
     */
    public static void saveUserRight(Context context, String jsonStr) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_JSON_USERRIGHT, jsonStr).commit();
    }

    public static String getUserRight(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        return share.getString(SHARE_JSON_USERRIGHT, "");
    }

    /**
     * @param context
     * @param jsessionid
     */
    public static void saveJsessionid(Context context, String jsessionid) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSESSIONID_TAG, Context.MODE_PRIVATE);
        // The value is persisted first and then copied into ApplicationParams, so the in-memory
        // session id matches the stored one without a further read.
        share.edit().putString(SHARE_JSESSIONID, jsessionid).commit();
        ApplicationParams.setSessionid(jsessionid);
    }

    public static String getJsessionid(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSESSIONID_TAG,
                Context.MODE_PRIVATE);
        // Reads only from preferences and does not update ApplicationParams.
        return share.getString(SHARE_JSESSIONID,"");
    }

    /**
     * @param context
     * @param flag 表示是否成功得到过Token
     */
    public static void saveHwFlag(Context context, boolean flag){
        SharedPreferences share = context.getSharedPreferences(SHARE_HW_PUSH_FLAG_TAG,
                Context.MODE_PRIVATE);
        share.edit().putBoolean(SHARE_HW_PUSH_FLAG, flag).commit();
    }
    public static boolean getHwFlag(Context context){
        SharedPreferences share = context.getSharedPreferences(SHARE_HW_PUSH_FLAG_TAG,
                Context.MODE_PRIVATE);
        // Defaults to false until saveHwFlag(true) is stored.
        return share.getBoolean(SHARE_HW_PUSH_FLAG,false);
    }

    /**
     * 是否使用华为推送
     */
    public static boolean getUseHwPush(Context context){
        SharedPreferences share = context.getSharedPreferences(SHARE_USE_HW_PUSH_TAG,
                Context.MODE_PRIVATE);
        // Defaults to true, unlike getHwFlag, so this reads as enabled until saveUseHwPush(false)
        // is stored.
        return share.getBoolean(SHARE_USE_HW_PUSH,true);
    }
    public static void saveUseHwPush(Context context,boolean flag){
        SharedPreferences share = context.getSharedPreferences(SHARE_USE_HW_PUSH_TAG,
                Context.MODE_PRIVATE);
         share.edit().putBoolean(SHARE_USE_HW_PUSH, flag).commit();
    }

    public static void savePushToken(Context context,String token){
        SharedPreferences share = context.getSharedPreferences(SHARE_PUSH_TOKEN_TAG, Context.MODE_PRIVATE);
        share.edit().putString(SHARE_PUSH_TOKEN,token).commit();
    }
    public static String getPushToken(Context context){
        SharedPreferences share = context.getSharedPreferences(SHARE_PUSH_TOKEN_TAG,
                Context.MODE_PRIVATE);
        return share.getString(SHARE_PUSH_TOKEN,"");
    }

    public static void saveJsessionKey(Context context,String jsessionKey){
        SharedPreferences share = context.getSharedPreferences(SHARE_JSESSIONKEY_TAG, Context.MODE_PRIVATE);
        // Same order as saveJsessionid: persist first, then set the in-memory secret key in
        // ApplicationParams.
        share.edit().putString(SHARE_JSESSIONKEY,jsessionKey).commit();
        ApplicationParams.setSecretKey(jsessionKey);
    }
    public static String getJsessionKey(Context context){
        SharedPreferences share = context.getSharedPreferences(SHARE_JSESSIONKEY_TAG,
                Context.MODE_PRIVATE);
        return share.getString(SHARE_JSESSIONKEY,"");
    }

    /**
     * @param context
     * @param jsonStr
     */
    public static void saveIndustry(Context context, String jsonStr) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_JSON_INDUSTRY, jsonStr).commit();
    }

    public static String getIndustry(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        return share.getString(SHARE_JSON_INDUSTRY, "");
    }
    /**
     * @param context
     * @param jsonStr
     */
    public static void saveColumn(Context context, String jsonStr) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_JSON_COLUMN, jsonStr).commit();
    }

    public static String getColumn(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        return share.getString(SHARE_JSON_COLUMN, "");
    }
    /**
     * @Description 保存请求下来的整个Json
     * @param context
     * @param jsonStr
     */
    public static void saveLastMainListJson(Context context, String jsonStr) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        // No getter for the three list caches exists in this class. getData(context,
        // SHARE_JSON_CACHE_TAG, SHARE_JSON_MAINLIST) reads this one back.
        share.edit().putString(SHARE_JSON_MAINLIST, jsonStr).commit();
    }

    /**
     * @Description 保存我订阅的请求下来的数据
     * @param context
     * @param jsonStr
     */
    public static void saveLastMySubstribesListJson(Context context, String jsonStr) {
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_JSON_MYSUBSCRIBE, jsonStr).commit();
    }
    /**
     *
     * @Description 保存我自选股的数据
     */
    public static void saveLastMyStockListJson(Context context, String jsonStr){
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        share.edit().putString(SHARE_JSON_MYSTOCK, jsonStr).commit();
    }

    /**
     * 获取用户登录信息
     *
     * @param context
     * @return
     */
    public static Map<String, String> getLoginInfo(Context context) {
        // Builds a new map on each call with the fixed keys "email" and "password". Both values
        // are "" when never saved or after clearSharePreferences. The auto-login flag is not
        // included.
        SharedPreferences share = context.getSharedPreferences(SHARE_LOGIN_TAG,
                Context.MODE_PRIVATE);
        String email = share.getString(SHARE_LOGIN_USERNAME, "");
        String password = share.getString(SHARE_LOGIN_PASSWORD, "");
        Map<String, String> loginInfo = new HashMap<String, String>();
        loginInfo.put("email", email);
        loginInfo.put("password", password);
        return loginInfo;
    }

    // 用于保留某个true或false 到Key值
    public static void save_Boolean(Context context, boolean bool, String Key) {
        // Uses Key as both the file name and the entry name, so every flag lives in its own
        // preferences file. get_Boolean must be given the same Key.
        SharedPreferences share = context.getSharedPreferences(Key, Context.MODE_PRIVATE);
        share.edit().putBoolean(Key, bool).commit();
    }

    // 用于获取某个Key值对应的true和false
    public static boolean get_Boolean(Context context, String Key) {
        SharedPreferences share = context.getSharedPreferences(Key, Context.MODE_PRIVATE);
        // Returns false when the flag was never saved.
        return share.getBoolean(Key, false);
    }

    /**
     * @Description 保存是否第一次开启某个界面
     * @param context
     * @param isFirst
     */
    public static void saveFirstRun(Context context, boolean isFirst) {
        SharedPreferences share = context.getSharedPreferences(SHARE_ISFIRSTRUN_TAG,
                Context.MODE_PRIVATE);
        share.edit().putBoolean(SHARE_ISFIRSTRUN, isFirst).commit();
    }

    /**
     * @Description 获取是否第一次开启某个界面
     * @param context
     * @return
     */
    public static boolean getIsFirstRun(Context context) {
        SharedPreferences share = context.getSharedPreferences(SHARE_ISFIRSTRUN_TAG,
                Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install reports a first run until saveFirstRun(false) is
        // stored.
        return share.getBoolean(SHARE_ISFIRSTRUN, true);
    }

    /**
     * @Description 清除所有json缓存数据
     * @param context
     */
    public static void clearAllJson(Context context){
        SharedPreferences share = context.getSharedPreferences(SHARE_JSON_CACHE_TAG,
                Context.MODE_PRIVATE);
        // Blanks only the three list caches. User right, industry and column JSON in the same file
        // are kept, and the cleared entries read back as "" rather than being removed.
        share.edit().putString(SHARE_JSON_MAINLIST, "").commit();
        share.edit().putString(SHARE_JSON_MYSUBSCRIBE, "").commit();
        share.edit().putString(SHARE_JSON_MYSTOCK, "").commit();
    }

    /**
     * 保存任意数据
     *
     * @param context
     */
    public static void saveData(Context context, String jsonStr, String tag_share, String key) {
        // Same as saveString but with the arguments in a different order: value, file, then key.
        SharedPreferences share = context.getSharedPreferences(tag_share, Context.MODE_PRIVATE);
        share.edit().putString(key, jsonStr).commit();
    }

    /**
     * 读取数据
     *
     * @param context
     */
    public static String getData(Context context, String tag_share, String key) {
        SharedPreferences share = context.getSharedPreferences(tag_share, Context.MODE_PRIVATE);
        return share.getString(key, "");
    }

    /**
     * SHARE_OBJECT and SHARE_OBJECT_CONTACT are entry keys inside the "base64" file. UserHabit
     * uses them for the serialized UserInfo and UserContact.
     */
    public static final String SHARE_OBJECT = "OBJECT";
    public static final String SHARE_OBJECT_TAG = "base64";
    public static final String SHARE_OBJECT_CONTACT = "contact";

    /**
     * Serializes auth with an ObjectOutputStream into memory, Base64-encodes the bytes and stores
     * the text under userCode. auth must be Serializable; otherwise writeObject throws an
     * IOException, which is caught here, and the previous stored value stays. A null auth is
     * written as a serialized null reference, so readOAuth later returns null.
     */
    public static void saveOAuth(Context context, Object auth, String userCode) {
        SharedPreferences baht = context.getSharedPreferences(SHARE_OBJECT_TAG, Context.MODE_PRIVATE);
        // OAuth 对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos;
        try {
            // 创建对象输出流，并封装字节流
            oos = new ObjectOutputStream(baos);
            // 将对象写入字节流
            oos.writeObject(auth);
            // 将字节流编码成base64的字符窜

            String oAuth_Base64 = new String(Base64.encodeBase64(baos.toByteArray()));

			/*
             * 将base64的字符窜保存到preference
			 */

            SharedPreferences.Editor editor = baht.edit();
            editor.putString(userCode, oAuth_Base64);
            editor.commit();

        } catch (IOException e) {
            e.printStackTrace();
            // Leaves before the success log when serialization failed.
            return;
        }
        Log.i("ok", "存储成功");

    }

    /**
     * Reverses saveOAuth and returns null on any failure. For a missing key, "" decodes to an
     * empty array, and the ObjectInputStream constructor then throws an IOException on the absent
     * stream header. The caller casts the result, so it must be an instance of the expected class
     * or null.
     */
    public static Object readOAuth(Context context, String userCode) {
        Object oAuth = null;
        SharedPreferences sp = context.getSharedPreferences(SHARE_OBJECT_TAG, Context.MODE_PRIVATE);
        String productBase64 = sp.getString(userCode, "");
        // 读取字节
        byte[] base64 = Base64.decodeBase64(productBase64.getBytes());
        // 封装到字节流

        ByteArrayInputStream bais = new ByteArrayInputStream(base64);
        try {
            ObjectInputStream bis = new ObjectInputStream(bais);
            try {
                // 读取对象
                oAuth = bis.readObject();

            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return oAuth;
    }

    /**
     * Removes the entry entirely; a later readOAuth for the same userCode takes the missing-key
     * path and returns null.
     */
    public static void deleteAuth(Context context, String userCode) {

        SharedPreferences sp;
        try {
            sp = context.getSharedPreferences(SHARE_OBJECT_TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.remove(userCode);
            editor.commit();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static final String USER_ICON_IMG_OBJECT = "usericondate";
    public static final String USER_ICON_IMG_OBJECT_KEY = "usericondatekey";
    /**
     * ICON_IMG_OBJECT is the file name and ICON_IMG_OBJECT_KEY the entry used by saveUserIconImg
     * and readUserIconImg.
     */
    public static final String ICON_IMG_OBJECT = "icondate";
    public static final String ICON_IMG_OBJECT_KEY = "icondatekey";
    public static final String STRING_TAG = "string_tag";
    public static final String STRING_KEY = "string_key";
    public static final String INFO_CENTER = "info_center";
    public static final String INFO_CENTER_NUMBER = "info_center_number";
    public static final String INFO_HOT_ALERT_NUMBER = "info_hot_alert_number";
    public static final String INTEREST_AREA_LIST = "INTEREST_AREA_LIST";
    public static final String SHARE_SHOWTOAST = "SHOWTOAST";

    /**
     * @Description 保存用户的图像
     * @param context
     */

    public static void saveUserIconImg(Bitmap bitmap, Context context) {
        // Compresses the bitmap to JPEG at quality 50 in memory, Base64-encodes it and commits it
        // under one fixed key, replacing any earlier icon.
        SharedPreferences baht = context.getSharedPreferences(ICON_IMG_OBJECT, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = baht.edit();
        // 创建字节输出流对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩为JPEG写入字节流
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        // 将字节流编码成base64的字符窜
        String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
        editor.putString(ICON_IMG_OBJECT_KEY, productBase64);
        editor.commit();

    }

    /**
     *
     * @Description 读取图片并再解析载入到imageview中
     * @param context
     * @param imageView
     */
    public static void readUserIconImg(Context context, ImageView imageView) {
        SharedPreferences baht = context.getSharedPreferences(ICON_IMG_OBJECT, Context.MODE_PRIVATE);
        String userIconStr = baht.getString(ICON_IMG_OBJECT_KEY, "");
        // Reverses saveUserIconImg by decoding the Base64 text back to the JPEG bytes and handing
        // them to a Drawable for the view.
        byte[] base64Bytes = Base64.decodeBase64(userIconStr.getBytes());

        ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
        imageView.setImageDrawable(Drawable.createFromStream(bais, "product_image"));
    }

    public static void Write_Image(Bitmap bitmap, Context context) throws Throwable {
        /* 初始化 */
        SharedPreferences baht = context.getSharedPreferences("complex", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = baht.edit();
        // 创建字节输出流对象
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 将Bitmap压缩为PNG写入字节流
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        // 将字节流编码成base64的字符窜
        String productBase64 = new String(Base64.encodeBase64(baos.toByteArray()));
        editor.putString("image", productBase64);
        editor.commit();

        baos.close();
    }

    public static Bitmap Read_Image(Context context) throws Throwable {
        /* 初始化 */
        SharedPreferences baht = context.getSharedPreferences("complex", Context.MODE_PRIVATE);
        String base64Str = baht.getString("image", "");
        byte[] base64Bytes = Base64.decodeBase64(base64Str.getBytes());
        ByteArrayInputStream base64Bais = new ByteArrayInputStream(base64Bytes);

        // BitmapFactory.decodeByteArray returns null when the bytes cannot be decoded. This
        // includes the empty array produced when nothing was stored.
        Bitmap bitmap = BitmapFactory.decodeByteArray(base64Bytes, 0, base64Bytes.length);
        Drawable.createFromStream(base64Bais, "image");
        base64Bais.close();
        return bitmap;
    }
}
