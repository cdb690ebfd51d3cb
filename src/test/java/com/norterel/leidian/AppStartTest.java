/*
 * Smoke test of a cold start: runs the launcher chain with no user logged in, checks that it ends
 * on ActLogin, prints the visible texts and writes a screenshot.
 */
package com.norterel.leidian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.norterel.leidian.act.user.ActLogin;

import org.junit.Test;

/** The start command: the launcher, with nobody logged in, settles on the login screen. */
public class AppStartTest extends AppTestBase {
    @Test
    public void launcherReachesLoginWithNoUser() throws Exception {
        Activity screen = startApp();
        assertEquals(ActLogin.class, screen.getClass());
        // Empty fields contribute their hints, so the login label is found before anything is
        // typed.
        String texts = texts(screen.getWindow().getDecorView());
        System.out.println("== " + screen.getClass().getSimpleName() + "\n" + texts);
        screenshot(screen, "target/screen.png");
        assertTrue(texts.contains(screen.getString(R.string.login)));
    }
}
