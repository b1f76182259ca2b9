/*
 * Robolectric tests of app start-up: online, from cache with the server stopped, and offline with
 * no cache. startApp starts the splash and waits for its three private loaded flags, read by
 * reflection. It then checks that MainActivity is started only after a further 2 s, and only once,
 * before waiting for the home list to fill. The first test checks the tabs, the drawer groups, the
 * footer ad and the live video ID against the server's categories. The cache test stops the server
 * and always restarts it.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SplashScreenActivity;
import com.ralmebex.app.main.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestCase {

    /**
     * Starts the launcher and follows it to MainActivity, waiting for the home news. The splash's
     * loads finish first; the main screen opens once, when its 2 s are up too.
     */
    private MainActivity startApp() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        // Each flag is read as a Boolean with ReflectionHelpers, and every one must be true before
        // the timer is checked.
        assertTrue(waitFor(() -> Stream.of("isHomeLoaded", "isCategoryLoaded", "isAdsLoaded")
                .allMatch(flag -> ReflectionHelpers.<Boolean>getField(splash, flag))));
        // With all loads finished, the main screen must still wait for the timer.
        assertNull(nextStarted(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A second null proves the splash started MainActivity exactly once.
        assertNull(nextStarted(splash));
        assertTrue(splash.isFinishing());
        MainActivity main = start(MainActivity.class, next);
        RecyclerView homeList = main.findViewById(R.id.mainViewPager).findViewById(R.id.recyclerView);
        // A count above 20 is required because the home list must be filled with server news, not
        // just present.
        assertTrue(waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 20));
        return main;
    }

    @Test
    public void onlineStartShowsTheServersCategoriesAsTabsAndMenu() {
        MainActivity main = startApp();

        // One tab per menu category (63 included, groups as one tab), home first with its icon.
        ViewPager pager = main.findViewById(R.id.mainViewPager);
        TabLayout tabs = main.findViewById(R.id.tab);
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(7, tabs.getTabCount());
        assertEquals("ទំព័រដើម", pager.getAdapter().getPageTitle(0));
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getCustomView().findViewById(R.id.icon_home).getVisibility());
        assertEquals("ព័ត៌មានជាតិ", tabs.getTabAt(1).getText());
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", tabs.getTabAt(4).getText());
        assertEquals("ផ្សេងៗ", tabs.getTabAt(6).getText());

        // The drawer: home, radios, traffic, the server's top level, settings last.
        ExpandableListView menu = main.findViewById(R.id.layoutContainer).findViewById(R.id.recyclerView);
        // The negative IDs are the app's own entries (home -1, radios -2, traffic -3, settings
        // -5), placed around the server's top-level category IDs in this order.
        int[] ids = {-1, -2, -3, 35, 36, 40, 45, 63, 70, -5};
        assertEquals(ids.length, menu.getExpandableListAdapter().getGroupCount());
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], ((Category) menu.getExpandableListAdapter().getGroup(i)).getId());
        }
        // Group index 5 is category 40, which must show its two sub-categories as children.
        assertEquals(2, menu.getExpandableListAdapter().getChildrenCount(5));

        // The footer ad is shown, and the live item's YouTube id is handed to the live player.
        assertEquals(View.VISIBLE, main.findViewById(R.id.imgFooterAds).getVisibility());
        // The live item's ID reaches MainActivity's private "id" field asynchronously, so it is
        // polled.
        assertTrue(waitFor(() -> "Lv3xQ9pTz1A".equals(ReflectionHelpers.getField(main, "id"))));
    }

    @Test
    public void secondStartShowsTheCacheWithoutTheServer() throws Exception {
        // The first full online start fills the cache that the second start must show.
        startApp();
        setUpFreshData();
        server().stop();
        try {
            MainActivity main = startMain();
            assertEquals(7, ((ViewPager) main.findViewById(R.id.mainViewPager)).getAdapter().getCount());
            RecyclerView homeList = main.findViewById(R.id.mainViewPager).findViewById(R.id.recyclerView);
            assertTrue(waitFor(() -> homeList.getAdapter() != null && homeList.getAdapter().getItemCount() > 20));
        } finally {
            // Restarting in finally keeps the server available to later tests even if an assertion
            // above fails.
            restartServer();
        }
    }

    @Test
    public void offlineWithoutCacheShowsTheAlertAndStays() {
        // With no network and no cache, the splash must show an alert.
        goOffline();
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        // Three seconds is longer than the splash's 2 s timer, so no main screen means the splash
        // really stays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(nextStarted(splash));
        assertFalse(splash.isFinishing());
    }
}
