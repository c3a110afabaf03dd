package com.dalvavio.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The app's event bus (EventBus 2: subscribers declare onEvent/onEventMainThread methods). */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            allowCalls(subscriber);
        }
    }

    /**
     * The screens subscribe with anonymous classes. Android lets the bus call their public onEvent
     * methods; a Java host refuses calls into a class that is not public unless the bus's methods
     * (cached per subscriber class) are made accessible.
     */
    private static void allowCalls(Object subscriber) {
        try {
            Field cache = Class.forName("de.greenrobot.event.SubscriberMethodFinder").getDeclaredField("methodCache");
            cache.setAccessible(true);
            List<?> methods = (List<?>) ((Map<?, ?>) cache.get(null)).get(subscriber.getClass().getName());
            for (Object subscriberMethod : methods) {
                Field method = subscriberMethod.getClass().getDeclaredField("method");
                method.setAccessible(true);
                ((Method) method.get(subscriberMethod)).setAccessible(true);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
