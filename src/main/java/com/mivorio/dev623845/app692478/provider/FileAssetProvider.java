/*
 * A content provider that maps a URI's path directly onto an asset path, opens it as a file
 * descriptor, and guesses the MIME type from the last path segment. It serves no queries or
 * writes; those methods return null or 0.
 */
package com.mivorio.dev623845.app692478.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Serves the app's assets read-only: content://<authority>/<asset path>, as the share intents name them.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // Nothing to set up, since assets are opened per request.
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
        try {
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (IOException e) {
            throw new FileNotFoundException("No asset for " + uri);
        }
    }

    @Override
    public String getType(final Uri uri) {
        // Guessed from the file extension; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
    }

    @Override
    public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(final Uri uri, final ContentValues values) {
        return null;
    }

    @Override
    public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
        return 0;
    }
}
