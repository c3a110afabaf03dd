/*
 * Tests of ordering screens against the local server: confirming a cart, picking a beautician and
 * picking services. Each test opens its screen with an explicit intent and waits for the server's
 * answer by polling the views. It then checks the texts shown or the result the screen returns.
 * The cart tests log in first; the picker tests do not.
 */
package com.dalvavio.customer.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.ConfirmOrderActivity;
import com.dalvavio.customer.ui.mine.ChooseBonusActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Confirming a cart (prices, promotions, red packet), picking a beautician, picking services. */
public class CartAndPickersTest extends AppTestBase {

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Sets the intent's target class, so callers only supply the extras.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    @Test
    public void cartIsPricedWithPromotionAndRedPacket() throws Exception {
        logIn("13800000001", "abc123");
        // The cart holds item 600 twice and 601 once, all of type 0; the screen shows repeats as
        // one row with a count, hence two rows and "x 2" below.
        final ConfirmOrderActivity order = open(ConfirmOrderActivity.class, new Intent()
                .putExtra("json_shop_car_list", "[{\"id\":600,\"type\":\"0\"},{\"id\":600,\"type\":\"0\"},{\"id\":601,\"type\":\"0\"}]")
                .putExtra("order_type", 0));
        // Waits for the pricing answer, signalled by the total becoming non-empty.
        waitUntil(() -> text(order, R.id.tv_total_price).length() > 0);
        // The numbers fit together: 434 / 584 ≈ 0.743 gives 7.4折, and 434 less the 20 red packet
        // and a further 20 gives 394. That further 20 stays when the red packet is dropped later,
        // leaving 414.
        assertEquals("¥ 434", text(order, R.id.tv_sale_cost));
        assertEquals("¥ 584", text(order, R.id.tv_cost));
        assertEquals("7.4折", text(order, R.id.tv_discount));
        assertEquals("悦澜人民路店", text(order, R.id.tv_shop_name));
        assertEquals(1, ((android.view.ViewGroup) order.findViewById(R.id.ll_promotes)).getChildCount());
        assertEquals(20, Double.parseDouble(text(order, R.id.tv_bonus_money)), 0);
        assertEquals("¥ 394", text(order, R.id.tv_total_price));
        RecyclerView items = order.findViewById(R.id.rv_shop_list_content);
        // Lets the list lay out its rows before they are read through getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, items.getAdapter().getItemCount());
        assertEquals("x 2", ((TextView) items.getChildAt(0).findViewById(R.id.tv_service_times)).getText().toString());

        // The customer chooses to use no red packet.
        order.findViewById(R.id.ll_choose_bonus).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(ChooseBonusActivity.class.getName(), chooser.intent.getComponent().getClassName());
        // An OK result with an empty intent means no red packet; the screen reprices and shows the
        // bonus tip.
        shadowOf(order).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());
        waitUntil(() -> "¥ 414".equals(text(order, R.id.tv_total_price)));
        assertEquals(View.VISIBLE, order.findViewById(R.id.tv_bonus_tip).getVisibility());
    }

    @Test
    public void aFailedPricingShowsNoOrder() throws Exception {
        logIn("13800000001", "abc123");
        final ConfirmOrderActivity order = open(ConfirmOrderActivity.class, new Intent()
                .putExtra("json_shop_car_list", "[{\"id\":9999,\"type\":\"0\"}]"));
        // Item 9999 makes pricing fail; settle gives the request time to finish, and the order
        // root stays invisible.
        settle();
        assertEquals(View.INVISIBLE, order.findViewById(R.id.ll_root).getVisibility());
    }

    @Test
    public void aBeauticianIsPickedForAService() throws Exception {
        final SelectBeauticianActivity pick = open(SelectBeauticianActivity.class, new Intent()
                .putExtra("id", 200).putExtra("shop_id", 200).putExtra("type", 0));
        final RecyclerView list = pick.findViewById(R.id.recycle_view);
        // Waits for both the adapter count and the laid-out children, since row 1 is read through
        // getChildAt.
        waitUntil(() -> list.getAdapter().getItemCount() >= 2 && list.getChildCount() >= 2);
        assertEquals("李静", ((TextView) list.getChildAt(1).findViewById(R.id.beautician_name_tv)).getText().toString());
        // Tapping a row's select button finishes the picker with RESULT_OK, the beautician's id
        // 201 and the name.
        list.getChildAt(1).findViewById(R.id.beautician_item_select).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals(201, shadowOf(pick).getResultIntent().getIntExtra("id", 0));
        assertEquals("李静", shadowOf(pick).getResultIntent().getStringExtra("name"));
    }

    @Test
    public void servicesArePickedBesidesThosePickedBefore() throws Exception {
        // The data extra is a JSON object of the ids picked before, here 200.
        final SelectServiceActivity pick = open(SelectServiceActivity.class, new Intent()
                .putExtra("id", 200).putExtra("data", "{\"200\":\"200\"}"));
        final RecyclerView list = pick.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getChildCount() >= 2);
        // Tapping row 1 adds service 202 to the earlier 200, so the item_id JSON holds both.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pick.onClickTopBarRight();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        String chosen = shadowOf(pick).getResultIntent().getStringExtra("item_id");
        assertTrue(chosen, chosen.contains("\"id\":200") && chosen.contains("\"id\":202"));

        // Tapping the one picked before takes it out.
        final SelectServiceActivity again = open(SelectServiceActivity.class, new Intent()
                .putExtra("id", 200).putExtra("data", "{\"200\":\"200\"}"));
        final RecyclerView rows = again.findViewById(R.id.recycle_view);
        waitUntil(() -> rows.getChildCount() >= 2);
        rows.getChildAt(0).performClick();
        again.onClickTopBarRight();
        // With nothing left picked, confirming gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
    }
}
