/*
 * Drives the notice and activity conversation screen through the chat SDK. Each sendAs call logs
 * in as a sender, sends the customer account "1_3" an empty text message that carries attributes,
 * and logs out. open then logs in as "1_3" and builds ChatConcernedActivity for one sender's
 * userId. The tests read rows of the recycler list, tap a row's details or read-all view, and
 * check the target and extras of the intent that the tap starts. Messages are sent before open
 * because the list is read right after setup.
 */
package com.dalvavio.customer.ui.activity;

import static com.dalvavio.customer.ui.activity.Screens.next;
import static com.dalvavio.customer.ui.activity.Screens.row;
import static com.dalvavio.customer.ui.activity.Screens.rowText;
import static com.dalvavio.customer.ui.activity.Screens.rows;
import static com.dalvavio.customer.ui.activity.Screens.target;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older notice conversation: its messages show, and a tap opens what a message points to. */
public class ChatConcernedScreenTest extends AppTestBase {
    /**
     * Its three methods do nothing, and it is passed to login, send and logout. A failure in any
     * of them is therefore not reported here and shows up only as a failed assertion later.
     */
    private static final EMCallBack NO_CALLBACK = new EMCallBack() {
        public void onSuccess() {
        }

        public void onError(int code, String message) {
        }

        public void onProgress(int progress, String status) {
        }
    };

    /** The sender's app sends the customer ("1_3") a message with these attributes, in name/value pairs. */
    private static void sendAs(String from, Object... attributes) {
        EMChatManager chat = EMChatManager.getInstance();
        chat.login(from, from, NO_CALLBACK);
        // Attributes come in name/value pairs: index i is the name and i + 1 the value. An
        // odd-length array throws ArrayIndexOutOfBoundsException on the last name. For example,
        // "msgType", 0 sets an int attribute and "noticeDetails", "201" sets a string one.
        EMMessage message = EMMessage.createTxtSendMessage("", "1_3");
        for (int i = 0; i < attributes.length; i += 2) {
            // Integer values use the int overload and every other value is cast to String, so a
            // value of any other type fails with ClassCastException.
            if (attributes[i + 1] instanceof Integer) {
                message.setAttribute((String) attributes[i], (Integer) attributes[i + 1]);
            } else {
                message.setAttribute((String) attributes[i], (String) attributes[i + 1]);
            }
        }
        chat.sendMessage(message, NO_CALLBACK);
        // Logging out lets the next login, whether as another sender or as the customer in open,
        // start from its own session.
        chat.logout();
    }

    private static ChatConcernedActivity open(String userId) {
        // The customer account is the one sendAs addresses, so its conversation with userId holds
        // the messages sent so far.
        EMChatManager.getInstance().login("1_3", "1_3", NO_CALLBACK);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatConcernedActivity.class).putExtra("userId", userId);
        // setup() runs create, start and resume, so the list is filled by the time the activity is
        // returned.
        return Robolectric.buildActivity(ChatConcernedActivity.class, intent).setup().get();
    }

    @Test
    public void messagesShowAndOpenWhatTheyPointTo() {
        // noticeType decides the labels and the screen a tap opens. Type 0 gives order labels and
        // AppointmentOrderDetailActivity; type 1 gives beautician labels and
        // AppointmentSuccessfulActivity.
        sendAs("notice", "msgType", 0, "noticeType", 0, "noticeDetails", "201", "noticeTitle", "订单通知",
                "noticeName", "肩颈精油按摩", "timeStamp", "2016-05-01 10:00", "noticeTag1", "201",
                "noticeTag2", "158", "noticeTag3", "微信支付");
        sendAs("notice", "msgType", 0, "noticeType", 1, "noticeDetails", "202", "noticeTitle", "预约通知",
                "noticeName", "面部补水", "timeStamp", "2016-05-02 10:00", "noticeTag1", "5月3日 14点",
                "noticeTag2", "王丽", "noticeTag3", "中山路1号");
        ChatConcernedActivity notices = open("notice");
        View screen = notices.getWindow().getDecorView();
        int list = R.id.activity_chat_concerned_recyclerView;
        // Two messages give two rows, in the order they were sent, so row 0 is the type 0 notice.
        assertEquals(2, rows(screen, list));
        assertEquals("订单通知", rowText(screen, list, 0, R.id.activity_chat_notice_title));
        assertEquals("订单号: ", rowText(screen, list, 0, R.id.activity_chat_noticeTag1_title));
        assertEquals("美容师: ", rowText(screen, list, 1, R.id.activity_chat_noticeTag2_title));
        // The same noticeDetails value goes out under different keys: "201" as orderId for type 0,
        // and "202" as appointmentId for type 1.
        row(screen, list, 0).findViewById(R.id.activity_chat_notice_details).performClick();
        Intent order = next(notices);
        assertEquals(AppointmentOrderDetailActivity.class.getName(), target(order));
        assertEquals("201", order.getStringExtra("orderId"));
        row(screen, list, 1).findViewById(R.id.activity_chat_notice_details).performClick();
        Intent appointment = next(notices);
        assertEquals(AppointmentSuccessfulActivity.class.getName(), target(appointment));
        assertEquals("202", appointment.getStringExtra("appointmentId"));

        // An activity conversation: a web page opens on the app's web page screen, a beautician on her profile.
        sendAs("activity", "msgType", 1, "detailType", 0, "readAll", "http://127.0.0.1:18080/page.html",
                "activityTitle", "五一特惠", "timeStamp", "2016-05-01", "abstract", "全场八折", "activityImg", "1");
        sendAs("activity", "msgType", 1, "detailType", 2, "readAll", "201",
                "activityTitle", "新人美容师", "timeStamp", "2016-05-02", "abstract", "欢迎预约", "activityImg", "1");
        // This is a separate sender, so its screen lists only its own two messages. detailType 0
        // passes readAll as the "url" extra; detailType 2 hands readAll "201" over as the int
        // extra "bid".
        ChatConcernedActivity activities = open("activity");
        screen = activities.getWindow().getDecorView();
        assertEquals("五一特惠", rowText(screen, list, 0, R.id.activity_chat_activity_title));
        row(screen, list, 0).findViewById(R.id.activity_chat_activity_readAll).performClick();
        Intent page = next(activities);
        assertEquals("com.dalvavio.customer.ui.activity.CustomerWebViewActivity", target(page));
        assertEquals("http://127.0.0.1:18080/page.html", page.getStringExtra("url"));
        row(screen, list, 1).findViewById(R.id.activity_chat_activity_readAll).performClick();
        Intent beautician = next(activities);
        assertEquals(BeauticianDetailsActivity.class.getName(), target(beautician));
        // The default of 0 means a missing extra fails the check instead of matching.
        assertEquals(201, beautician.getIntExtra("bid", 0));
    }

    @Test
    public void messageWithoutItsTargetOpensNothing() {
        // This message has only msgType and a title, with no noticeType or noticeDetails. The row
        // still shows, but tapping its details starts nothing, so next returns null.
        sendAs("notice", "msgType", 0, "noticeTitle", "系统通知");
        ChatConcernedActivity notices = open("notice");
        View screen = notices.getWindow().getDecorView();
        int list = R.id.activity_chat_concerned_recyclerView;
        row(screen, list, 0).findViewById(R.id.activity_chat_notice_details).performClick();
        assertNull(next(notices));
    }
}
