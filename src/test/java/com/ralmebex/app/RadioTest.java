/*
 * Robolectric tests for the radio list and the channel player screen, checking the shared
 * NewsManager's per-channel MediaPlayer through its shadow. The setup registers media info for the
 * three stream names so the shadow player can prepare them, and it keeps the manager whose players
 * the tests inspect. openList loads the ads and opens ListActivity with type 1, then waits until
 * every row is bound. openChannel taps a row and builds RadioActivity from the intent that tap
 * recorded. The tests then drive play and pause, slow preparation, stream errors and back
 * navigation, and they compare icons by drawable resource id.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.main.activities.ListActivity;
import com.ralmebex.app.main.activities.RadioActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.data.NewsManager;
import com.ralmebex.app.main.models.News;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RadioTest extends AppTestCase {

    private NewsManager manager;

    @Before
    public void registerStreams() {
        // Each stream gets MediaInfo(60000, 0): a 60 s duration and no preparation delay, so
        // prepare completes at once. A test can register a name again to override its entry, as
        // the preparing test does.
        for (String name : new String[] {"fm101.mp3", "fm102.mp3", "am918.mp3"}) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/stream/" + name),
                    new ShadowMediaPlayer.MediaInfo(60000, 0));
        }
        // Players are looked up on this manager, so the assertSame checks depend on the activities
        // reaching their players through it too.
        manager = DataManager.getInstance(context).getNewsManager();
    }

    /** The radio list as MainActivity opens it (menu id -2), after the splash has loaded the ads. */
    private ListActivity openList() {
        answer(manager::getAdv);
        ListActivity list = start(ListActivity.class, new Intent(context, ListActivity.class).putExtra("type", 1));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // findViewHolderForAdapterPosition returns null for a row that is not bound yet, so
        // waiting for position 2 makes sure rows 0 to 2 can be tapped without a null dereference.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(2) != null));
        return list;
    }

    private RadioActivity openChannel(ListActivity list, int position) {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Under Robolectric the tap only records the intent; nextStarted reads it back and start
        // builds the activity, so the tapped channel's News extra reaches RadioActivity.
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = nextStarted(list);
        assertEquals(RadioActivity.class.getName(), next.getComponent().getClassName());
        return start(RadioActivity.class, next);
    }

    /**
     * getCreatedFromResId gives the resource the drawable was inflated from, so ic_play and
     * ic_pause can be compared as R.drawable ids.
     */
    private static int drawable(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void radioListShowsTheChannelsWithTheHeaderAdAndTapOpensTheChannel() {
        ListActivity list = openList();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtTitle);
        assertEquals("វិទ្យុ FM 101", title.getText().toString());
        assertEquals(View.VISIBLE, list.findViewById(R.id.imgHeaderAds).getVisibility());
        // cat 26 is read as the list footer ad first, so the fixed footer stays empty and hidden
        assertEquals(View.GONE, list.findViewById(R.id.imgFooterAds).getVisibility());

        // Row 1 must hand its own News under the "item" extra; here that item's ID is "902".
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = nextStarted(list);
        assertEquals(RadioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("902", ((News) next.getSerializableExtra("item")).getID());
    }

    @Test
    public void liveChannelPlaysOncePreparedAndPlayPauseToggles() {
        RadioActivity radio = openChannel(openList(), 0);
        News channel = (News) radio.getIntent().getSerializableExtra("item");
        // The player is created asynchronously after the screen opens. With the zero preparation
        // delay it has already started by the time it appears.
        assertTrue(waitFor(() -> manager.getMediaPlayer(channel) != null));
        MediaPlayer player = manager.getMediaPlayer(channel);
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals("វិទ្យុ FM 101", ((TextView) radio.findViewById(R.id.txtRadio)).getText().toString());
        TextView live = radio.findViewById(R.id.txtLive);
        assertEquals(View.VISIBLE, live.getVisibility());
        assertEquals(radio.getString(R.string.live), live.getText().toString());
        assertEquals(View.GONE, radio.findViewById(R.id.progressBar).getVisibility());
        ImageView play = radio.findViewById(R.id.imgPlay);
        assertEquals(R.drawable.ic_pause, drawable(play));

        // Each tap flips between STARTED and PAUSED, and the icon shows the action the next tap
        // will take.
        play.performClick();
        assertEquals(State.PAUSED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_play, drawable(play));
        play.performClick();
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_pause, drawable(play));

        // stop leaves the player PAUSED rather than releasing it, so the same object stays with
        // the channel.
        manager.stop(channel);
        assertEquals(State.PAUSED, shadowOf(player).getState());
    }

    @Test
    public void aTapWhilePreparingWaitsForThePlayerAndAStreamErrorShowsTheStoppedState() {
        // This overrides the setup entry with a 1000 ms preparation delay, so the player is still
        // preparing when play is tapped.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://localhost:8089/stream/fm101.mp3"),
                new ShadowMediaPlayer.MediaInfo(60000, 1000));
        RadioActivity radio = openChannel(openList(), 0);
        News channel = (News) radio.getIntent().getSerializableExtra("item");
        ImageView play = radio.findViewById(R.id.imgPlay);
        // A tap during preparation shows the spinner and keeps the play icon instead of starting
        // anything.
        play.performClick();
        assertEquals(View.VISIBLE, radio.findViewById(R.id.progressBar).getVisibility());
        assertEquals(R.drawable.ic_play, drawable(play));
        // Idling the main looper for the full 1 s lets preparation finish. The player then starts
        // and the icon switches to pause, which shows the earlier tap was waiting for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MediaPlayer player = manager.getMediaPlayer(channel);
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(R.drawable.ic_pause, drawable(play));

        // An unknown error resets the screen to its stopped state: the play icon, no spinner and
        // the offline text.
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertEquals(R.drawable.ic_play, drawable(play));
        assertEquals(View.GONE, radio.findViewById(R.id.progressBar).getVisibility());
        assertEquals("Oop!!! Channel is offline!!!", ((TextView) radio.findViewById(R.id.txtLive)).getText().toString());
        assertNull(manager.getMediaPlayer(channel)); // the next visit prepares the stream again
    }

    @Test
    public void offlineChannelShowsTheOfflineTextInsteadOfLive() {
        // Row 2 still gets a player, yet the screen reports the channel offline and shows the play
        // icon with no spinner.
        RadioActivity radio = openChannel(openList(), 2);
        News channel = (News) radio.getIntent().getSerializableExtra("item");
        assertTrue(waitFor(() -> manager.getMediaPlayer(channel) != null));
        assertEquals("Oop!!! Channel is offline!!!", ((TextView) radio.findViewById(R.id.txtLive)).getText().toString());
        assertEquals(R.drawable.ic_play, drawable(radio.findViewById(R.id.imgPlay)));
        assertEquals(View.GONE, radio.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void backPausesAndClosesAndComingBackResumesThatChannelsOwnPlayer() {
        ListActivity list = openList();
        RadioActivity first = openChannel(list, 0);
        News channel = (News) first.getIntent().getSerializableExtra("item");
        assertTrue(waitFor(() -> manager.getMediaPlayer(channel) != null));
        MediaPlayer player = manager.getMediaPlayer(channel);

        // The screen's own back button finishes the activity and pauses the player instead of
        // releasing it.
        first.findViewById(R.id.btnBack).performClick();
        assertTrue(first.isFinishing());
        assertEquals(State.PAUSED, shadowOf(player).getState());

        RadioActivity again = openChannel(list, 0);
        // Reopening the same row reuses the kept player object and resumes it, with no spinner and
        // the pause icon.
        assertSame(player, manager.getMediaPlayer(channel));
        assertEquals(State.STARTED, shadowOf(player).getState());
        assertEquals(View.GONE, again.findViewById(R.id.progressBar).getVisibility());
        assertEquals(R.drawable.ic_pause, drawable(again.findViewById(R.id.imgPlay)));
        // The system back press must also pause this player before the next channel opens.
        again.onBackPressed();

        RadioActivity other = openChannel(list, 1);
        News second = (News) other.getIntent().getSerializableExtra("item");
        assertTrue(waitFor(() -> manager.getMediaPlayer(second) != null));
        // A different channel gets its own player, while the first channel's player stays mapped
        // to it and stays paused.
        assertNotSame(player, manager.getMediaPlayer(second));
        assertEquals(State.STARTED, shadowOf(manager.getMediaPlayer(second)).getState());
        assertSame(player, manager.getMediaPlayer(channel));
        assertEquals(State.PAUSED, shadowOf(player).getState());
    }
}
