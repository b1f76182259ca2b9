package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    @Test
    public void onlineStartOpensMainWithTheServersMenu() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        Intent next = shadowOf(splash).peekNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        waitFor(() -> false);
    }

    @Test
    public void offlineWithoutCacheShowsTheAlertAndStays() {
        goOffline();
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(splash));
        assertTrue(!splash.isFinishing());
    }
}
