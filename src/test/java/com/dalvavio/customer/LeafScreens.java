package com.dalvavio.customer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** What the tests of the screens that stand on their own do: read texts and list rows, host a fragment. */
public final class LeafScreens {
    private LeafScreens() {
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static RecyclerView list(View root) {
        return (RecyclerView) root.findViewById(R.id.recycle_view);
    }

    public static RecyclerView list(Activity activity) {
        return list(activity.getWindow().getDecorView());
    }

    /** The rows of the list the adapter holds. */
    public static int rows(View root) {
        return list(root).getAdapter().getItemCount();
    }

    /** The view of a row, once the list has laid it out. */
    public static View row(View root, int position) {
        RecyclerView list = list(root);
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row and lets the scroll come to rest, as a user loading more does. */
    public static void scrollToEnd(View root) {
        RecyclerView list = list(root);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // The list asks for the next page a second after the scroll comes to rest.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) break;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
    }

    public static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    public static <T extends Activity> T start(Class<T> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Shows the fragment in a screen started with the extras, as the screen holding it does. */
    public static View host(Fragment fragment, Bundle extras) {
        Activity activity = start(Activity.class, extras);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    public static Bundle extras(Object... pairs) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] instanceof Integer) {
                bundle.putInt((String) pairs[i], (Integer) pairs[i + 1]);
            } else {
                bundle.putString((String) pairs[i], (String) pairs[i + 1]);
            }
        }
        return bundle;
    }
}
