/*
 * Packs a request map into MessagePack and encrypts the result for use as an HTTP body. encode
 * checks for null, has encodeValue walk the map recursively into a buffer packer, passes the
 * packed bytes to AesCrypto.encrypt and wraps the output in a ByteArrayEntity. Types the walk
 * cannot handle, and failures in packing or encryption, surface as RuntimeException.
 */
package com.huawei.android.sdk.crowdTest.crashlib.codec;

import com.huawei.android.sdk.crowdTest.common.AesCrypto;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.IOException;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;

public class MsgPackEncoder implements RequestEncoder {
    private static final String logTag = MsgPackEncoder.class.getName();

    @SuppressWarnings("unchecked")
    private static void encodeValue(BufferPacker packer, Object value) throws IOException {
        if (value instanceof Map) {
            Map<String, Object> obj = (Map<String, Object>) value;
            packer.writeMapBegin(obj.entrySet().size());
            for (Map.Entry<String, Object> entry : obj.entrySet()) {
                packer.write(entry.getKey());
                encodeValue(packer, entry.getValue());
            }
            packer.writeMapEnd();
            // Emits a debug line through BaseLogger for each map, array and nil, subject to the
            // current minimum level.
            BaseLogger.debug("DevEcoEncoder", "Map");
        } else if (value instanceof Object[]) {
            Object[] arr = (Object[]) value;
            packer.writeArrayBegin(arr.length);
            for (int i = 0; i < arr.length; ++i) {
                encodeValue(packer, arr[i]);
            }
            packer.writeArrayEnd();
            BaseLogger.debug("DevEcoEncoder", "Object[]");
        } else if (value == null) {
            packer.writeNil();
            BaseLogger.debug("DevEcoEncoder", "null");
        } else if (value instanceof Boolean) {
            Boolean obj = (Boolean) value;
            packer.write(obj);
        } else if (value instanceof Integer) {
            Integer obj = (Integer) value;
            packer.write(obj);
        } else if (value instanceof Float) {
            Float obj = (Float) value;
            packer.write(obj);
        } else if (value instanceof String) {
            String obj = (String) value;
            packer.write(obj);
        } else if (value instanceof Double) {
            Double obj = (Double) value;
            packer.write(obj.floatValue());
        } else if (value instanceof Long) {
            Long obj = (Long) value;
            packer.write(obj.intValue());
        } else if (value instanceof UUID) {
            packer.write(value.toString());
        } else {
            throw new RuntimeException("Invalid Java Type " + value.getClass().toString() + " passed to DevEcoEncode.encode");
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public HttpEntity encode(Map obj) {
        if (obj == null) {
            BaseLogger.error(logTag, "parameter to encode is null");
            throw new NullPointerException("can not pass null parameter");
        }
        try {
            BufferPacker packer = (new MessagePack()).createBufferPacker();
            encodeValue(packer, obj);
            byte[] encryptData = null;
            try {
                // Encryption failures are wrapped here, because the outer catch only handles
                // IOException from packing.
                encryptData = AesCrypto.encrypt(packer.toByteArray());
            } catch (Exception ex) {
                BaseLogger.logError("encrypt failed");
                throw new RuntimeException("Fail to finish DevEco encoding", ex);
            }
            return new ByteArrayEntity(encryptData);
        } catch (IOException e) {
            BaseLogger.wtfWithThrowable(logTag, "Unexpected error during encoding", e);
            throw new RuntimeException("Fail to finish DevEco encoding", e);
        }
    }
}
