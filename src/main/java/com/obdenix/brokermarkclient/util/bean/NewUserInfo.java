package com.obdenix.brokermarkclient.util.bean;

/**
 * What a registration has gathered so far: the confirm code of the mobile and the uploaded
 * business card's file name, with the applicant's details.
 */
public class NewUserInfo {

    public static boolean isClear;

    private static NewUserInfo instance;

    private String orgName;
    private String realName;
    private String position;
    private String mobile;
    private String emil;
    private String authCode;
    private String userFileName;

    public static NewUserInfo inStance() {
        if (instance == null) {
            instance = new NewUserInfo();
        }
        return instance;
    }

    public String getOrgName() {
        return orgName;
    }

    public String getRealName() {
        return realName;
    }

    public String getPosition() {
        return position;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmil() {
        return emil;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getUserFileName() {
        return userFileName;
    }

    public void setUserFileName(String userFileName) {
        this.userFileName = userFileName;
    }
}
