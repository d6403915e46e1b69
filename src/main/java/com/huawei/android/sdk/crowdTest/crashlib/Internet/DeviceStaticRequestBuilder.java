/*
 * Builds the "deviceStatic" upload: a MessagePack-encoded map of the caller's device, package and
 * app id data, posted to a fixed base URL with MessagePack and UTF-8 headers. Replies are decoded
 * back into a map by the paired decoder.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.MsgPackEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.RequestEncoder;
import com.huawei.android.sdk.crowdTest.crashlib.codec.ResponseDecoder;
import com.huawei.android.sdk.crowdTest.crashlib.external.DevEcoBetaInnerClass;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;

public class DeviceStaticRequestBuilder implements RequestBuilder {
    private static final String TAG = DeviceStaticRequestBuilder.class.getName();

    private final String baseUrl;
    private final ResponseDecoder decoder;
    private final RequestEncoder encoder;
    /**
     * Built once in the static block and shared by all instances and requests.
     */
    private static final Map HEADERS;

    public DeviceStaticRequestBuilder(String baseUrl) {
        this.baseUrl = baseUrl;
        this.decoder = new MsgPackDecoder();
        this.encoder = new MsgPackEncoder();
    }

    static {
        HEADERS = new HashMap();
        HEADERS.put("Content-Type", "application/x-msgpack");
        HEADERS.put("Content-Encoding", "UTF-8");
    }

    public HttpRequest buildRequest(Map deviceInfo, Map packageInfo, Map appidInfo) {
        TreeMap contentMap = new TreeMap();
        contentMap.put("type", "deviceStatic");
        contentMap.put("deviceInfo", deviceInfo);
        contentMap.put("packageInfo", packageInfo);
        // A null appidInfo falls back to DevEcoBetaInnerClass.getAppID(), so the key is filled
        // either way; a non-null map is sent as given.
        if (appidInfo == null) {
            contentMap.put("appidInfo", DevEcoBetaInnerClass.getAppID());
        } else {
            contentMap.put("appidInfo", appidInfo);
        }
        HttpEntity postEntity = this.encoder.encode(contentMap);

        // create throws NullPointerException for an empty base URL, and the request is only built
        // here, not sent.
        return HttpRequest.create(baseUrl + "", HEADERS, postEntity);
    }

    public Map decodeResponse(HttpEntity responseEntity) throws DecodeException {
        return this.decoder.decode(responseEntity);
    }
}
