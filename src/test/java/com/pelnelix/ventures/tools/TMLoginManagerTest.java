/*
 * Checks TMLoginManager notifications triggered by TMSharedPUtil. Saving a user fires onLogin and
 * clearing it fires onLogout, for each registered listener. Here one listener is registered twice
 * and removes itself on logout. The expected trace is one login and one logout, and the second
 * save is heard by no one.
 */
package com.pelnelix.ventures.tools;

import android.app.Application;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Saving the user tells listeners of the login, clearing it of the logout; unregistered ones hear nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMLoginManagerTest {

    @Test
    public void savingAndClearingTheUserNotifiesRegisteredListeners() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> heard = new ArrayList<>();
        TMLoginManager.OnLoginListener listener = new TMLoginManager.OnLoginListener() {
            @Override
            public void onLogin() {
                heard.add("login");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
                // Unregistering inside onLogout is why the final saveTMUser is not recorded.
                TMLoginManager.unregisterLoginChangeListener(this);
            }
        };
        TMLoginManager.registerLoginChangeListener(listener);
        // Registering the same listener twice still yields a single "login" entry, as the
        // assertion below requires.
        TMLoginManager.registerLoginChangeListener(listener);

        TMUser user = new TMUser();
        user.setToken("t1");
        TMSharedPUtil.saveTMUser(app, user);
        TMSharedPUtil.clearTMUser(app);
        TMSharedPUtil.saveTMUser(app, user);

        assertEquals("[login, logout]", heard.toString());
        // The token of the last saved user can be read back even though no listener heard that
        // save.
        assertEquals("t1", TMSharedPUtil.getTMToken(app));
    }
}
