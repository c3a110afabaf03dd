package com.dalvavio.customer.event;

/**
 * Posted when the profile (name, gender, area, avatar) has changed. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class ProfileChangedEvent {
    public void onEventMainThread(ProfileChangedEvent event) {
    }
}
