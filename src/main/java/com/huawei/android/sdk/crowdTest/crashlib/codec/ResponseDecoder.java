package com.huawei.android.sdk.crowdTest.crashlib.codec;

import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;

import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * Turns an HTTP response body into a Java map. EventReporter.decodeResponse delegates here.
 */
public interface ResponseDecoder {
    /**
     * Applies this MessagePack decoder to {@code entity}, return the decoded data as a Java Map
     *
     * @param entity data to be decoded
     * @return result of the decoded data in Java Map
     */
    public Map decode(HttpEntity entity) throws DecodeException;
}
