/*
 * Drives the settings screens under Robolectric, mostly after logging in as the seeded customer.
 * The opens helper taps a row and returns the class name of the screen it started. changePassword
 * walks from the security screen to the change-password screen and taps save, and sendFeedback
 * reaches the feedback screen from the hub and fills in the text. confirm presses the latest
 * dialog's positive button and runs the main looper, and outcomes are checked through toasts,
 * finishing state, a later login or the server's stored rows.
 */
package com.dalvavio.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older settings: the hub, log off, change password, feedback and the static pages. */
public class SettingScreensTest extends AppTestBase {

    /**
     * Consumes the next started intent; if the tap started nothing, the chained call throws and
     * the test fails.
     */
    private String opens(Activity from, int row) {
        from.findViewById(row).performClick();
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Returns right after tapping save without waiting, so each caller waits for its own toast or
     * state.
     */
    private SettingChangePwdActivity changePassword(String oldPassword, String newPassword) throws Exception {
        logIn("13800000001", "abc123");
        SettingAccountSecurityActivity security = Robolectric.setupActivity(SettingAccountSecurityActivity.class);
        security.findViewById(R.id.LL_my_setting_account_security_change_password).performClick();
        // Reuses the intent the security screen started, so any extras it set reach the
        // change-password screen.
        Intent next = shadowOf(security).getNextStartedActivity();
        SettingChangePwdActivity screen = Robolectric.buildActivity(SettingChangePwdActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_setting_change_pwd_old_pwd)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_setting_change_pwd_new_pwd)).setText(newPassword);
        screen.findViewById(R.id.tv_setting_change_pwd_save).performClick();
        return screen;
    }

    private SettingOpinionFeedbackActivity sendFeedback(String text) throws Exception {
        logIn("13800000001", "abc123");
        MySettingActivity hub = Robolectric.setupActivity(MySettingActivity.class);
        // Builds a fresh intent naming the class the hub started, so extras the hub might have
        // added are not carried over.
        Intent next = new Intent(hub, Class.forName(opens(hub, R.id.LL_my_setting_opinion_feedback)));
        SettingOpinionFeedbackActivity screen = Robolectric.buildActivity(SettingOpinionFeedbackActivity.class, next).setup().get();
        ((EditText) screen.findViewById(R.id.et_setting_opinion_feedback_context)).setText(text);
        return screen;
    }

    private void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button's click handler posted to the main looper before the
        // caller's checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given text exactly;
     * it stops at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // The instanceof test in the loop condition skips the child loop for leaf views, so only
        // ViewGroups are descended.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void hubOpensSecurityFeedbackAndAbout() throws Exception {
        logIn("13800000001", "abc123");
        MySettingActivity hub = Robolectric.setupActivity(MySettingActivity.class);
        assertEquals(SettingAccountSecurityActivity.class.getName(), opens(hub, R.id.LL_my_setting_account_and_security));
        assertEquals(SettingOpinionFeedbackActivity.class.getName(), opens(hub, R.id.LL_my_setting_opinion_feedback));
        // The About screen lives in another package, so it is compared by its class name as a
        // string.
        assertEquals("com.dalvavio.support.ui.activity.AboutMnjActivity", opens(hub, R.id.LL_my_setting_about));
    }

    @Test
    public void logOffEndsTheSessionAndRestarts() throws Exception {
        logIn("13800000001", "abc123");
        MySettingActivity hub = Robolectric.setupActivity(MySettingActivity.class);
        hub.findViewById(R.id.LL_my_setting_log_off).performClick();
        // Log off asks for confirmation first; the session is cleared only after the positive
        // button.
        confirm();
        assertFalse(MNJApplication.isMNJLoggedIn());
        assertNull(MNJApplication.getToken());
        assertTrue(hub.isFinishing());
        // The restart is started through the application context, so it is read from the
        // application's shadow, not the hub's.
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CustomerSplashActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void changePasswordWithTheOldOne() throws Exception {
        SettingChangePwdActivity screen = changePassword("abc123", "new_pw9");
        // Finishing is asserted at once, while the success toast has to be awaited.
        assertTrue(screen.isFinishing());
        waitUntil(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast()));
        // Logging in with the new password is the check that the change reached the server.
        logIn("13800000001", "new_pw9");
    }

    @Test
    public void wrongOldPasswordIsRefused() throws Exception {
        changePassword("wrong1", "new_pw9");
        waitUntil(() -> "密码修改失败,请确认".equals(ShadowToast.getTextOfLatestToast()));
        // The old password must still work, showing nothing changed.
        logIn("13800000001", "abc123");
    }

    @Test
    public void emptyPasswordSendsNothing() throws Exception {
        SettingChangePwdActivity screen = changePassword("abc123", "");
        // The empty-password toast is checked without waiting, since the refusal comes without a
        // server reply.
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Gives any stray request time to run before the login check confirms the password is
        // unchanged.
        settle();
        logIn("13800000001", "abc123");
    }

    @Test
    public void feedbackIsStored() throws Exception {
        SettingOpinionFeedbackActivity screen = sendFeedback("预约时间能再多一些");
        screen.findViewById(R.id.tv_setting_opinion_feedback_commit).performClick();
        confirm();
        assertTrue(screen.isFinishing());
        waitUntil(() -> "建议提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Reads the first stored feedback row; customer_id 1 belongs to the customer logged in
        // above.
        JsonObject stored = server.table("feedback").get(0).getAsJsonObject();
        assertEquals("预约时间能再多一些", stored.get("content").getAsString());
        assertEquals(1, stored.get("customer_id").getAsInt());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        SettingOpinionFeedbackActivity screen = sendFeedback("");
        // Keeps the latest dialog from before the tap, so the later equality shows no confirmation
        // dialog opened.
        Object before = ShadowAlertDialog.getLatestDialog();
        screen.findViewById(R.id.tv_setting_opinion_feedback_commit).performClick();
        assertEquals("请输入你想说的话或退出本页面", ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowAlertDialog.getLatestDialog());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void failedFeedbackIsReported() throws Exception {
        SettingOpinionFeedbackActivity screen = sendFeedback("预约时间能再多一些");
        // Stopping the server before the tap makes the request fail, which should produce the
        // failure toast.
        server.stop();
        screen.findViewById(R.id.tv_setting_opinion_feedback_commit).performClick();
        confirm();
        waitUntil(() -> "建议提交失败,请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staticPagesShowAndGoBack() throws Exception {
        // Each row holds the screen class, a text it must show and the id of its back button.
        Object[][] pages = {
                {SettingInviteFriendsActivity.class, "邀请好友", R.id.ib_my_setting_invite_friends_back},
                {SettingNoticeActivity.class, "消息通知", R.id.ib_setting_notice_back},
                {SettingPrivacyActivity.class, "隐私条例", R.id.ib_setting_privacy_back}};
        for (Object[] page : pages) {
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.setupActivity((Class<Activity>) page[0]);
            // Searches only under the content view.
            assertTrue(shows(screen.findViewById(android.R.id.content), (String) page[1]));
            screen.findViewById((Integer) page[2]).performClick();
            // The back button finishes the screen.
            assertTrue(screen.isFinishing());
        }
    }
}
