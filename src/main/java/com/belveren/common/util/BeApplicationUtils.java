package com.belveren.common.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * Finds the Be-Bound services app on the device and reads what it offers.
 */
public final class BeApplicationUtils {
    private BeApplicationUtils() {
    }

    /**
     * Asks the package manager on every call; nothing is cached.
     */
    public static boolean isBeBoundServicesFound(Context context) {
        return resolveBeBoundServicesPackageName(context) != null;
    }

    /**
     * @return the package whose receiver takes the register action, or null when none does
     */
    public static String resolveBeBoundServicesPackageName(Context context) {
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(
                new Intent("bebound.intent.action.internal.REGISTER_BE_APP"), 0);
        // When several packages answer, the first in the package manager's order is taken.
        return receivers.isEmpty() ? null : receivers.get(0).activityInfo.packageName;
    }

    public static String getBeBoundServicesVersionName(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when that package is not installed.
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getBeBoundServicesVersion(Context context, String packageName)
            throws PackageManager.NameNotFoundException {
        // versionCode is deprecated in favour of the long version code; the int is kept.
        return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
    }

    /**
     * @return the SHA-256 digest of the token, in hexadecimal
     */
    public static String generateTokenHash(String token) {
        try {
            StringBuilder hash = new StringBuilder();
            // UTF-8 makes the hash independent of the platform charset. SHA-256 gives 32 bytes, so
            // the result is 64 characters.
            for (byte b : MessageDigest.getInstance("SHA-256").digest(token.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps the leading zero and prints a byte unsigned: 0x0a gives "0a", -1
                // gives "ff".
                hash.append(String.format("%02x", b));
            }
            return hash.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must offer SHA-256, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Asks the services' ContentProvider, at authority "(services package).provider".
     * @return the rows of that path, or null when there are no services
     */
    public static Cursor queryBeBoundServices(Context context, String path) {
        // Resolved anew on each query, so it follows the currently installed services.
        String packageName = resolveBeBoundServicesPackageName(context);
        if (packageName == null) {
            return null;
        }
        return context.getContentResolver().query(Uri.parse("content://" + packageName + ".provider/" + path),
                                                  null, null, null, null);
    }
}
