package com.huawei.android.sdk.crowdTest.org.msgpack.util.android;

import java.io.Serializable;
import java.util.Map;

/**
 * An immutable Entry maintaining a key and a value.  The value
 * cannot be changed: <tt>setValue</tt> throws
 * <tt>UnsupportedOperationException</tt>.
 */
public class PortedImmutableEntry implements Serializable, Map.Entry {
    /** Key. */
    private final Object key;
    /** Value. */
    private final Object value;
    /**
     * Create new instance of the entry.
     * @param key key
     * @param value value
     */
    public PortedImmutableEntry(Object key, Object value) {
        this.key = key;
        this.value = value;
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
        return ((key == null) ? (e.getKey() == null) : key.equals(e.getKey()))
                && ((value == null) ? (e.getValue() == null) : value.equals(e.getValue()));
    }
    @Override
    public Object getKey() {
        return key;
    }
    @Override
    public Object getValue() {
        return value;
    }
    @Override
    public int hashCode() {
        // XOR of the key and value hashes, with null counting as 0, so an entry hashes the same as
        // any other Map.Entry holding equal key and value.
        return ((key == null) ? 0 : key.hashCode()) ^
               ((value == null) ? 0 : value.hashCode());
    }
    @Override
    public Object setValue(Object value) {
        // Always throws, so the stored value stays the one given to the constructor.
        throw new UnsupportedOperationException();
    }
    @Override
    public String toString() {
        return key + "=" + value;
    }
}
