/*
 * Exercises the contact screens against the fake server in the inherited server field, whose
 * contacts table holds two contacts, 301 and 302, for the logged-in user. open logs in, starts the
 * list and blocks until both rows have loaded, because the list fills after a server reply. Later
 * steps wait again with waitUntil after each change, checking both the server table and the list.
 * Add and edit screens are built by startedFrom from the intent the list fired, dialogs are
 * answered through tapInDialog, and the chooser tests pass a contact id in and read the picked
 * contact from the result intent.
 */
package com.dalvavio.customer.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvavio.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Contacts: the list, add, edit, set default, delete, and the chooser of an appointment. */
public class ContactScreensTest extends MineTestBase {

    private MyContactActivity open() throws Exception {
        // Every contact screen needs a logged-in user. Rows must not be read before both exist, or
        // row() would find no view holder.
        logIn("13800000001", "abc123");
        final MyContactActivity contacts = Robolectric.setupActivity(MyContactActivity.class);
        waitUntil(() -> rows(contacts) == 2);
        return contacts;
    }

    /**
     * Fills both fields without submitting. Add and edit screens share the et_name and et_phone
     * ids, so one helper serves both.
     */
    private static void type(Activity activity, String name, String phone) {
        ((EditText) activity.findViewById(R.id.et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
    }

    @Test
    public void listsDefaultFirstAndAddsAContact() throws Exception {
        final MyContactActivity contacts = open();
        // The default contact, 302, is sorted to the top and its button shows the default label.
        // The other row offers to become default.
        assertEquals("妈妈", text(row(contacts, 0), R.id.contact_name));
        assertEquals("默认联系人", text(row(contacts, 0), R.id.check));
        assertEquals("设为默认", text(row(contacts, 1), R.id.check));

        contacts.findViewById(R.id.addContact).performClick();
        // startedFrom fails unless the add button started AddContactActivity, and it builds that
        // screen from the very intent.
        AddContactActivity add = startedFrom(contacts, AddContactActivity.class);
        type(add, "小王", "13700000003");
        add.findViewById(R.id.commit).performClick();
        assertTrue(add.isFinishing());
        // The new contact shows up at the end of the list only after the server round trip, taking
        // the count from two rows to three.
        waitUntil(() -> rows(contacts) == 3);
        assertEquals("小王", text(row(contacts, 2), R.id.contact_name));
    }

    @Test
    public void refusesAnEmptyNameAndABadPhone() throws Exception {
        logIn("13800000001", "abc123");
        AddContactActivity add = Robolectric.setupActivity(AddContactActivity.class);
        // An empty name is rejected with a toast and the screen stays open.
        type(add, "", "13700000003");
        add.findViewById(R.id.commit).performClick();
        assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        type(add, "小王", "12345");
        add.findViewById(R.id.commit).performClick();
        // The badly formed phone is reported by a toast the test has to wait for. Afterwards the
        // contacts table still holds just its two rows, so nothing was added.
        waitUntil(() -> "手机号码格式不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, server.table("contacts").size());
    }

    @Test
    public void editsAContactOnLeaving() throws Exception {
        final MyContactActivity contacts = open();
        // The second row is contact 301, so the editor opens filled with that contact's name.
        row(contacts, 1).performClick();
        ModifyContactsActivity edit = startedFrom(contacts, ModifyContactsActivity.class);
        assertEquals("小美", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        type(edit, "我自己", "13800000001");
        // Edits are saved on leaving: back brings up a dialog, and yes both finishes the editor
        // and sends the change.
        edit.onBackPressed();
        tapInDialog(R.id.yes);
        assertTrue(edit.isFinishing());
        // The new name must reach both the server row and the list row.
        waitUntil(() -> "我自己".equals(row("contacts", 301).get("name").getAsString()));
        waitUntil(() -> "我自己".equals(text(row(contacts, 1), R.id.contact_name)));
    }

    @Test
    public void setsTheDefaultAndDeletes() throws Exception {
        final MyContactActivity contacts = open();
        // Making contact 301 default sets its is_default to "1" on the server and re-sorts the
        // list so that it moves to the top.
        row(contacts, 1).findViewById(R.id.set_default_contact).performClick();
        waitUntil(() -> "1".equals(row("contacts", 301).get("is_default").getAsString()));
        waitUntil(() -> "小美".equals(text(row(contacts, 0), R.id.contact_name)));
        assertEquals("默认联系人", text(row(contacts, 0), R.id.check));

        // A long click offers deletion. The row leaves the list as soon as yes is tapped, before
        // the test waits for the server to drop contact 302.
        row(contacts, 1).performLongClick();
        tapInDialog(R.id.yes);
        assertEquals(1, rows(contacts));
        waitUntil(() -> row("contacts", 302) == null);
    }

    @Test
    public void choosesTheContactOfAnAppointment() throws Exception {
        logIn("13800000001", "abc123");
        // The "id" extra names the contact already chosen for the appointment. Contact 302 is the
        // first row and shows the red tick.
        final ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent().putExtra("id", 302)).setup().get();
        waitUntil(() -> rows(choose) == 2);
        ImageView first = row(choose, 0).findViewById(R.id.iv_checked);
        ImageView second = row(choose, 1).findViewById(R.id.iv_checked);
        assertEquals(R.drawable.ic_choose_red, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_choose_gray, shadowOf(second.getDrawable()).getCreatedFromResId());

        // Picking a row finishes the chooser with RESULT_OK and returns that contact's id, name
        // and phone as separate extras. Here that is contact 301 from the second row.
        row(choose, 1).findViewById(R.id.select_contact).performClick();
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        Intent picked = shadowOf(choose).getResultIntent();
        assertEquals(301, picked.getIntExtra("id", 0));
        assertEquals("小美", picked.getStringExtra("name"));
        assertEquals("13800000001", picked.getStringExtra("phone"));
    }

    @Test
    public void theDefaultContactIsMarkedWhenNoneWasPicked() throws Exception {
        logIn("13800000001", "abc123");
        // An id of -1 matches no contact, so the default contact in the first row gets the red
        // tick instead.
        final ChooseContactActivity choose = Robolectric.buildActivity(ChooseContactActivity.class,
                new Intent().putExtra("id", -1)).setup().get();
        waitUntil(() -> rows(choose) == 2);
        ImageView first = row(choose, 0).findViewById(R.id.iv_checked);
        ImageView second = row(choose, 1).findViewById(R.id.iv_checked);
        assertEquals(R.drawable.ic_choose_red, shadowOf(first.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_choose_gray, shadowOf(second.getDrawable()).getCreatedFromResId());
    }
}
