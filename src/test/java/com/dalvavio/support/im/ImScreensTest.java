/*
 * Exercises the app's chat features through the chat library's singleton manager, whose signed-in
 * user is shared by every helper and test. sendAs signs in as another chat user, sends a message
 * to the customer's id and signs out again, so the messages are already waiting when the test
 * calls logIn. The helpers open the messages tab in a bare host activity, the chat activity and
 * the message centre, then run the main looper so that posted work finishes. Each test keeps the
 * same order: seed messages, log in, open the screen, then read rows through the adapters.
 */
package com.dalvavio.support.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.activity.MnjBaseMessageCenterListActivity;
import com.dalvavio.support.ui.widget.im.ActivityItemView;
import com.dalvavio.support.ui.widget.im.NoticeItemView;
import com.dalvavio.support.ui.widget.im.NoticeTextItemView;
import com.dalvavio.support.ui.widget.im.TextItemView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.swagger.client.model.Profile;

/**
 * The chat screens over the chat stand-in: the background IM login, the messages tab, the one-to-one
 * chat and the message centre. The customer's chat id is "1_3" (seeded customer 1, type 3).
 */
public class ImScreensTest extends AppTestBase {
    /**
     * Ignores success, error and progress; the tests check the outcome through the manager's
     * state, not through callbacks.
     */
    public static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** Another chat user sends a text to the customer, from their own app: attributes in name/value pairs. */
    public static void sendAs(String from, String text, Object... attributes) {
        // Attributes come as pairs, with the name at even indexes and the value after it.
        // ("detailType", 10, "title", "x") sets int 10 at i=0 and string "x" at i=2. A value that
        // is neither Integer nor String fails the cast, and an odd count runs past the array.
        EMChatManager chat = EMChatManager.getInstance();
        chat.login(from, from, NO_CALLBACK);
        // Every seeded message goes to the customer's chat id, whoever sends it.
        EMMessage message = EMMessage.createTxtSendMessage(text, "1_3");
        for (int i = 0; i < attributes.length; i += 2) {
            if (attributes[i + 1] instanceof Integer) {
                message.setAttribute((String) attributes[i], (Integer) attributes[i + 1]);
            } else {
                message.setAttribute((String) attributes[i], (String) attributes[i + 1]);
            }
        }
        chat.sendMessage(message, NO_CALLBACK);
        // Signs out so the manager is left without a user before the next sendAs or the customer's
        // logIn.
        chat.logout();
    }

    /** The intent the app last started a service with, run as the system runs an IntentService. */
    private static void runStartedLoginService() {
        // Takes the oldest recorded started-service intent. The assertion fails if that intent is
        // for any other service.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ImLoginService.class.getName(), intent.getComponent().getClassName());
        // Calls onHandleIntent directly on the test thread, so the login has finished by the time
        // this returns.
        Robolectric.buildIntentService(ImLoginService.class, intent).create().get().onHandleIntent(intent);
    }

    @Test
    public void loginServiceLogsInTheStoredUser() throws Exception {
        logIn("13800000001", "abc123");
        // Sign out of chat while the app session stays, so any chat login that follows comes from
        // the service.
        EMChatManager.getInstance().logout();

        // Started without extras, as the chat screen starts it: the signed-in user's chat account.
        ImLoginService service = Robolectric.buildIntentService(ImLoginService.class).create().get();
        service.onHandleIntent(new Intent());
        assertEquals("1_3", EMChatManager.getInstance().getCurrentUser());
        assertTrue(MNJBaseApplication.getInstance().imLoginSuccess);
        assertEquals("1_3", MNJBaseApplication.getInstance().imUserName);

        // A wrong chat password leaves the chat logged out.
        EMChatManager.getInstance().logout();
        // The app password given as the chat password for 1_3 makes this login fail.
        Intent wrong = new Intent().putExtra("name", "1_3").putExtra("pass", "abc123");
        service.onHandleIntent(wrong);
        assertFalse(EMChatManager.getInstance().isLoggedIn());
        // The success flag is cleared on failure; the earlier success does not leave it set.
        assertFalse(MNJBaseApplication.getInstance().imLoginSuccess);
    }

    /** The messages tab with its two hooks that the customer app fills (opening a conversation). */
    public static class MessagesTab extends MessageGroupsFragment {
        EMConversation opened;
        Object openedProfile;

        @Override
        protected void openOtherConversation(EMConversation c, Object data) {
            opened = c;
            openedProfile = data;
        }
    }

    private static MessagesTab openMessages() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MessagesTab tab = new MessagesTab();
        // commitNow attaches the fragment at once, so its view exists before the looper is
        // advanced.
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The tab reloads its conversations 1.5 s after it shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        return tab;
    }

    private static RecyclerView list(MessagesTab tab) {
        return (RecyclerView) tab.getView().findViewById(R.id.recycle_view);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messagesListShowsConversationsWithUnreadCountsAndOpensOne() throws Exception {
        sendAs("1_2", "您好，明天下午有空吗");
        sendAs("400_1", "新店开业");
        sendAs("400_1", "欢迎光临");
        logIn("13800000001", "abc123");

        final MessagesTab tab = openMessages();
        // Three messages make two conversations, because both messages from 400_1 fall into one.
        waitUntil(() -> list(tab).getAdapter().getItemCount() == 2);
        // Newest first; each peer's name comes from its profile (1: shopkeeper, 2: beautician).
        waitUntil(() -> "陈店长".equals(text(list(tab).getChildAt(0), R.id.name))
                && "王美".equals(text(list(tab).getChildAt(1), R.id.name)));
        View shopkeeper = list(tab).getChildAt(0);
        // Two unread because 400_1 sent twice; the preview shows the later of its two texts.
        assertEquals("2", text(shopkeeper, R.id.unread_msg_number));
        assertEquals("欢迎光临", text(shopkeeper, R.id.message));
        View beautician = list(tab).getChildAt(1);
        assertEquals("1", text(beautician, R.id.unread_msg_number));
        assertEquals(View.VISIBLE, beautician.findViewById(R.id.unread_msg_number).getVisibility());

        // The tap hands the hook both the conversation and the peer's Profile.
        beautician.performClick();
        assertEquals("1_2", tab.opened.getUserName());
        assertEquals("王美", ((Profile) tab.openedProfile).getName());
    }

    @Test
    public void messagesListDeletesAConversationAfterConfirming() throws Exception {
        sendAs("999_2", "您好");
        sendAs("400_1", "新店开业");
        logIn("13800000001", "abc123");
        final MessagesTab tab = openMessages();
        waitUntil(() -> list(tab).getAdapter().getItemCount() == 2);
        // A peer whose profile can't be found keeps its chat id as its name, with no error shown.
        settle();
        // Row 1, because 400_1 sent last and newest comes first.
        assertEquals("999_2", text(list(tab).getChildAt(1), R.id.name));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Long-press the 400_1 row to get the confirmation dialog.
        list(tab).getChildAt(0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("是否删除该会话", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        dialog.findViewById(R.id.yes).performClick();
        waitUntil(() -> list(tab).getAdapter().getItemCount() == 1);
        // The conversation is removed from the manager too, not just from the list; the other one
        // stays.
        assertFalse(EMChatManager.getInstance().getAllConversations().containsKey("400_1"));
        assertTrue(EMChatManager.getInstance().getAllConversations().containsKey("999_2"));
    }

    private static MnjBaseEMChatActivity openChat(String userId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MnjBaseEMChatActivity.class)
                .putExtra("userId", userId).putExtra("title", title);
        MnjBaseEMChatActivity chat = Robolectric.buildActivity(MnjBaseEMChatActivity.class, intent).setup().get();
        // Runs the work that setup posted to the main thread, such as loading the conversation.
        shadowOf(Looper.getMainLooper()).idle();
        return chat;
    }

    private static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String row(Activity chat, int position) {
        // The message list is a container whose first child is the ListView.
        ListView messages = (ListView) ((ViewGroup) chat.findViewById(R.id.message_list)).getChildAt(0);
        // Asks the adapter for a new row with no view to reuse, so the check does not depend on
        // layout or scrolling.
        View row = messages.getAdapter().getView(position, null, messages);
        return text(row, R.id.tv_chatcontent);
    }

    @Test
    public void chatSendsATextThatStaysInTheConversation() throws Exception {
        logIn("13800000001", "abc123");
        MnjBaseEMChatActivity chat = openChat("1_2", "王美");
        assertEquals("王美", ((TextView) chat.findViewById(R.id.title)).getText().toString());

        type(chat, "明天下午三点可以吗");
        assertEquals("明天下午三点可以吗", row(chat, 0));
        EMMessage sent = EMChatManager.getInstance().getConversation("1_2").getLastMessage();
        assertEquals(EMMessage.Status.SUCCESS, sent.status);

        chat.finish();
        // Reopening shows the sent text again, so the history is read back from the conversation
        // and not only kept in the closed activity.
        assertEquals("明天下午三点可以吗", row(openChat("1_2", "王美"), 0));
    }

    @Test
    public void chatAnswersTheCustomerServiceRating() throws Exception {
        // The weichat attribute carries ctrlType inviteEnquiry, which the chat shows as the rating
        // prompt instead of the raw text.
        sendAs("CS0001", "请评价本次服务", "weichat", "{\"ctrlType\":\"inviteEnquiry\"}");
        logIn("13800000001", "abc123");
        MnjBaseEMChatActivity chat = openChat("CS0001", "客服");
        assertEquals(chat.getString(R.string.call_center_rate), row(chat, 0));

        // Typing "1" in reply to the prompt sends a rating, and that message's weichat JSON holds
        // ctrlType enquiry with summary "1" and its matching detail label.
        type(chat, "1");
        JSONObject rating = new JSONObject(EMChatManager.getInstance().getConversation("CS0001")
                .getLastMessage().getStringAttribute("weichat"));
        assertEquals("enquiry", rating.getString("ctrlType"));
        assertEquals("非常满意", rating.getJSONObject("ctrlArgs").getString("detail"));
        assertEquals("1", rating.getJSONObject("ctrlArgs").getString("summary"));
    }

    @Test
    public void chatAsksToLogInAgainWhenTheChatSessionIsLost() throws Exception {
        logIn("13800000001", "abc123");
        // The app stays logged in while the chat session is gone, which is the state that brings
        // up the dialog.
        EMChatManager.getInstance().logout();
        MnjBaseEMChatActivity chat = openChat("1_2", "王美");

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("当前用户信息已丢失，请重新登录", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The chat login starts in the background at once.
        runStartedLoginService();
        assertEquals("1_3", EMChatManager.getInstance().getCurrentUser());
        dialog.findViewById(R.id.confirm).performClick();
        assertTrue(chat.isFinishing());
    }

    @Test
    public void chatWithoutAChatIdCloses() throws Exception {
        logIn("13800000001", "abc123");
        // An empty user id ends the chat with a toast before anything loads.
        MnjBaseEMChatActivity chat = openChat("", null);
        assertEquals("chat_id不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void messageCentreShowsEachKindOfMessage() throws Exception {
        sendAs("admin", "欢迎使用");
        // Each send is one row kind. Plain text, detailType 10, detailType 1 with msgType 0 and
        // key/value pairs, and detailType 0 with msgType 1 become the four views checked below.
        sendAs("admin", "", "detailType", 10, "title", "预约提醒", "detailText", "您明天有一个预约");
        sendAs("admin", "", "detailType", 1, "msgType", 0, "title", "订单通知",
                "key1", "订单号", "value1", "A1001", "key2", "金额", "value2", "98 null");
        sendAs("admin", "", "detailType", 0, "msgType", 1, "activityTitle", "夏季特惠", "comment", "全场八折");
        logIn("13800000001", "abc123");

        final MnjBaseMessageCenterListActivity centre = systemMessageCentre();
        final RecyclerView list = (RecyclerView) centre.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("系统消息", centre.topBarCenterText.getText().toString());
        // Opening the centre marks every message in the admin conversation as read.
        assertEquals(0, EMChatManager.getInstance().getConversation("admin").getUnreadMsgCount());

        assertTrue(rowAt(list, 0) instanceof TextItemView);
        assertEquals("欢迎使用", text(rowAt(list, 0), R.id.text_tv));
        assertTrue(rowAt(list, 1) instanceof NoticeTextItemView);
        assertEquals("您明天有一个预约", text(rowAt(list, 1), R.id.text_tv));
        View notice = rowAt(list, 2);
        assertTrue(notice instanceof NoticeItemView);
        assertEquals("A1001", text(notice, R.id.value1));
        // The value "98 null" shows as "98" because the row drops the trailing " null".
        assertEquals("98", text(notice, R.id.value2));
        assertEquals(View.GONE, notice.findViewById(R.id.ll2).getVisibility());
        assertTrue(rowAt(list, 3) instanceof ActivityItemView);
        assertEquals("夏季特惠", text(rowAt(list, 3), R.id.activityTitle_tv));
        assertEquals("全场八折", text(rowAt(list, 3), R.id.comment_tv));
    }

    @Test
    public void messageCentreShowsTheOthersBesideAMessageOfAnotherKind() throws Exception {
        // A detailType 1 notice with msgType 2 is not one of the kinds checked above. The list
        // still counts two rows, and the text message keeps its own row.
        sendAs("admin", "", "detailType", 1, "msgType", 2, "title", "新品上架");
        sendAs("admin", "欢迎使用");
        logIn("13800000001", "abc123");

        final MnjBaseMessageCenterListActivity centre = systemMessageCentre();
        final RecyclerView list = (RecyclerView) centre.findViewById(R.id.recycle_view);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("欢迎使用", text(rowAt(list, 1), R.id.text_tv));
    }

    /** The system messages' centre as the Messages tab opens it. */
    private static MnjBaseMessageCenterListActivity systemMessageCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MnjBaseMessageCenterListActivity.class)
                .putExtra("id", "admin").putExtra("title", "系统消息");
        // Extras match what the messages tab sends: the conversation id and the top bar title.
        return Robolectric.buildActivity(MnjBaseMessageCenterListActivity.class, intent).setup().get();
    }

    private static View rowAt(RecyclerView list, int position) {
        // Scrolls and runs the looper first, because findViewHolderForAdapterPosition returns null
        // for a row that is not bound, and the next line would then throw.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
