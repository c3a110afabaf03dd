/*
 * Checks the personal-information screen and the pickers it opens for a result, with every change
 * traced to the users row on the fake server. Most tests first call open, which logs in and waits
 * until the loaded nickname appears. They then tap a row, build the picker from the intent that
 * was sent, act in it, and hand its result back with returnResult. Only after that does the info
 * screen update and the server row change. Order matters: a picker's intent must be taken before
 * the next tap, because getNextStartedActivityForResult consumes it. The avatar test also plays
 * the album and crop screens by feeding their results back in turn.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.dalvavio.customer.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Personal info: the profile, nickname, gender, area and avatar, each reaching the server. */
public class ProfileScreensTest extends MineTestBase {

    private PersonalInformationActivity open() throws Exception {
        logIn("13800000001", "abc123");
        final PersonalInformationActivity info = Robolectric.setupActivity(PersonalInformationActivity.class);
        // The nickname label is filled only after the profile request answers, so waiting for it
        // proves the screen has loaded.
        waitUntil(() -> "小美".equals(text(info, R.id.username)));
        return info;
    }

    private JsonObject user() {
        // The assertions treat users row 1 as the logged-in account, and its fields are polled to
        // see each save land.
        return row("users", 1);
    }

    /** Taps a row of the info screen and opens the screen it asks a result of. */
    private ShadowActivity.IntentForResult tap(Activity info, int id) {
        info.findViewById(id).performClick();
        // getNextStartedActivityForResult removes the request from the queue, so each tap's
        // request can be read only once.
        return shadowOf(info).getNextStartedActivityForResult();
    }

    @Test
    public void showsProfileAndSavesNickname() throws Exception {
        PersonalInformationActivity info = open();
        assertEquals("13800000001", text(info, R.id.phonenum));
        assertEquals("女", text(info, R.id.gender1));

        ShadowActivity.IntentForResult request = tap(info, R.id.setup_name);
        // The current nickname travels to the editor as the "nickname" extra and pre-fills its
        // field.
        assertEquals("小美", request.intent.getStringExtra("nickname"));
        UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class, request.intent).setup().get();
        assertEquals("小美", ((EditText) name.findViewById(R.id.et_name)).getText().toString());
        // The close icon empties the field; the empty-nickname test relies on this.
        name.findViewById(R.id.iv_close).performClick();
        ((EditText) name.findViewById(R.id.et_name)).setText("小丽");
        name.topBarRight.performClick();
        // Saving waits for the server call before finishing, so the test polls isFinishing instead
        // of asserting it at once.
        waitUntil(name::isFinishing);
        returnResult(info, request, name);
        assertEquals("小丽", text(info, R.id.username));
        waitUntil(() -> "小丽".equals(user().get("name").getAsString()));
    }

    @Test
    public void emptyNicknameIsRefused() throws Exception {
        logIn("13800000001", "abc123");
        UserNameActivity name = Robolectric.buildActivity(UserNameActivity.class,
                new Intent().putExtra("nickname", "小美")).setup().get();
        name.findViewById(R.id.iv_close).performClick();
        // With the field emptied, saving is refused with a toast and the editor stays open.
        name.topBarRight.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // settle lets any pending work run, so the unchanged server name really shows that nothing
        // was sent.
        settle();
        assertEquals("小美", user().get("name").getAsString());
    }

    @Test
    public void choosesGender() throws Exception {
        PersonalInformationActivity info = open();
        ShadowActivity.IntentForResult request = tap(info, R.id.setup_gender);
        // The profile shows female, and the picker receives gender 1 for it; the server check
        // below stores 0 after choosing male.
        assertEquals(1, request.intent.getIntExtra("gender", -1));
        GenderChooseActivity gender = Robolectric.buildActivity(GenderChooseActivity.class, request.intent).setup().get();
        assertEquals(View.VISIBLE, gender.findViewById(R.id.ivlady).getVisibility());
        assertEquals(View.INVISIBLE, gender.findViewById(R.id.ivmen).getVisibility());

        gender.findViewById(R.id.men).performClick();
        // Picking a gender finishes the picker at once, with no server wait; the save happens
        // later from the info screen.
        assertTrue(gender.isFinishing());
        returnResult(info, request, gender);
        assertEquals("男", text(info, R.id.gender1));
        waitUntil(() -> user().get("gender").getAsInt() == 0);
    }

    @Test
    public void choosesArea() throws Exception {
        logIn("13800000001", "abc123");
        final AreaChooseActivity area = Robolectric.setupActivity(AreaChooseActivity.class);
        waitUntil(() -> rows(area) == 2);
        assertEquals("上海", text(row(area, 1), R.id.tv_area));

        row(area, 1).performClick();
        assertTrue(area.isFinishing());
        // The area picker reports through its result code, set to AREA_REQUEST_CODE, and passes
        // the chosen text, with its prefix, in the "area" extra.
        assertEquals(AreaChooseActivity.AREA_REQUEST_CODE, shadowOf(area).getResultCode());
        assertEquals("地区 上海", shadowOf(area).getResultIntent().getStringExtra("area"));
        // The same prefixed string is what gets written to the location field.
        waitUntil(() -> "地区 上海".equals(user().get("location").getAsString()));
    }

    @Test
    public void uploadsAvatarFromAlbum() throws Exception {
        PersonalInformationActivity info = open();
        // Read permission is granted first so that choosing the album goes straight to the picker
        // instead of asking for permission.
        shadowOf(info.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        info.findViewById(R.id.setup_icon).performClick();
        // The avatar row opens a dialog whose bottom item chooses the album, which is launched
        // with ACTION_GET_CONTENT.
        tapInDialog(R.id.mTVBottom);
        ShadowActivity.IntentForResult album = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, album.intent.getAction());
        // Returning a content URI from the album makes the screen launch the crop step next.
        shadowOf(info).receiveResult(album.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://photos/1")));

        // The crop screen writes the cropped picture where it was told to.
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        cropped.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            // A few bytes starting like a PNG signature are enough to give the upload a non-empty
            // file.
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The crop result carries no data; the screen reads the file it named in EXTRA_OUTPUT and
        // uploads it.
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        waitUntil(() -> user().has("head"));
        // The head field ends up holding the id of the first stored image, which is the one just
        // uploaded.
        assertEquals(server.table("images").get(0).getAsJsonObject().get("id").getAsString(), user().get("head").getAsString());
    }
}
