/*
 * Shows a list of news items of one type, with a header and a footer ad banner. onCreate binds the
 * views and wires the back button, then starts an asynchronous fetch through the news manager and
 * reads the ad data. The fetch result comes back only as a success flag; onListResponse then reads
 * the manager's shared news list and builds the RecyclerView. Item clicks open RadioActivity when
 * mType is 1 and TrafficLiveActivity otherwise. Each ad is either sized and loaded into its
 * WebView as a one-image HTML page, or hidden when it is missing or has an empty source.
 */
package com.ralmebex.app.main.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnItemClickListener;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.RadioListAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.SimpleDividerItemDecoration;

import java.util.List;

public class ListActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private FrameLayout btnBack;
    private WebView imgHeaderAds, imgFooterAds;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Selects which list the manager fetches and which screen an item click opens. 1 opens
     * RadioActivity; any other value opens TrafficLiveActivity.
     */
    private int mType = 1;

    private List<News> mRadioList;
    private RadioListAdapter mAdapter;

    private Ads mHeaderAds;
    private Ads mFooterAds;

    private LinearLayoutManager mLayoutManager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);

        mActivity = this;

        // The intent default of 2 replaces the field's initial 1, so a launch without a "type"
        // extra fetches type 2 and opens TrafficLiveActivity on click.
        mType = getIntent().getIntExtra("type", 2);

        // Views must be bound before initEvent attaches listeners and before getData or loadAds
        // touch progressBar and the WebViews.
        initGUI();
        initEvent();

        // The fetch is asynchronous, so loadAds runs right away and does not wait for the list.
        getData();
        loadAds();
    }

    private void initGUI() {

        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        imgHeaderAds = (WebView) findViewById(R.id.imgHeaderAds);
        imgFooterAds = (WebView) findViewById(R.id.imgFooterAds);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

    }

    private void initEvent() {

        btnBack.setOnClickListener(onClickListener);

        imgFooterAds.setOnClickListener(onClickListener);

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Views are matched by reference, so only the back button reacts here.
            if (v == btnBack) {

                onBackPressed();

            }

        }

    };

    private void getData() {

        progressBar.setVisibility(View.VISIBLE);

        // The result does not come back here. It is read from the manager's news list in
        // onListResponse.
        DataManager.getInstance(mActivity).getNewsManager().getRadios(onListResponse, mType);
    }

    private OnResponseListener onListResponse = new OnResponseListener() {

        @Override
        public void onResponded(boolean success) {

            // The spinner is hidden whether or not the fetch worked. On failure nothing else
            // happens, and the RecyclerView stays without an adapter.
            progressBar.setVisibility(View.GONE);
            if (success) {

                // This is the manager's list, not a copy made here, so the adapter shows whatever
                // that list holds at this point.
                mRadioList = DataManager.getInstance(mActivity).getNewsManager().getmNewsList();

                mAdapter = new RadioListAdapter(mActivity, mRadioList, onItemClickListener);

                mLayoutManager = new LinearLayoutManager(mActivity);

                recyclerView.setLayoutManager(mLayoutManager);
                // getData runs once per onCreate, so this divider is added once. A second
                // successful response would stack another decoration.
                recyclerView.addItemDecoration(new SimpleDividerItemDecoration(mActivity, SimpleDividerItemDecoration.Type.SMALL));

                recyclerView.setAdapter(mAdapter);

            }

        }

    };

    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void OnItemClicked(Object sender, Object item) {

            // The clicked item is cast to News in both branches and passed under the "item" extra;
            // only the target screen differs.
            if (mType == 1) {

                News radio = (News) item;

                Intent intent = new Intent(mActivity, RadioActivity.class);
                intent.putExtra("item", radio);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);

            } else {
                Intent intent = new Intent(mActivity, TrafficLiveActivity.class);
                intent.putExtra("item", (News) item);
                mActivity.startActivity(intent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);
            }

        }

    };

    @Override
    public void onBackPressed() {

        // The hold/exit pair mirrors the enter/hold animation used when screens open.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);

    }

    private void loadAds() {

        mHeaderAds = DataManager.getInstance(mActivity).getNewsManager().getHeaderFix();

        // A null ad or an empty source hides the header WebView instead of loading it.
        if (mHeaderAds != null && !mHeaderAds.getSrc().equalsIgnoreCase("")) {

            int mWidth = mHeaderAds.getWidth();
            int mHeight = mHeaderAds.getHeight();

            int width = AppUtil.getWidth(mActivity);
            int height = 0;

            // Scale the header ad to the available width, keeping its aspect ratio
            width = width - AppUtil.dpToPx(96);
            // Multiplying before dividing keeps the integer result accurate, and mWidth must be
            // non-zero. Example: a 1080 px screen at density 3 gives 1080 − 288 = 792, and a
            // 600×200 ad gives 200 × 792 / 600 = 264 px high.
            height = mHeight * width / mWidth;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imgHeaderAds.setLayoutParams(params);
            imgHeaderAds.requestLayout();

            String mUrl = mHeaderAds.getSrc();

            imgHeaderAds.getSettings();
            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);

            imgHeaderAds.getSettings();
            imgHeaderAds.setBackgroundColor(Color.TRANSPARENT);

            imgHeaderAds.getSettings().setSaveFormData(false);
            imgHeaderAds.getSettings().setJavaScriptEnabled(true);

            // htmlEncode escapes quotes and angle brackets in the URL, so it stays inside the src
            // attribute. The img then fills the WebView, which was sized above.
            String data = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(mUrl) + "\"></body></html>";
            imgHeaderAds.loadData(data, "text/html", "utf-8");

        } else {
            imgHeaderAds.setVisibility(View.GONE);
        }

        mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterFix();

        if (mFooterAds != null && !mFooterAds.getSrc().equalsIgnoreCase("")) {

            int width = AppUtil.getWidth(mActivity);
            int height = 0;

            // The footer spans the full screen width. Its height comes from the ad model rather
            // than from the aspect-ratio scaling used for the header.
            height = mFooterAds.getRealHeight(mActivity);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
            imgFooterAds.setLayoutParams(params);
            imgFooterAds.requestLayout();

            String mUrl = mFooterAds.getSrc();

            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);

            imgFooterAds.getSettings();
            imgFooterAds.setBackgroundColor(Color.TRANSPARENT);

            imgFooterAds.getSettings().setSaveFormData(false);
            imgFooterAds.getSettings().setJavaScriptEnabled(true);

            String data = "<html><body style=\"margin: 0; padding: 0\"><img width=\"100%\" height=\"100%\" src=\"" + TextUtils.htmlEncode(mUrl) + "\"></body></html>";

            imgFooterAds.loadData(data, "text/html", "utf-8");

        } else {
            imgFooterAds.setVisibility(View.GONE);
        }

    }

}
