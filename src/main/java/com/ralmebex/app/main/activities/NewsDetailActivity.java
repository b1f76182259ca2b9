/*
 * Shows one news story as a scrolling list built from its HTML body, with fixed header and footer
 * ad banners and a full-screen overlay player for direct video sources. onCreate reads the story
 * and flags from the launching Intent, looks up views, attaches listeners and loads the banners.
 * It then either fetches the story by ID when is_pushed is set, or renders the passed object at
 * once. Both paths end in setDataToView, which turns the story into ItemDetail entries for
 * NewsDetailListAdapter. toggleFullScreen, the overlay click handler and onBackPressed share the
 * isPaused, isFullScreen, orientation and mSource state, which decides whether the overlay
 * reloads, resumes or closes.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.NewsDetailListAdapter;
import com.ralmebex.app.main.callback.NewsDetailListCallback;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.ItemDetail;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.main.models.NewsDetailImage;
import com.ralmebex.app.main.models.NewsDetailInfo;
import com.ralmebex.app.main.models.NewsDetailText;
import com.ralmebex.app.main.models.NewsDetailTitle;
import com.ralmebex.app.main.models.NewsDetailVideo;
import com.ralmebex.app.main.models.Section;
import com.ralmebex.app.main.models.Video;
import com.ralmebex.app.utils.AnimateFirstDisplayListener;
import com.ralmebex.app.utils.AppUtil;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class NewsDetailActivity extends YouTubeBaseActivity {

	private String TAG = getClass().getSimpleName();

	// action bar
	private FrameLayout btnBack;
	private LinearLayout limgshare;
	/**
	 * Rebuilt from scratch on each setDataToView call, in this order: top ads, title, info, body
	 * pieces, bottom ads, then in category mode a section header and related stories.
	 */
	private List<ItemDetail> itemList;

	// views
	private RecyclerView mRecyclerView;
	private ProgressBar mProgressBar;
	private MediaController mediaController;

	private FrameLayout layoutVideo;
	private VideoView videoView;
	public ProgressBar facebookProgress;
	public ImageView imgFacebookVideo;
	public ImageView imgFacebookFullScreen;
	public ImageView iconFacebookPlay;
	private MediaPlayer mediaPlayer;
	/**
	 * Source of the video last loaded into videoView; toggleFullScreen compares against it to
	 * decide between resuming and reloading.
	 */
	private String mSource = "";

	// variables
	private News mNews;
	private Activity mActivity;
	private NewsDetailListAdapter mAdapter;
	/**
	 * True when the Intent only carries a story to look up by ID, so the full story must be
	 * fetched before anything is shown.
	 */
	private boolean isPushed = false;
	private boolean isFullScreen = false;
	/**
	 * Set when the overlay is closed with the video paused, so the next toggleFullScreen for the
	 * same source resumes instead of reloading.
	 */
	private boolean isPaused = false;
	/**
	 * Holds the orientation from the last onConfigurationChanged call; it stays UNDEFINED until
	 * that callback first runs.
	 */
	private int orientation = Configuration.ORIENTATION_UNDEFINED;
	/**
	 * Replaced by the "type" extra in onCreate; related stories are only listed when it equals
	 * "category".
	 */
	private String mType = "home";
	NewsDetailListAdapter newsDetailListAdapter;
	/**
	 * Share clicks are forwarded here; it is the adapter built in onCreate, a separate instance
	 * from mAdapter, which backs the list.
	 */
	private NewsDetailListCallback callback;

	/**
	 * Shared by every image load into the video overlay's preview; the default thumbnail covers
	 * loading, empty and failed URLs.
	 */
	protected DisplayImageOptions mUmlOptions;
	protected ImageLoadingListener eAnimateFirstListener;

	// Define Ads
	private Ads mFooterAds;
	private Ads mHeaderAds;
	private WebView imgHeaderAds;
	private WebView imgFooterAds;

	// Define Banner Ads
	private List<Ads> mTopAdsList;
	/**
	 * Both banner lists are read once here and read again in setDataToView, so the rendered list
	 * uses the manager's contents at render time.
	 */
	private List<Ads> mBottomAdsList;

	// init value for activity
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_detail);

		// init value
		mActivity = this;
		newsDetailListAdapter = new NewsDetailListAdapter(mActivity);
		callback = newsDetailListAdapter;
		// The story object arrives serialized under the "id" key; when is_pushed is true only its
		// ID is used by getData.
		mNews = (News) getIntent().getSerializableExtra("id");
		isPushed = getIntent().getBooleanExtra("is_pushed", false);
		mType = getIntent().getStringExtra("type");

		mTopAdsList = DataManager.getInstance(mActivity).getNewsManager().getDetailTop();
		mBottomAdsList = DataManager.getInstance(mActivity).getNewsManager().getDetailBottom();

		// init views
		initGUI();
		// initEvent and loadAds must follow initGUI, because both use the view fields it fills.
		initEvent();
		loadAds();

		if (isPushed){
			getData();
		} else {
			setDataToView();
		}	
	}

	// init views
	private void initGUI() {
		limgshare= (LinearLayout) findViewById(R.id.limgshare);
		btnBack = (FrameLayout) findViewById(R.id.btnBack);
		mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
		layoutVideo = (FrameLayout) findViewById(R.id.layoutVideo);
		videoView = (VideoView) findViewById(R.id.videoView);
		imgFacebookVideo = (ImageView) findViewById(R.id.imgVideo);
		iconFacebookPlay = (ImageView) findViewById(R.id.iconPlay);
		imgFacebookFullScreen = (ImageView) findViewById(R.id.imgFullScreen);
		facebookProgress = (ProgressBar) findViewById(R.id.videoProgress);
		imgHeaderAds = (WebView) findViewById(R.id.imgHeaderAds);
		imgFooterAds = (WebView) findViewById(R.id.imgFooterAds);

		mediaController = new MediaController(mActivity);
		mediaController.setAnchorView(videoView);
		videoView.setMediaController(mediaController);

		mUmlOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default_thumbnail)
				.showImageForEmptyUri(R.drawable.ic_default_thumbnail)
				.showImageOnFail(R.drawable.ic_default_thumbnail)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).delayBeforeLoading(0)
				.resetViewBeforeLoading(true).displayer(new SimpleBitmapDisplayer()).build();

		eAnimateFirstListener = new AnimateFirstDisplayListener();
	}

	// init banner ads
		private void loadAds() {

			// Load Header Adsense
			mHeaderAds = DataManager.getInstance(mActivity).getNewsManager().getHeaderFix();

			// A banner is shown only when the ad exists and has a non-empty source; otherwise its
			// WebView is removed from layout with GONE.
			if (mHeaderAds != null && !mHeaderAds.getSrc().equalsIgnoreCase("")) {
				int w = mHeaderAds.getWidth();
				int h = mHeaderAds.getHeight();
				int dw = AppUtil.getWidth(mActivity) - AppUtil.dpToPx(96);
				// Height scales with width to keep the ad's aspect ratio. For a 320x50 ad on a
				// 1080 px screen where dpToPx(96) gives 288, dw is 792 and dh is 50*792/320 = 123,
				// cut down by integer division.
				int dh = h * dw / w;

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dw, dh);

				imgHeaderAds.setLayoutParams(lp);
				imgHeaderAds.requestLayout();

				String data = mHeaderAds.getSrc();

				imgHeaderAds.getSettings();

				imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
				imgHeaderAds.getSettings();
				imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
				imgHeaderAds.getSettings().setSaveFormData(false);
				imgHeaderAds.getSettings().setJavaScriptEnabled(true);
				// The source is HTML-escaped and placed in an img tag that fills the WebView at
				// zero margin, so the image stretches to the size set above.
				imgHeaderAds
						.loadData(
								"<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\""
										+ TextUtils.htmlEncode(data) + "\"></body></html>", "text/html", "utf-8");
			} else imgHeaderAds.setVisibility(View.GONE);

			// Load Footer Adsense
			mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterFix();
			if (mFooterAds != null && !mFooterAds.getSrc().equalsIgnoreCase("")) {
				// Unlike the header, the footer spans the full screen width and takes its height
				// from the ad's getRealHeight.
				LinearLayout.LayoutParams lp =
						new LinearLayout.LayoutParams(AppUtil.getWidth(mActivity), mFooterAds.getRealHeight(mActivity));

				imgFooterAds.setLayoutParams(lp);
				imgFooterAds.requestLayout();

				String data = mFooterAds.getSrc();

				imgFooterAds.getSettings();

				imgFooterAds.setBackgroundColor(Color.TRANSPARENT);
				imgFooterAds.getSettings();
				imgFooterAds.setBackgroundColor(Color.TRANSPARENT);
				imgFooterAds.getSettings().setSaveFormData(false);
				imgFooterAds.getSettings().setJavaScriptEnabled(true);
				imgFooterAds
						.loadData(
								"<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\""
										+ TextUtils.htmlEncode(data) + "\"></body></html>", "text/html", "utf-8");
			} else imgFooterAds.setVisibility(View.GONE);
		}


	// action bar events & click events
	private void initEvent() {

		limgshare.setOnClickListener(btnShareClickListener);
		btnBack.setOnClickListener(onClickListener);
		imgFacebookVideo.setOnClickListener(onClickListener);
		imgFacebookFullScreen.setOnClickListener(onClickListener);
		iconFacebookPlay.setOnClickListener(onClickListener);
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// mediaPlayer stays null until the first video is prepared; only then are the play
				// icon and the full-screen button shown and the preview made clickable.
				mediaPlayer = mp;
				facebookProgress.setVisibility(View.GONE);
				iconFacebookPlay.setVisibility(View.VISIBLE);
				imgFacebookVideo.setEnabled(true);
				imgFacebookFullScreen.setVisibility(View.VISIBLE);
			}
		});

		imgHeaderAds.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(mHeaderAds.getLink()));
						startActivity(browserIntent);
					}
				} catch (Exception e) {
					AppUtil.showLog(TAG, e.toString());
				}
				// The link opens once, when a touch ends. Returning false leaves the event
				// unconsumed, so the WebView still sees it.
				return false;
			}
		});

		// Same behaviour as the header banner: the footer link opens on touch release and the
		// event is left unconsumed.
		imgFooterAds.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				try {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						Intent browserIntent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(mFooterAds.getLink()));
						startActivity(browserIntent);
					}
				} catch (Exception e) {
					AppUtil.showLog(TAG, e.toString());
				}
				return false;
			}
		});
	}

	// load news detail
	private void getData() {
		// Without a connection the screen closes at once with the exit animation, using the same
		// path as a failed fetch.
		if (AppUtil.isConnected(mActivity)) {
			// show progressBar
			mProgressBar.setVisibility(View.VISIBLE);
			DataManager.getInstance(mActivity).getNewsManager()
					.getNewsDetail(onResponseListener, mNews.getID());
		} else {
			// back to category
			mActivity.finish();
			mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
		}
	}

	private OnResponseListener onResponseListener = new OnResponseListener() {

		@Override
		public void onResponded(boolean success) {

			// hide progressBar
			mProgressBar.setVisibility(View.GONE);

			if (success) {
				// On success the fetched story from the news manager replaces the one that only
				// carried the ID.
				mNews = DataManager.getInstance(mActivity).getNewsManager().getNews();
				setDataToView();
			} else {
				mActivity.finish();
				mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
			}
		}
	};

	// set data
	private void setDataToView() {
		// A new list is built on each call, so rendering twice gives a fresh adapter rather than a
		// longer list.
		itemList = new ArrayList<ItemDetail>();

		// Add Top Ads:
		mTopAdsList = DataManager.getInstance(mActivity).getNewsManager().getDetailTop();
		itemList.addAll(mTopAdsList);

		// TITLE
		NewsDetailTitle title = new NewsDetailTitle(mNews.getPost_title());
		itemList.add(title);
		// INFO
		NewsDetailInfo info = new NewsDetailInfo(mNews.getID(), mNews.getPost_date(),
				mNews.getPost_title(), mNews.getCat_id(), mNews.getCategory(), mNews.getAuthor());
		info.setGuid(mNews.getGuid());
		itemList.add(info);

		// HANDLE HTML CONTENT
		String html = mNews.getPost_content();

		// replace <img ...> tags not followed by </img>, then self-closing <img .../> tags,
		// with an image marker
		html = html.replaceAll("(<img[^>]*[^/]>)(?!\\s*</img>)", "SSSAAAAASSS");
		html = html.replaceAll("(<img[^>]*[^/]/>)", "SSSAAAAASSS");
		// split by separator
		String[] al = html.split("SSS");

		// Index of the next entry in mNews.getImages() to pair with an image marker, in document
		// order.
		int j = 0;
		List<String> html_content = new ArrayList<String>();
		// Splitting on SSS turns each marker into a lone "AAAAA" piece. For example "<p>Hi</p><img
		// src=x><p>Bye</p>" gives "<p>Hi</p>", "AAAAA" and "<p>Bye</p>".
		for (int i = 0; i < al.length; i++) {
			// if news type 'video', need to split <p> tag
			if (mNews.getType().equalsIgnoreCase("video")) {
				// For video stories each piece is cut between paragraphs. "<p>A</p><p>B</p>"
				// splits into "<p>A" and "B</p>", which the checks below re-balance to "<p>A</p>"
				// and "<p>B</p>".
				String[] at = al[i].split("</p>\\s*<p>");
				for (int k = 0; k < at.length; k++) {
					if (!at[k].trim().replaceAll("<p>", "").replaceAll("</p>", "")
							.equalsIgnoreCase("")) {
						String content = at[k];
						// The empty check strips p tags, so a piece holding only tags and
						// whitespace is dropped.
						if (content.contains("<p>") && !content.contains("</p>")) {
							content = content + "</p>";
						} else if (content.contains("</p>") && !content.contains("<p>")) {
							content = "<p>" + content;
						}
						html_content.add(content);
					}
				}
			} else {
				// if it isn't empty text, add it to content list
				if (!al[i].trim().replaceAll("<p>", "").replaceAll("</p>", "")
						.equalsIgnoreCase("")) {
					html_content.add(al[i].trim());
				}
			}
		}

		for (int i = 0; i < html_content.size(); i++) {
			// This stripped copy is used only to test for video links; text items keep the
			// unstripped piece with its markup.
			String content = html_content.get(i).replaceAll("<p>", "").replaceAll("</p>", "")
					.replace("\n", "").replace("\r", "");
			// Markers past the end of the story's image list add nothing, so extra img tags in the
			// body are skipped.
			if (html_content.get(i).equalsIgnoreCase("AAAAA")) {
				// IMAGE
				if (j < mNews.getImages().size()) {
					NewsDetailImage image = new NewsDetailImage(mNews.getImages().get(j));
					itemList.add(image);
					j++;
				}
			} else if (AppUtil.isFacebookVideos(content)) {
				// Facebook video
				String url = AppUtil.getFacebookVideoId(content);
				NewsDetailVideo video = new NewsDetailVideo(url);
				// Facebook links are checked before YouTube ones, so content matching both becomes
				// a non-YouTube video item.
				video.setYoutube(false);

				itemList.add(video);
			} else if (AppUtil.isYouTubeVideo(content)) {
				// YOUTUBE
				String url = AppUtil.getYouTubeVideoId(content);
				NewsDetailVideo video = new NewsDetailVideo(url);
				Log.e("videos ID", "here is videos id:" + url);
				video.setYoutube(true);

				itemList.add(video);
			} else {
				// TEXT
				NewsDetailText text = new NewsDetailText(html_content.get(i));
				itemList.add(text);
			}
		}


		// Add Bottom Ads:
		mBottomAdsList = DataManager.getInstance(mActivity).getNewsManager().getDetailBottom();
		itemList.addAll(mBottomAdsList);

		// RELATED NEWS, when a list of the story's category is loaded
		List<News> relatedNews = DataManager.getInstance(mActivity).getNewsManager()
				.getRelatedNews(mNews.getCat_id());
		// relatedNews is looked up by category ID; the current story is left out of the list built
		// below.
		if (mType.equalsIgnoreCase("category") && relatedNews != null) {

			// SECTION
			Section section = new Section();
			itemList.add(section);

			List<News> sim = new ArrayList<News>();
			for (int i = 0; i < relatedNews.size(); i++) {
				if (!relatedNews.get(i).getID().equalsIgnoreCase(mNews.getID())) {
					sim.add(relatedNews.get(i));
					// The check uses the index in relatedNews, not the count added. The loop stops
					// at the first entry kept from index 10 on, which gives at most 11 items.
					if (i >= 10) {
						break;
					}
				}
			}
			itemList.addAll(sim);
		}

		// Only related stories receive onItemClickListener, which casts every clicked item to
		// News.
		mAdapter = new NewsDetailListAdapter(mActivity, itemList, onItemClickListener);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
		mRecyclerView.setAdapter(mAdapter);
	}

	// action bar events
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == btnBack) {
				// finish activity
				mActivity.finish();
				mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
			}

			// The try block catches and logs any failure, such as start() being called before
			// onPrepared has set mediaPlayer.
			if (v == imgFacebookVideo) {
				try {
					imgFacebookVideo.setVisibility(View.GONE);
					iconFacebookPlay.setVisibility(View.GONE);
					mediaPlayer.start();
					isPaused = false;
				} catch (Exception e) {
					AppUtil.showLog(TAG, e.toString());
				}
			}

			if (v == imgFacebookFullScreen) {
				// Any orientation other than landscape, UNDEFINED included, first requests
				// landscape. A second tap returns to portrait, hides and pauses the overlay, and
				// marks it paused so it can be resumed.
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				} else {
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					layoutVideo.setVisibility(View.GONE);
					videoView.pause();
					isPaused = true;
					isFullScreen = false;
				}
			}
			if (v == iconFacebookPlay) {
				try {
					imgFacebookVideo.setVisibility(View.GONE);
					iconFacebookPlay.setVisibility(View.GONE);
					mediaPlayer.start();
					isPaused = false;
				} catch (Exception e) {
					AppUtil.showLog(TAG, e.toString());
				}
			}

		}
	};

	// click event (CATEGORY)
	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void OnItemClicked(Object item, Object data) {
			// All item are news
			News news = (News) item;

			// show news detail
			Intent intent = new Intent(mActivity, NewsDetailActivity.class);
			// The clicked story is given the current category ID, so the new screen looks up the
			// same related list; "category" mode and no is_pushed flag make it render this object
			// directly.
			news.setCat_id(mNews.getCat_id());
			intent.putExtra("id", news);
			intent.putExtra("type", "category");
			mActivity.startActivity(intent);
			mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
		}
	};

	private View.OnClickListener btnShareClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(final View v) {
			// The share button is highlighted for 200 ms, then its default background is restored
			// by a delayed post on a Handler.
			v.setBackground(getResources().getDrawable(R.drawable.hightlight_background));
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@SuppressWarnings("deprecation")
				@Override
				public void run() {
					v.setBackground(getResources().getDrawable(R.drawable.default_background));
				}
			}, 200);
			callback.onShareClick(v);
		}
	};

	@Override
	public void onBackPressed() {

		// Back closes the screen only when no video is full screen; otherwise it leaves full
		// screen and stays open.
		if (!isFullScreen) {
			// back to category
			mActivity.finish();
			mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
		} else {

			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				layoutVideo.setVisibility(View.GONE);
				videoView.pause();
				isPaused = true;
				isFullScreen = false;
			}
			// Runs on every full-screen back press, even when the orientation is not landscape and
			// the overlay was left as it was.
			mAdapter.closeFullScreen();
		}
	}

	/**
	 * Lets code outside this class record full-screen state, so the next back press closes full
	 * screen instead of the screen.
	 */
	public void setFullScreen(boolean isFullScreen) {
		this.isFullScreen = isFullScreen;
	}

	public void toggleFullScreen(Video video) {
		layoutVideo.setVisibility(View.VISIBLE);
		// isPaused means the overlay was left while paused. In that case the same video's source
		// resumes. Otherwise the new source is loaded and playback waits for onPrepared.
		if (!isPaused || !video.getSource().equals(mSource)) {
			// New source or no paused session: show the preview image and a spinner, hide the play
			// icon and load the URI. onPrepared later brings back the play icon.
			ImageLoader.getInstance().displayImage(video.getUrl(), imgFacebookVideo, mUmlOptions,
					eAnimateFirstListener);
			facebookProgress.setVisibility(View.VISIBLE);
			iconFacebookPlay.setVisibility(View.GONE);
			mSource = video.getSource();
			videoView.setVideoURI(Uri.parse(mSource));
			videoView.requestFocus();
		} else {
			// Same source as the paused session: videoView resumes where it was, and the spinner
			// shows until playback continues.
			videoView.resume();
			facebookProgress.setVisibility(View.VISIBLE);
			isPaused = false;
		}
		// Landscape is requested on both paths, and isFullScreen is set so back and the
		// full-screen button can undo it.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		isFullScreen = true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		Log.d(TAG, "Changed " + newConfig.orientation);
		// The full-screen button and onBackPressed read this value to decide which way to switch
		// the orientation.
		orientation = newConfig.orientation;
	}

}
