/*
 * Robolectric tests of the analytics session across two screens and of AdBanner's slot choice. The
 * first test ends any sessions left open, launches the index, opens a photo and checks the new
 * events and their parameters. It then stops the screens one at a time to show that analytics
 * stays on until the last one stops. The second test adds its own slots to AdBanner's shared list
 * and always removes them again.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsAndAdsTest {

    @Test
    public void launchingStartsOneSessionThatLogsTheLaunchAndEachScreensPageView() {
        // Earlier tests may leave several sessions open, so this ends one at a time until
        // analytics reports disabled.
        while (FlurryAnalytics.isAnalyticsEnabled()) {
            FlurryAnalytics.endSession(); // screens that earlier tests left started
        }
        // The event list is shared across tests, so only events after this count are compared.
        final int before = FlurryAgent.getEvents().size();
        final ActivityController<Gallery111092> index = Screens.startIndex();
        final ActivityController<Gallery111092_Content> viewer = Screens.openPhoto(index.get(), 0);

        final List<String> events = FlurryAgent.getEvents();
        // One launch event from the first session start, then one page view for each screen start.
        assertEquals(Arrays.asList("app_launch", "page_view", "page_view"), events.subList(before, events.size()));
        final List<Map<String, String>> params = FlurryAgent.getEventParams();
        assertEquals("com.mivorio.dev623845.app692478", params.get(before).get("package_name"));
        assertEquals("com.mivorio.dev623845.app692478", FlurryAgent.getProperty("package_name"));
        // The index screen's type adds no activity_type parameter, while the viewer reports
        // "Photo".
        assertNull(params.get(before + 1).get("activity_type"));
        assertEquals("Photo", params.get(before + 2).get("activity_type"));

        viewer.pause().stop();
        // The index screen is still started, so analytics stays on after the viewer stops.
        assertTrue(FlurryAnalytics.isAnalyticsEnabled());
        index.pause().stop();
        assertFalse(FlurryAnalytics.isAnalyticsEnabled());
    }

    /** A slot of a test's own, which shows its priority as a text when it displays. */
    private static final class TestSlot extends AdSlot {
        private final int priority;
        private final boolean available;
        private final boolean displays;
        /**
         * Stays -1 until a display succeeds, so the test can see the position that reached the
         * slot.
         */
        int lastPosition = -1;

        TestSlot(final int priority, final boolean available, final boolean displays) {
            this.priority = priority;
            this.available = available;
            this.displays = displays;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected boolean canDisplay(final Activity activity, final View targetView) {
            // Mirrors displays, so resume displays again only through a slot that can display.
            return displays;
        }

        @Override
        public boolean display(final Activity activity, final ViewGroup container, final int position) {
            // Each display adds a new TextView, so the container's child count equals the number
            // of displays.
            if (displays) {
                final TextView ad = new TextView(activity);
                ad.setText(String.valueOf(priority));
                container.addView(ad);
                lastPosition = position;
            }
            return displays;
        }

        @Override
        protected int getPriority() {
            return priority;
        }
    }

    @Test
    public void aBannerComesFromTheHighestPrioritySlotThatDisplays() {
        final Gallery111092 index = Screens.launchIndex();
        // Before any test slots are added, the built-in slots leave the index screen's ad layout
        // empty.
        assertEquals(0, ((ViewGroup) index.findViewById(R.id.contentAdLayout)).getChildCount());

        final TestSlot winner = new TestSlot(5, true, true);
        // Sorted, these run 9 (unavailable, skipped), 7 (available but not displaying), then 5,
        // which displays and wins; 3 is never asked.
        final List<TestSlot> own = Arrays.asList(new TestSlot(3, true, true), new TestSlot(9, false, true), winner, new TestSlot(7, true, false));
        AdBanner.slots.addAll(own);
        try {
            final LinearLayout container = new LinearLayout(index);
            final int before = FlurryAgent.getEvents().size();
            // CONTENT is ordinal 1, and the test checks that this value reaches the winning slot
            // unchanged.
            AdBanner.load(index, container, AdConfig.Position.CONTENT);

            assertEquals(1, container.getChildCount());
            assertEquals("5", ((TextView) container.getChildAt(0)).getText().toString());
            assertEquals(AdConfig.Position.CONTENT.ordinal(), winner.lastPosition);
            // Exactly one banner event, for the single successful display.
            assertEquals(Arrays.asList("banner_ad"), FlurryAgent.getEvents().subList(before, FlurryAgent.getEvents().size()));

            AdBanner.resume();
            // resume displays the winner again into the same container, adding a second child.
            assertEquals(2, container.getChildCount());
        } finally {
            // Done in finally, so the shared static list is restored even when an assertion fails.
            AdBanner.slots.removeAll(own);
        }
    }
}
