package com.ralmebex.app.ongsignal;

import android.content.Context;
import android.content.Intent;

import com.ralmebex.app.main.activities.SplashScreenActivity;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import org.json.JSONObject;

/**
 * Opens the app from a tapped push notification. The news id from the notification's data goes to
 * the splash screen as the "id" extra, which MainActivity then opens.
 */
public class OneSignalNotificationOpenHandler implements OneSignal.NotificationOpenedHandler {
    private Context mContext;

    public OneSignalNotificationOpenHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        JSONObject data = result.notification.payload.additionalData;
        Intent intent = new Intent(mContext, SplashScreenActivity.class);
        // Needed to start an activity from a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (data != null) {
            intent.putExtra("id", data.optString("id"));
        }
        mContext.startActivity(intent);
    }
}
