/*
 * Runs the launcher and MainActivity under Robolectric with native graphics, so drawing the window
 * produces real pixels for the PNG. The class does not extend AppTestCase: it builds both
 * activities directly and imports only waitFor. It ignores waitFor's result and makes no
 * assertions, so a slow load gives less output instead of a failure. The splash is run first, then
 * MainActivity is built from the intent the splash recorded.
 */
package com.ralmebex.app;

import static com.ralmebex.app.AppTestCase.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralmebex.app.main.activities.MainActivity;
import com.ralmebex.app.main.activities.SplashScreenActivity;
import com.ralmebex.app.main.data.DataManager;
import com.ralmebex.app.main.models.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

/**
 * The example of the README: the host's part only. Launches the app's launcher under Robolectric
 * against the stand-in server that is already running, waits for MainActivity, prints the tab
 * titles and the first news titles, and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void run() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Idling for 2 s lets the splash's timer run before its next activity is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();

        ViewPager pager = main.findViewById(R.id.mainViewPager);
        // Prints one title for each page the pager adapter has.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            System.out.println("tab " + i + ": " + pager.getAdapter().getPageTitle(i));
        }
        // pager.findViewById returns the first matching RecyclerView inside the pager.
        RecyclerView list = pager.findViewById(R.id.recyclerView);
        // More than one item is required before the list is read, though the loop below also copes
        // with fewer.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        // The home tab's list: NewsManager keeps it under the key -1.
        List<News> home = DataManager.getInstance(main).getNewsManager().getRelatedNews(-1);
        // Math.min caps the output at five titles and avoids subList throwing on a shorter list.
        for (News news : home.subList(0, Math.min(5, home.size()))) {
            System.out.println("news: " + news.getPost_title());
        }

        View screen = main.getWindow().getDecorView();
        // The bitmap matches the decor view's laid-out size; Bitmap.createBitmap throws if either
        // size is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and FileOutputStream fails if that target
        // directory does not exist; try-with-resources closes the file either way.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote target/main-screen.png");
    }
}
