/*
 * Hands out error responses from a pool of at most 8 reused objects, and a new text response on
 * every call; ERROR_POOL's lock guards taking and returning.
 */
package com.lanvetec.pro.provider.websocket.response;

import java.util.ArrayDeque;

/**
 * Makes responses; error responses come from a small pool that {@link ErrorResponse#release()}
 * refills.
 */
public class ResponseFactory {

    private static final int POOL_SIZE = 8;
    private static final ArrayDeque<ErrorResponse> ERROR_POOL = new ArrayDeque<>();

    public static ErrorResponse createErrorResponse() {
        synchronized (ERROR_POOL) {
            ErrorResponse error = ERROR_POOL.poll();
            if (error == null) {
                return new ErrorResponse();
            }
            // Clearing pooled lets this object's next release return it to the pool.
            error.pooled = false;
            return error;
        }
    }

    public static Response<String> createTextResponse() {
        return new TextResponse();
    }

    static void recycle(ErrorResponse error) {
        synchronized (ERROR_POOL) {
            // The pooled flag keeps an error released twice from being queued twice; once the pool
            // holds 8, extras are left to the garbage collector.
            if (!error.pooled && ERROR_POOL.size() < POOL_SIZE) {
                error.pooled = true;
                ERROR_POOL.push(error);
            }
        }
    }

    private static class TextResponse implements Response<String> {
        private String data;

        @Override
        public void setResponseData(String data) {
            this.data = data;
        }

        @Override
        public String getResponseData() {
            return data;
        }
    }
}
