/*
 * A Robolectric entry point that prints the launcher screen's state instead of asserting it. It
 * finds the launcher activity from the package manager's launch intent and builds it through
 * setup. It drains the main looper repeatedly while background decodes finish. Then it prints the
 * screen name, the title, the menu entries and whether each visible thumbnail holds an image.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.PopupMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start. Android is played here by Robolectric: this launches the activity that the
 * manifest declares as the launcher (created, started, resumed, visible), lets its pending work
 * finish and prints what the screen shows. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        final Context app = RuntimeEnvironment.getApplication();
        final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The class is loaded from the intent's component name, so whichever activity the manifest
        // marks as launcher is the one run.
        final Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // About one second in all: 50 rounds of running queued main-thread work and then sleeping
        // 20 ms, so images posted back from the decode thread get applied.
        for (int i = 0; i < 50; i++) { // the images load off the main thread
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        // "(closed)" marks a screen that finished itself, such as a locked one whose onCreate
        // called finish.
        System.out.println("Screen:  " + launcher.getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        System.out.println("Title:   " + activity.getTitle());
        // The PopupMenu only supplies an empty Menu; calling onCreateOptionsMenu on it directly
        // shows the entries the activity adds.
        final Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu:    " + menu.getItem(i).getTitle());
        }
        final RecyclerView grid = activity.findViewById(R.id.recycler);
        System.out.println("Grid:    " + grid.getChildCount() + " thumbnails on screen");
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            // Only laid-out children are counted, so thumbnails scrolled off screen are not
            // listed.
            System.out.println("  #" + (i + 1) + " " + (thumbnail.getDrawable() != null ? "shows its image" : "shows no image"));
        }
    }
}
