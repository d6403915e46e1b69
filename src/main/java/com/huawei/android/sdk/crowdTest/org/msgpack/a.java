package com.huawei.android.sdk.crowdTest.org.msgpack;

import com.huawei.android.sdk.crowdTest.org.msgpack.packer.b;
import com.huawei.android.sdk.crowdTest.org.msgpack.unpacker.e;

import org.msgpack.MessagePack;

/**
 * Entry point of the SDK's msgpack copy: makes buffer packers and unpackers, handing the work on to
 * org.msgpack.
 */
public class a {
    private final MessagePack messagePack = new MessagePack();

    /**
     * A packer writing into a growing byte buffer.
     */
    public b a() throws java.io.IOException {
        return new b(messagePack.createBufferPacker());
    }

    /**
     * An unpacker reading the values held in data.
     */
    public e a(byte[] data) {
        return new e(messagePack.createBufferUnpacker(data));
    }
}
