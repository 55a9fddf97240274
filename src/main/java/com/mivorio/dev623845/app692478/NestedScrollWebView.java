package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.support.v4.view.NestedScrollingChild;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * A WebView that shares vertical touch scrolling with a nested scrolling parent, letting the
 * parent take part of each move before and after the page scrolls.
 */
public class NestedScrollWebView extends WebView implements NestedScrollingChild
{
    public static final String TAG = NestedScrollWebView.class.getSimpleName();

    /**
     * Every NestedScrollingChild method delegates here, so it must exist before any of them is
     * called.
     */
    private NestedScrollingChildHelper childHelper;
    /**
     * Y of the previous touch event in this view's coordinates, corrected by how far the view
     * itself moved in the window.
     */
    private int lastTouchY;
    /**
     * Reused for every move instead of allocating; the helper writes x into [0] and y into [1], so
     * the length must stay 2.
     */
    private final int[] scrollOffset = new int[2];
    /**
     * Reused like scrollOffset; [1] receives the vertical distance the parent consumed in the
     * pre-scroll.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Total vertical distance the view has moved in the window during the current gesture; reset
     * on each ACTION_DOWN.
     */
    private int nestedOffsetY;

    public NestedScrollWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initNestedScrolling();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initNestedScrolling();

    }

    private void initNestedScrolling()
    {
        // Created before setNestedScrollingEnabled, which delegates to the helper and would
        // otherwise hit a null field.
        childHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
    }


    /**
     * Dispatch a fling to a nested scrolling parent.
     *
     * <p>This method should be used to indicate that a nested scrolling child has detected
     * suitable conditions for a fling. Generally this means that a touch scroll has ended with a
     * {@link VelocityTracker velocity} in the direction of scrolling that meets or exceeds
     * the {@link ViewConfiguration#getScaledMinimumFlingVelocity() minimum fling velocity}
     * along a scrollable axis.</p>
     *
     * <p>If a nested scrolling child view would normally fling but it is at the edge of
     * its own content, it can use this method to delegate the fling to its nested scrolling
     * parent instead. The parent may optionally consume the fling or observe a child fling.</p>
     *
     * @param velocityX Horizontal velocity in pixels per second
     * @param velocityY Vertical velocity in pixels per second
     * @param consumed true if the child consumed the fling, false otherwise
     * @return true if the nested scrolling parent consumed or otherwise reacted to the fling
     */
    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    /**
     * Dispatch a fling to a nested scrolling parent before it is processed by this view.
     *
     * <p>Call this method to give a nested scrolling parent the opportunity to consume the fling
     * before the child view consumes it. If this method returns <code>true</code>, a nested
     * parent view consumed the fling and this view should not scroll as a result.</p>
     *
     * <p>For a better user experience, only one view in a nested scrolling chain should consume
     * the fling at a time. If a parent view consumed the fling this method will return false.
     * Custom view implementations should account for this in two ways:</p>
     *
     * <ul>
     *     <li>If a custom view is paged and needs to settle to a fixed page-point, do not
     *     call <code>dispatchNestedPreFling</code>; consume the fling and settle to a valid
     *     position regardless.</li>
     *     <li>If a nested parent does consume the fling, this view should not scroll at all,
     *     even to settle back to a valid idle position.</li>
     * </ul>
     *
     * <p>Views should also not offer fling velocities to nested parent views along an axis
     * where scrolling is not currently supported; a <code>ScrollView</code> should offer
     * a fling vertically but a <code>HorizontalScrollView</code> should not.</p>
     *
     * @param velocityX Horizontal velocity in pixels per second
     * @param velocityY Vertical velocity in pixels per second
     * @return true if a nested scrolling parent consumed the fling
     */
    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    /**
     * Dispatch one step of a nested scroll in progress before this view consumes any portion of it.
     *
     * <p>Nested pre-scrolling is an opportunity for a parent to intercept part or all of
     * touch-scrolling before the view's own implementation handles it.</p>
     *
     * @param dx Horizontal distance in pixels scrolled by touch input
     * @param dy Vertical distance in pixels scrolled by touch input
     * @param consumed Output. If not <code>null</code>, consumed.length must be &gt;= 2.
     *                 Values will be configured such that consumed[0] will receive the
     *                 horizontal distance consumed by a nested scrolling parent, followed
     *                 by vertical distance at consumed[1].
     * @param offsetInWindow Optional. If not <code>null</code>, on return this will contain the
     *                       offset in local view coordinates of this view from before this
     *                       operation to after it completes. View implementations may use this to
     *                       adjust expected input coordinate tracking.
     * @return true if a nested scrolling parent consumed part of the scroll
     */
    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    /**
     * Dispatch one step of a nested scroll in progress.
     *
     * <p>Implementations of views that support nested scrolling should call this to report
     * info about a scroll in progress to a nested scrolling parent.
     * The most common situation for this is a child is currently actively processing
     * {@link android.view.MotionEvent MotionEvents} reported to it via a call to
     * {@link #onTouchEvent(android.view.MotionEvent)}. It can
     * report information about a nested scroll in progress here.</p>
     *
     * <p>Calling this method with a <code>dxUnconsumed</code> or <code>dyUnconsumed</code>
     * value less than zero will cause a running OverScroller (such as the one internal
     * to {@link ScrollView}) to glow on the appropriate axis. If either consumed value is
     * nonzero and the corresponding unconsumed value is zero, the event was interpreted
     * as a changed position based on the constraints provided by the
     * {@link ViewCompat#canScrollHorizontally(android.view.View, int) } and
     * {@link ViewCompat#canScrollVertically(android.view.View, int) } methods.</p>
     *
     * <p>Pass zeroes as argument values for any unconsumed output values if the
     * <code>dispatchNestedPreScroll</code> method returned true.</p>
     *
     * @param dxConsumed Horizontal distance in pixels consumed by this view
     * @param dyConsumed Vertical distance in pixels consumed by this view
     * @param dxUnconsumed Horizontal scroll distance in pixels not consumed by this view
     * @param dyUnconsumed Vertical scroll distance in pixels not consumed by this view
     * @param offsetInWindow Optional. If not <code>null</code>, on return this will contain the
     *                       offset in local view coordinates of this view from before this
     *                       operation to after it completes. View implementations may use this to
     *                       adjust expected input coordinate tracking.
     * @return this view is true if this view or a parent scrolled, false otherwise
     */
    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                offsetInWindow);
    }

    /**
     * Returns true if this view has a nested scrolling parent.
     *
     * <p>The presence of a nested scrolling parent indicates that this view has initiated
     * a nested scroll it it is waiting for cleanup after the nested scroll finishes.</p>
     *
     * @return whether this view has a nested scrolling parent
     */
    @Override
    public boolean hasNestedScrollingParent() {
        // The touch scroll type, matching startNestedScroll and stopNestedScroll below.
        return childHelper.hasNestedScrollingParent(ViewCompat.TYPE_TOUCH);
    }

    /**
     * Return whether this view should participate in nested scrolling.
     *
     * @return true if nested scrolling is enabled
     * @see #setNestedScrollingEnabled(boolean)
     */
    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        // Copied before the offset below, so the copy keeps the unshifted coordinates and in
        // ACTION_MOVE gets only this event's window offsets.
        final MotionEvent vtev = MotionEvent.obtain(event);


        final int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new gesture starts with no accumulated offset, so offsets from an earlier gesture
            // cannot shift this one.
            nestedOffsetY = 0;
        }

        boolean returnValue = false;
        // Read before the event is shifted, so lastTouchY and deltaY stay in the view's own
        // coordinates.
        final int y = (int) event.getY();
        // Shifts the original event by the distance the view has moved in this gesture; this
        // shifted event is what ACTION_DOWN and the ending actions pass to the WebView.
        event.offsetLocation(0, nestedOffsetY);


        switch (action) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = y;
                // Only the vertical axis is offered to the parent; horizontal moves go straight to
                // the WebView.
                startNestedScroll(View.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up. Example: lastTouchY 500 and y 480 give deltaY
                // 20; if the parent consumes 12, the page is left with 8.
                int deltaY = lastTouchY - y;
                // Let the parent consume part of the scroll first
                if (dispatchNestedPreScroll(0, deltaY, scrollConsumed, scrollOffset))
                {
                    deltaY -= scrollConsumed[1];
                    // The view moved in the window by the parent's scroll, so the event is shifted
                    // by the same amount to keep the WebView's coordinates steady.
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }

                int oldY = getScrollY();
                // Subtracting the window offset keeps the next delta from counting the view's own
                // movement as finger movement.
                lastTouchY = y - scrollOffset[1];
                // Scrolling cannot go above the top. Example: oldY 5 and deltaY -8 give newScrollY
                // 0, dyConsumed -5 and dyUnconsumed -3.
                final int newScrollY = Math.max(0, oldY + deltaY);
                final int dyConsumed = newScrollY - oldY;
                final int dyUnconsumed = deltaY - dyConsumed;

                // Dispatch remaining
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollOffset))
                {
                    lastTouchY -= scrollOffset[1];
                    vtev.offsetLocation(0, scrollOffset[1]);
                    nestedOffsetY += scrollOffset[1];
                }
                // The WebView scrolls itself from the corrected copy, not from the original event.
                returnValue = super.onTouchEvent(vtev);
                vtev.recycle();
                break;
            // A second finger going down or up ends the nested scroll as well as lifting or
            // cancelling.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }

        return returnValue;
    }

    /**
     * Enable or disable nested scrolling for this view.
     *
     * <p>If this property is set to true the view will be permitted to initiate nested
     * scrolling operations with a compatible parent view in the current hierarchy. If this
     * view does not implement nested scrolling this will have no effect. Disabling nested scrolling
     * while a nested scroll is in progress has the effect of {@link #stopNestedScroll() stopping}
     * the nested scroll.</p>
     *
     * @param enabled true to enable nested scrolling, false to disable
     * @see #isNestedScrollingEnabled()
     */
    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    /**
     * Begin a nestable scroll operation along the given axis.
     *
     * <p>A view starting a nested scroll promises to abide by the following contract:</p>
     *
     * <p>The view will call startNestedScroll upon initiating a scroll operation. In the case
     * of a touch scroll this corresponds to the initial {@link MotionEvent#ACTION_DOWN}.
     * In the case of touch scrolling the nested scroll will be terminated automatically in
     * the same manner as {@link ViewParent#requestDisallowInterceptTouchEvent(boolean)}.
     * In the event of programmatic scrolling the caller must explicitly call
     * {@link #stopNestedScroll()} to indicate the end of the nested scroll.</p>
     *
     * <p>If <code>start</code> is called while a nested scroll is already in progress, the
     * caller should call {@link #stopNestedScroll()} before calling <code>start</code> again.</p>
     *
     * <p>A return value of <code>true</code> indicates that the parent will participate
     * in the nested scroll. The view should support participating with the parent and
     * dispatch additional calls to {@link #dispatchNestedPreScroll(int, int, int[], int[])}
     * or {@link #dispatchNestedScroll(int, int, int, int, int[])} as appropriate to the
     * interaction.</p>
     *
     * <p>If a nested parent refuses the nested scroll the child should take note of this;
     * it may be more appropriate to gracefully pass on to a parent further up the view tree
     * or take another action rather than continuing with the nested scroll indefinitely.</p>
     *
     * <p>This method should only be called when nested scrolling is
     * {@link #isNestedScrollingEnabled() enabled}.</p>
     *
     * @param axes Flags consisting of a combination of scroll axis flags to indicate
     *             the axes along which scrolling will be initiated.
     * @return this view is true if a cooperative parent was found and nested scrolling has begun
     * @see #stopNestedScroll()
     */
    @Override
    public boolean startNestedScroll(int axes) {
        // Starts a touch scroll; a later stopNestedScroll must use the same type to end it.
        return childHelper.startNestedScroll(axes, ViewCompat.TYPE_TOUCH);
    }

    /**
     * Stop a nested scroll in progress.
     *
     * <p>Calling this method when a nested scroll is not currently in progress or
     * {@link #isNestedScrollingEnabled() nested scrolling is not enabled} has no effect.</p>
     *
     * @see #startNestedScroll(int)
     */
    @Override
    public void stopNestedScroll() {
        // Ends the touch-type scroll started by startNestedScroll; does nothing if none is in
        // progress.
        childHelper.stopNestedScroll(ViewCompat.TYPE_TOUCH);
    }
}
