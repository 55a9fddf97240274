/*
 * Shows a swipeable gallery of photos bundled as app assets, with caption toggling, sharing and
 * set-as-wallpaper. The pager adapter builds one viewer fragment per entry of the photo-file
 * string array and keeps weak references to them, so caption visibility can be pushed to live
 * pages on scroll, page selection and the menu toggle. Wallpaper requests from either menu first
 * pass the storage-permission check, then copy the asset to external storage, register it with
 * MediaStore and offer a set-as chooser, falling back to the system picker or WallpaperManager. A
 * receiver registered in onCreate and unregistered in onDestroy toasts success only while
 * wallpaperPending is set.
 */
package com.mivorio.dev623845.app692478;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111092_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; isUnlocked asks it whether this screen may be
     * shown, passing the key "none".
     */
    private static MivorioActivity.LicenseHelper adGate = new MivorioActivity.LicenseHelper();
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int currentPosition = -1;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first photo.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once, when the activity is constructed; it gates the wallpaper menu item, the
     * wallpaper context item and the body of setAsWallpaper.
     */
    private boolean wallpaperEnabled = !AppLinkHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Caption state for a fresh launch; when false, onCreateOptionsMenu also removes the captions
     * toggle.
     */
    private boolean captionsDefault = true;
    private final BroadcastReceiver wallpaperResultReceiver = new WallpaperResultReceiver();
    /**
     * Set just before WallpaperManager.setStream and cleared on IOException or by the receiver, so
     * only wallpaper changes made here produce the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state: handed to each new fragment, saved under "CaptionState" and flipped
     * by the captions menu item.
     */
    private boolean captionsVisible = captionsDefault;
    /**
     * Obtained in onCreate and passed to every fragment that getItem creates.
     */
    private ImageCache imageCache = null;

    @Override
    protected boolean isContentActivity() {
        return true;
    }

    @Override
    public void onPageScrollStateChanged(final int i) {
        // Ignore
    }

    @Override
    public void onPageScrolled(final int i, final float v, final int pixels) {
        // During a drag the page at i and the next one to its right are both on screen, so both
        // get the current caption state; refreshFragment ignores i + 1 when i is the last page.
        refreshFragment(i, captionsVisible, false);
        refreshFragment(i + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(final int position) {
        // Only this path clears pager.cachedImageView before refreshing the page at position.
        pager.cachedImageView = null;
        refreshFragment(position, captionsVisible, false);
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    /**
     * Asset path of the photo at the given position.
     *
     * @param position index of the photo in the gallery
     * @return The asset path of the photo, or an empty string if there is none
     */
    private String getPhotoAssetPath(final int position) {
        final String[] photoAssetFiles = getResources().getStringArray(R.array.Gallery111092_photo_files);
        final String prefix = "Gallery111092/gallery_692478_623845_111092/";
        // An index outside the array, such as -1 or 5 in a five-entry array, gives "" and callers
        // test for "" before using the path; a valid entry such as a.jpg becomes the prefix plus
        // a.jpg, a path relative to the APK asset root.
        if ((position >= 0) && (position < photoAssetFiles.length) && (photoAssetFiles[position] != "")) {
            return prefix + photoAssetFiles[position];
        }
        return "";
    }

    private Uri saveImageToStorage(int position, boolean forWallpaper) {
        File destinationFile = null;
        Uri returnedUri = null;
        final String path = getPhotoAssetPath(position);
        if (path != "") {
            final Uri uri = Uri.parse(path);
            if (uri != null) {
                String baseName = uri.getLastPathSegment();
                // The extension runs from the last dot of the final segment, e.g. photo_03.png
                // gives ".png".
                String ext = baseName.substring(baseName.lastIndexOf("."));
                if (forWallpaper) {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                } else {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "image";
                        ext = ".jpg";
                    }
                }
                File localFile;
                // getExternalStoragePublicDirectory exists from API 8; older releases build the
                // same Pictures path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    localFile = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator +"Wolf Wallpapers");
                } else {
                    localFile = new File(Environment.getExternalStorageDirectory() + File.separator +"Pictures" + File.separator +"Wolf Wallpapers");
                }

                String folderPath = "";
                // If the folder cannot be created, the FileOutputStream opened during the copy
                // throws, and the catch below deletes the file and shows the failure toast.
                if (!localFile.exists()) {
                    localFile.mkdirs();
                }
                folderPath = localFile.getAbsolutePath();
                String filePath = null;
                if (folderPath != null) {
                    filePath = uniqueFileUrl(folderPath, baseName, ext);
                }
                if (filePath != null) {
                    returnedUri = Uri.parse(filePath);
                    if (returnedUri != null) {
                        destinationFile = new File(returnedUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the APK; a
                        // compressed asset makes it throw an IOException, which the catch handles
                        // like a failed copy.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(path);
                        copyAssetToFile(afd, destinationFile);
                        // The scan runs asynchronously, which is why setAsWallpaper inserts a
                        // MediaStore row itself when its query for this path finds none.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, returnedUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so setAsWallpaper finds no file and offers nothing.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        return returnedUri;
    }

    private static String uniqueFileUrl(String filePath, String baseName, String ext) {
        String name = baseName + ext;
        File file = new File(filePath, name);
        int index = 0;
        while (file.exists()) {
            index++;
            name = baseName + index + ext;
            file = new File(filePath, name);
        }
        return "file://" + filePath + File.separator + name;
    }

    /**
     * On a FragmentStatePagerAdapter, instantiateItem returns the fragment already held for the
     * position or creates one through getItem, and the override below also records it in
     * fragmentRefs. The bounds check keeps callers such as onPageScrolled from asking for a page
     * past either end.
     */
    private void refreshFragment(final int position, final boolean showCaption, final boolean forceUpdate) {
        if ((position >= 0) && (position < pagerAdapter.getCount())) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(showCaption, forceUpdate);
            }
        }
    }

    /*
* Method that copies an asset to a destination file.
*/
    private static void copyAssetToFile(final AssetFileDescriptor afd, final File file)
            throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            // Copies in 8 KB chunks until read returns -1 at the end of the asset.
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int numRead;
            while ((numRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, numRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown so saveImageToStorage can delete the partial file and show the failure
            // toast.
            throw e;
        } finally {
            // Closing the buffered output stream flushes its last bytes, so a failure there also
            // leaves an incomplete file and is rethrown the same way.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        // The inflated menu is pruned according to the feature flags before the share action is
        // added.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        // Share is added in code rather than inflated, as an action-bar icon that is always shown.
        if (shareEnabled) {
            final MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        boolean handled = true;
        switch (menuItem.getItemId()) {
            case R.id.set_as_wallpaper: {
                // Goes through the permission check; setAsWallpaper runs only once
                // WRITE_EXTERNAL_STORAGE is granted, possibly later from
                // onRequestPermissionsResult.
                requestStoragePermissionAndSet();
                break;
            }
            case R.id.captions: {
                captionsVisible = !captionsVisible;
                final int currentPhoto = pager.getCurrentItem();
                // The visible page is refreshed with forceUpdate set; the loop below gives every
                // other live fragment the new state without forcing it.
                refreshFragment(currentPhoto, captionsVisible, true);
                int count = pagerAdapter.getCount();
                for (int i = 0; i < count; ++i) {
                    // Entries cleared by destroyItem, or whose fragment has been collected, yield
                    // null and are skipped, so only fragments that still exist are updated.
                    WeakReference<Fragment> wp = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment fragment = (PhotoViewerFragment) (wp != null ? wp.get() : null);
                    if ((i != currentPhoto) && (fragment != null)) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                break;
            }
            case R.id.share: {
                startActivity(createShareIntent(pager.getCurrentItem()));
                break;
            }
            default:
                handled = super.onOptionsItemSelected(menuItem);
                break;
        }
        return handled;
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            // Each context item has item id 0, so onContextItemSelected tells them apart by group:
            // 1 for wallpaper and 3 for share.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        boolean result = false;
        final int position = pager.getCurrentItem();
        if (position != -1) {
            // Groups 1 and 3 act, group 2 is consumed without action, and any other group falls
            // through to the superclass.
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        requestStoragePermissionAndSet();
                    }
                    result = true;
                    break;
                case 2:
                    result = true;
                    break;
                case 3:
                        if (shareEnabled) {
                            final Intent shareIntent = createShareIntent(position);
                            if (shareIntent != null) {
                                startActivity(shareIntent);
                            }
                        }
                        result = true;
                    break;
            }
        }
        if (!result) {
            result = super.onContextItemSelected(item);
        }
        return result;
    }
    @Override
    protected String getActivityType() {
        return "Photo";
    }

    /**
     * Builds an ACTION_SEND intent of type image/jpeg whose EXTRA_STREAM is this app's
     * FileAssetProvider content URI followed by the asset path, so the receiving app reads the
     * photo straight from the assets, then wraps it in a chooser. Returns null when sharing is off
     * or the position has no asset path.
     */
    private Intent createShareIntent(final int position) {
        Intent result = null;
        if (shareEnabled) {
            Intent shareIntent = null;
            if (shareEnabled) {
                shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                final String imageName = getPhotoAssetPath(position);
                if (imageName != "") {
                    shareIntent.putExtra(Intent.EXTRA_STREAM,
                            Uri.parse("content://com.mivorio.dev623845.app692478.provider.FileAssetProvider/" + imageName));
                } else {
                    shareIntent = null;
                }
            }
            if (shareIntent != null) {
                result = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }
        return result;
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.Gallery111092_activity_title);
    }

    @Override
    protected boolean isUnlocked() {
        return adGate.isAllowed(this, "none");
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the two unpinned detail themes chosen by the base class to their pinned counterparts;
     * any other theme is returned unchanged.
     */
    @Override
    public int getThemeResId() {
        int theme = super.getThemeResId();
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    /**
     * On API 9+ or when WallpaperCompat supports set-as, this saves a copy, resolves a MediaStore URI
     * for it, and offers an ATTACH_DATA chooser. With no handler it opens the wallpaper picker or
     * writes the asset straight to WallpaperManager. Older releases always write directly.
     */
    private void setAsWallpaper(final int position) {
        if (wallpaperEnabled) {
            // The set-as path is taken on API 9 and later, or when WallpaperCompat reports set-as
            // support; otherwise the else branch writes the asset directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperCompat.isSetAsSupported()) {
                if (wallpaperEnabled) {
                    final String assetFile = getPhotoAssetPath(position);
                    if (assetFile != "") {
                        // wallpaperEnabled is true at this point, so the copy is always saved
                        // under the "wallpaper" name.
                        Uri savedUri = saveImageToStorage(position, wallpaperEnabled);
                        Uri contentUri = null;

                        // Save file first. Then insert into the database
                        final Intent wallpaperIntent;
                        File file = new File(savedUri.getPath());
                            final String filePath = file.getAbsolutePath();
                            // Looks for an existing MediaStore row whose DATA column equals the
                            // saved file's absolute path; a match with _ID 42 gives the content
                            // URI EXTERNAL_CONTENT_URI/42.
                            Cursor cursor = getContentResolver().query(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    new String[] {
                                            MediaStore.Images.Media._ID },
                                    MediaStore.Images.Media.DATA + "=? ",
                                    new String[] {
                                            filePath }, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int id = cursor.getInt(cursor
                                        .getColumnIndex(MediaStore.MediaColumns._ID));
                                contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(id));
                            } else if (file.exists()) {
                                ContentValues values = new ContentValues();
                                values.put(MediaStore.MediaColumns.DATA, filePath);
                                contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                            }
                            if (cursor != null) {
                                cursor.close();
                            }

                            if (contentUri != null) {
                                // ATTACH_DATA with an image content URI is the set-as action; the
                                // chooser is started with FLAG_ACTIVITY_NEW_TASK.
                                wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                                wallpaperIntent.setDataAndType(contentUri, "image/*");
                                wallpaperIntent.putExtra("mimeType", "image/*");
                                final Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getString(R.string.Gallery111092_activity_title);

                                try {
                                    startActivity(chooser);
                                } catch (ActivityNotFoundException anfex) {
                                    if (WallpaperCompat.canShowWallpaperPicker()) {
                                        WallpaperCompat.showWallpaperPicker(this);
                                    } else {
                                        // No app handles the chooser, so set the wallpaper directly.
                                        try {
                                            if (assetFile != "") {
                                                try {
                                                    // Set before setStream so the
                                                    // ACTION_WALLPAPER_CHANGED broadcast that follows is
                                                    // reported as this activity's success.
                                                    wallpaperPending = true;
                                                    final InputStream in = getResources().getAssets().open(assetFile);
                                                    WallpaperManager.getInstance(this).setStream(in);
                                                    in.close();
                                                    getString(R.string.Gallery111092_activity_title);
                                                } catch (IOException iox) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }
                                        } catch (NullPointerException nex) {
                                            // Not critical, ignored.
                                        }
                                    }
                                }
                            }
                    }
                }
            } else {
                // Releases below API 9 without set-as support skip the saved copy and MediaStore
                // entirely and stream the asset into WallpaperManager.
                final String assetFile = getPhotoAssetPath(position);
                if (assetFile != "") {
                    try {
                        wallpaperPending = true;
                        final InputStream in = getResources().getAssets().open(assetFile);
                        WallpaperManager.getInstance(this).setStream(in);
                        in.close();
                        getString(R.string.Gallery111092_activity_title);
                    } catch (IOException iox) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
        if (savedInstanceState != null) {
            // A saved state without the key falls back to showing captions. This is read before
            // the adapter is created, so the first fragments start with the restored state.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsVisible = captionsDefault;
        }
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Must be paired with the unregisterReceiver call in onDestroy.
        registerReceiver(wallpaperResultReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // 16 dp between pages, converted to pixels for the current screen; at density 2.0 this
        // gives 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                // A missing extra, or a value of -1, leaves the pager on its first page; any other
                // index is shown without a scroll animation.
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                pager.setCurrentItem(position, false);
            }
        }

        final LinearLayout contentAdLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        AdBanner.load(this, contentAdLayout, AdConfig.Position.CONTENT);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before the superclass call so the caption state is already in place when
            // restored fragments are handled.
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(wallpaperResultReceiver);
    }

    /**
     * Being an inner class, it reads and clears the activity's wallpaperPending flag when an
     * ACTION_WALLPAPER_CHANGED broadcast arrives.
     */
    private final class WallpaperResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Only report wallpaper changes that were started from this activity.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that a later wallpaper change made elsewhere shows no toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one viewer fragment per photo and keeps a position-to-fragment map of weak
     * references, refreshed in instantiateItem and cleared in destroyItem. The references are weak
     * so the map does not keep fragments alive after the pager has released them; the captions
     * toggle reads the map to reach live pages.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        public PhotoPagerAdapter(final FragmentManager supportFragmentManager) {
            super(supportFragmentManager);
        }
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        @Override
        public void destroyItem(final ViewGroup container, final int position, final Object object) {
            super.destroyItem(container, position, object);
            // The reference is cleared but the map entry stays, so later lookups for this position
            // get null until instantiateItem replaces it.
            WeakReference<Fragment> wr = fragmentRefs.get(position);
            if (wr != null) {
                wr.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo-file array, read from resources on each
            // call.
            return getResources().getStringArray(R.array.Gallery111092_photo_files).length;
        }

        @Override
        public Fragment getItem(final int position) {
            Fragment result = null;
            final Resources resources = getResources();
            if (resources != null) {
                final String[] files = resources.getStringArray(R.array.Gallery111092_photo_files);
                final String[] titles = resources.getStringArray(R.array.Gallery111092_photo_titles);
                final String[] captions = resources.getStringArray(R.array.Gallery111092_photo_captions);
                // Titles and captions are indexed with the same position as files, so both arrays
                // must be at least as long as the photo-file array.
                if ((files != null) && (titles != null) && (captions != null)) {
                    result = PhotoViewerFragment.newInstance(
                            "Gallery111092/gallery_692478_623845_111092/" + files[position],
                            titles[position],
                            captions[position],
                            captionsVisible,
                            imageCache);
                }
            }
            return result;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            // The previous weak reference for this position is cleared and replaced, so the map
            // always points at the fragment most recently returned for it.
            Object result = super.instantiateItem(container, position);
            if (result != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> wr = fragmentRefs.get(position);
                if (wr != null) {
                    wr.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return result;
        }
    }

    /**
     * When WRITE_EXTERNAL_STORAGE is already granted, the current page is set as wallpaper at
     * once. If the user denied it before, a dialog explains why it is needed and OK requests it
     * again, while Cancel does nothing; otherwise it is requested directly. Both requests use code
     * 2, and onRequestPermissionsResult finishes the job when the permission is granted.
     */
    private void requestStoragePermissionAndSet() {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // Stored in a field so the dialog's click listener can pass the same code to
            // requestPermissions.
            permissionRequestCode = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE;
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                // User has denied this permission request in the past.  EXPLAIN
                // to the user why this permission is necessary and re-request
                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    String message = getString(R.string.file_save_permission_request);
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Gallery111092_Content.this,
                                            new String[] {
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                            permissionRequestCode);
                                    break;

                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Nothing
                                    break;
                            }
                        }};
                    new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                } else {
                    // Permission not yet requested. Request it.
                    ActivityCompat.requestPermissions(this,
                            new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE },
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                }

            } else {
                setAsWallpaper(pager.getCurrentItem());
            }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // Only code 2 is handled here: a grant sets the current page as wallpaper, while a denial
        // or a cancelled request (empty result arrays) does nothing. Other codes go to the
        // superclass.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted
                    setAsWallpaper(pager.getCurrentItem());

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    private int permissionRequestCode;
    /**
     * Request code shared by both permission requests and matched in onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 2;

}
