/*
 * Checks that the session id and a stored user model both live in the app's default shared
 * preferences, and that storing null removes the model.
 */
package com.obdenix.brokermarkclient.data.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import com.obdenix.brokermarkclient.data.model.user.UserInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void theSessionAndTheSignedInUserAreKeptInTheAppsPreferences() {
        ApplicationParams.setSessionid("8f3a");
        assertEquals("8f3a", PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getString(ApplicationParams.USER_SESSION_ID, null));

        Prefs.putObjectModel("USER_INFO_OBJECT", new UserInfoModel());
        assertTrue(Prefs.getObjectModel("USER_INFO_OBJECT") instanceof UserInfoModel);
        // Putting null clears the key, so a later read gives null rather than the earlier model.
        Prefs.putObjectModel("USER_INFO_OBJECT", null);
        assertNull(Prefs.getObjectModel("USER_INFO_OBJECT"));
    }
}
