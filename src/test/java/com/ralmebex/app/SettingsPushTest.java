/*
 * Robolectric tests for the push settings screen and the OneSignal handlers the app registers.
 * pushState reads private static fields of the OneSignal class: the opened and received handlers
 * and the subscribed flag. choose taps a settings row and checks that the choice agrees in three
 * places: the saved "un_subscribed" preference, the push service's flag and the radio buttons. It
 * then reruns the Application's onCreate to show that the saved choice is applied again. Opened
 * and received pushes are simulated by calling the stored handlers directly.
 */
package com.ralmebex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OneSignal;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.NewsDetailActivity;
import com.ralmebex.app.main.activities.RasmeiNewsApplication;
import com.ralmebex.app.main.activities.SettingActivity;
import com.ralmebex.app.main.activities.SplashScreenActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.News;
import com.ralmebex.app.utils.AppSharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class SettingsPushTest extends AppTestCase {

    /** A static field of the push stand-in: the registered handlers and the subscription choice. */
    private static Object pushState(String name) throws Exception {
        // getDeclaredField finds the field even when it is not public, setAccessible allows
        // reading it, and get(null) works only because the field is static.
        Field field = OneSignal.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static OSNotification notification(String title, JSONObject data) {
        // The payload fields are set directly, with additionalData carrying the item ID that the
        // handlers read.
        OSNotification notification = new OSNotification();
        notification.payload = new OSNotificationPayload();
        notification.payload.title = title;
        notification.payload.additionalData = data;
        return notification;
    }

    /** Taps a row of a fresh settings screen and checks the saved choice and the push service's. */
    private void choose(int row, boolean off) throws Exception {
        SettingActivity settings = start(SettingActivity.class, null);
        settings.findViewById(row).performClick();
        // The preference stores the opposite of the service's flag: "un_subscribed" is true when
        // push is off.
        assertEquals(off, AppSharedPreferences.getConstant(context).getBoolean("un_subscribed"));
        assertEquals(!off, pushState("subscribed"));
        assertEquals(off, ((RadioButton) settings.findViewById(R.id.rdoOff)).isChecked());
        assertEquals(!off, ((RadioButton) settings.findViewById(R.id.rdoOn)).isChecked());

        // the next start of the app gives the saved choice again, and the screen shows it
        OneSignal.setSubscription(off);
        ((RasmeiNewsApplication) context).onCreate();
        // The subscription was set to the opposite value just before the onCreate call, so this
        // check only passes if onCreate restores it from the preference.
        assertEquals(!off, pushState("subscribed"));
        SettingActivity next = start(SettingActivity.class, null);
        assertEquals(off, ((RadioButton) next.findViewById(R.id.rdoOff)).isChecked());
        next.findViewById(R.id.btnBack).performClick();
        assertTrue(next.isFinishing());
    }

    @Test
    public void offAndOnAreSavedGivenToThePushServiceAndAppliedAtTheNextStart() throws Exception {
        // Before any choice, the screen shows push as on.
        assertTrue(((RadioButton) start(SettingActivity.class, null).findViewById(R.id.rdoOn)).isChecked());
        choose(R.id.btnOff, true);
        // Off comes first, so switching back to on is checked against a saved off state.
        choose(R.id.btnOn, false);
    }

    @Test
    public void openedPushLeadsThroughSplashAndMainToTheItemsDetail() throws Exception {
        OSNotificationOpenResult opened = new OSNotificationOpenResult();
        opened.notification = notification("News", new JSONObject().put("id", "1036"));
        ((OneSignal.NotificationOpenedHandler) pushState("openedHandler")).notificationOpened(opened);

        // The handler starts the splash from the application, so its intent is recorded on the
        // application's shadow rather than on an activity.
        Intent toSplash = shadowOf(RasmeiNewsApplication.getInstance()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());
        Intent toMain = afterSplash(toSplash);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());

        MainActivity main = start(MainActivity.class, toMain);
        // MainActivity started from that chain goes straight on to the detail screen, passing the
        // pushed ID as a News under the "id" extra.
        Intent toDetail = nextStarted(main);
        assertEquals(NewsDetailActivity.class.getName(), toDetail.getComponent().getClassName());
        assertEquals("1036", ((News) toDetail.getSerializableExtra("id")).getID());
        NewsDetailActivity detail = start(NewsDetailActivity.class, toDetail);
        RecyclerView body = detail.findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> body.getAdapter() != null));
        // The manager's current News shows that the detail screen loaded the pushed item.
        assertEquals("1036", DataManager.getInstance(context).getNewsManager().getNews().getID());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void receivedPushIsLogged() throws Exception {
        ((OneSignal.NotificationReceivedHandler) pushState("receivedHandler"))
                .notificationReceived(notification("Flood warning", new JSONObject().put("id", "1031")));
        // The received handler must log both the notification's title and the ID from its data
        // under this tag.
        assertTrue(ShadowLog.getLogsForTag("OneSignalNotificationReceivedHandler").stream()
                .anyMatch(log -> log.msg.contains("Flood warning") && log.msg.contains("1031")));
    }
}
