/*
 * Stand-in for the OneSignal 3.x push SDK (see the README for why the real one is not used here).
 * Only the members the app calls, and the types its notification handlers receive.
 */
package com.onesignal;

import org.json.JSONObject;

/** What a notification carries: its title, body and the sender's additional data. */
public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
