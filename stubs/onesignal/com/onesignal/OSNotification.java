/*
 * Stand-in for the OneSignal 3.x push SDK (see the README for why the real one is not used here).
 * Only the members the app calls, and the types its notification handlers receive.
 */
package com.onesignal;

/** A notification as the handlers receive it. */
public class OSNotification {
    public OSNotificationPayload payload;
}
