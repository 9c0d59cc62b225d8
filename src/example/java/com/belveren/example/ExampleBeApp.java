package com.belveren.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belveren.common.model.BeAppConfig;
import com.belveren.common.model.request.Response;
import com.belveren.sdk.BeBound;
import com.belveren.sdk.R;
import com.belveren.services.ServicesStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * A short beApp, run under Robolectric on a device where the services stand-in is installed:
 * mvn -B -ntp -q test -Dtest=ExampleBeApp
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleBeApp.ExampleApplication.class)
public class ExampleBeApp {

    public static class ExampleApplication extends Application {
        @Override
        public void onCreate() {
            super.onCreate();
            try {
                ServicesStandIn.install(this);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            BeBound.init(this, new BeAppConfig(1, "example-key", R.xml.example_manifest));
        }
    }

    @Test
    public void greet() throws Exception {
        // The registration's broadcasts are delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("beApp authenticated: " + BeBound.isBeAppAuthenticated());

        FutureTask<Response> future = BeBound.newRequest().withOperation("greet").withParameter("name", "Ada")
                                             .withParameter("language", "en").send();
        // The future runs on its own thread so the test thread stays free to idle the main looper.
        new Thread(future).start();
        // Idles the looper every 10 ms for at most 500 rounds, about 5 seconds, stopping early
        // once the future is done.
        for (int i = 0; i < 500 && !future.isDone(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // If the loop ran out first, get waits one more second and then throws TimeoutException.
        Response response = future.get(1, TimeUnit.SECONDS);
        System.out.println("response: status " + response.getStatusCode() + ", data " + response.getData());
    }
}
