/*
 * Shows a news video row in one of two ways chosen in init: a YouTube player view, or a thumbnail
 * for other videos that opens full screen when tapped. For the thumbnail path, init loads the
 * picture and starts a source request through the shared FacebookManager. onResponseListener then
 * reads the fetched video from that manager, stores it in mVideo and enables the tap targets. Taps
 * call NewsDetailActivity.toggleFullScreen with mVideo, so the hosting activity must be a
 * NewsDetailActivity.
 */
package com.ralmebex.app.main.viewholders;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.NewsDetailVideo;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewsDetailVideoViewHolder extends RecyclerView.ViewHolder {
    private YouTubePlayer.OnInitializedListener onInitializedListener;
    /**
     * Used for DataManager lookups and cast to NewsDetailActivity on tap, so it must be that
     * activity.
     */
    private Activity mActivity;
    public FrameLayout layoutYoutubeVideo;
    public FrameLayout layoutFacebook;
    public ImageView iconFacebookPlay, imgFacebookFullScreen, imgFacebookVideo;
    public ProgressBar facebookProgress;

    public YouTubePlayerView youtubeVideoView;
    private YouTubePlayer mYouTubePlayer;
    /**
     * Gates loadVideo in init; while false a new YouTube id is only kept in currentId.
     */
    private boolean isInitialized = false;
    /**
     * Starts empty and afterwards holds the last YouTube id passed to init.
     */
    private String currentId = "";
    /**
     * Set only by a successful source response, and handed to full screen when a tap target is
     * clicked.
     */
    private Video mVideo;
    protected DisplayImageOptions mUmlOptions;
    protected ImageLoadingListener eAnimateFirstListener;
    private NewsDetailVideo mNewsDetailVideo;
    /**
     * One listener serves the thumbnail, the full-screen icon and the play icon; the identity
     * check limits it to those three views.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == imgFacebookVideo || v == imgFacebookFullScreen || v == iconFacebookPlay) {
                ((NewsDetailActivity) mActivity).toggleFullScreen(mVideo);
            }
        }
    };
    /**
     * Answers the source request made in init and reads the result from the shared FacebookManager
     * rather than from its argument.
     */
    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isSuccess) {
            // On failure only the progress bar goes; the play and full-screen icons stay hidden
            // and the thumbnail stays disabled.
            if (isSuccess) {
                // mVideo is stored before the thumbnail is enabled, so any accepted tap has a
                // fetched video to pass on.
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

    /**
     * View lookups and listener wiring happen once here, since the holder is reused for many rows.
     */
    public NewsDetailVideoViewHolder(View itemView, Activity activity) {
        super(itemView);
        mActivity = activity;
        layoutFacebook = (FrameLayout) itemView.findViewById(R.id.layoutFacebookVideo);
        imgFacebookVideo = (ImageView) itemView.findViewById(R.id.imgFacebookVideo);
        iconFacebookPlay = (ImageView) itemView.findViewById(R.id.iconFacebookPlay);
        imgFacebookFullScreen = (ImageView) itemView.findViewById(R.id.imgFacebookFullScreen);
        facebookProgress = (ProgressBar) itemView.findViewById(R.id.facebookProgress);
        layoutYoutubeVideo = (FrameLayout) itemView.findViewById(R.id.layoutYoutubeVideo);
        youtubeVideoView = (YouTubePlayerView) itemView.findViewById(R.id.youtubeVideoView);
        // Same placeholder, caching and reset settings as the ad holder, used for the video
        // thumbnail.
        mUmlOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_thumbnail)
                .showImageForEmptyUri(R.drawable.ic_default_thumbnail).showImageOnFail(R.drawable.ic_default_thumbnail)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(0).resetViewBeforeLoading(true)
                .displayer(new SimpleBitmapDisplayer()).build();
        eAnimateFirstListener = new AnimateFirstDisplayListener();
        imgFacebookVideo.setOnClickListener(onClickListener);
        imgFacebookFullScreen.setOnClickListener(onClickListener);
        iconFacebookPlay.setOnClickListener(onClickListener);
    }

    /**
     * Called to bind a video block; the YouTube flag on the block decides which of the two display
     * paths runs.
     */
    public void init(NewsDetailVideo video) {
        mNewsDetailVideo = video;
        if (video.isYoutube()) {
            // Recorded before the player check, so the latest id is kept even while mYouTubePlayer
            // is null.
            currentId = video.getVideoID();
            Log.e("currentID", video.getVideoID() + "currentID");
            if (mYouTubePlayer != null) {
                currentId = video.getVideoID();
                if (isInitialized)
                    mYouTubePlayer.loadVideo(currentId);
            }
        } else {
            // The video id goes between the Graph host and /picture to form the thumbnail URL.
            String facebookImageURL = "https://graph.facebook.com/" + video.getVideoID() + "/picture";
            ImageLoader.getInstance().displayImage(facebookImageURL, imgFacebookVideo, mUmlOptions, eAnimateFirstListener);
            imgFacebookVideo.setVisibility(View.VISIBLE);
            // A tap before the source has arrived would open full screen without a video.
            imgFacebookVideo.setEnabled(false);
            // Every view state is set explicitly because a recycled holder may still show icons or
            // layouts from its previous video.
            layoutYoutubeVideo.setVisibility(View.GONE);
            layoutFacebook.setVisibility(View.VISIBLE);
            imgFacebookFullScreen.setVisibility(View.GONE);
            facebookProgress.setVisibility(View.VISIBLE);
            iconFacebookPlay.setVisibility(View.GONE);
            // Starts the asynchronous request whose answer reaches onResponseListener, which
            // either shows the play controls or just hides the progress bar.
            DataManager.getInstance(mActivity).getFacebookManager().getVideoSource(onResponseListener, video.getVideoID());

        }

    }

    /**
     * Leaves YouTube full screen; does nothing while mYouTubePlayer is null.
     */
    public void closeFullScreen() {
        if (mYouTubePlayer != null)
            mYouTubePlayer.setFullscreen(false);
    }
}
