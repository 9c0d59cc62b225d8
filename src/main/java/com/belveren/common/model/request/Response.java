/*
 * Holds the request it answers, a status code, data and named timestamps, and makes them
 * Parcelable. The constructor copies data from the caller's map. Timestamps start empty, are
 * filled only through setTimestamp, and have no getter here. The request is written as a nested
 * Parcelable, so a null request, such as one from the response builder, survives the round trip.
 */
package com.belveren.common.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * The answer to a request: a status code (1 or less is a success), its data, and the times at
 * which each side handled it.
 */
public class Response implements Parcelable {
    private final Request request;
    private final int statusCode;
    private final HashMap<String, Object> data = new HashMap<>();
    private final HashMap<String, Long> timestamps = new HashMap<>();

    public Response(Request request, int statusCode, Map<String, Object> data) {
        this.request = request;
        this.statusCode = statusCode;
        // A null map leaves the data empty rather than null.
        if (data != null) {
            this.data.putAll(data);
        }
    }

    protected Response(Parcel in) {
        // Reads must follow writeToParcel's order: request, status, data, then timestamps.
        request = in.readParcelable(Request.class.getClassLoader());
        statusCode = in.readInt();
        in.readMap(data, Response.class.getClassLoader());
        in.readMap(timestamps, Response.class.getClassLoader());
    }

    public Request getRequest() {
        return request;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public Map<String, Object> getData() {
        return data;
    }

    /**
     * Setting an existing key replaces its time.
     */
    public void setTimestamp(String key, long timeInMillis) {
        timestamps.put(key, timeInMillis);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(request, flags);
        dest.writeInt(statusCode);
        dest.writeMap(data);
        dest.writeMap(timestamps);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Response> CREATOR = new Creator<Response>() {
        @Override
        public Response createFromParcel(Parcel in) {
            return new Response(in);
        }

        @Override
        public Response[] newArray(int size) {
            return new Response[size];
        }
    };
}
