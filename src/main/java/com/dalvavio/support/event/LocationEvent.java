package com.dalvavio.support.event;

/** Posted on each answer of the location service. */
public class LocationEvent {

    public void onEventMainThread(LocationEvent event) {
    }
}
