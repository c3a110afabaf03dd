package com.dalvavio.customer.ui.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

/** What the tests of the older screens do on a screen: read a text, find and tap list rows. */
final class Screens {
    private Screens() {
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The list's rows, its footer row included. */
    static int rows(View root, int listId) {
        RecyclerView list = root.findViewById(listId);
        // A list whose rows have not come yet may have no adapter.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of a row, laid out on the screen. */
    static View row(View root, int listId, int position) {
        RecyclerView list = root.findViewById(listId);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(View root, int listId, int position, int id) {
        return text(row(root, listId, position), id);
    }

    /** Scrolls the list to its last row and lets the scroll come to rest, as a user loading more does. */
    static void scrollToEnd(View root, int listId) {
        com.dalvavio.customer.LeafScreens.scrollToEnd((RecyclerView) root.findViewById(listId));
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String target(Intent intent) {
        return intent.getComponent().getClassName();
    }
}
