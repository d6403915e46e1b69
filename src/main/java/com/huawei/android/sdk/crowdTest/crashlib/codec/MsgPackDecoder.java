/*
 * Turns a MessagePack response body into plain Java values. decode reads the whole entity into
 * bytes, unpacks every top-level value and accepts only a body holding exactly one map.
 * toJavaObject then walks that map recursively, with toObjectArray handling array elements,
 * producing TreeMaps with string keys, Object arrays, Boolean, Integer, Float, String and null.
 * Any other MessagePack type stops the walk with a DecodeException.
 */
package com.huawei.android.sdk.crowdTest.crashlib.codec;

import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;
import com.huawei.android.sdk.crowdTest.crashlib.Log.BaseLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.msgpack.MessagePack;
import org.msgpack.type.ArrayValue;
import org.msgpack.type.Value;
import org.msgpack.unpacker.BufferUnpacker;

public class MsgPackDecoder implements ResponseDecoder {

    private static final String logTag = MsgPackEncoder.class.getName();

    @SuppressWarnings("unchecked")
    private static Object toJavaObject(Value obj) throws DecodeException {
        Object result = null;
        if (obj.isMapValue()) {
            Map ret = new TreeMap();
            Map objMap = obj.asMapValue();

            for (Map.Entry<Value, Value> entry : (Set<Map.Entry<Value, Value>>) objMap.entrySet()) {
                // For a key whose text form is "sdkVersion" including its quotes, the length is
                // 12, so substring(1, 11) keeps sdkVersion.
                String key = entry.getKey().toString();

                // data map contains tag named key string, here remove the secondary double quote
                key = key.substring(1, key.length() - 1);
                ret.put(key, toJavaObject(entry.getValue()));
            }
            result = ret;
        } else if (obj.isArrayValue()) {
            ArrayValue objList = obj.asArrayValue();
            Value[] arr = new Value[objList.size()];
            for (int j = 0; j < objList.size(); ++j) {
                arr[j] = objList.get(j);
            }
            result = toObjectArray(arr);
        } else if (obj.isBooleanValue()) {
            result = obj.asBooleanValue().getBoolean();
        } else if (obj.isIntegerValue()) {
            // Integers come back as Integer via getInt and floats as Float, the same types the
            // encoder writes.
            result = obj.asIntegerValue().getInt();
        } else if (obj.isFloatValue()) {
            result = obj.asFloatValue().getFloat();
        } else if (obj.isNilValue()) {
            result = null;
        } else if (obj.isRawValue()) {
            // A raw value's text form also carries surrounding quotes, which are stripped the same
            // way as map keys.
            String value = obj.toString();
            result = value.substring(1, value.length() - 1);
        } else {
            BaseLogger.error(logTag, "unexpected encoding value!!! type " + obj.getType().toString() + " is not supported now");
            throw new DecodeException("unexpected encoding value!!! type " + obj.getType().toString() + " is not supported now");
        }
        return result;
    }

    private static Object[] toObjectArray(Value[] arr) throws DecodeException {
        Object[] ret = new Object[arr.length];
        for (int i = 0; i < arr.length; ++i) {
            ret[i] = toJavaObject(arr[i]);
        }
        return ret;
    }

    /**
     * {@inheritDoc}
     *
     * @throws com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException This exception is thrown if {@code entity} contains data in a unknown format
     */
    @Override
    public Map decode(HttpEntity entity) throws DecodeException {
        try {
            // Rejected with a NullPointerException, which the outer catch passes on unchanged.
            if (entity == null) {
                BaseLogger.error(logTag, "null parameter is passed to DevEcoDecoder");
                throw new NullPointerException("Should not be given null parameter to decode");
            }
            List<Value> decodeList;
            try {
                // The body is read fully into memory, and the bytes are unpacked as plain
                // MessagePack with no decryption step here.
                byte[] data = EntityUtils.toByteArray(entity);
                BufferUnpacker unpacker = (new MessagePack()).createBufferUnpacker(data);
                decodeList = new ArrayList<Value>();
                Iterator iterator = unpacker.iterator();
                // Collecting every top-level value lets the size check reject a body with zero or
                // several concatenated values, not only a wrong first one.
                while (iterator.hasNext()) {
                    decodeList.add((Value) iterator.next());
                }
                unpacker.close();
            } catch (IOException e) {
                BaseLogger.wtf(logTag, "unexpected error occur during message decoding");
                throw new DecodeException("unexpected error occur during message decoding", e);
            }

            // Example: a body packing one map passes; a lone array, or a map followed by a second
            // value, fails with DecodeException.
            if (decodeList.size() != 1 || !decodeList.get(0).isMapValue()) {
                throw new DecodeException("Invalid message pack data format,should be of Map type");
            }
            return (Map) toJavaObject(decodeList.get(0));
        } catch (Throwable th) {
            // Rethrows the original throwable unchanged.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any exception without declaring it in the method signature
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
