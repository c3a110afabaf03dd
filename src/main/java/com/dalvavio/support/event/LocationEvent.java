package com.dalvavio.support.event;

/** Posted on each answer of the location service. */
public class LocationEvent {

    // group A
    public void onEventMainThread(LocationEvent event) {
    }
}
