package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for Huawei Mobile Services' HuaweiId: the name of the sign-in API that a client adds.
 */
public class HuaweiId {

    public static final String SIGN_IN_API = "HuaweiID.API";
}
