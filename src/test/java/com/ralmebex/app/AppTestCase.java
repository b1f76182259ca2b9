package com.ralmebex.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.ralmebex.app.main.data.DataManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stub.server.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on the address that the app's
 * api_news_url setting names, and each test starts with a fresh DataManager (it is a process-wide
 * singleton, and Robolectric makes a new application for every test).
 */
public abstract class AppTestCase {
    private static StandInServer server;

    protected Context context;

    @Before
    public void setUpApp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        if (server == null) {
            server = new StandInServer();
            restartServer();
        }
        setUpFreshData();
    }

    /** As at a new start of the process: the next DataManager.getInstance builds new managers. */
    protected static void setUpFreshData() throws ReflectiveOperationException {
        Field instance = DataManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static StandInServer server() {
        return server;
    }

    /** Starts the server again; waits (2 min at most) while another run on this machine holds the port. */
    protected static void restartServer() throws Exception {
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_news_url)).getPort();
        for (int i = 0; ; i++) {
            try {
                server.start(port);
                return;
            } catch (BindException e) {
                if (i == 120) throw e;
                Thread.sleep(1000);
            }
        }
    }

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (answers arrive on it), for 10 s at most. */
    protected static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        return controller.setup().get();
    }

    /** The activity that the given one asked to start, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
