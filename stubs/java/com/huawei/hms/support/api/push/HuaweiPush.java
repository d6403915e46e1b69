package com.huawei.hms.support.api.push;

import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.PendingResult;

/**
 * Stand-in for Huawei Mobile Services' HuaweiPush. HMS is never available here: a token request
 * answers SERVICE_MISSING with no token, and the other calls do nothing.
 */
public class HuaweiPush {

    public static final PushApi HuaweiPushApi = new PushApi();

    public static class PushApi {
        public PendingResult<TokenResult> getToken(HuaweiApiClient client) {
            return new PendingResult<>(new TokenResult(ConnectionResult.SERVICE_MISSING, null));
        }

        public void enableReceiveNormalMsg(HuaweiApiClient client, boolean enable) {
        }

        public void deleteToken(HuaweiApiClient client, String token) {
        }
    }
}
