/*
 * Groups string constants into nested holder classes: stored-value keys, a preferences name and a
 * resource name, each holder with a private constructor so none is instantiated.
 */
package com.belveren.sdk.util;

public final class Constants {

    private Constants() {

    }

    /**
     * Keys for two stored values: the services package name and the last unique id.
     */
    public static final class BeBoundServices {
        public static final String PREF_BEBOUND_SERVICES_PACKAGE_NAME = "corePackageName";
        public static final String PREF_BEBOUND_SERVICES_LAST_UUID = "servicesUniqueId";

        private BeBoundServices() {

        }
    }

    public static final class Id {
        public static final String BRAND_LOGO = "ic_brand_logo";

        private Id() {

        }
    }

    public static final class Preferences {

        /**
         * Name of the preferences store itself, not a key inside it.
         */
        public static final String PREFERENCES_NAME = "registrationPrefs";

        public static final String PREF_REGISTERED_XML_VERSION = "manifestVersionRegistered";
        public static final String PREF_DOWNLOAD_TOKEN = "downloadToken";
        public static final String PREF_DOWNLOAD_URL = "downloadUrl";

        public static final String PREF_SESSION_TOKEN = "sessionToken";
        public static final String PREF_BEBOUND_SERVICES_SINGLE_ID = "coreSingleId";

        private Preferences() {

        }
    }

}
