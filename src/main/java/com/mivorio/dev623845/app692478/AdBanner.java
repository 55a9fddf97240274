/*
 * Picks one ad slot to fill a banner container and remembers it so the banner can be shown again
 * later. load copies the shared slot list and sorts the copy by descending priority. It then asks
 * each available slot in turn to display, and stops at the first that returns true. That slot is
 * stored, together with weak references to the activity and container and the position ordinal,
 * and one banner event is logged. resume reads that stored state and displays again only while
 * both references still resolve and the slot says it can display.
 */
package com.mivorio.dev623845.app692478;

import android.app.Activity;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills a banner container from the first slot, by priority, that displays; this build's slots are
 * the no-op ones, so the container stays empty.
 */
public final class AdBanner {
    /**
     * Mutable and package-visible, so tests can add their own slots and remove them afterwards.
     * load sorts a copy, so the order of this list is never changed by a load.
     */
    static final List<AdSlot> slots = new ArrayList<AdSlot>(Arrays.asList(
            new NoOpBannerSlot(), new NoOpInterstitialSlot(), new NoOpNativeSlot(), new NoOpRewardedSlot(),
            new NoOpHandlerA(), new NoOpHandlerB(), new NoOpHandlerC(), new NoOpHandlerD(), new NoOpHandlerE()));

    /**
     * Cleared at the start of every load, so a load where no slot displays leaves resume with
     * nothing to show, even though the older activity and container references are still set.
     */
    private static AdSlot loadedSlot;
    /**
     * Weak references, so a remembered banner does not keep a finished activity or its views
     * alive.
     */
    private static WeakReference<Activity> loadedActivity;
    private static WeakReference<ViewGroup> loadedContainer;
    private static int loadedPosition;

    public static void load(final Activity activity, final ViewGroup container) {
        load(activity, container, AdConfig.Position.INDEX);
    }

    public static void load(final Activity activity, final ViewGroup container, final AdConfig.Position position) {
        loadedSlot = null;
        final List<AdSlot> byPriority = new ArrayList<AdSlot>(slots);
        Collections.sort(byPriority, new Comparator<AdSlot>() {
            @Override
            public int compare(final AdSlot first, final AdSlot second) {
                // Second minus first puts higher priorities first: priorities 3, 9, 5, 7 come out
                // as 9, 7, 5, 3. Collections.sort is stable, so equal priorities keep their list
                // order.
                return second.getPriority() - first.getPriority();
            }
        });
        for (final AdSlot slot : byPriority) {
            // isAvailable is checked first, so display is never called on an unavailable slot. An
            // available slot whose display returns false just passes the turn to the next slot.
            if (slot.isAvailable() && slot.display(activity, container, position.ordinal())) {
                loadedSlot = slot;
                loadedActivity = new WeakReference<Activity>(activity);
                loadedContainer = new WeakReference<ViewGroup>(container);
                loadedPosition = position.ordinal();
                // Logged only when a slot displays. When none does, nothing is logged and
                // loadedSlot stays null.
                FlurryAnalytics.logBannerAd();
                return;
            }
        }
    }

    /**
     * Shows the loaded banner again, as after an interstitial has covered the screen.
     */
    public static void resume() {
        final Activity activity = loadedActivity != null ? loadedActivity.get() : null;
        final ViewGroup container = loadedContainer != null ? loadedContainer.get() : null;
        // canDisplay gets the container as its target view. A garbage-collected activity or
        // container silently skips the redisplay.
        if (loadedSlot != null && activity != null && container != null && loadedSlot.canDisplay(activity, container)) {
            // The result of display is ignored here, and unlike load no event is logged.
            loadedSlot.display(activity, container, loadedPosition);
        }
    }
}
