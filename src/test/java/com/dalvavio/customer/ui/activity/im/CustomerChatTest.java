/*
 * Drives the Messages tab, the chat screen and the message centre under Robolectric and checks
 * what they show and which screen each tap starts. Each test first seeds conversations with
 * sendAs, then signs in, then builds the screen, and waits with waitUntil for rows that load
 * asynchronously. A tap is checked through the Intent that the host recorded as its next started
 * activity, so tests empty that queue after setup and before their first click. The helpers find
 * list rows by their name text and read TextViews by id.
 */
package com.dalvavio.customer.ui.activity.im;

import static com.dalvavio.support.im.ImScreensTest.sendAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.CustomerWebViewActivity;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.fragment.CustomerMessageGroupsFragment;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.easemob.chat.EMChatManager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The Messages tab of the customer app, its chat and its message centre. */
public class CustomerChatTest extends AppTestBase {
    /**
     * Reads the TextView with this id under root as a plain String; a view of another class throws
     * ClassCastException, and an id with no view throws NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Scans only the RecyclerView's attached child views, not the adapter, so a row that is
     * scrolled off screen is not found. It returns the first child whose name text matches, or
     * null, which the waitUntil conditions treat as not loaded yet.
     */
    private static View rowNamed(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(text(list.getChildAt(i), R.id.name))) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Returns null if the click started nothing, and an older Intent if the host's queue was not
     * emptied first, so callers drain that queue before they use this.
     */
    private static Intent open(Activity host, View row) {
        row.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /** The Messages tab in the host, once it has read the conversations: its list. */
    private static RecyclerView messagesTab(Activity host) {
        // commitNow adds the fragment at once, so its view exists when this method reads it below.
        CustomerMessageGroupsFragment tab = new CustomerMessageGroupsFragment();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // Advances the paused main looper by 1.6 seconds and runs every task due in that time, so
        // work the tab posted with a delay has run before its list is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return (RecyclerView) tab.getView().findViewById(R.id.recycle_view);
    }

    @Test
    public void messagesTabShowsTheGroupsAndChatsAndOpensEach() throws Exception {
        // Five messages from four senders: the two admin messages are expected to share the system
        // group row, so the list should hold 4 rows, not 5.
        sendAs("activity", "", "detailType", 0, "msgType", 1, "activityTitle", "夏季特惠");
        sendAs("admin", "欢迎使用");
        sendAs("admin", "您的订单已完成");
        sendAs("CS0001", "您好，有什么可以帮您");
        sendAs("1_2", "您好，明天下午有空吗");
        logIn("13800000001", "abc123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = messagesTab(host);
        // The wait also needs the second chat's row by its name, so the later rowNamed lookups
        // find bound rows and not placeholders.
        waitUntil(() -> list.getAdapter().getItemCount() == 4 && rowNamed(list, "王美") != null);
        // Empties the host's queue of started activities so that each open() below returns the
        // Intent from its own click.
        while (shadowOf(host).getNextStartedActivity() != null) {
        }

        View system = rowNamed(list, host.getString(R.string.system_group_desc));
        // Unread count 2 is the two admin messages sent above.
        assertEquals("2", text(system, R.id.unread_msg_number));
        Intent centre = open(host, system);
        assertEquals(MessageCenterListActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals("admin", centre.getStringExtra("id"));
        assertEquals("系统消息", centre.getStringExtra("title"));

        // The activity group opens the same centre screen but is marked as a group through
        // is_group.
        centre = open(host, rowNamed(list, host.getString(R.string.activity_group_desc)));
        assertEquals("活动消息", centre.getStringExtra("title"));
        assertTrue(centre.getBooleanExtra("is_group", false));

        Intent chat = open(host, rowNamed(list, "在线客服"));
        assertEquals(CustomerEMChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("CS0001", chat.getStringExtra("userId"));
        assertEquals("在线客服", chat.getStringExtra("title"));

        chat = open(host, rowNamed(list, "王美"));
        assertEquals("1_2", chat.getStringExtra("userId"));
        // Opening the chat is expected to leave this row's unread count at 1, the single message
        // sent as 1_2.
        assertEquals("1", text(rowNamed(list, "王美"), R.id.unread_msg_number));
    }

    @Test
    public void aBeauticiansChatOpensWithHerPicture() throws Exception {
        // A single message from 200_2 is enough to create that chat's row in the tab.
        sendAs("200_2", "您好，明天下午有空吗");
        logIn("13800000001", "abc123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = messagesTab(host);
        waitUntil(() -> rowNamed(list, "王芳") != null);
        while (shadowOf(host).getNextStartedActivity() != null) {
        }
        // The row's chat Intent is expected to carry "220" as the other side's image extra.
        assertEquals("220", open(host, rowNamed(list, "王芳")).getStringExtra("extra_other_image"));
    }

    @Test
    public void chatSendsATextAndOpensTheBeautician() throws Exception {
        logIn("13800000001", "abc123");
        // Opens the chat directly with userId and title, the same extras the Messages tab puts on
        // its chat Intents.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerEMChatActivity.class)
                .putExtra("userId", "200_2").putExtra("title", "王美");
        CustomerEMChatActivity chat = Robolectric.buildActivity(CustomerEMChatActivity.class, intent).setup().get();
        // Lets the work that setup posted run before the text is typed and sent.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("明天下午三点可以吗");
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // message_list is a container whose first child is the ListView of messages.
        ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
        // getView with a null convertView builds row 0 straight from the adapter, so the check
        // does not depend on the ListView having laid out.
        assertEquals("明天下午三点可以吗", text(messages.getAdapter().getView(0, null, messages), R.id.tv_chatcontent));
        // The sent text must also be the last message stored in the EMChatManager conversation for
        // 200_2, not only shown on screen.
        assertEquals("明天下午三点可以吗", ((com.easemob.chat.TextMessageBody) EMChatManager.getInstance().getConversation("200_2").getLastMessage().getBody()).getMessage());

        // The right-hand layout is expected to open the beautician's detail screen, with id 200
        // for the user 200_2.
        chat.findViewById(R.id.right_layout).performClick();
        Intent beautician = shadowOf(chat).getNextStartedActivity();
        assertEquals(BeauticianDetailActivity.class.getName(), beautician.getComponent().getClassName());
        assertEquals(200, beautician.getIntExtra("id", 0));
    }

    @Test
    public void afterTheNewerSignInTheChatShowsMyPictureAndSendsMyNameAndPhone() throws Exception {
        // Builds an 8 by 8 PNG and stores it Base64-encoded as image 990, then sets the first
        // user's head to "990", so the profile loaded at sign-in has a picture.
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        com.google.gson.JsonObject picture = new com.google.gson.JsonObject();
        picture.addProperty("id", 990);
        picture.addProperty("data", java.util.Base64.getEncoder().encodeToString(png.toByteArray()));
        server.table("images").add(picture);
        server.table("users").get(0).getAsJsonObject().addProperty("head", "990");
        // Signs in through the LoginActivity screen itself, filling its phone and code fields and
        // clicking its login button.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) login.findViewById(R.id.bind_phone_num)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_captcha)).setText("abc123");
        login.findViewById(R.id.bind_phone_login_in).performClick();
        // The chat is built only once the application holds the profile, since the name, phone and
        // picture below come from it.
        waitUntil(() -> MNJApplication.getProfile() != null);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerEMChatActivity.class)
                .putExtra("userId", "200_2").putExtra("title", "王美");
        CustomerEMChatActivity chat = Robolectric.buildActivity(CustomerEMChatActivity.class, intent).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // the message carries the customer's name and phone for the other side
        JSONObject visitor = new JSONObject(EMChatManager.getInstance().getConversation("200_2")
                .getLastMessage().getStringAttribute("weichat")).getJSONObject("visitor");
        // The weichat attribute's visitor object should hold the first user's name and the phone
        // used to sign in.
        assertEquals("小美", visitor.getString("trueName"));
        assertEquals("13800000001", visitor.getString("phone"));
        final ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
        // the picture comes through the picture loader's own thread, which hands it on after a delay
        waitUntil(() -> {
            // Each poll advances the main looper by 100 ms; the row can still be null before the
            // list lays out, and it passes only when the head shows a BitmapDrawable not made from
            // the default picture resource.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            View row = messages.getChildAt(0);
            Drawable head = row == null ? null : ((ImageView) row.findViewById(R.id.iv_userhead)).getDrawable();
            return head instanceof BitmapDrawable && shadowOf(head).getCreatedFromResId() != R.drawable.icon_default_picture;
        });
    }

    /**
     * Scrolls to the position and idles so the list lays out a holder for it; if the row is still
     * not laid out, the lookup returns null and itemView throws NullPointerException.
     */
    private static View rowAt(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void messageCentreOpensWhatEachMessagePointsTo() throws Exception {
        // Two admin messages: the first carries a readAll link and an activity title, the second a
        // detailInfo of "900" with one key and value pair.
        sendAs("admin", "", "detailType", 0, "msgType", 1, "activityTitle", "夏季特惠", "comment", "全场八折",
                "readAll", "http://social.example/activity/1.html");
        sendAs("admin", "", "detailType", 1, "msgType", 0, "title", "订单通知", "detailInfo", "900",
                "key1", "订单号", "value1", "A1001");
        logIn("13800000001", "abc123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageCenterListActivity.class)
                .putExtra("id", "admin").putExtra("title", "系统消息");
        MessageCenterListActivity centre = Robolectric.buildActivity(MessageCenterListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) centre.findViewById(R.id.recycle_view);
        // Waits until the centre lists both messages before rows are clicked by position.
        waitUntil(() -> list.getAdapter().getItemCount() == 2);

        // A click on the whole first row opens the web view, with readAll as its url and
        // activityTitle as its title.
        rowAt(list, 0).performClick();
        Intent page = shadowOf(centre).getNextStartedActivity();
        assertEquals(CustomerWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://social.example/activity/1.html", page.getStringExtra("url"));
        assertEquals("夏季特惠", page.getStringExtra("title"));

        // The second row opens the order only through its detail_rl child, and passes detailInfo
        // "900" as the order id.
        rowAt(list, 1).findViewById(R.id.detail_rl).performClick();
        Intent order = shadowOf(centre).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("900", order.getStringExtra("id"));
    }
}
