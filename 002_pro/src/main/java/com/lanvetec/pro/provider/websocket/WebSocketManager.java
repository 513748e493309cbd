package com.lanvetec.pro.provider.websocket;

import android.os.Handler;
import android.os.Looper;

import com.lanvetec.pro.provider.websocket.dispatcher.ResponseDelivery;
import com.lanvetec.pro.provider.websocket.response.ErrorResponse;
import com.lanvetec.pro.provider.websocket.response.Response;
import com.lanvetec.pro.provider.websocket.response.ResponseFactory;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One named socket over OkHttp's WebSocket. After {@link #start()} it stays connected: when the
 * server drops the connection or an attempt fails, it tries again after the setting's reconnect
 * interval. Incoming text frames go through the setting's dispatcher; listeners are called on the
 * main thread.
 */
public class WebSocketManager {

    private static final OkHttpClient BASE_CLIENT = new OkHttpClient();

    private final WebSocketSetting setting;
    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<SocketListener> listeners = new CopyOnWriteArrayList<>();
    private final ResponseDelivery delivery = new MainThreadDelivery();
    private final Runnable reconnectTask = this::connect;
    private boolean started;
    /** The current connection, open or opening; null between connections. */
    private WebSocket socket;

    WebSocketManager(WebSocketSetting setting) {
        this.setting = setting;
        OkHttpClient.Builder builder = BASE_CLIENT.newBuilder()
                .connectTimeout(setting.getConnectTimeout(), TimeUnit.MILLISECONDS);
        if (setting.isPingCheckEnabled()) {
            builder.pingInterval(setting.getConnectionLostTimeout(), TimeUnit.SECONDS);
        }
        client = builder.build();
    }

    public void start() {
        synchronized (this) {
            started = true;
        }
        connect();
    }

    /**
     * Adds a listener; one already added is not added twice.
     */
    public void addListener(SocketListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(SocketListener listener) {
        listeners.remove(listener);
    }

    /**
     * Sends a text frame. Frames sent while the connection is still opening go out once it is
     * open; without a connection the listeners get an error with code
     * {@link ErrorResponse#ERROR_NO_CONNECT}.
     */
    public void send(String text) {
        WebSocket current;
        synchronized (this) {
            current = socket;
        }
        if (current != null && current.send(text)) {
            return;
        }
        ErrorResponse error = ResponseFactory.createErrorResponse();
        error.setErrorCode(ErrorResponse.ERROR_NO_CONNECT);
        Response<String> response = ResponseFactory.createTextResponse();
        response.setResponseData(text);
        error.setResponse(response);
        setting.getResponseProcessDispatcher().onError(error, delivery);
    }

    /**
     * Opens a connection now if the manager is started, has none and may connect.
     */
    synchronized void connect() {
        mainHandler.removeCallbacks(reconnectTask);
        if (!started || socket != null || !mayConnect()) {
            return;
        }
        Request request = new Request.Builder().url(setting.getConnectUrl()).build();
        socket = client.newWebSocket(request, new Connection());
    }

    /**
     * The app went to the background: a manager that connects only in the foreground closes its
     * connection until the app comes back.
     */
    synchronized void onBackground() {
        if (setting.isConnectOnlyInForeground()) {
            mainHandler.removeCallbacks(reconnectTask);
            if (socket != null) {
                socket.close(1000, null);
            }
        }
    }

    private boolean mayConnect() {
        return !setting.isConnectOnlyInForeground() || WebSocketHandler.isForeground();
    }

    private synchronized boolean isCurrent(WebSocket webSocket) {
        return socket == webSocket;
    }

    /** Events of one connection; those of a connection that is no longer current are ignored. */
    private class Connection extends WebSocketListener {
        private boolean opened;

        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            if (isCurrent(webSocket)) {
                opened = true;
                delivery.onConnected();
            }
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            if (isCurrent(webSocket)) {
                setting.getResponseProcessDispatcher().onMessage(text, delivery);
            }
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            ended(webSocket, null);
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, okhttp3.Response response) {
            ended(webSocket, t);
        }

        private void ended(WebSocket webSocket, Throwable cause) {
            synchronized (WebSocketManager.this) {
                if (socket != webSocket) {
                    return;
                }
                socket = null;
                if (started && mayConnect()) {
                    mainHandler.postDelayed(reconnectTask,
                            TimeUnit.SECONDS.toMillis(setting.getReconnectInterval()));
                }
            }
            if (opened) {
                delivery.onDisconnect();
            } else {
                delivery.onConnectFailed(cause);
            }
        }
    }

    /** Calls the listeners registered at the time each event reaches the main thread. */
    private class MainThreadDelivery implements ResponseDelivery {

        @Override
        public void onConnected() {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onConnected();
                }
            });
        }

        @Override
        public void onConnectFailed(Throwable cause) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onConnectFailed(cause);
                }
            });
        }

        @Override
        public void onDisconnect() {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onDisconnect();
                }
            });
        }

        @Override
        public <T> void onMessage(String message, T data) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onMessage(message, data);
                }
            });
        }

        /** Each listener gets its own copy of the error to release. */
        @Override
        public void onError(ErrorResponse error) {
            mainHandler.post(() -> {
                for (SocketListener listener : listeners) {
                    listener.onError(error.copy());
                }
                error.release();
            });
        }
    }
}
