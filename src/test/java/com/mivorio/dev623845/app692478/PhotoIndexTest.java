/*
 * Drives the photo index screen and its image loading. The launcher activity must fill its grid
 * with one bitmap thumbnail per entry of the photo index array. ImageCache must deliver a loaded
 * image only to an ImageView whose tag still names that path, and afterwards serve it from memory.
 * MivorioActivity.LicenseHelper must grant only the "none" kind, and a screen that is refused its
 * licence must be finishing right after create.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {
    private static final String DIR = "Gallery111092/gallery_692478_623845_111092/";

    /**
     * True when every visible cell's thumbnail has a drawable. An empty grid counts as all shown,
     * so the child count is asserted separately.
     */
    private static boolean allShown(final RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void launcherShowsEveryThumbnailWithItsImage() {
        final Gallery111092 index = Screens.launchIndex();
        final RecyclerView grid = Screens.grid(index);
        Screens.waitFor(() -> allShown(grid));

        assertFalse(index.isFinishing());
        assertEquals("Photo Gallery", index.getTitle().toString());
        // One cell per entry in the index array, so any entry left unbound would make the grid
        // shorter.
        assertEquals(index.getResources().getStringArray(R.array.Gallery111092_photo_index_files).length, grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            final ImageView thumbnail = grid.getChildAt(i).findViewById(R.id.thumbnail);
            assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            // A null tag after loading shows that the loader clears the path tag once it has
            // delivered the image.
            assertNull(thumbnail.getTag());
        }
    }

    @Test
    public void loaderDeliversOnlyToAViewStillWantingThePathThenServesFromItsCache() {
        final ImageCache cache = ImageCache.getInstance(Screens.app());
        final ImageView reused = new ImageView(Screens.app());
        final ImageView waiting = new ImageView(Screens.app());
        reused.setTag(DIR + "red_wolf.png");
        waiting.setTag(DIR + "red_wolf.png");
        // The tag must be set before loadDrawable, because delivery compares it with the path.
        // Null here means nothing was cached yet, so the task will call back later.
        assertNull(cache.loadDrawable(DIR + "red_wolf.png", new ImageLoadTask(reused, DIR + "red_wolf.png")));
        reused.setTag(DIR + "grey_wolf.png"); // the cell now shows another photo
        // Both requests name the same path, but the first view now wants another photo, so only
        // waiting may receive the image.
        assertNull(cache.loadDrawable(DIR + "red_wolf.png", new ImageLoadTask(waiting, DIR + "red_wolf.png")));
        Screens.waitFor(() -> waiting.getDrawable() != null);

        assertNull(reused.getDrawable());
        assertEquals(DIR + "grey_wolf.png", reused.getTag());
        assertNull(waiting.getTag());
        // Once the image is cached, the drawable comes back at once and the callback must not run.
        // The same object as waiting's drawable shows that the cache kept what it delivered.
        assertSame(waiting.getDrawable(), cache.loadDrawable(DIR + "red_wolf.png", image -> fail("cached: no callback")));
    }

    @Test
    public void onlyTheLicenceKindNoneIsAllowedAndARefusedScreenCloses() {
        final MivorioActivity.LicenseHelper licence = new MivorioActivity.LicenseHelper();
        assertTrue(licence.isAllowed(Screens.app(), "none"));
        assertFalse(licence.isAllowed(Screens.app(), "paid"));
        // PaidScreen asks for "paid" in isUnlocked, so it must already be finishing right after
        // create.
        assertTrue(Robolectric.buildActivity(PaidScreen.class).create().get().isFinishing());
    }

    /** A screen that asks for a licence kind that this build cannot grant. */
    public static class PaidScreen extends MivorioActivity {
        @Override
        protected void onCreate(final Bundle savedInstanceState) {
            // Applied ahead of super.onCreate, so the base activity's own setup already runs under
            // this theme.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public String[] getActivityClassNames() {
            // An empty class list, content view and title keep the screen minimal, leaving the
            // licence check as the only thing that acts.
            return new String[0];
        }

        @Override
        protected boolean isUnlocked() {
            // Always refused, since LicenseHelper allows only "none", as the test above asserts.
            return new LicenseHelper().isAllowed(this, "paid");
        }

        @Override
        protected void initContentView() {
        }

        @Override
        protected String getActivityTitle() {
            return "";
        }
    }
}
