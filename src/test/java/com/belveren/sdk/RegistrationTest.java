/*
 * Robolectric tests of how the beApp registers with the Be-Bound services. They cover init with
 * nothing installed, init with an invalid manifest, a successful registration with its tokens and
 * services details, re-registration after the session expires, and package broadcasts for the
 * services package becoming installed, updated and uninstalled callbacks. authListener records
 * BeAppAuthEventBus events in authEvents, and each test that registers it also unregisters it at
 * the end.
 */
package com.belveren.sdk;

import static com.belveren.sdk.TestBeApp.app;
import static com.belveren.sdk.TestBeApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.belveren.common.model.BeAppConfig;
import com.belveren.common.util.BeApplicationUtils;
import com.belveren.sdk.event.application.authentication.BeAppAuthEventBus;
import com.belveren.sdk.listener.BeAppAuthenticatedListener;
import com.belveren.sdk.manager.RegistrationManager;
import com.belveren.sdk.receiver.BeBoundServicesStateChangedReceiver;
import com.belveren.sdk.receiver.internal.ApplicationChangedReceiver;
import com.belveren.services.ServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final List<String> authEvents = new CopyOnWriteArrayList<>();

    private final BeAppAuthenticatedListener authListener = new BeAppAuthenticatedListener() {
        @Override
        public void onBeAppAuthenticated() {
            authEvents.add("authenticated");
        }

        @Override
        public void onSessionExpired() {
            authEvents.add("expired");
        }
    };

    @Test
    public void initCompletesWithoutServices() {
        TestBeApp.init();

        // With nothing installed, init completes without throwing and reports neither services nor
        // an authenticated beApp.
        assertFalse(BeBound.areBeBoundServicesFound());
        assertFalse(BeBound.isBeAppAuthenticated());
    }

    @Test
    public void invalidManifestRegistersNothing() throws Exception {
        ServicesStandIn.install(app());
        // The config names R.xml.invalid_manifest, and the assertions below require that such a
        // manifest stops registration before the services count it.
        BeBound.init(app(), new BeAppConfig(7, "test-key", R.xml.invalid_manifest));
        // Idles the main looper so anything init posted is handled before the count is read;
        // otherwise zero registrations could just mean not yet processed.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(0, ServicesStandIn.registrations());
        assertFalse(BeBound.isBeAppAuthenticated());
    }

    @Test
    public void initRegistersWithTheServices() throws Exception {
        BeAppAuthEventBus.getInstance().register(authListener);
        TestBeApp.initRegistered();

        // The listener was registered before initRegistered, so the single authenticated event of
        // the first registration is caught.
        assertEquals(List.of("authenticated"), authEvents);
        assertEquals(1, ServicesStandIn.registrations());
        String sessionToken = RegistrationManager.getSessionToken(app());
        assertNotNull(RegistrationManager.getDownloadToken(app()));
        // The session token is not compared directly: its SHA-256 hex hash must equal
        // ServicesStandIn.tokenHash for this package name.
        assertEquals(ServicesStandIn.tokenHash(app().getPackageName()), BeApplicationUtils.generateTokenHash(sessionToken));
        assertEquals(ServicesStandIn.PACKAGE_NAME, BeBound.getBeBoundServicesPackageName());
        assertEquals(ServicesStandIn.CORE_SINGLE_ID, BeBound.getBeBoundServicesUID());
        assertEquals(ServicesStandIn.VERSION_NAME, BeBound.getBeBoundServicesVersion());
        BeAppAuthEventBus.getInstance().unregister(authListener);
    }

    @Test
    public void expiredSessionRegistersAgain() throws Exception {
        TestBeApp.initRegistered();
        // Registering after initRegistered keeps the first registration's event out of the list,
        // so only the expiry and the re-registration appear.
        BeAppAuthEventBus.getInstance().register(authListener);

        ServicesStandIn.expireSession(app());
        await(() -> authEvents.size() == 2);

        // The expiry comes first and leads to a second registration, as the count of 2 confirms.
        assertEquals(List.of("expired", "authenticated"), authEvents);
        assertEquals(2, ServicesStandIn.registrations());
        assertTrue(BeBound.isBeAppAuthenticated());
        BeAppAuthEventBus.getInstance().unregister(authListener);
    }

    @Test
    public void servicesPackageChangesReachTheBeApp() throws Exception {
        TestBeApp.initRegistered();
        BeAppAuthEventBus.getInstance().register(authListener);
        List<String> events = new CopyOnWriteArrayList<>();
        TestBeApp.register(new BeBoundServicesStateChangedReceiver() {
            @Override
            public void onBeBoundServicesInstalled(Context context) {
                events.add("installed");
            }

            @Override
            public void onBeBoundServicesUpdated(Context context) {
                events.add("updated");
            }

            @Override
            public void onBeBoundServicesUninstalled(Context context) {
                events.add("uninstalled");
            }
        }, "bebound.intent.action.BE_BOUND_SERVICES_INSTALLED", "bebound.intent.action.BE_BOUND_SERVICES_UPDATED",
           "bebound.intent.action.BE_BOUND_SERVICES_UNINSTALLED");

        // Robolectric registers the manifest's receivers with their actions only, without the
        // "package" data scheme that the package broadcasts carry: register it as a device does.
        IntentFilter packageFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addDataScheme("package");
        // The asserted events show this receiver turning the package broadcasts below into the
        // services' installed, updated and uninstalled actions.
        app().registerReceiver(new ApplicationChangedReceiver(), packageFilter, Context.RECEIVER_EXPORTED);

        // Another package's install must produce no event, which the exact final list checks.
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.other", false);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, ServicesStandIn.PACKAGE_NAME, false);
        // An update: removed and added while replacing, then replaced.
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, ServicesStandIn.PACKAGE_NAME, true);
        sendPackageBroadcast(Intent.ACTION_PACKAGE_ADDED, ServicesStandIn.PACKAGE_NAME, true);
        // Only this replaced broadcast may yield updated; the two replacing broadcasts before it
        // must yield nothing.
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REPLACED, ServicesStandIn.PACKAGE_NAME, false);
        // A removal without the replacing flag is the real uninstall.
        sendPackageBroadcast(Intent.ACTION_PACKAGE_REMOVED, ServicesStandIn.PACKAGE_NAME, false);
        await(() -> events.contains("uninstalled"));

        assertEquals(List.of("installed", "updated", "uninstalled"), events);
        // Uninstalling the services also ends the session: one expired event, and the beApp is no
        // longer authenticated.
        assertEquals(List.of("expired"), authEvents);
        assertFalse(BeBound.isBeAppAuthenticated());
        BeAppAuthEventBus.getInstance().unregister(authListener);
    }

    /**
     * Builds a package broadcast as the system does, with a data URI whose scheme is package and
     * whose scheme-specific part is the name. EXTRA_REPLACING is always set, so false is sent
     * rather than left absent.
     */
    private static void sendPackageBroadcast(String action, String packageName, boolean replacing) {
        app().sendBroadcast(new Intent(action, Uri.fromParts("package", packageName, null))
                                    .putExtra(Intent.EXTRA_REPLACING, replacing));
    }
}
