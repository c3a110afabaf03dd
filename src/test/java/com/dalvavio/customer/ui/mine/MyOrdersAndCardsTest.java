/*
 * Tests the appointment, order, card and red-packet screens against the fake server, and some
 * tests edit rows found through order or row before logging in to set up the case they check.
 * Paged screens hold one RecyclerView per tab, which lists collects by walking the view tree and
 * tab picks by index. item scrolls a row into place so that its view holder exists before it is
 * read. press waits until a dialog's button is visible, because dialogs here appear after server
 * replies.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointCardServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.discover.SearchServiceActivity;
import com.dalvavio.support.utils.DateUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** My appointments, my orders by state, my cards and where each leads, my red packets. */
public class MyOrdersAndCardsTest extends MineTestBase {

    /**
     * Linear search of the orders table by order_num. Returns null when no order has that number.
     */
    JsonObject order(String num) {
        for (JsonElement row : server.table("orders")) {
            if (num.equals(row.getAsJsonObject().get("order_num").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /** Presses the button of the dialog on top once it shows. */
    void press(final int button) throws Exception {
        // Polls until the latest dialog is showing and contains the button as visible. A dismissed
        // dialog, or one without the button, keeps the wait going.
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(button);
            return view != null && view.getVisibility() == View.VISIBLE;
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    /** The lists of a paged screen's tabs, in the order of the tabs. */
    static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // Depth-first walk that finds lists in view-tree order, without searching inside a
        // matching RecyclerView. Pages the pager has not built yet contribute no list.
        if (view instanceof RecyclerView && view.getId() == R.id.recycle_view) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    static RecyclerView tab(Activity screen, int index) {
        // Index 1 exists only once the pager has built the second page, which is why callers first
        // wait on the size of lists.
        return lists(screen.getWindow().getDecorView(), new ArrayList<RecyclerView>()).get(index);
    }

    static View item(RecyclerView list, int position) {
        // Scrolling first gives rows beyond the visible area a view holder, where
        // findViewHolderForAdapterPosition would otherwise return null.
        list.scrollToPosition(position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void myAppointmentsAreCancelledOrRefundedAndCallTheShop() throws Exception {
        // one paid appointment in three days, one within the two hours before it
        Date soon = new Date(System.currentTimeMillis() + 3600000);
        // Makes order ...1302 paid, starting an hour from now, in minutes since midnight. For
        // example, if that hour lands at 15:30, start is 15*60+30 = 930. The date comes from the
        // same instant, so a start past midnight keeps the right day.
        JsonObject near = order("2030060100001302");
        near.addProperty("status", "PAYED");
        near.addProperty("date", DateUtils.format(soon, "yyyy-MM-dd"));
        near.addProperty("start", Integer.parseInt(DateUtils.format(soon, "HH")) * 60 + Integer.parseInt(DateUtils.format(soon, "mm")));
        logIn("13800000001", "abc123");
        final MyAppointmentActivity screen = Robolectric.setupActivity(MyAppointmentActivity.class);
        // Of the two appointments, the first offers cancelling and the second, the near one,
        // offers only a refund.
        waitUntil(() -> rows(screen) >= 2);
        assertEquals("悦澜观前店", text(item(list(screen), 0), R.id.tv_shop_name));
        assertEquals("取消预约", text(item(list(screen), 0), R.id.tv_button));
        assertEquals("申请退款", text(item(list(screen), 1), R.id.tv_button));

        // Refund: yes sends it, the server row turns NEED_REFUND, and after the notice's confirm
        // the row's button shows that a refund is under way.
        item(list(screen), 1).findViewById(R.id.tv_button).performClick();
        press(R.id.yes);
        waitUntil(() -> "NEED_REFUND".equals(near.get("status").getAsString()));
        press(R.id.confirm);
        waitUntil(() -> "退款中".equals(text(item(list(screen), 1), R.id.tv_button)));

        // Cancelling the first appointment sets order ...1300 to CANCELLED and removes its row, so
        // the other shop's appointment moves to position 0.
        item(list(screen), 0).findViewById(R.id.tv_button).performClick();
        press(R.id.yes);
        waitUntil(() -> "CANCELLED".equals(order("2030060100001300").get("status").getAsString()));
        press(R.id.confirm);
        waitUntil(() -> "悦澜金鸡湖店".equals(text(item(list(screen), 0), R.id.tv_shop_name)));

        // The phone button needs CALL_PHONE granted. mTVBottom in the dialog then starts a dial
        // intent with the shop's tel: URI.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        item(list(screen), 0).findViewById(R.id.iv_phone).performClick();
        press(R.id.mTVBottom);
        assertEquals("tel:0512-65000201", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void myOrdersToCompleteAndCompleted() throws Exception {
        logIn("13800000001", "abc123");
        final MineOrderActivity screen = Robolectric.setupActivity(MineOrderActivity.class);
        // The first tab holds orders still to complete. Row 1 is unpaid and opens
        // OrderDetailActivity with its order_num as "id".
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() >= 3);
        assertEquals("眼部精华护理", text(item(tab(screen, 0), 1), R.id.project_name));
        assertEquals("待支付", text(item(tab(screen, 0), 1), R.id.appointment_state));
        item(tab(screen, 0), 1).performClick();
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2030060100001301", detail.getStringExtra("id"));

        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        // The second page is built only after switching, so the wait covers both its list
        // appearing and its rows loading.
        waitUntil(() -> lists(screen.getWindow().getDecorView(), new ArrayList<RecyclerView>()).size() > 1
                && tab(screen, 1).getAdapter().getItemCount() >= 2);
        assertEquals("已完成", text(item(tab(screen, 1), 0), R.id.appointment_state));
        assertEquals("已取消", text(item(tab(screen, 1), 1), R.id.appointment_state));
    }

    @Test
    public void myCardsLeadToTheirUse() throws Exception {
        logIn("13800000001", "abc123");
        final MyCardsActivity screen = Robolectric.setupActivity(MyCardsActivity.class);
        waitUntil(() -> rows(screen) >= 4);
        // a times card books its service
        item(list(screen), 3).performClick();
        // A times card goes straight to booking, carrying its item and shop ids.
        Intent book = shadowOf(screen).getNextStartedActivity();
        assertEquals(AppointCardServiceActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(200, book.getIntExtra("item_id", 0));
        assertEquals(200, book.getIntExtra("shop_id", 0));
        // a shop's stored-value card lists the services it pays for
        item(list(screen), 2).performClick();
        // A shop's stored-value card opens the service list, which loads the services the card
        // pays for.
        ServiceItemListActivity services = startedFrom(screen, ServiceItemListActivity.class);
        waitUntil(() -> rows(services) >= 2);
        assertEquals("面部补水护理", text(row(services, 0), R.id.service_name_tv));

        // the VIP card's details, and its return
        item(list(screen), 1).performClick();
        // The VIP card is opened for a result, so its intent comes from the for-result queue and
        // the screen is built from it.
        ShadowActivity.IntentForResult details = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(VIPCardActivity.class.getName(), details.intent.getComponent().getClassName());
        final VIPCardActivity vip = Robolectric.buildActivity(VIPCardActivity.class, details.intent).setup().get();
        assertEquals("500", text(vip, R.id.tv_remain));
        vip.findViewById(R.id.bt_recharge).performClick();
        Intent recharge = shadowOf(vip).getNextStartedActivity();
        assertEquals(CustomerWebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("url").contains("/recharge/index.html"));
        // The top-bar right action asks for confirmation. Yes makes card 1300 invalid on the
        // server and finishes with RESULT_OK.
        vip.onClickTopBarRight();
        press(R.id.yes);
        waitUntil(vip::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(vip).getResultCode());
        assertFalse(row("cards", 1300).get("is_valid").getAsBoolean());
    }

    @Test
    public void aCourseCardOfSeveralServicesListsThem() throws Exception {
        logIn("13800000001", "abc123");
        final MyCardsActivity screen = Robolectric.setupActivity(MyCardsActivity.class);
        // The fifth row is a course card covering several services. It opens
        // ServiceItemListActivity in TYPE_ITEM mode with the card's item id, and the list uses the
        // card's name as its title.
        waitUntil(() -> rows(screen) >= 5);
        item(list(screen), 4).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ServiceItemListActivity.TYPE_ITEM, intent.getIntExtra("type", 0));
        assertEquals(1301, intent.getIntExtra("item_id", 0));
        final ServiceItemListActivity services = Robolectric.buildActivity(ServiceItemListActivity.class, intent).setup().get();
        waitUntil(() -> rows(services) >= 2);
        assertEquals("补水美白疗程卡", services.topBarCenterText.getText().toString());
        assertEquals("面部美白护理", text(row(services, 1), R.id.service_name_tv));
    }

    @Test
    public void myRedPacketsUsableAndPast() throws Exception {
        logIn("13800000001", "abc123");
        final MyBonusActivity screen = Robolectric.setupActivity(MyBonusActivity.class);
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() >= 2);
        // The usable tab shows the minimum spend as a threshold label. The past tab is the second
        // pager page and must load its own rows.
        assertEquals("满100.00元可用", text(item(tab(screen, 0), 0), R.id.limit));
        ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).setCurrentItem(1);
        waitUntil(() -> lists(screen.getWindow().getDecorView(), new ArrayList<RecyclerView>()).size() > 1
                && tab(screen, 1).getAdapter().getItemCount() >= 2);
    }

    @Test
    public void aUsableRedPacketLeadsToItsServices() throws Exception {
        logIn("13800000001", "abc123");
        final MyBonusActivity screen = Robolectric.setupActivity(MyBonusActivity.class);
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() >= 2);
        // Tapping a usable packet's card opens the service search, which lists the two services
        // that packet applies to.
        item(tab(screen, 0), 1).findViewById(R.id.hongbao_card).performClick();
        SearchServiceActivity services = startedFrom(screen, SearchServiceActivity.class);
        waitUntil(() -> rows(services) == 2);
        assertEquals("面部补水护理", text(row(services, 0), R.id.service_name_tv));
        assertEquals("面部抗衰护理", text(row(services, 1), R.id.service_name_tv));
    }

    @Test
    public void aShopCardWithNoRechargeIsListed() throws Exception {
        // Removing recharge_money from card 1301 checks that the shop card row still shows its
        // title when the field is absent.
        row("cards", 1301).remove("recharge_money");
        logIn("13800000001", "abc123");
        final MyCardsActivity screen = Robolectric.setupActivity(MyCardsActivity.class);
        waitUntil(() -> rows(screen) >= 4);
        assertEquals("观前店储值卡", text(item(list(screen), 2), R.id.tv_card_title));
    }

    @Test
    public void aRedPacketOfAServiceNoLongerFoundLeadsNowhere() throws Exception {
        // Points red packet 200 at a service id, 999, that is not found. Tapping that packet must
        // then start no screen.
        JsonArray gone = new JsonArray();
        gone.add(999);
        row("bonuses", 200).add("service_ids", gone);
        logIn("13800000001", "abc123");
        final MyBonusActivity screen = Robolectric.setupActivity(MyBonusActivity.class);
        waitUntil(() -> tab(screen, 0).getAdapter().getItemCount() >= 2);
        item(tab(screen, 0), 0).findViewById(R.id.hongbao_card).performClick();
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
