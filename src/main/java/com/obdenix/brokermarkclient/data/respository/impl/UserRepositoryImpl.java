/*
 * Handles login and the signed-in user's profile. It fetches the support phone number, gets the
 * server's RSA public key from a cached PEM file or the network, and logs in with credentials
 * encrypted under that key. A successful login decrypts the returned session secret and stores it,
 * with the session id, in ApplicationParams and HttpReqBaseApi. It also saves the user, contact
 * and avatar models both in static fields and in Prefs. The getters fill those static fields
 * lazily from Prefs, so a new instance or process can read back whatever Prefs holds.
 */
package com.obdenix.brokermarkclient.data.respository.impl;

import android.content.Context;
import android.os.Build;

import com.obdenix.brokermarkclient.data.common.ApplicationParams;
import com.obdenix.brokermarkclient.data.common.Prefs;
import com.obdenix.brokermarkclient.data.model.AccessUserInfo;
import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.PhoneModel;
import com.obdenix.brokermarkclient.data.model.user.UserContactModel;
import com.obdenix.brokermarkclient.data.model.user.UserIconModel;
import com.obdenix.brokermarkclient.data.model.user.UserInfoModel;
import com.obdenix.brokermarkclient.data.net.HttpReqBaseApi;
import com.obdenix.brokermarkclient.data.net.UserService;
import com.obdenix.brokermarkclient.data.respository.UserRepository;
import com.fenlerel.common.secruty.OpenSSLRSAUtil;
import com.fenlerel.common.utils.FileUtils;
import com.fenlerel.common.utils.StringStreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;

public class UserRepositoryImpl implements UserRepository {
    private String TAG = UserRepositoryImpl.class.getSimpleName();
    private UserService mUserService;
    private UserService mUserDownloadService;
    private Context mContext;
    /**
     * Static, so every instance shares one cached profile. The setters below fill these fields,
     * and the getters fall back to Prefs when they are null.
     */
    private static UserInfoModel hostUserInfoModel;
    private static UserContactModel hostUserContactModel;
    private static UserIconModel hostUserIconModel;

    /**
     * Prefs keys used to store and reload the three profile models.
     */
    public static final String USER_INFO_OBJECT = "USER_INFO_OBJECT";
    public static final String USER_CONTACT_OBJECT = "USER_CONTACT_OBJECT";
    public static final String USER_ICON_OBJECT = "USER_ICON_OBJECT";
    public UserRepositoryImpl(Context context){
        mContext = context;
        mUserService = HttpReqBaseApi.getInstance().createService(UserService.class);
        // A separate proxy from createDownLoad. In this class it is used only for the loginPre key
        // request.
        mUserDownloadService = HttpReqBaseApi.getInstance().createDownLoad(UserService.class);
    }
    @Override
    public String getPhoneNumber() {
        Call<PhoneModel> call1 = mUserService.getSettings();
        String phonenumber ="";
        try {
            // Runs the call synchronously with Retrofit's execute. A null body or an IOException
            // leaves phonenumber as "".
            PhoneModel phoneModel = call1.execute().body();
            if (phoneModel != null) {
                System.out.print(phoneModel.getService_phone());
                phonenumber = phoneModel.getService_phone();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return phonenumber;
    }

    @Override
    public String requestServerPublicKey() {
        String serverPubKey = "";
        // The cached key lives at CERTS_PATH plus serverPublicKey.pem. A later download writes to
        // this same path.
        File file = new File(new FileUtils().getCERTS_PATH()+"serverPublicKey.pem");
        String callbackKey = "";
        if(file.exists()) {
            try {
                FileInputStream fis = new FileInputStream(file);
                serverPubKey = StringStreamUtil.changeInputStream(fis, "UTF-8");
                // Only the cached-file path stores the key in ApplicationParams. A downloaded key
                // is only written to the file.
                ApplicationParams.setRsaServerPublicKey(serverPubKey);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // If the file is missing, or reading it left serverPubKey empty, execution falls
            // through to the network request.
            if(!"".equals(serverPubKey)) {
               return serverPubKey;
            }
        }
        Call<String> call1 = mUserDownloadService.loginPre();
        try {
                callbackKey = call1.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //写入文件
        String text = callbackKey;
        // Only text that starts with the PEM public-key header is cached and returned. A null
        // body, an IOException or any other text gives "".
        if (text != null && text.startsWith("-----BEGIN PUBLIC KEY-----")) {
            String f = "serverPublicKey.pem";
            FileUtils.writeFile(text, new FileUtils().getCERTS_PATH(), f);
        }
        else{
            callbackKey = "";
        }
        return callbackKey;
    }

    @Override
    public void doLogin(String username, String pwd) {
        // The return value is ignored. This call runs for its side effects of caching the key file
        // and, when the file already exists, setting ApplicationParams before encryption.
        requestServerPublicKey();
        // In this class generateUserRSAKeyPair always returns true, so the block always runs.
        if (generateUserRSAKeyPair()) {
            // Every exception in this block is printed and swallowed, so a failed login returns
            // normally. Steps already done, such as storing the user model, are not undone.
            try {
                String _username = OpenSSLRSAUtil.encryptByServerPublicKey(username);
                String _pwd = OpenSSLRSAUtil.encryptByServerPublicKey(pwd);
                // The client's own public key file is sent as the plain-text request body,
                // together with the params map.
                RequestBody requestBody = RequestBody.create(
                        MediaType.parse("text/plain"),
                        new File(new FileUtils().getCERTS_PATH() + "publicKey.pem"));
                Map<String, String> params = new HashMap<>();
                params.put("enc", "rsa");
                params.put("email", _username);
                params.put("password", _pwd);
                params.put("device", ApplicationParams.getApkDeviceId());
                params.put("deviceSystem", android.os.Build.VERSION.RELEASE);
                params.put("deviceModel", android.os.Build.MODEL);
                params.put("deviceName", android.os.Build.DEVICE);
                params.put("appVersion", ApplicationParams.getApkVersionCode());
                Call<AccessUserInfo> call = mUserService.userLogin(requestBody, params);
                HttpResult result = HttpReqBaseApi.getInstance().executeHttp(call);
                AccessUserInfo accessUserInfo = (AccessUserInfo) result;
                // The secret key arrives encrypted. It is decrypted with the client's private key
                // and written back, so the setSecretKey calls below store the plain value.
                String _decodeSessionKey = OpenSSLRSAUtil.decryptByPrivateKey(accessUserInfo.getSecretKey());
                accessUserInfo.setSecretKey(_decodeSessionKey);
                setHostUserInfo(accessUserInfo.getUser());
                setHostUserContact(accessUserInfo.getContact());
                setUserIcon(accessUserInfo.getAvatar());
                ApplicationParams.setSecretKey(accessUserInfo.getSecretKey());
                ApplicationParams.setSessionid(accessUserInfo.getSessionid());

                // Hands the session credentials to the HTTP layer so later requests through
                // HttpReqBaseApi can use them.
                HttpReqBaseApi.getInstance().setSecretKeyAndSessionid(accessUserInfo.getSecretKey(),accessUserInfo.getSessionid());
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    public boolean generateUserRSAKeyPair() {
        return true;
    }
    /**
     * Each setter updates both the static cache and Prefs, which keeps the two in step for the
     * getters.
     */
    private void setHostUserInfo(UserInfoModel userInfoModel) {
        hostUserInfoModel = userInfoModel;
        Prefs.putObjectModel(USER_INFO_OBJECT, userInfoModel);
    }
    private void setHostUserContact(UserContactModel userContactModel) {
        hostUserContactModel = userContactModel;
        Prefs.putObjectModel(USER_CONTACT_OBJECT, userContactModel);
    }
    private void setUserIcon(UserIconModel userIconModel){
        hostUserIconModel = userIconModel;
        Prefs.putObjectModel(USER_ICON_OBJECT, userIconModel);
    }

    @Override
    public UserInfoModel getHostUserInfo() {
        // Reads Prefs only while the cache is null. A stored object is then cast and kept, and a
        // missing one leaves null to be returned.
        if (hostUserInfoModel == null) {
            Object userInfo = Prefs.getObjectModel(USER_INFO_OBJECT);
            if (userInfo != null)
                hostUserInfoModel = (UserInfoModel) userInfo;
        }
        return hostUserInfoModel;
    }

    @Override
    public UserContactModel getHostUserContact() {
        // Same lazy Prefs fallback as getHostUserInfo, for the contact model.
        if (hostUserContactModel == null) {
            Object userContact = Prefs.getObjectModel(USER_CONTACT_OBJECT);
            if (userContact != null)
                hostUserContactModel = (UserContactModel) userContact;
        }
        return hostUserContactModel;
    }

    @Override
    public UserIconModel getUserIcon() {
        // Same lazy Prefs fallback, for the avatar model stored under USER_ICON_OBJECT.
        if (hostUserIconModel == null) {
            Object userIcon = Prefs.getObjectModel(USER_ICON_OBJECT);
            if (userIcon != null)
                hostUserIconModel = (UserIconModel) userIcon;
        }
        return hostUserIconModel;
    }

}
