package com.dalvavio.customer.event;

/**
 * Posted when a contact is added or edited; the contact lists reload. Screens subscribe with an anonymous subclass that overrides onEventMainThread.
 */
public class ContactsChangedEvent {
    public void onEventMainThread(ContactsChangedEvent event) {
    }
}
