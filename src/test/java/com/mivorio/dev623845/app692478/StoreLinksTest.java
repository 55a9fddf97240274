/*
 * Checks how store links open. The index menu's entries either view a store link or start a
 * screen, and the Market2092xx links build a URI according to AppLinkHelper.store. With only a
 * browser installed, links for the default store fall back to web addresses of the same form.
 * AMAZON handles app and developer links only and toasts for any other. ALTERNATIVE maps the
 * sublink onto its own web address.
 */
package com.mivorio.dev623845.app692478;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StoreLinksTest {

    @After
    public void targetGooglePlayAgain() {
        AppLinkHelper.store = AppLinkHelper.GOOGLE_PLAY;
    }

    private static Uri opened(final Gallery111092 index) {
        // Pops the next started intent, so each call checks exactly one runIntent; it throws if
        // nothing was started.
        return shadowOf(index).getNextStartedActivity().getData();
    }

    /** Only a browser is installed: market:// links find no app. */
    private static void onlyABrowser() {
        final ShadowPackageManager packages = shadowOf(Screens.app().getPackageManager());
        final ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        // The browser claims only http and https VIEW intents, so market and amzn URIs resolve to
        // no app.
        packages.addActivityIfNotPresent(browser);
        final IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, web);
        // With activity checking on, startActivity fails for intents that nothing resolves, which
        // is what triggers the fallbacks.
        shadowOf(Screens.app()).checkActivities(true);
    }

    @Test
    public void choosingAnEntryOfTheIndexMenuOpensItsStoreLinkOrStartsItsScreen() {
        final Gallery111092 index = Screens.launchIndex();
        // Item 1 opens the details link for the app's own package in the store scheme, because no
        // browser-only setup is in place.
        assertTrue(shadowOf(index).clickMenuItem(1));
        final Intent view = shadowOf(index).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev623845.app692478"), view.getData());

        assertTrue(shadowOf(index).clickMenuItem(0));
        assertEquals(Gallery111092.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // getIndex gives 0 for the index screen and -1 for the photo viewer.
        assertEquals(0, ResourceLookup.getIndex(index));
        assertEquals(-1, ResourceLookup.getIndex(Screens.openPhoto(index, 0).get()));
    }

    @Test
    public void withoutAStoreAppPlayLinksFallBackToTheWebAddressOfTheirForm() {
        final Gallery111092 index = Screens.launchIndex();
        onlyABrowser();
        // Each runIntent is followed by opened, so the four results are checked in order.
        new Market209281().runIntent(index);
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=com.mivorio.dev623845.app692478"), opened(index));
        new Market209282().runIntent(index);
        assertEquals(Uri.parse("http://play.google.com/store/apps/developer?id=Mivorio"), opened(index));
        new Market209283().runIntent(index);
        // Market209283's fallback uses https, while the other three use http.
        assertEquals(Uri.parse("https://play.google.com/store/apps/dev?id=1234567890123456789"), opened(index));
        new Market209284().runIntent(index);
        assertEquals(Uri.parse("http://play.google.com/store/search?q=wolf+wallpapers"), opened(index));
    }

    @Test
    public void amazonTakesAppAndDeveloperLinksAndToastsForAnyOther() {
        final Gallery111092 index = Screens.launchIndex();
        AppLinkHelper.store = AppLinkHelper.AMAZON;
        // Without the browser setup, the amzn links are started directly, and both the app and
        // developer links use the same p parameter.
        new Market209281().runIntent(index);
        assertEquals(Uri.parse("amzn://apps/android?p=com.mivorio.dev623845.app692478"), opened(index));
        new Market209282().runIntent(index);
        assertEquals(Uri.parse("amzn://apps/android?p=Mivorio"), opened(index));

        onlyABrowser();
        new Market209285().runIntent(index);
        // After onlyABrowser, Market209285's amzn link resolves nothing and falls back to the web
        // address carrying the same package.
        assertEquals(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=com.mivorio.dev623845.livewallpaper"), opened(index));

        new Market209283().runIntent(index);
        // Market209283's link has no AMAZON form, so nothing starts and the error toast shows
        // instead.
        assertNull(shadowOf(index).getNextStartedActivity());
        assertEquals("Unable to open the store link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theAlternativeStoreOpensTheAddressBuiltFromTheSublink() {
        final Gallery111092 index = Screens.launchIndex();
        AppLinkHelper.store = AppLinkHelper.ALTERNATIVE;
        new Market209284().runIntent(index);
        // The sublink keeps its path and parameters and is placed under the alternative host, for
        // search and details links alike.
        assertEquals(Uri.parse("https://www.facebook.com/search?q=wolf+wallpapers"), opened(index));
        new Market209281().runIntent(index);
        assertEquals(Uri.parse("https://www.facebook.com/details?id=com.mivorio.dev623845.app692478"), opened(index));
    }
}
