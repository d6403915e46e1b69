/*
 * Calls UserService.login with the global login mode temporarily set to "1", then runs the main
 * looper and checks that the handler received exactly one message, whose what is -11.
 */
package com.obdenix.brokermarkclientv2.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obdenix.brokermarkclientv2.utils.GlobalConstant;
import com.obdenix.brokermarkclientv2.utils.PacketConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Logging in through the service: the handler hears how it went. */
@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    @Test
    public void aLoginInAnotherModeReachesTheHandlerAsAFailure() {
        // Records message codes in arrival order, so the final check also catches extra or missing
        // messages.
        final List<Integer> heard = new ArrayList<Integer>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                heard.add(msg.what);
            }
        };
        String mode = GlobalConstant.LOGIN_MODE;
        // Shared static state; the finally block restores it even if login throws.
        GlobalConstant.LOGIN_MODE = "1";
        try {
            UserService.login(handler, new HashMap<String, String>(), PacketConstant.PacketType_4001_url);
        } finally {
            GlobalConstant.LOGIN_MODE = mode;
        }
        // Handler messages stay queued until the paused main looper is idled; without this the
        // list would stay empty.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-11]", heard.toString());
    }
}
