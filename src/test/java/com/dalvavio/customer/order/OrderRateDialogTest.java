/*
 * Tests of the beautician rating dialog: a new row of star bars appears once the row before it is
 * rated. After all three rows have stars, a comment view is added to the frame after a delay. The
 * comment's next button passes the three ratings and the comment to the service rating dialog, as
 * a parcelable under the key order_id, and finishes this dialog.
 */
package com.dalvavio.customer.order;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.start;
import static com.dalvavio.customer.LeafScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.bean.OrderRateInfo;

import org.junit.Test;

import java.time.Duration;

/** Rating the beautician of an order: stars row by row, then a comment, then on to the service. */
public class OrderRateDialogTest extends AppTestBase {

    /** Taps the given star (1 to 5) of the rating row. */
    private static void rate(ViewGroup rows, int row, int stars) {
        // The rating bar is a ViewGroup whose children are the stars, so star n is child n - 1.
        ViewGroup bar = rows.getChildAt(row).findViewById(R.id.order_rate_ratingbar);
        bar.getChildAt(stars - 1).performClick();
    }

    @Test
    public void starsThenCommentGoOnToTheServiceRating() {
        OrderRateDialogActivity dialog = start(OrderRateDialogActivity.class,
                extras("id", "200", "beautician_name", "王芳", "url", "220"));
        assertEquals("王芳", text(dialog.getWindow().getDecorView(), R.id.rate_beautician_name));
        ViewGroup rows = dialog.findViewById(R.id.order_app_group);
        assertEquals("服务态度", text(rows.getChildAt(0), R.id.order_rate_title));

        rate(rows, 0, 5);
        // Rating the first row adds the second; rating it again below adds no further row.
        assertEquals(2, rows.getChildCount());
        assertEquals("技术水平", text(rows.getChildAt(1), R.id.order_rate_title));
        // Rating a row again replaces its value: this 4, not the earlier 5, is what reaches the
        // service dialog.
        rate(rows, 0, 4);
        assertEquals(2, rows.getChildCount());
        rate(rows, 1, 3);
        rate(rows, 2, 5);
        ViewGroup frame = dialog.findViewById(R.id.order_app_frame_group);
        int before = frame.getChildCount();
        // The comment view is added only after a delay; a second of main-looper time lets it
        // appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before + 1, frame.getChildCount());

        View comment = frame.getChildAt(before);
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("手法很好");
        comment.findViewById(R.id.comment_next).performClick();
        Intent service = next(dialog);
        assertEquals("com.dalvavio.customer.order.OrderRateServiceDialogActivity", service.getComponent().getClassName());
        // Attitude, skill and professional take the three rows' stars in order: 4, 3, 5.
        OrderRateInfo info = service.getParcelableExtra("order_id");
        assertEquals("200", info.getOrderId());
        assertEquals(4, (int) info.getAttitude());
        assertEquals(3, (int) info.getSkill());
        assertEquals(5, (int) info.getProfessional());
        assertEquals("手法很好", info.getContentBeautician());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theCommentWaitsForEveryRow() {
        OrderRateDialogActivity dialog = start(OrderRateDialogActivity.class,
                extras("id", "200", "beautician_name", "王芳", "url", "220"));
        ViewGroup rows = dialog.findViewById(R.id.order_app_group);
        rate(rows, 0, 5);
        rate(rows, 1, 5);
        ViewGroup frame = dialog.findViewById(R.id.order_app_frame_group);
        int before = frame.getChildCount();
        // With the third row still unrated, a second passes without a comment view being added or
        // a screen being started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(before, frame.getChildCount());
        assertEquals(3, rows.getChildCount());
        assertNull(next(dialog));
    }
}
