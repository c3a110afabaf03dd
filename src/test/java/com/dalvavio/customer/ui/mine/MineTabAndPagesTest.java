/*
 * Checks the home screen's Mine tab, the older profile tab, the invitation screen, and two web
 * pages that talk to the app through a JavaScript bridge. mineTab runs the location service until
 * a city is selected, opens Home, switches to the Mine page and throws away every launch queued so
 * far, so that tap sees only the screen its click started. pageCalls stands in for a page script
 * by invoking the bridge's send method through reflection. The web tests then check the screens
 * started, the fake server's orders and the URL the activity loads back into the web view.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.order.PayActivity;
import com.dalvavio.customer.order.SelectBeauticianActivity;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.service.BDGpsService;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The Mine tab and what it opens: its links, the invitation, the recharge and rating web pages. */
public class MineTabAndPagesTest extends MineTestBase {

    /** The Mine tab of Home (the location service has found the city). */
    private View mineTab() throws Exception {
        // Home needs a selected city. Starting BDGpsService and waiting until
        // MNJBaseApplication.getSelectCity() is non-null provides one before Home is built.
        Intent gps = new Intent(RuntimeEnvironment.getApplication(), BDGpsService.class);
        Robolectric.buildService(BDGpsService.class, gps).create().startCommand(0, 1);
        waitUntil(() -> MNJBaseApplication.getSelectCity() != null);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The Mine tab is a page of the home pager, so its view exists only after the click and a
        // drained main looper.
        home.findViewById(R.id.tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the activity's queue of started intents, so the next getNextStartedActivity in
        // tap returns only the intent its own click produced.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The page fragment is looked up by the tag FragmentPagerAdapter gives its pages, built
        // from the pager id and position 3.
        return home.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.home_pager + ":3").getView();
    }

    private static Intent tap(View tab, int id) {
        tab.findViewById(id).performClick();
        // Reads the launch from the activity that hosts the view, so the same helper serves Home's
        // tab and the plain host of the older tab.
        return shadowOf((Activity) tab.getContext()).getNextStartedActivity();
    }

    @Test
    public void mineTabLinksOpenTheirScreens() throws Exception {
        logIn("13800000001", "abc123");
        final View tab = mineTab();
        // The user's name arrives from the server after the tab shows, and the links are tried
        // only once it is there.
        waitUntil(() -> "小美".equals(text(tab, R.id.user_name)));
        // ids and screens are parallel arrays: each link is tapped in turn and must start the
        // class at the same index.
        int[] ids = {R.id.user_info, R.id.contact_information, R.id.my_card_account, R.id.yuyue, R.id.history_order,
                R.id.red_bag, R.id.rl_exchange, R.id.invite_friends, R.id.setup};
        Class<?>[] screens = {PersonalInformationActivity.class, MyContactActivity.class, MyCardsActivity.class,
                MyAppointmentActivity.class, MineOrderActivity.class, MyBonusActivity.class, ExchangeActivity.class,
                InviteFriendsActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), tap(tab, ids[i]).getComponent().getClassName());
        }
        // The score link also carries an int "data" extra, and recharge opens the web view on the
        // recharge page path.
        Intent score = tap(tab, R.id.rl_score);
        assertEquals(ScoreDetailActivity.class.getName(), score.getComponent().getClassName());
        assertEquals(41, score.getIntExtra("data", 0));
        Intent recharge = tap(tab, R.id.rl_recharge);
        assertEquals(CustomerWebViewActivity.class.getName(), recharge.getComponent().getClassName());
        assertTrue(recharge.getStringExtra("url").contains("/recharge/index.html"));
    }

    @Test
    public void signedOutTheTabOffersLogin() throws Exception {
        // Without logIn the tab shows its login button, and recharge also leads to LoginActivity
        // instead of the web page.
        View tab = mineTab();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login).getVisibility());
        assertEquals(LoginActivity.class.getName(), tap(tab, R.id.login).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap(tab, R.id.rl_recharge).getComponent().getClassName());
    }

    @Test
    public void inviteSharesTheServersCodeAndImage() throws Exception {
        logIn("13800000001", "abc123");
        InviteFriendsActivity activity = Robolectric.setupActivity(InviteFriendsActivity.class);
        // The invitation screen stores the server's image value under "invite-image", and the test
        // waits for that write before pressing any share button.
        waitUntil(() -> SharedPreferenceUtil.getPrefString("invite-image", null) != null);
        assertEquals("707", SharedPreferenceUtil.getPrefString("invite-image", null));
        settle();
        // No platform's app is there by default.
        activity.findViewById(R.id.qq_ll).performClick();
        // With no client installed, the qq_ll button only shows the uninstall_qq toast.
        assertEquals(activity.getString(R.string.uninstall_qq), ShadowToast.getTextOfLatestToast());

        // Marking WEIXIN as available lets friend_ll go on to share. The recorded share targets
        // WEIXIN_CIRCLE, ends its URL with the user's invite code and starts its title with the
        // user's name.
        UMShareAPI.signedInWith(SHARE_MEDIA.WEIXIN, null);
        activity.findViewById(R.id.friend_ll).performClick();
        assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.lastPlatform);
        assertTrue(ShareAction.lastShared.url.endsWith("?code=M100001"));
        assertTrue(ShareAction.lastShared.title.startsWith("小美"));
    }

    /** A call the page makes through the bridge, as its script does. */
    private static void pageCalls(CustomerWebViewActivity page, String handler, String data) throws Exception {
        // The activity registers the bridge on the web view under "_WebViewJavascriptBridge". send
        // is looked up as a declared method, made accessible and called with the handler name, the
        // data and an empty third argument.
        Object bridge = shadowOf(page.webView).getJavascriptInterface("_WebViewJavascriptBridge");
        Method send = bridge.getClass().getDeclaredMethod("send", String.class, String.class, String.class);
        send.setAccessible(true);
        send.invoke(bridge, handler, data, "");
        // Draining the main looper runs whatever the handler queued there before the caller checks
        // the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static CustomerWebViewActivity page(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerWebViewActivity.class).putExtra("url", url);
        return Robolectric.buildActivity(CustomerWebViewActivity.class, intent).setup().get();
    }

    @Test
    public void rechargePageStartsThePaymentOfTheNewOrder() throws Exception {
        logIn("13800000001", "abc123");
        CustomerWebViewActivity page = page("http://social.example/recharge/index.html");
        assertEquals("http://social.example/recharge/index.html", shadowOf(page.webView).getLastLoadedUrl());
        // A "recharge" call with an amount leads to PayActivity, and the launch comes after a
        // server reply, so the test waits for it.
        pageCalls(page, "recharge", "1000");
        waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        Intent pay = shadowOf(page).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1000", pay.getStringExtra("amount"));
        assertEquals(20, pay.getIntExtra("pay_type", 0));
        {
            // The last row of the orders table is taken as the order the recharge created.
            // PayActivity must get its order_num as "order_id", and the order must still be
            // WAIT_FOR_PAY.
            com.google.gson.JsonObject order = server.table("orders").get(server.table("orders").size() - 1).getAsJsonObject();
            assertEquals(order.get("order_num").getAsString(), pay.getStringExtra("order_id"));
            assertEquals("WAIT_FOR_PAY", order.get("status").getAsString());
        }
    }

    @Test
    public void ratingPagePicksABeauticianAndGetsItBack() throws Exception {
        logIn("13800000001", "abc123");
        CustomerWebViewActivity page = page("http://social.example/rating/index.html");
        // The page asks for a beautician of shop 200. The activity starts SelectBeauticianActivity
        // for a result, passing that shop_id.
        pageCalls(page, "selectBeautician", "{\"id\":200,\"shop_id\":200,\"type\":1}");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(SelectBeauticianActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(200, pick.getIntExtra("shop_id", 0));

        Intent picked = new Intent().putExtra("id", 201).putExtra("name", "李静").putExtra("image", "a.png");
        // Feeding a pick back makes the activity load a call into the page, so the last loaded URL
        // must carry the handler name and the picked name and id.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, picked);
        String call = shadowOf(page.webView).getLastLoadedUrl();
        assertTrue(call, call.contains("selectBeautician") && call.contains("李静") && call.contains("201"));
    }

    /** The older "my" tab, which nothing hosts: in a plain screen. */
    private static View myTab() {
        // MyFragment is a support fragment, so a bare support FragmentActivity can host it.
        // commitNow attaches it at once, and idling lets its view fill in.
        android.support.v4.app.FragmentActivity host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        com.dalvavio.customer.ui.fragment.MyFragment tab = new com.dalvavio.customer.ui.fragment.MyFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return tab.getView();
    }

    @Test
    public void olderMyTabShowsTheProfileAndItsLinks() throws Exception {
        logIn("13800000001", "abc123");
        View tab = myTab();
        // Logged in, the header shows the user's name and phone, and each link starts its screen.
        assertEquals("小美", text(tab, R.id.tv_fragment_my_name));
        assertEquals("13800000001", text(tab, R.id.tv_fragment_my_phone_num));
        assertEquals(MyBonusActivity.class.getName(), tap(tab, R.id.LL_fragment_main_my_my_bonus).getComponent().getClassName());
        assertEquals(com.dalvavio.customer.ui.activity.MySettingActivity.class.getName(),
                tap(tab, R.id.LL_fragment_main_my_setting).getComponent().getClassName());
        assertEquals(com.dalvavio.customer.ui.activity.UserInformationActivity.class.getName(),
                tap(tab, R.id.LL_my_setting_context1).getComponent().getClassName());
    }

    @Test
    public void olderMyTabSignedOutLeadsToTheLogin() throws Exception {
        View tab = myTab();
        assertEquals("点击登录", text(tab, R.id.tv_fragment_my_name));
        // Signed out, the order link is disabled. The profile link shows a toast and starts the
        // older LoginActivity, which is read from the application's queue instead of the host's.
        assertTrue(!tab.findViewById(R.id.LL_fragment_main_my_my_order).isEnabled());
        tab.findViewById(R.id.LL_my_setting_context1).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.dalvavio.customer.ui.activity.LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
