/*
 * Robolectric tests for the traffic camera list and the camera screen. tapCamera opens
 * ListActivity with type 2, waits for the requested row, checks there are three cameras and
 * returns the intent the tap recorded. The first test checks that the camera screen points its
 * VideoView at the camera's stream and starts playback once the prepared listener fires. The
 * second keeps the ActivityController so it can apply orientation changes to the same activity.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.main.activities.ListActivity;
import com.ralmebex.app.main.activities.TrafficLiveActivity;
import com.ralmebex.app.main.models.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class TrafficTest extends AppTestCase {

    /** The camera list as MainActivity opens it (menu id -3); a tap gives the camera's screen. */
    private Intent tapCamera(int position) {
        // Type 2 selects the camera list, where type 1 gives the radios.
        ListActivity list = start(ListActivity.class, new Intent(context, ListActivity.class).putExtra("type", 2));
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // The row must be bound before it can be clicked, or its view holder is null.
        assertTrue(waitFor(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(position) != null));
        assertEquals(3, rows.getAdapter().getItemCount());
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        return nextStarted(list);
    }

    @Test
    public void cameraListTapPlaysTheCamerasStreamOncePrepared() throws Exception {
        Intent next = tapCamera(1);
        assertEquals(TrafficLiveActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("912", ((News) next.getSerializableExtra("item")).getID());

        TrafficLiveActivity camera = start(TrafficLiveActivity.class, next);
        ShadowVideoView video = shadowOf((VideoView) camera.findViewById(R.id.videoView));
        String stream = "http://localhost:8089/stream/cam2.m3u8";
        // The camera's stream address must be handed to the VideoView as its URI.
        assertEquals(stream, video.getVideoURIString());

        // Registering media info for the stream lets the shadow player take this source and
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(stream);
        player.prepare();
        // The VideoView is not played under Robolectric, so the activity's prepared listener is
        // called by hand with a prepared player, and it must start that player.
        video.getOnPreparedListener().onPrepared(player);
        assertEquals(State.STARTED, shadowOf(player).getState());
    }

    @Test
    public void landscapeHidesTheBarsAndPortraitShowsThem() {
        ActivityController<TrafficLiveActivity> controller =
                Robolectric.buildActivity(TrafficLiveActivity.class, tapCamera(0)).setup();
        TrafficLiveActivity camera = controller.get();
        View toolbar = camera.findViewById(R.id.toolbar);
        View footer = camera.findViewById(R.id.imgFooterAds);

        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        // The controller still holds the same instance, so the activity handles the change itself
        // and the views looked up before remain the live ones.
        assertEquals(camera, controller.get());
        assertEquals(View.GONE, toolbar.getVisibility());
        assertEquals(View.GONE, footer.getVisibility());

        RuntimeEnvironment.setQualifiers("+port");
        controller.configurationChange();
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals(View.VISIBLE, footer.getVisibility());
    }
}
