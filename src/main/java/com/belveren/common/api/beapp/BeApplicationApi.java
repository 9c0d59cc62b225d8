package com.belveren.common.api.beapp;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belveren.common.util.BeApplicationUtils;

/**
 * Static reads from the services' beApp query; not instantiable.
 */
public final class BeApplicationApi {
    private BeApplicationApi() {
    }

    /**
     * What the services hold of a registered beApp.
     */
    public static class BeAppInfos {
        private final String sessionTokenHash;

        BeAppInfos(String sessionTokenHash) {
            this.sessionTokenHash = sessionTokenHash;
        }

        public String getSessionTokenHash() {
            return sessionTokenHash;
        }
    }

    /**
     * @return what the services hold of that beApp, or null when they hold nothing
     */
    public static BeAppInfos getBeApplicationInformations(Context context, String packageName) {
        // The package name is URI-encoded so that it stays one path segment of the query.
        // try-with-resources closes the cursor on every path.
        try (Cursor cursor = BeApplicationUtils.queryBeBoundServices(context, "beapp/" + Uri.encode(packageName))) {
            // A null cursor and an empty one both mean nothing is held. Only the first row is
            // read.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            // Throws IllegalArgumentException if the row has no session_token_hash column.
            return new BeAppInfos(cursor.getString(cursor.getColumnIndexOrThrow("session_token_hash")));
        }
    }
}
