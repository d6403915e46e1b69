package com.huawei.android.sdk.crowdTest.crashlib.codec;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Turns request data into an HTTP body. EventReporter sends the result unchanged.
 */
public interface RequestEncoder {
    /**
     * applies this message pack encode to {@code data}
     *
     * @param data Request message data that will be encoded
     * @return HttpEntity object containing the encoded request data
     */
    public HttpEntity encode(Map data);
}
