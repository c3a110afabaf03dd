package com.dalvavio.customer.event;

/**
 * Posted when the setting that shows the discover tab's floating button is switched; enabled is
 * the new state. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class CustomButtonSwitchEvent {
    public Boolean enabled;

    public void onEventMainThread(CustomButtonSwitchEvent event) {
    }
}
