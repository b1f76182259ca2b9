/*
 * Shows a splash screen, loads home news, categories and ads, and opens MainActivity once all
 * three have reported back and a two-second timer has run. When shared preferences already hold
 * cached data, the three loads read it locally and fresh network loads run with no listener.
 * Otherwise network loads report back, but only if a connection exists. Each listener and the
 * timer set one flag and call gotoMain, which proceeds only when all four flags are true, so the
 * order in which they arrive does not matter.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.KHTextView;

public class SplashScreenActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();

    private Activity mActivity;
    private KHTextView txtName;

    private ImageView imgLogo;
    private String mID;

    private ImageView imgPopupAds;
    private FrameLayout mLayoutPopupAds;


    /**
     * gotoMain waits for the timer's isTimeUp as well as the three loaded flags.
     */
    private boolean isTimeUp = false;
    private boolean isHomeLoaded = false;
    private boolean isAdsLoaded = false;
    private boolean isCategoryLoaded = false;

    /**
     * The res value is ignored, so a failed load sets the flag just as a successful one does.
     */
    private OnResponseListener onResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean res) {
            isHomeLoaded = true;
            gotoMain();
        }
    };

    private OnResponseListener onAdsResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean res) {
            isAdsLoaded = true;
            gotoMain();
        }
    };

    private OnResponseListener onCategoryResponseListener = new OnResponseListener() {
        @Override
        public void onResponded(boolean res) {
            isCategoryLoaded = true;
            gotoMain();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        mActivity = this;
        txtName = (KHTextView)findViewById(R.id.txtName);
        txtName.setCustomTypeface(KHTextView.TypeFace.KHMER_OS_DANGREK);

        // Null when the intent has no id extra; gotoMain passes it unchanged to MainActivity.
        mID = getIntent().getStringExtra("id");

        imgLogo = (ImageView)findViewById(R.id.imgLogo);

        if(isHasData()) {
            // Show cached data right away, then refresh it in the background
            DataManager.getInstance(mActivity).getNewsManager().getAdvFromLocal(onAdsResponseListener);
            DataManager.getInstance(mActivity).getNewsManager().getCategoriesFromLocal(onCategoryResponseListener);
            DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, 35, 1, 5);

            // These refresh calls pass a null listener, so they never touch the flags and the
            // splash does not wait for them; the news arguments match the local call above.
            DataManager.getInstance(mActivity).getNewsManager().getCategories(null);
            DataManager.getInstance(mActivity).getNewsManager().getAdv(null);
            DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(null, 35, 1, 5);
        }else {
            if(AppUtil.isConnected(mActivity)) {
                DataManager.getInstance(mActivity).getNewsManager().getCategories(onCategoryResponseListener);
                DataManager.getInstance(mActivity).getNewsManager().getAdv(onAdsResponseListener);
                DataManager.getInstance(mActivity).getNewsManager().getNewsByCategory(onResponseListener, 35, 1, 5);
            }else {
                // With no cached data and no connection, no load is started, so none of the three
                // loaded flags is set and the timer alone cannot open MainActivity; the app name
                // is the alert title.
                String msg = getString(R.string.app_name);
                String message = "\u1798\u17b7\u1793\u1794\u17b6\u1793\u1797\u17d2\u1787\u17b6\u1794\u17cb\u1791\u17c5\u1780\u17b6\u1793\u17cb\u17a2\u17ca\u17b8\u1793\u1792\u17ba\u178e\u17c1\u178f\n\u1796\u17d2\u1799\u17b6\u1799\u17b6\u1798\u1798\u17d2\u178a\u1784\u1791\u17c0\u178f";
                AppUtil.showAlert(mActivity, msg, message);
            }
        }

        // Runs on the main thread after 2000 ms and re-checks the flags.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The timer sets a minimum display time. If all loads answer by 500 ms,
                // MainActivity starts at 2000 ms; if the ads answer at 3000 ms, it starts then,
                // from that listener.
                isTimeUp = true;
                gotoMain();
            }
        }, 2000);
    }

    /**
     * The completion listener releases the player, so each call creates a player that frees itself
     * after one playback.
     */
    private void playSound() {
        MediaPlayer mPlayer = MediaPlayer.create(mActivity, R.raw.sound);
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mPlayer.release();
            }
        });
        mPlayer.start();
    }

    /**
     * Called from several callbacks in any order; acts only once the time is up and all three
     * loaded flags are true.
     */
    private void gotoMain() {
        if(isTimeUp && isHomeLoaded && isCategoryLoaded && isAdsLoaded) {
            AppUtil.showLog(TAG, "Started MainActivity.");
            Intent intent = new Intent(mActivity, MainActivity.class);
            intent.putExtra("id", mID);
            mActivity.startActivity(intent);
            // Finishing removes the splash from the back stack, so Back in MainActivity does not
            // return here.
            mActivity.finish();
        }
    }

    private boolean isHasData() {
        String home = AppSharedPreferences.getConstant(mActivity).getString("home_data");
        String category = AppSharedPreferences.getConstant(mActivity).getString("categories");
        String advs = AppSharedPreferences.getConstant(mActivity).getString("adv_data");

        // Returns true only when all three cached strings are non-empty; one missing key is enough
        // to send onCreate down the network path.
        if(home.equalsIgnoreCase("") || category.equalsIgnoreCase("") || advs.equalsIgnoreCase(""))
            return false;

        return true;
    }

    /**
     * Builds a dialog from the adv_screen layout. Both the 5000 ms timer and the close button call
     * gotoMain, which still opens MainActivity only if all flags are already set.
     */
    private void popUpAdv() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.adv_screen, null);
        builder.setView(view);

        ImageView imgClose = (ImageView) view.findViewById(R.id.imgClose);
        ImageView imgAds = (ImageView) view.findViewById(R.id.imgAds);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                gotoMain();
            }
        }, 5000);

        final AlertDialog alert = builder.create();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoMain();
                alert.cancel();
            }
        });

        // The zoom-in animation runs on the first child of the dialog window's decor view, and the
        // transparent background lets only the inflated layout show.
        ViewGroup viewGroup = (ViewGroup) alert.getWindow().getDecorView();
        View viewDialog = viewGroup.getChildAt(0);
        Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zoom_in);
        viewDialog.startAnimation(anim);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams lp = alert.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The dialog spans the full width, but its height is a fixed pixel count rather than dp,
        // so its size on screen varies with density.
        lp.height = 1024;
        alert.getWindow().setAttributes(lp);

        alert.show();
    }
}
