/*
 * Receives the package added, replaced and removed broadcasts and calls the matching subclass hook
 * with the package name, which it reads from the scheme-specific part of the intent's data URI. A
 * missing EXTRA_REPLACING counts as false.
 */
package com.belveren.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Turns the package broadcasts into installed, updated and uninstalled calls; the added and
 * removed broadcasts that are part of an update are left to the replaced one.
 */
public abstract class AbstractApplicationChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // With no action or no data URI there is no package name to report, so the broadcast is
        // dropped. Any other action falls through the switch without a call.
        if (intent.getAction() == null || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        switch (intent.getAction()) {
            case Intent.ACTION_PACKAGE_ADDED:
                if (!replacing) {
                    onApplicationInstalled(context, packageName);
                }
                break;
            case Intent.ACTION_PACKAGE_REPLACED:
                // The replacing flag is not checked here, because this broadcast alone stands for
                // the update.
                onApplicationUpdated(context, packageName);
                break;
            case Intent.ACTION_PACKAGE_REMOVED:
                if (!replacing) {
                    onApplicationUnInstalled(context, packageName);
                }
                break;
        }
    }

    protected abstract void onApplicationInstalled(Context context, String packageName);

    protected abstract void onApplicationUpdated(Context context, String packageName);

    protected abstract void onApplicationUnInstalled(Context context, String packageName);
}
