/*
 * Logs the title, body and extra data of each incoming notification at debug level, under the
 * class's simple name. It does nothing else with the notification.
 */
package com.ralmebex.app.ongsignal;

import android.content.Context;

import com.ralmebex.app.utils.AppUtil;
import com.onesignal.OSNotification;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;

/**
 * Logs each push notification as it arrives; showing it is left to OneSignal.
 */
public class OneSignalNotificationReceivedHandler implements OneSignal.NotificationReceivedHandler {
    /**
     * Taken from the runtime class, so a subclass logs under its own name.
     */
    private String TAG = getClass().getSimpleName();
    private Context mContext;

    public OneSignalNotificationReceivedHandler(Context context) {
        mContext = context;
    }

    @Override
    public void notificationReceived(OSNotification notification) {
        OSNotificationPayload payload = notification.payload;
        // A missing title, body or additionalData appears as "null" in the message, because string
        // concatenation does not throw.
        AppUtil.showLog(TAG, "title: " + payload.title + ", body: " + payload.body
                + ", data: " + payload.additionalData);
    }
}
