/*
 * Checks the About and Contact screens with Robolectric. Each screen is started through the base
 * class's start helper, About's text view must show the about_text string, and a click on each
 * screen's back button must leave that screen finishing.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.ralmebex.app.main.activities.AboutActivity;
import com.ralmebex.app.main.activities.ContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutContactTest extends AppTestCase {

    /**
     * The first check fails if the screen was already finishing before the click, so a screen that
     * closed by itself cannot pass.
     */
    private static void backCloses(Activity screen) {
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.btnBack).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutAndContactOpenAndBackClosesThem() {
        AboutActivity about = start(AboutActivity.class, null);
        assertEquals(about.getString(R.string.about_text), ((TextView) about.findViewById(R.id.txtAbout)).getText().toString());
        backCloses(about);
        backCloses(start(ContactActivity.class, null));
    }
}
