/*
 * Shows one radio channel, passed in the intent as a serialized News under "item", and streams its
 * audio from the item's short content with a MediaPlayer. onCreate builds the views and click
 * handlers, then reuses a player the news manager already holds for this channel or prepares a new
 * one. When preparation finishes, onPrepared starts the stream and stores the player in the news
 * manager, and only then does the play button toggle playback. The isPlaying flag and mPlayer are
 * shared by the listeners, and back navigation stops the stream through the news manager before
 * closing. Header and footer ads are drawn as small HTML pages in WebViews.
 */
package com.ralmebex.app.main.activities;

import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralmebex.app.R;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;

public class RadioActivity extends BaseActivity {

    private static String TAG = RadioActivity.class.getSimpleName();

    /**
     * Set to null in onBackPressed, which is how the prepared callback can tell that the screen
     * has already closed.
     */
    private RadioActivity mActivity;

    private FrameLayout btnBack;
    private ImageView imgRadio, imgPlay;
    private WebView imgHeaderAds,imgFooterAds;
    private TextView txtLive, txtRadio;
    private ProgressBar mProgressBar;

    private News mRadio;
    private Ads mHeaderAds, mFooterAds;

    /**
     * isPlaying decides what a tap on the play button does. It is true only after showPlay has run
     * for a channel whose status is 1.
     */
    private boolean isPlaying = false, isPaused = false;
    private MediaPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        mActivity = this;

        mRadio = (News) getIntent().getSerializableExtra("item");

        initGUI();
        initEvent();

        // Reuse a player that is already streaming this channel
        if (DataManager.getInstance(mActivity).getNewsManager().getMediaPlayer(mRadio) != null) {
            mPlayer = DataManager.getInstance(mActivity).getNewsManager().getMediaPlayer(mRadio);
            // A reused player is already prepared, so it can be started straight away, without the
            // spinner or a new prepareAsync.
            mPlayer.start();
            showPlay();

        } else {
            initPlayer();
        }

        loadAds();

    }

    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        imgRadio = (ImageView) findViewById(R.id.imgRadio);
        txtRadio = (TextView) findViewById(R.id.txtRadio);
        txtLive = (TextView) findViewById(R.id.txtLive);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        imgPlay = (ImageView) findViewById(R.id.imgPlay);
        imgHeaderAds = (WebView) findViewById(R.id.imgHeaderAds);
        imgFooterAds = (WebView) findViewById(R.id.imgFooterAds);

        ImageLoader.getInstance().displayImage(mRadio.getArticleImage().getLarge(), imgRadio, mUmlOptions, eAnimateFirstListener);
        txtRadio.setText(mRadio.getPost_title());

    }

    /**
     * The spinner and play icon stay up until the prepared callback calls showPlay. A source that
     * cannot be prepared is reported to the error listener.
     */
    private void initPlayer() {
        mProgressBar.setVisibility(View.VISIBLE);
        imgPlay.setImageResource(R.drawable.ic_play);

        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            // If this fails, it is only logged. The player then stays without a source, so
            // prepareAsync below throws IllegalStateException and the offline state is shown
            // through the error listener.
            mPlayer.setDataSource(mRadio.getShort_content());
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException exception) {
            AppUtil.showLog(TAG, "You might not set the URI correctly!");
        }
        try {
            mPlayer.prepareAsync();
        } catch (IllegalStateException exception) {
            AppUtil.showLog(TAG, "You might not set the URI correctly!");
            // The listener is called by hand here because the player never reached a state in
            // which it could report the failure itself.
            onErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        } catch (Exception exception) {
            AppUtil.showLog(TAG, "You might not set the URI correctly!");
            onErrorListener.onError(mPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }

        // The prepared and error callbacks come later through the main thread's event loop, so
        // registering them after prepareAsync within this same call still catches them.
        mPlayer.setOnPreparedListener(onPreparedListener);
        mPlayer.setOnErrorListener(onErrorListener);

    }

    public void showPlay() {
        // Status 1 marks the channel as live. For any other status the spinner is hidden, the play
        // icon is kept and the live label shows the offline text.
        if (mRadio.getStatus() == 1) {
            isPlaying = true;
            imgPlay.setImageResource(R.drawable.ic_pause);
            mProgressBar.setVisibility(View.GONE);
            txtLive.setVisibility(View.VISIBLE);

        } else {
            isPlaying = false;
            txtLive.setText("Oop!!! Channel is offline!!!");
            mProgressBar.setVisibility(View.GONE);
        }

    }

    public void showPause() {
        try {
            // Exceptions are caught because pause throws when the player is not in a playing or
            // paused state, for example when it is still preparing.
            mPlayer.pause();
        } catch (Exception ex) {
            AppUtil.showLog(TAG, ex.toString());
        }
        isPlaying = false;
        imgPlay.setImageResource(R.drawable.ic_play);
    }


    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
        imgPlay.setOnClickListener(onClickListener);
        imgHeaderAds.setOnClickListener(onClickListener);
        imgFooterAds.setOnClickListener(onClickListener);

    }

    /**
     * A failed stream shows the stopped, offline state, and its player is dropped from the news
     * manager so that the next visit prepares the stream again.
     */
    private MediaPlayer.OnErrorListener onErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // This runs both for real player errors and for the direct calls from initPlayer.
            DataManager.getInstance(mActivity).getNewsManager().getMediaPlayers().remove(mRadio.getId());
            isPlaying = false;
            imgPlay.setImageResource(R.drawable.ic_play);
            mProgressBar.setVisibility(View.GONE);
            txtLive.setText("Oop!!! Channel is offline!!!");
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            return true;
        }
    };


    private MediaPlayer.OnPreparedListener onPreparedListener = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {
            // showPlay switches to the pause icon before start is called, so the icon already
            // matches the playback that follows.
            showPlay();
            mPlayer = mediaPlayer;
            // Only start playback if the screen has not been closed meanwhile
            if (mActivity != null) {
                mPlayer.start();

            }

            // Once saved, the player is found by onCreate on a later visit and by the play
            // button's guard.
            DataManager.getInstance(mActivity).getNewsManager().savePlayer(mRadio, mPlayer);

        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The two checks are separate ifs, and each one matches only its own view.
            if (v == btnBack) {
                onBackPressed();

            }

            if (v == imgPlay) {
                // A tap is ignored until the player is prepared and stored in the news manager;
                // onPrepared starts playback itself.
                if (DataManager.getInstance(mActivity).getNewsManager().getMediaPlayer(mRadio) == null) {
                    return;
                }
                if (!isPlaying) {
                    isPlaying = true;
                    // A tap while stopped restarts the same player. If the channel status is not
                    // 1, showPlay sets isPlaying back to false.
                    mPlayer.start();
                    showPlay();

                } else {
                    isPlaying = false;
                    showPause();
                }

            }

        }

    };

    @Override
    public void onBackPressed() {
        try {
            // The catch covers the case where the news manager has no player for this channel yet,
            // for example when the stream is still preparing.
            DataManager.getInstance(mActivity).getNewsManager().stop(mRadio);

        } catch (Exception ex) {
            AppUtil.showLog(TAG, "No Init Yet.");
        }

        showPause();

        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
        // Cleared after finish so that a prepare callback arriving later skips starting playback.
        mActivity = null;
    }

    private void loadAds() {
        mHeaderAds = DataManager.getInstance(mActivity).getNewsManager().getHeaderFix();
        // A missing ad or an empty source hides the WebView.
        if (mHeaderAds != null && !mHeaderAds.getSrc().equalsIgnoreCase("")) {

            int realWidth = mHeaderAds.getWidth();
            int realHeight = mHeaderAds.getHeight();


            int scaleWidth = AppUtil.getWidth(mActivity) - AppUtil.dpToPx(96);
            // The height keeps the ad's aspect ratio at the new width. Multiplying before dividing
            // keeps integer precision. For example, a 320 by 50 ad on a 1080 px screen, where
            // dpToPx(96) gives 288, has scaleWidth 792 and a height of 39600 / 320 = 123.
            int scaleHeight = (realHeight * scaleWidth / realWidth);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    scaleWidth, scaleHeight);
            imgHeaderAds.setLayoutParams(params);
            imgHeaderAds.requestLayout();

            String src = mHeaderAds.getSrc();
            imgHeaderAds.getSettings();
            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
            imgHeaderAds.getSettings();
            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
            imgHeaderAds.getSettings().setSaveFormData(false);
            imgHeaderAds.getSettings().setJavaScriptEnabled(true);
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            // htmlEncode escapes quotes and angle brackets in the source, so it cannot end the src
            // attribute early. The image fills the WebView because the body has no margin.
            String html = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\""+ TextUtils.htmlEncode(src) + "\"></body></html>";
            imgHeaderAds.loadData(html, mimeType, encoding);
        }else{
            imgHeaderAds.setVisibility(View.GONE);

        }

        mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterFix();
        if (mFooterAds != null && !mFooterAds.getSrc().equalsIgnoreCase("")) {

            // The footer spans the full screen width, and its height comes from the ad's own
            // getRealHeight for this activity.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    AppUtil.getWidth(mActivity), mFooterAds.getRealHeight(mActivity));
            imgFooterAds.setLayoutParams(params);
            imgFooterAds.requestLayout();

            String src = mFooterAds.getSrc();
            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);
            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);
            imgFooterAds.getSettings().setSaveFormData(false);
            imgFooterAds.getSettings().setJavaScriptEnabled(true);
            final String mimeType = "text/html";
            final String encoding = "utf-8";
            String html = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\""+ TextUtils.htmlEncode(src) + "\"></body></html>";
            imgFooterAds.loadData(html, mimeType, encoding);
        }else{
            imgFooterAds.setVisibility(View.GONE);

        }


    }


}
