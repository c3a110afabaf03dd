/*
 * Robolectric tests for the personal-info screen: each test signs in, opens
 * UserInformationActivity and checks or changes the shown fields. Name and region edits go through
 * UserChangeActivity, started for a result; edit() drives that screen and hands its result back to
 * the info screen by hand. Each change is checked twice, on the label at once and on the test
 * server's users table by polling, because the save reaches the server later. Gender is picked
 * from an alert dialog's list, and the avatar comes from the album popup as a bitmap result.
 * user() reads the first row of the users table, which these tests treat as the signed-in account.
 */
package com.dalvavio.customer.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** Personal info: view it, edit name, region and gender, upload an avatar. */
public class UserInformationTest extends AppTestBase {

    private UserInformationActivity open() throws Exception {
        // Signing in has to come before setupActivity, because the activity's create and resume
        // run inside that call and load the profile there.
        logIn("13800000001", "abc123");
        return Robolectric.setupActivity(UserInformationActivity.class);
    }

    private String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private JsonObject user() {
        // Reads row 0 on each call, so the lambdas given to waitUntil see the row as it is at that
        // moment.
        return server.table("users").get(0).getAsJsonObject();
    }

    /** Taps a row, types the value on UserChangeActivity, saves, and hands the result back. */
    private void edit(UserInformationActivity info, int row, int actType, String value) {
        info.findViewById(row).performClick();
        // Takes the intent most recently started for a result, so any later check sees only
        // intents started after this one.
        ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(UserChangeActivity.class.getName(), started.intent.getComponent().getClassName());
        // The "ActType" extra tells the change screen which field it edits: these tests expect 1
        // for the name and 3 for the region. A missing extra reads as 0 and fails the check.
        assertEquals(actType, started.intent.getIntExtra("ActType", 0));
        // Building the change screen from the intent that was started gives it the same extras the
        // info screen sent.
        UserChangeActivity change = Robolectric.buildActivity(UserChangeActivity.class, started.intent).setup().get();
        ((EditText) change.findViewById(R.id.et_user_change_name)).setText(value);
        change.findViewById(R.id.tv_user_change_name_save).performClick();
        // Saving has to finish the screen; the result code and intent read on the next line are
        // the ones it set before finishing.
        assertTrue(change.isFinishing());
        // receiveResult matches the intent to its request and calls the info screen's
        // onActivityResult with the change screen's code and data.
        shadowOf(info).receiveResult(started.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
    }

    @Test
    public void showsAndEditsNameAndRegion() throws Exception {
        UserInformationActivity info = open();
        // These starting values come from the server's data for the signed-in account.
        assertEquals("小美", text(info, R.id.tv_user_information_change_name));
        assertEquals("13800000001", text(info, R.id.tv_user_information_phone_number));
        assertEquals("女", text(info, R.id.tv_user_information_gender));
        assertEquals("苏州", text(info, R.id.tv_user_information_location));

        edit(info, R.id.LL_user_information_change_name, 1, "小丽");
        // The label changes as soon as the result comes back; the server row is checked next with
        // waitUntil, because it is updated later.
        assertEquals("小丽", text(info, R.id.tv_user_information_change_name));
        waitUntil(() -> "小丽".equals(user().get("name").getAsString()));
        edit(info, R.id.LL_user_information_change_location, 3, "上海");
        assertEquals("上海", text(info, R.id.tv_user_information_location));
        waitUntil(() -> "上海".equals(user().get("location").getAsString()));

        // No avatar was uploaded in this test, so the profile's head is still null.
        assertNull(MNJApplication.getCustomerProfile().getHead());
        // A second, newly created screen shows the edited values, so they outlast the screen that
        // made them.
        UserInformationActivity again = Robolectric.setupActivity(UserInformationActivity.class);
        assertEquals("小丽", text(again, R.id.tv_user_information_change_name));
        assertEquals("上海", text(again, R.id.tv_user_information_location));
    }

    @Test
    public void emptyNameIsNotSent() throws Exception {
        UserInformationActivity info = open();
        // An empty name still goes through the full save flow on the change screen.
        edit(info, R.id.LL_user_information_change_name, 1, "");
        // A check that something did not happen has no condition to wait for, so settle() lets
        // pending work finish before the row is read.
        settle();
        assertEquals("小美", user().get("name").getAsString());
    }

    @Test
    public void chooseGender() throws Exception {
        UserInformationActivity info = open();
        info.findViewById(R.id.LL_user_information_change_gender).performClick();
        // Item 0 of the dialog's list is the first choice: the label becomes 男 and the server
        // stores gender 0.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Runs the tasks posted to the main looper, so the label update has happened before it is
        // read.
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
        assertEquals("男", text(info, R.id.tv_user_information_gender));
        waitUntil(() -> user().get("gender").getAsInt() == 0);
    }

    @Test
    public void uploadAvatarFromAlbum() throws Exception {
        UserInformationActivity info = open();
        info.findViewById(R.id.LL_user_information_change_icon).performClick();
        // The popup is read from the application's shadow, since the activity did not show it as a
        // dialog.
        PopupWindow popup = shadowOf(info.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_pop_window_pick_photo).performClick();
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        // The album is opened with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());

        // A 200×200 bitmap returned in the "data" extra plays the picked photo.
        Bitmap picked = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Bitmap shown = ((BitmapDrawable) ((ImageView) info.findViewById(R.id.iv_user_information_user_icon)).getDrawable()).getBitmap();
        // A width of 200 shows the image view holds the bitmap that was returned.
        assertEquals(200, shown.getWidth());
        // Uploading adds a row to the images table, and the user's head then holds that row's id.
        waitUntil(() -> user().has("head"));
        String image = server.table("images").get(0).getAsJsonObject().get("id").getAsString();
        assertEquals(image, user().get("head").getAsString());
    }
}
