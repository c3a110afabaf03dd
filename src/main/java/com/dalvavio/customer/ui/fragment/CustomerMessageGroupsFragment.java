/*
 * Customer-side handlers for the message group list. Each conversation kind opens its own screen
 * with a Bundle of extras, and the CS0001 account is shown with the call-center name and icon.
 * onResume forces the logged-in layout by hiding the login views and showing the list. initContent
 * paints the content and list background gray.
 */
package com.dalvavio.customer.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMConversation;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.im.CustomerEMChatActivity;
import com.dalvavio.customer.ui.activity.im.MessageCenterListActivity;
import com.dalvavio.support.im.MessageGroupsFragment;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.Profile;

public class CustomerMessageGroupsFragment extends MessageGroupsFragment {

    @Override
    protected void openActivityGroup(EMConversation group) {
        super.openActivityGroup(group);
        // Activity groups open the message center list with is_group set; the admin group below
        // uses the same screen without that flag.
        Bundle bundle=new Bundle();
        bundle.putString("title", "活动消息");
        bundle.putString("id", group.getUserName());
        bundle.putBoolean("is_group",true);
        IntentUtils.startActivity(activity, MessageCenterListActivity.class,bundle);
    }

    @Override
    protected void openAdminGroup(EMConversation group) {
        Bundle bundle=new Bundle();
        bundle.putString("title", "系统消息");
        bundle.putString("id", group.getUserName());
        IntentUtils.startActivity(activity, MessageCenterListActivity.class,bundle);
    }

    @Override
    protected void openOtherConversation(EMConversation conversation, Object data) {
        super.openOtherConversation(conversation, data);
        Bundle bundle = new Bundle();
        // The conversation's user name is passed as the chat target id.
        bundle.putString("userId", conversation.getUserName());
        // The title and image come from the profile payload only. The instanceof test already rejects
        // null.
        if (data != null && data instanceof Profile) {
            bundle.putString("title", ((Profile) data).getName());
            bundle.putString("extra_other_image", ((Profile) data).getHead());
        }
        // The call-center account always gets the string-resource title, overriding any title from
        // the profile.
        if ("CS0001".equals(conversation.getUserName())) {
            bundle.putString("title", getTextRes(R.string.mnj_call_center));
        }
        IntentUtils.startActivity(activity, CustomerEMChatActivity.class, bundle);
    }

    @Override
    protected int getEmptyImageRes() {
        return R.drawable.ic_no_data;
    }

    @Override
    protected String getEmptyText() {
        return "暂时还没有消息哦";
    }

	@Override
	public void onResume() {
		super.onResume();
		// These settings run after the parent's onResume, so they are applied last.
		unLoginDesc.setVisibility(View.GONE);
		loginImage.setVisibility(View.GONE);
		loginView.setVisibility(View.GONE);
		recyclerView.setVisibility(View.VISIBLE);
	}

    @Override
    protected String getPageName() {
        return "message_group_list";
    }


    @Override
    protected void initContent(FrameLayout content) {
        super.initContent(content);
        content.setBackgroundResource(R.color.theme_gray);
        View rcView=content.findViewById(R.id.recycle_view);
        // The list view may be absent from the content, so it is null-checked before it is
        // painted.
        if(rcView!=null)rcView.setBackgroundResource(R.color.theme_gray);
    }

    @Override
    protected void bindGroupAvatar(TextView nameView, ImageView avatarView, String userName) {
        // The name is swapped before the parent binds it, so the parent receives the call-center
        // string instead of CS0001; the avatar image is set here first.
        if("CS0001".equals(userName)){
            userName=getTextRes(R.string.mnj_call_center);
            avatarView.setImageResource(R.drawable.ic_call_center);
        }
        super.bindGroupAvatar(nameView, avatarView, userName);
    }
}
