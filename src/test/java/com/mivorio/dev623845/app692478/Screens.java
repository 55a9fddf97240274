/*
 * Shared helpers for the Robolectric tests. They resolve the launcher through the package manager,
 * build activities from the intents the app itself starts, and read pages back from the viewer's
 * adapter. A test typically calls launchIndex, then openPhoto, then page, and calls waitFor
 * whenever an image must arrive.
 */
package com.mivorio.dev623845.app692478;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app's screens as a user does: the launcher from the manifest, a photo by tapping its thumbnail.
 */
final class Screens {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main thread until done holds, or about five seconds have passed; images load off the main thread. */
    static void waitFor(final BooleanSupplier done) {
        // done is tested before each pass, so a condition that is already true costs no idling. On
        // timeout the loop simply ends, and the caller's assertions report the failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    static ActivityController<Gallery111092> startIndex() {
        final Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Confirms that the manifest's launcher entry is Gallery111092 before building it; setup
        // then takes the activity through create, start and resume.
        assertEquals(Gallery111092.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery111092.class, launch).setup();
    }

    static Gallery111092 launchIndex() {
        return startIndex().get();
    }

    static RecyclerView grid(final Gallery111092 index) {
        return index.findViewById(R.id.recycler);
    }

    /** Taps the thumbnail at position and starts the screen that the tap asked for. */
    static ActivityController<Gallery111092_Content> openPhoto(final Gallery111092 index, final int position) {
        // The child index equals the adapter position only while the grid shows its first cells
        // from the top.
        grid(index).getChildAt(position).performClick();
        // Robolectric records the started intent without starting it, so the recorded intent,
        // extras included, is built into a real viewer here.
        final Intent started = shadowOf(index).getNextStartedActivity();
        assertEquals(Gallery111092_Content.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(Gallery111092_Content.class, started).setup();
    }

    static PhotoViewerFragment page(final Gallery111092_Content viewer, final int position) {
        // Returns null once the fragment has been collected, and throws if the position has no
        // reference.
        return (PhotoViewerFragment) viewer.pagerAdapter.fragmentRefs.get(position).get();
    }
}
