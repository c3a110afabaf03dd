package com.dalvavio.support.ui.widget;

/** Progress of a download, in bytes. */
public interface ProgressListener {
    void onBytesDownloaded(long numBytesDownloaded);

    void onContentLength(long numBytesContentLength);

    void onIncrement(long increment);

    void onMax(long max);

    void onComplete();
}
