/*
 * Reads the services' active user from their content query, building a User from the first row's
 * id and authenticated columns.
 */
package com.belveren.common.api.user;

import android.content.Context;
import android.database.Cursor;

import com.belveren.common.util.BeApplicationUtils;

public final class UserApi {
    private UserApi() {
    }

    /**
     * @return the services' active user, or null when they have none
     */
    public static User getActiveUser(Context context) {
        try (Cursor cursor = BeApplicationUtils.queryBeBoundServices(context, "user")) {
            // A null cursor and an empty result both mean no active user; any non-zero
            // authenticated value counts as true.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            return new User(cursor.getString(cursor.getColumnIndexOrThrow("id")),
                            cursor.getInt(cursor.getColumnIndexOrThrow("authenticated")) != 0);
        }
    }
}
