package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.HttpResult;
import com.obdenix.brokermarkclient.data.model.login.CustomerResult;

import java.io.File;

import okhttp3.RequestBody;

/**
 * authheader is documented as the public key, which getLoginPREString fetches, so that call comes
 * first. getLoginUploadPRE takes key, modulus and exponent as separate strings next to the body
 * and file.
 */
public interface LoginUserRepository {
    /**
     * 获取手机信息
     *
     * @return 手机配置参数
     */
    HttpResult getPhoneNumber();

    /**
     * 获取用户信息
     *
     * @param userName 用户名
     * @param password 密码
     * @param phone    手机唯一编号
     * @param device   设备唯一编号
     * @return 用户配置信息
     */
    HttpResult getloginCheckInfo(String userName, String password, String phone, String device);

    /**
     * 公钥
     *
     * @return
     */
    HttpResult getLoginPREString();

    /**
     * 获取日月星登陆url
     *
     * @param authheader  公钥
     * @param userName    用户名
     * @param device
     * @param phoneNumber
     * @param codeMethod
     * @param mobileCode
     * @param key
     * @param modulus
     * @param exponent
     * @param requestBody
     * @param file
     * @return HttpResult
     */
    HttpResult getLoginUploadPRE(String authheader, String userName, String device, String phoneNumber, String codeMethod,
                                 String mobileCode, String key, String modulus, String exponent,
                                 RequestBody requestBody, File file);

    /**
     * 日月星登陆
     *
     * @return HttpResult
     */
    HttpResult getLoginPost();

    /**
     * 获取研报系统登陆
     *
     * @param userName
     * @param code
     * @param platform
     * @return
     */
    HttpResult doiRexLogin(String userName, String code, String platform);

    /**
     * 获取用户基本信息
     *
     * @param userName
     * @param version
     * @return
     */
    CustomerResult getCustomerInfo(String userName, String version);

    /**
     * 获取本地缓存数据
     *
     * @param userName
     * @return
     */
    HttpResult getInitData(String userName);
}
