/*
 * Holds a request's token, operation name, parameters and status code, and makes them Parcelable.
 * The constructor copies the given parameters into its own map, so later changes to the caller's
 * map do not show here. getParameters, however, returns that internal map itself, which callers
 * can change. The parcel constructor reads the fields back in exactly the order writeToParcel
 * writes them.
 */
package com.belveren.common.model.request;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

/**
 * A request as the services handle it: the token of the builder that made it, the operation, its
 * parameters and the status the services gave it.
 */
public class Request implements Parcelable {
    private final String token;
    private final String operationName;
    private final HashMap<String, Object> parameters = new HashMap<>();
    private final int requestStatusCode;

    public Request(String token, String operationName, Map<String, Object> parameters, int requestStatusCode) {
        this.token = token;
        this.operationName = operationName;
        // A null map leaves the parameters empty rather than null.
        if (parameters != null) {
            this.parameters.putAll(parameters);
        }
        this.requestStatusCode = requestStatusCode;
    }

    protected Request(Parcel in) {
        token = in.readString();
        operationName = in.readString();
        // Values must be types that Parcel.writeMap can write, or parcelling throws; they are read
        // back with this class's class loader.
        in.readMap(parameters, Request.class.getClassLoader());
        requestStatusCode = in.readInt();
    }

    public String getToken() {
        return token;
    }

    public String getOperationName() {
        return operationName;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }

    public int getRequestStatusCode() {
        return requestStatusCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(operationName);
        dest.writeMap(parameters);
        dest.writeInt(requestStatusCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Request> CREATOR = new Creator<Request>() {
        @Override
        public Request createFromParcel(Parcel in) {
            return new Request(in);
        }

        @Override
        public Request[] newArray(int size) {
            return new Request[size];
        }
    };
}
