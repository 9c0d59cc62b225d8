package com.belveren.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belveren.common.api.user.User;
import com.belveren.common.api.user.UserApi;
import com.belveren.common.exception.BeBoundException;
import com.belveren.common.model.BeAppConfig;
import com.belveren.common.util.BeApplicationUtils;
import com.belveren.common.vmap.VMap;
import com.belveren.sdk.application.BeBoundApplicationDelegate;
import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.request.RequestBuilder;
import com.belveren.sdk.subscription.SubscribeIntent;
import com.belveren.sdk.util.Constants.BeBoundServices;
import com.belveren.sdk.util.Constants.Preferences;
import com.belveren.secureprefs.SecurePreferences;

public final class BeBound {
    /**
     * Constructor
     */
    private BeBound() {
    }

    /* ----------------------------------------------------------------------
     *                              PUBLIC
     * ---------------------------------------------------------------------- */
    /**
     * Call to initialize the Be-Bound platform
     * @param application the Android Application instance
     * @param beAppConfig the beApp configuration
     */
    public static void init(Application application, BeAppConfig beAppConfig) {
        // Every other BeBound call reads the delegate singleton, so this must run before any of
        // them; before it, those calls fail on a null instance.
        BeBoundApplicationDelegate.onCreate(application, beAppConfig);
    }

    /**
     * use this to send an request to beBound
     * @return a new RequestBuilder instance
     */
    public static RequestBuilder newRequest() {
        // Each call returns a fresh builder bound to the application and config stored by init, so
        // builders never share state.
        return new RequestBuilder().withApplication(BeBoundApplicationDelegate.getApplicationInstance(),
                                                    BeBoundApplicationDelegate.getBeAppConfigInstance());
    }

    /**
     * use this to send an request to beBound
     * @return a new RequestBuilder instance
     */
    public static RequestBuilder newRequest(Object o) {
        // The object's fields are flattened into a value map and added to the new builder.
        return new RequestBuilder().withApplication(BeBoundApplicationDelegate.getApplicationInstance(),
                                                    BeBoundApplicationDelegate.getBeAppConfigInstance())
                                   .putAll(VMap.toValueMap(o));
    }

    /* ----------------------------------------------------------------------
     *                              BE-BOUND SERVICES
     * ---------------------------------------------------------------------- */
    /**
     * check if beBound services are installed on the device
     * @return true if services found, else false
     */
    public static boolean areBeBoundServicesFound() {
        return BeApplicationUtils.isBeBoundServicesFound(BeBoundApplicationDelegate.getApplicationInstance());
    }

    /* ----------------------------------------------------------------------
     *                              AUTHENTICATION
     * ---------------------------------------------------------------------- */
    /**
     * asks beBound services for a user authentication
     */
    public static void initiateUserAuthentication() throws BeBoundException {
        new SubscribeIntent(BeBoundApplicationDelegate.getApplicationInstance()).send();
    }

    /**
     *
     * @return true if there is an authenticated user, else false
     */
    public static boolean isUserAuthenticated() {
        // Absence of a user and an unauthenticated user both give false.
        User user = getActiveUser();
        return user != null && user.isAuthenticated();
    }

    /**
     * use this to know if current beApp is authenticated
     * @return true if authenticated, otherwise false
     */
    public static boolean isBeAppAuthenticated() {
        return RegistrationManager.isRegistered(BeBoundApplicationDelegate.getApplicationInstance());
    }

    /**
     * return null if no user, else a user.
     * @return null if no user, else a user.
     */
    public static User getActiveUser() {
        return UserApi.getActiveUser(BeBoundApplicationDelegate.getApplicationInstance());
    }

    /* ----------------------------------------------------------------------
     *                              INTERNAL USE
     * ---------------------------------------------------------------------- */
    /**
     *
     * @return the desired package name of the service to use
     */
    public static String getBeBoundServicesPackageName() {
        // The resolved services package is cached in secure preferences, so resolution runs only
        // on the first call; later calls return the stored name even if other services get
        // installed.
        SecurePreferences prefs = SecurePreferences.getDefault(BeBoundApplicationDelegate.getApplicationInstance());
        String corePackageName = prefs.getString(BeBoundServices.PREF_BEBOUND_SERVICES_PACKAGE_NAME, null);
        if (corePackageName == null) {
            corePackageName = BeApplicationUtils.resolveBeBoundServicesPackageName(BeBoundApplicationDelegate.getApplicationInstance());
            // The services UID is saved together with the package name, read from the registration
            // preferences at that moment.
            prefs.edit().putString(BeBoundServices.PREF_BEBOUND_SERVICES_PACKAGE_NAME, corePackageName)
                        .putLong(BeBoundServices.PREF_BEBOUND_SERVICES_LAST_UUID, getBeBoundServicesUID()).apply();
        }
        return corePackageName;
    }

    public static long getBeBoundServicesUID() {
        // Returns -1 until a registration result has carried a core single id.
        return SecurePreferences.get(BeBoundApplicationDelegate.getApplicationInstance(), Preferences.PREFERENCES_NAME).getLong(Preferences.PREF_BEBOUND_SERVICES_SINGLE_ID, -1);
    }

    public static String getBeBoundServicesVersion() {
        try {
            return BeApplicationUtils.getBeBoundServicesVersionName(BeBoundApplicationDelegate.getApplicationInstance(),
                                                                    getBeBoundServicesPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            // A cached package name that is no longer installed lands here, and callers get null
            // instead of a version.
            Log.wtf("Be-Bound err", e);
            return null;
        }
    }
}
