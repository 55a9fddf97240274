/*
 * Robolectric tests of small helpers: theme attribute lookups and their fallbacks, toolbar tinting
 * down into submenus, and the scrim drawn into window insets. Others cover decoding at lowered
 * texture limits and how NestedScrollWebView reports a touch move to a nested-scrolling parent.
 * The test that changes the static limits restores them in a finally block.
 */
package com.mivorio.dev623845.app692478;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Test
    public void themeLookupsReadTheThemeAndFallBackWithoutIt() {
        final Gallery111092 index = Screens.launchIndex();
        assertEquals(0xFF212121, ThemeUtils.getColorAttr(index, R.attr.colorPrimary)); // AppCompat's dark action bar
        assertEquals(R.style.ThemeOverlay_AppCompat_Dark_ActionBar, ThemeUtils.getResourceIdAttr(index, R.attr.actionBarTheme));
        assertEquals("android.resource://com.mivorio.dev623845.app692478/drawable/ic_share_black_24dp",
                ThemeUtils.getResourceUri(index, R.drawable.ic_share_black_24dp));
        assertEquals(1f, ThemeUtils.getAspectRatio(index), 0f); // the theme sets no feature_aspect_ratio

        // The test expects a null context to give 0 for a colour, 1 for the aspect ratio and null
        // for a URI, instead of throwing.
        assertEquals(0, ThemeUtils.getColorAttr(null, R.attr.colorPrimary));
        assertEquals(0, ThemeUtils.getResourceId(index, 0));
        assertEquals(1f, ThemeUtils.getAspectRatio(null), 0f);
        assertNull(ThemeUtils.getResourceUri(null, R.drawable.ic_share_black_24dp));
        // The test expects null when the attribute holds a colour rather than a string.
        assertNull(ThemeUtils.getThemeString(index, R.attr.colorPrimary));
    }

    /** An icon that keeps the tint it is given. */
    private static final class TintedIcon extends ColorDrawable {
        /**
         * Kept so the test can read the tint the tinter applied.
         */
        ColorStateList tint;

        @Override
        public void setTintList(final ColorStateList tint) {
            this.tint = tint;
        }
    }

    @Test
    public void theToolbarTintReachesItsItemsAndTheirSubmenuItems() {
        final Gallery111092 index = Screens.launchIndex();
        final Toolbar toolbar = new Toolbar(index);
        ((ViewGroup) index.findViewById(android.R.id.content)).addView(toolbar);
        final TintedIcon item = new TintedIcon();
        final TintedIcon subItem = new TintedIcon();
        final SubMenu more = toolbar.getMenu().addSubMenu("More");
        more.getItem().setIcon(item);
        more.add("Wolves").setIcon(subItem);

        ToolbarMenuTinter.tintMenuItems(toolbar, Color.RED);
        // The looper is drained before the checks, so any tinting posted to the main thread has
        // run.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(ColorStateList.valueOf(Color.RED), item.tint);
        // The submenu item is checked as well, so the tint has to reach items nested inside
        // submenus.
        assertEquals(ColorStateList.valueOf(Color.RED), subItem.tint);
    }

    /** A canvas that keeps the rectangles drawn on it. */
    private static final class RecordingCanvas extends Canvas {
        final List<Rect> rects = new ArrayList<>();

        @Override
        public void drawRect(final Rect rect, final Paint paint) {
            // Copied because the caller can pass the same Rect object for several draws.
            rects.add(new Rect(rect));
        }
    }

    @Test
    public void theScrimIsDrawnIntoTheInsets() {
        final ScrimInsetsFrameLayout layout = new ScrimInsetsFrameLayout(Screens.launchIndex(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.insetForeground, "#80000000").build());
        // The layout is 100 wide and 200 high.
        layout.layout(0, 0, 100, 200);
        // Insets are left 5, top 10, right 6 and bottom 20; true means the layout consumed them.
        assertTrue(layout.fitSystemWindows(new Rect(5, 10, 6, 20)));

        final RecordingCanvas canvas = new RecordingCanvas();
        layout.draw(canvas);
        // Expected strips: the top runs 0 to 10 across the full width, and the bottom starts at
        // 200 - 20 = 180. The left strip is 0 to 5 and the right strip starts at 100 - 6 = 94,
        // both between 10 and 180.
        assertTrue(canvas.rects.contains(new Rect(0, 0, 100, 10)));
        assertTrue(canvas.rects.contains(new Rect(0, 180, 100, 200)));
        assertTrue(canvas.rects.contains(new Rect(0, 10, 5, 180)));
        assertTrue(canvas.rects.contains(new Rect(94, 10, 100, 180)));
    }

    @Test
    public void imagesAreDecodedWithinTheTextureSizeLimits() {
        // Saved so the finally block can restore them, because the limits are static and shared
        // with other tests.
        final int width = TextureSizeLimits.maxWidth;
        final int height = TextureSizeLimits.maxHeight;
        TextureSizeLimits.maxWidth = 40;
        TextureSizeLimits.maxHeight = 40;
        try {
            final ImageView view = new ImageView(Screens.app());
            final String path = "Gallery111092/gallery_692478_623845_111092/black_wolf.png";
            // The tag is set to the path, so ImageLoadTask accepts the image when it arrives.
            view.setTag(path);
            ImageCache.getInstance(Screens.app()).loadDrawable(path, new ImageLoadTask(view, path));
            // Waits for the background decode and the posted callback.
            Screens.waitFor(() -> view.getDrawable() != null);
            assertEquals(24, view.getDrawable().getIntrinsicWidth()); // 96 x 64 sampled by 4
            assertEquals(16, view.getDrawable().getIntrinsicHeight());
        } finally {
            TextureSizeLimits.maxWidth = width;
            TextureSizeLimits.maxHeight = height;
        }
    }

    /** A parent that takes part in vertical nested scrolling and keeps what its child reports after scrolling. */
    private static final class RecordingParent extends FrameLayout {
        /**
         * The dyConsumed and dyUnconsumed from the last onNestedScroll.
         */
        int[] scrolled;

        RecordingParent() {
            super(Screens.app());
        }

        @Override
        public boolean onStartNestedScroll(final View child, final View target, final int axes) {
            // Accepting the vertical axis is what makes the child send its nested scrolls here.
            return (axes & View.SCROLL_AXIS_VERTICAL) != 0;
        }

        @Override
        public void onNestedScroll(final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed) {
            scrolled = new int[] {dyConsumed, dyUnconsumed};
        }
    }

    private static MotionEvent touch(final int action, final float y) {
        // Down time 0, meta state 0 and a fixed x of 10; only y changes between events.
        return MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void theWebViewTellsItsParentHowMuchOfAMoveItScrolledAndWhatIsLeft() {
        final RecordingParent parent = new RecordingParent();
        final NestedScrollWebView web = new NestedScrollWebView(Screens.app(), null);
        parent.addView(web);
        // The page starts scrolled 5 pixels down from its top.
        web.scrollTo(0, 5);

        web.onTouchEvent(touch(MotionEvent.ACTION_DOWN, 500));
        web.onTouchEvent(touch(MotionEvent.ACTION_MOVE, 508)); // 8 down, but only 5 above the page's top
        // The values are negative because dy is previous minus current y, 500 - 508 = -8. The web
        // view consumes -5 to reach the top and leaves -3 for the parent.
        assertArrayEquals(new int[] {-5, -3}, parent.scrolled);
    }
}
