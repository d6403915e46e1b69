package com.huawei.android.sdk.crowdTest.org.msgpack.type;

import org.msgpack.type.Value;
import org.msgpack.type.ValueType;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A msgpack value: type checks, views of it as map or array, and o() for the Java value of a
 * boolean, integer or float. toString is msgpack's, which puts a string value in double quotes.
 */
public class ae {
    private final Value value;

    public ae(Value value) {
        this.value = value;
    }

    public ValueType a() {
        return value.getType();
    }

    public boolean b() {
        return value.isArrayValue();
    }

    public f c() {
        return new f(value.asArrayValue());
    }

    public boolean d() {
        return value.isNilValue();
    }

    public boolean e() {
        return value.isBooleanValue();
    }

    public boolean f() {
        return value.isIntegerValue();
    }

    public boolean g() {
        return value.isFloatValue();
    }

    public boolean h() {
        return value.isMapValue();
    }

    public boolean i() {
        return value.isRawValue();
    }

    public ae j() {
        return new ae(value.asBooleanValue());
    }

    public ae k() {
        return new ae(value.asIntegerValue());
    }

    public ae l() {
        return new ae(value.asFloatValue());
    }

    /** The entries in the order they were packed, keys and values as ae. */
    public Map m() {
        Map map = new LinkedHashMap();
        for (Map.Entry<Value, Value> entry : value.asMapValue().entrySet()) {
            map.put(new ae(entry.getKey()), new ae(entry.getValue()));
        }
        return map;
    }

    /** Boolean, Integer or Float for those types; null for any other. */
    public Object o() {
        if (value.isBooleanValue()) {
            return value.asBooleanValue().getBoolean();
        } else if (value.isIntegerValue()) {
            return value.asIntegerValue().getInt();
        } else if (value.isFloatValue()) {
            return value.asFloatValue().getFloat();
        }
        return null;
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
