/*
 * STAND-IN for the Be-Bound services app's ContentProvider: what the services hold of the user and
 * of each beApp. Test-scope code, installed by ServicesStandIn.
 */
package com.belveren.services;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.List;

/**
 * content://(package).provider/user: the active user, no row before the user subscribed.
 * content://(package).provider/beapp/(beApp package): that beApp's session token hash, no row when
 * it is not registered.
 */
public class ServicesStandInProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        if (path.size() == 1 && path.get(0).equals("user")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"id", "authenticated"});
            if (ServicesStandIn.userAuthenticated) {
                cursor.addRow(new Object[]{ServicesStandIn.USER_ID, 1});
            }
            return cursor;
        }
        if (path.size() == 2 && path.get(0).equals("beapp")) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"session_token_hash"});
            String hash = ServicesStandIn.tokenHash(path.get(1));
            if (hash != null) {
                cursor.addRow(new Object[]{hash});
            }
            return cursor;
        }
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /* The SDK only reads. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
