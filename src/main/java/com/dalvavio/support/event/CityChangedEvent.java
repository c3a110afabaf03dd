package com.dalvavio.support.event;

/**
 * Posted when the selected city changes. A screen that follows the city registers a subclass that
 * overrides onEventMainThread.
 */
public class CityChangedEvent {

    public void onEventMainThread(CityChangedEvent event) {
    }
}
