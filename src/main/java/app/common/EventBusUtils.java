/*
 * Thin wrappers over EventBus.getDefault(). register checks isRegistered first because greenrobot
 * throws when the same subscriber registers twice. unregister and post go straight through to the
 * bus.
 */
package app.common;

import org.greenrobot.eventbus.EventBus;

/**
 * greenrobot's default bus; a subscriber is registered only once.
 */
public class EventBusUtils {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
