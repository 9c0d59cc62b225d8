/*
 * Handles the install, update and removal events raised by the base receiver, but only for the
 * package that BeBound reports as the services app. Each match is relayed to this app as its own
 * BE_BOUND_SERVICES_* broadcast, which BeBoundServicesStateChangedReceiver subclasses handle. On
 * removal it also unregisters and drops the stored services package name and last UUID before
 * sending the notice.
 */
package com.belveren.sdk.receiver.internal;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belveren.common.receiver.AbstractApplicationChangedReceiver;
import com.belveren.sdk.BeBound;
import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.util.Constants.BeBoundServices;
import com.belveren.secureprefs.SecurePreferences;

/**
 * Broadcast receiver implementation that entails platform notifications for install,
 * uninstall and update of the Be-Bound services application.
 *
 */
public final class ApplicationChangedReceiver extends
        AbstractApplicationChangedReceiver {

    public ApplicationChangedReceiver() {
        super();
    }

    @Override
    protected void onApplicationInstalled(Context context, String packageName) {
        Log.v("Be-Bound", "onApplicationAdded(" + packageName + ")");

        BeBound.getBeBoundServicesPackageName();
        // equals is called on the incoming package name, so a null services package name simply
        // fails the match and nothing is sent.
        if (packageName.equals(BeBound.getBeBoundServicesPackageName())) {
            // setPackage keeps the notice inside this app.
            context.sendBroadcast(new Intent("bebound.intent.action.BE_BOUND_SERVICES_INSTALLED")
                    .setPackage(context.getPackageName()));
        }
    }

    @Override
    protected void onApplicationUnInstalled(Context context, String packageName) {
        Log.v("Be-Bound", "onApplicationUnInstalled(" + packageName + ")");

        if (packageName.equals(BeBound.getBeBoundServicesPackageName())) {
            SecurePreferences preferences = SecurePreferences.getDefault(context);

            // Registration is undone and both stored services keys are removed before the
            // uninstall broadcast goes out, so the app is notified only after its services state
            // has been cleared.
            RegistrationManager.unRegister(context);
            preferences.edit()
                    .remove(BeBoundServices.PREF_BEBOUND_SERVICES_PACKAGE_NAME)
                    .remove(BeBoundServices.PREF_BEBOUND_SERVICES_LAST_UUID)
                    .apply();

            // Notify the application.
            context.sendBroadcast(new Intent("bebound.intent.action.BE_BOUND_SERVICES_UNINSTALLED")
                    .setPackage(context.getPackageName()));
        }
    }

    @Override
    protected void onApplicationUpdated(Context context, String packageName) {
        Log.v("Be-Bound", "onApplicationUpdated(" + packageName + ")");

        if (packageName.equals(BeBound.getBeBoundServicesPackageName())) {
            context.sendBroadcast(new Intent("bebound.intent.action.BE_BOUND_SERVICES_UPDATED")
                    .setPackage(context.getPackageName()));
        }
    }
}
