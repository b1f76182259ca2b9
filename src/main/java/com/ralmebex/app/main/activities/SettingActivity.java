/*
 * Lets the user turn push notifications on or off. The choice is stored as the "un_subscribed"
 * preference and sent at once to OneSignal. The screen reads the preference when it opens to check
 * the matching radio button. Each row click writes the preference and the subscription together
 * and then sets both radio buttons directly, so the screen always shows the stored value.
 */
package com.ralmebex.app.main.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ralmebex.app.R;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.onesignal.OneSignal;

public class SettingActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    private FrameLayout btnBack;
    private WebView mBottomAds;
    private RadioButton rdoOn,rdoOff;
    private RadioGroup rgSetting;
    private LinearLayout btnOn,btnOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        initGUI();
        initEvent();

    }

    private void initGUI() {
        btnBack = (FrameLayout) findViewById(R.id.btnBack);
        mBottomAds = (WebView) findViewById(R.id.bottomAds);
        rgSetting = (RadioGroup) findViewById(R.id.rgSetting);
        rdoOn = (RadioButton) findViewById(R.id.rdoOn);
        rdoOff = (RadioButton) findViewById(R.id.rdoOff);
        btnOn = (LinearLayout) findViewById(R.id.btnOn);
        btnOff = (LinearLayout) findViewById(R.id.btnOff);

        // A true value means notifications are off. When no value is stored yet, the "On" option
        // is checked.
        if(AppSharedPreferences.getConstant(mActivity).getBoolean("un_subscribed")){
            rdoOff.setChecked(true);
            rdoOn.setChecked(false);

        }else{
            rdoOff.setChecked(false);
            rdoOn.setChecked(true);

        }

    }

    private void initEvent() {
        btnBack.setOnClickListener(onClickListener);
        btnOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before the subscription changes, so
                // RasmeiNewsApplication applies the same choice on the next launch.
                AppSharedPreferences.getConstant(mActivity).setBoolean("un_subscribed", true);
                OneSignal.setSubscription(false);
                // Both buttons are set explicitly, so exactly one stays checked no matter which
                // row was tapped.
                rdoOff.setChecked(true);
                rdoOn.setChecked(false);

            }
        });

        btnOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning notifications back on clears the flag and resubscribes right away,
                // without waiting for a restart.
                AppSharedPreferences.getConstant(mActivity).setBoolean("un_subscribed", false);
                OneSignal.setSubscription(true);
                rdoOff.setChecked(false);
                rdoOn.setChecked(true);

            }
        });

    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (v == btnBack) {
                onBackPressed();
            }


        }
    };

    @Override
    public void onBackPressed() {
        // Finishes with the hold and exit animations used by the app's other screens.
        mActivity.finish();
        mActivity.overridePendingTransition(R.anim.hold, R.anim.exit);
    }


}
