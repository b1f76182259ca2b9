/*
 * Hosts parts of the app inside a plain BaseActivity and checks their behaviour. NewsGridFragment,
 * WebviewFragment and BlankFragment are placed in the content view, while the slide-show holder
 * and NavigationListAdapter are wired into views the test builds itself. Data comes from the
 * server the base class runs and is loaded through the DataManager singleton's NewsManager. The
 * timers helper lists live threads named "Timer-", which lets the slide-show test find the timer
 * the slide show starts and see it end with the host.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.main.activities.BaseActivity;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.adapters.NavigationListAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.data.NewsManager;
import com.ralmebex.app.main.fragments.BlankFragment;
import com.ralmebex.app.main.fragments.NewsGridFragment;
import com.ralmebex.app.main.fragments.WebviewFragment;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.viewholders.GridViewHolder;
import com.ralmebex.app.main.viewholders.MenuViewHolder;
import com.ralmebex.app.main.viewholders.NewsRecyclerViewHolder;
import com.ralmebex.app.main.viewholders.NewsSliderRecyclerViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/** The parts the first commit offers that none of its screens starts, hosted as an app would. */
@RunWith(RobolectricTestRunner.class)
public class HostedPartsTest extends AppTestCase {

    private ActivityController<BaseActivity> controller;
    private BaseActivity host;

    @Before
    public void openHost() {
        // The controller is kept so the slide-show test can pause, stop and destroy the host.
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        host = controller.get();
    }

    private static Set<Thread> timers() {
        // java.util.Timer names its threads "Timer-" followed by a number, so this name filter
        // takes a snapshot of the timer threads.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    private View show(Fragment fragment) {
        // commitNow runs the transaction at once, so the fragment's view already exists when it is
        // returned; replace removes whatever fragment was shown before.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    private static int rows(RecyclerView rv) {
        // A list with no adapter yet counts as empty, so waitFor can poll it before the first load
        // answers.
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    private NewsManager news() {
        return DataManager.getInstance(host).getNewsManager();
    }

    @Test
    public void newsGridShowsTwoColumnsPagesByTenAndOpensTheItemsLink() {
        RecyclerView grid = show(NewsGridFragment.newInstance(new Category(35, "ព័ត៌មានជាតិ", ""))).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows(grid) == 11)); // 10 and the loading row
        GridLayoutManager columns = (GridLayoutManager) grid.getLayoutManager();
        assertEquals(2, columns.getSpanCount());
        // Position 9 is an item that fills one of the two columns; position 10 is the loading row,
        // which spans both.
        assertEquals(1, columns.getSpanSizeLookup().getSpanSize(9));
        assertEquals(2, columns.getSpanSizeLookup().getSpanSize(10));

        // Bringing the loading row on screen asks for the next ten items, so 11 rows become 21,
        // with a new loading row at the end.
        grid.scrollToPosition(10);
        assertTrue(waitFor(() -> rows(grid) == 21));
        grid.scrollToPosition(20);
        assertTrue(waitFor(() -> rows(grid) == 26)); // a short last page: no loading row
        // The last item of the third page has 1001 at the end of its name.
        assertTrue(((GridViewHolder) bound(grid, 25)).txtName.getText().toString().endsWith("(1001)"));

        // a new view of the same fragment starts again from the first page
        Fragment fragment = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        // Detaching and attaching the fragment destroys and rebuilds its view. The rebuilt grid
        // must start again from page one: 11 rows, with 1038 first.
        host.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        host.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        RecyclerView again = fragment.getView().findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows(again) == 11));

        GridViewHolder first = (GridViewHolder) bound(again, 0);
        assertTrue(first.txtName.getText().toString().endsWith("(1038)"));
        first.menuLayout.performClick();
        Intent opened = nextStarted(host);
        // Tapping an item starts a view intent, not one of the app's screens.
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("Summary of 1038.", opened.getDataString()); // the item's short_content
    }

    @Test
    public void webviewLoadsItsPageAndOfflineOffersARetry() {
        String url = "https://example.com/?p=1001";
        View online = show(WebviewFragment.newInstance(url));
        WebView web = online.findViewById(R.id.webview);
        // While online, the fragment loads its URL at once and shows the progress bar.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, online.findViewById(R.id.progressBar).getVisibility());
        // The page's finish is reported by calling the client's onPageFinished directly, which
        // must hide the progress bar.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertEquals(View.GONE, online.findViewById(R.id.progressBar).getVisibility());

        // goOffline clears the active network, so the next fragment shows the retry text instead
        // of loading its page.
        goOffline();
        View offline = show(WebviewFragment.newInstance(url));
        TextView retry = offline.findViewById(R.id.txtInfo);
        WebView offlineWeb = offline.findViewById(R.id.webview);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(context.getString(R.string.retry), retry.getText().toString());
        retry.performClick();
        // A retry tapped while still offline loads nothing.
        assertNull(shadowOf(offlineWeb).getLastLoadedUrl());
        goOnline();
        retry.performClick();
        // Once the network is back, a retry loads the URL into the same WebView and hides the
        // retry text.
        assertEquals(url, shadowOf(offlineWeb).getLastLoadedUrl());
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void blankFragmentShowsItsText() {
        View blank = show(BlankFragment.newInstance("មិនមានទិន្នន័យ"));
        assertEquals("មិនមានទិន្នន័យ", ((TextView) blank.findViewById(R.id.txtInfo)).getText().toString());
    }

    @Test
    public void slideShowShowsTheFirstFiveOfCategory35AndOpensOne() {
        // answer waits for the listener, so category 35's first twenty items are cached before the
        // slide list is read.
        answer(l -> news().getNewsByCategory(l, 35, 1, 20)); // as the category's list does, caching it

        // a row of a horizontal list: a LinearLayout holding the RecyclerView
        LinearLayout row = new LinearLayout(host);
        // The strip takes the id recyclerView so that NewsRecyclerViewHolder, built from the row,
        // can find it there.
        RecyclerView strip = new RecyclerView(host);
        strip.setId(R.id.recyclerView);
        row.addView(strip);
        host.setContentView(row);
        Category national = new Category(35, "ព័ត៌មានជាតិ", "");
        // The timer threads alive before the slide show starts; they are removed later so that
        // only the slide show's new timer remains.
        Set<Thread> before = timers();
        new NewsRecyclerViewHolder(row).initSlideShow(news().getSlideList(), host, national);
        // Building the slide show must leave the cached list of twenty items unchanged.
        assertEquals(20, news().getNewsList().size()); // the loaded list stays

        assertEquals(LinearLayoutManager.HORIZONTAL, ((LinearLayoutManager) strip.getLayoutManager()).getOrientation());
        // The ids expected at the end of the five slide titles, in the order the slides are shown.
        int[] first = {1038, 1037, 1036, 1034, 1033};
        assertEquals(first.length, rows(strip));
        for (int i = 0; i < first.length; i++)
            assertTrue(((NewsSliderRecyclerViewHolder) bound(strip, i)).txtTitle.getText().toString().endsWith("(" + first[i] + ")"));
        ((NewsSliderRecyclerViewHolder) bound(strip, 2)).menuLayout.performClick();
        Intent detail = nextStarted(host);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The intent carries "home" as its type and the News item itself as the "id" extra; the
        // third slide is item 1036 of category 35.
        assertEquals("home", detail.getStringExtra("type"));
        News news = (News) detail.getSerializableExtra("id");
        assertEquals("1036", news.getID());
        assertEquals(35, news.getCat_id());

        // the slide show's timer ends with its screen
        Set<Thread> slideTimer = timers();
        // Only threads that are new since the snapshot remain, and exactly one must be left: the
        // slide show's timer.
        slideTimer.removeAll(before);
        assertEquals(1, slideTimer.size());
        // Destroying the host must stop the timer, so its thread ends.
        controller.pause().stop().destroy();
        assertTrue(waitFor(() -> !slideTimer.iterator().next().isAlive()));
    }

    @Test
    public void navigationListShowsTheNamesAndReportsTheTappedCategory() {
        answer(news()::getCategories);
        List<Category> categories = news().getCategories(); // home, 35, 36, 41, 42, 45, 71, 72
        List<Object> tapped = new ArrayList<>();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // The listener is handed the tapped Category and its position, which are recorded in that
        // order.
        list.setAdapter(new NavigationListAdapter(categories, host, (data, position) -> {
            tapped.add(data);
            tapped.add(position);
        }));
        host.setContentView(list);

        assertEquals(8, rows(list));
        // Row 5 holds the category with id 45, following the order listed in the comment above.
        MenuViewHolder row = (MenuViewHolder) bound(list, 5);
        assertEquals("សេដ្ឋកិច្ច & ពាណិជ្ជកម្ម", row.txtText.getText().toString());
        row.menuLayout.performClick();
        // The tap must report that category, id 45, together with position 5.
        assertEquals(45, ((Category) tapped.get(0)).getId());
        assertEquals(5, tapped.get(1));
    }
}
