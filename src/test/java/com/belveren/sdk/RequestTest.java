/*
 * Robolectric tests of sending requests through BeBound.newRequest() and RequestBuilder. They
 * cover sent, success and failure events reaching builder listeners, the RequestEventBus and
 * request receivers, and internal error broadcasts split by request status code. They also cover
 * object fields turned into parameters, the FutureTask giving a Response or an exception, requests
 * queued before registration, and bad requests rejected at send(). Listeners and receivers record
 * each call as a string in events, and tests wait with await before asserting.
 */
package com.belveren.sdk;

import static com.belveren.sdk.TestBeApp.app;
import static com.belveren.sdk.TestBeApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belveren.common.event.request.RequestEventBus;
import com.belveren.common.exception.BeBoundException;
import com.belveren.common.exception.ResponseErrorException;
import com.belveren.common.listener.RequestListener;
import com.belveren.common.listener.request.OnFailedListener;
import com.belveren.common.listener.request.OnSentListener;
import com.belveren.common.listener.request.OnSuccessListener;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.BeAppConfig;
import com.belveren.common.model.request.Response;
import com.belveren.sdk.manager.RequestWaiterManager;
import com.belveren.sdk.receiver.FailureRequestReceiver;
import com.belveren.sdk.receiver.SentRequestReceiver;
import com.belveren.sdk.receiver.SuccessRequestReceiver;
import com.belveren.sdk.request.RequestBuilder;
import com.belveren.sdk.request.ResponseBuilder;
import com.belveren.services.ServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {
    private final List<String> events = new CopyOnWriteArrayList<>();

    /** Records each call as "name operation". */
    private final OnSentListener sentListener = new OnSentListener() {
        @Override
        public boolean onSent(Context context, Request request) {
            events.add("sent " + request.getOperationName());
            // Returning false leaves the event unconsumed, so the general RequestEventBus listener
            // also gets the sent event.
            return false;
        }
    };

    private final OnSuccessListener successListener = new OnSuccessListener() {
        @Override
        public boolean onSuccess(Context context, Response response, Request request) {
            // Concatenates the two echoed parameters, so first a and second 2 give success a2.
            events.add("success " + response.getData().get("first") + response.getData().get("second"));
            // Returning true consumes the response, so the general listener's onResponseReceived
            // is not called, as the exact count of five confirms.
            return true;
        }
    };

    /**
     * Each hook returns true to consume its event and records which failure path ran, with its
     * status or error code.
     */
    private final OnFailedListener failedListener = new OnFailedListener() {
        @Override
        public boolean onRequestFailed(Context context, Request request, int statusCode, String errorMessage) {
            events.add("failed " + statusCode);
            return true;
        }

        @Override
        public boolean onResponseError(Context context, Request request, Response response, int statusCode,
                                       String errorMessage) {
            events.add("response error " + statusCode);
            return true;
        }

        @Override
        public boolean onResponseNotValidated(Context context, Request request, Response response, int errorCode) {
            events.add("not validated " + errorCode);
            return true;
        }

        @Override
        public boolean onTimeout(Context context, Request request) {
            events.add("timeout");
            return true;
        }
    };

    /**
     * Shared by the failure tests; the failed hook records the request status code and the
     * response error hook the response status code.
     */
    private final FailureRequestReceiver failureReceiver = new FailureRequestReceiver() {
        @Override
        public void onRequestFailed(Context context, Request request) {
            events.add("receiver failed " + request.getRequestStatusCode());
        }

        @Override
        public void onResponseError(Context context, Request request, Response response) {
            events.add("receiver response error " + response.getStatusCode());
        }

        @Override
        public void onRequestTimeout(Context context, Request request) {
            events.add("receiver timeout");
        }

        @Override
        public void onRequestFallbackTimeout(Context context, Request request) {
            events.add("receiver fallback timeout");
        }
    };

    /**
     * Sends an echo request with the two given parameters; tests run the returned FutureTask on
     * their own thread before reading its result.
     */
    private static FutureTask<Response> sendEcho(Object first, Object second) throws BeBoundException {
        return BeBound.newRequest().withOperation("echo").withParameter("first", first).withParameter("second", second)
                      .send();
    }

    @Test
    public void requestReachesListenersAndReceivers() throws Exception {
        TestBeApp.initRegistered();
        TestBeApp.register(new SentRequestReceiver() {
            @Override
            protected void onRequestSent(Context context, Request sentRequest) {
                events.add("receiver sent " + sentRequest.getOperationName());
            }
        }, "bebound.intent.action.REQUEST_SENT");
        TestBeApp.register(new SuccessRequestReceiver() {
            @Override
            public void onSuccess(Context context, Request request, Response success) {
                events.add("receiver success " + success.getData().get("first") + success.getData().get("second"));
            }
        }, "bebound.intent.action.REQUEST_SUCCESS");
        // Gets what the builder's listeners did not consume: the sent event, not the response.
        RequestListener general = new RequestListener() {
            @Override
            public boolean onRequestSent(Context context, Request request) {
                return events.add("general sent " + request.getOperationName());
            }

            @Override
            public boolean onResponseReceived(Context context, Response response) {
                return events.add("general response");
            }

            @Override
            public boolean onErrorOccurred(Context context, Request request) {
                return events.add("general error");
            }
        };
        RequestEventBus.getInstance().register(general);

        BeBound.newRequest().withOperation("echo").withParameter("first", "a").withParameter("second", 2)
               .withOnSentListener(sentListener).withOnSuccessListener(successListener).send();
        // Waiting for at least five does not depend on arrival order; the set comparison leaves
        // order open, and the exact count rules out duplicates or a general response entry.
        await(() -> events.size() >= 5);

        assertEquals(Set.of("sent echo", "general sent echo", "success a2", "receiver sent echo", "receiver success a2"),
                     Set.copyOf(events));
        assertEquals(5, events.size());
        RequestEventBus.getInstance().unregister(general);
    }

    @Test
    public void errorResponseReachesFailedListenerAndReceiver() throws Exception {
        TestBeApp.initRegistered();
        TestBeApp.register(failureReceiver, "bebound.intent.action.REQUEST_FAILURE");

        // The mocked response carries status 5, so the failure paths fire: onResponseError and the
        // receiver's response error, with nothing from successListener.
        BeBound.newRequest().withOperation("echo").withParameter("first", "a").withParameter("second", "b")
               .withMockedResponse(new ResponseBuilder().withStatusCode(5).build())
               .withOnSuccessListener(successListener).withOnFailedListener(failedListener).send();
        // Waiting for exactly two events, then checking with containsAll, leaves their order open.
        await(() -> events.size() == 2);

        assertTrue(events.containsAll(List.of("response error 5", "receiver response error 5")));
    }

    @Test
    public void errorRequestIsSplitByStatus() throws Exception {
        TestBeApp.initRegistered();
        TestBeApp.register(failureReceiver, "bebound.intent.action.REQUEST_FAILURE");

        // Status -13 maps to the receiver's timeout, -22 to its fallback timeout and -4 to a plain
        // failure, as the ordered assertion shows.
        for (int status : new int[]{-13, -22, -4}) {
            // The internal error broadcast carries the Request itself as an extra, each with its
            // own token.
            app().sendBroadcast(new Intent("bebound.intent.action.internal.ERROR_REQUEST")
                                        .putExtra("bebound.extras.REQUEST", new Request("t" + status, "echo", null, status)));
        }
        await(() -> events.size() == 3);

        // The list is compared in order, matching the order the broadcasts were sent.
        assertEquals(List.of("receiver timeout", "receiver fallback timeout", "receiver failed -4"), events);
    }

    @SuppressWarnings("unused")
    private static class Echo {
        /**
         * The expected parameter map shows that this static field does not become a parameter.
         */
        private static final String IGNORED = "static fields are not parameters";
        private final String first = "from object";
        /**
         * Private fields are read too, and 42 arrives as an Integer.
         */
        private final int second = 42;
    }

    @Test
    public void objectFieldsBecomeParameters() throws Exception {
        TestBeApp.initRegistered();

        BeBound.newRequest(new Echo()).withOperation("echo").send();
        // Waiting until the services have received one request keeps the check from running early.
        await(() -> ServicesStandIn.receivedRequests().size() == 1);

        assertEquals(Map.of("first", "from object", "second", 42),
                     ServicesStandIn.receivedRequests().get(0).getParameters());
    }

    @Test
    public void futureGivesTheResponseOrThrowsTheFailure() throws Exception {
        TestBeApp.initRegistered();

        FutureTask<Response> success = sendEcho("a", "b");
        // The success future runs on its own thread; echo returns the parameters as its data, as
        // the later get() shows.
        new Thread(success).start();
        await(success::isDone);
        // Status 3 makes the mocked response an error, so this future fails.
        FutureTask<Response> error = BeBound.newRequest().withOperation("echo").withParameter("first", "a")
                                            .withParameter("second", "b")
                                            .withMockedResponse(new ResponseBuilder().withStatusCode(3).build())
                                            .send();
        new Thread(error).start();
        await(error::isDone);

        assertEquals(Map.of("first", "a", "second", "b"), success.get().getData());
        // get() wraps the failure in an ExecutionException whose cause is a
        // ResponseErrorException.
        ExecutionException thrown = assertThrows(ExecutionException.class, error::get);
        assertTrue(thrown.getCause() instanceof ResponseErrorException);
    }

    @Test
    public void errorRequestFailsTheFutureByStatus() throws Exception {
        TestBeApp.init();
        for (int status : new int[]{-13, -22, -4}) {
            // Without services the request waits in the queue, its listener set; the services'
            // error for this builder's token is delivered when the looper idles, after send().
            RequestBuilder builder = new RequestBuilder() {
                {
                    // An instance initializer runs during construction, so this builder's own
                    // getToken() is available before any builder method is called.
                    app().sendBroadcast(new Intent("bebound.intent.action.internal.ERROR_REQUEST").putExtra(
                            "bebound.extras.REQUEST", new Request(getToken(), "echo", null, status)));
                }
            };
            FutureTask<Response> future = builder.withApplication(app(), new BeAppConfig(7, "k", R.xml.test_manifest))
                                                 .withOperation("echo").withParameter("first", 1)
                                                 .withParameter("second", 2).withOnFailedListener(failedListener).send();
            new Thread(future).start();
            await(future::isDone);
            // Records the cause's class name after the listener's entry, so events alternates
            // listener call and exception for each status.
            ExecutionException thrown = assertThrows(ExecutionException.class, future::get);
            events.add(thrown.getCause().getClass().getSimpleName());
        }
        RequestWaiterManager.getInstance().purgeQueue();

        // Both -13 and -22 give the listener's onTimeout and a RequestTimeoutException, though the
        // receiver tells fallback timeout apart; -4 gives onRequestFailed and a
        // RequestFailedException.
        assertEquals(List.of("timeout", "RequestTimeoutException", "timeout", "RequestTimeoutException", "failed -4",
                             "RequestFailedException"), events);
    }

    @Test
    public void requestBeforeRegistrationIsQueuedThenSent() throws Exception {
        // The services are installed but not yet registered when the request is sent.
        ServicesStandIn.install(app());
        TestBeApp.init();

        FutureTask<Response> future = sendEcho("queued", 1);
        // Right after send() nothing has reached the services; the request only goes out after
        // registration, and the assertion below requires exactly one registration.
        assertTrue(ServicesStandIn.receivedRequests().isEmpty());
        new Thread(future).start();
        await(future::isDone);

        assertEquals(1, ServicesStandIn.registrations());
        assertEquals("queued", future.get().getData().get("first"));
    }

    @Test
    public void queuedRequestOutlastsAFailedSend() throws Exception {
        TestBeApp.init();
        FutureTask<Response> future = sendEcho("kept", 1);
        // A registration result while no services are installed: sending the queue throws.
        app().sendBroadcast(new Intent("bebound.intent.action.internal.REGISTRATION_RESULT")
                                    .putExtra("bebound.extras.SESSION_TOKEN", "early"));
        // Idles so the early registration result is handled now; the test passes only if that
        // failed send leaves the request queued.
        shadowOf(Looper.getMainLooper()).idle();

        // Registers fully; the kept request must then be sent and answered.
        TestBeApp.initRegistered();
        new Thread(future).start();
        await(future::isDone);

        assertEquals("kept", future.get().getData().get("first"));
    }

    @Test
    public void badRequestsAreNotSent() throws Exception {
        TestBeApp.initRegistered();

        // The operation undeclared is rejected at send().
        assertThrows(BeBoundException.class, () -> BeBound.newRequest().withOperation("undeclared").send());
        // echo with first alone is rejected by the parameter check.
        assertThrows(BeBoundException.class, () -> BeBound.newRequest().withOperation("echo").withParameter("first", 1)
                                                          .send());
        // withCheckParameters(false) lets the unknown parameter third through.
        BeBound.newRequest().withOperation("echo").withParameter("third", 3).withCheckParameters(false).send();
        await(() -> ServicesStandIn.receivedRequests().size() == 1);

        // Only the request whose parameters were not checked went out.
        assertEquals(Map.of("third", 3), ServicesStandIn.receivedRequests().get(0).getParameters());
    }

    @Test
    public void sendingWithoutServicesThrows() {
        TestBeApp.init();

        // Without services, initiating user authentication throws instead of waiting.
        assertThrows(BeBoundException.class, BeBound::initiateUserAuthentication);
    }
}
