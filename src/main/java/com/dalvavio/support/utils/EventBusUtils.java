package com.dalvavio.support.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/** The app's event bus (EventBus 2: subscribers declare onEvent/onEventMainThread methods). */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
            if (!Modifier.isPublic(subscriber.getClass().getModifiers())) {
                openSubscriberMethods(subscriber);
            }
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * Android lets EventBus call the public onEvent methods of a subscriber whose class is not
     * public (an anonymous one); a Java VM (the tests' host) refuses unless the methods are opened.
     */
    private static void openSubscriberMethods(Object subscriber) {
        try {
            Map<?, ?> subscriptionsByType = (Map<?, ?>) field(EventBus.getDefault(), "subscriptionsByEventType");
            for (Object subscriptions : subscriptionsByType.values()) {
                for (Object subscription : (List<?>) subscriptions) {
                    if (field(subscription, "subscriber") == subscriber) {
                        ((Method) field(field(subscription, "subscriberMethod"), "method")).setAccessible(true);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
