/*
 * Exercises the older login, register and password-reset screens against the test server. Results
 * are read from toasts, finishing state, alert dialogs and the session held by MNJApplication.
 * login fills the phone and password, taps login and returns without waiting, so callers poll for
 * the outcome. Register and reset read the captcha the server issued through server.lastCaptcha,
 * so the send-captcha tap has to come before the captcha field is filled.
 */
package com.dalvavio.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older login chain: log in, register, reset a forgotten password, the session check. */
public class LoginScreensTest extends AppTestBase {

    /**
     * No waiting happens here. Callers that expect a server answer use waitUntil; the
     * empty-password case is refused before anything is sent, so its toast can be checked at once.
     */
    private LoginActivity login(String phone, String password) throws Exception {
        final LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_et_phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_et_pwd)).setText(password);
        activity.findViewById(R.id.login_btn_doLogin).performClick();
        return activity;
    }

    @Test
    public void logInStoresTheSessionAndCloses() throws Exception {
        final LoginActivity activity = login("13800000001", "abc123");
        waitUntil(() -> activity.isFinishing());
        // For account 13800000001 the test server gives token id 1 and profile name "小美". All four
        // session values are set once the screen has finished.
        assertEquals(1, (int) MNJApplication.getToken().getId());
        assertEquals("小美", MNJApplication.getCustomerProfile().getName());
        assertEquals("13800000001", MNJApplication.getUser_2().getUsername());
        assertTrue(MNJApplication.isMNJLoggedIn());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        final LoginActivity activity = login("13800000001", "wrong1");
        waitUntil(() -> "请确认您的用户名或密码".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves no token and keeps the screen open.
        assertNull(MNJApplication.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        LoginActivity activity = login("13800000001", "");
        // The toast is read right after the click. settle then lets any pending work run, so the
        // null token shows that nothing was stored later either.
        assertEquals(activity.getString(R.string.password_cannot_be_empty), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(MNJApplication.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void registerWithCaptchaAndInvitationCode() throws Exception {
        final RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.register_et_phoneNumber)).setText("13900000009");
        // The captcha must be sent and acknowledged before it is read. The captcha field then gets
        // the server's last code for that number, so registering carries a valid one.
        activity.findViewById(R.id.register_btn_sendCaptcha).performClick();
        waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.register_et_captcha)).setText(server.lastCaptcha("13900000009"));
        ((EditText) activity.findViewById(R.id.register_et_pwd)).setText("new_pw1");
        ((EditText) activity.findViewById(R.id.register_et_invitationCode)).setText("M100002");
        activity.findViewById(R.id.register_btn_doRegister).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());

        // Logging in with the new number and password shows that the account now exists on the
        // server.
        final LoginActivity loggedIn = login("13900000009", "new_pw1");
        waitUntil(() -> loggedIn.isFinishing());
    }

    @Test
    public void registerWithWrongCaptchaIsRefused() throws Exception {
        RegisterActivity activity = Robolectric.setupActivity(RegisterActivity.class);
        ((EditText) activity.findViewById(R.id.register_et_phoneNumber)).setText("13900000009");
        activity.findViewById(R.id.register_btn_sendCaptcha).performClick();
        settle();
        // Picks a code that is sure to differ from the issued one: "000000", unless that is the
        // issued code, in which case "111111". settle above makes sure a code was issued first.
        String wrong = "000000".equals(server.lastCaptcha("13900000009")) ? "111111" : "000000";
        ((EditText) activity.findViewById(R.id.register_et_captcha)).setText(wrong);
        ((EditText) activity.findViewById(R.id.register_et_pwd)).setText("new_pw1");
        activity.findViewById(R.id.register_btn_doRegister).performClick();
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void resetForgottenPassword() throws Exception {
        SettingResetPwdPhoneActivity phoneScreen = Robolectric.setupActivity(SettingResetPwdPhoneActivity.class);
        ((EditText) phoneScreen.findViewById(R.id.et_setting_reset_pwd_phone_num)).setText("13800000001");
        phoneScreen.findViewById(R.id.tv_setting_reset_pwd_phone_next).performClick();
        // Tapping next opens a confirm dialog, and its positive button asks the server for a
        // captcha. The test waits for that captcha before reading the started
        // SettingResetPwdActivity.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> server.lastCaptcha("13800000001") != null);
        Intent next = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(SettingResetPwdActivity.class.getName(), next.getComponent().getClassName());

        // The reset screen is built from the intent that the phone screen started, so it gets that
        // screen's extras, such as the phone number.
        SettingResetPwdActivity resetScreen = Robolectric.buildActivity(SettingResetPwdActivity.class, next).setup().get();
        ((EditText) resetScreen.findViewById(R.id.et_setting_reset_pwd_identifying_code)).setText(server.lastCaptcha("13800000001"));
        ((EditText) resetScreen.findViewById(R.id.et_setting_reset_pwd_new_pwd)).setText("fresh_99");
        resetScreen.findViewById(R.id.tv_setting_reset_pwd_confirm).performClick();
        waitUntil(() -> "密码重置成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(LoginActivity.class.getName(), shadowOf(resetScreen).getNextStartedActivity().getComponent().getClassName());

        // The old password now gets the same refusal toast as a wrong one, and the new password
        // logs in, which shows the server changed the password.
        final LoginActivity oldPassword = login("13800000001", "abc123");
        waitUntil(() -> "请确认您的用户名或密码".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(oldPassword.isFinishing());
        final LoginActivity newPassword = login("13800000001", "fresh_99");
        waitUntil(() -> newPassword.isFinishing());
    }

    @Test
    public void resetRefusesABadPasswordAndAWrongCaptcha() throws Exception {
        // The reset screen is built directly with only "userPhoneNum" and without asking for a
        // captcha, so the server issued no code for "123456" to match.
        Intent intent = new Intent().putExtra("userPhoneNum", "13800000001");
        SettingResetPwdActivity resetScreen = Robolectric.buildActivity(SettingResetPwdActivity.class, intent).setup().get();
        ((EditText) resetScreen.findViewById(R.id.et_setting_reset_pwd_identifying_code)).setText("123456");
        ((EditText) resetScreen.findViewById(R.id.et_setting_reset_pwd_new_pwd)).setText("abc");
        resetScreen.findViewById(R.id.tv_setting_reset_pwd_confirm).performClick();
        // "abc" is refused on the screen itself, so the toast is checked without waiting.
        assertEquals("您的密码不符合规范", ShadowToast.getTextOfLatestToast());

        ((EditText) resetScreen.findViewById(R.id.et_setting_reset_pwd_new_pwd)).setText("fresh_99");
        resetScreen.findViewById(R.id.tv_setting_reset_pwd_confirm).performClick();
        waitUntil(() -> "密码重置失败,请验证码".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void sessionCheckRestartsTheAppOnALostSession() throws Exception {
        SettingResetPwdPhoneActivity activity = Robolectric.setupActivity(SettingResetPwdPhoneActivity.class);
        // With no stored session, checkIsValid shows an alert dialog. Its positive button finishes
        // the screen and starts the splash, which is read from the application's started
        // activities.
        activity.checkIsValid();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("当前用户信息已丢失，请重新登录", shadowOf(dialog).getMessage());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerSplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void sessionCheckPassesAStoredSession() throws Exception {
        final LoginActivity activity = login("13800000001", "abc123");
        waitUntil(() -> activity.isFinishing());
        SettingResetPwdPhoneActivity screen = Robolectric.setupActivity(SettingResetPwdPhoneActivity.class);
        // With a stored session no new dialog appears, so the latest dialog is the same object as
        // before, whether that is null or not.
        Object before = ShadowAlertDialog.getLatestDialog();
        screen.checkIsValid();
        assertEquals(before, ShadowAlertDialog.getLatestDialog());
    }
}
