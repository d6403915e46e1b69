package com.huawei.hms.support.api.push;

/**
 * Stand-in for Huawei Mobile Services' TokenResult: the answer to a push token request.
 */
public class TokenResult {

    private final TokenRes tokenRes;

    public TokenResult(int retCode, String token) {
        tokenRes = new TokenRes(retCode, token);
    }

    public TokenRes getTokenRes() {
        return tokenRes;
    }

    public static class TokenRes {
        private final int retCode;
        private final String token;

        TokenRes(int retCode, String token) {
            this.retCode = retCode;
            this.token = token;
        }

        public int getRetCode() {
            return retCode;
        }

        public String getToken() {
            return token;
        }

        @Override
        public String toString() {
            return "TokenRes{retCode=" + retCode + ", token=" + token + "}";
        }
    }
}
