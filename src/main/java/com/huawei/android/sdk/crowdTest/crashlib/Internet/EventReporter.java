/*
 * Builds the upload request for an event report and decodes the server's reply. buildRequest
 * gathers device, package and app-id data with any supplied events into one map, has the
 * MessagePack encoder turn it into an HTTP body, and pairs that body with the fixed base URL and
 * the shared headers. decodeResponse hands a reply body straight to the MessagePack decoder.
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

public class EventReporter implements RequestBuilder {
    private final RequestEncoder encoder;

    private final ResponseDecoder decoder;

    private final String baseUrl;

    /**
     * Shared by every request built here and filled once in the static block, so each request
     * carries the same content type.
     */
    private static final Map HEADERS;

    static {
        HEADERS = new HashMap();
        HEADERS.put("Content-Type", "application/x-msgpack");
    }

    public EventReporter(String url) {
        baseUrl = url;
        encoder = new MsgPackEncoder();
        decoder = new MsgPackDecoder();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public HttpRequest buildRequest(Map deviceInfo, Map appInfo, Map extra) {
        // A TreeMap keeps the keys sorted, so the packed map always lists them in the same order:
        // appidInfo, deviceInfo, events, packageInfo, sdkVersion, type.
        Map eventData = new TreeMap();
        eventData.put("type", "event");
        eventData.put("deviceInfo", deviceInfo);
        eventData.put("packageInfo", appInfo);
        eventData.put("appidInfo", DevEcoBetaInnerClass.getAppID());
        eventData.put("sdkVersion", "v1.0");

        // A null extra, or one without an events key, leaves events out of the body entirely
        // rather than sending it as nil.
        if (extra != null && extra.containsKey("events"))
            eventData.put("events", extra.get("events"));

        HttpEntity entity = encoder.encode(eventData);
        return HttpRequest.create(baseUrl + "", HEADERS, entity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Map decodeResponse(HttpEntity entity) throws DecodeException {
        return decoder.decode(entity);
    }

}
