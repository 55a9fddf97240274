/*
 * Exercises the photo viewer reached by tapping an index thumbnail. The pager shows one
 * PhotoViewerFragment per photo, each with an image and a title and caption panel, and the
 * viewer's menu toggles captions and goes up. Pages are reached through the adapter's weak
 * fragment references, so only pages that are still alive can be inspected. The last test drives
 * InterstitialHelperBase through a stub whose only variable is the ad state, checking when the
 * callback runs.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {

    /**
     * Throws NullPointerException if the page has no view yet.
     */
    private static String title(final PhotoViewerFragment page) {
        return ((TextView) page.getView().findViewById(R.id.title)).getText().toString();
    }

    private static int panel(final PhotoViewerFragment page) {
        // The panel's visibility is the signal: VISIBLE when captions are shown, GONE when they
        // are hidden.
        return page.getView().findViewById(R.id.textHolder).getVisibility();
    }

    @Test
    public void tappingTheSecondThumbnailShowsPageTwoWithItsImageAndTitle() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 1).get();
        final PhotoViewerFragment page = Screens.page(viewer, 1);
        // The image loads off the main thread, so the test waits rather than reading the drawable
        // right after setup.
        Screens.waitFor(() -> page.photoView.getDrawable() != null);

        assertEquals(1, viewer.pager.getCurrentItem());
        assertNotNull(page.photoView.getDrawable());
        assertEquals("Arctic Wolf", title(page));
        assertEquals("A white placeholder photo.", ((TextView) page.getView().findViewById(R.id.caption)).getText().toString());
        assertEquals(View.VISIBLE, panel(page));
    }

    @Test
    public void swipingSelectsTheNextPageAndItsImageView() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 1).get();
        // Before any swipe, the pager's current image view belongs to page 1, matching the tapped
        // position.
        assertSame(Screens.page(viewer, 1).photoView, viewer.pager.getCurrentImageView());

        viewer.pager.setCurrentItem(2);
        // Idling the main looper lets the page change and its callbacks settle before the pager is
        // queried.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, viewer.pager.getCurrentItem());
        assertSame(Screens.page(viewer, 2).photoView, viewer.pager.getCurrentImageView());
        assertEquals("Red Wolf", title(Screens.page(viewer, 2)));
    }

    @Test
    public void captionsToggleHidesThePanelOnEveryLivePageAndStaysHiddenAfterRecreation() {
        final ActivityController<Gallery111092_Content> controller = Screens.openPhoto(Screens.launchIndex(), 1);
        assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
        // A second of idling lets the current page's hide animation finish, so its panel reads
        // GONE rather than being caught mid-slide.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the current page slides out

        int live = 0;
        // Collected pages are skipped; every page still alive must have its panel hidden, not only
        // the current one.
        for (final WeakReference<Fragment> ref : controller.get().pagerAdapter.fragmentRefs.values()) {
            if (ref.get() != null) {
                live++;
                assertEquals(View.GONE, panel((PhotoViewerFragment) ref.get()));
            }
        }
        // With page 1 current, three pages are alive here; a change in how many pages the pager
        // keeps would change this count.
        assertEquals(3, live);

        // After recreate, the restored pages must come back hidden too, so the hidden state has to
        // survive the activity being rebuilt.
        controller.recreate();
        assertEquals(View.GONE, panel(Screens.page(controller.get(), 1)));
        assertEquals(View.GONE, panel(Screens.page(controller.get(), 2)));
    }

    @Test
    public void aPhotoWithoutTitleOrCaptionShowsNoPanel() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 3).get();
        // Position 3 has neither title nor caption, so its panel stays hidden even with captions
        // on. Page 2 beside it still shows its panel.
        assertEquals(View.GONE, panel(Screens.page(viewer, 3)));
        assertEquals(View.VISIBLE, panel(Screens.page(viewer, 2)));
    }

    @Test
    public void upFromTheViewerReturnsToTheIndex() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 0).get();
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        // Up finishes the viewer, leaving the index that started it.
        assertTrue(viewer.isFinishing());
    }

    /** An interstitial that can show, in the given state. */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * Fixed per instance. Every other hook reports the ad as loaded, showable and shown, so
         * the state alone decides when the callback runs.
         */
        private final int state;

        Interstitial(final int state) {
            this.state = state;
        }

        @Override
        protected boolean isLoaded() {
            return true;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean canShow() {
            return true;
        }

        @Override
        protected boolean showAdFor(final Activity activity) {
            return true;
        }
    }

    @Test
    public void interstitialStatesRunTheCallbackOnceAtTheirMoment() {
        final int[] runs = new int[1];
        final Runnable callback = () -> runs[0]++;

        // RUN_FIRST and RUN_ON_SHOW both run the callback during showWithCallback; a later finish
        // or failure must not run it a second time.
        for (final int state : new int[] {AdState.RUN_FIRST, AdState.RUN_ON_SHOW}) {
            runs[0] = 0;
            final Interstitial ad = new Interstitial(state);
            assertTrue(ad.showWithCallback(callback));
            assertEquals(1, runs[0]);
            ad.onAdFinished();
            ad.onAdFailed();
            assertEquals(1, runs[0]);
        }

        runs[0] = 0;
        // RUN_ON_END runs nothing at show and runs once at onAdFinished; the failure after that
        // adds nothing.
        final Interstitial endAd = new Interstitial(AdState.RUN_ON_END);
        endAd.showWithCallback(callback);
        assertEquals(0, runs[0]);
        endAd.onAdFinished();
        endAd.onAdFailed();
        assertEquals(1, runs[0]);

        runs[0] = 0;
        // RUN_ON_FAILURE ignores finishing and runs on the first failure only, so the second
        // onAdFailed leaves the count at 1.
        final Interstitial failureAd = new Interstitial(AdState.RUN_ON_FAILURE);
        failureAd.showWithCallback(callback);
        failureAd.onAdFinished();
        assertEquals(0, runs[0]);
        failureAd.onAdFailed();
        failureAd.onAdFailed();
        assertEquals(1, runs[0]);
    }
}
