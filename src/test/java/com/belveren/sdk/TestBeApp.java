package com.belveren.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Looper;

import com.belveren.common.model.BeAppConfig;
import com.belveren.services.ServicesStandIn;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * The tests' beApp: its config, its start with the services stand-in, and waiting for broadcasts
 * and tasks.
 */
final class TestBeApp {
    private TestBeApp() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void init() {
        BeBound.init(app(), new BeAppConfig(7, "test-key", R.xml.test_manifest));
    }

    /** Installs the services stand-in, starts the SDK and waits until the beApp is registered. */
    static void initRegistered() throws Exception {
        ServicesStandIn.install(app());
        init();
        await(BeBound::isBeAppAuthenticated);
    }

    /** Delivers the pending broadcasts until the condition holds, which tasks may take a while to meet. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep each, so about five seconds plus idling before the
        // test fails.
        for (int i = 0; i < 500; i++) {
            // Runs the main looper's queued work, where broadcasts are delivered; the sleep gives
            // other threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not met");
    }

    static void register(BroadcastReceiver receiver, String... actions) {
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        app().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }
}
