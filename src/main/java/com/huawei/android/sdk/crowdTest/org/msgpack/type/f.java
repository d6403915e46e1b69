package com.huawei.android.sdk.crowdTest.org.msgpack.type;

import org.msgpack.type.ArrayValue;

import java.util.AbstractList;

/**
 * An array value: a read-only list of its elements, each an ae.
 */
public class f extends AbstractList {
    private final ArrayValue array;

    f(ArrayValue array) {
        this.array = array;
    }

    @Override
    public Object get(int index) {
        return new ae(array.get(index));
    }

    @Override
    public int size() {
        return array.size();
    }
}
