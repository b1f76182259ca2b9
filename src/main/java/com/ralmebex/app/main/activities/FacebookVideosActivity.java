/*
 * Plays Facebook videos in an embedded player above a list that pages in more videos as it is
 * scrolled. onCreate asks the data manager's Facebook manager for the first page; the reply lands
 * in onResponseListener, which clears the loading flag and calls bindDataToView to build or extend
 * the list. Both a tapped row and the first page's first video go through displayVideo, which
 * loads a thumbnail and a video URI; the player's prepared callback then reveals the play button.
 * The orientation field, kept current by onConfigurationChanged, decides whether the full-screen
 * button and the back key rotate the screen or close it.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.FacebookVideoListAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.ScaleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Collections;
import java.util.List;

public class FacebookVideosActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    /**
     * Set to this in onCreate before initGUI, which needs it to build the MediaController.
     */
    private Activity mActivity;
    private FrameLayout btnBack;
    private ImageView imgPlay, imgFullScreen;
    private Toolbar mainToolbar;
    private FrameLayout layoutVideo;
    private ProgressBar mProgressBar;
    private ScaleImageView imgFooterAds;
    private List<Video> mVideoList;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FacebookVideoListAdapter mAdapter;
    /**
     * isFirst chooses between building the list and appending to it; isLoading blocks a second
     * page request while one is pending and starts true because onCreate sends the first request;
     * isNoMoreData is set once a page reports an empty next value.
     */
    private boolean isFirst = true, isLoading = true,
            isNoMoreData = false;
    private VideoView mVideoView;
    private MediaController mediaController;
    /**
     * Null until the video view reports it prepared, so the play and thumbnail clicks do nothing
     * before then.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Holds the last orientation passed to onConfigurationChanged; while it is still undefined,
     * the toggle and the back key treat it as not landscape.
     */
    private int orientation = Configuration.ORIENTATION_UNDEFINED;
    /**
     * Base for live streams: displayVideo appends the video id, so id 123 yields a URL ending in
     * ?v=123.
     */
    public static String url = "https://www.facebook.com/video/playback/playlist.m3u8?v=";

    private ImageView imgVideo;
    private ProgressBar videoProgress;
    private Ads mFooterAds;

    /**
     * Serves both first and later pages; on failure it only hides the spinner and clears
     * isLoading, so a later scroll past the end can ask for a failed next page again.
     */
    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean isSuccessfully) {
            mProgressBar.setVisibility(View.GONE);
            isLoading = false;
            if (isSuccessfully) {
                bindDataToView();
            }
        }
    };

    /**
     * Matches the clicked view by identity against each control; the thumbnail and the play icon
     * take the same path, starting a prepared player and hiding both overlays.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnBack) {
                mActivity.finish();
                mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
            }
            if (v == imgFooterAds) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(mFooterAds.getLink()));
                startActivity(intent);
            }
            if (v == imgVideo) {
                if (mediaPlayer != null) {
                    imgVideo.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            }
            // Only requests the opposite orientation; resizing the layout is left to
            // onConfigurationChanged.
            if (v == imgFullScreen) {
                if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
            if (v == imgPlay) {
                if (mediaPlayer != null) {
                    imgVideo.setVisibility(View.GONE);
                    imgPlay.setVisibility(View.GONE);
                    mediaPlayer.start();
                }
            }
        }
    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {
        @Override
        public void OnItemClicked(Object item, Object model) {
            Video video = (Video) model;
            displayVideo(video);
        }
    };

    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The last row is on screen when the first visible position plus the visible child
            // count reaches the item count: first visible 7 with 3 children in a 10-item list
            // gives 10, which triggers a request.
            int totalVisibleItem = mLayoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount();
            if (totalVisibleItem == mLayoutManager.getItemCount()) {
                // Setting isLoading before the call keeps the stream of scroll events from sending
                // duplicate page requests.
                if (mVideoList.size() != 0 && !isNoMoreData && !isLoading) {
                    isLoading = true;
                    Log.d(TAG, "Loading more data.");
                    getNextData();
                }
            }

        }
    };

    private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            return (mAdapter.getItemViewType(position) == FacebookVideoListAdapter.VIEW_TYPE_LOADING) ? 3 : 1;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_facebook_videos);
        mActivity = this;

        initGUI();
        initEvent();

        getData(true);
        loadAds();
    }

    /**
     * The media controller needs mActivity, so onCreate assigns that field before this runs.
     */
    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        imgFooterAds = (ScaleImageView) findViewById(R.id.imgFooterAds);
        layoutVideo = (FrameLayout) findViewById(R.id.layoutVideo);
        mainToolbar = (Toolbar) findViewById(R.id.toolbar);
        imgVideo = (ImageView) findViewById(R.id.imgVideo);
        imgPlay = (ImageView) findViewById(R.id.iconPlay);
        imgFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
        videoProgress = (ProgressBar) findViewById(R.id.videoProgress);
        mediaController = new MediaController(mActivity);
        mediaController.setAnchorView(mVideoView);
        mVideoView.setMediaController(mediaController);
    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
        imgVideo.setOnClickListener(onClickListener);
        imgFullScreen.setOnClickListener(onClickListener);
        imgFooterAds.setOnClickListener(onClickListener);
        imgPlay.setOnClickListener(onClickListener);

        // Fires after displayVideo sets a URI: keeps the player for the click handlers, swaps the
        // spinner for the play icon and re-enables the thumbnail that displayVideo disabled.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                videoProgress.setVisibility(View.GONE);
                imgPlay.setVisibility(View.VISIBLE);
                imgVideo.setEnabled(true);
                imgFullScreen.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Does nothing when offline, leaving the spinner hidden and isLoading unchanged.
     */
    private void getData(boolean showProgress) {
        if (AppUtil.isConnected(mActivity)) {
            Log.d(TAG, "Get data from server");
            if (showProgress) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
            isLoading = true;
            DataManager.getInstance(mActivity).getFacebookManager().getVideosList(onResponseListener);
        }
    }

    private void getNextData() {
        if (AppUtil.isConnected(mActivity)) {
            isLoading = true;
            DataManager.getInstance(mActivity).getFacebookManager().getNextVideosList(onResponseListener);
        } else {
            // No request is sent, so a later scroll may try again.
            isLoading = false;
        }
    }

    /**
     * On the first reply it plays the first video, takes the manager's list as the adapter's list
     * and appends a null as the loading footer when a next page exists. Later replies strip that
     * null, append the new page, then either re-add the footer or mark the end. Example: a first
     * page of 5 with a next value gives 6 rows, the last null; a final page of 4 then gives 9 rows
     * and no footer.
     */
    private void bindDataToView() {
        if (isFirst) {
            // An empty first page leaves the player without a video.
            if (!DataManager.getInstance(mActivity).getFacebookManager().getVideosList().isEmpty()) {
                Video video = DataManager.getInstance(mActivity).getFacebookManager().getVideosList().get(0);
                displayVideo(video);
            }

            mVideoList = DataManager.getInstance(mActivity).getFacebookManager().getVideosList();
            if (DataManager.getInstance(mActivity).getFacebookManager().getNext().equalsIgnoreCase("")) {
                isNoMoreData = true;
            } else {
                mVideoList.add(null);
            }
            mAdapter = new FacebookVideoListAdapter(mActivity, mVideoList, onItemClickListener);
            mLayoutManager = new LinearLayoutManager(mActivity);
            mRecyclerView.setLayoutManager(mLayoutManager);
            mRecyclerView.addOnScrollListener(onScrollListener);
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Removes every null, not just the last, so the footer is never doubled.
            mVideoList.removeAll(Collections.singleton(null));
            mVideoList.addAll(DataManager.getInstance(mActivity).getFacebookManager().getVideosList());
            if (!DataManager.getInstance(mActivity).getFacebookManager().getNext().equalsIgnoreCase(""))
                mVideoList.add(null);
            else
                isNoMoreData = true;
            mAdapter.notifyDataSetChanged();
        }
        isFirst = false;
    }

    /**
     * Puts the player into its waiting state before the URI is set: the thumbnail is shown but not
     * clickable, the spinner is on and the play icon is hidden, and the prepared listener undoes
     * this. Live videos stream from the playlist URL built from their id, and other videos from
     * their source. On an exception the spinner is hidden, but the thumbnail stays disabled.
     */
    private void displayVideo(Video video) {
        try {
            imgVideo.setVisibility(View.VISIBLE);
            imgVideo.setEnabled(false);
            videoProgress.setVisibility(View.VISIBLE);
            imgPlay.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(video.getUrl(), imgVideo, mUmlOptions, eAnimateFirstListener);
            if (video.isLive()) {
                mVideoView.setVideoURI(Uri.parse(url + video.getVideoId()));
            } else {
                mVideoView.setVideoURI(Uri.parse(video.getSource()));
            }
            mVideoView.requestFocus();
        } catch (Exception e) {
            Log.d(TAG, e.toString());
            videoProgress.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Reads the footer ad held by the news manager and loads its image; the click handler later
     * opens the ad's link.
     */
    private void loadAds() {
        mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterAdv();
        ImageLoader.getInstance().displayImage(mFooterAds.getSrc(), imgFooterAds, mUmlOptions, eAnimateFirstListener);
    }


    /**
     * In landscape the back key only rotates back to portrait, so the screen closes only from a
     * non-landscape orientation.
     */
    @Override
    public void onBackPressed() {
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mActivity.finish();
            mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Landscape hides the footer ad and the toolbar and sets the video frame height to
     * AppUtil.getHeight minus 35; any other orientation shows both again and sets the frame to 200
     * dp converted to pixels.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d(TAG, "Changed " + newConfig.orientation);
        orientation = newConfig.orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            imgFooterAds.setVisibility(View.GONE);
            mainToolbar.setVisibility(View.GONE);
            layoutVideo.getLayoutParams().height = AppUtil.getHeight(mActivity) - 35;
            layoutVideo.requestLayout();
        } else {
            imgFooterAds.setVisibility(View.VISIBLE);
            mainToolbar.setVisibility(View.VISIBLE);
            layoutVideo.getLayoutParams().height = AppUtil.dpToPx(200);
            layoutVideo.requestLayout();
        }
    }
}
