/*
 * Drives the newer order screens against the test server's tables. It covers the order detail
 * screen by status (unpaid, paid, served), the pay screen with VIP card, Alipay, POS and
 * instalments, the one- and two-step rating screens, and the tip dialog. Helpers find an "orders"
 * row by number, which tests edit with addProperty to change what the server returns. They also
 * open the detail screen once a status shows, open the pay screen with booking extras, sign in on
 * the newer login, and press a dialog button once it is visible. Each started intent is read and
 * used to build the next screen by hand.
 */
package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.next;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static com.dalvavio.customer.ui.activity.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import com.dalvavio.customer.order.OrderRateDialogActivity;
import com.dalvavio.customer.order.OrderRateServiceDialogActivity;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.order.presenter.OrderCommentsActivity;
import com.dalvavio.customer.ui.activity.appointment.AppointServiceActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.alipay.sdk.app.PayTask;
import com.dalvavio.customer.ui.activity.appointment.AllinpayStagePayActivity;
import com.dalvavio.customer.ui.mine.MineOrderActivity;
import com.dalvavio.customer.ui.mine.MyAppointmentActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.appointment.RewardBeauticianDialogActivity;
import com.dalvavio.customer.ui.widget.order.ProperRatingBar;
import android.widget.EditText;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.dalvavio.support.utils.DateUtils;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The newer order screens: order detail by status, pay, rate. */
public class OrderFlowScreensTest extends AppTestBase {

    /**
     * Searches linearly on "order_num" and returns the row object itself. Tests write to it and
     * expect the server to see the change; the Alipay payer relies on this. It returns null when
     * no row matches, so a chained get then throws NullPointerException.
     */
    JsonObject order(String num) {
        for (com.google.gson.JsonElement row : server.table("orders")) {
            if (num.equals(row.getAsJsonObject().get("order_num").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    OrderDetailActivity detail(String num) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", num);
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        // A non-empty status means the order has loaded, so callers can read the other fields
        // right away.
        waitUntil(() -> !text(screen, R.id.order_status).isEmpty());
        return screen;
    }

    @After
    public void noPayer() {
        // Clears any payer a test installed, so other tests get the default Alipay answer; with
        // it, the first attempt in alipayAnswersCancelledUnlessTheCustomerPays comes back
        // cancelled.
        PayTask.setPayer(null);
    }

    /** The pay screen as a booking opens it. */
    PayActivity pay(String num, String amount, int itemType) {
        // item_type holds a single type. These tests pass 0 for a plain service and 2 for the case
        // where the instalment row shows. The extras, including the 500 VIP balance and shop 201,
        // stand in for what a booking passes.
        ArrayList<Integer> types = new ArrayList<>();
        types.add(itemType);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("amount", amount)
                .putExtra("order_id", num).putExtra("vip_card_account", 500d).putIntegerArrayListExtra("item_type", types)
                .putExtra("shop_id", 201).putExtra("support_allinpay_stage_pay", true);
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    /** Signs in on the newer login screen, which keeps the customer's profile. */
    void signIn() throws Exception {
        // The newer login takes the phone and a captcha field; the test account's password is
        // typed into the captcha field.
        com.dalvavio.customer.ui.login.LoginActivity login = Robolectric.setupActivity(com.dalvavio.customer.ui.login.LoginActivity.class);
        ((EditText) login.findViewById(R.id.bind_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_captcha)).setText("abc123");
        login.findViewById(R.id.bind_phone_login_in).performClick();
        // The tip dialog reads MNJApplication.getProfile(), so the test waits until this login has
        // stored one.
        waitUntil(() -> MNJApplication.getProfile() != null);
    }

    /** Presses the button of the dialog on top once it shows. */
    void press(final int button) throws Exception {
        waitUntil(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The poll keeps going while there is no dialog, the dialog is not showing, or the
            // button is missing or hidden. The click then uses the same latest dialog the poll
            // accepted.
            View view = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(button);
            return view != null && view.getVisibility() == View.VISIBLE;
        });
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void anUnpaidOrderIsPaidOrCancelled() throws Exception {
        logIn("13800000001", "abc123");
        // Backdates create_time by 60 seconds so the countdown starts from a known age. The regex
        // below accepts a 1, then a 3 or 4, then only digits.
        order("2030060100001301").addProperty("create_time", DateUtils.format(new Date(System.currentTimeMillis() - 60000), "yyyy-MM-dd HH:mm:ss"));
        final OrderDetailActivity screen = detail("2030060100001301");
        assertEquals("待支付", text(screen, R.id.order_status));
        // the time left to pay counts down
        assertTrue(text(screen, R.id.next_tv).matches("1[34]\\d*"));
        // On an unpaid order, next_tv opens the pay screen with order_id, the amount "168.00" and
        // shop 201.
        screen.findViewById(R.id.next_tv).performClick();
        Intent pay = next(screen);
        assertEquals(PayActivity.class.getName(), target(pay));
        assertEquals("2030060100001301", pay.getStringExtra("order_id"));
        assertEquals("168.00", pay.getStringExtra("amount"));
        assertEquals(201, pay.getIntExtra("shop_id", 0));

        // The server status changes to CANCELLED before the second dialog is pressed, and only
        // then does the screen show the cancelled status.
        screen.findViewById(R.id.apply_refund_tv).performClick();
        press(R.id.yes);
        waitUntil(() -> "CANCELLED".equals(order("2030060100001301").get("status").getAsString()));
        press(R.id.confirm);
        waitUntil(() -> "已取消".equals(text(screen, R.id.order_status)));
        // a cancelled order is booked again with the same service, beautician and shop
        screen.findViewById(R.id.next_tv).performClick();
        // Booking again copies the order's item 212, beautician 202 and shop 201 into
        // AppointServiceActivity.
        Intent again = next(screen);
        assertEquals(AppointServiceActivity.class.getName(), target(again));
        assertEquals(212, again.getIntExtra("item_id", 0));
        assertEquals(202, again.getIntExtra("beautician_id", 0));
        assertEquals(201, again.getIntExtra("shop_id", 0));
    }

    @Test
    public void aPaidOrderAsksForARefundOnce() throws Exception {
        logIn("13800000001", "abc123");
        final OrderDetailActivity screen = detail("2030060100001300");
        assertEquals("已支付", text(screen, R.id.order_status));
        screen.findViewById(R.id.apply_refund_tv).performClick();
        press(R.id.yes);
        // A refund request sets NEED_REFUND. The button then shows the pending label and is
        // disabled, so a second request cannot be made.
        waitUntil(() -> "NEED_REFUND".equals(order("2030060100001300").get("status").getAsString()));
        press(R.id.confirm);
        waitUntil(() -> "退款申请处理中".equals(text(screen, R.id.apply_refund_tv)));
        assertTrue(!screen.findViewById(R.id.apply_refund_tv).isEnabled());

        // call the shop
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // CALL_PHONE is granted first. The top-bar action opens a dialog whose mTVBottom button
        // starts ACTION_CALL with the shop's tel: number.
        screen.onClickTopBarRight();
        press(R.id.mTVBottom);
        Intent call = next(screen);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0512-65000200", call.getDataString());
    }

    @Test
    public void rateAServedOrderThenTipTheBeauticianWithPoints() throws Exception {
        // signIn is used instead of logIn because the tip dialog reads the profile kept by the
        // newer login. The controller is kept so the detail screen can be sent a new intent later.
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("id", "2030060100001302");
        ActivityController<OrderDetailActivity> controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        final OrderDetailActivity screen = controller.get();
        waitUntil(() -> "待评价".equals(text(screen, R.id.order_status)));
        screen.findViewById(R.id.next_tv).performClick();
        Intent rate = next(screen);
        assertEquals(OrderCommentsActivity.class.getName(), target(rate));
        final OrderCommentsActivity comments = Robolectric.buildActivity(OrderCommentsActivity.class, rate).setup().get();
        assertEquals("美容师 : 张敏", text(comments, R.id.tv_beautician_name));
        comments.findViewById(R.id.btn_push_rate).performClick();
        // Submitting before any star is set is refused with a toast and nothing is sent.
        assertEquals("亲，你还未填写评价哦", ShadowToast.getTextOfLatestToast());
        ((ProperRatingBar) comments.findViewById(R.id.order_rate_ratingbar)).getChildAt(4).performClick();
        // Child 4 of the rating bar is the fifth star. The hint changes with the star count, and 5
        // stars are stored below as attitude 5.
        assertEquals("惊喜", text(comments, R.id.tv_hint));
        ((EditText) comments.findViewById(R.id.et_rate_content)).setText("很专业");
        // Tapping the checkbox once marks the rating anonymous, which the server row shows as
        // true.
        comments.findViewById(R.id.cb_is_anonymous).performClick();
        comments.findViewById(R.id.btn_push_rate).performClick();
        waitUntil(comments::isFinishing);
        JsonObject order = order("2030060100001302");
        assertEquals("DONE", order.get("status").getAsString());
        assertEquals(5, order.getAsJsonObject("comment").get("attitude").getAsInt());
        assertEquals("很专业", order.getAsJsonObject("comment").get("content_item").getAsString());
        assertTrue(order.getAsJsonObject("comment").get("anonymous").getAsBoolean());

        // back on the order, the customer is asked to tip the beautician
        Intent back = next(comments);
        assertEquals(OrderDetailActivity.class.getName(), target(back));
        // The comments screen returns to the order with an intent. Delivering it with newIntent to
        // the existing detail screen makes that screen start the tip dialog.
        controller.newIntent(back);
        Intent tip = next(screen);
        assertEquals(RewardBeauticianDialogActivity.class.getName(), target(tip));
        final RewardBeauticianDialogActivity dialog = Robolectric.buildActivity(RewardBeauticianDialogActivity.class, tip).setup().get();
        assertEquals("张敏", text(dialog, R.id.tv_name));
        int points = MNJApplication.getProfile().getPoints();
        // The dialog shows the points from the stored profile, so the expected text is built from
        // the same value.
        assertEquals("当前积分 : " + points, text(dialog, R.id.tv_score));
        View root = dialog.getWindow().getDecorView();
        assertEquals("5积分", Screens.rowText(root, R.id.fl_amount, 5, R.id.tv_tag));
        assertTrue(Screens.row(root, R.id.fl_amount, 5).findViewById(R.id.tv_tag).isEnabled());
        // Row 5 of fl_amount is the "5积分" option. Choosing it and pressing OK finishes the dialog,
        // starts PaySuccessActivity with pay_type 30, and adds a scores row of -5.
        Screens.row(root, R.id.fl_amount, 5).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        waitUntil(dialog::isFinishing);
        Intent thanks = next(dialog);
        assertEquals(PaySuccessActivity.class.getName(), target(thanks));
        assertEquals(30, thanks.getIntExtra("pay_type", 0));
        JsonObject spent = server.table("scores").get(server.table("scores").size() - 1).getAsJsonObject();
        assertEquals(-5, spent.get("score").getAsInt());
    }

    /** Taps the given star (1 to 5) of a rating row. */
    static void rate(ViewGroup rows, int row, int stars) {
        // Star n is child n - 1 of the bar. A star value of 0 asks for child -1; getChildAt then
        // returns null and the click throws NullPointerException.
        ViewGroup bar = rows.getChildAt(row).findViewById(R.id.order_rate_ratingbar);
        bar.getChildAt(stars - 1).performClick();
    }

    @Test
    public void rateInTwoStepsTheBeauticianThenTheService() throws Exception {
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderRateDialogActivity.class)
                .putExtra("id", "2030060100001302").putExtra("beautician_name", "张敏").putExtra("url", "222");
        OrderRateDialogActivity beautician = Robolectric.buildActivity(OrderRateDialogActivity.class, intent).setup().get();
        ViewGroup rows = beautician.findViewById(R.id.order_app_group);
        // The beautician step has three rows, rated 5, 4 and 5. The server stores skill as 4, so
        // row 1 is the skill row.
        rate(rows, 0, 5);
        rate(rows, 1, 4);
        rate(rows, 2, 5);
        ViewGroup frame = beautician.findViewById(R.id.order_app_frame_group);
        // Advancing the looper 1 second lets the comment view be added; it is taken as the last
        // child of the frame group.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View comment = frame.getChildAt(frame.getChildCount() - 1);
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("手法很好");
        comment.findViewById(R.id.comment_next).performClick();
        Intent step2 = next(beautician);
        assertEquals(OrderRateServiceDialogActivity.class.getName(), target(step2));

        final OrderRateServiceDialogActivity service = Robolectric.buildActivity(OrderRateServiceDialogActivity.class, step2).setup().get();
        ViewGroup serviceRows = service.findViewById(R.id.order_app_group);
        assertEquals("描述相符", text(serviceRows.getChildAt(0), R.id.order_rate_title));
        // In the service step, row 0 ("描述相符") is rated 4 and row 1 ("效果符合") 5. The stored describe
        // value is 4, so row 0 maps to describe. Row 2 holds the comment.
        rate(serviceRows, 0, 4);
        assertEquals("效果符合", text(serviceRows.getChildAt(1), R.id.order_rate_title));
        rate(serviceRows, 1, 5);
        View serviceComment = serviceRows.getChildAt(2);
        ((EditText) serviceComment.findViewById(R.id.comment_edit)).setText("效果明显");
        serviceComment.findViewById(R.id.comment_next).performClick();
        // Submitting is asynchronous, so the test waits until a started activity appears. It then
        // expects a return to the order detail with the same id and the order marked DONE.
        waitUntil(() -> shadowOf(service).peekNextStartedActivity() != null);
        Intent back = next(service);
        assertEquals(OrderDetailActivity.class.getName(), target(back));
        assertEquals("2030060100001302", back.getStringExtra("id"));
        JsonObject rated = order("2030060100001302").getAsJsonObject("comment");
        assertEquals("DONE", order("2030060100001302").get("status").getAsString());
        assertEquals(4, rated.get("skill").getAsInt());
        assertEquals(4, rated.get("describe").getAsInt());
        assertEquals("手法很好", rated.get("content_beautician").getAsString());
        assertEquals("效果明显", rated.get("content_item").getAsString());
    }

    @Test
    public void aCashTipCannotBeChosen() throws Exception {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RewardBeauticianDialogActivity.class)
                .putExtra("data", "{\"beautician_id\": 202, \"beautician_name\": \"张敏\"}");
        final RewardBeauticianDialogActivity dialog = Robolectric.buildActivity(RewardBeauticianDialogActivity.class, intent).setup().get();
        // Row 2 cannot be chosen, so OK still finds nothing selected: the toast asks for a choice
        // and the dialog stays open.
        Screens.row(dialog.getWindow().getDecorView(), R.id.fl_amount, 2).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择要打赏的金额或积分", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void payByVipCardThenSeeTheAppointments() throws Exception {
        logIn("13800000001", "abc123");
        final PayActivity pay = pay("2030060100001301", "168.00", 0);
        // With item type 0 the VIP flag shows and the instalment row is hidden. Committing without
        // choosing a method pays by VIP card.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.iv_vip_flag).getVisibility());
        assertEquals(View.GONE, pay.findViewById(R.id.allinpay_stage_pay).getVisibility());
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(pay::isFinishing);
        assertEquals("PAYED", order("2030060100001301").get("status").getAsString());
        // The VIP balance goes from 500 to 332, which is 500 minus the 168 paid.
        assertEquals(332, server.table("users").get(0).getAsJsonObject().get("vip_card_account").getAsInt());
        Intent success = next(pay);
        assertEquals(PaySuccessActivity.class.getName(), target(success));
        PaySuccessActivity done = Robolectric.buildActivity(PaySuccessActivity.class, success).setup().get();
        assertEquals("恭喜您预约成功!", text(done, R.id.tv_pay_success));
        done.findViewById(R.id.tv_button2).performClick();
        Intent home = next(done);
        assertEquals(HomeActivity.class.getName(), target(home));
        // The success screen's second button returns Home with an intent that makes Home start
        // MyAppointmentActivity.
        HomeActivity homeScreen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals(MyAppointmentActivity.class.getName(), target(next(homeScreen)));
    }

    @Test
    public void aCartIsOrderedThenPaidByVipCardFromMyOrders() throws Exception {
        signIn();
        // The cart holds items 600 and 601, both of type "0", sent as JSON in
        // "json_shop_car_list".
        Intent cart = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("order_type", 0)
                .putExtra("json_shop_car_list", "[{\"id\":600,\"type\":\"0\"},{\"id\":601,\"type\":\"0\"}]");
        final ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, cart).setup().get();
        waitUntil(() -> !text(confirm, R.id.tv_total_price).isEmpty());
        // The empty loop drops everything setup started, so the next read is the pay screen opened
        // by the appoint tap.
        while (next(confirm) != null) {
        }
        confirm.findViewById(R.id.rl_appoint).performClick();
        waitUntil(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        Intent pay = next(confirm);
        assertEquals(PayActivity.class.getName(), target(pay));
        // 168 + 98, less the shop's 20 off 200 and the 20 red packet
        assertEquals("226.00", pay.getStringExtra("amount"));
        // The new order number comes from the pay intent, and the server row stores the same
        // 226.00.
        String num = pay.getStringExtra("order_id");
        assertEquals("226.00", order(num).get("amount").getAsString());

        final MineOrderActivity mine = Robolectric.setupActivity(MineOrderActivity.class);
        final View root = mine.getWindow().getDecorView();
        // My orders lists 4 rows, and the new order is row 3 with the unpaid status. Tapping it
        // opens the detail with that number as id.
        waitUntil(() -> Screens.rows(root, R.id.recycle_view) == 4);
        assertEquals("待支付", Screens.rowText(root, R.id.recycle_view, 3, R.id.appointment_state));
        Screens.row(root, R.id.recycle_view, 3).performClick();
        Intent detail = next(mine);
        assertEquals(num, detail.getStringExtra("id"));
        final OrderDetailActivity screen = Robolectric.buildActivity(OrderDetailActivity.class, detail).setup().get();
        waitUntil(() -> "待支付".equals(text(screen, R.id.order_status)));
        screen.findViewById(R.id.next_tv).performClick();
        final PayActivity byCard = Robolectric.buildActivity(PayActivity.class, next(screen)).setup().get();
        byCard.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(byCard::isFinishing);
        assertEquals("PAYED", order(num).get("status").getAsString());
    }

    @Test
    public void alipayAnswersCancelledUnlessTheCustomerPays() throws Exception {
        logIn("13800000001", "abc123");
        final PayActivity pay = pay("2030060100001301", "168.00", 0);
        // With the default payer, the first Alipay attempt returns to Home. It carries class_name
        // and id, and Home uses them to reopen the order detail; the order stays WAIT_FOR_PAY.
        pay.findViewById(R.id.zfb_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        Intent back = next(pay);
        assertEquals(HomeActivity.class.getName(), target(back));
        assertEquals(OrderDetailActivity.class.getCanonicalName(), back.getStringExtra("class_name"));
        assertEquals("2030060100001301", back.getStringExtra("id"));
        assertEquals("WAIT_FOR_PAY", order("2030060100001301").get("status").getAsString());

        // This payer marks the order PAYED on the server and answers "9000". After that answer the
        // pay screen starts PaySuccessActivity.
        PayTask.setPayer(orderInfo -> {
            order("2030060100001301").addProperty("status", "PAYED");
            return "9000";
        });
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        assertEquals(PaySuccessActivity.class.getName(), target(next(pay)));
    }

    @Test
    public void posLeavesTheOrderToTheShopTerminal() throws Exception {
        logIn("13800000001", "abc123");
        final PayActivity pay = pay("2030060100001301", "168.00", 0);
        pay.findViewById(R.id.pos_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> shadowOf(pay).peekNextStartedActivity() != null);
        // Paying at POS starts POSPayActivity and records pay_type 12 on the order, while the
        // status stays WAIT_FOR_PAY.
        assertEquals(com.dalvavio.support.ui.activity.POSPayActivity.class.getName(), target(next(pay)));
        assertEquals(12, order("2030060100001301").get("pay_type").getAsInt());
        assertEquals("WAIT_FOR_PAY", order("2030060100001301").get("status").getAsString());
        // asked to pay is not paid
        assertEquals("支付方式：待支付", text(detail("2030060100001301"), R.id.pay_tv));
    }

    @Test
    public void instalmentsOnlyForDeviceItemsOver600() throws Exception {
        logIn("13800000001", "abc123");
        PayActivity small = pay("2030060100001301", "168.00", 2);
        // For type 2 at 168.00 the instalment row shows, but its text states the over-600 rule
        // instead of offering the option.
        assertEquals(View.VISIBLE, small.findViewById(R.id.allinpay_stage_pay).getVisibility());
        assertEquals("分期支付 分期支付需要大于600元", text(small, R.id.tv_allinpay_stage));

        // The order row and the pay extra are both raised to 680.00, so the screen and the server
        // agree on the amount.
        order("2030060100001301").addProperty("amount", "680.00");
        final PayActivity pay = pay("2030060100001301", "680.00", 2);
        // For this order the VIP card row is not clickable, so the instalment option is the one
        // chosen.
        assertTrue(!pay.findViewById(R.id.rl_vip_card).isClickable());
        pay.findViewById(R.id.allinpay_stage_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(pay::isFinishing);
        Intent stage = next(pay);
        assertEquals(AllinpayStagePayActivity.class.getName(), target(stage));
        // The instalment screen gets a "url" ending in the order's stage path, built from the
        // order number.
        assertTrue(stage.getStringExtra("url").endsWith("/v2/order/2030060100001301/stage"));
    }
}
