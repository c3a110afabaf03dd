package com.dalvavio.support.ui.widget;

/** One job of a HorizontalProgress chain; run() works off the main thread. */
public interface Task {
    void run();

    boolean isSuccess();
}
