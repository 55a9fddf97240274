package com.mivorio.dev623845.app692478;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * Starts an animation on a view unless the view is gone or has been collected.
 * Holds the view through a WeakReference so it is not kept alive.
 */
final class AnimationStarter implements Runnable
{
	private final WeakReference<View> viewRef;
	private final Animation animation;

	public AnimationStarter(View view, Animation animation)
	{
		this.viewRef = new WeakReference<>(view);
		this.animation = animation;
	}

	@Override
	public void run()
	{
		View view = this.viewRef.get();
		Animation animation = this.animation;

		// Only GONE is skipped, so INVISIBLE views still start. A collected view or null animation
		// makes this a no-op.
		if (view != null && animation != null && view.getVisibility() != View.GONE)
		{
			view.startAnimation(animation);
		}
	}
}
