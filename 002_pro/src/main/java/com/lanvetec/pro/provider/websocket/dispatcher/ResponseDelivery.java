package com.lanvetec.pro.provider.websocket.dispatcher;

import com.lanvetec.pro.provider.websocket.SocketListener;

/**
 * Hands events to every listener of one socket, on the main thread.
 */
public interface ResponseDelivery extends SocketListener {
}
