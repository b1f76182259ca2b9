/*
 * Home screen that hosts category tabs in a ViewPager, a left drawer holding
 * NavigationListFragment, a footer ad WebView and a YouTube live player area. onCreate builds the
 * views, tabs and ad. When launched with a non-empty "id" extra, it opens NewsDetailActivity for
 * that id. It then requests type 3 items; if the first one's short content is a YouTube video, the
 * player initializes and its area expands to 200dp in onReady, otherwise the area collapses to
 * height 0. The fields id, YPlayer and volume carry state between the live response, the player
 * callbacks and the mute button. A static flag implements the double-back-to-exit check.
 */
package com.ralmebex.app.main.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.ralmebex.app.R;
import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.adapters.TabPagerAdapter;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.fragments.NavigationListFragment;
import com.ralmebex.app.main.models.Ads;
import com.ralmebex.app.main.models.Category;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppUtil;
import com.ralmebex.app.views.CustomTabLayout;
import com.onesignal.OneSignal;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class MainActivity extends BaseActivity {

    private String TAG = getClass().getSimpleName();
    private WebView imgFooterAds;
    private FrameLayout btnMenu;
    private CustomTabLayout mTab;
    private ViewPager mViewPager;
    private DrawerLayout mDrawerLayout;
    private LinearLayout layoutHeader, mDrawer;
    private LinearLayout layoutContent;
    private ImageView imgLogo, btnFb;
    private LinearLayout btnMute;
    private ImageView imgMute;
    private Ads mFooterAds;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private Activity mActivity;
    private List<Category> categories;
    private FrameLayout layoutLive;
    private News liveObj;
    private YouTubePlayer YPlayer;
    /**
     * Static, so it is shared by every instance of this activity. It is 1 for the 500 ms after a
     * back press; the delayed reset and onStop set it back to 0.
     */
    private static int doubleClick = 0;
    /**
     * Start x of the next TranslateAnimation on the pre-Honeycomb drawer path, so each step
     * continues from the last offset.
     */
    private float lastTranslate = 0.0f;
    private String mID = "";
    private YouTubePlayerView youTubePlayerView;
    /**
     * YouTube video id taken from the live item; onReady reads it when the player is ready.
     */
    private String id = "";
    /**
     * Starts at 0, so the live video loads muted. The mute button toggles it between 0 and 30.
     */
    private int volume = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;

        initGUI();
        initEvent();
        initTab();

        loadAd();

        mID = getIntent().getStringExtra("id");

        // A null or empty id skips the detail screen and shows the tabs only.
        if (mID != null && !mID.equalsIgnoreCase("")) {

            Intent intent = new Intent(mActivity, NewsDetailActivity.class);

            News news = new News(mID);

            intent.putExtra("is_pushed", true);
            intent.putExtra("type", "home");
            intent.putExtra("id", news);

            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);

            // The extras are removed from this activity's intent after the detail screen starts,
            // so later reads of getIntent() no longer find them.
            getIntent().removeExtra("is_pushed");
            getIntent().removeExtra("id");

        }

        OneSignal.clearOneSignalNotifications();

        checkLiveStatus();

    }

    private void checkLiveStatus() {

        // Type 3 asks for the live entry. Like ListActivity's fetch, the result lands in the
        // manager's shared news list and is read in the listener.
        DataManager.getInstance(mActivity).getNewsManager().getRadios(onLiveResponseListener, 3);

    }

    private OnResponseListener onLiveResponseListener = new OnResponseListener() {

        @Override
        public void onResponded(boolean success) {

            if (success) {

                List<News> mList = DataManager.getInstance(mActivity).getNewsManager().getmNewsList();

                // Only the first item is used. A failed fetch, an empty list, a null first item or
                // non-YouTube content all end in hidePlayer.
                if (mList.size() > 0) {

                    liveObj = mList.get(0);

                    if (liveObj != null) {

                        if (AppUtil.isYouTubeVideo(liveObj.getShort_content())) {

                            id = AppUtil.getYouTubeVideoId(liveObj.getShort_content());
                            initPlayer();

                        } else {

                            hidePlayer();

                        }

                    } else {

                        hidePlayer();

                    }

                } else {

                    hidePlayer();

                }


            } else {

                hidePlayer();
            }

        }
    };

    private void hidePlayer() {

        // The live area is collapsed to height 0 rather than set to GONE; onReady sets it back to
        // 200dp.
        layoutLive.getLayoutParams().height = 0;
        layoutLive.requestLayout();

        // YPlayer is assigned only in loadVideo, so it is null before the player is ready. The
        // resulting exception is caught and only logged.
        try {
            YPlayer.pause();
        } catch (Exception e) {

            AppUtil.showLog(TAG, e.toString());
        }

    }


    private void initPlayer() {

        // Registers the player view as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        getLifecycle().addObserver(youTubePlayerView);
        youTubePlayerView.initialize(new YouTubePlayerListener() {

            @Override
            public void onApiChange(@NotNull YouTubePlayer youTubePlayer) {

            }

            @Override
            public void onCurrentSecond(@NotNull YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onError(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerError playerError) {

            }

            @Override
            public void onPlaybackQualityChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackQuality playbackQuality) {

            }

            @Override
            public void onPlaybackRateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlaybackRate playbackRate) {

            }

            @Override
            public void onReady(@NotNull YouTubePlayer youTubePlayer) {

                // The area is expanded only once the player reports ready, so an empty frame is
                // never shown while it loads.
                layoutLive.getLayoutParams().height = AppUtil.dpToPx(200);
                layoutLive.requestLayout();

                loadVideo(youTubePlayer, id);

            }

            @Override
            public void onStateChange(@NotNull YouTubePlayer youTubePlayer, @NotNull PlayerConstants.PlayerState playerState) {

            }

            @Override
            public void onVideoDuration(@NotNull YouTubePlayer youTubePlayer, float v) {

            }

            @Override
            public void onVideoId(@NotNull YouTubePlayer youTubePlayer, @NotNull String s) {

            }

            @Override
            public void onVideoLoadedFraction(@NotNull YouTubePlayer youTubePlayer, float v) {

            }

        });

    }

    private void loadVideo(YouTubePlayer youTubePlayer, String id) {

        // Stored so that hidePlayer and the mute button can reach the player. The current volume
        // is applied before loading, so the first video starts muted; the 0 makes playback start
        // at the beginning.
        YPlayer = youTubePlayer;
        YPlayer.setVolume(volume);
        YPlayer.loadVideo(id, 0);

    }

    private void initGUI() {

        btnMenu = (FrameLayout) findViewById(R.id.btnMenu);

        imgFooterAds = (WebView) findViewById(R.id.imgFooterAds);

        imgLogo = (ImageView) findViewById(R.id.imgLogo);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.activity_main);
        mDrawer = (LinearLayout) findViewById(R.id.layoutDrawer);
        layoutContent = (LinearLayout) findViewById(R.id.layoutContent);

        mTab = (CustomTabLayout) findViewById(R.id.tab);

        mViewPager = (ViewPager) findViewById(R.id.mainViewPager);

        layoutHeader = (LinearLayout) findViewById(R.id.layoutHeader);

        layoutLive = (FrameLayout) findViewById(R.id.layoutLive);

        youTubePlayerView = findViewById(R.id.youtube_player_view);

        btnFb = (ImageView) findViewById(R.id.btn_fb);

        btnMute = (LinearLayout) findViewById(R.id.btnMute);
        imgMute = (ImageView) findViewById(R.id.imgMute);

        // Puts NavigationListFragment into the drawer's container once per onCreate.
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.layoutContainer, NavigationListFragment.newInstance());
        fragmentTransaction.commit();

    }

    private void initEvent() {

        btnMenu.setOnClickListener(onClickListener);

        layoutHeader.setOnClickListener(onClickListener);

        imgLogo.setOnClickListener(onClickListener);

        btnFb.setOnClickListener(onClickListener);

        btnMute.setOnClickListener(onClickListener);

        mDrawerLayout.addDrawerListener(drawerListener);

        mViewPager.addOnPageChangeListener(onPageChangeListener);

        // Opens the link once a touch ends (the up event). A null ad or a bad link only gets
        // logged.
        imgFooterAds.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                try {

                    // Only the lift of a touch opens the footer ad's link. A null ad or a link
                    // that cannot be opened throws inside the try and is only logged.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mFooterAds.getLink()));
                        startActivity(browserIntent);
                    }

                } catch (Exception e) {

                    AppUtil.showLog(TAG, e.toString());
                }

                // Returning false leaves the touch unconsumed, so the WebView still handles the
                // event itself.
                return false;

            }

        });

    }

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // Keeps the custom tab highlight in step when the user swipes pages.
            mTab.setCurrent(position);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

    };

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (v == btnMenu) {

                mDrawerLayout.openDrawer(Gravity.LEFT);

            }

            if (v == layoutHeader) {

                mDrawerLayout.closeDrawer(Gravity.LEFT);

            }

            // The logo closes the drawer and returns to the first tab, like the no-argument
            // setCurrentFragment.
            if (v == imgLogo) {

                mDrawerLayout.closeDrawer(Gravity.LEFT);

                mViewPager.setCurrentItem(0);

            }

            if (v == btnFb) {

                Intent openFaceIntent = getOpenFacebookIntent(mActivity);
                mActivity.startActivity(openFaceIntent);
                mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);

            }

            if (v == btnMute) {

                // Toggles between muted (0) and 30 and swaps the icon to match. Both branches use
                // YPlayer, which is set only once the player is ready.
                if (volume > 0) {

                    volume = 0;
                    YPlayer.setVolume(volume);
                    imgMute.setImageResource(R.drawable.no_sound);

                } else {
                    volume = 30;
                    YPlayer.setVolume(volume);
                    imgMute.setImageResource(R.drawable.sound);
                }

            }

        }

    };

    private void initTab() {

        categories = new ArrayList<>();

        List<Category> mList = DataManager.getInstance(mActivity).getNewsManager().getMenu();

        for (int i = 0; i < mList.size(); i++) {

            Category obj = mList.get(i);

            // Ids -2, -3 and -5 never become tabs. setCurrentFragment sends -2 and -3 to
            // ListActivity instead.
            if (obj.getId() != -2 && obj.getId() != -3 && obj.getId() != -5) {

                categories.add(obj);

            }

        }

        final TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), mActivity, categories);
        mViewPager.setAdapter(pagerAdapter);

        mTab.setupWithViewPager(mViewPager);

        // ViewPager keeps this many pages on each side of the current one, so with the limit equal
        // to the tab count every page stays alive once created.
        mViewPager.setOffscreenPageLimit(categories.size());
        mViewPager.setCurrentItem(0);

        mTab.setupWithViewPager(mViewPager);

    }

    /**
     * Closes the drawer first. Id -2 opens ListActivity with type 1 and id -3 opens it with type
     * 2; any other id selects the tab with the same id. An id with no matching tab, such as -5,
     * leaves the current page unchanged.
     */
    public void setCurrentFragment(Category catObj) {

        mDrawerLayout.closeDrawer(Gravity.LEFT);

        if (catObj.getId() == -2) {

            Intent intent = new Intent(mActivity, ListActivity.class);
            intent.putExtra("type", 1);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);

        } else if (catObj.getId() == -3) {

            Intent intent = new Intent(mActivity, ListActivity.class);
            intent.putExtra("type", 2);
            mActivity.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.enter, R.anim.hold);

        } else {

            for (int i = 0; i < categories.size(); i++) {

                if (categories.get(i).getId() == catObj.getId()) {

                    mViewPager.setCurrentItem(i);
                    break;

                }

            }

        }

    }

    /**
     * Closes the drawer and returns to the first tab.
     */
    public void setCurrentFragment() {

        mDrawerLayout.closeDrawer(Gravity.LEFT);
        mViewPager.setCurrentItem(0);

    }

    // A second back press within 500 ms closes the app
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // Trace: a press at 0 ms shows the toast and sets the flag; a press at 300 ms finds 1
            // and finishes. Each press posts its own reset, so an earlier press's reset can clear
            // the flag before the latest press's 500 ms have passed.
            if (doubleClick == 1) {

                this.finish();

            } else {

                Toast.makeText(mActivity, "ចុចពីរដងដើម្បីបិទ", Toast.LENGTH_SHORT).show();

            }

            doubleClick = 1;

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleClick = 0;

                }

            }, 500);

        }

        // Back is handled here; other keys keep their default handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);

    }

    @Override
    protected void onStop() {

        super.onStop();
        // The flag is static, so it is cleared here; otherwise a recent press could carry over to
        // the next time this screen is shown.
        doubleClick = 0;

    }

    private void loadAd() {

        // Uses getFooterAdv, while ListActivity uses getFooterFix; otherwise the sizing and HTML
        // loading match ListActivity's footer.
        mFooterAds = DataManager.getInstance(mActivity).getNewsManager().getFooterAdv();

        if (mFooterAds != null && !mFooterAds.getSrc().equalsIgnoreCase("")) {

            int width = AppUtil.getWidth(mActivity);
            int height = 0;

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

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {

        // Slide the main content along with the drawer
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

            // The content moves in step with the drawer. Example: a 300 px drawer at slideOffset
            // 0.5 gives a 150 px shift.
            float moveFactor = (mDrawer.getWidth() * slideOffset);

            // API 11 and later moves the view directly. Older versions fake the move with a
            // zero-length animation from the last offset, and fillAfter keeps the content at its
            // end position.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                layoutContent.setTranslationX(moveFactor);

            } else {

                TranslateAnimation anim = new TranslateAnimation(lastTranslate, moveFactor, 0.0f, 0.0f);
                anim.setDuration(0);
                anim.setFillAfter(true);
                layoutContent.startAnimation(anim);

                lastTranslate = moveFactor;

            }

        }

        @Override
        public void onDrawerOpened(View drawerView) {

        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }

        @Override
        public void onDrawerStateChanged(int newState) {

        }

    };

    private Intent getOpenFacebookIntent(Context context) {

        try {

            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            return new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001"));

        } catch (Exception e) {

            return new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/100000000000001"));

        }

    }

}
