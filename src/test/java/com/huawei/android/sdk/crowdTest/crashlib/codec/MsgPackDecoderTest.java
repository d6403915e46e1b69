package com.huawei.android.sdk.crowdTest.crashlib.codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.huawei.android.sdk.crowdTest.crashlib.Internet.DecodeException;
import com.huawei.android.sdk.crowdTest.org.msgpack.a;
import com.huawei.android.sdk.crowdTest.org.msgpack.packer.b;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;

import java.util.Map;

/**
 * Replies of the collection server, packed with the SDK's msgpack copy, as the jobs decode them.
 */
public class MsgPackDecoderTest {

    @Test
    public void aReplyBecomesSortedMapsArraysAndJavaValues() throws Exception {
        b packer = new a().a();
        packer.d(4);
        packer.a("status").a("ok");
        packer.a("send_crashes").a(true);
        packer.a("retry").d();
        packer.a("limits").c(2);
        packer.d(1).a("size").a(50).b();
        packer.a(0.5f);
        packer.a();
        packer.b();

        Map reply = new MsgPackDecoder().decode(new ByteArrayEntity(packer.c()));

        assertEquals("[limits, retry, send_crashes, status]", reply.keySet().toString());
        assertEquals("ok", reply.get("status"));
        assertEquals(Boolean.TRUE, reply.get("send_crashes"));
        assertNull(reply.get("retry"));
        Object[] limits = (Object[]) reply.get("limits");
        assertEquals(50, ((Map) limits[0]).get("size"));
        assertEquals(0.5f, limits[1]);
    }

    @Test
    public void aReplyThatIsNotExactlyOneMapIsRefused() throws Exception {
        b twoValues = new a().a();
        twoValues.d(0).b();
        twoValues.d(0).b();
        b array = new a().a();
        array.c(1).a("ok").a();
        for (byte[] body : new byte[][] { twoValues.c(), array.c(), new byte[0] }) {
            try {
                new MsgPackDecoder().decode(new ByteArrayEntity(body));
                fail("decoded " + body.length + " bytes");
            } catch (DecodeException e) {
                assertEquals("Invalid message pack data format,should be of Map type", e.getMessage());
            }
        }
    }
}
