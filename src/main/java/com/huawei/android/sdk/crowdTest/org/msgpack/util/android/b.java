package com.huawei.android.sdk.crowdTest.org.msgpack.util.android;

import java.io.Serializable;
import java.util.Map;

/**
 * An immutable Entry maintaining a key and a value.  The value
 * cannot be changed: <tt>setValue</tt> throws
 * <tt>UnsupportedOperationException</tt>.
 */
public class b implements Serializable, Map.Entry {
    /** Key. */
    private final Object a;
    /** Value. */
    private final Object b;
    /**
     * Create new instance of the entry.
     * @param key key
     * @param value value
     */
    public b(Object key, Object value) {
        this.a = key;
        this.b = value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof Map.Entry))
            return false;
        Map.Entry e = (Map.Entry)o;
        // Matches any Map.Entry, not only this class, when both key and value are equal; a null
        // key or value matches only null.
        return ((a == null) ? (e.getKey() == null) : a.equals(e.getKey()))
                && ((b == null) ? (e.getValue() == null) : b.equals(e.getValue()));
    }
    @Override
    public Object getKey() {
        return a;
    }
    @Override
    public Object getValue() {
        return b;
    }
    @Override
    public int hashCode() {
        // XOR of the key and value hashes, with null counting as 0, so an entry hashes the same as
        // any other Map.Entry holding equal key and value.
        return ((a == null) ? 0 : a.hashCode()) ^
               ((b == null) ? 0 : b.hashCode());
    }
    @Override
    public Object setValue(Object value) {
        // Always throws, so the stored value stays the one given to the constructor.
        throw new UnsupportedOperationException();
    }
    @Override
    public String toString() {
        return a + "=" + b;
    }
}
