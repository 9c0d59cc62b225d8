package com.belveren.sdk.application;

import android.app.Application;
import android.util.Log;

import com.belveren.common.exception.BeBoundException;
import com.belveren.common.model.BeAppConfig;
import com.belveren.sdk.BeBound;
import com.belveren.sdk.manager.RegistrationManager;

/**
 * The BeBound application class : main Application
 */
public final class BeBoundApplicationDelegate {
    /**
     * Holds the single delegate; it stays null until onCreate runs.
     */
    private static BeBoundApplicationDelegate instance;

    private Application       applicationInstance;
    private BeAppConfig       beAppConfigInstance;

    /* ----------------------------------------------------------------------
     *                          INSTANCE GETTER
     * ---------------------------------------------------------------------- */
    /**
     * Allow to get the Singleton / Application instance
     * @return the Application instance
     */
    public static BeBoundApplicationDelegate getBeBoundApplication() {
        return instance;
    }

    /**
     * Called when the appli is started, a new Singleton instance is created.
     * If beBound services are present, a service registration is performed.
     * @param application the beApp application instance
     * @param beAppConfig the beApp config instance
     */
    public static void onCreate(Application application, BeAppConfig beAppConfig) {
        /* Create new Singleton instance */
        instance = new BeBoundApplicationDelegate();
        // Both fields are set before registration below, because registration reads them back
        // through the static getters.
        instance.applicationInstance = application;
        instance.beAppConfigInstance = beAppConfig;
        /* Ask services registration */
        try {
            // Registration is tried only when services are present; a failure is logged and init
            // still completes.
            if (BeBound.areBeBoundServicesFound()) {
                RegistrationManager.registerBeApp(instance.beAppConfigInstance, instance.applicationInstance);
            }
        } catch (BeBoundException e) {
            Log.wtf("Be-Bound err", e);
        }
    }

    /**
     * @return the beBound Application Singleton application instance
     */
    public static Application getApplicationInstance() {
        // Throws a NullPointerException if called before onCreate.
        return instance.applicationInstance;
    }

    /**
     * @return the beBound Application Singleton beApp config application
     */
    public static BeAppConfig getBeAppConfigInstance() {
        return instance.beAppConfigInstance;
    }
}
