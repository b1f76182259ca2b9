/*
 * Shows one video item of a news detail list, either in an embedded YouTube player or as a
 * Facebook thumbnail that opens full screen. The constructor binds the views, starts the player's
 * asynchronous initialization, and sets up image options and click handling; init then picks the
 * branch from the model. For YouTube, init only stores the id, and the success callback later
 * loads whatever id is stored, so init must run before that callback or the empty id is loaded.
 * For Facebook, init shows the thumbnail and requests the video source; the response listener
 * stores the Video and enables the taps that hand it to NewsDetailActivity.
 */
package com.ralmebex.app.main.viewholders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.NewsDetailVideo;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewsDetailVideoViewHolder_backup extends RecyclerView.ViewHolder {

    /**
     * Used for resources, DataManager and toasts, and cast to NewsDetailActivity by the click and
     * full-screen listeners.
     */
    private Activity mActivity;

    public FrameLayout layoutFacebook;
    public ImageView imgFacebookVideo;
    public ImageView iconFacebookPlay;
    public ImageView imgFacebookFullScreen;
    public ProgressBar facebookProgress;

    private NewsDetailVideo mNewsDetailVideo;
    /**
     * Stays null until a Facebook source lookup succeeds; it is what a tap passes to
     * toggleFullScreen.
     */
    private Video mVideo;

    // youtube
    public FrameLayout layoutYoutubeVideo;
    public YouTubePlayerView youtubeVideoView;
    private YouTubePlayer mYouTubePlayer;
    private boolean isInitialized = false;
    /**
     * Starts empty and is only changed by init for YouTube items; the initialization success
     * callback reads it once.
     */
    private String currentId = "";

    protected DisplayImageOptions mUmlOptions;
    protected ImageLoadingListener eAnimateFirstListener;

    public NewsDetailVideoViewHolder_backup(View v, Activity mActivity) {
        super(v);
        this.mActivity = mActivity;

        layoutFacebook = (FrameLayout) v.findViewById(R.id.layoutFacebookVideo);
        imgFacebookVideo = (ImageView) v.findViewById(R.id.imgFacebookVideo);
        iconFacebookPlay = (ImageView) v.findViewById(R.id.iconFacebookPlay);
        imgFacebookFullScreen = (ImageView) v.findViewById(R.id.imgFacebookFullScreen);
        facebookProgress = (ProgressBar) v.findViewById(R.id.facebookProgress);

        // youtube
        layoutYoutubeVideo = (FrameLayout) v.findViewById(R.id.layoutYoutubeVideo);
        youtubeVideoView = (YouTubePlayerView) v.findViewById(R.id.youtubeVideoView);
        // Runs once per holder, in the constructor, so initialization always starts before init
        // has stored an id.
        initializePlayer();

        // The default thumbnail covers loading, an empty URI and failure. RGB_565 uses 2 bytes per
        // pixel instead of 4. resetViewBeforeLoading clears a reused view, so it does not show the
        // previous item's picture while the new one loads.
        mUmlOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail)
                .showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .delayBeforeLoading(0)
                .resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).build();

        eAnimateFirstListener = new AnimateFirstDisplayListener();

        // One shared listener serves all three views; onClick tells them apart by identity.
        imgFacebookVideo.setOnClickListener(onClickListener);
        imgFacebookFullScreen.setOnClickListener(onClickListener);
        iconFacebookPlay.setOnClickListener(onClickListener);
    }

    public void init(NewsDetailVideo m) {
        this.mNewsDetailVideo = m;
        // Only the id is recorded here; visibility is not touched on this branch.
        if (m.isYoutube()) {
            currentId = m.getVideoID();
            Log.e("currentID", m.getVideoID() +"currentID");
        } else {
            // facebook
            String facebookThumb = mActivity.getString(R.string.api_facebook_url) + m.getVideoID() + "/picture";
            ImageLoader.getInstance().displayImage(facebookThumb, imgFacebookVideo,
                    mUmlOptions, eAnimateFirstListener);
            imgFacebookVideo.setVisibility(View.VISIBLE);
            // A tap before the source has arrived would open full screen without a video.
            imgFacebookVideo.setEnabled(false);
            layoutYoutubeVideo.setVisibility(View.GONE);
            layoutFacebook.setVisibility(View.VISIBLE);
            // Full-screen and play controls stay hidden and the spinner shows until
            // onResponseListener runs.
            imgFacebookFullScreen.setVisibility(View.GONE);
            facebookProgress.setVisibility(View.VISIBLE);
            iconFacebookPlay.setVisibility(View.GONE);

            // The lookup answers through onResponseListener, which then reads the resulting Video
            // from the same FacebookManager.
            DataManager.getInstance(mActivity).getFacebookManager().getVideoSource(onResponseListener, m.getVideoID());
        }
    }

    private void initializePlayer() {
        // Initialization completes later through one of the two callbacks below.
        youtubeVideoView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                isInitialized = true;
                Log.e("Play", "vdo");
                mYouTubePlayer = youTubePlayer;
                // Loads whatever currentId holds when initialization finishes, not when the holder
                // was bound.
                youTubePlayer.loadVideo(currentId);
                Toast.makeText(mActivity, "this vdo id:" +currentId,Toast.LENGTH_SHORT).show();
                // The listeners are attached only here, so state and full-screen events are
                // handled only after a successful initialization.
                mYouTubePlayer.setPlayerStateChangeListener(playerStateChangeListener);
                mYouTubePlayer.setOnFullscreenListener(onFullscreenListener);
                mYouTubePlayer.setPlaybackEventListener(playbackEventListener);

            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
                isInitialized = false;
                Log.e("Play", "play vdo failed");

            }
        });
    }


    /**
     * Does nothing if the player never finished initializing.
     */
    public void closeFullScreen() {
        if (mYouTubePlayer != null) {
            mYouTubePlayer.setFullscreen(false);
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The three views can only be tapped once a lookup has filled mVideo.
            // mActivity must be a NewsDetailActivity, or the cast throws.
            if (view == imgFacebookVideo || view == imgFacebookFullScreen || view == iconFacebookPlay) {
                ((NewsDetailActivity) mActivity).toggleFullScreen(mVideo);
            }
        }
    };

    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean succeed) {
            // On failure only the spinner goes; the play icon stays hidden and the thumbnail
            // stays disabled.
            if (succeed) {
                // Reads the manager's current Video rather than a value passed with the callback.
                mVideo = DataManager.getInstance(mActivity).getFacebookManager().getVideo();
                iconFacebookPlay.setVisibility(View.VISIBLE);
                facebookProgress.setVisibility(View.GONE);
                imgFacebookVideo.setEnabled(true);
                imgFacebookFullScreen.setVisibility(View.VISIBLE);
            } else {
                facebookProgress.setVisibility(View.GONE);
            }
        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {
            Log.e("vdo", "loading vdo");
        }

        @Override
        public void onLoaded(String s) {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
            // Every start of playback switches the player to full screen, which in turn reaches
            // onFullscreenListener.
            mYouTubePlayer.setFullscreen(true);
        }

        @Override
        public void onVideoEnded() {

        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    /**
     * Forwards each full-screen change to the activity; the cast requires a NewsDetailActivity.
     */
    private YouTubePlayer.OnFullscreenListener onFullscreenListener = new YouTubePlayer.OnFullscreenListener() {
        @Override
        public void onFullscreen(boolean b) {
            ((NewsDetailActivity)mActivity).setFullScreen(b);

        }
    };

    /**
     * Only onPlaying does anything; it logs.
     */
    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            Log.e("Playing", "i'm playing vdo now");
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean b) {

        }

        @Override
        public void onSeekTo(int i) {

        }
    };

}
