/*
 * Checks the news lists held by the main activity's tabs, fed by the test server under
 * Robolectric. openMain builds the activity step by step so that a fragment lifecycle callback can
 * be registered between create and start; the callback records in rowsAtCreation each list's row
 * count at the moment its view is made. The helpers find a list by the Category id in its
 * fragment's arguments and read titles and ad links from bound rows. Tests cover paging until a
 * short page, the cached copy shown first, pull to refresh, the offline empty text and the intents
 * a tap starts.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.fragments.NewsListFragment;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.AdsViewHolder;
import com.ralmebex.app.main.viewholders.LoadingViewHolder;
import com.ralmebex.app.main.viewholders.NewsViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NewsListTest extends AppTestCase {

    /** The rows each list had as its view was made (before any answer of the server). */
    private final Map<Integer, Integer> rowsAtCreation = new HashMap<>();

    /** Starts the app as a user does: the splash loads, then MainActivity opens with its tabs. */
    private MainActivity openMain(boolean online) {
        // goOffline comes after afterSplash, so the splash still loads online and only the main
        // screen runs offline.
        Intent toMain = afterSplash(null);
        if (!online) goOffline();
        // Only create runs here, so the callback is registered before the lists' views are made in
        // the later lifecycle steps.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, toMain).create();
        // false: only this manager's own fragments are reported, not those of nested child
        // managers.
        main.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f instanceof NewsListFragment)
                    rowsAtCreation.put(category(f), rows(v.findViewById(R.id.recyclerView)));
            }
        }, false);
        return main.start().postCreate(null).resume().visible().get();
    }

    private static int category(Fragment f) {
        return ((Category) f.getArguments().getSerializable("id")).getId();
    }

    private static View list(MainActivity main, int cat) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsListFragment && category(f) == cat) return f.getView();
        // Fails the test outright when no list of that category exists.
        throw new AssertionError("no list of category " + cat);
    }

    private static RecyclerView recycler(MainActivity main, int cat) {
        return list(main, cat).findViewById(R.id.recyclerView);
    }

    private static int rows(RecyclerView rv) {
        // 0 while no adapter is set yet, so the waits can poll before the first answer arrives.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private static String title(RecyclerView rv, int position) {
        return ((NewsViewHolder) bound(rv, position)).txtTitle.getText().toString();
    }

    /** The link an ad row opens when tapped. */
    private static String adLink(MainActivity main, RecyclerView rv, int position) {
        ((AdsViewHolder) bound(rv, position)).imgAds.performClick();
        Intent opened = nextStarted(main);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    private static void scrollToEnd(RecyclerView rv) {
        // Reaching the last row, the loading row, is what makes the list ask for the next page.
        rv.scrollToPosition(rows(rv) - 1);
    }

    @Test
    public void homeFeedHasAnAdAfterEachItemAndPagesUntilAShortPage() {
        MainActivity main = openMain(true);
        RecyclerView home = recycler(main, -1);
        // first page: 20 news and the loading row; at the end the second page (18) is appended, and
        // being short, it ends paging: no loading row. An ad follows each item: 501, 502, 503, 501, ...
        assertTrue(waitFor(() -> rows(home) == 41));
        assertTrue(bound(home, 40) instanceof LoadingViewHolder);
        scrollToEnd(home);
        // 76 = 38 news each with its ad and no loading row; 41 = 20 news, 20 ads and the loading
        // row.
        assertTrue(waitFor(() -> rows(home) == 76));
        for (int i = 0; i < 38; i++) {
            // Titles count down from 1038 at even rows, and ads cycle through three links by i %
            // 3, e.g. item 4 gets 502.
            assertTrue(title(home, 2 * i).endsWith("(" + (1038 - i) + ")"));
            assertEquals("https://example.com/ads/50" + (1 + i % 3), adLink(main, home, 2 * i + 1));
        }
        // The last row is an ad, not a loading row.
        assertTrue(bound(home, 75) instanceof AdsViewHolder);
    }

    @Test
    public void categoryShowsItsCachedCopyFirstThenTheServersPage() {
        MainActivity main = openMain(true);
        // the splash cached category 35's first 5 items: they show as the list is made, each with its ad
        assertEquals(Integer.valueOf(10), rowsAtCreation.get(35));
        RecyclerView national = recycler(main, 35);
        // The server's page then takes the place of the cached rows, giving 41.
        assertTrue(waitFor(() -> rows(national) == 41));
        assertTrue(title(national, 0).endsWith("(1038)"));
    }

    @Test
    public void pullToRefreshReloadsTheFirstPage() throws Exception {
        MainActivity main = openMain(true);
        RecyclerView home = recycler(main, -1);
        assertTrue(waitFor(() -> rows(home) == 41));
        scrollToEnd(home);
        assertTrue(waitFor(() -> rows(home) == 76));

        SwipeRefreshLayout refresh = list(main, -1).findViewById(R.id.refreshLayout);
        // A refresh from the second page must bring back the first page alone: 41 rows, the
        // loading row again, and ads restarting at 501.
        pull(refresh);
        assertTrue(waitFor(() -> rows(home) == 41 && !refresh.isRefreshing()));
        assertEquals("https://example.com/ads/501", adLink(main, home, 1));
        assertTrue(bound(home, 40) instanceof LoadingViewHolder);
    }

    /**
     * What the widget does when a pull from the top is let go: it calls the listener the list set
     * (its spinner's animation, which leads there, does not run under Robolectric).
     */
    private static void pull(SwipeRefreshLayout refresh) throws Exception {
        // mListener is private, so reflection reads it; setRefreshing(true) first puts the widget
        // in the state it is in when it calls the listener.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
    }

    @Test
    public void offlineACategoryWithoutCacheShowsTheNoDataText() {
        MainActivity main = openMain(false);
        // Category 36 has no cached copy, so offline its list shows the no data text.
        TextView info = list(main, 36).findViewById(R.id.txtInfo);
        assertTrue(waitFor(() -> info.getVisibility() == View.VISIBLE));
        assertEquals("មិនមានទិន្នន័យសម្រាប់បង្ហាញទេ", info.getText().toString());
    }

    @Test
    public void tapOpensTheDetailAsHomeOrCategory() {
        MainActivity main = openMain(true);
        RecyclerView home = recycler(main, -1), world = recycler(main, 36);
        // 4 rows for category 36: two news, each followed by an ad, so row 2 is its second news.
        assertTrue(waitFor(() -> rows(home) == 41 && rows(world) == 4));

        ((NewsViewHolder) bound(home, 0)).menuLayout.performClick();
        Intent intent = nextStarted(main);
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        // type tells home from category; the News extra carries the id, and for a category also
        // its cat_id.
        assertEquals("home", intent.getStringExtra("type"));
        assertEquals("1038", ((News) intent.getSerializableExtra("id")).getID());

        ((NewsViewHolder) bound(world, 2)).menuLayout.performClick();
        intent = nextStarted(main);
        assertEquals("category", intent.getStringExtra("type"));
        News news = (News) intent.getSerializableExtra("id");
        assertEquals("1002", news.getID());
        assertEquals(36, news.getCat_id());
    }
}
