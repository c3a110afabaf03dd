/*
 * Shows the messages of one EaseMob conversation, chosen by the "userId" extra, and turns a tapped
 * message into navigation to another screen based on integer attributes stored on it. onCreate
 * finds the views, initConversation marks the conversation read and loads older messages from the
 * database when memory holds fewer than the total, then the full message list goes to
 * updateAdapter. isGroup picks the group or single-chat database loader, so it is read before
 * initConversation. Clicks read attributes from emMessageList by position, so the adapter and
 * emMessageList must hold the same list.
 */
package com.dalvavio.customer.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.adapter.ChatConcernedAdapter;
import com.dalvavio.customer.ui.adapter.IOnRecyclerViewListener;
import com.dalvavio.support.utils.LogUtil;

import java.util.List;

public class ChatConcernedActivity extends BaseActivity implements View.OnClickListener, IOnRecyclerViewListener {

    private static final String TAG = ChatConcernedActivity.class.getSimpleName();

    private String userId;

    private boolean isGroup;

    private TextView title;

    private ImageButton back;

    private RecyclerView recyclerView;

    private ChatConcernedAdapter chatConcernedAdapter;

    private EMConversation conversation;

    private List<EMMessage> emMessageList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_concerned);

        // Null when the caller sent no "userId"; isGroup defaults to false.
        userId = getIntent().getStringExtra("userId");
        isGroup = getIntent().getBooleanExtra("isGroup", false);

        initViews();

        initConversation(userId);

        // Fetched after initConversation so it includes the messages just loaded from the
        // database.
        emMessageList = conversation.getAllMessages();
        updateAdapter(emMessageList);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {

        title = (TextView) findViewById(R.id.activity_chat_concerned_title);

        back = (ImageButton) findViewById(R.id.activity_chat_concerned_back);
        back.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.activity_chat_concerned_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
    }

    /**
     * The first call creates and attaches the adapter, and later calls hand it the new list.
     * Either way, the view then scrolls to the last message.
     */
    public void updateAdapter(List<EMMessage> chatConceredList) {

        if (chatConcernedAdapter == null) {

            chatConcernedAdapter = new ChatConcernedAdapter(this, chatConceredList);
            chatConcernedAdapter.setOnRecyclerViewListener(this);
            recyclerView.setAdapter(chatConcernedAdapter);
        } else {

            chatConcernedAdapter.updateDataSet(chatConceredList);
        }
        recyclerView.scrollToPosition(chatConceredList.size() - 1);
    }

    /**
     * Expects isGroup to be set already, because it chooses which database loader runs.
     */
    protected void initConversation(String userId) {

        // 获取conversation对象
        conversation = EMChatManager.getInstance().getConversation(userId);
        // set conversation to read
        conversation.markAllMessagesAsRead();

        // 内存中的消息不全时，从数据库加载其余消息
        List<EMMessage> msgs = conversation.getAllMessages();
        // A null message list counts as 0 messages in memory.
        int msgCount = msgs != null ? msgs.size() : 0;
        // For example, 5 messages in memory and 30 stored in total triggers a database load.
        if (msgCount < conversation.getAllMsgCount()) {
            String msgId = null;
            // The first in-memory message is the anchor for loading. With nothing in memory the
            // anchor stays null.
            if (msgs != null && msgs.size() > 0) {
                msgId = msgs.get(0).getMsgId();
            }

            LogUtil.verbose(TAG, "msgId: " + msgId);
            LogUtil.verbose(TAG, "conversation.getAllMsgCount(): " + conversation.getAllMsgCount());

            if (isGroup) {

                // Requests the total count minus one, so 30 stored messages request 29. The
                // single-chat branch below passes the same numbers.
                conversation.loadMoreGroupMsgFromDB(msgId, conversation.getAllMsgCount() - 1);
            } else {

                conversation.loadMoreMsgFromDB(msgId, conversation.getAllMsgCount() - 1);

            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat_notice, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRecyclerViewItemClick(View v, int position) {

        // The attribute getters throw the checked EaseMobException; it is logged below and no
        // screen opens.
        try {
            // The adapter decides whether rows are notices, read through noticeType, or content
            // links, read through detailType.
            if (chatConcernedAdapter.isChatNotice()) {

                int noticeType = emMessageList.get(position).getIntAttribute("noticeType");
                String id = emMessageList.get(position).getStringAttribute("noticeDetails");

                LogUtil.verbose(TAG, "订单号: " + id);

                // noticeType 0 opens the order detail with the id as "orderId", and 1 opens the
                // appointment screen with it as "appointmentId". Any other value does nothing.
                if (noticeType == 0) {

                    startActivity(new Intent(this, AppointmentOrderDetailActivity.class).putExtra("orderId", id));
                } else if (noticeType == 1) {

                    startActivity(new Intent(this, AppointmentSuccessfulActivity.class).putExtra("appointmentId", id));
                }

            } else {

                int detailType = emMessageList.get(position).getIntAttribute("detailType");
                String readAll = emMessageList.get(position).getStringAttribute("readAll");

                // detailType 0 treats readAll as a web address. Types 1, 2 and 3 parse it as an
                // integer sid, bid or shopId. Any other type does nothing.
                if (detailType == 0) {

                    // The app's web page screen is CustomerWebViewActivity, which reads the address as "url".
                    startActivity(new Intent(this, CustomerWebViewActivity.class).putExtra("url", readAll));
                } else if (1 == detailType) {

                    // Integer.valueOf throws NumberFormatException on non-numeric text, and that
                    // exception is not caught by the EaseMobException handler.
                    startActivity(new Intent(this, ServiceDetailsActivity.class).putExtra("sid", Integer.valueOf(readAll)));
                } else if (2 == detailType) {
                    startActivity(new Intent(this, BeauticianDetailsActivity.class).putExtra("bid", Integer.valueOf(readAll)));
                } else if (3 == detailType) {

                    startActivity(new Intent(this, ShopDetailsActivity.class).putExtra("shopId", Integer.valueOf(readAll)));
                }
            }
        } catch (EaseMobException e) {

            // Logs only the exception message; the tap then has no effect.
            LogUtil.error(TAG, e.getMessage());
        }
    }

    @Override
    public void onRecyclerViewItemLongClick(View v, int position) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // The header back button closes the screen without setting a result.
            case R.id.activity_chat_concerned_back:
                finish();
                break;

            default:
                break;
        }
    }
}
