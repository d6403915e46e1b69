/*
 * Pairs building an outgoing HttpRequest from device, package and app id maps with decoding its
 * reply.
 */
package com.huawei.android.sdk.crowdTest.crashlib.Internet;

import java.util.Map;

import org.apache.http.HttpEntity;

public interface RequestBuilder {
    HttpRequest buildRequest(Map deviceInfo, Map packageInfo, Map appidInfo);

    Map decodeResponse(HttpEntity responseEntity) throws DecodeException;
}
