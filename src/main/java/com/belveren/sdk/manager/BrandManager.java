/*
 * Loads branding images shipped inside the beBound services app rather than this app. An
 * IMAGE_TYPE supplies a resource name, which is resolved as a drawable in the package given by
 * BeBound.getBeBoundServicesPackageName; any miss yields null instead of an exception.
 */
package com.belveren.sdk.manager;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.Log;

import com.belveren.sdk.BeBound;
import com.belveren.sdk.application.BeBoundApplicationDelegate;
import com.belveren.sdk.util.Constants.Id;

public final class BrandManager {
    /* ----------------------------------------------------------------------
     *                              VARIABLES
     * ---------------------------------------------------------------------- */
    public enum IMAGE_TYPE {
        LOGO(Id.BRAND_LOGO);

        /**
         * Drawable resource name looked up in the services package, not a resource of this app.
         */
        private String imageName;

        IMAGE_TYPE(String imageName) {
            this.imageName = imageName;
        }
    }

    public @Nullable static Drawable getBrandImageDrawableId(IMAGE_TYPE type) {
        if (type == null) {
            return null;
        }

        /* Determine currently selected packageName */
        int iconResId = 0;
        try {
            /* The image is looked up in beBound services resources */
            String packageName = BeBound.getBeBoundServicesPackageName();
            // Throws NameNotFoundException when the services package is not installed, handled
            // below by returning null.
            Resources servicesResources = BeBoundApplicationDelegate.getApplicationInstance().getPackageManager().getResourcesForApplication(packageName);
            // getIdentifier returns 0 when no drawable of that name exists, hence the check below.
            iconResId = servicesResources.getIdentifier(type.imageName, "drawable", packageName);
            /* Check positive value (instead of try catch) */
            if (iconResId <= 0) {
                return null;
            }

            /* Get internal / external resources Id */
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 and later take a theme; this app's theme is used to style the services
                // drawable.
                return servicesResources.getDrawable(iconResId, BeBoundApplicationDelegate.getApplicationInstance().getTheme());
            } else {
                //noinspection deprecation
                return servicesResources.getDrawable(iconResId);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.wtf("Be-Bound err", e);
            e.printStackTrace();

            return null;
        }
    }
}
