package com.lanvetec.pro.provider.websocket;

import com.lanvetec.pro.provider.websocket.response.ErrorResponse;

/**
 * A listener that ignores every event; subclasses override the ones they need.
 */
public abstract class SimpleListener implements SocketListener {

    @Override
    public void onConnected() {
    }

    @Override
    public void onConnectFailed(Throwable cause) {
    }

    @Override
    public void onDisconnect() {
    }

    @Override
    public <T> void onMessage(String message, T data) {
    }

    @Override
    public void onError(ErrorResponse error) {
    }
}
