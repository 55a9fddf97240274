/*
 * Shows one image in a PhotoView with a title and HTML caption in a SlidingPanel. newInstance
 * packs the file name, texts and initial caption state into the arguments bundle and replaces the
 * static image loader that all instances share. onCreate reads those arguments, and onCreateView
 * inflates the layout and asks the loader for the drawable, tagging the view with the file name.
 * The caption state is saved in onSaveInstanceState and read back in both onCreate and
 * onCreateView under one key.
 */
package com.mivorio.dev623845.app692478;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewerFragment extends Fragment
{
    String fileName;
    /**
     * Set in onCreateView and nulled in onDestroyView; package-visible so PhotoViewPager can read
     * the current page's view, which is null while no view exists.
     */
    PhotoView photoView = null;

    private boolean hasCaption;
    /**
     * Static, so every instance uses the loader passed to the most recent newInstance call rather
     * than one kept per fragment.
     */
    private static ImageCache imageLoader = null;
    private boolean useContextMenu = !AppLinkHelper.isContextMenuUnsupported();
    /**
     * Initialised to true and never changed in this class, so the long-press menu is registered
     * whatever useContextMenu holds.
     */
    private boolean forceContextMenu = true;


    public PhotoViewerFragment()
    {
    }


    static PhotoViewerFragment newInstance(String filename, String title, String caption, boolean initialCaptionVisibility, ImageCache newImageLoader)
    {
        PhotoViewerFragment fragment = new PhotoViewerFragment();

        Bundle args = new Bundle();
        args.putString("filename", filename);
        args.putString("title", title);
        args.putString("caption", caption);
        // This key spelling must match the reads in onCreate and onCreateView and the write in
        // onSaveInstanceState; a different key would fall back to the defaults.
        args.putBoolean("initial_caption_visibiliity", initialCaptionVisibility);

        fragment.setArguments(args);

        imageLoader = newImageLoader;

        return fragment;
    }

    private String title = "";
    private String caption = "";
    private boolean captionVisible = true;
    private boolean panelUpdating = false;


    /**
     * The state is stored even when no view exists yet, so a later onCreateView applies it; with a
     * view, the panel change is passed straight on with the scroll flag.
     */
    public final void setCaptionVisible(boolean value, boolean scroll)
    {
        this.captionVisible = value;
        final View rootView = this.getView();
        if (rootView != null)
        {
            panelUpdating = false;
            final SlidingPanel panel = (SlidingPanel)rootView.findViewById(R.id.textHolder);
            if (panel != null)
            {
                // Only show the panel when there is a title or caption to show
                value = captionVisible && hasCaption;
                panel.setPanelVisible(value, scroll);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment falls back to missing.png, empty texts and a visible
        // caption; a saved state then overrides only the visibility.
        fileName = getArguments() != null ? getArguments().getString("filename") : "missing.png";
        title = (getArguments() != null) ? getArguments().getString("title") : "";
        caption = (getArguments() != null) ? getArguments().getString("caption") : "";
        captionVisible = (getArguments() != null) ? getArguments().getBoolean("initial_caption_visibiliity") : true;
        if (savedInstanceState != null)
        {
            captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
        }

        // Needs non-null title and caption; either one non-empty makes hasCaption true, e.g. title
        // "A" with caption "" gives true.
        hasCaption = !(title.equals("")) || !(caption.equals(""));
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = null;

        if (inflater != null)
        {
            rootView = inflater.inflate(R.layout.fragment_photo_viewer, container, false);
        }

        if (rootView != null)
        {
            photoView = (PhotoView)rootView.findViewById(R.id.photo);
            photoView.setBackgroundDrawable(null);
            photoView.setImageDrawable(null);
            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener()
            {
                @Override
                public final void onMatrixChanged()
                {
                    // Lets the parent intercept edge drags only when the scale is exactly 1, so a
                    // zoomed image pans inside the view.
                    if (photoView != null) photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1);
                }
            });

            TaggedPhotoViewCallback photoViewCallback = new TaggedPhotoViewCallback(photoView, fileName);
            // Tag with the filename so the loader callback can tell this view still wants the image
            photoView.setTag(fileName);

            BitmapDrawable loadedDrawable = null;
            // A non-null drawable is shown at once and the tag is cleared; on null the view stays
            // empty and tagged, with photoViewCallback already handed to the loader.
            if (imageLoader != null) loadedDrawable = imageLoader.loadDrawable(fileName, photoViewCallback);
            if (loadedDrawable != null)
            {
                // The image is already available: show it now and drop the tag
                photoView.setImageDrawable(loadedDrawable);
                photoView.setTag(null);
            }

            // Long press opens the context menu
            if (useContextMenu || forceContextMenu)
            {
                registerForContextMenu(rootView);
                photoView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View v)
                    {
                        // Opens the menu registered on the root view through the hosting activity;
                        // returning true consumes the long press.
                        getActivity().openContextMenu(v);
                        return true;
                    }
                });
            }

            TextView titleObj = (TextView)rootView.findViewById(R.id.title);
            if (titleObj != null) titleObj.setText(title);
            TextView captionObj = (TextView)rootView.findViewById(R.id.caption);
            // The caption is parsed as HTML, while the title is set as plain text.
            if (captionObj != null) captionObj.setText(Html.fromHtml(caption));

            // Reads the saved visibility again, as onCreate does, and applies it with scroll false
            // together with hasCaption.
            if (savedInstanceState != null) captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
            SlidingPanel panel = (SlidingPanel)rootView.findViewById(R.id.textHolder);
            if (panel != null) panel.setPanelVisible(captionVisible && hasCaption, false);
        }

        return rootView;
    }


    @Override
    public void onDestroyView()
    {
        if (photoView != null)
        {
            // After this photoView stays null until the next onCreateView, so PhotoViewPager
            // lookups find no view in between.
            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
            photoView = null;
        }
        super.onDestroyView();
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the current value, including changes made through setCaptionVisible, under the key
        // that onCreate and onCreateView read back.
        if (outState != null) outState.putBoolean("initial_caption_visibiliity", captionVisible);
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }
}
