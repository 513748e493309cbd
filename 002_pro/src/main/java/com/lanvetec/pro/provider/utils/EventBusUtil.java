package com.lanvetec.pro.provider.utils;

import com.lanvetec.pro.provider.event.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void register(Object subscriber) {
        // Subscribers and Event objects are passed on unchecked, null included.
        EventBus.a().d(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.a().f(subscriber);
    }

    public static void post(Event event) {
        EventBus.a().b(event);
    }
}
