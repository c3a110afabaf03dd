/*
 * Shows every message of one chat conversation, chosen by the "id" extra, in a list with a
 * different item view for each kind of message. initLayout fetches the conversation and marks it
 * read. loadFirstPage then starts loadMessages, which loads any messages not yet in memory from
 * the database on a background thread, then hands them to the list on the UI thread and scrolls to
 * the newest one. getItemType maps each message's attributes to one of the TYPE_ constants,
 * createItemHolderByType builds the matching view, and bindItemRange fills it in. Load-more is
 * off, so this single load fills the list.
 */
package com.dalvavio.support.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.im.ActivityItemView;
import com.dalvavio.support.ui.widget.im.NoticeItemView;
import com.dalvavio.support.ui.widget.im.NoticeTextItemView;
import com.dalvavio.support.ui.widget.im.TextItemView;
import com.dalvavio.support.utils.MessageUtils;
import com.dalvavio.support.utils.AsyncTaskRunner;
import com.dalvavio.support.utils.DensityUtils;

import java.util.List;

public class MnjBaseMessageCenterListActivity extends MnjBaseActivity {

    private String conversationId;
    private boolean isGroup;
    private EMConversation conversation;
    private List<EMMessage> messages;

    /**
     * View-type ids returned by getItemType and matched in createItemHolderByType and
     * bindItemRange; any other value gets a bare FrameLayout and no binding.
     */
    public static final int TYPE_TEXT = 11;
    public static final int TYPE_NOTICE = 21;
    public static final int TYPE_ACTIVITY = 31;
    public static final int TYPE_NOTICE_TEXT = 41;

    @Override
    protected void initLayout() {
        conversationId = getIntent().getStringExtra("id");
        // Decides which database loader loadMessages calls; false when the extra is absent.
        isGroup = getIntent().getBooleanExtra("is_group", false);
        // The conversation is looked up once here, and every later load reads from it.
        conversation = EMChatManager.getInstance().getConversation(conversationId);
        conversation.markAllMessagesAsRead();
    }

    @Override
    protected MnjBaseRecyclerView getRecyclerView() {
        MnjBaseRecyclerView mRecyclerView = super.getRecyclerView();
        if (mRecyclerView != null && (LinearLayoutManager) mRecyclerView.getLayoutManager() != null) {
        }
        return mRecyclerView;
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        loadMessages();
    }

    protected void loadMessages() {
        new AsyncTaskRunner().execute(new Runnable() {
            @Override
            public void run() {
                List<EMMessage> list = conversation.getAllMessages();
                // A null list counts as zero messages in memory.
                int count = list != null ? list.size() : 0;
                // 从数据库补全未加载的消息
                if (count < conversation.getAllMsgCount()) {
                    // When memory holds fewer messages than the conversation's total, the rest are
                    // requested from the database, starting at the first held message id, or at a
                    // null id when none is held; for example, 5 of 40 in memory asks for 39.
                    String msgId = null;
                    if (list != null && list.size() > 0) {
                        msgId = list.get(0).getMsgId();
                    }
                    if (isGroup) {
                        conversation.loadMoreGroupMsgFromDB(msgId, conversation.getAllMsgCount() - 1);
                    } else {
                        conversation.loadMoreMsgFromDB(msgId, conversation.getAllMsgCount() - 1);
                    }
                }
                // Read again after the database call so that messages includes whatever it added;
                // this field is written off the UI thread and read in the posted runnable.
                messages = conversation.getAllMessages();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setResultData("", messages);
                    }
                });
                // Posted after the runnable that sets the data, and posts from one thread run in
                // order, so the scroll sees the new item count; it jumps to the last index only
                // when there is more than one item.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                        if (linearLayoutManager != null) {
                            int count = createAdapter().getItemCount();
                            if (count > 1) {
                                linearLayoutManager.scrollToPosition(count - 1);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void initViews() {
        String chatName = getIntent().getStringExtra("title");
        setTopBarCenterText(TextUtils.isEmpty(chatName) ? "消息中心" : chatName);
    }

    @Override
    protected void initData() {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);

    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected void onTopBarAttached(FrameLayout parent) {
        super.onTopBarAttached(parent);
        // Both the top-bar container and, if it is found, its recycle_view get the theme gray
        // background.
        parent.setBackgroundResource(R.color.theme_gray);
        View rv = parent.findViewById(R.id.recycle_view);
        if (rv != null) {
            rv.setBackgroundResource(R.color.theme_gray);
        }
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        return false;
    }

    @Override
    public RecyclerViewHolder createItemHolderByType(ViewGroup parent, int viewType) {
        FrameLayout view = null;
        if (viewType == TYPE_TEXT) {
            view = createTextItemView();
        } else if (viewType == TYPE_ACTIVITY) {
            view = new ActivityItemView(activity);
        } else if (viewType == TYPE_NOTICE) {
            view = new NoticeItemView(activity);
        } else if (viewType == TYPE_NOTICE_TEXT) {
            view = new NoticeTextItemView(activity);
        } else {
            // Unknown types, including Integer.MIN_VALUE from getItemType, get an empty
            // FrameLayout.
            view = new FrameLayout(activity);
        }
        return new RecyclerViewHolder(view);
    }

    /**
     * Protected so a subclass can supply its own view for TYPE_TEXT items.
     */
    protected TextItemView createTextItemView() {
        return new TextItemView(activity);
    }

    @Override
    public void bindItemRange(RecyclerView.ViewHolder holder, int position, int viewType) {
        super.bindItemRange(holder, position, viewType);
        // The message is read from the item view's R.id.data tag after super.bindItemRange has
        // run.
        EMMessage data = (EMMessage) holder.itemView.getTag(R.id.data);
        if (viewType == TYPE_TEXT) {
            TextItemView view = (TextItemView) holder.itemView;
            view.set(data);
        } else if (viewType == TYPE_ACTIVITY) {
            ActivityItemView view = (ActivityItemView) holder.itemView;
            view.set(data);
        } else if (viewType == TYPE_NOTICE) {
            NoticeItemView view = (NoticeItemView) holder.itemView;
            view.set(data);
        } else if (viewType == TYPE_NOTICE_TEXT) {
            NoticeTextItemView view = (NoticeTextItemView) holder.itemView;
            view.set(data);
        }
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
        }
        // Only the last item gets a 10dp bottom margin, and every other item is reset to 0,
        // because holders are reused and a view that was last before would otherwise keep its
        // margin.
        if (position == createAdapter().getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, DensityUtils.dp2px(activity, 10.0F));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
        }
        holder.itemView.setLayoutParams(layoutParams);
    }

    @Override
    public int getItemType(int position) {
        Object obj = createAdapter().getItem(position);
        if (!(obj instanceof EMMessage)) {
            // Items that are not an EMMessage get Integer.MIN_VALUE, which the holder and bind
            // methods treat as no known type.
            return Integer.MIN_VALUE;
        }
        EMMessage data = (EMMessage) obj;
        // detailType is checked first: -1 (the default passed in) gives TYPE_TEXT and 10 gives
        // TYPE_NOTICE_TEXT; only other values fall through to msgType, where 0 gives TYPE_NOTICE,
        // 1 gives TYPE_ACTIVITY and anything else Integer.MIN_VALUE.
        int detailType = MessageUtils.getIntAttribute(data, "detailType", -1);
        if (detailType == -1) {
            return TYPE_TEXT;
        }
        if (detailType == 10) {
            return TYPE_NOTICE_TEXT;
        }
        int messageType = MessageUtils.getIntAttribute(data, "msgType", -1);
        if (messageType == 0) {
            return TYPE_NOTICE;
        } else if (messageType == 1) {
            return TYPE_ACTIVITY;
        } else {
            return Integer.MIN_VALUE;
        }
    }
}
