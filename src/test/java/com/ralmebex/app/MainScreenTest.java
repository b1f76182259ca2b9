/*
 * Drives the main activity under Robolectric through its own controls: the pager and tab strip,
 * the drawer opened from the menu button, the footer ad and Facebook button, the live YouTube
 * player and the back key. A fresh activity is started before each test and kept in one field. The
 * helpers search the view tree for the player's web view and pump the main looper so the drawer's
 * animation finishes before its state is read. Each test asserts on views, started intents, toasts
 * or the player's last loaded script rather than on internal fields.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.utils.AppUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The main screen's own controls: tabs, drawer, footer ad, live player, Facebook page, back. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestCase {
    /**
     * Set anew before every test by openMain, so no test sees the state another test left behind.
     */
    private MainActivity main;

    @Before
    public void openMain() {
        main = startMain();
    }

    /** The web view of the live player, the library's YouTube iframe player. */
    private static WebView playerWebView(View view) {
        // Depth-first search: returns the view itself if it is a WebView, otherwise the first
        // WebView found among its children in order, or null when the subtree holds none.
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = playerWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the drawer's slide animation run to its end. */
    private static void settle(DrawerLayout drawer) {
        // 50 steps of 20 ms give the looper one simulated second in all; computeScroll is called
        // by hand after each step so the drawer's settling step runs as it would during drawing.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    @Test
    public void swipeAndTabsStayInStepAndTheDrawerOpensAndCloses() {
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        TabLayout tabs = main.findViewById(R.id.tab);
        // Both directions are checked: moving the pager must move the tab selection, and selecting
        // a tab must move the pager.
        pager.setCurrentItem(3);
        assertEquals(3, tabs.getSelectedTabPosition());
        tabs.getTabAt(1).select();
        assertEquals(1, pager.getCurrentItem());

        DrawerLayout drawer = main.findViewById(R.id.activity_main);
        main.findViewById(R.id.btnMenu).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(main.findViewById(R.id.layoutDrawer)));
        // The logo tap is expected to close the drawer and also return the pager from index 1, set
        // above, to its first page, index 0.
        main.findViewById(R.id.imgLogo).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.layoutDrawer)));
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void footerAdAndFacebookButtonOpenTheirLinks() {
        // The ad gets a down, move and up sequence rather than performClick, so its touch handling
        // runs; the null check below shows that one sequence opens exactly one page.
        touch(main.findViewById(R.id.imgFooterAds), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        Intent ad = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://example.com/ads/521", ad.getDataString());
        assertNull(nextStarted(main)); // one tap, one page

        main.findViewById(R.id.btn_fb).performClick();
        assertTrue(nextStarted(main).getDataString().startsWith("https://www.facebook.com/"));
    }

    @Test
    public void livePlayerShowsOnceReadyWithTheLiveVideoAndMuteToggles() {
        View live = main.findViewById(R.id.layoutLive);
        WebView player = playerWebView(main.findViewById(R.id.youtube_player_view));
        // The player library starts on the connectivity broadcast that a device sends.
        main.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The bridge is registered on the web view only after the player starts; until the ready
        // callbacks arrive, the live layout stays collapsed at height 0.
        assertTrue(waitFor(() -> shadowOf(player).getJavascriptInterface("YouTubePlayerBridge") != null));
        assertEquals(0, live.getLayoutParams().height);

        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        // Both callbacks are sent by hand in this order, as the iframe page would send them; after
        // that the live layout is expected to grow to 200 dp and the video to be loaded by its id.
        bridge.sendYouTubeIFrameAPIReady();
        bridge.sendReady();
        assertTrue(waitFor(() -> live.getLayoutParams().height == AppUtil.dpToPx(200)));
        assertTrue(waitFor(() -> shadowOf(player).getLastLoadedUrl().contains("loadVideo('Lv3xQ9pTz1A'")));

        // Mute toggles: the first click is expected to set the volume to 30 and the second back to
        // 0, each seen as the last script loaded into the web view.
        main.findViewById(R.id.btnMute).performClick();
        assertTrue(waitFor(() -> shadowOf(player).getLastLoadedUrl().contains("setVolume(30)")));
        main.findViewById(R.id.btnMute).performClick();
        assertTrue(waitFor(() -> shadowOf(player).getLastLoadedUrl().contains("setVolume(0)")));
    }

    @Test
    public void backTwiceLeavesAndOtherKeysKeepTheirDefault() {
        // A key other than back returns false, which leaves it to the default handling.
        assertFalse(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        // The first back only shows the toast and keeps the activity open; a second back right
        // after it finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        assertEquals("ចុចពីរដងដើម្បីបិទ", ShadowToast.getTextOfLatestToast());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }
}
