package com.huawei.android.sdk.crowdTest.org.msgpack.unpacker;

import com.huawei.android.sdk.crowdTest.org.msgpack.type.ae;

import org.msgpack.type.Value;
import org.msgpack.unpacker.BufferUnpacker;

import java.io.Closeable;
import java.io.IOException;
import java.util.Iterator;

/**
 * Buffer unpacker whose iterator gives the top-level values one after the other.
 */
public class e implements Closeable {
    private final BufferUnpacker unpacker;

    public e(BufferUnpacker unpacker) {
        this.unpacker = unpacker;
    }

    /** Iterates over the top-level values as ae. */
    public Iterator a() {
        final Iterator<Value> values = unpacker.iterator();
        return new Iterator() {
            @Override
            public boolean hasNext() {
                return values.hasNext();
            }

            @Override
            public Object next() {
                return new ae(values.next());
            }

            @Override
            public void remove() {
                values.remove();
            }
        };
    }

    @Override
    public void close() throws IOException {
        unpacker.close();
    }
}
