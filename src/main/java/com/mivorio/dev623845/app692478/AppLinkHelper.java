/*
 * Answers store and feature questions from static settings, and builds and opens store links.
 * getAmazonAppPath rewrites a Play-style sublink, getAlternativeStoreLink formats a sublink into a
 * string resource, and openMarketLink views a link with one fallback.
 */
package com.mivorio.dev623845.app692478;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links and switches of this build. The store it targets is a setting, Google Play unless set
 * otherwise; the context menu and wallpaper switches are settings too, both off by default.
 */
public final class AppLinkHelper {
    /**
     * The values store may hold. Any other value makes both store checks false, the same answer
     * Google Play gets.
     */
    static final int GOOGLE_PLAY = 0;
    static final int AMAZON = 1;
    static final int ALTERNATIVE = 2;

    static int store = GOOGLE_PLAY;
    static boolean contextMenuUnsupported = false;
    static boolean wallpaperDisabled = false;

    public static boolean isAmazonStore() {
        return store == AMAZON;
    }

    public static boolean isAlternativeStore() {
        return store == ALTERNATIVE;
    }

    public static boolean isContextMenuUnsupported() {
        return contextMenuUnsupported;
    }

    public static boolean isWallpaperDisabled() {
        return wallpaperDisabled;
    }

    /**
     * Maps details?id=X or developer?id=X to Amazon's android?p=X, and any other sublink to "".
     */
    public static String getAmazonAppPath(final String sublink) {
        // Prefixes are tried in order. For example, "details?id=abc" gives "android?p=abc".
        for (final String prefix : new String[] {"details?id=", "developer?id="}) {
            if (sublink.startsWith(prefix)) {
                return "android?p=" + sublink.substring(prefix.length());
            }
        }
        // Any other sublink, such as "search?q=x", gives an empty path rather than null.
        return "";
    }

    public static String getAlternativeStoreLink(final Context context, final String sublink) {
        // The sublink fills the resource's format argument.
        return context.getString(R.string.alternative_store_link, sublink);
    }

    /**
     * Views the link, or the fallback link when no app takes the first.
     */
    public static void openMarketLink(final Context context, final String link, final String fallbackLink) {
        try {
            // The new-task flag lets this start from a context that is not an activity.
            context.startActivity(viewIntent(link));
        } catch (ActivityNotFoundException e) {
            // Not guarded: if no app takes the fallback either, ActivityNotFoundException reaches
            // the caller.
            context.startActivity(viewIntent(fallbackLink));
        }
    }

    private static Intent viewIntent(final String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
