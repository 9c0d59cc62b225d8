/*
 * Round-trips a Response and its nested Request through an Android Parcel under Robolectric, and
 * checks that the status code, data, token, operation name, parameters and request status code all
 * come back equal.
 */
package com.belveren.common.model.request;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * On a device the response crosses from the services app as a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseParcelTest {
    @Test
    public void responseAndItsRequestSurviveAParcel() {
        // The parameters mix a String and an Integer and the request status code is negative, so
        // both value types and the sign must survive the parcel.
        Response response = new Response(new Request("token", "echo", Map.of("first", "a", "second", 2), -13), 4,
                                          Map.of("answer", 42L));
        response.setTimestamp("received", 1000L);
        Parcel parcel = Parcel.obtain();
        response.writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel starts reading where writeToParcel began writing.
        parcel.setDataPosition(0);

        Response read = Response.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals(4, read.getStatusCode());
        assertEquals(Map.of("answer", 42L), read.getData());
        assertEquals("token", read.getRequest().getToken());
        assertEquals("echo", read.getRequest().getOperationName());
        assertEquals(Map.of("first", "a", "second", 2), read.getRequest().getParameters());
        assertEquals(-13, read.getRequest().getRequestStatusCode());
    }
}
