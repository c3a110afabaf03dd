/*
 * Drives the login, registration, guide and phone-binding activities under Robolectric against the
 * test server. It then checks the activities and services they start, their toasts, the token and
 * user held by MNJApplication, and rows of the server's users table. Captchas are read back from
 * the server after a captcha button is clicked, so each wait on lastCaptcha must come before the
 * code is typed. WeChat flows need a profile registered with UMShareAPI.signedInWith before the
 * click; a test that registers none gets the uninstall_wechat toast instead.
 */
package com.dalvavio.customer.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.support.im.ImLoginService;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The newer login screens: the entry chooser, password login, registration, social sign-in and phone binding. */
public class NewLoginTest extends AppTestBase {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Scans the server's users table for the row whose phone matches and returns it as a
     * JsonObject, or null when no row matches.
     */
    private com.google.gson.JsonObject user(String phone) {
        for (com.google.gson.JsonElement row : server.table("users")) {
            if (phone.equals(row.getAsJsonObject().get("phone").getAsString())) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * On this screen the password is typed into the et_captcha field. Passing null for the intent
     * gives the screen no extras such as close or exit_app.
     */
    private static LoginActivity login(Intent intent, String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(activity, R.id.bind_phone_num, phone);
        type(activity, R.id.et_captcha, password);
        activity.findViewById(R.id.bind_phone_login_in).performClick();
        return activity;
    }

    @Test
    public void passwordLoginOpensHomeAndLogsIntoChat() throws Exception {
        // User 13800000001 with password abc123 is the account whose token id is 1.
        final LoginActivity activity = login(null, "13800000001", "abc123");
        waitUntil(() -> activity.isFinishing());
        assertEquals(1, (int) MNJApplication.getToken().getId());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The chat login runs as a started service. Its name extra is the user id 1 followed by
        // "_3", and the application keeps the same string as both the IM user name and the IM
        // password.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImLoginService.class.getName(), chat.getComponent().getClassName());
        assertEquals("1_3", chat.getStringExtra("name"));
        assertEquals("1_3", MNJApplication.getInstance().imUserName);
        assertEquals("1_3", MNJApplication.getInstance().imPass);
    }

    @Test
    public void loginAskedToCloseOnlyCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("close", true);
        // With the close extra set, the login finishes without opening Home, so no activity is
        // queued.
        final LoginActivity activity = login(intent, "13800000001", "abc123");
        waitUntil(() -> activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        final LoginActivity activity = login(null, "13800000001", "wrong1");
        // The toast must show the message the server returned for the bad password; no token is
        // stored and the screen stays open.
        waitUntil(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(MNJApplication.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithCaptchaThenLoggedIn() throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.findViewById(R.id.register).performClick();
        type(activity, R.id.bind_phone_num, "13900000009");
        activity.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13900000009") != null);
        // The register button switched this same LoginActivity into registration, where et_captcha
        // takes the new password and et_confirm_num takes the code.
        type(activity, R.id.et_captcha, "new_pw1");
        type(activity, R.id.et_confirm_num, server.lastCaptcha("13900000009"));
        activity.findViewById(R.id.complete_registr).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // getUser_2 now holds the newly registered phone as its user name.
        assertEquals("13900000009", MNJApplication.getUser_2().getUsername());
    }

    @Test
    public void backOnTheLoginScreenAsksBeforeLeavingTheApp() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // With no exit_app extra, the first back press only shows the quit toast and the activity
        // stays open.
        activity.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.quit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // Opened from a screen of the app (exit_app false), back only closes the login.
        Intent fromScreen = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("exit_app", false);
        LoginActivity inApp = Robolectric.buildActivity(LoginActivity.class, fromScreen).setup().get();
        inApp.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(inApp.isFinishing());
    }

    @Test
    public void wechatWithoutItsAppSaysSo() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // No WeChat profile is registered in this test, so the click shows the uninstall_wechat
        // toast and starts nothing.
        activity.findViewById(R.id.wechat_login_iv).performClick();
        assertEquals(activity.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void unboundWechatAccountBindsAPhoneThenSignsInWithIt() throws Exception {
        Map<String, String> profile = new HashMap<String, String>();
        profile.put("unionid", "wx-union-1");
        profile.put("openid", "wx-open-1");
        profile.put("nickname", "微信小鹿");
        profile.put("sex", "2");
        // Registers the WeChat profile that the share API will return. No account has union id
        // wx-union-1 yet, so the click opens the bind screen.
        UMShareAPI.signedInWith(SHARE_MEDIA.WEIXIN, profile);
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.wechat_login_iv).performClick();
        // peekNextStartedActivity looks at the queue without consuming it, so the wait leaves the
        // intent in place for getNextStartedActivity on the next line.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(15, bind.getIntExtra("type", 0));

        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(activity, R.id.bind_phone_num, "13900000010");
        activity.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13900000010") != null);
        // Unlike registration, the bind screen takes the captcha itself in et_captcha.
        type(activity, R.id.et_captcha, server.lastCaptcha("13900000010"));
        activity.findViewById(R.id.bind_phone_login_in).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Binding leaves the row for the new phone with the WeChat union id, and with the nickname
        // as its name.
        assertEquals("wx-union-1", user("13900000010").get("weixin_union_id").getAsString());
        assertEquals("13900000010", MNJApplication.getUser_2().getUsername());
        // The id is kept so that the second WeChat sign-in can be shown to reach the same account.
        int id = MNJApplication.getToken().getId();
        assertEquals("微信小鹿", user("13900000010").get("name").getAsString());

        // The next WeChat sign-in finds the account.
        MNJApplication.getInstance().logOut();
        final LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        again.findViewById(R.id.wechat_login_iv).performClick();
        // With the union id now bound, the click signs in and finishes this login screen.
        waitUntil(() -> again.isFinishing());
        assertEquals(id, (int) MNJApplication.getToken().getId());
    }

    @Test
    public void bindingWithAWrongCaptchaIsRefused() throws Exception {
        // The bind screen is opened directly with type 25 and a JSON data extra, so no social
        // sign-in takes place. 000000 is typed without ever requesting a captcha.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", 25).putExtra("data", "{\"openId\":\"qq-1\",\"screenName\":\"Q\"}");
        final BindPhoneActivity activity = Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get();
        type(activity, R.id.bind_phone_num, "13900000010");
        type(activity, R.id.et_captcha, "000000");
        activity.findViewById(R.id.bind_phone_login_in).performClick();
        // The server's captcha error is shown as a toast, and neither a finish nor a token
        // follows.
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertNull(MNJApplication.getToken());
    }

    @Test
    public void phoneRegistrationLogsTheNewUserIn() throws Exception {
        final PhoneRegisterActivity activity = Robolectric.setupActivity(PhoneRegisterActivity.class);
        // PhoneRegisterActivity uses user_account for the phone and input_pwd for the password,
        // with the code in et_captcha.
        type(activity, R.id.user_account, "13900000012");
        activity.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13900000012") != null);
        type(activity, R.id.input_pwd, "new_pw3");
        type(activity, R.id.et_captcha, server.lastCaptcha("13900000012"));
        activity.findViewById(R.id.complete_registr).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("13900000012", MNJApplication.getUser_2().getUsername());
        // The IM password is the new user's id with "_3" appended, the same pattern as "1_3" for
        // user 1.
        assertEquals(MNJApplication.getId() + "_3", MNJApplication.getInstance().imPass);
    }

    @Test
    public void phoneRegistrationNeedsTheAgreementAndACaptcha() throws Exception {
        PhoneRegisterActivity activity = Robolectric.setupActivity(PhoneRegisterActivity.class);
        type(activity, R.id.user_account, "13900000012");
        type(activity, R.id.input_pwd, "new_pw3");
        // First submit: the captcha is empty, so the captcha_cannot_be_empty toast appears.
        activity.findViewById(R.id.complete_registr).performClick();
        assertEquals(activity.getString(R.string.captcha_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        ((android.widget.CheckBox) activity.findViewById(R.id.iv_choose)).setChecked(false);
        type(activity, R.id.et_captcha, "000000");
        // Second submit: a captcha is given but the agreement box is unchecked, so the agree_deal
        // toast appears.
        activity.findViewById(R.id.complete_registr).performClick();
        assertEquals(activity.getString(R.string.agree_deal), ShadowToast.getTextOfLatestToast());
        // settle lets any pending work finish before the check that neither refusal logged anyone
        // in.
        settle();
        assertNull(MNJApplication.getToken());
    }

    @Test
    public void guideOpensLoginAndRegistrationAndClosesOnceSignedIn() throws Exception {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // The phone entry opens phone registration and btn_wechat opens LoginActivity, while the
        // guide itself stays open.
        guide.findViewById(R.id.phone).performClick();
        assertEquals(PhoneRegisterActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        guide.findViewById(R.id.btn_wechat).performClick();
        Intent opened = shadowOf(guide).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), opened.getComponent().getClassName());
        assertFalse(guide.isFinishing());

        // Logging in through the intent the guide started also finishes the guide.
        final LoginActivity activity = login(opened, "13800000001", "abc123");
        waitUntil(() -> activity.isFinishing());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideWechatEntryNeedsTheAppAndCloseCloses() throws Exception {
        GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        guide.findViewById(R.id.rl_wechat_register).performClick();
        assertEquals(guide.getString(R.string.uninstall_wechat), ShadowToast.getTextOfLatestToast());
        // Without a registered WeChat profile the guide shows the toast and opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        guide.findViewById(R.id.close_rl).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void guideWechatRegistrationBindsANewAccountAndSignsInABoundOne() throws Exception {
        Map<String, String> account = new HashMap<String, String>();
        account.put("unionid", "wx-union-1");
        account.put("openid", "wx-open-1");
        account.put("nickname", "微信小鹿");
        UMShareAPI.signedInWith(SHARE_MEDIA.WEIXIN, account);
        final GuideActivity guide = Robolectric.setupActivity(GuideActivity.class);
        // For a union id that no account has, the guide opens the bind screen with type 15 and the
        // WeChat profile as JSON in data, and signs nobody in yet.
        guide.findViewById(R.id.rl_wechat_register).performClick();
        waitUntil(() -> shadowOf(guide).peekNextStartedActivity() != null);
        Intent bind = shadowOf(guide).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals(15, bind.getIntExtra("type", 0));
        assertTrue(bind.getStringExtra("data").contains("\"nickname\":\"微信小鹿\""));
        assertNull(MNJApplication.getToken());

        // Writes the union id onto user 13800000001's row. A fresh guide's WeChat entry then signs
        // in as that user, id 1, and opens Home.
        user("13800000001").addProperty("weixin_union_id", "wx-union-1");
        final GuideActivity again = Robolectric.setupActivity(GuideActivity.class);
        again.findViewById(R.id.rl_wechat_register).performClick();
        waitUntil(again::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, (int) MNJApplication.getToken().getId());
    }

    @Test
    public void theAgreementLineIsColouredOnRegistrationAndBinding() {
        // Both the registration screen and a bind screen show the agreement line, and the loop
        // checks the same text and colour on each.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), BindPhoneActivity.class)
                .putExtra("type", 25).putExtra("data", "{\"openId\":\"qq-1\"}");
        android.app.Activity[] screens = {Robolectric.setupActivity(PhoneRegisterActivity.class),
                Robolectric.buildActivity(BindPhoneActivity.class, bind).setup().get()};
        for (android.app.Activity screen : screens) {
            Spanned line = (Spanned) ((TextView) screen.findViewById(R.id.xieyi)).getText();
            assertEquals("我已阅读并同意《用户协议》", line.toString());
            ForegroundColorSpan[] coloured = line.getSpans(0, line.length(), ForegroundColorSpan.class);
            // The first coloured span must have exactly this ARGB colour and start at index 7, the
            // 《 that opens the agreement title.
            assertEquals(0xFFC3A373, coloured[0].getForegroundColor());
            assertEquals(7, line.getSpanStart(coloured[0]));
        }
    }
}
