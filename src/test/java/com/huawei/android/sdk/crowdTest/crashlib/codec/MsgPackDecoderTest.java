/*
 * Checks MsgPackDecoder against bodies built with the msgpack BufferPacker and wrapped in an HTTP
 * ByteArrayEntity. A well-formed reply must come back as a Map of plain Java values, and any body
 * that is not exactly one msgpack map must raise DecodeException with a fixed message. Each test
 * builds its own packers, so the tests share no state.
 */
package com.huawei.android.sdk.crowdTest.crashlib.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.msgpack.MessagePack;
import org.msgpack.packer.BufferPacker;

import java.util.Map;

/**
 * Replies of the collection server, packed with msgpack, as the jobs decode them.
 */
public class MsgPackDecoderTest {

    @Test
    public void aReplyBecomesSortedMapsArraysAndJavaValues() throws Exception {
        // The map covers every value kind the decoder must turn into Java: a string, a boolean,
        // nil, and an array holding a nested map and a float.
        BufferPacker packer = new MessagePack().createBufferPacker();
        // The count given to each writeMapBegin or writeArrayBegin must match the entries written
        // before its End call.
        packer.writeMapBegin(4);
        packer.write("status").write("ok");
        packer.write("send_crashes").write(true);
        packer.write("retry").writeNil();
        packer.write("limits").writeArrayBegin(2);
        packer.writeMapBegin(1).write("size").write(50).writeMapEnd();
        packer.write(0.5f);
        packer.writeArrayEnd();
        packer.writeMapEnd();

        Map reply = new MsgPackDecoder().decode(new ByteArrayEntity(packer.toByteArray()));

        // The keys were packed as status, send_crashes, retry, limits but must list
        // alphabetically, so the decoded map keeps its keys sorted.
        assertEquals("[limits, retry, send_crashes, status]", reply.keySet().toString());
        assertEquals("ok", reply.get("status"));
        assertEquals(Boolean.TRUE, reply.get("send_crashes"));
        assertNull(reply.get("retry"));
        Object[] limits = (Object[]) reply.get("limits");
        // assertEquals boxes 50 to Integer, so the decoder must yield an Integer here rather than
        // a Long, just as 0.5f below must come back as a Float.
        assertEquals(50, ((Map) limits[0]).get("size"));
        assertEquals(0.5f, limits[1]);
    }

    @Test
    public void aReplyThatIsNotExactlyOneMapIsRefused() throws Exception {
        BufferPacker twoValues = new MessagePack().createBufferPacker();
        twoValues.writeMapBegin(0).writeMapEnd();
        twoValues.writeMapBegin(0).writeMapEnd();
        BufferPacker array = new MessagePack().createBufferPacker();
        array.writeArrayBegin(1).write("ok").writeArrayEnd();
        // The three bodies are two empty maps back to back, a one-element array and no bytes at
        // all; each must be refused with the same message.
        for (byte[] body : new byte[][] { twoValues.toByteArray(), array.toByteArray(), new byte[0] }) {
            try {
                new MsgPackDecoder().decode(new ByteArrayEntity(body));
                // The AssertionError from fail is not a DecodeException, so it escapes the catch
                // and fails the test if a body is accepted.
                fail("decoded " + body.length + " bytes");
            } catch (DecodeException e) {
                assertEquals("Invalid message pack data format,should be of Map type", e.getMessage());
            }
        }
    }
}
