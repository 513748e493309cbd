package com.lanvetec.pro.provider.websocket;

import com.lanvetec.pro.provider.websocket.response.ErrorResponse;

/**
 * Events of one named socket, delivered on the main thread.
 */
public interface SocketListener {

    void onConnected();

    /**
     * A connect attempt failed; {@code cause} may be null.
     */
    void onConnectFailed(Throwable cause);

    void onDisconnect();

    /**
     * A frame after the dispatcher has read it: the app's dispatcher passes the topic and the data
     * text.
     */
    <T> void onMessage(String message, T data);

    void onError(ErrorResponse error);
}
