/*
 * Shows the contact screen and closes it on back; onCreate sets the layout before initGUI looks up
 * views, and initEvent runs last so the back frame exists when its listener is attached.
 */
package com.ralmebex.app.main.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ralmebex.app.R;

public class ContactActivity extends BaseActivity {
    private String TAG = getClass().getSimpleName();

    private FrameLayout btnBack;
    private WebView mBottomAds;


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
        setContentView(R.layout.activity_contact);

        initGUI();
        initEvent();

    }

    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        mBottomAds = (WebView) findViewById(R.id.bottomAds);
    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
    }

    /**
     * Reached from the back frame and from the system back key alike, so both close the screen
     * with the same hold and exit animations.
     */
    @Override
    public void onBackPressed() {
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }

}
