/*
 * Shows the app's bundled photos as a RecyclerView grid of square thumbnails. Tapping one opens a
 * separate content activity at that position, and a long press offers wallpaper and share actions.
 * The wallpaper action first stores the position and a request code, then checks write-storage
 * permission, possibly through the permission callback. After that, applyWallpaper either streams
 * the asset straight into WallpaperManager or copies it to public storage, registers it in
 * MediaStore and opens an ATTACH_DATA chooser. The wallpaperPending flag is shared with a
 * broadcast receiver, which is registered in onCreate and unregistered in onDestroy.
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
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Index activity for the gallery application.  Displays all of the images in a grid.
 */
public class Gallery111092 extends MivorioActivity  {

    /**
     * -1 means the index has not been looked up yet; onCreate fills it from ResourceLookup only
     * while it still holds -1.
     */
    int cachedIndex = -1;
    
    /**
     * Static, so every instance of this activity shares one helper; isUnlocked asks it with the
     * key "none".
     */
    private static LicenseHelper licenseHelper = new LicenseHelper();
    private int lastSelected = -1;
       
    /**
     * Evaluated once when the activity object is built; it gates the context-menu listener, the
     * wallpaper menu entry and all of applyWallpaper.
     */
    private boolean wallpaperEnabled = !AppLinkHelper.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Set true just before a direct setStream call and cleared on IOException or by the receiver,
     * so a success toast shows only for a wallpaper change that follows a direct set.
     */
    private boolean wallpaperPending = false;
    
	private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();

	/**
	 * Both stay zero until onCreate derives them from the display; view holders read thumbnailSize
	 * when they are created.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a GridLayoutManager with padding decoration; 0 or any other value selects a
	 * vertical LinearLayoutManager.
	 */
	private int layoutType = 1; 
	
	protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    
	/**
	 * Inner non-static class, so it reads and clears the enclosing activity's wallpaperPending
	 * flag on each ACTION_WALLPAPER_CHANGED broadcast.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	};


    /**
     * Returns null when the asset path is empty or no destination could be built. The URI is set
     * before the copy and IOException is caught here, so a failed copy still returns a URI; its
     * file is deleted and the failure shown. Callers should check the file itself.
     */
    private Uri exportPhotoToStorage(int position, boolean asWallpaper) {
        String assetPath =getPhotoAssetPath(position);
        Uri destUri = null;
        File destinationFile = null;
        if (assetPath != "") {
            Uri fileUri = Uri.parse(assetPath);
            if (fileUri != null) {
                String name = fileUri.getLastPathSegment();
                // The extension keeps its dot: "photo.jpg" yields ".jpg", and a wallpaper export
                // then becomes "wallpaper" + ".jpg".
                String extension = name.substring(name.lastIndexOf("."));
                if (asWallpaper) {
                    if (name == null || "".equals(name)) {
                        name = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = name.substring(name.lastIndexOf("."));
                        name = "wallpaper";
                    }
                } else {
                    if (name == null || "".equals(name)) {
                        name = "image";
                        extension = ".jpg";
                    } 
                }

                File exportDir;
                // From API 8 the public Pictures directory is used; older releases build the same
                // kind of path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    exportDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator +  "Wolf Wallpapers");
                } else {
                    exportDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Wolf Wallpapers");
                }
                if (!exportDir.exists()) {
                    // Creates any missing parent directories so the copy below has a folder to
                    // write into.
                    exportDir.mkdirs();
                }
                String exportPath = exportDir.getAbsolutePath();
                if (exportPath != null) {
                    exportPath = buildUniqueFileUri(exportPath, name, extension);
                }
                if (exportPath != null) {
                    destUri = Uri.parse(exportPath);
                    if (destUri != null) {
                        destinationFile = new File(destUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd needs an asset stored uncompressed in the package; otherwise it
                        // throws an IOException, which the catch below handles.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyDescriptorToFile(afd, destinationFile);

                        // Asks the media scanner to index the new file so gallery apps and
                        // MediaStore queries can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A partial copy is removed, so the caller finds no file and offers nothing.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                
            }
        }
        return destUri;
    }

    /**
     * Reads the full-size file list on every call; position must lie within that array. The
     * thumbnail grid uses a different array at the same index.
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        String[] fileNames = getResources().getStringArray(R.array.Gallery111092_photo_files);
        if (fileNames[position] != "") {
            assetPath = "Gallery111092/gallery_692478_623845_111092/" + fileNames[position];
        }
        return assetPath;
    }

    private static String buildUniqueFileUri(String exportPath, String name, String extension) {
        int count = 0;
        String file = name + extension;
        File tryFile = new File(exportPath, file);
        while(tryFile.exists()) {
            count++;
            file = name + count + extension;
            tryFile = new File(exportPath, file);
        }

        return "file://" + exportPath + File.separator + file;
    }

    /**
     * Streams the asset into the file in 8 KiB chunks. Any IOException is logged and rethrown, so
     * exportPhotoToStorage's catch can delete the partial file.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor afd, File file) throws IOException {
        BufferedInputStream bufferedInputStream = null;
        BufferedOutputStream bufferedOutputStream = null;
        try {
            int size;
            byte[] buffer = new byte[8192];

            // Open the input stream
            bufferedInputStream = new BufferedInputStream(afd.createInputStream());

            // Open the output stream
            bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));

            // Copy the bytes to the output file
            while ((size = bufferedInputStream.read(buffer)) != -1) {
                // Writes only the bytes just read, since the last read usually fills the buffer
                // only partly.
                bufferedOutputStream.write(buffer, 0, size);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;

        } finally {
            try {
                // Closing the buffered output stream also flushes its final chunk to the file.
                if (bufferedInputStream != null) {
                    bufferedInputStream.close();
                }
                if (bufferedOutputStream != null) {
                    bufferedOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

	/**
	 * Does nothing when wallpaper is disabled. Before Gingerbread without set-as support it sets
	 * the wallpaper directly; otherwise it goes through an export and a "set as" chooser.
	 */
	private void applyWallpaper (int position) {
        String assetPath;
        Uri mediaContentUri = null;
        if (!wallpaperEnabled) {
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperCompat.isSetAsSupported()) {
            assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so the change broadcast that follows triggers the
                    // success toast in WallpaperSetReceiver.
                    wallpaperPending = true;
                    InputStream is = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(is);
                    is.close();
                    getString(R.string.Gallery111092_activity_title);
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else if (wallpaperEnabled) {
            assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true on this branch, so the export is named "wallpaper" plus
                // the asset's extension.
                Uri uri = exportPhotoToStorage(position, wallpaperEnabled);

                File mediaFile = new File(uri.getPath());
                String mediaFilePath = mediaFile.getAbsolutePath();

                // Looks up an existing MediaStore row whose DATA column equals the exported file's
                // absolute path, so a file already registered is reused rather than inserted
                // twice.
                Cursor queryCursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[] { MediaStore.Images.ImageColumns._ID },
                        MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] {mediaFilePath}, null);

                if (queryCursor != null && queryCursor.moveToFirst()) {
                    int id = queryCursor.getInt(queryCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                    mediaContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                } else if (mediaFile.exists()) {
                    // With no matching row yet, a new one is inserted, but only when the exported
                    // file is actually on disk.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, mediaFilePath);
                    mediaContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                }
                if (queryCursor != null) {
                    queryCursor.close();
                }

                if (mediaContentUri != null) {
                    // ATTACH_DATA with an image type lists apps able to "set as" the picture; the
                    // chooser runs with NEW_TASK.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaContentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getString(R.string.Gallery111092_activity_title);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // With no handler for the chooser, it first tries the system wallpaper
                        // picker, then falls back to streaming the asset directly as on old
                        // releases.
                        if (WallpaperCompat.canShowWallpaperPicker()) {
                            WallpaperCompat.showWallpaperPicker(this);
                        } else {
                            // Fall back to setting the wallpaper directly
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                        getString(R.string.Gallery111092_activity_title);
                                    } catch (IOException e3) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public final String[] getActivityClassNames() {
        // Supplies the activity class list from a string-array resource for the base activity.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final boolean useDefaultTitle() {
        return false;
    }

    @Override
    protected final String getScreenTitle() {
        return "Photo Index";
    }
    
    @Override
    protected final String getActivityTitle() {
    	return getString(R.string.Gallery111092_activity_title);
    }

    @Override
    protected final boolean isUnlocked() {
    	// Unlock status comes from the shared static LicenseHelper.
    	return licenseHelper.isAllowed(this, "none");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.photo_index_main);
    }
    
    @Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
        // The item id carries the adapter position set in onCreateContextMenu, and the group id
        // selects the action. An id of -1 skips both and goes to the superclass.
        boolean handled = false;
        Intent intent = null;
        
        int selectedIndex = item.getItemId();
        if (selectedIndex != -1) {
	        switch (item.getGroupId()) {
	            case MENU_WALLPAPER:
	                if (wallpaperEnabled) {
                        // Code 2 matches the case in onRequestPermissionsResult, and
                        // pendingPosition lets that callback resume the same photo after the user
                        // answers.
                        permissionRequestCode = 2;
                        pendingPosition = selectedIndex;
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// Should we show an explanation?
							if (ActivityCompat.shouldShowRequestPermissionRationale(this,
									Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								// Show an explanation to the user; the permission is requested
								// again once the user confirms the dialog.
								String fileSavePermissionRequest = getString(R.string.file_save_permission_request);
								// One listener serves both dialog buttons; only the positive
								// button requests the permission, so Cancel ends the flow.
								DialogInterface.OnClickListener okDialogClickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										switch (which){
											case DialogInterface.BUTTON_POSITIVE:
												ActivityCompat.requestPermissions(Gallery111092.this,
														new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
														permissionRequestCode);
												break;
										}
									}
								};
								new AlertDialog.Builder(this).setMessage(fileSavePermissionRequest)
										.setPositiveButton(android.R.string.ok, okDialogClickListener)
										.setNegativeButton(android.R.string.cancel, okDialogClickListener)
										.create().show();
							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
										permissionRequestCode);
							}
						} else {
							// Permission is already held, so the wallpaper is applied at once.
							applyWallpaper(pendingPosition);
						}
	                }
	                handled = true;
	                break;

	            case 2:
	                // no context menu entries use this group
	                handled = true;
	                break;
	
	            case MENU_SHARE:
	                if (shareEnabled) {
	                    if (shareEnabled) {
	                        // Shares the full-size asset through a content URI made of the app's
	                        // FileAssetProvider authority followed by the asset path. An empty
	                        // path sends nothing.
	                        intent = new Intent(Intent.ACTION_SEND);
	                        intent.setType("image/jpeg");
	                        String assetPath = getPhotoAssetPath(selectedIndex);
	    	                if (assetPath != "") {
	    	                	intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623845.app692478.provider.FileAssetProvider/" + assetPath));
	    	                    intent = Intent.createChooser(intent, getString(R.string.share_using));
	                        } else {
	                            intent = null;
	                        }
	                    }
	                    if (intent != null) {
	                        startActivity(intent);
	                    }
	                }
	                handled = true;
	                break;
	                
	            default:
	                handled = super.onContextItemSelected(item);
	        }
        } else {
            handled = super.onContextItemSelected(item);
        }
        
        return handled;
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		
		// Paired with unregisterReceiver in onDestroy so the receiver lives exactly as long as the
		// activity.
		registerReceiver(wallpaperChangedReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        
		if (cachedIndex == -1) {
			cachedIndex = ResourceLookup.getIndex(this);
		}
		setupViews();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
	    if (recyclerView != null) {
		    
		    WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
	        Display display = wm.getDefaultDisplay();
	        
	        // Starts from a third of the shorter side, rounds the column count up, then spreads
	        // the width evenly. Example: 1000×1800 gives min(333,600)=333; 1000/333=3, but 3 <
	        // 3.003, so 4 columns; thumbnail=1000/4=250.
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        columnCount = display.getWidth() / thumbnailSize;
	        if (columnCount < (double)display.getWidth() / thumbnailSize) {
	        	columnCount++;
	        }
	        thumbnailSize = display.getWidth() / columnCount;
	        
	        recyclerView.setHasFixedSize(true);
	        switch (layoutType) {
	        case 0:
		        layoutManager = new LinearLayoutManager(this);
		        break;
	        case 1:
		        layoutManager = new GridLayoutManager(this, columnCount);
		        break;
	        default:
		        layoutManager = new LinearLayoutManager(this);
		        break;
	        }
	        recyclerView.setLayoutManager(layoutManager);
	 
	        //create an adapter and supply the data to be displayed
	        adapter = new PhotoAdapter(this);
        	if (layoutType == 1) {
        		// Spacing between cells is added only in grid mode.
        		recyclerView.addItemDecoration(new PaddingItemDecoration(this));
        	}
	        
	        //assign the adapter to the recycler
	        recyclerView.setAdapter(adapter);
	    }
		
		 // Loads a banner ad into the contentAdLayout container of the inflated layout.
		 AdBanner.load(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}
   
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister for broadcast
		unregisterReceiver(wallpaperChangedReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}

	/**
	 * Both fields are written by onContextItemSelected before a permission request and read back
	 * when the result arrives.
	 */
	int permissionRequestCode;
	private int pendingPosition;
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			// A denial or an empty result leaves the pending position unused and does nothing.
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted
					applyWallpaper(pendingPosition);
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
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

	/**
	 * Binds one thumbnail per entry of the index-file array, loading images through the shared
	 * ImageCache.
	 */
	public final class PhotoAdapter extends RecyclerView.Adapter {
	  private final LayoutInflater inflater;
	  private Context context;
      private ImageCache imageLoader = null;

	    /**
	     * Initialised from the enclosing activity's resources when the adapter is constructed, so
	     * its length fixes getItemCount.
	     */
	    String[] fileNames = getResources().getStringArray(R.array.Gallery111092_photo_index_files);

		public PhotoAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageLoader = ImageCache.getInstance(context);
		}

		/**
		 * Clicks open the content screen. The context menu is attached only when at least one of
		 * wallpaper or share is enabled.
		 */
		public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			public PhotoViewHolder(View itemView) {
				super(itemView);
				itemView.setOnClickListener(this);
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Forces a square thumbnailSize × thumbnailSize cell, using the value computed
					// in onCreate before the adapter was created.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			ImageView thumbnail = null;
			@Override
			public void onClick(View view) {
				int selectedIndex=getAdapterPosition();
				try {
					// The content activity is resolved by name at run time; if that class is
					// absent, ClassNotFoundException is swallowed and the tap does nothing.
					Class cls = Class.forName("com.mivorio.dev623845.app692478.Gallery111092_Content");
					Intent intent = new Intent(Gallery111092.this, cls);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// The content activity gets the tapped position under the "index_position"
					// extra; CLEAR_TOP reuses an existing instance in the task.
					intent.putExtra("index_position", selectedIndex);
					ContentLauncher.start(Gallery111092.this, intent);
				} catch (ClassNotFoundException e) {
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
				// Position of currently selected item is passed as the itemId
				int selectedIndex=getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(MENU_WALLPAPER, selectedIndex, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(MENU_SHARE, selectedIndex, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View itemView = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(itemView);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder newHolder = (PhotoViewHolder) holder;

			if (newHolder != null && newHolder.thumbnail != null) {
				String imagePath = "Gallery111092/gallery_692478_623845_111092/" + fileNames[position];
				ImageLoadTask thumbnailTask = new ImageLoadTask(newHolder.thumbnail, imagePath);
				// The tag records which asset path this view is waiting for. A drawable returned
				// straight from the cache is shown at once and the tag is cleared.
				newHolder.thumbnail.setTag(imagePath);
				BitmapDrawable cachedImage = imageLoader.loadDrawable(imagePath, thumbnailTask);
				if (cachedImage != null) {
					newHolder.thumbnail.setImageDrawable(cachedImage);
					newHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
	    public final int getItemCount() {
		  // The count comes from the index-file array, while share and wallpaper index into the
		  // full-size array with the same position.
		  return fileNames.length;
	    }

	  }

	/**
	 * Group ids for the context menu; value 2 is not added to any menu, which is why its switch
	 * case only marks the item handled.
	 */
	private static final int MENU_WALLPAPER = 1;
	private static final int MENU_SHARE = 3;
}
