/*
 * Declares user profile reads plus login and key setup calls. doLogin returns void, so it reports
 * no outcome through its return value. generateUserRSAKeyPair reports its result only as a
 * boolean.
 */
package com.obdenix.brokermarkclient.data.respository;

import com.obdenix.brokermarkclient.data.model.user.UserContactModel;
import com.obdenix.brokermarkclient.data.model.user.UserIconModel;
import com.obdenix.brokermarkclient.data.model.user.UserInfoModel;

public interface UserRepository {

    String getPhoneNumber();

    UserIconModel getUserIcon();

    UserInfoModel getHostUserInfo();

    UserContactModel getHostUserContact();

    void doLogin(String username,String password);

    String requestServerPublicKey();

    boolean generateUserRSAKeyPair();
}
