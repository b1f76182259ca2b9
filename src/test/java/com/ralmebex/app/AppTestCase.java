package com.ralmebex.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralmebex.app.interfaces.OnResponseListener;
import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SplashScreenActivity;
import com.ralmebex.app.main.data.DataManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.BindException;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import stub.server.StandInServer;

/**
 * Base of the app's tests: the stand-in server runs in-process on the address that the app's
 * api_news_url setting names, and each test starts with a fresh DataManager (it is a process-wide
 * singleton, and Robolectric makes a new application for every test).
 */
public abstract class AppTestCase {
    private static StandInServer server;
    private static boolean dataChanged;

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

    /** Serves the stand-in's data with one entry of a section replaced, until the test ends. */
    protected static void serveWith(String section, String key, Object value) throws Exception {
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(StandInServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
        data.getJSONObject(section).put(key, value);
        Path file = Files.createTempFile("data", ".json");
        file.toFile().deleteOnExit();
        Files.write(file, data.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = new StandInServer(file.toString());
        dataChanged = true;
        restartServer();
    }

    @After
    public void serveTheDefaultData() throws Exception {
        if (!dataChanged) return;
        server.stop();
        server = new StandInServer();
        dataChanged = false;
        restartServer();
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

    private NetworkInfo network;

    protected void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Gives back the network that goOffline took away. */
    protected void goOnline() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network);
    }

    /** A touch of the view made of the given actions (e.g. down and up: a user's tap), then what it posts. */
    protected static void touch(View view, int... actions) {
        long now = SystemClock.uptimeMillis();
        for (int action : actions) view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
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

    /** Starts the launcher with the intent (or none) and answers the intent it opens next. */
    protected static Intent afterSplash(Intent intent) {
        SplashScreenActivity splash = start(SplashScreenActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
        return nextStarted(splash);
    }

    /** The app started as a user does: the splash loads, then MainActivity opens. */
    protected static MainActivity startMain() {
        return start(MainActivity.class, afterSplash(null));
    }

    /** Runs a manager's call with a listener and answers what the listener was told. */
    protected static boolean answer(Consumer<OnResponseListener> call) {
        Boolean[] result = new Boolean[1];
        call.accept(success -> result[0] = success);
        assertTrue(waitFor(() -> result[0] != null));
        return result[0];
    }

    /** A row made and bound by the list's adapter. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static RecyclerView.ViewHolder bound(RecyclerView rv, int position) {
        RecyclerView.Adapter adapter = rv.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /** The activity that the given one asked to start, or null. */
    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
