package com.huawei.android.sdk.crowdTest.org.msgpack.packer;

import org.msgpack.MessageTypeException;
import org.msgpack.packer.BufferPacker;

import java.io.IOException;

/**
 * Buffer packer. Writing into memory raises no I/O error, so the write methods declare none; c()
 * returns the bytes written so far.
 */
public class b {
    private final BufferPacker packer;

    public b(BufferPacker packer) {
        this.packer = packer;
    }

    private static MessageTypeException fail(IOException e) {
        return new MessageTypeException(e);
    }

    /** Starts a map of size entries. */
    public b d(int size) {
        try {
            packer.writeMapBegin(size);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    /** Ends the current map. */
    public b b() {
        try {
            packer.writeMapEnd();
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    /** Starts an array of size elements. */
    public b c(int size) {
        try {
            packer.writeArrayBegin(size);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    /** Ends the current array. */
    public b a() {
        try {
            packer.writeArrayEnd();
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    /** Writes nil. */
    public b d() {
        try {
            packer.writeNil();
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    public b a(boolean value) {
        try {
            packer.write(value);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    public b a(int value) {
        try {
            packer.write(value);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    public b a(float value) {
        try {
            packer.write(value);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    public b a(String value) {
        try {
            packer.write(value);
        } catch (IOException e) {
            throw fail(e);
        }
        return this;
    }

    /** The packed bytes. */
    public byte[] c() throws IOException {
        packer.flush();
        return packer.toByteArray();
    }
}
