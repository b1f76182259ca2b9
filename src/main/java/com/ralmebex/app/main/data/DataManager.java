/*
 * Process-wide holder that creates the news, Facebook and YouTube managers once, all bound to the
 * context given on the first getInstance call, and hands them out through getters.
 */
package com.ralmebex.app.main.data;

import android.app.Activity;
import android.content.Context;

import com.ralmebex.app.utils.AppSharedPreferences;
import com.ralmebex.app.utils.GPSTracker;

public class DataManager {
    private static DataManager mInstance;
    private Context mContext;
    private NewsManager mNewsManager;
    private FacebookManager facebookManager;
    private YoutubeManager youtubeManager;

    private DataManager(Context context) {
        mContext = context;
        mNewsManager = new NewsManager(mContext);
        facebookManager = new FacebookManager(mContext);
        youtubeManager = new YoutubeManager(mContext);
    }

    /**
     * Synchronized so concurrent first calls build one instance; the context of later calls is
     * ignored, and the two preference strings are written only when the instance is created.
     */
    public static synchronized DataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new DataManager(context);
            AppSharedPreferences.getConstant(context).setString("Version", "100");
            AppSharedPreferences.getConstant(context).setString("Code", "6,62");
        }
        return mInstance;
    }

    /**
     * Builds a new tracker on each call by casting the stored context, so the first getInstance
     * context must be an Activity or this throws ClassCastException.
     */
    public GPSTracker getGpsTracker() {
        return new GPSTracker((Activity) mContext);
    }

    public NewsManager getNewsManager() {
        return mNewsManager;
    }

    public FacebookManager getFacebookManager() {
        return facebookManager;
    }

    public void setFacebookManager(FacebookManager facebookManager) {
        this.facebookManager = facebookManager;
    }

    public YoutubeManager getYoutubeManager() {
        return youtubeManager;
    }
}
