package com.dalvavio.support.ui;

/**
 * Receives named events from the views inside a screen (a guide popup shown, a month laid out, a
 * photo loaded). Implementers handle only the events they care about.
 */
public interface DebugLogger {

    default void onEvent(String event, Object data) {
    }

    default void onStateChanged(String state, Object value) {
    }

    /** A view inside the screen changed what the user chose (the view's class name as tag). */
    default void onComponentChanged(String tag, Object data) {
    }
}
