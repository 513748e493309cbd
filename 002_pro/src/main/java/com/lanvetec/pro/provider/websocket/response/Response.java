package com.lanvetec.pro.provider.websocket.response;

/**
 * The data of one received frame.
 */
public interface Response<T> {

    void setResponseData(T data);

    T getResponseData();
}
