/*
 * Drives the pay screen through each way of paying, with Robolectric building the activities and
 * the test base's server holding the orders and users tables. A test opens the Pay subclass
 * through open, picks a method by clicking its row, presses the commit button, then waits on the
 * paid or cancelled flag or on the screen finishing. next then hands back the screens that were
 * started, one per call, in the order they were started. Alipay answers come from PayTask and
 * WeChat answers from WXAPIFactory, and the After method sets both back to answering cancelled so
 * no test inherits another's answer.
 */
package com.dalvavio.support.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.mine.PaySuccessActivity;
import com.dalvavio.customer.wxapi.WXPayEntryActivity;
import com.dalvavio.support.R;
import com.dalvavio.support.event.OrderPayEvent;
import com.dalvavio.support.utils.EventBusUtils;
import com.google.gson.JsonObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.swagger.client.model.PayOrderRequest;
import io.swagger.client.model.PayOrderResponse;

/** Paying an order: VIP card, Alipay, WeChat and POS, as BasePayActivity runs them. */
public class PayScreensTest extends AppTestBase {
    /**
     * The order the server's first orders row is checked against; the POS screens show it in
     * groups of four digits, as "2017 0615 0000 0100".
     */
    private static final String ORDER = "2017061500000100";

    /** The program's pay screen extends BasePayActivity the same way: it pays through CustomerPayHelper. */
    public static class Pay extends BasePayActivity {
        /**
         * Set from the pay callbacks and polled by waitUntil; nothing resets them, so on a second
         * attempt on the same screen an earlier cancel stays recorded.
         */
        boolean paid;
        boolean cancelled;

        @Override
        public void onPayCancelled() {
            cancelled = true;
        }

        @Override
        protected void onPaySucceeded() {
            paid = true;
            finish();
        }

        @Override
        protected JSONObject buildExtraData() {
            // A one-key JSON object mapping "id" to the base class's orderId.
            return new JSONObject(java.util.Collections.singletonMap("id", orderId));
        }

        @Override
        protected String getResultType() {
            return "PayOrder";
        }

        @Override
        protected String extractResult(Object responseData) {
            // The response data arrives as Object and is cast without a check, so anything other
            // than a PayOrderResponse throws ClassCastException here.
            return ((PayOrderResponse) responseData).getPayUrl();
        }

        @Override
        protected void submitPay() {
            // Builds the request from the order id, a fixed user 1 and the pay type chosen by
            // clicking a row, then hands it to the helper; the outcome is what the tests wait for
            // on paid, cancelled or isFinishing.
            PayOrderRequest request = new PayOrderRequest();
            request.setOrderId(orderId);
            request.setUserId(1);
            request.setPayType(selectedPayType);
            payHelper.requestPay(request, null);
        }
    }

    /** Counts the paid-order events. */
    public static class PaidOrders {
        /**
         * Only counts; the POS test registers it before the clock moves and unregisters it at the
         * end.
         */
        int count;

        public void onEvent(OrderPayEvent event) {
            count++;
        }
    }

    @After
    public void paymentsAnswerCancelledAgain() {
        // Each test starts with no Alipay payer and WeChat answering -2, the answer the WeChat
        // test treats as a cancel; the Alipay test relies on the missing payer for its first
        // cancel.
        PayTask.setPayer(null);
        WXAPIFactory.answerPaymentsWith(-2);
    }

    private static Pay open(String order, String amount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Pay.class)
                .putExtra("order_id", order).putExtra("amount", amount).putExtra("pay_type", BasePayActivity.TYPE_NORMAL);
        // setup runs create, start and resume, so the returned screen is laid out and its rows can
        // be clicked.
        return Robolectric.buildActivity(Pay.class, intent).setup().get();
    }

    private static Intent next() {
        // Each call removes the intent it returns from the application's record of started
        // activities, so calls must follow the order in which the screens were started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static boolean showsPicture(View screen, int id) {
        // False when the view has no drawable at all, since instanceof fails on null.
        return ((ImageView) screen.findViewById(id)).getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void vipCardPaysAtOnce() throws Exception {
        final Pay pay = open(ORDER, "288.00");
        assertEquals("288.00", text(pay.getWindow().getDecorView(), R.id.order_price));
        pay.findViewById(R.id.rl_vip_card).performClick();
        // The chosen row's flag is identified by the resource its drawable was created from.
        assertEquals(R.drawable.ic_choose_red, shadowOf(((ImageView) pay.findViewById(R.id.iv_vip_flag)).getDrawable()).getCreatedFromResId());
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> pay.paid);
        // Both the order status and the card account are read back from the first rows of the
        // server's tables once paid has turned true.
        assertEquals("PAYED", ((JsonObject) server.table("orders").get(0)).get("status").getAsString());
        assertEquals(212, ((JsonObject) server.table("users").get(0)).get("vip_card_account").getAsInt());
    }

    @Test
    public void aCardShortOfMoneyIsRefused() throws Exception {
        // A 1288.00 order on the card gets the insufficient-balance toast, and paid stays false.
        Pay pay = open("2017061500000101", "1288.00");
        pay.findViewById(R.id.rl_vip_card).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> "会员卡余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.paid);
    }

    @Test
    public void alipayIsCancelledUnlessTheUserPays() throws Exception {
        final Pay pay = open(ORDER, "288.00");
        pay.findViewById(R.id.zfb_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> pay.cancelled);
        assertFalse(pay.paid);

        // With no payer set, the first commit ends in a cancel; a payer returning "9000" then lets
        // the same button on the same screen reach onPaySucceeded.
        PayTask.setPayer(orderInfo -> "9000");
        pay.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(() -> pay.paid);
    }

    @Test
    public void weChatGetsThePaymentAndItsAnswerComesBack() throws Exception {
        final Pay pay = open(ORDER, "288.00");
        pay.findViewById(R.id.weixin_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        // Choosing WeChat finishes the pay screen and starts the package's
        // wxapi.WXPayEntryActivity, which carries the WeChat answer.
        waitUntil(pay::isFinishing);
        Intent answer = next();
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".wxapi.WXPayEntryActivity",
                answer.getComponent().getClassName());

        // cancelled: the order stays unpaid and its detail opens from Home
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // Idling the main looper runs the work the entry screen posted while it handled the
        // answer.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
        Intent detail = next();
        assertEquals(HomeActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(OrderDetailActivity.class.getName(), detail.getStringExtra("class_name"));
        assertEquals(ORDER, detail.getStringExtra("id"));
        assertEquals("WAIT_FOR_PAY", ((JsonObject) server.table("orders").get(0)).get("status").getAsString());

        // Answer 0 needs a fresh pay screen, since the first one has finished; this time the entry
        // screen starts PaySuccessActivity instead of Home.
        WXAPIFactory.answerPaymentsWith(0);
        final Pay again = open(ORDER, "288.00");
        again.findViewById(R.id.weixin_pay).performClick();
        again.findViewById(R.id.order_rate_commit).performClick();
        waitUntil(again::isFinishing);
        Robolectric.buildActivity(WXPayEntryActivity.class, next()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PaySuccessActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void posShowsTheCodesAndGoesToTheOrderOncePaid() throws Exception {
        final Pay pay = open(ORDER, "288.00");
        pay.findViewById(R.id.pos_pay).performClick();
        pay.findViewById(R.id.order_rate_commit).performClick();
        // POS also finishes the pay screen and starts POSPayActivity, which shows the order number
        // and the amount.
        waitUntil(pay::isFinishing);
        Intent posIntent = next();
        assertEquals(POSPayActivity.class.getName(), posIntent.getComponent().getClassName());

        final POSPayActivity pos = Robolectric.buildActivity(POSPayActivity.class, posIntent).setup().get();
        View screen = pos.getWindow().getDecorView();
        assertEquals("2017 0615 0000 0100", text(screen, R.id.tv_order_num));
        assertEquals("288.00", text(screen, R.id.tv_amount));
        assertTrue(showsPicture(screen, R.id.iv_bar_code));
        assertTrue(showsPicture(screen, R.id.iv_qr_code));

        // The bar code row opens BarcodeActivity with the same grouped number, and a tap anywhere
        // on its root closes it.
        pos.findViewById(R.id.rl_bar_code).performClick();
        BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, next()).setup().get();
        assertEquals("2017 0615 0000 0100", text(barcode.getWindow().getDecorView(), R.id.tv_num));
        assertTrue(showsPicture(barcode.getWindow().getDecorView(), R.id.iv_pic));
        barcode.findViewById(R.id.rl_root).performClick();
        assertTrue(barcode.isFinishing());

        // Registered before the clock moves, so an event posted while the POS screen waits is
        // counted; exactly one is expected.
        PaidOrders paidOrders = new PaidOrders();
        EventBusUtils.register(paidOrders);
        // Three seconds of looper time plus settle, while the order is not yet PAYED, must leave
        // the POS screen open; only after the server's row is set to PAYED do the next three
        // seconds finish it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        settle();
        assertFalse(pos.isFinishing());
        ((JsonObject) server.table("orders").get(0)).addProperty("status", "PAYED");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(pos::isFinishing);
        Intent order = next();
        // The finished POS screen starts the success action, with the order id under order_id.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".intent.action.POS_PAY_SUCCESS", order.getAction());
        assertEquals(ORDER, order.getStringExtra("order_id"));
        assertEquals(1, paidOrders.count);
        EventBusUtils.unregister(paidOrders);
    }

    @Test
    public void leavingThePosScreenReportsTheOrderUnpaid() {
        // Built directly from an intent carrying order_num, amount and pay_type, skipping the pay
        // screen.
        Intent posIntent = new Intent(RuntimeEnvironment.getApplication(), POSPayActivity.class)
                .putExtra("order_num", ORDER).putExtra("amount", "288.00").putExtra("pay_type", 10);
        POSPayActivity pos = Robolectric.buildActivity(POSPayActivity.class, posIntent).setup().get();
        // Backing out finishes the screen and starts the pay-fail action rather than the success
        // one.
        pos.onBackPressed();
        assertTrue(pos.isFinishing());
        assertEquals(RuntimeEnvironment.getApplication().getPackageName() + ".intent.action.POS_PAY_FAIL", next().getAction());
    }
}
