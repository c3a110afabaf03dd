/*
 * Shows the user's IM conversations in a recycler list, newest first, and gives the four fixed
 * system groups their own names, icons and click hooks, which subclasses fill in. Conversations
 * are read on a background runner and returned to the handler as MSG_LOAD_CONVERSATIONS. From
 * there they are passed on as ACTION_LOAD_CONVERSATION_LIST through setResultData. A reload is
 * scheduled 1.5 seconds after any DataEvent, and onResume and setUserVisibleHint both post one.
 * Rows for ordinary chats first show the raw user name; a profile request chosen by user type then
 * fills in the name and avatar, and the result is cached in profileCache.
 */
package com.dalvavio.support.im;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.util.DateUtils;
import com.easemob.util.NetUtils;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.event.DataEvent;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.presenter.impl.ShopkeeperPresenter;
import com.dalvavio.support.ui.MnjBaseFragment;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.AsyncTaskRunner;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.Profile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import retrofit.OptionsResult;
import retrofit.RequestOptions;

public class MessageGroupsFragment extends MnjBaseFragment implements EMConnectionListener {
    /**
     * The three loaders are built with this fragment in onViewCreated; bindGroupAvatar picks one
     * by the user type part of the chat name.
     */
    private ShopkeeperPresenter shopkeeperProfileLoader;
    private BeauticianPresenter beauticianProfileLoader;
    private CustomerPresenter customerProfileLoader;

    /**
     * Read by user name in bindGroupAvatar and written under Profile.getChatId in onProfileLoaded,
     * so a hit depends on those two strings matching. Entries are never removed while the fragment
     * lives.
     */
    private HashMap<String, Object> profileCache = new HashMap<>();
    public static final String GROUP_BIRTHDAY = "birthday", GROUP_ACTIVITY = "activity", GROUP_ADMIN = "admin",
            GROUP_ANNOUNCEMENT = "announcement";
    public static final String ACTION_LOAD_CONVERSATION_LIST = "load_conversation_list";
    /**
     * The what code used only between reloadConversations and handleMessage3.
     */
    private static final int MSG_LOAD_CONVERSATIONS = 122112;
    protected View headerView;
    private TextView errorTextView;
    private int avatarSize;
    /**
     * Kept in a field so the same subscriber can be unregistered when the view is recreated and in
     * onDestroy.
     */
    private DataEvent eventSubscriber;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.shopkeeperProfileLoader = new ShopkeeperPresenter(this);
        this.beauticianProfileLoader = new BeauticianPresenter(this);
        this.customerProfileLoader = new CustomerPresenter(this);
        // onViewCreated can run more than once for one fragment instance; dropping the previous
        // subscriber stops two subscribers from each scheduling a reload for the same event.
        if (this.eventSubscriber != null) {
            EventBusUtils.unregister(this.eventSubscriber);
        }
        // Every DataEvent delivered here schedules a reload 1500 ms later through headerView,
        // which initHeader assigns, so the header must exist before the first event arrives.
        this.eventSubscriber = new DataEvent() {
            @Override
            public void onEventMainThread(DataEvent event) {
                super.onEventMainThread(event);
                //延迟一点加载会话列表
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reloadConversations();
                    }
                }, 1500);
            }
        };
        EventBusUtils.register(this.eventSubscriber);
        // Removing before adding keeps a second onViewCreated from registering the fragment as a
        // connection listener again.
        EMChatManager.getInstance().removeConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(this);

        // 50 dp converted to pixels, for example 150 px at a density of 3; it is used as both
        // width and height when building avatar URLs.
        this.avatarSize = DensityUtils.dp2px(activity, 50.0F);
    }

    @Override
    protected void initHeader(FrameLayout titleFrameContainer) {
        super.initHeader(titleFrameContainer);
        View topView = titleFrameContainer.findViewById(R.id.mViewTopBar);
        if (topView != null) {
            topView.setVisibility(View.GONE);
        }

        // The shared header is inflated into the title container in place of the hidden top bar.
        // Its left button is set to INVISIBLE, so it still takes up its space.
        headerView = View.inflate(activity, R.layout.base_header, titleFrameContainer);
        errorTextView = (TextView) ViewUtils.findView(headerView, R.id.error_tv);
        ViewUtils.findView(headerView, R.id.mViewTopBarLeft).setVisibility(View.INVISIBLE);
        TextView centerTV = (TextView) ViewUtils.findView(headerView, R.id.mTvTopBarCenter);
        centerTV.setText("消息");
    }

    @Override
    public void reload() {
        super.reload();
        this.loadConversationsIfLoggedIn();
    }

    /**
     * If the IM login has not succeeded, the login service starts with the credentials last stored
     * on the application object. These are null before any success, so ImLoginService falls back
     * to its defaults. This branch does not reload conversations itself.
     */
    protected void loadConversationsIfLoggedIn() {
        if (!MNJBaseApplication.getInstance().imLoginSuccess) {
            startImLoginService(MNJBaseApplication.getInstance().imUserName, MNJBaseApplication.getInstance().imPass);
        } else {
            reloadConversations();
        }
    }

    /**
     * The extra keys must match those read in ImLoginService.onHandleIntent.
     */
    private void startImLoginService(String username, String password) {
        Intent intent = new Intent(activity, ImLoginService.class);
        intent.putExtra("name", username);
        intent.putExtra("pass", password);
        activity.startService(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The posted event reaches this fragment's own subscriber, so every resume leads to a
        // reload 1.5 seconds later.
        EventBusUtils.post(new DataEvent());
    }

    /**
     * The list is built off the calling thread and handed to the handler. Views are only touched
     * later, in handleMessage3.
     */
    private void reloadConversations() {
        AsyncTaskRunner executor = new AsyncTaskRunner();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List conversations = MessageGroupsFragment.this.loadConversations();
                MessageGroupsFragment.this.handler.obtainMessage(MSG_LOAD_CONVERSATIONS, conversations).sendToTarget();
            }
        });
    }

    @Override
    protected String getEmptyText() {
        return "无消息";
    }

    /**
     * The header row holds a connection-error layout; bindHeader sets its text.
     */
    @Override
    public FooterHolder2 createHeaderHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.im_connect_error, null);
        FooterHolder2 footerHolder2 = new FooterHolder2(view);
        return footerHolder2;
    }

    @Override
    public void bindHeader(RecyclerView.ViewHolder holder, int position) {
        super.bindHeader(holder, position);
        TextView errorTextView = (TextView) ViewUtils.findView(holder.itemView, R.id.error_tv);
        // Separates a device with no network from one that has a network but cannot reach the chat
        // server.
        if (NetUtils.hasNetwork(activity)) {
            errorTextView.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorTextView.setText(R.string.the_current_network);
        }

    }

    @Override
    public RecyclerViewHolder createEmptyHolder(ViewGroup group) {
        View view = LayoutInflater.from(group.getContext()).inflate(R.layout.fragment_message_group_item, null);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    /**
     * 打开生日消息分组
     */
    protected void openBirthdayGroup(EMConversation c) {
    }

    /**
     * 打开活动消息分组
     */
    protected void openActivityGroup(EMConversation c) {
    }

    /**
     * 打开管理员消息分组
     */
    protected void openAdminGroup(EMConversation c) {
    }

    /**
     * 公告消息
     */
    protected void openAnnouncementGroup(EMConversation c) {
    }

    /**
     * 打开非系统消息，可能是聊天消息
     */
    protected void openOtherConversation(EMConversation c, Object data) {
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position) {
        super.bindItem(holder, position);
        // The conversation is taken from the row view's R.id.data tag, not looked up by position.
        EMConversation conversation = (EMConversation) holder.itemView.getTag(R.id.data);
        TextView nameView = (TextView) ViewUtils.findView(holder.itemView, R.id.name);
        TextView unreadLabel = (TextView) ViewUtils.findView(holder.itemView, R.id.unread_msg_number);
        TextView message = (TextView) ViewUtils.findView(holder.itemView, R.id.message);
        TextView time = (TextView) ViewUtils.findView(holder.itemView, R.id.time);
        ImageView avatar = (ImageView) ViewUtils.findView(holder.itemView, R.id.avatar);

        final EMConversation c = conversation;
        View msgState = ViewUtils.findView(holder.itemView, R.id.msg_state);

        // The four system group names are checked first; any other name is treated as a chat user
        // and resolved by bindGroupAvatar.
        String username = conversation.getUserName();

        //处理系统生日等消息分组头像和昵称
        if (GROUP_ACTIVITY.equals(username)) {
            avatar.setImageResource(R.drawable.ic_activity);
            nameView.setText(R.string.activity_group_desc);
        } else if (GROUP_ADMIN.equals(username)) {
            nameView.setText(R.string.system_group_desc);
            avatar.setImageResource(R.drawable.ic_newchats);
        } else if (GROUP_ANNOUNCEMENT.equals(username)) {
            nameView.setText(R.string.announcement_group_desc);
            avatar.setImageResource(R.drawable.ic_announcement);
        } else if (GROUP_BIRTHDAY.equals(username)) {
            nameView.setText(R.string.birthday_group_desc);
            avatar.setImageResource(R.drawable.ic_news);
        } else {
            bindGroupAvatar(nameView, avatar, username);
        }

        // Zero unread hides the badge as INVISIBLE, so the row layout keeps the badge's space.
        int unreadCount = conversation.getUnreadMsgCount();// 获取未读消息数
        if (unreadCount > 0) {
            // 显示与此用户的消息未读数
            unreadLabel.setText(String.valueOf(unreadCount));
            unreadLabel.setVisibility(View.VISIBLE);
        } else {
            unreadLabel.setVisibility(View.INVISIBLE);
        }
        // The preview text and time come from the last message. The failure marker shows only for
        // an outgoing message whose status is FAIL.
        if (conversation.getMsgCount() != 0) {
            // 把最后一条消息的内容作为item的message内容
            EMMessage lastMessage = conversation.getLastMessage();
            message.setText(EaseSmileUtils.getSmiledText(getContext(),
                            EaseCommonUtils.getMessageDigest(lastMessage, getContext())),
                    TextView.BufferType.SPANNABLE);

            time.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
            if (lastMessage.direct == EMMessage.Direct.SEND &&
                    lastMessage.status == EMMessage.Status.FAIL) {
                msgState.setVisibility(View.VISIBLE);
            } else {
                msgState.setVisibility(View.GONE);
            }
        }
        // Clicks dispatch on the same group names as binding. Ordinary chats receive the Profile
        // stored on nameView's data tag, which stays null until a profile has been found for that
        // row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // 按分组打开对应页面
                String username = conversation.getUserName();

                if (GROUP_BIRTHDAY.equals(username)) {
                    openBirthdayGroup(c);
                } else if (GROUP_ACTIVITY.equals(username)) {
                    openActivityGroup(c);
                } else if (MessageGroupsFragment.GROUP_ADMIN.equals(username)) {
                    openAdminGroup(c);
                } else if (MessageGroupsFragment.GROUP_ANNOUNCEMENT.equals(username)) {
                    openAnnouncementGroup(c);
                } else {
                    openOtherConversation(c, nameView.getTag(R.id.data));
                }
            }
        });
        // The long press reads the conversation from the pressed view's tag, the same tag bindItem
        // reads, and always consumes the event.
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                EMConversation tobeDeleteCons = (EMConversation) v.getTag(R.id.data);
                confirmDeleteConversation(tobeDeleteCons);
                return true;
            }
        });
    }


    /**
     * 删除会话
     *
     * @param tobeDeleteCons
     */
    private void confirmDeleteConversation(final EMConversation tobeDeleteCons) {

        // 删除此会话
        CustomAlertDialog confirmDialog = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText("是否删除该会话")
                .hideTitleBar()
                .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        // The conversation is deleted by its user name and group flag, and the
                        // list is then rebuilt at once instead of waiting for the next DataEvent.
                        EMChatManager.getInstance().deleteConversation(tobeDeleteCons.getUserName(),
                                tobeDeleteCons.isGroup(), true);
                        reloadConversations();
                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        confirmDialog.show();
    }


    /**
     * 会话头像，昵称获取更新
     * <p>
     * 正常为n_3的格式，第二段为用户类型：1 店主，2 美容师，3 顾客
     *
     * @param nameView
     * @param avatar
     * @param username
     */
    protected void bindGroupAvatar(TextView nameView, ImageView avatar, String username) {
        // The url tag records which user this row was bound for, and onProfileLoaded compares
        // against it. Clearing the data tag stops a click from passing on a profile from the row's
        // earlier binding.
        nameView.setTag(R.id.url, username);
        nameView.setTag(R.id.data, null);
        nameView.setText(username);
        if (TextUtils.isEmpty(username))
            return;

        // For example, "42_3" splits into ["42", "3"], which requests the customer profile for id
        // 42, while "15_2" goes to the beautician loader with 15. A name with no underscore stays
        // as plain text, and a type other than 1, 2 or 3 sends no request.
        String[] str = username.split("_");
        if (str.length > 1) {
            Profile model;
            model = null;
            // A cached profile is shown at once and no request is made.
            if (profileCache.containsKey(username)) {
                model = (Profile) profileCache.get(username);
            }

            if (model != null) {
                nameView.setText(model.getName());
                nameView.setTag(R.id.data, model);

                String aurl = ImageUtil.getImgURL("" + model.getHead(), avatarSize, avatarSize);
                ImageLoader.with(getContext()).load(aurl).placeholder(R.drawable.icon_default_picture)
                        .error(R.drawable.icon_default_picture).centerCrop().circleCrop(getContext()).into(avatar);

            } else {// 先显示 user id，资料加载完成后再更新
                // The request carries the row's name and avatar views as its tag, so
                // onProfileLoaded can find them when the result arrives, whether or not the row
                // has since been reused.
                RequestOptions callback = new RequestOptions();
                callback.quiet = true;
                callback.hideError = true;
                callback.tag = new View[]{nameView,avatar};

                if ("3".equals(str[1])) {  //n_3_userId
                    this.customerProfileLoader.getCustomerProfile(
                            Integer.valueOf(NumberUtils.parseInt(str[0])), callback);

                } else if ("1".equals(str[1])) {
                    this.shopkeeperProfileLoader.getShopkeeperProfile(
                            Integer.valueOf(NumberUtils.parseInt(str[0])), callback);

                } else if ("2".equals(str[1])) {
                    this.beauticianProfileLoader.getBeauticianProfile(NumberUtils.parseInt(str[0]), callback);
                }

            }
        }
    }

    /**
     * Only the three profile actions are handled here. Every other action, including
     * ACTION_LOAD_CONVERSATION_LIST, is left to the superclass.
     */
    public void setResultData(String action, Object resultData) {
        super.setResultData(action, resultData);

        if (Constants.DATASET_TYPE.SHOPKEEPER_API.GetShopkeeperProfile.toString().equals(action)) {
            onProfileLoaded((OptionsResult) resultData);
        } else if (Constants.DATASET_TYPE.BEAUTICIAN_API.getBeauticianProfile.toString().equals(action)) {
            onProfileLoaded((OptionsResult) resultData);
        } else if (Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString().equals(action)) {
            onProfileLoaded((OptionsResult) resultData);
        }
    }

    /**
     * 刷新回调具体刷新会话头像与昵称
     *
     * @param resultData
     */
    private void onProfileLoaded(OptionsResult resultData) {
        // Any failure here, such as an unexpected tag, a wrong cast or a null profile, is caught
        // and printed, and the row keeps showing the raw user name.
        try {
            //1.请求返回重取出缓存的view进行取出相关view进行刷新显示
            RequestOptions callbackData = (RequestOptions) resultData.options;
            View[] tempData = ((View[]) callbackData.tag);

            TextView nameView = ((TextView) tempData[0]);
            ImageView avatar = ((ImageView) tempData[1]);

            String username = (String) nameView.getTag(R.id.url);  // 请求时原userName
            Profile temp = extractProfile(resultData);
            // The profile is cached even when the row no longer matches, so the next bind for that
            // user is served from the cache.
            profileCache.put(temp.getChatId(), temp);

            // The row may have been rebound to another conversation while the request was in
            // flight, so it is updated only if its recorded user name still equals the profile's
            // chat id.
            if (username.equals(temp.getChatId())) {
                nameView.setTag(R.id.data, temp);
                nameView.setText(temp.getName());
                String aurl = ImageUtil.getImgURL("" + temp.getHead(), avatarSize, avatarSize);
                ImageLoader.with(getContext()).load(aurl).centerCrop().dontAnimate().placeholder(R.drawable.icon_default_picture)
                        .error(R.drawable.icon_default_picture).centerCrop().circleCrop(getContext()).into(avatar);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Beautician responses wrap a Profile and are unwrapped here; every other response is cast to
     * Profile directly.
     */
    private Profile extractProfile(OptionsResult resultData) {
        Profile responseData = null;
        if (resultData.data instanceof BeauticianProfile) {
            responseData = ((BeauticianProfile) resultData.data).getProfile();
        } else {
            responseData = (Profile) resultData.data;
        }
        return responseData;
    }

    @Override
    public void onConnected() {
        System.err.println("-----------------onConnected");
    }

    @Override
    public void onDisconnected(int error) {
        System.err.println("-----------------onDisconnected:" + error);
    }

    @Override
    public void handleMessage3(Message msg) {
        super.handleMessage3(msg);
        // While rootView is null, the same list is posted again after 1000 ms, and this repeats
        // until the view exists.
        if (msg.what == MSG_LOAD_CONVERSATIONS) {
            if (this.rootView != null) {
                setResultData(ACTION_LOAD_CONVERSATION_LIST, (List) msg.obj);
            } else {
                Message smsg = this.handler.obtainMessage(MSG_LOAD_CONVERSATIONS, msg.obj);
                this.handler.sendMessageDelayed(smsg, 1000L);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes also post a DataEvent, and that leads to the delayed reload.
        EventBusUtils.post(new DataEvent());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in onViewCreated are undone here, so no callbacks reach the
        // fragment after it is destroyed.
        EventBusUtils.unregister(this.eventSubscriber);
        EMChatManager.getInstance().removeConnectionListener(this);
    }

    /**
     * Each conversation is paired with its last message time, sorted newest first, and then
     * unwrapped into a plain list.
     */
    protected List<EMConversation> loadConversations() {
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();
        List<Pair<Long, EMConversation>> listToSort = new ArrayList<Pair<Long, EMConversation>>();
        EMConversation notifyCo = null;
        EMConversation systemCO = null;
        // Hashtable methods lock on the table itself, so holding that lock stops other threads
        // from changing it through those methods during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                String username = conversation.getUserName();
                // The announcement and birthday conversations are captured even when empty and go
                // to arrangeConversations. Only conversations with at least one message join the
                // list.
                if (GROUP_ANNOUNCEMENT.equals(username)) {
                    notifyCo = conversation;
                } else if (GROUP_BIRTHDAY.equals(username)) {
                    systemCO = conversation;
                }
                if (conversation.getAllMessages().size() != 0) {
                    listToSort.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),
                            conversation));
                }
            }
        }
        // This hook is empty here. It runs before the sort, so any entries a subclass adds are
        // still ordered by their time value.
        this.arrangeConversations(listToSort, notifyCo, systemCO);
        // If sorting throws, the exception is printed and the list is returned in the order it
        // had.
        try {
            sortConversationsByTime(listToSort);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : listToSort) {
            list.add(sortItem.second);
        }
        return list;
    }

    protected void arrangeConversations(List<Pair<Long, EMConversation>> listToSort, EMConversation notifyCo,
                                        EMConversation systemCO) {
    }

    /**
     * Sorts by time, descending: comparing 100 with 200 returns 1, so 200 comes first. Equal times
     * return 0, and Collections.sort is stable, so such entries keep their collection order.
     */
    private void sortConversationsByTime(List<Pair<Long, EMConversation>> conversationList) {
        Collections.sort(conversationList, new Comparator<Pair<Long, EMConversation>>() {
            @Override
            public int compare(Pair<Long, EMConversation> lhs, Pair<Long, EMConversation> rhs) {
                if (lhs.first.longValue() == rhs.first.longValue()) {
                    return 0;
                } else if (rhs.first > lhs.first) {
                    return 1;
                } else {
                    return -1;
                }
            }

        });
    }

}
