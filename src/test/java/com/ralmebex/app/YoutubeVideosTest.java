/*
 * Robolectric tests that drive YoutubeVideosActivity through its video list, player, footer ad and
 * search, checking row counts, titles and the id the player holds. Each test starts its own
 * activity, mostly through open(), which also waits for the first page. row() and search() wait on
 * the main looper via waitFor before the test reads any state. settle() lets time pass so the
 * tests can assert that nothing changed.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.ralmebex.app.main.activities.YoutubeVideosActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.data.YoutubeManager;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // room for the list under the player and the square stand-in ad
public class YoutubeVideosTest extends AppTestCase {

    private YoutubeVideosActivity activity;
    private RecyclerView list;
    private YouTubePlayerView player;

    /** Loads the ads as the splash screen does, then opens the screen and waits for the first page. */
    private void open() {
        answer(DataManager.getInstance(context).getNewsManager()::getAdv);
        activity = start(YoutubeVideosActivity.class, null);
        list = activity.findViewById(R.id.recyclerView);
        player = activity.findViewById(R.id.videoView);
        // open() fails on an empty first page, so the empty-channel test starts the activity
        // itself.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }

    /** The view shows a picture from the stand-in server (all are one 8 px square; the placeholder is 48 px). */
    private static boolean showsAPicture(ImageView view) {
        return waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 8);
    }

    /** Runs the main looper long enough for a request sent meanwhile to be answered. */
    private static void settle() {
        // The condition turns true only once the time is up, so waitFor's result means nothing
        // here and is ignored.
        long end = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    private TextView row(int position) {
        // A view holder exists only once its row is laid out, for example after scrollToPosition,
        // so the test waits for it before reading the title.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txtTitle);
    }

    private void search(String word) {
        ((EditText) activity.findViewById(R.id.edtSearch)).setText(word);
        // A finished search is detected by a new adapter object, not by the item count, so it is
        // noticed even when the count happens to stay the same.
        RecyclerView.Adapter<?> before = list.getAdapter();
        activity.findViewById(R.id.btnSearch).performClick();
        assertTrue(waitFor(() -> list.getAdapter() != before));
    }

    @Test
    public void listsTheChannelPlaysTheFirstAndATappedOneAndOpensTheFooterAd() {
        open();
        assertEquals(26, list.getAdapter().getItemCount()); // 25 videos and the loading row
        assertEquals("ព័ត៌មានពេលព្រឹក 32", row(0).getText().toString());
        assertTrue(waitFor(() -> player.getVideoId().equals("Yt32xAbCdEf")));
        assertTrue(showsAPicture(activity.findViewById(R.id.imgVideo)));

        // Row 0 holds the video ending in 32, so tapping row 2 expects the one ending in 30.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertTrue(waitFor(() -> player.getVideoId().equals("Yt30xAbCdEf")));

        activity.findViewById(R.id.imgFooterAds).performClick();
        Intent ad = nextStarted(activity);
        assertEquals(Intent.ACTION_VIEW, ad.getAction());
        assertEquals("https://example.com/ads/521", ad.getDataString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoTokenIsLeft() {
        open();
        list.scrollToPosition(25);
        // The 25 first-page videos plus 7 more give 32 rows, with the last title at row 31.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 32)); // the loading row gave way to 7 more
        list.scrollToPosition(31);
        assertEquals("ព័ត៌មានពេលល្ងាច 1", row(31).getText().toString());
        // Once no page token is left, reaching the end again must add nothing, so the count stays
        // 32.
        settle();
        assertEquals(32, list.getAdapter().getItemCount());
    }

    @Test
    public void aScrollWhileOfflineDoesNotStopThePagingOnceOnlineAgain() {
        open();
        goOffline();
        list.scrollToPosition(25);
        settle();
        // The failed load leaves the 25 videos and the loading row, 26 in all.
        assertEquals(26, list.getAdapter().getItemCount());
        goOnline();
        // Scrolling away and back reaches the end of the list again; the wait result is not
        // asserted.
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.scrollToPosition(25);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 32));
    }

    @Test
    public void anEmptyChannelShowsAnEmptyList() throws Exception {
        // The youtube videos are served as an empty array, so the channel has no videos.
        serveWith("youtube", "videos", new JSONArray());
        activity = start(YoutubeVideosActivity.class, null);
        RecyclerView empty = activity.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> empty.getAdapter() != null));
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    @Test
    public void searchReplacesTheListAndPlaysTheFirstOrClearsThePlayer() {
        open();
        assertTrue(waitFor(() -> player.getVideoId().equals("Yt32xAbCdEf")));
        search("mekong");
        assertEquals(8, list.getAdapter().getItemCount());
        assertTrue(waitFor(() -> player.getVideoId().equals("Yt30xAbCdEf")));

        search("zzz");
        // A search with no hits leaves no rows, not even a loading row, and the player moves off
        // the previous video.
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(waitFor(() -> !player.getVideoId().equals("Yt30xAbCdEf")));

        // the channel's next page still follows the channel's first page
        YoutubeManager videos = DataManager.getInstance(context).getYoutubeManager();
        // The next page still yields the 7 videos that follow the first 25 (32 − 25), so the
        // searches did not replace the channel's page token.
        assertTrue(answer(videos::getNextVideosList));
        assertEquals(7, videos.getVideosList().size());
    }

}
