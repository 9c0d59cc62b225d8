/*
 * Robolectric tests that events from the Be-Bound services reach the beApp. They cover user
 * authentication reaching a ProfileListener, a push reaching a PushReceiver subclass, a
 * connectivity change reaching both the ConnectivityEventBus and a ConnectivityChangeReceiver
 * subclass, and the brand logo being served as a BitmapDrawable. Each test starts from
 * TestBeApp.initRegistered(), records callbacks as strings in one list, and waits with
 * TestBeApp.await for the expected entries before asserting.
 */
package com.belveren.sdk;

import static com.belveren.sdk.TestBeApp.app;
import static com.belveren.sdk.TestBeApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.belveren.common.event.profile.ProfileEventBus;
import com.belveren.common.event.profile.ProfileListener;
import com.belveren.common.model.request.PushMessage;
import com.belveren.sdk.event.connectivity.ConnectivityEventBus;
import com.belveren.sdk.listener.ConnectivityListener;
import com.belveren.sdk.manager.BrandManager;
import com.belveren.sdk.receiver.ConnectivityChangeReceiver;
import com.belveren.sdk.receiver.PushReceiver;
import com.belveren.services.ServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class DeviceEventsTest {
    /**
     * A CopyOnWriteArrayList lets callbacks append while an await condition reads the list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Test
    public void userAuthenticationReachesProfileListeners() throws Exception {
        TestBeApp.initRegistered();
        ProfileListener listener = new ProfileListener() {
            @Override
            public void onUserSubscribed() {
                events.add("subscribed");
            }

            @Override
            public void onUserAuthenticated() {
                events.add("authenticated");
            }
        };
        ProfileEventBus.getInstance().register(listener);
        // This is checked before initiating, so the true result later is shown to come from the
        // authentication flow.
        assertFalse(BeBound.isUserAuthenticated());

        BeBound.initiateUserAuthentication();
        // Waits for both callbacks; the assertion after it also fixes their order, subscribed
        // before authenticated.
        await(() -> events.size() == 2);

        assertEquals(List.of("subscribed", "authenticated"), events);
        assertTrue(BeBound.isUserAuthenticated());
        assertEquals(ServicesStandIn.USER_ID, BeBound.getActiveUser().getId());
        // Unregistering keeps this listener out of later events on the bus that getInstance()
        // returns.
        ProfileEventBus.getInstance().unregister(listener);
    }

    @Test
    public void pushReachesPushReceiver() throws Exception {
        TestBeApp.initRegistered();
        TestBeApp.register(new PushReceiver() {
            @Override
            protected void onReceivedPushMessage(Context context, PushMessage pushMessage) {
                events.add(pushMessage.getContent());
            }
        }, "bebound.intent.action.RECEIVE_PUSH_MESSAGE");

        ServicesStandIn.push(app(), "news");
        await(() -> !events.isEmpty());

        // An exact one-element list shows that the push content arrived once and unchanged.
        assertEquals(List.of("news"), events);
    }

    @Test
    public void connectivityChangeReachesListenersInOrder() throws Exception {
        TestBeApp.initRegistered();
        ConnectivityListener listener = (oldConnectivity, newConnectivity) ->
                events.add("bus " + oldConnectivity + ">" + newConnectivity);
        ConnectivityEventBus.getInstance().register(listener);
        TestBeApp.register(new ConnectivityChangeReceiver() {
            @Override
            protected void onConnectivityChanged(Context context, int oldState, int newState) {
                events.add("receiver " + oldState + ">" + newState);
            }
        }, "bebound.intent.action.ON_CONNECTIVITY_CHANGED");

        // The old state 1 and new state 2 are passed through unchanged, so every entry reads 1>2.
        ServicesStandIn.changeConnectivity(app(), 1, 2);
        // Waits for the receiver's entry, which the asserted order puts last, after both bus
        // posts.
        await(() -> events.contains("receiver 1>2"));

        // The library's own receiver and the beApp's subclass each post to the bus.
        assertEquals(List.of("bus 1>2", "bus 1>2", "receiver 1>2"), events);
        ConnectivityEventBus.getInstance().unregister(listener);
    }

    @Test
    public void brandLogoComesFromTheServices() throws Exception {
        TestBeApp.initRegistered();

        assertTrue(BrandManager.getBrandImageDrawableId(BrandManager.IMAGE_TYPE.LOGO) instanceof BitmapDrawable);
        // A null image type yields null rather than throwing.
        assertNull(BrandManager.getBrandImageDrawableId(null));
    }
}
