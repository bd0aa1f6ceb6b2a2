/*
 * Walks SessionManager through save, read and clear on the Robolectric application context. It
 * checks that clearing also wipes the CMSManager API key and raises the next-menu flag, and that
 * an empty session code counts as no session.
 */
package com.welnetix.session;

import static org.junit.Assert.*;

import android.content.Context;

import com.welnetix_cms.CMSManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void keepsAndClearsSessionAndMenuFlag() {
        Context ctx = RuntimeEnvironment.getApplication();
        SessionManager sessions = SessionManager.getInstance();
        assertFalse(sessions.hasSession(ctx));
        assertFalse(sessions.isNextMenu(ctx));

        sessions.saveSession(ctx, "code-1");
        // The API key is set after the session so that the clear below can show it also removes
        // values stored through CMSManager.
        CMSManager.getInstance().setKeyAPI(ctx, "KEY");
        assertTrue(sessions.hasSession(ctx));
        assertEquals("code-1", sessions.getSession(ctx));

        // clearing wipes every stored value, then sets the flag so the menu screen is skipped
        sessions.clearSession(ctx);
        assertFalse(sessions.hasSession(ctx));
        assertEquals("", CMSManager.getInstance().getKeyAPI(ctx));
        assertTrue(sessions.isNextMenu(ctx));

        sessions.saveSession(ctx, "");
        assertFalse(sessions.hasSession(ctx));
    }
}
