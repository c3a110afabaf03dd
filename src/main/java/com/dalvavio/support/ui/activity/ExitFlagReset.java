package com.dalvavio.support.ui.activity;

/** Ends the two seconds in which a second back press exits. */
class ExitFlagReset implements Runnable {
    private final SupportBaseActivity activity;

    ExitFlagReset(SupportBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitArmed = false;
    }
}
