/*
 * Paints a scrim drawable over the system window insets around a frame layout. The drawable comes
 * from index 0 of the layout's styleable attributes. fitSystemWindows copies the insets, turns
 * drawing on only when a drawable exists and posts a redraw. draw then paints top, bottom, left
 * and right strips after the children. The drawable is attached to the view as its callback only
 * while the view is attached to a window.
 */
package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A layout that draws something in the insets passed to
 * {@link #fitSystemWindows(Rect)}, i.e. the area above UI chrome (status and navigation bars,
 * overlay action bars).
 */
public class ScrimInsetsFrameLayout
	extends FrameLayout {

	private Drawable scrimDrawable;

	/**
	 * Null until the first fitSystemWindows call, and draw paints no strips while it is null.
	 */
	private Rect insets;

	private Rect scrimBounds = new Rect();

	private OnInsetsCallback insetsCallback;

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyledAttributes(context, attrs, 0);
	}

	public ScrimInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyledAttributes(context, attrs, defStyle);
	}

	private void readStyledAttributes(Context context, AttributeSet attrs, int defStyle) {
		TypedArray ta = context.obtainStyledAttributes(attrs, ViewAttrs.Styleable.ScrimInsetsFrameLayout, defStyle, 0);
		if (ta != null) {
			scrimDrawable = ta.getDrawable(0);
			ta.recycle();
			// Drawing starts off; fitSystemWindows turns it on once insets arrive, and only if a
			// drawable was found.
			setWillNotDraw(true);
		}
	}

	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		int width = getWidth();
		int height = getHeight();
		if (insets != null && scrimDrawable != null) {
			int restoreCount = canvas.save();
			// Translating by the scroll offsets keeps the strips fixed to the visible edges
			// instead of moving with scrolled content.
			canvas.translate(getScrollX(), getScrollY());

			// Top
			scrimBounds.set(0, 0, width, insets.top);
			scrimDrawable.setBounds(scrimBounds);
			scrimDrawable.draw(canvas);

			// Bottom
			scrimBounds.set(0, height - insets.bottom, width, height);
			scrimDrawable.setBounds(scrimBounds);
			scrimDrawable.draw(canvas);

			// Left
			scrimBounds.set(0, insets.top, insets.left, height - insets.bottom);
			// Side strips span only between the top and bottom strips so the corners are not
			// painted twice; e.g. a 1080x1920 view with top 63 and bottom 126 gives side strips
			// from row 63 to row 1794.
			scrimDrawable.setBounds(scrimBounds);
			scrimDrawable.draw(canvas);

			// Right
			scrimBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
			scrimDrawable.setBounds(scrimBounds);
			scrimDrawable.draw(canvas);

			canvas.restoreToCount(restoreCount);
		}
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		this.insets = new Rect(insets);
        this.setWillNotDraw(scrimDrawable == null);
		ViewCompat.postInvalidateOnAnimation(this);


		// Super is not called, so the insets are not applied as padding, and returning true
		// reports them as consumed.
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (scrimDrawable != null) {
			// Registering the view lets the drawable ask for redraws while attached; the callback
			// is cleared on detach so the drawable does not keep referencing a detached view.
			scrimDrawable.setCallback(this);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		if (scrimDrawable != null) {
			scrimDrawable.setCallback(null);
		}
	}

	public void setOnInsetsCallback(OnInsetsCallback onInsetsCallback) {
		insetsCallback = onInsetsCallback;
	}

	/**
	 * Callback that can be registered with {@link #setOnInsetsCallback(OnInsetsCallback)}.
	 */
	public interface OnInsetsCallback {

	}
}
