package com.dalvavio.customer.ui.login;

import com.dalvavio.support.event.SessionChangedEvent;

/**
 * The guide's subscriber: once a user has signed in through the login or the phone registration
 * the guide opened, the guide closes.
 */
class GuidePage extends SessionChangedEvent {
    private final GuideActivity guide;

    GuidePage(GuideActivity guide) {
        this.guide = guide;
    }

    @Override
    public void onEventMainThread(SessionChangedEvent event) {
        super.onEventMainThread(event);
        guide.finish();
    }
}
