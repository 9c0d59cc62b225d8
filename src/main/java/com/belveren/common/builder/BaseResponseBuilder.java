package com.belveren.common.builder;

import com.belveren.common.model.request.Response;

import java.util.HashMap;

/**
 * Builds a response, such as the one that a request asks the services to give back in its place.
 */
public abstract class BaseResponseBuilder<T extends BaseResponseBuilder<T>> {
    /**
     * Defaults to 0, which counts as success, since 1 or less does.
     */
    protected int statusCode;
    protected HashMap<String, Object> data = new HashMap<>();

    @SuppressWarnings("unchecked")
    public T withStatusCode(int statusCode) {
        this.statusCode = statusCode;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T withData(String key, Object value) {
        // Setting the same key twice keeps the last value.
        data.put(key, value);
        return (T) this;
    }

    /**
     * @return the response, to no request yet
     */
    public Response build() {
        // Response copies data, so withData calls after build do not change a response already
        // built.
        return new Response(null, statusCode, data);
    }
}
