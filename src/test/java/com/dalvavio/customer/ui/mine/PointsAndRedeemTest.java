/*
 * Drives the points history and code-redemption screens against the fake server from MineTestBase.
 * The history test opens the score screen with a total, waits for the first page of rows, checks
 * how earned and spent entries are shown, and then scrolls to load the rest. The redemption tests
 * go through one helper that logs in, types a code and submits it. A good code marks its server
 * row as used and opens a result screen, whose result is fed back to clear the input. A bad or
 * already used code only shows a toast.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The points history, and redeeming a code with what it produced. */
public class PointsAndRedeemTest extends MineTestBase {

    @Test
    public void pagesThePointsHistory() throws Exception {
        // The total in the header comes from the "data" extra, not from the server, so 120 is
        // passed in and read straight back.
        logIn("13800000001", "abc123");
        final ScoreDetailActivity scores = Robolectric.buildActivity(ScoreDetailActivity.class,
                new Intent().putExtra("data", 120)).setup().get();
        assertEquals("120", text(scores, R.id.tv_score));
        // The rows load asynchronously, so the test polls until the first page of 20 is bound
        // before reading any row.
        waitUntil(() -> rows(scores) == 20);
        TextView earned = row(scores, 0).findViewById(R.id.tv_score);
        assertEquals("预约消费", text(row(scores, 0), R.id.tv_name));
        // Earned entries carry a leading plus and the red colour checked next, while row 2 shows a
        // spent amount with a minus.
        assertEquals("+31分", earned.getText().toString());
        assertEquals(Color.parseColor("#F2352F"), earned.getCurrentTextColor());
        assertEquals("2024-03-22", text(row(scores, 0), R.id.tv_date));
        assertEquals("-69分", text(row(scores, 2), R.id.tv_score));

        // Reaching the end of the list requests the next page, which brings the count from 20 up
        // to the 22 rows held by the fake server.
        scrollToEnd(scores);
        waitUntil(() -> rows(scores) == 22);
    }

    /**
     * Logs in, opens the redeem screen and submits the code, checking first that the button
     * accepts clicks; the caller then waits for the asynchronous outcome.
     */
    private ExchangeActivity exchange(String code) throws Exception {
        logIn("13800000001", "abc123");
        ExchangeActivity exchange = Robolectric.setupActivity(ExchangeActivity.class);
        ((EditText) exchange.findViewById(R.id.et_coupon)).setText(code);
        assertTrue(exchange.findViewById(R.id.btn_exchange).isClickable());
        exchange.findViewById(R.id.btn_exchange).performClick();
        return exchange;
    }

    @Test
    public void redeemsACodeAndShowsWhatItGave() throws Exception {
        // The bonus table is counted before redeeming, so that exactly one new row can be expected
        // afterwards.
        int bonuses = server.table("bonuses").size();
        final ExchangeActivity exchange = exchange("GIFT300");
        // peek leaves the request queued, so the later get still returns it.
        waitUntil(() -> shadowOf(exchange).peekNextStartedActivityForResult() != null);
        assertEquals("恭喜您兑换成功!", ShadowToast.getTextOfLatestToast());
        ShadowActivity.IntentForResult request = shadowOf(exchange).getNextStartedActivityForResult();
        // The result screen is opened for result with request code 132, which returnResult below
        // answers.
        assertEquals(132, request.requestCode);
        assertEquals("GIFT300", row("redeem_codes", 302).get("code").getAsString());
        // The redeemed code row now records user 1, the logged-in account, as its user.
        assertEquals(1, row("redeem_codes", 302).get("used_by").getAsInt());
        assertEquals(bonuses + 1, server.table("bonuses").size());

        // The result screen is built from the exact intent the redeem screen sent, so the two
        // items it lists come from that intent.
        ExchangeResultDialogActivity result = Robolectric.buildActivity(ExchangeResultDialogActivity.class,
                request.intent).setup().get();
        assertEquals(2, rows(result));
        assertEquals("15.5", text(row(result, 0), R.id.tv_card_money));
        assertEquals("无金额限制", text(row(result, 0), R.id.limit_promote));
        assertEquals("有效期至：2030年06月30日", text(row(result, 0), R.id.tv_end_time));
        assertEquals("礼品储值卡", text(row(result, 1), R.id.tv_card_name));
        assertEquals("300", text(row(result, 1), R.id.tv_card_money));
        assertEquals("全场通用", text(row(result, 1), R.id.tv_store_service_name_promote));

        result.findViewById(R.id.iv_close).performClick();
        assertTrue(result.isFinishing());
        // Closing finishes the result screen, and handing its result back empties the code field
        // so that another code can be typed.
        returnResult(exchange, request, result);
        assertEquals("", text(exchange, R.id.et_coupon));
    }

    @Test
    public void refusesAWrongOrUsedCode() throws Exception {
        final ExchangeActivity exchange = exchange("NOPE");
        // An unknown code only produces a toast; no result screen is queued.
        waitUntil(() -> "兑换码无效".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(exchange).peekNextStartedActivityForResult());

        // Row 301 is marked used by another user before its code is sent, so the server answers
        // with the already-used message rather than redeeming it.
        row("redeem_codes", 301).addProperty("used_by", 2);
        ((EditText) exchange.findViewById(R.id.et_coupon)).setText("HB2024");
        exchange.findViewById(R.id.btn_exchange).performClick();
        waitUntil(() -> "兑换码已使用".equals(ShadowToast.getTextOfLatestToast()));
    }
}
