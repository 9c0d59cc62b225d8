package com.belveren.sdk.request;

import android.content.Context;

import com.belveren.common.exception.FailedException;
import com.belveren.common.exception.RequestFailedException;
import com.belveren.common.exception.RequestTimeoutException;
import com.belveren.common.exception.ResponseErrorException;
import com.belveren.common.exception.ResponseNotValidatedException;
import com.belveren.common.listener.request.OnFailedListener;
import com.belveren.common.listener.request.OnSentListener;
import com.belveren.common.listener.request.OnSuccessListener;
import com.belveren.common.model.request.Request;
import com.belveren.common.model.request.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Class that allows the use of Callables in requests.
 */
class SynchronousRequestCallable implements Callable<Response> {

    /**
     * Written by listener callbacks and read by call(); done is set under the lock and, once true,
     * stays true.
     */
    private Response response = null;
    private FailedException failedException = null;
    private boolean done = false;

    private Lock lock = new ReentrantLock();
    private Condition condition = lock.newCondition();

    private OnSuccessListener successListener = new MyOnSuccessListener();
    private OnFailedListener failedListener = new MyOnFailedListener();
    private OnSentListener sentListener = new MyOnSentListener();

    private OnSentListener wrappedSentListener;
    private OnSuccessListener wrappedSuccessListener;
    private OnFailedListener wrappedFailedListener;

    /**
     * Builds an instance of a SynchronousRequestCallable.
     * @param sentListener the OnSentListener wrapped.
     * @param successListener the OnSuccessListener wrapped.
     * @param failedListener the OnFailedListener wrapped.
     */
    public SynchronousRequestCallable(OnSentListener sentListener,
                                      OnSuccessListener successListener,
                                      OnFailedListener failedListener) {
        wrappedSentListener = sentListener;
        wrappedSuccessListener = successListener;
        wrappedFailedListener = failedListener;
    }

    /**
     * Returns the computed result.
     *
     * @return the computed result.
     * @throws FailedException        thrown when an error has occured.
     * @throws InterruptedException if the response retrieval was interrupted.
     */
    @Override
    public Response call() throws FailedException, Exception {
        // call() blocks until one of the wrapped callbacks calls notifyResponse; if done is
        // already set it returns at once.
        lock.lock();
        InterruptedException exception = null;

        // Each branch releases the lock exactly once, so the lock is never held when an exception
        // is thrown below.
        if (!done) {
            try {
                while (!done) {
                    condition.await();
                }
            } catch (InterruptedException e) {
                exception = e;
            } finally {
                lock.unlock();
            }
        } else {
            lock.unlock();
        }

        // A recorded failure wins over an interruption; after an interruption with no result, the
        // interruption is rethrown and a null response is never returned.
        if (failedException != null) {
            throw failedException;
        } else if (exception != null) {
            throw exception;
        } else {
            return response;
        }
    }

    /**
     * Notify that a response was recieved.
     * @param response The response recieved.
     */
    private void notifyResponse(Response response) {
        // Sets the result and wakes every waiting caller; failures pass null and record
        // failedException first, so it is visible to call() after the wait.
        lock.lock();

        this.response = response;
        this.done = true;
        condition.signalAll();

        lock.unlock();
    }

    /**
     * Get the computed response.
     *
     * @return the computed response.
     */
    public Response getResponse() {
        return response;
    }

    public OnSentListener getSentListener() {
        return sentListener;
    }

    public OnSuccessListener getSuccessListener() {
        return successListener;
    }

    public OnFailedListener getFailedListener() {
        return failedListener;
    }

    /**
     * Internal sent listener.
     * Forwards the sent notification to the wrapped listener.
     */
    private class MyOnSentListener extends OnSentListener {

        /**
         * Calls wrapped sent listener.
         * @param context  a context.
         * @param request a request.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onSent(Context context, Request request) {
            // The wrapped listener's return value is passed through, and false is returned when
            // there is none.
            return wrappedSentListener != null && wrappedSentListener.onSent(context, request);
        }

    }

    /**
     * Internal success listener.
     * Essentially notifies the calling thread the response was recieved.
     */
    private class MyOnSuccessListener extends OnSuccessListener {

        /**
         * Notify response and calls wrapped success listener.
         * @param context  a context.
         * @param response a response.
         * @param request a request.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onSuccess(Context context, Response response, Request request) {
            // The waiting thread is released before the wrapped listener runs, so a slow wrapped
            // callback does not delay call().
            notifyResponse(response);
            return wrappedSuccessListener != null
                    && wrappedSuccessListener.onSuccess(context, response, request);
        }
    }

    /**
     * Internal failed listener.
     * Essentially notifies the calling thread the response was not recieved, and throws an
     *   exception.
     */
    private class MyOnFailedListener extends OnFailedListener {

        /**
         * Notify error and calls wrapped failed listener.
         * @param context  a context.
         * @param request a request.
         * @param statusCode a status code.
         * @param errorMessage an error message.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onRequestFailed(Context context,
                                       Request request,
                                       int statusCode,
                                       String errorMessage) {
            // The exception is recorded before notifying so call() sees it as soon as done is
            // true.
            failedException = new RequestFailedException(request, statusCode, errorMessage);
            notifyResponse(null);
            return wrappedFailedListener != null && wrappedFailedListener.onRequestFailed(
                                                                context,
                                                                request,
                                                                statusCode,
                                                                errorMessage);
        }

        /**
         * Notify error and calls wrapped failed listener.
         * @param context  a context.
         * @param request a request.
         * @param response a response.
         * @param statusCode a status code.
         * @param errorMessage an error message.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onResponseError(Context context,
                                       Request request,
                                       Response response,
                                       int statusCode,
                                       String errorMessage) {
            failedException = new ResponseErrorException(response, statusCode, errorMessage);
            notifyResponse(null);
            return wrappedFailedListener != null && wrappedFailedListener.onResponseError(
                                                                    context,
                                                                    request,
                                                                    response,
                                                                    statusCode,
                                                                    errorMessage);
        }

        /**
         * Notify error and calls wrapped failed listener.
         * @param context  a context.
         * @param request a request.
         * @param response a response.
         * @param errorCode an error code.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onResponseNotValidated(Context context,
                                              Request request,
                                              Response response,
                                              int errorCode) {
            failedException = new ResponseNotValidatedException(response, errorCode);
            notifyResponse(null);
            return wrappedFailedListener != null && wrappedFailedListener.onResponseNotValidated(
                                                                              context,
                                                                              request,
                                                                              response,
                                                                              errorCode
                                                                              );
        }

        /**
         * Notify timeout and calls wrapped failed listener.
         * @param context  a context.
         * @param request a request.
         * @return the wrapped return, or false if there is no wrapped listener.
         */
        @Override
        public boolean onTimeout(Context context, Request request) {
            failedException = new RequestTimeoutException(request);
            notifyResponse(null);
            return wrappedFailedListener != null && wrappedFailedListener.onTimeout(context,
                                                                                          request);
        }

    }

}
