/*
 * STAND-IN for the Be-Bound services app, the host app that the SDK talks to by broadcasts.
 * Test-scope code, used by the tests and the example under Robolectric, never by src/main.
 */
package com.belveren.services;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.belveren.common.model.request.PushMessage;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;
import com.belveren.common.util.BeApplicationUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Installs itself as the services app in Robolectric's package manager, answers what the SDK
 * sends, and does by call what the device does by itself (a push, a connectivity change, a
 * session expiry).
 */
public final class ServicesStandIn {
    public static final String PACKAGE_NAME = "com.belveren.services";
    public static final String VERSION_NAME = "3.0-stand-in";
    public static final long CORE_SINGLE_ID = 3001L;
    public static final String USER_ID = "stand-in-user";

    /* What the services hold: each beApp's session token hash, whether the user subscribed. */
    private static final Map<String, String> tokenHashes = new ConcurrentHashMap<>();
    static volatile boolean userAuthenticated;
    private static final List<Request> receivedRequests = new CopyOnWriteArrayList<>();
    private static volatile int registrations;

    private ServicesStandIn() {
    }

    /**
     * Installs the services on the device of this Robolectric test, with no beApp registered and
     * no user.
     */
    public static void install(Application application) throws Exception {
        tokenHashes.clear();
        userAuthenticated = false;
        receivedRequests.clear();
        registrations = 0;

        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE_NAME;
        info.versionName = VERSION_NAME;
        info.versionCode = 3;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE_NAME;
        ShadowPackageManager packageManager = shadowOf(application.getPackageManager());
        packageManager.installPackage(info);

        IntentFilter filter = new IntentFilter();
        filter.addAction("bebound.intent.action.internal.REGISTER_BE_APP");
        filter.addAction("bebound.intent.action.internal.SEND_REQUEST");
        filter.addAction("bebound.intent.action.internal.INITIATE_SUBSCRIBE");
        ComponentName receiver = new ComponentName(PACKAGE_NAME, PACKAGE_NAME + ".Receiver");
        packageManager.addReceiverIfNotPresent(receiver);
        packageManager.addIntentFilterForReceiver(receiver, filter);
        application.registerReceiver(new Receiver(), filter, "bebound.permission.BEBOUND", null,
                                     Context.RECEIVER_EXPORTED);

        Robolectric.setupContentProvider(ServicesStandInProvider.class, PACKAGE_NAME + ".provider");

        AssetManager assets = new AssetManager();
        assets.addAssetPath(System.getProperty("services.stand-in.apk"));
        Resources resources = application.getResources();
        ShadowPackageManager.resources.put(PACKAGE_NAME, new Resources(assets, resources.getDisplayMetrics(),
                                                                       resources.getConfiguration()));
    }

    /**
     * @return the hash of the session token that the services hold for that beApp, or null
     */
    public static String tokenHash(String beAppPackage) {
        return tokenHashes.get(beAppPackage);
    }

    /**
     * @return how many times a beApp registered since install
     */
    public static int registrations() {
        return registrations;
    }

    /**
     * @return the requests that the services got since install, in order
     */
    public static List<Request> receivedRequests() {
        return receivedRequests;
    }

    /** The server pushes a message to the beApp. */
    public static void push(Context context, String content) {
        reply(context, new Intent("bebound.intent.action.internal.RECEIVE_PUSH")
                .putExtra("bebound.extras.PUSH_MESSAGE", new PushMessage(content)));
    }

    /** The device's connectivity changes. */
    public static void changeConnectivity(Context context, int oldConnectivity, int newConnectivity) {
        reply(context, new Intent("bebound.intent.action.ON_CONNECTIVITY_CHANGED")
                .putExtra("bebound.intent.extras.OLD_CONNECTIVITY", oldConnectivity)
                .putExtra("bebound.intent.extras.NEW_CONNECTIVITY", newConnectivity));
    }

    /** The beApp's session expires: the services forget its token. */
    public static void expireSession(Context context) {
        tokenHashes.remove(context.getPackageName());
        reply(context, new Intent("bebound.intent.action.internal.SESSION_EXPIRED"));
    }

    /* Every beApp on this Robolectric device is the app under test. */
    private static void reply(Context context, Intent intent) {
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    static final class Receiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "bebound.intent.action.internal.REGISTER_BE_APP":
                    register(context);
                    break;
                case "bebound.intent.action.internal.SEND_REQUEST":
                    answer(context, intent);
                    break;
                case "bebound.intent.action.internal.INITIATE_SUBSCRIBE":
                    userAuthenticated = true;
                    reply(context, new Intent("bebound.intent.action.internal.USER_SUBSCRIBED"));
                    reply(context, new Intent("bebound.intent.action.internal.USER_MAPPED"));
                    break;
            }
        }

        private void register(Context context) {
            registrations++;
            String sessionToken = UUID.randomUUID().toString();
            String downloadToken = UUID.randomUUID().toString();
            tokenHashes.put(context.getPackageName(), BeApplicationUtils.generateTokenHash(sessionToken));
            reply(context, new Intent("bebound.intent.action.internal.REGISTRATION_RESULT")
                    .putExtra("bebound.extras.SESSION_TOKEN", sessionToken)
                    .putExtra("bebound.extras.DOWNLOAD_TOKEN", downloadToken)
                    .putExtra("bebound.extras.DOWNLOAD_URL", "content://" + PACKAGE_NAME + ".provider/download/" + downloadToken)
                    .putExtra("bebound.extras.CORE_SINGLE_ID", CORE_SINGLE_ID));
        }

        @SuppressWarnings({"unchecked", "deprecation"})
        private void answer(Context context, Intent intent) {
            Request request = new Request(intent.getStringExtra("bebound.extras.REQUEST_TOKEN"),
                                          intent.getStringExtra("bebound.extras.OPERATION_NAME"),
                                          (Map<String, Object>) intent.getSerializableExtra("bebound.extras.PARAMETERS"),
                                          0);
            receivedRequests.add(request);
            reply(context, new Intent("bebound.intent.action.internal.REQUEST_SENT")
                    .putExtra("bebound.extras.REQUEST", request));

            Response mocked = intent.getParcelableExtra("bebound.extras.debug.RESPONSE");
            Response response = mocked != null
                    ? new Response(request, mocked.getStatusCode(), mocked.getData())
                    : new Response(request, 0, request.getParameters());
            reply(context, new Intent("bebound.intent.action.internal.RECEIVE_RESPONSE")
                    .putExtra("bebound.extras.RESPONSE", response));
        }
    }
}
