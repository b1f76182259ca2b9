/*
 * Shows the about screen and closes it on back. onCreate sets the layout first, then initGUI looks
 * up the views, then initEvent wires the back frame, so the listener is attached to a view that
 * already exists.
 */
package com.ralmebex.app.main.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralmebex.app.R;
import com.ralmebex.app.views.KHTextView;

public class AboutActivity extends BaseActivity {
   private String TAG = getClass().getSimpleName();

    private FrameLayout btnBack;
    private WebView mBottomAds;
    private KHTextView txtAbout;


    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == btnBack) {
                onBackPressed();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        initGUI();
        initEvent();

    }

    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        mBottomAds = (WebView) findViewById(R.id.bottomAds);
        txtAbout = (KHTextView) findViewById(R.id.txtAbout);
    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
    }

    /**
     * Both the back frame and the system back key end here; it finishes the inherited mActivity
     * and swaps in the hold and exit animations instead of the default transition.
     */
    @Override
    public void onBackPressed() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }
}
