/*
 * Forwards subscriber registration, unregistration and event posting to the default greenrobot
 * EventBus, so all callers share one bus. A subscriber receives only posts made while it is
 * registered.
 */
package com.lanvetec.pro.provider.utils;

import com.lanvetec.pro.provider.event.Event;

import org.greenrobot.eventbus.EventBus;

public class EventBusUtil {
    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Event event) {
        EventBus.getDefault().post(event);
    }
}
