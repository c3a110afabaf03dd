/*
 * Supplies `CustomerEMChatFragment` as the chat fragment for the shared chat activity. It posts an
 * empty `DataEvent` on the event bus every time the activity pauses.
 */
package com.dalvavio.customer.ui.activity.im;

import android.support.annotation.NonNull;

import com.dalvavio.support.event.DataEvent;
import com.dalvavio.support.im.MnjBaseEMChatActivity;
import com.dalvavio.support.im.MnjBaseEMChatFragment;
import com.dalvavio.support.utils.EventBusUtils;

/**
 * <pre>
 * 描述: 消息中心-环信聊天activity
 * </pre>
 */
public class CustomerEMChatActivity extends MnjBaseEMChatActivity {

	@NonNull
	@Override
	protected MnjBaseEMChatFragment createChatFragment() {
		return new CustomerEMChatFragment();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Posted after the base `onPause`, on every pause, not only when the chat is closed.
		EventBusUtils.post(new DataEvent());
	}
}
