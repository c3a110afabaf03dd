package com.dalvavio.customer.event;

/**
 * Posted when the settings switch of the discover page's questionnaire button changes; visible is
 * the new state. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class CustomButtonSwitchEvent {
    public Boolean visible;

    public void onEventMainThread(CustomButtonSwitchEvent event) {
    }
}
