package com.lanvetec.pro.provider.websocket;

import com.lanvetec.pro.provider.websocket.dispatcher.ResponseDelivery;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;

/**
 * Reads each incoming text frame and each error of a socket before its listeners see them. It runs
 * on the socket's thread; the delivery hands the results to the listeners on the main thread.
 */
public abstract class SimpleDispatcher {

    public abstract void onMessage(String message, ResponseDelivery delivery);

    public abstract void onError(ErrorResponse errorResponse, ResponseDelivery delivery);
}
