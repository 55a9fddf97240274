/*
 * Covers the photo actions that leave the app. Share offers a chooser whose send intent streams
 * the asset's bytes through the app's content provider. Set as wallpaper copies the photo into a
 * public pictures folder and offers a set-as chooser, or sets the photo directly when nothing
 * takes the chooser. The storage permission flow is driven through the rationale dialog and a
 * denial, a shadow WallpaperManager records what gets set, and the index's long-press menu must
 * apply the same actions to the pressed photo.
 */
package com.mivorio.dev623845.app692478;

import android.Manifest;
import android.app.Dialog;
import android.app.IWallpaperManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareAndWallpaperTest {
    private static final String DIR = "Gallery111092/gallery_692478_623845_111092/";

    @After
    public void restorePicker() {
        WallpaperCompat.wallpaperPickerEnabled = true;
    }

    /**
     * Reads to the end of the stream in 4 KB chunks and then closes it, so callers pass freshly
     * opened streams.
     */
    private static byte[] read(final InputStream in) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static File wallpaperDir() {
        // The folder the app writes wallpaper copies into, resolved the same way on each call so
        // the assertions find the files.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wolf Wallpapers");
    }

    private static Gallery111092_Content viewerWithStorage(final int position) {
        // Granted before the viewer opens, so set as wallpaper proceeds without a permission
        // prompt.
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Screens.openPhoto(Screens.launchIndex(), position).get();
    }

    @Test
    public void sharingFromTheViewerStreamsThePhotosBytes() throws IOException {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 1).get();
        // Position 1 is the arctic wolf photo, and the shared stream must match its asset bytes
        // exactly.
        assertTrue(shadowOf(viewer).clickMenuItem(R.id.share));

        final Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        final Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        final Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The provider both reports the MIME type and serves the content for the URI in the send
        // intent.
        assertEquals("image/png", Screens.app().getContentResolver().getType(stream));
        assertArrayEquals(read(Screens.app().getAssets().open(DIR + "arctic_wolf.png")),
                read(Screens.app().getContentResolver().openInputStream(stream)));
    }

    @Test
    public void setAsWallpaperWritesACopyAndOffersTheSetAsChooserEachTimeUnderANewName() throws IOException {
        final Gallery111092_Content viewer = viewerWithStorage(2);
        // Each click writes a new copy, first wallpaper.png and then wallpaper1.png, so an
        // existing copy is never overwritten.
        for (final String name : new String[] {"wallpaper.png", "wallpaper1.png"}) {
            assertTrue(shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper));

            final File copy = new File(wallpaperDir(), name);
            // Position 2 is the red wolf photo.
            assertArrayEquals(read(Screens.app().getAssets().open(DIR + "red_wolf.png")), Files.readAllBytes(copy.toPath()));
            final Intent chooser = shadowOf(viewer).getNextStartedActivity();
            assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
            final Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attach intent carries a wildcard image type rather than the file's own type.
            assertEquals("image/*", attach.getType());
        }
    }

    @Test
    public void afterAnEarlierRefusalTheRationaleAsksAgainOnOkAndCancelDoesNothing() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 0).get();
        // Marking the permission as refused before makes the app show its rationale dialog instead
        // of asking straight away.
        shadowOf(Screens.app().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel on the rationale must leave no permission request behind.
        assertNull(shadowOf(viewer).getLastRequestedPermission());

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        final AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        rationale.getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // OK asks for exactly the storage permission with request code 2, the same code the result
        // handler is fed below.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(viewer).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aDeniedPermissionWritesAndStartsNothing() {
        final Gallery111092_Content viewer = Screens.openPhoto(Screens.launchIndex(), 0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without a rationale, the click asks directly with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // Consumes the request's activity, so the null check below sees only what the denial
        // starts.
        shadowOf(viewer).getNextStartedActivity(); // the permission request

        // A denial fed straight to the handler must neither write the copy nor start a chooser.
        viewer.onRequestPermissionsResult(2, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(new File(wallpaperDir(), "wallpaper.png").exists());
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    /** Robolectric 4.18.1's own WallpaperManager shadow needs a class of SDK 36; this one keeps what is set. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaperManager {
        /**
         * Static, so the test can read what was set after the app's own WallpaperManager instance
         * handles the call; it is never cleared between tests.
         */
        static byte[] wallpaper;

        /**
         * The empty constructor lets WallpaperManager be built without a real service.
         */
        @Implementation
        protected void __constructor__(final IWallpaperManager service, final Context context, final Handler handler) {
        }

        @Implementation
        protected int setStream(final InputStream data, final Rect crop, final boolean backup, final int which) throws IOException {
            // Records the whole stream and reports success with a nonzero id; crop, backup and
            // which are ignored.
            wallpaper = read(data);
            return 1;
        }
    }

    @Test
    @Config(shadows = RecordingWallpaperManager.class)
    public void theSuccessToastShowsOnceAndOnlyAfterTheAppsOwnRequest() throws IOException {
        final Gallery111092_Content viewer = viewerWithStorage(0);
        // A wallpaper change the app did not ask for must not toast.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());

        // No app takes the set-as chooser and the picker is off: the photo is set directly.
        WallpaperCompat.wallpaperPickerEnabled = false;
        // With activity checking on, a chooser that no app can take fails to resolve; together
        // with the disabled picker, that makes the app set the photo directly.
        shadowOf(Screens.app()).checkActivities(true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Position 0 is the grey wolf photo, which must reach setStream unchanged.
        assertArrayEquals(read(Screens.app().getAssets().open(DIR + "grey_wolf.png")), RecordingWallpaperManager.wallpaper);
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // Two change broadcasts after one request must give exactly one toast, so the app drops
        // its request once it has been answered.
        viewer.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void theIndexLongPressMenuActsOnThePressedPhoto() throws IOException {
        shadowOf(Screens.app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final Gallery111092 index = Screens.launchIndex();
        final ContextMenuBuilder menu = new ContextMenuBuilder(index);
        // Cell 2 holds the red wolf photo, and the context menu must come from the pressed cell.
        Screens.grid(index).getChildAt(2).createContextMenu(menu);
        assertEquals("Photo", menu.getHeaderTitle().toString());

        MenuItem share = null;
        MenuItem wallpaper = null;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            // Every entry shares item id 2, so share and wallpaper are told apart only by group
            // id, with group 3 being share.
            assertEquals(2, item.getItemId());
            if (item.getGroupId() == 3) {
                share = item;
            } else {
                wallpaper = item;
            }
        }
        assertTrue(index.onContextItemSelected(share));
        final Intent send = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The stream URI is the provider authority followed by the asset path of the pressed
        // photo.
        assertEquals(Uri.parse("content://com.mivorio.dev623845.app692478.provider.FileAssetProvider/" + DIR + "red_wolf.png"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        assertTrue(index.onContextItemSelected(wallpaper));
        // The copy's bytes must equal the pressed photo's asset, not the asset of any other cell.
        assertArrayEquals(read(Screens.app().getAssets().open(DIR + "red_wolf.png")),
                Files.readAllBytes(new File(wallpaperDir(), "wallpaper.png").toPath()));
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
