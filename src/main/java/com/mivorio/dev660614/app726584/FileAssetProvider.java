/*
 * Serves the app's bundled assets to other apps through content URIs whose path, minus its leading
 * slash, is an asset path, as in the share URIs the gallery screen builds. onCreate caches the
 * AssetManager, which the open and query methods then read through. The open methods return an
 * asset file descriptor. query opens the same asset only to learn its length and returns one row
 * of name, optional size, type and data. Every URI is reported as image/jpeg, and update, delete
 * and insert change nothing.
 */
package com.mivorio.dev660614.app726584;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Cached in onCreate, which the system runs before any other call on the provider.
     */
    private AssetManager assets;

    @Override
    public boolean onCreate() {
        assets = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode)
            throws FileNotFoundException {
        String assetPath = uri.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // openFd throws an IOException for assets stored compressed in the package; any such
            // failure reaches the caller as FileNotFoundException with the localized message.
            return assets.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    /**
     * Formats the unable-to-open string with the URI as its argument, through the application
     * singleton rather than this provider's own context.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        // Reported for every URI, whatever the asset actually contains.
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        String assetPath = uri.getPath().substring(1);
        AssetFileDescriptor afd = null;
        // Stays 0 when the asset cannot be opened or is empty; either way the size column is left
        // out below.
        long length = 0;
        if (assetPath != null) {
            try {
                afd = assets.openFd(assetPath);
                if (afd != null) {
                    length = afd.getLength();
                    // The descriptor is needed only for its length, so it is closed at once.
                    afd.close();
                }
            } catch (IOException e) {
            }
        }

        // The size column is only reported when the asset length is known
        String[] queryCols;
        if(length == 0) {
            queryCols = new String[]{
                    "_display_name",
                    "mime_type",
                    "_data"
            };
        } else {
            queryCols = new String[]{
                    "_display_name",
                    "_size",
                    "mime_type",
                    "_data"
            };
        }

        MatrixCursor cursor = new MatrixCursor(queryCols);
        if(length == 0) {
            // Both _display_name and _data hold the URI's last path segment, for example a.jpg,
            // not a filesystem path.
            cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    /**
     * Same lookup as openAssetFile; the requested MIME type and options are not consulted.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String mimeType, Bundle opts)
        throws FileNotFoundException {
        String assetPath = url.getPath().substring(1);
        if (assetPath == null) {
            throw new FileNotFoundException(buildErrorMessage(url));
        }
        try {
            return assets.openFd(assetPath);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(url));
        }
    }
}
