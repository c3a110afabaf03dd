/*
 * Drives four screens under Robolectric and checks what they show and return. The red-packet
 * chooser is started through choose, which puts two BonusItem records as JSON into the intent
 * extras, along with the id of the one already chosen. returned then checks that the chooser
 * finished with RESULT_OK and parses the BonusItem it handed back, giving null when the result
 * carries no data. The card-account pay, receipt and beautician screens are started directly and
 * checked through their views, the latest dialog and finishing.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.dalvavio.customer.R;
import com.dalvavio.support.bean.AppointSuccess;
import com.dalvavio.support.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.swagger.client.model.BonusItem;

/** Choosing a red packet for an order, and the card screens: card-account pay, the receipt, my beauticians. */
public class BonusAndCardScreensTest extends MineTestBase {

    /**
     * Builds a BonusItem with only the fields a chooser row reads. Type and end time are the same
     * for every item, so the tests vary only id, name, amount and minimum spend.
     */
    private static BonusItem bonus(int id, String name, String amount, String minSpend) {
        BonusItem bonus = new BonusItem();
        bonus.setId(id);
        bonus.setName(name);
        bonus.setTypeName("平台红包");
        bonus.setAmount(amount);
        bonus.setMinSpend(minSpend);
        bonus.setEndTime("2030-12-31");
        return bonus;
    }

    /** Opens the chooser as the booking screens do: the order's red packets and the chosen one. */
    private ChooseBonusActivity choose(int bonusId) {
        // "bonus_id" marks the preselected packet and "data" is the JSON list the chooser parses.
        // The tests that pass 0 match neither item, 301 or 302, so nothing starts ticked.
        Bundle extras = new Bundle();
        extras.putInt("bonus_id", bonusId);
        extras.putString("data", JsonUtil.toJson(Arrays.asList(
                bonus(301, "新人红包", "20.00", "100.00"), bonus(302, "护理红包", "15.50", "0.00"))));
        // setup() runs create, start and resume, so the list has an adapter before the test counts
        // its rows.
        return Robolectric.buildActivity(ChooseBonusActivity.class, new Intent().putExtras(extras)).setup().get();
    }

    private static BonusItem returned(Activity chooser) {
        // Every path that returns a choice must finish the chooser with RESULT_OK. A result
        // without a "data" extra stands for choosing no red packet and comes back as null instead
        // of being parsed.
        assertTrue(chooser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        String json = shadowOf(chooser).getResultIntent().getStringExtra("data");
        return json == null ? null : JsonUtil.<BonusItem>fromJson(json, BonusItem.class);
    }

    @Test
    public void showsTheRedPacketsWithTheChosenOneTicked() {
        // Preselecting 302 makes the second row the ticked one, while the first row's tick stays
        // hidden.
        ChooseBonusActivity chooser = choose(302);
        assertEquals(2, rows(chooser));
        View first = row(chooser, 0);
        // The amount is split at the decimal point: "20.00" shows as "20" in one view and ".00" in
        // the next.
        assertEquals("20", text(first, R.id.bouns_money));
        assertEquals(".00", text(first, R.id.bouns_money_decimal));
        // The minimum spend is wrapped in a threshold label, and the end time is reformatted into
        // year, month and day behind a prefix.
        assertEquals("满100.00元可用", text(first, R.id.limit));
        assertEquals("有效期至：2030年12月31日", text(first, R.id.end_time));
        assertEquals(View.GONE, first.findViewById(R.id.iv_choose).getVisibility());
        // The second item's minimum spend of "0.00" shows a separate no-limit label instead of the
        // threshold text.
        assertEquals("无金额限制", text(row(chooser, 1), R.id.limit));
        assertEquals(View.VISIBLE, row(chooser, 1).findViewById(R.id.iv_choose).getVisibility());

        // Confirming without tapping any row returns the preselected item, id 302.
        chooser.findViewById(R.id.confirm_appoint_tv).performClick();
        assertEquals(302, (int) returned(chooser).getId());
    }

    @Test
    public void tappingARedPacketReturnsIt() {
        ChooseBonusActivity chooser = choose(0);
        // A tap on a row returns that row's packet at once, without going through the confirm
        // button.
        row(chooser, 0).performClick();
        assertEquals("新人红包", returned(chooser).getName());
    }

    @Test
    public void confirmNeedsAChoiceOrNoRedPacket() {
        ChooseBonusActivity chooser = choose(0);
        // With nothing chosen and the no-packet box unticked, confirm only shows a toast and the
        // chooser stays open.
        chooser.findViewById(R.id.confirm_appoint_tv).performClick();
        assertEquals("请选择红包", ShadowToast.getTextOfLatestToast());
        assertFalse(chooser.isFinishing());

        ((CheckBox) chooser.findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the box makes confirm finish with RESULT_OK and no "data", which returned turns
        // into null.
        chooser.findViewById(R.id.confirm_appoint_tv).performClick();
        assertNull(returned(chooser));
    }

    @Test
    public void cardAccountPayAsksToConfirm() {
        CardAccountPayActivity pay = Robolectric.setupActivity(CardAccountPayActivity.class);
        assertEquals("卡账户支付", pay.topBarCenterText.getText().toString());
        // The confirm row opens a dialog, and its yes button dismisses it.
        pay.findViewById(R.id.rl_confirm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.yes).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheAppointmentReceipt() {
        AppointSuccess order = new AppointSuccess();
        order.setOrderId("A300");
        order.setProductName("面部补水护理");
        order.setBeauticianName("王美");
        order.setContactName("小美");
        order.setPayment("卡账支付");
        order.setTime("2024-03-22 14:00");
        Bundle extras = new Bundle();
        // The receipt reads the whole order as a parcelable under "order" and shows each field
        // behind its own label prefix.
        extras.putParcelable("order", order);
        AppointSuccessActivity receipt = Robolectric.buildActivity(AppointSuccessActivity.class,
                new Intent().putExtras(extras)).setup().get();
        assertEquals("订单号：A300", text(receipt, R.id.tv_order_num));
        assertEquals("预约服务：面部补水护理", text(receipt, R.id.tv_appoint_service_name));
        assertEquals("美容师：王美", text(receipt, R.id.tv_beautician_name));
        assertEquals("支付方式：卡账支付", text(receipt, R.id.tv_payment_method));
        assertEquals("预约时间：2024-03-22 14:00", text(receipt, R.id.tv_appoint_time));
        // The close button is the receipt's way out, and it finishes the activity.
        receipt.findViewById(R.id.rl_close).performClick();
        assertTrue(receipt.isFinishing());
    }

    @Test
    public void myBeauticiansHasItsTitle() {
        MyBeauticianActivity beauticians = Robolectric.setupActivity(MyBeauticianActivity.class);
        assertEquals("我的美容师", beauticians.topBarCenterText.getText().toString());
    }
}
