package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** What the tests of the "mine" screens share: texts, list rows, dialogs and started screens. */
public abstract class MineTestBase extends AppTestBase {

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycle_view);
    }

    static int rows(Activity activity) {
        return list(activity).getAdapter().getItemCount();
    }

    /** The view of a row, once the list has laid it out. */
    static View row(Activity activity, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls the list to its last row and lets the scroll come to rest. */
    static void scrollToEnd(Activity activity) {
        com.dalvavio.customer.LeafScreens.scrollToEnd(list(activity));
    }

    /** Taps a button of the dialog on screen. */
    static void tapInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
    }

    /** Starts the next screen the activity asked for, with its intent, as the platform would. */
    static <T extends Activity> T startedFrom(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Hands the finished screen's result back to the screen that asked for it. */
    static void returnResult(Activity caller, ShadowActivity.IntentForResult request, Activity done) {
        shadowOf(caller).receiveResult(request.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
    }

    JsonObject row(String table, int id) {
        for (JsonElement row : server.table(table)) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }
}
