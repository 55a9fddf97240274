package com.mivorio.dev623845.app692478;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.chrisbanes.photoview.PhotoView;

import java.lang.ref.WeakReference;

public class PhotoViewPager extends ViewPager
{
    /**
     * Held weakly so the pager does not keep a page's view alive after that page is gone.
     */
    WeakReference<PhotoView> cachedImageView = null;

    public PhotoViewPager(Context context)
    {
        super(context);
    }


    public PhotoViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }


    /**
     * Return the PhotoView of the current page.
     * A WeakReference to the PhotoView is cached after the first lookup, until it is cleared or collected.
     *
     * @return the PhotoView, or null if it is not available.
     */
    public PhotoView getCurrentImageView()
    {
        if (cachedImageView == null || cachedImageView.get() == null)
        {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.getAdapter().instantiateItem(this, this.getCurrentItem());
            PhotoView imageView = fragment.photoView;
            // A null PhotoView is not cached, so the next call looks the page up again.
            if (imageView != null) cachedImageView = new WeakReference<PhotoView>(imageView);
        }

        // get() returns null once the view has been collected; the next call looks the page up again.
        return cachedImageView != null ? cachedImageView.get() : null;
    }


    /**
     * Swallows an IllegalArgumentException thrown by ViewPager while intercepting touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // If the superclass throws, the pager reports that it did not intercept, so the touch goes
        // to the child.
        boolean ok = false;
        try
        {
            ok = super.onInterceptTouchEvent(ev);
        }
        catch (IllegalArgumentException e)
        {
            // Ignore
        }
        return ok;
    }
}
