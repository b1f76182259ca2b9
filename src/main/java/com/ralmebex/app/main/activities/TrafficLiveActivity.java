/*
 * Plays a live stream in a VideoView and frames it with header and footer ad images. onCreate
 * reads a News item from the intent, takes the stream address from its short content and starts
 * playback once the player is prepared. initAds gets the fixed header and footer ads from the news
 * manager, sizes each WebView to the screen width and loads a one-image HTML page into it, or
 * hides the view when there is no ad. In landscape the toolbar and footer are hidden.
 */
package com.ralmebex.app.main.activities;

import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;

import com.ralmebex.app.R;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppUtil;

public class TrafficLiveActivity extends BaseActivity {

    private News mRadio;

    private Toolbar toolbar;
    private FrameLayout btnBack;

    private Ads mHeaderAds;
    private WebView imgHeaderAds;

    private Ads mFooterAds;
    private WebView imgFooterAds;

    private VideoView mVideoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_traffic_live);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        btnBack = (FrameLayout)findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgHeaderAds = (WebView)findViewById(R.id.imgHeaderAds);
        imgFooterAds = (WebView)findViewById(R.id.imgFooterAds);

        // The intent must carry a News under item; its short content is read below without a null
        // check.
        mRadio = (News)getIntent().getSerializableExtra("item");
        mVideoView = (VideoView) findViewById(R.id.videoView);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after the stream is prepared, since setVideoURI only begins
                // loading it.
                mp.start();
            }
        });

        // The stream address is carried in the item's short content
        String link = mRadio.getShort_content();
        mVideoView.setVideoURI(Uri.parse(link));
        mVideoView.requestFocus();
        initAds();
    }

    private void initAds() {
        mHeaderAds = DataManager.getInstance(mActivity).getNewsManager().getHeaderFix();
        if(mHeaderAds != null && !mHeaderAds.getSrc().equalsIgnoreCase("")) {
            int originalWidth = mHeaderAds.getWidth();
            int originalHeight = mHeaderAds.getHeight();
            int scaleWidth = AppUtil.getWidth(mActivity) - AppUtil.dpToPx(48);
            // The header keeps the ad's aspect ratio within the screen width minus 48 dp. On a
            // 1080 px screen at density 3 the width is 1080 - 144 = 936, and a 728 x 90 ad gets 90
            // * 936 / 728 = 115 px after integer division. Multiplying first keeps that precision,
            // and a zero ad width would throw ArithmeticException.
            int scaleHeight = originalHeight * scaleWidth / originalWidth;
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(scaleWidth, scaleHeight);
            imgHeaderAds.setLayoutParams(parms);
            imgHeaderAds.requestLayout();

            // Escaping the source keeps quotes and ampersands from breaking out of the src
            // attribute in the HTML below.
            String src = TextUtils.htmlEncode(mHeaderAds.getSrc());

            imgHeaderAds.getSettings();

            // Transparent, so only the image shows.
            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
            imgHeaderAds.getSettings();

            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);
            imgHeaderAds.getSettings().setSaveFormData(false);
            imgHeaderAds.getSettings().setJavaScriptEnabled(true);

            // Margins and padding are removed and the image is stretched to 100% of the WebView,
            // so the box sized above sets its final shape.
            String html = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\"" + src + "\"></body></html>";
            imgHeaderAds.loadData(html, "text/html", "utf-8");

        }else {
            // A missing ad or an empty source hides the view with GONE, so it takes no space in
            // the layout.
            imgHeaderAds.setVisibility(View.GONE);
        }

        mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterFix();
        if(mFooterAds != null && !mFooterAds.getSrc().equalsIgnoreCase("")) {
            int footerWidth = AppUtil.getWidth(mActivity);
            // The footer fills the screen width; its height comes from the ad's getRealHeight
            // rather than from a ratio computed here.
            int footerHeight = mFooterAds.getRealHeight(mActivity);
            LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(footerWidth, footerHeight);
            imgFooterAds.setLayoutParams(parms);
            imgFooterAds.requestLayout();

            String src = TextUtils.htmlEncode(mFooterAds.getSrc());

            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);
            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);

            imgFooterAds.getSettings().setSaveFormData(false);
            imgFooterAds.getSettings().setJavaScriptEnabled(true);

            String html = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\"" + src + "\"></body></html>";
            imgFooterAds.loadData(html, "text/html", "utf-8");
        }else {
            imgFooterAds.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This callback runs only when the activity handles orientation changes itself; otherwise
        // the activity is recreated and onCreate runs again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toolbar.setVisibility(View.GONE);
            imgFooterAds.setVisibility(View.GONE);
        }else {
            toolbar.setVisibility(View.VISIBLE);
            imgFooterAds.setVisibility(View.VISIBLE);
        }
    }
}
