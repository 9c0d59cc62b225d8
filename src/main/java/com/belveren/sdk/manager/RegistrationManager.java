package com.belveren.sdk.manager;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.belveren.common.api.beapp.BeApplicationApi;
import com.belveren.common.exception.BeAppManifestInvalidException;
import com.belveren.common.exception.BeBoundException;
import com.belveren.common.model.BeAppConfig;
import com.belveren.common.parser.ManifestInflater;
import com.belveren.common.util.BeApplicationUtils;
import com.belveren.marshall.model.Marshall;
import com.belveren.sdk.BeBound;
import com.belveren.sdk.application.BeBoundApplicationDelegate;
import com.belveren.sdk.event.application.authentication.BeAppAuthEventBus;
import com.belveren.sdk.registration.RegistrationIntent;
import com.belveren.sdk.util.Constants.Preferences;
import com.belveren.secureprefs.SecureEditor;
import com.belveren.secureprefs.SecurePreferences;

/**
 * Stores and checks the beApp registration state kept in the registrationPrefs secure preferences.
 */
public final class RegistrationManager {
    /**
     * private constructor - use only static methods
     */
    private RegistrationManager() {}

    /* ----------------------------------------------------------------------
     *                              MANAGE REGISTRATION
     * ---------------------------------------------------------------------- */
    /**
     * the beApp register itself to beBound services
     * @param beAppConfig beApp config
     * @param context beApp Context
     */
    public static void registerBeApp(BeAppConfig beAppConfig, Context context) throws BeBoundException {
        // Skips sending when already registered; the manifest is parsed first so an invalid
        // manifest throws before any intent is sent.
        if (isRegistered(context)) {
            Log.d("Be-Bound", "beApp already registered()");
            return;
        }

        ManifestInflater manifestInflater = new ManifestInflater();
        manifestInflater.parseBeApplication(beAppConfig.getBeAppManifestResId(), context);
        ((RegistrationIntent) new RegistrationIntent(context)
                .putExtra("bebound.extras.MANIFEST", beAppConfig.getBeAppManifestResId())
                .putExtra("bebound.extras.APP_ID", beAppConfig.getBeAppId())
                .putExtra("bebound.extras.APP_KEY", beAppConfig.getBeAppKey()))
                .send();
    }


    /**
     * allow to know if the current beApp is registered
     * @param context beApp context
     * @return true if the beApp is registered, else false
     */
    public static boolean isRegistered(Context context) {
        // Registration counts only while the stored manifest version equals the current
        // manifest's; otherwise this returns false and the app registers again.
        try {
            SecurePreferences prefs = SecurePreferences.get(context, Preferences.PREFERENCES_NAME);

            /* Check if the Manifest is up-to-date */
            long registeredManifestVersion = prefs.getLong(Preferences.PREF_REGISTERED_XML_VERSION, -1);
            // A missing stored version reads as -1, which forces re-registration unless the parsed
            // version is also -1.
            if (registeredManifestVersion != new ManifestInflater().parseBeApplication(BeBoundApplicationDelegate
                                                                                                                               .getBeAppConfigInstance()
                                                                                                                               .getBeAppManifestResId(), context)
                                                                                                 .getVersion()) {
                return false;
            }

            /* Retrieve SessionToken */
            String serializedSessionToken = prefs.getString(Preferences.PREF_SESSION_TOKEN, null);

            /* beBound Services prior to v3 */
            if (BeApplicationUtils.getBeBoundServicesVersion(BeBoundApplicationDelegate.getApplicationInstance(), BeBound.getBeBoundServicesPackageName()) < 3) {
                // Services below version 3 need all three stored values: session token, download
                // token and download URL.
                return (serializedSessionToken != null
                        && prefs.getString(Preferences.PREF_DOWNLOAD_TOKEN, null) != null
                        && prefs.getString(Preferences.PREF_DOWNLOAD_URL, null) != null);
            }

            /* beBound Services 3.0 and after */
            if (serializedSessionToken == null) {
                return false;
            }

            /* Compare local token hash with beBound services */
            BeApplicationApi.BeAppInfos beAppInfos = BeApplicationApi.getBeApplicationInformations(context, context.getPackageName());
            // From services version 3 on, the local token must also hash to the value the services
            // hold for this package; a null lookup means not registered.
            if ((beAppInfos != null)
                && BeApplicationUtils.generateTokenHash(serializedSessionToken).equals(beAppInfos.getSessionTokenHash())) {
                return true;
            } else {
                return false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Missing services package or invalid manifest both report not registered instead of
            // throwing.
            Log.wtf("Be-Bound err", e);
            return false;
        } catch (BeAppManifestInvalidException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * This method allow to get the session token
     * @param context context of the current beApp
     * @return the sessionToken
     */
    public static String getSessionToken(Context context) {
        // Null until a registration result has been stored.
        return SecurePreferences.get(context, Preferences.PREFERENCES_NAME).getString(Preferences.PREF_SESSION_TOKEN, null);
    }

    /**
     * This method allow to get the download token
     * @param context context of the current beApp
     * @return the serializedDownloadToken
     */
    public static String getDownloadToken(Context context) {
        return SecurePreferences.get(context, Preferences.PREFERENCES_NAME).getString(Preferences.PREF_DOWNLOAD_TOKEN, null);
    }

    /**
     * This method allow to get the web service corresponding to download
     * @param context context of the current beApp
     * @return the download uri
     */
    public static String getDownloadUrl(Context context) {
        return SecurePreferences.get(context, Preferences.PREFERENCES_NAME).getString(Preferences.PREF_DOWNLOAD_URL, null);
    }

    /**
     * this method is called locally to store the registration
     * @param context context of the current beApp
     * @param sessionToken SessionToken of the current device
     * @param downloadToken DownloadToken of the current application
     * @param downloadURL Web service API corresponding to download
     */
    private static void register(Context context, String sessionToken, String downloadToken, String downloadURL) {
        // Manifest version and tokens go into one edit, so a later isRegistered check sees them
        // together.
        SecureEditor editor = SecurePreferences.get(context, Preferences.PREFERENCES_NAME).edit();

        try {
            // If the manifest cannot be parsed, the version is left unchanged but the tokens are
            // still written.
            editor.putLong(Preferences.PREF_REGISTERED_XML_VERSION, new ManifestInflater().parseBeApplication(BeBoundApplicationDelegate.getBeAppConfigInstance().getBeAppManifestResId(),
                                                                                                                   context)
                                                                                               .getVersion());
        } catch (BeAppManifestInvalidException e) {
            e.printStackTrace();
        }
        editor.putString(Preferences.PREF_SESSION_TOKEN, sessionToken)
              .putString(Preferences.PREF_DOWNLOAD_TOKEN, downloadToken)
              .putString(Preferences.PREF_DOWNLOAD_URL, downloadURL)
              .apply();
    }

    /**
     * this method is called after the registration request
     * @param context context of the current beApp
     * @param result the result of the request
     */
    public static void onRegistrationResultReceived(Context context, Marshall result) {
        /* Store the tokens when the result contains them */
        if (result.containsKey("bebound.extras.SESSION_TOKEN") && result.containsKey("bebound.extras.DOWNLOAD_TOKEN")) {
            // Tokens are stored only when both session and download tokens are present; the URL
            // may be missing and is then stored as null.
            register(context,
                     result.getString("bebound.extras.SESSION_TOKEN"),
                     result.getString("bebound.extras.DOWNLOAD_TOKEN"),
                     result.getString("bebound.extras.DOWNLOAD_URL"));
        }
        // Authenticated is posted even when no tokens were stored, which makes queued requests be
        // sent.
        BeAppAuthEventBus.getInstance().postBeAppAuthenticated(context);

        // The core single id is stored apart from the tokens and is read later as the services
        // UID.
        if (result.containsKey("bebound.extras.CORE_SINGLE_ID")) {
            SecurePreferences.get(context, Preferences.PREFERENCES_NAME).edit()
                             .putLong(Preferences.PREF_BEBOUND_SERVICES_SINGLE_ID, result.getLong("bebound.extras.CORE_SINGLE_ID", -1))
                             .apply();
        }
    }

    /**
     * This method Unregister the app and notify local services for unregistration.
     *
     * @param context context of the current beApp
     */
    public static void unRegister(Context context) {
        // The manifest version and core single id are kept; with the session token gone,
        // isRegistered returns false.
        SecurePreferences.get(context, Preferences.PREFERENCES_NAME).edit()
                         .remove(Preferences.PREF_SESSION_TOKEN)
                         .remove(Preferences.PREF_DOWNLOAD_TOKEN)
                         .remove(Preferences.PREF_DOWNLOAD_URL)
                         .apply();
        BeAppAuthEventBus.getInstance().postSessionExpired(context);
    }
}
