/*
 * Tests the Facebook videos screen against the server the base class runs. The list fills from the
 * first page, the live first video is set on the VideoView, and later pages load by cursor as the
 * list reaches its end. Failed requests and empty pages are reported, and the full-screen button
 * switches the orientation. The player is driven by hand: prepare registers media info for the
 * VideoView's URI and calls the view's prepared listener, and turn applies an orientation
 * qualifier through a configuration change on the kept controller.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.main.activities.FacebookVideosActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.data.FacebookManager;
import com.ralmebex.app.utils.AppUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1000dp") // room for the list under the video and the square stand-in ad
public class FacebookVideosTest extends AppTestCase {

    private ActivityController<FacebookVideosActivity> controller;
    private FacebookVideosActivity activity;
    private RecyclerView list;
    private VideoView video;

    /** Loads the ads as the splash screen does, then opens the screen and waits for the first page. */
    private void open() {
        // answer runs the main looper until getAdv's listener is told, so the ads are loaded
        // before the activity is built.
        answer(DataManager.getInstance(context).getNewsManager()::getAdv);
        // setup takes the activity through create, start and resume. The controller is kept so
        // that turn can send configuration changes to this same activity.
        controller = Robolectric.buildActivity(FacebookVideosActivity.class).setup();
        activity = controller.get();
        list = activity.findViewById(R.id.recyclerView);
        video = activity.findViewById(R.id.videoView);
        // Pages arrive on the main looper, so the looper runs until the adapter is set and has
        // rows.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
    }

    /** What the VideoView would report once the stream is ready: a prepared player. */
    private MediaPlayer prepare() throws Exception {
        String uri = shadowOf(video).getVideoURIString();
        // ShadowMediaPlayer prepares only data sources it has media info for; this info gives a
        // 60000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(uri), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(uri);
        player.prepare();
        // The screen's prepared callback is called directly with this player, as the VideoView
        // would call it once the stream is ready.
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        return player;
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition stays null until the RecyclerView lays that row out, so
        // the looper runs until the row exists.
        assertTrue(waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The system's answer to a requested orientation (the screen handles the change itself). */
    private void turn(String orientation) {
        // The "+" adds the orientation on top of the current qualifiers, so the class's screen
        // size is kept; configurationChange then delivers the change to the running activity.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controller.configurationChange();
    }

    @Test
    public void listsThePagePreparesTheLiveFirstPlaysItAndSwitchesToATappedSource() throws Exception {
        open();
        assertEquals(26, list.getAdapter().getItemCount()); // 25 videos and the loading row
        assertEquals("ផ្សាយផ្ទាល់ LIVE", ((TextView) row(0).findViewById(R.id.txtTitle)).getText().toString());
        // The first video is live (it has no source): it plays through the playlist address.
        assertEquals(FacebookVideosActivity.url + "2000000000000001", shadowOf(video).getVideoURIString());
        // The play icon stays hidden until the player is prepared; after prepare it is visible.
        assertEquals(View.GONE, view(R.id.iconPlay).getVisibility());
        ImageView picture = (ImageView) view(R.id.imgVideo); // the stand-in's pictures are 8 px, the placeholder 48
        // The picture loads in the background, so the looper runs until the drawable is the loaded
        // bitmap rather than the placeholder.
        assertTrue(waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 8));

        MediaPlayer player = prepare();
        assertEquals(View.VISIBLE, view(R.id.iconPlay).getVisibility());
        view(R.id.iconPlay).performClick();
        // Tapping play starts the prepared player and hides the cover picture.
        assertTrue(player.isPlaying());
        assertEquals(View.GONE, view(R.id.imgVideo).getVisibility());

        // Tapping a row that has its own source replaces the VideoView's URI, shows the cover
        // picture again and hides the play icon.
        row(1).performClick();
        assertEquals("http://localhost:8089/stream/fb2.mp4", shadowOf(video).getVideoURIString());
        assertEquals(View.VISIBLE, view(R.id.imgVideo).getVisibility());
        assertEquals(View.GONE, view(R.id.iconPlay).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageByCursorUntilNoneIsLeft() {
        open();
        // Position 25 is the loading row; bringing it on screen sends the request for the next
        // page.
        list.scrollToPosition(25);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 32)); // the loading row gave way to 7 more
        list.scrollToPosition(31);
        assertEquals("Page video 32", ((TextView) row(31).findViewById(R.id.txtTitle)).getText().toString());
        long end = System.currentTimeMillis() + 1500; // long enough for a stray request to be answered
        waitFor(() -> System.currentTimeMillis() > end);
        // After the last page no row is added and no loading row comes back, so the count stays at
        // 32.
        assertEquals(32, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyPageShowsAnEmptyListAndErrorAnswersReportFailure() throws Exception {
        FacebookManager videos = DataManager.getInstance(context).getFacebookManager();
        // The server does not know this cursor, so the next-page request fails and its listener
        // must be told false.
        videos.setNext("not-a-cursor");
        assertFalse(answer(videos::getNextVideosList));

        // serveWith restarts the server with the graph section's videos replaced by an empty
        // array; the base class's @After brings back the default data.
        serveWith("graph", "videos", new JSONArray());
        FacebookVideosActivity empty = Robolectric.buildActivity(FacebookVideosActivity.class).setup().get();
        RecyclerView rows = empty.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> rows.getAdapter() != null));
        // An empty page still sets an adapter, with no rows at all, not even a loading row.
        assertEquals(0, rows.getAdapter().getItemCount());

        // With the graph section's page entry set to the string "1", getVideosList must report
        // failure.
        serveWith("graph", "page", "1");
        assertFalse(answer(videos::getVideosList));
    }

    @Test
    public void fullScreenTurnsToLandscapeAndBackReturnsToPortraitFirst() throws Exception {
        open();
        prepare();
        // Read after prepare, this portrait height of the video frame is the baseline for the
        // landscape check.
        int portraitHeight = view(R.id.layoutVideo).getLayoutParams().height;
        view(R.id.imgFullScreen).performClick();
        // The button only requests landscape; the layout changes once turn delivers the new
        // configuration.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        turn("land");
        assertEquals(View.GONE, view(R.id.toolbar).getVisibility());
        assertEquals(View.GONE, view(R.id.imgFooterAds).getVisibility());
        assertTrue(view(R.id.layoutVideo).getLayoutParams().height > portraitHeight);

        // In landscape, back requests portrait instead of finishing the activity.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        turn("port");
        assertEquals(View.VISIBLE, view(R.id.toolbar).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.imgFooterAds).getVisibility());
        // In portrait the video frame is 200 dp high again, converted to pixels by AppUtil.dpToPx.
        assertEquals(AppUtil.dpToPx(200), view(R.id.layoutVideo).getLayoutParams().height);
        // A second back, now in portrait, finishes the screen.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
