/*
 * Stand-in for the OneSignal 3.x push SDK (see the README for why the real one is not used here).
 * Only the members the app calls, and the types its notification handlers receive.
 */
package com.onesignal;

import android.content.Context;

/**
 * Keeps the handlers the app registers and its subscription choice. No push transport exists
 * here, so notifications reach the handlers only when something hands them one.
 */
public class OneSignal {

    public enum OSInFocusDisplayOption {
        None
    }

    public interface NotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenResult result);
    }

    public interface NotificationReceivedHandler {
        void notificationReceived(OSNotification notification);
    }

    static NotificationOpenedHandler openedHandler;
    static NotificationReceivedHandler receivedHandler;
    static OSInFocusDisplayOption inFocusDisplayOption;
    static boolean subscribed = true;

    public static Builder startInit(Context context) {
        return new Builder();
    }

    public static void setSubscription(boolean enable) {
        subscribed = enable;
    }

    /** The stand-in posts no notifications, so there are none to clear. */
    public static void clearOneSignalNotifications() {
    }

    public static class Builder {
        private NotificationOpenedHandler opened;
        private NotificationReceivedHandler received;
        private OSInFocusDisplayOption displayOption;

        public Builder setNotificationOpenedHandler(NotificationOpenedHandler handler) {
            opened = handler;
            return this;
        }

        public Builder setNotificationReceivedHandler(NotificationReceivedHandler handler) {
            received = handler;
            return this;
        }

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            displayOption = option;
            return this;
        }

        public void init() {
            openedHandler = opened;
            receivedHandler = received;
            inFocusDisplayOption = displayOption;
        }
    }
}
