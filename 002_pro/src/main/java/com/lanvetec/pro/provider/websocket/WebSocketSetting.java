package com.lanvetec.pro.provider.websocket;

/**
 * The options of one socket, read when its manager is created.
 */
public class WebSocketSetting {

    private String connectUrl;
    private int connectTimeout = 10000;
    private int reconnectInterval = 5;
    private int connectionLostTimeout = 60;
    private SimpleDispatcher responseProcessDispatcher;
    private boolean connectOnlyInForeground;
    private boolean pingCheckEnabled;

    public String getConnectUrl() {
        return connectUrl;
    }

    public void setConnectUrl(String connectUrl) {
        this.connectUrl = connectUrl;
    }

    /** Milliseconds. */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    /** Seconds between the loss of the connection (or a failed attempt) and the next attempt. */
    public int getReconnectInterval() {
        return reconnectInterval;
    }

    public void setReconnectInterval(int reconnectInterval) {
        this.reconnectInterval = reconnectInterval;
    }

    /** Seconds between pings; a ping left unanswered that long drops the connection. */
    public int getConnectionLostTimeout() {
        return connectionLostTimeout;
    }

    public void setConnectionLostTimeout(int connectionLostTimeout) {
        this.connectionLostTimeout = connectionLostTimeout;
    }

    public SimpleDispatcher getResponseProcessDispatcher() {
        return responseProcessDispatcher;
    }

    public void setResponseProcessDispatcher(SimpleDispatcher responseProcessDispatcher) {
        this.responseProcessDispatcher = responseProcessDispatcher;
    }

    public boolean isConnectOnlyInForeground() {
        return connectOnlyInForeground;
    }

    public void setConnectOnlyInForeground(boolean connectOnlyInForeground) {
        this.connectOnlyInForeground = connectOnlyInForeground;
    }

    public boolean isPingCheckEnabled() {
        return pingCheckEnabled;
    }

    public void setPingCheckEnabled(boolean pingCheckEnabled) {
        this.pingCheckEnabled = pingCheckEnabled;
    }
}
