/*
 * Shows a YouTube player above a list of videos. The list is paged and searchable, and a footer ad
 * sits below it. Video data comes from the YouTube manager of the DataManager singleton through
 * callback listeners. onCreate finds the views, wires the clicks, requests the first page and
 * loads the ad. Each page response goes through onResponseListener to bindDataToView, which builds
 * the list once and appends to it later, while search responses replace the adapter outright. The
 * player initializes asynchronously, so displayVideo records currentId and the init callback
 * starts it if the player was not ready yet.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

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
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.KHETextView;
import com.ralmebex.app.views.ScaleImageView;
import com.ralmebex.app.views.SimpleDividerItemDecoration;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Collections;
import java.util.List;

public class YoutubeVideosActivity extends YouTubeBaseActivity {

	private String TAG = getClass().getSimpleName();

	private Activity mActivity;
	private ImageView imgVideo, btnSearch, btnClear;
	private RecyclerView mRecyclerView;
	private ProgressBar mProgressBar;
	private List<Video> mYouTubeVideoList, mSearchList;
	private LinearLayoutManager mLayoutManager;
	private FacebookVideoListAdapter mAdapter;
	/**
	 * isFirst picks the setup or append branch in bindDataToView, and isLoading blocks overlapping
	 * next-page requests. isLoading starts true so scrolling cannot page before the first
	 * response. isNoMoreData stops paging once the next cursor is empty, and isInitialized tells
	 * displayVideo whether mYouTubePlayer can be used.
	 */
	private boolean isFirst = true, isLoading = true, isNoMoreData = false, isInitialized = false;
	private ScaleImageView imgFooterAds;
	private Ads mFooterAds;
	private InputMethodManager imm;
	private FrameLayout btnBack, layoutVideo;
	private Toolbar mainToolbar;
	private KHETextView edtSearch;

	// Image Loader
	protected DisplayImageOptions mUmlOptions;
	protected ImageLoadingListener eAnimateFirstListener;

	// Video Player
	private YouTubePlayerView mVideoView;
	private YouTubePlayer mYouTubePlayer;
	/**
	 * An empty currentId means no video has been requested, and the player init callback checks
	 * for that before loading anything.
	 */
	private String currentId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youtube_videos);
		mActivity = this;
		// initGUI must run first, because initEvent, getData and loadAds all use the views and
		// image options it sets up.
		initGUI();
		initEvent();
		getData(true);
		loadAds();
	}

	/**
	 * Serves both the first page and later pages. isLoading is cleared even on failure, so a
	 * failed page can be requested again by scrolling, but the list is only bound on success.
	 */
	private OnResponseListener onResponseListener = new OnResponseListener() {
		@Override
		public void onResponded(boolean status) {
			mProgressBar.setVisibility(View.GONE);
			isLoading = false;
			if (status)
				bindDataToView();
		}
	};

	/**
	 * On success the first search result starts playing, or the player is cleared when there are
	 * no results. The list then switches to a new adapter backed by mSearchList.
	 */
	private OnResponseListener onSearchResponse = new OnResponseListener() {
		@Override
		public void onResponded(boolean status) {
			mProgressBar.setVisibility(View.GONE);
			if (status) {
				mSearchList = DataManager.getInstance(mActivity).getYoutubeManager().getSearchList();
				if (mSearchList.size() > 0) {
					displayVideo(mSearchList.get(0));
				} else {
					clearVideo();
				}
				mAdapter = new FacebookVideoListAdapter(mActivity, mSearchList, onItemClickListener);
				mLayoutManager = new LinearLayoutManager(mActivity);

				mRecyclerView.setLayoutManager(mLayoutManager);
				// Guards against stacking a divider on every search, since bindDataToView or an
				// earlier search may already have added one.
				if (mRecyclerView.getItemDecorationCount() == 0)
					mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mActivity, SimpleDividerItemDecoration.Type.SMALL));
				mRecyclerView.setAdapter(mAdapter);
			}
		}
	};

	private void initGUI() {
		btnBack = (FrameLayout) findViewById(R.id.btnBack);
		imgVideo = (ImageView) findViewById(R.id.imgVideo);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		mVideoView = (YouTubePlayerView) findViewById(R.id.videoView);
		imgFooterAds = (ScaleImageView) findViewById(R.id.imgFooterAds);

		layoutVideo = (FrameLayout) findViewById(R.id.layoutVideo);
		mainToolbar = (Toolbar) findViewById(R.id.toolbar);
		edtSearch = (KHETextView) findViewById(R.id.edtSearch);
		btnClear = (ImageView) findViewById(R.id.btnClear);
		btnSearch = (ImageView) findViewById(R.id.btnSearch);

		// These options show the same default thumbnail while loading, for an empty URI and on
		// failure. They are shared by the video thumbnail and the footer ad, and RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4.
		mUmlOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ic_default_thumbnail).showImageForEmptyUri(R.drawable.ic_default_thumbnail)
				.showImageOnFail(R.drawable.ic_default_thumbnail).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(0).resetViewBeforeLoading(true)
				.displayer(new SimpleBitmapDisplayer()).build();

		eAnimateFirstListener = new AnimateFirstDisplayListener();

		initializePlayer();

		imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
	}

	private void initializePlayer() {
		// initialize returns immediately and reports through this listener. displayVideo calls
		// initializePlayer again whenever isInitialized is still false, for example after a
		// failure.
		mVideoView.initialize("YOUR_YOUTUBE_API_KEY", new YouTubePlayer.OnInitializedListener() {
			@Override
			public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {

				isInitialized = true;

				mYouTubePlayer = youTubePlayer;

				// Play the video that was requested before the player was ready
				if (!currentId.equalsIgnoreCase("")) {
					mYouTubePlayer.loadVideo(currentId);
					mYouTubePlayer.play();
				}
			}

			@Override
			public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {
				isInitialized = false;
			}
		});
	}

	private void initEvent() {
		btnBack.setOnClickListener(onClickListener);
		btnClear.setOnClickListener(onClickListener);
		btnSearch.setOnClickListener(onClickListener);
		imgFooterAds.setOnClickListener(onClickListener);
	}

	/**
	 * The parameter hides the isFirst field and only decides whether the spinner shows. When
	 * offline, no request is sent and isLoading keeps its previous value.
	 */
	private void getData(boolean isFirst) {
		if (AppUtil.isConnected(mActivity)) {
			Log.d(TAG, "Get data from server");
			if (isFirst) {
				mProgressBar.setVisibility(View.VISIBLE);
			} else {
				mProgressBar.setVisibility(View.GONE);
			}
			isLoading = true;
			DataManager.getInstance(mActivity).getYoutubeManager().getVideosList(onResponseListener);
		}
	}

	private void getNextData() {
		if (AppUtil.isConnected(mActivity)) {
			isLoading = true;
			DataManager.getInstance(mActivity).getYoutubeManager().getNextVideosList(onResponseListener);
		} else {
			// No request is sent, so a later scroll may try again.
			isLoading = false;
		}
	}

	private void searchVideos() {

		// The query is sent even when empty, which is what btnClear relies on after blanking the
		// field. onSearchResponse hides the spinner again.
		String q = edtSearch.getText().toString();
		mProgressBar.setVisibility(View.VISIBLE);
		imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
		DataManager.getInstance(mActivity).getYoutubeManager().searchVideos(onSearchResponse, q);

	}

	/**
	 * Cues a fixed id without starting playback. It does nothing before the player has been
	 * initialized.
	 */
	private void clearVideo() {

		if (mYouTubePlayer != null) {
			mYouTubePlayer.cueVideo("11111");
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (view == btnBack) {
				mActivity.finish();
				mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
			}

			if (view == btnClear) {
				edtSearch.setText("");
				searchVideos();
			}

			if (view == btnSearch) {
				searchVideos();
			}

			// Opens the footer ad's link with ACTION_VIEW. It reads mFooterAds, which loadAds set
			// during onCreate.
			if (view == imgFooterAds) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(mFooterAds.getLink()));
				startActivity(intent);
			}
		}
	};

	/**
	 * Example: a first page of 10 videos with a non-empty next cursor gives 11 entries, the last
	 * one null. A second page of 10 removes the null (10 left), appends 10 (20) and adds a new
	 * null (21), then notifies the adapter.
	 */
	private void bindDataToView() {
		if (isFirst) {
			// An empty first page leaves the player without a video.
			if (!DataManager.getInstance(mActivity).getYoutubeManager().getVideosList().isEmpty())
				displayVideo(DataManager.getInstance(mActivity).getYoutubeManager().getVideosList().get(0));
			mYouTubeVideoList = DataManager.getInstance(mActivity).getYoutubeManager().getVideosList();

			// A trailing null entry acts as the loading-more placeholder
			if (DataManager.getInstance(mActivity).getYoutubeManager().getNext().equalsIgnoreCase("")) {
				isNoMoreData = true;
			} else {
				mYouTubeVideoList.add(null);
			}
			mAdapter = new FacebookVideoListAdapter(mActivity, mYouTubeVideoList, onItemClickListener);
			mLayoutManager = new LinearLayoutManager(mActivity);

			mRecyclerView.setLayoutManager(mLayoutManager);
			// Added without a count check because the isFirst branch runs only once per activity.
			mRecyclerView.addItemDecoration(new SimpleDividerItemDecoration(mActivity, SimpleDividerItemDecoration.Type.SMALL));
			mRecyclerView.addOnScrollListener(onScrollListener);
			mRecyclerView.setAdapter(mAdapter);
		} else {
			// Removes every null entry, which drops the old loading placeholder before the new
			// page is appended.
			mYouTubeVideoList.removeAll(Collections.singleton(null));
			mYouTubeVideoList.addAll(DataManager.getInstance(mActivity).getYoutubeManager().getVideosList());
			if (!DataManager.getInstance(mActivity).getYoutubeManager().getNext().equalsIgnoreCase("")) {
				mYouTubeVideoList.add(null);
			} else {
				isNoMoreData = true;
			}
			mAdapter.notifyDataSetChanged();
		}
		// Set after either branch, so every later successful response takes the append path.
		isFirst = false;
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {
		@Override
		public void OnItemClicked(Object sender, Object object) {
			displayVideo((Video) object);
		}
	};

	/**
	 * The thumbnail appears in imgVideo before playback starts. If the player is not ready, it is
	 * re-initialized and its success callback plays currentId. Any exception, such as from a null
	 * video, is only logged.
	 */
	private void displayVideo(Video video) {
		try {
			ImageLoader.getInstance().displayImage(video.getUrl(), imgVideo, mUmlOptions, eAnimateFirstListener);
			currentId = video.getVideoId();
			if (isInitialized) {
				mYouTubePlayer.loadVideo(currentId);
				mYouTubePlayer.play();
			} else {
				initializePlayer();
			}
		} catch (Exception ex) {
			Log.d(TAG, ex.toString());
		}

	}

	private GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
		@Override
		public int getSpanSize(int position) {
			int viewType = mAdapter.getItemViewType(position);
			return (viewType == FacebookVideoListAdapter.VIEW_TYPE_LOADING) ? 3 : 1;
		}
	};

	/**
	 * Triggers when the first visible position plus the visible child count reaches the item
	 * count. For example, with 21 items, first position 15 and 6 children, the last row is on
	 * screen.
	 */
	private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
			super.onScrollStateChanged(recyclerView, newState);
		}

		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);
			if (mLayoutManager.findFirstVisibleItemPosition() + recyclerView.getChildCount() == mLayoutManager.getItemCount()) {
				// Skips paging while the list is empty; a non-empty list is also needed for the
				// isNoMoreData and isLoading checks to matter.
				if (mYouTubeVideoList.size() != 0) {
					if (!isNoMoreData) {
						// isLoading is set here and again in getNextData, and cleared by
						// onResponseListener (or by getNextData when offline), so a scroll burst
						// sends at most one next-page request.
						if (!isLoading) {
							isLoading = true;
							Log.d(TAG, "Loading more data.");
							getNextData();
						}
					}
				}
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void loadAds() {
		// The footer ad comes from the news manager rather than the YouTube manager, and its src
		// is loaded with the same thumbnail options.
		mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterAdv();
		ImageLoader.getInstance().displayImage(mFooterAds.getSrc(), imgFooterAds, mUmlOptions, eAnimateFirstListener);
	}


	@Override
	public void onBackPressed() {
		mActivity.finish();
		mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
	}
}
