/*
 * Signs in through the logIn helper, opens SettingActivity, waits for the profile's phone to
 * appear, and then drives its dialogs and sub-screens. Results are read from started intents, the
 * custom_button_switch preference, an EventBus event caught by the test object itself, the shadow
 * DownloadManager, toasts and rows of the server's users table. Permissions are granted before
 * tapping yes in a dialog whose action needs them. Password changes clear the token, and both
 * password and bound-phone changes open LoginActivity.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.EditText;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.CustomButtonSwitchEvent;
import com.dalvavio.customer.ui.login.ForgetPwdActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings (hotline, release check, custom button, log out), password and bound-phone changes. */
public class AccountSettingsTest extends MineTestBase {

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Logs in as user 1 and waits until the phone number field shows that phone, so the screen's
     * account data has loaded before any click.
     */
    private SettingActivity settings() throws Exception {
        logIn("13800000001", "abc123");
        final SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        waitUntil(() -> "13800000001".equals(text(activity, R.id.phoneNum)));
        return activity;
    }

    /**
     * Holds the last CustomButtonSwitchEvent delivered while this test object is registered on the
     * default EventBus; it stays null otherwise.
     */
    private CustomButtonSwitchEvent heard;

    /**
     * EventBus delivers to public methods named onEventMainThread. When the event is posted from
     * the main thread, as here, it arrives before performClick returns.
     */
    public void onEventMainThread(CustomButtonSwitchEvent event) {
        heard = event;
    }

    @Test
    public void settingsCallTheHotlineAndSwitchTheCustomButton() throws Exception {
        SettingActivity activity = settings();
        activity.findViewById(R.id.mnj_phone).performClick();
        // CALL_PHONE is granted before tapping yes in the hotline dialog, after which an
        // ACTION_CALL intent with the hotline number is started.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tapInDialog(R.id.yes);
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008123456", call.getDataString());

        // The test registers itself before the toggle so that the event lands in heard. The
        // preference is read with default true, so a false result proves it was written.
        de.greenrobot.event.EventBus.getDefault().register(this);
        activity.findViewById(R.id.sv_switch).performClick();
        assertFalse(SharedPreferenceUtil.getPrefBoolean("custom_button_switch", true));
        assertFalse(heard.enabled);
    }

    @Test
    public void versionCheckOffersTheNewerReleaseAndDownloadsIt() throws Exception {
        SettingActivity activity = settings();
        activity.findViewById(R.id.version_check).performClick();
        // The release dialog shows up later, after the check's reply, so the test waits until it
        // is showing.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tapInDialog(R.id.yes);
        DownloadManager downloads = (DownloadManager) activity.getSystemService(DownloadManager.class);
        // The download id kept in enqueue on the base application selects the request, whose URI
        // must be the release file the server offered.
        DownloadManager.Request request = shadowOf(downloads).getRequest(MNJBaseApplication.getInstance().enqueue);
        assertEquals("http://127.0.0.1:18080/download/customer-2.0.0.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void logOutEndsTheSession() throws Exception {
        SettingActivity activity = settings();
        activity.findViewById(R.id.login_out).performClick();
        // Confirming log out finishes the screen and clears the token at once, with no waiting.
        tapInDialog(R.id.yes);
        assertTrue(activity.isFinishing());
        assertNull(MNJApplication.getToken());
    }

    @Test
    public void changePasswordThenLogInAgain() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.modify_pass).performClick();
        final ModifyPassWordActivity activity = startedFrom(settings, ModifyPassWordActivity.class);
        type(activity, R.id.old_password, "abc123");
        // Submitting with only the old password shows the modify_password_desc toast.
        activity.findViewById(R.id.submit).performClick();
        assertEquals(activity.getString(R.string.modify_password_desc), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_password, "new_pw2");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(() -> activity.isFinishing());
        // The server row for user 1 now has the new password, the session is ended, and
        // LoginActivity is opened.
        assertEquals("new_pw2", row("users", 1).get("password").getAsString());
        assertNull(MNJApplication.getToken());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        // Opened directly with the phone extra and no login; the refusal toast carries the
        // server's old-password message.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ModifyPassWordActivity.class).putExtra("phone", "13800000001");
        final ModifyPassWordActivity activity = Robolectric.buildActivity(ModifyPassWordActivity.class, intent).setup().get();
        type(activity, R.id.old_password, "wrong1");
        type(activity, R.id.new_password, "new_pw2");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void changeTheBoundPhoneByBothCaptchas() throws Exception {
        SettingActivity settings = settings();
        settings.findViewById(R.id.bind_phone).performClick();
        ChangeBindPhoneActivity old = startedFrom(settings, ChangeBindPhoneActivity.class);
        // The first step sends a captcha to the current phone, which the screen takes from the
        // account rather than from a typed field.
        old.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13800000001") != null);
        type(old, R.id.et_captcha, server.lastCaptcha("13800000001"));
        old.findViewById(R.id.bind_new_phone).performClick();

        final BindNewPhoneActivity activity = startedFrom(old, BindNewPhoneActivity.class);
        type(activity, R.id.bind_phone_num, "13900000011");
        activity.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13900000011") != null);
        type(activity, R.id.et_captcha, server.lastCaptcha("13900000011"));
        // After the second captcha for the new number, user 1's phone in the server table is
        // replaced and LoginActivity is opened.
        activity.findViewById(R.id.bind_new_phone).performClick();
        waitUntil(() -> activity.isFinishing());
        assertEquals("13900000011", row("users", 1).get("phone").getAsString());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsResetByCaptcha() throws Exception {
        final ForgetPwdActivity activity = Robolectric.setupActivity(ForgetPwdActivity.class);
        type(activity, R.id.bind_phone_num, "13800000002");
        activity.findViewById(R.id.register_btn_getCaptcha).performClick();
        waitUntil(() -> server.lastCaptcha("13800000002") != null);
        // As in registration, et_confirm_num takes the code and et_captcha takes the new password.
        type(activity, R.id.et_confirm_num, server.lastCaptcha("13800000002"));
        type(activity, R.id.et_captcha, "reset_7");
        activity.findViewById(R.id.submit).performClick();
        // Waits for user 2's row to hold the new password, then settles so that the success toast
        // has been posted.
        waitUntil(() -> "reset_7".equals(row("users", 2).get("password").getAsString()));
        settle();
        assertEquals(activity.getString(R.string.reset_pwd_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordWithAWrongCaptchaFails() throws Exception {
        ForgetPwdActivity activity = Robolectric.setupActivity(ForgetPwdActivity.class);
        type(activity, R.id.bind_phone_num, "13800000002");
        type(activity, R.id.et_confirm_num, "000000");
        type(activity, R.id.et_captcha, "reset_7");
        activity.findViewById(R.id.submit).performClick();
        waitUntil(() -> activity.getString(R.string.reset_pwd_failed).equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code leaves the stored password as it was.
        assertEquals("qwe456", row("users", 2).get("password").getAsString());
    }
}
