/*
 * Checks the news detail screen end to end under Robolectric. An article is reached either by
 * tapping a row of a list in the main activity or through a pushed id, and the detail's
 * RecyclerView is then inspected row by row. The helpers turn rows into kind names, body text,
 * image addresses and ad links, while controller keeps the last detail's ActivityController so a
 * test can push a configuration change into it. Tests cover the ad, title, info, text, image,
 * video and related news rows, sharing, the large image dialog, the header ad, a Facebook video
 * playing full screen, a YouTube row, and a pushed item that the server does not have or that is
 * opened offline.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.fragments.NewsListFragment;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.main.viewholders.AdsViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailImageViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailInfoViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailTextViewHolder;
import com.ralmebex.app.main.viewholders.NewsDetailTitleViewHolder;
import com.ralmebex.app.main.viewholders.NewsViewHolder;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.ScaleImageView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailTest extends AppTestCase {

    /**
     * Set only by show, so configurationChange in the Facebook video test reaches the detail under
     * test.
     */
    private ActivityController<NewsDetailActivity> controller;

    /** The app started as a user does (splash, then MainActivity, whose intent may carry a pushed id). */
    private MainActivity openMain(String pushedId) {
        // pushedId becomes the id extra of the intent handed to afterSplash; null opens the app
        // with no pushed item.
        return start(MainActivity.class, afterSplash(new Intent().putExtra("id", pushedId)));
    }

    /** Taps the index-th news of a category's list in MainActivity (-1: home) and shows the detail. */
    private NewsDetailActivity open(int cat, int index) {
        // Each call starts a new main activity; the list comes from the fragment whose Category
        // argument has the given id, and if none matches, list stays null.
        MainActivity main = openMain(null);
        RecyclerView list = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof NewsListFragment && ((Category) f.getArguments().getSerializable("id")).getId() == cat)
                list = f.getView().findViewById(R.id.recyclerView);
        RecyclerView rv = list;
        // 41 rows mean a full first page; news rows sit at even positions with an ad after each,
        // so the index-th news is at 2 * index, e.g. index 2 at row 4.
        assertTrue(waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 41));
        ((NewsViewHolder) bound(rv, 2 * index)).menuLayout.performClick();
        // Robolectric does not launch a started activity by itself, so the intent the tap started
        // is taken and used to build the detail.
        return show(nextStarted(main));
    }

    private NewsDetailActivity show(Intent intent) {
        // setup runs the whole lifecycle up to a resumed, visible activity.
        controller = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup();
        return controller.get();
    }

    private static RecyclerView rows(NewsDetailActivity detail) {
        return detail.findViewById(R.id.recyclerView);
    }

    /** The row the list itself shows at a position, scrolled into view. */
    private static RecyclerView.ViewHolder shown(RecyclerView rv, int position) {
        // Scrolls first and then waits until layout has placed a holder at the position, so the
        // holder returned is one attached to the list.
        rv.scrollToPosition(position);
        assertTrue(waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null));
        return rv.findViewHolderForAdapterPosition(position);
    }

    /** The kind of each row: Ads, Title, Info, Text, Image, Video, Section or News. */
    private static List<String> kinds(RecyclerView rv) {
        // A holder is created for each position's view type without binding, and its class name is
        // shortened by removing NewsDetail, ViewHolder and _backup; e.g. NewsDetailTitleViewHolder
        // becomes Title.
        List<String> kinds = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++)
            kinds.add(rv.getAdapter().createViewHolder(rv, rv.getAdapter().getItemViewType(i)).getClass()
                    .getSimpleName().replaceAll("NewsDetail|ViewHolder|_backup", ""));
        return kinds;
    }

    private static String text(RecyclerView rv, int position) {
        // Trimmed so leading or trailing whitespace in the bound text does not affect the
        // comparison.
        return ((NewsDetailTextViewHolder) bound(rv, position)).textView.getText().toString().trim();
    }

    /** The image an image row loads. */
    private static String image(RecyclerView rv, int position) {
        // The memory cache is cleared first so binding starts a real load whose key the loader
        // reports; that key ends in an underscore and the target size, which is cut off to leave
        // only the image address.
        ImageLoader.getInstance().clearMemoryCache();
        ScaleImageView view = ((NewsDetailImageViewHolder) bound(rv, position)).scaleImageView;
        String loading = ImageLoader.getInstance().getLoadingUriForView(view);
        return loading.substring(0, loading.lastIndexOf('_'));
    }

    private static String adLink(NewsDetailActivity detail, RecyclerView rv, int position) {
        ((AdsViewHolder) bound(rv, position)).imgAds.performClick();
        // The ad's click must start an ACTION_VIEW intent, and that intent's data string is the ad
        // link.
        Intent opened = nextStarted(detail);
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }

    @Test
    public void categoryArticleShowsAdsTitleInfoBodyAndRelatedNews() {
        NewsDetailActivity detail = open(35, 2); // 1036, two images
        RecyclerView rv = rows(detail);
        // Top ad, title, info, then text and images alternating as the body is split, two bottom
        // ads, the related section header and ten related news.
        List<String> expected = new ArrayList<>(Arrays.asList("Ads", "Title", "Info", "Text", "Image", "Text", "Image",
                "Text", "Ads", "Ads", "Section"));
        for (int i = 0; i < 10; i++) expected.add("News");
        assertEquals(expected, kinds(rv));

        assertEquals("https://example.com/ads/511", adLink(detail, rv, 0));
        // Titles end with the news id in parentheses, which is how rows are identified throughout
        // these tests.
        assertTrue(((NewsDetailTitleViewHolder) bound(rv, 1)).textView.getText().toString().endsWith("(1036)"));
        NewsDetailInfoViewHolder info = (NewsDetailInfoViewHolder) bound(rv, 2);
        assertEquals("ព័ត៌មានជាតិ", info.txtCategory.getText().toString());
        assertEquals("ដោយ៖ Dara Kim", info.txtAuthor.getText().toString());
        // The date is compared with the app's own relative time string for the same timestamp, so
        // the check does not depend on the current time.
        assertEquals(AppUtil.getRelativeTimeDisplayString("2025-01-11 11:00:00", detail), info.txtDate.getText().toString());
        assertEquals("Two photos.", text(rv, 3));
        assertEquals("http://localhost:8089/img/1036-1.png", image(rv, 4));
        assertEquals("Between.", text(rv, 5));
        assertEquals("http://localhost:8089/img/1036-2.png", image(rv, 6));
        assertEquals("End.", text(rv, 7));
        assertEquals("https://example.com/ads/531", adLink(detail, rv, 8));
        assertEquals("https://example.com/ads/532", adLink(detail, rv, 9));

        // the first page of category 35 without 1036 itself, up to its eleventh entry
        int[] related = {1038, 1037, 1034, 1033, 1031, 1030, 1028, 1027, 1025, 1024};
        // Related rows start at 11, after the section header at row 10.
        for (int i = 0; i < related.length; i++)
            assertTrue(((NewsViewHolder) bound(rv, 11 + i)).txtTitle.getText().toString().endsWith("(" + related[i] + ")"));
        ((NewsViewHolder) bound(rv, 11)).menuLayout.performClick();
        // A related item tapped in the detail opens with the category type.
        Intent next = nextStarted(detail);
        assertEquals("category", next.getStringExtra("type"));
    }

    @Test
    public void pushedItemIsFetchedByIdFirst() {
        // Opening main with a pushed id starts a detail at once, with is_pushed set.
        Intent pushed = nextStarted(openMain("1036"));
        assertTrue(pushed.getBooleanExtra("is_pushed", false));
        NewsDetailActivity detail = show(pushed);
        RecyclerView rv = rows(detail);
        // A pushed detail fetches the item itself before it has rows, so the adapter is awaited,
        // and by then the progress bar must be gone.
        assertTrue(waitFor(() -> rv.getAdapter() != null));
        assertEquals(View.GONE, detail.findViewById(R.id.progressBar).getVisibility());
        assertTrue(((NewsDetailTitleViewHolder) bound(rv, 1)).textView.getText().toString().endsWith("(1036)"));
        assertEquals("http://localhost:8089/img/1036-2.png", image(rv, 6));
        // No related section here: a pushed item's rows end after the two bottom ads.
        assertEquals(Arrays.asList("Ads", "Title", "Info", "Text", "Image", "Text", "Image", "Text", "Ads", "Ads"), kinds(rv));
    }

    @Test
    public void aPushedItemClosesTheDetailWhenTheServerHasNoSuchItemOrOffline() {
        Intent pushed = nextStarted(openMain("1036"));
        // The pushed intent is copied with an id the server does not know, and the detail is
        // expected to finish itself once the answer comes.
        NewsDetailActivity unknown = show(new Intent(pushed).putExtra("id", new News("999999")));
        assertTrue(waitFor(unknown::isFinishing));
        // Offline, the same pushed intent finishes the detail already during setup, without any
        // wait.
        goOffline();
        assertTrue(show(pushed).isFinishing());
    }

    @Test
    public void shareOpensAChooserWithTitleAndLink() {
        NewsDetailActivity detail = open(-1, 1); // 1037
        // The share button wraps an ACTION_SEND in a chooser; the subject carries the title and
        // the text carries the item's link.
        detail.findViewById(R.id.limgshare).performClick();
        Intent chooser = nextStarted(detail);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("(1037)"));
        assertEquals("https://example.com/?p=1037", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tapOnAnImageShowsItLargeAndOnAnAdOpensItsLink() {
        NewsDetailActivity detail = open(-1, 2); // 1036
        RecyclerView rv = rows(detail);
        ((NewsDetailImageViewHolder) shown(rv, 4)).scaleImageView.performClick();
        // Tapping the image row shows a dialog whose content is a ScaleImageView.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ScaleImageView);
        ((AdsViewHolder) shown(rv, 0)).imgAds.performClick();
        // Row 0 is the top ad.
        assertEquals("https://example.com/ads/511", nextStarted(detail).getDataString());

        // The header ad gets a real touch sequence; the null check after it shows that only one
        // page starts.
        touch(detail.findViewById(R.id.imgHeaderAds), MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertEquals("https://example.com/ads/551", nextStarted(detail).getDataString());
        assertNull(nextStarted(detail)); // one tap, one page
    }

    @Test
    public void facebookVideoFetchesItsSourceAndPlaysFullScreenUntilBack() {
        NewsDetailActivity detail = open(-1, 1); // 1037
        RecyclerView rv = rows(detail);
        // a video story is split at its paragraphs, the link alone in one
        assertEquals(Arrays.asList("Ads", "Title", "Info", "Text", "Video", "Text", "Ads", "Ads"), kinds(rv));
        // Row 4 is the Facebook video row: its layout and thumbnail show at once, while the play
        // icon appears only after the source is fetched, and by then the progress spinner is gone.
        View row = shown(rv, 4).itemView, play = row.findViewById(R.id.iconFacebookPlay);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutFacebookVideo).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imgFacebookVideo).getVisibility());
        assertTrue(waitFor(() -> play.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, row.findViewById(R.id.facebookProgress).getVisibility());

        // Play shows the full screen overlay, sets the fetched stream on the VideoView and
        // requests landscape.
        play.performClick();
        View overlay = detail.findViewById(R.id.layoutVideo);
        VideoView video = detail.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("http://localhost:8089/stream/fb3.mp4", shadowOf(video).getVideoURIString());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, detail.getRequestedOrientation());
        // Robolectric does not rotate by itself, so the landscape configuration is pushed through
        // the controller.
        Configuration landscape = new Configuration(detail.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);

        // Media info is registered for the same address (duration 1000 ms, preparation delay 0) so
        // this MediaPlayer can be prepared and handed to the VideoView's prepared listener, giving
        // the play icon a prepared player to start.
        MediaPlayer player = new MediaPlayer();
        DataSource source = DataSource.toDataSource("http://localhost:8089/stream/fb3.mp4");
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        try {
            player.setDataSource("http://localhost:8089/stream/fb3.mp4");
            player.prepare();
        } catch (Exception e) {
            // The checked exceptions of setDataSource and prepare are turned into a test failure.
            throw new AssertionError(e);
        }
        shadowOf(video).getOnPreparedListener().onPrepared(player);
        detail.findViewById(R.id.iconPlay).performClick();
        assertTrue(player.isPlaying());

        // The first back only leaves full screen: overlay gone, portrait again, and the detail
        // still open.
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, detail.getRequestedOrientation());
        // another video, after leaving this one paused, loads its own source
        Video other = new Video();
        other.setSource("http://localhost:8089/stream/fb2.mp4");
        // toggleFullScreen with another Video must switch the VideoView to that video's source.
        detail.toggleFullScreen(other);
        assertEquals("http://localhost:8089/stream/fb2.mp4", shadowOf(video).getVideoURIString());
        // The first back leaves full screen and the second closes the detail.
        detail.onBackPressed();
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void aFacebookVideoWhoseSourceIsMissingCannotBeOpened() throws Exception {
        // The graph videos answer is replaced with an empty array, so the video row gets no
        // source.
        serveWith("graph", "videos", new JSONArray());
        NewsDetailActivity detail = open(-1, 1); // 1037
        View thumbnail = shown(rows(detail), 4).itemView.findViewById(R.id.imgFacebookVideo);
        touch(thumbnail, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP); // a user's tap
        // Without a source, the tap must not open the full screen overlay.
        assertEquals(View.GONE, detail.findViewById(R.id.layoutVideo).getVisibility());
    }

    @Test
    public void youtubeVideoLoadsInItsRowAndBackLeavesFullScreen() {
        // Row 4 holds the YouTube player; its video id is awaited because the player loads
        // asynchronously.
        NewsDetailActivity detail = open(-1, 0); // 1038
        RecyclerView rv = rows(detail);
        assertEquals(Arrays.asList("Ads", "Title", "Info", "Text", "Video", "Text", "Ads", "Ads"), kinds(rv));
        assertEquals("After the video.", text(rv, 5));
        View row = shown(rv, 4).itemView;
        YouTubePlayerView player = row.findViewById(R.id.youtubeVideoView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.layoutYoutubeVideo).getVisibility());
        assertTrue(waitFor(() -> player.getVideoId().equals("Yt7mQ2xRk9A")));
        // the started video went full screen: back leaves it, a second back closes the detail
        detail.onBackPressed();
        assertFalse(detail.isFinishing());
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
    }
}
