/*
 * Static holder for app settings and user session values, with every member static and no instance
 * ever needed. Most getters and setters delegate to Prefs under the string key constants below and
 * return a fixed default when nothing is stored. The secret key, session id, IRex token and RSA
 * public key are also cached in static fields that are loaded lazily from Prefs. The login flag,
 * RSA private key and server public key live only in static fields. All of this shared state is
 * unsynchronized.
 */
package com.obdenix.brokermarkclient.data.common;

/**
 * Configuration of this module
 *
 */
public class ApplicationParams {

    //user info
    public static final String USER_SESSION_ID = "USER_SESSION_ID";
    public static final String USER_SECRET_KEY = "USER_SECRET_KEY";
    public static final String USER_IREX_TOKEN = "USER_IREX_TOKEN";
    public static final String JSON_USERRIGHT = "JSON_USERRIGHT";
    public static final String JSON_INDUSTRY = "JSON_INDUSTRY";
    public static final String JSON_COLUMN = "JSON_COLUMN";
    public static final String APK_VERSION_CODE = "APK_VERSION_CODE";
    public static final String APK_PHONE_NUMBER = "APK_PHONE_NUMBER";
    public static final String APK_DEVICE_ID = "APK_DEVICE_ID";
    public static final String APP_INFO_CENTEN_NUM = "APP_INFO_CENTEN_NUM";
    public static final String APP_INFO_CENTEN_ALERT_NUM = "APP_INFO_CENTEN_ALERT_NUM";
    /**
     * Private keys, read and written only by the info-centre methods of this class.
     */
    private static final String APP_INFO_CENTEN_ISREADSUBSCRIBES = "APP_INFO_CENTEN_ISREADSUBSCRIBES";
    private static final String APP_INFO_CENTEN_ISREADSTOCK = "APP_INFO_CENTEN_ISREADSTOCK";
    public static final String OPEN_IREX = "OPEN_IREX";
    public static final String FLIP_STYLE = "FLIPSTYLE";
    public static final String SPEAK_SPEED = "SPEAK_SPEED";
    public static final String PREFIXLIST = "prefixlist";
    public static final String HTTP_BASE_URL = "HTTP_BASE_URL";
    public static final String WEB_FONT_SIZE = "WEB_FONT_SIZE";
    public static final String START_IMAGE = "START_IMAGE";
    public static final String LOGIN_DOMAIN = "LOGIN_DOMAIN";
    public static final String LOGIN_CUSTOMER_NAME = "LOGIN_CUSTOMER_NAME";
    public static final String LOCAL_NAME = "LOCAL_NAME";
    public static final String HAS_LOGO = "HAS_LOGO";
    /**
     * An empty string in these cache fields means the value is not loaded yet, so the matching
     * getter falls back to Prefs.
     */
    private static String secretKey = "";
    private static String sessionid = "";
    private static String iRexToken = "";

    private static String rsa_pri_key = "";
    private static String rsa_pub_key = "";

    /**
     * Kept in memory only: it starts false each time the class loads and is never read from or
     * written to Prefs.
     */
    private static boolean isLogin = false;

    /**
     * These JSON setters store the raw string unparsed, and the matching getters return "" when
     * nothing was stored.
     */
    public static void setUserrightData(String jsonString) {
        Prefs.putString(JSON_USERRIGHT, jsonString);
    }

    public static void setIndustryData(String jsonString) {
        Prefs.putString(JSON_INDUSTRY, jsonString);
    }

    public static void setColumnData(String jsonString) {
        Prefs.putString(JSON_COLUMN, jsonString);
    }

    public static void setPrefixlistData(String jsonString) {
        Prefs.putString(PREFIXLIST, jsonString);
    }

    public static String getUserrightData() {
        return Prefs.getString(JSON_USERRIGHT, "");
    }

    public static String getIndustryData() {
        return Prefs.getString(JSON_INDUSTRY, "");
    }

    public static String getColumnData() {
        return Prefs.getString(JSON_COLUMN, "");
    }

    public static String getPrefixlistData() {
        return Prefs.getString(PREFIXLIST, "");
    }

    public static void setVersionCode(String jsonString) {
        Prefs.putString(APK_VERSION_CODE, jsonString);
    }

    public static String getApkVersionCode() {
        return Prefs.getString(APK_VERSION_CODE, "");
    }

    public static void setPhoneNumber(String jsonString) {
        Prefs.putString(APK_PHONE_NUMBER, jsonString);
    }

    public static String getApkPhoneNumber() {
        return Prefs.getString(APK_PHONE_NUMBER, "");
    }

    public static void setApkDeviceId(String jsonString) {
        Prefs.putString(APK_DEVICE_ID, jsonString);
    }

    public static String getApkDeviceId() {
        return Prefs.getString(APK_DEVICE_ID, "");
    }

    /**
     * On the first call after start, secretKey is "", so the value is read from Prefs and cached.
     * Later calls return the field without touching Prefs. If null was set, "".equals(null) is
     * false, so null is returned and Prefs is not consulted.
     */
    public static String getSecretKey() {
        if ("".equals(secretKey))
            secretKey = Prefs.getString(USER_SECRET_KEY, "");
        return secretKey;
    }

    /**
     * Updates the cache field before Prefs, so later gets are served from memory.
     */
    public static void setSecretKey(String secretKey) {
        ApplicationParams.secretKey = secretKey;
        Prefs.putString(USER_SECRET_KEY, ApplicationParams.secretKey);
    }

    public static String getSessionid() {
        if ("".equals(sessionid))
            sessionid = Prefs.getString(USER_SESSION_ID, "");
        return sessionid;
    }

    public static void setSessionid(String sessionid) {
        // Prefs first: a getSessionid on another thread that finds the memory empty must not read back the old session.
        Prefs.putString(USER_SESSION_ID, sessionid);
        ApplicationParams.sessionid = sessionid;
    }

    public static String getIRExToken() {
        if ("".equals(iRexToken))
            iRexToken = Prefs.getString(USER_IREX_TOKEN, "");
        return iRexToken;
    }

    public static void setIRExToken(String iRexToken) {
        ApplicationParams.iRexToken = iRexToken;
        Prefs.putString(USER_IREX_TOKEN, ApplicationParams.iRexToken);
    }

    public static boolean getIsLogin(){
        return isLogin;
    }

    public static void setIsLogin(boolean login){
        isLogin=login;
    }

    /**
     * Uses the same lazy pattern as the secret key, keyed by RSA_PUB_KEY, which is a compile-time
     * constant and so usable before its declaration.
     */
    public static String getRsaPubKey(){
        if ("".equals(rsa_pub_key))
            rsa_pub_key = Prefs.getString(RSA_PUB_KEY, "");
        return rsa_pub_key;
    }

    public static void setRsaPubKey(String pubKey){
        ApplicationParams.rsa_pub_key=pubKey;
        Prefs.putString(RSA_PUB_KEY, pubKey);
    }

    /**
     * Memory only: it returns "" until setRsaPriKey is called, and the RSA_PRI_KEY constant is not
     * used by these methods.
     */
    public static String getRsaPriKey(){

        return rsa_pri_key;
    }

    public static void setRsaPriKey(String priKey){
        rsa_pri_key=priKey;

    }

    public static final String RSA_PUB_KEY="RSA_PUB_KEY";
    public static final String RSA_PRI_KEY="RSA_PRI_KEY";

    public static final String SERVER_PUB_KEY_FILENAME="serverPublicKey.pem";
    /** 服务端公钥 */
    private static String rsaServerPublicKey;

    /**
     * Returns null until setRsaServerPublicKey is called, because the field has no initializer; it
     * is not stored in Prefs.
     */
    public static String getRsaServerPublicKey(){
        return rsaServerPublicKey;
    }
    public static void setRsaServerPublicKey(String rsaServerPubKey){
        ApplicationParams.rsaServerPublicKey=rsaServerPubKey;
    }

    /**
     * Overwritten from Prefs on each getter call, so they only mirror the last read.
     */
    private static String infoCentenNum = "";
    private static String infoCentenAlert = "";
    private static boolean isReadSubscribes=false;
    private static boolean isStockRead=false;

    /**
     * Reads Prefs on every call rather than trusting the field, so it always reflects the last
     * setAppInfoCentenNum.
     */
    public static String getAppInfoCentenNum() {
        infoCentenNum = Prefs.getString(APP_INFO_CENTEN_NUM,"");
        return infoCentenNum;
    }

    public static String getAppInfoCentenAlertNum() {
        infoCentenAlert = Prefs.getString(APP_INFO_CENTEN_ALERT_NUM,"");
        return infoCentenAlert;
    }

    public static boolean getIsReadSubscribes() {
        isReadSubscribes = Prefs.getBoolean(APP_INFO_CENTEN_ISREADSUBSCRIBES,false);
        return isReadSubscribes;
    }

    public static boolean getIsStockRead() {
        isReadSubscribes = Prefs.getBoolean(APP_INFO_CENTEN_ISREADSTOCK,false);
        return isReadSubscribes;
    }

    /**
     * Writes all four values in one call. Only the two strings are also kept in fields; the two
     * booleans go straight to Prefs. For example, ("3", "1", true, false) makes
     * getAppInfoCentenNum return "3" and getIsReadSubscribes return true.
     */
    public static void setAppInfoCentenNum(String infoCentenNums,String infoCentenAlerts,boolean isReadSub,boolean isRead) {
        infoCentenNum = infoCentenNums;
        infoCentenAlert = infoCentenAlerts;
        Prefs.putString(APP_INFO_CENTEN_NUM, infoCentenNum);
        Prefs.putString(APP_INFO_CENTEN_ALERT_NUM, infoCentenAlert);
        Prefs.putBoolean(APP_INFO_CENTEN_ISREADSUBSCRIBES, isReadSub);
        Prefs.putBoolean(APP_INFO_CENTEN_ISREADSTOCK, isRead);
    }

    /**
     * true means horizontal and false means vertical, as set by the two setters below; with
     * nothing stored, the result is false.
     */
    public static boolean getFilpPageStyle() {
        boolean filp = Prefs.getBoolean(FLIP_STYLE, false);
        return filp;
    }

    public static void setFilpPageStyleHorizontal() {
        Prefs.putBoolean(FLIP_STYLE, true);
    }

    public static void setFilpPageStyleVertical() {
        Prefs.putBoolean(FLIP_STYLE, false);
    }

    /**
     * Returns 50 when no speed has been stored.
     */
    public static int getSpeakSpeed() {
        int speed = Prefs.getInt(SPEAK_SPEED, 50);
        return speed;
    }

    public static void setSpeakSpeed(int speeds) {
        Prefs.putInt(SPEAK_SPEED, speeds);
    }

    public static void setOpenIrexTag(String tag) {
        Prefs.putString(OPEN_IREX, tag);
    }

    public static String getOpenIrexTag() {

        return Prefs.getString(OPEN_IREX,"");
    }
    public static String getHttpBaseUrl() {

        return Prefs.getString(HTTP_BASE_URL,"www.research.example");
    }

    public static void setHttpBaseUrl(String url) {
        Prefs.putString(HTTP_BASE_URL,url);
    }

    public static void setWebViewFontSize(int position) {
        Prefs.putInt(WEB_FONT_SIZE, position);
    }

    /**
     * Returns the stored position, or 2 when none has been set.
     */
    public static int getWebViewFontSize() {
        int speed = Prefs.getInt(WEB_FONT_SIZE, 2);
        return speed;
    }
    public static void setLoginDomain(String deDomain){
        Prefs.putString(LOGIN_DOMAIN,deDomain);
    }
    /**
     * Falls back to the same default host as getHttpBaseUrl.
     */
    public static String getLoginDomain() {
        return Prefs.getString(LOGIN_DOMAIN,"www.research.example");
    }

    public static void setLoginCustomerName(String name){
        Prefs.putString(LOGIN_CUSTOMER_NAME,name);
    }
    /**
     * Returns a fixed display name when no customer name is stored.
     */
    public static String getLoginCustomerName(){
        return Prefs.getString(LOGIN_CUSTOMER_NAME, "示例应用");
    }

    public static void setLocalName(String localName){
        Prefs.putString(LOCAL_NAME,localName);
    }
    public static String getLocalName() {
        return Prefs.getString(LOCAL_NAME, "");
    }

    public static void sethasLogo(boolean haslogo){
        Prefs.putBoolean(HAS_LOGO,haslogo);
    }
    /**
     * Returns false until sethasLogo stores a value.
     */
    public static boolean gethasLogo(){
        return Prefs.getBoolean(HAS_LOGO, false);
    }

}
