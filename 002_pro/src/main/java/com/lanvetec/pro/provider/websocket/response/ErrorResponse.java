package com.lanvetec.pro.provider.websocket.response;

/**
 * An error of a socket: a code, a description, the cause and the frame it concerns. A listener
 * releases it after use, which returns it to {@link ResponseFactory}'s pool.
 */
public class ErrorResponse {

    /** Not connected: the frame could not be sent. */
    public static final int ERROR_NO_CONNECT = 0;

    private int errorCode;
    private String description;
    private Throwable cause;
    private Response<String> response;
    boolean pooled;

    ErrorResponse() {
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Throwable getCause() {
        return cause;
    }

    public void setCause(Throwable cause) {
        this.cause = cause;
    }

    public void setResponse(Response<String> response) {
        this.response = response;
    }

    /**
     * The text of the frame this error concerns, or null.
     */
    public String getResponseText() {
        return response == null ? null : response.getResponseData();
    }

    /**
     * A fresh error with the same content, so that each listener gets one of its own to release.
     */
    public ErrorResponse copy() {
        ErrorResponse copy = ResponseFactory.createErrorResponse();
        copy.errorCode = errorCode;
        copy.description = description;
        copy.cause = cause;
        copy.response = response;
        return copy;
    }

    public void release() {
        errorCode = 0;
        description = null;
        cause = null;
        response = null;
        ResponseFactory.recycle(this);
    }
}
