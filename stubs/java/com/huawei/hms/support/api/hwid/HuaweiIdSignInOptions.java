package com.huawei.hms.support.api.hwid;

/**
 * Stand-in for Huawei Mobile Services' HuaweiIdSignInOptions: sign-in options that the client
 * takes and never uses, since HMS is not available here.
 */
public class HuaweiIdSignInOptions {

    public static final HuaweiIdSignInOptions DEFAULT_SIGN_IN = new HuaweiIdSignInOptions();

    public static class Builder {
        public Builder(HuaweiIdSignInOptions options) {
        }

        public HuaweiIdSignInOptions build() {
            return new HuaweiIdSignInOptions();
        }
    }
}
