/*
 * Customises the one-to-one chat screen. If the peer's "userId" extra ends in "_2", a contact
 * button is shown in the title bar that opens `BeauticianDetailActivity`. Text messages whose
 * "msgtype" attribute holds JSON with news.articles[0].emmessage_type equal to "item" are given an
 * `ItemChatRow`. Their bubble opens `ServiceDetailActivity` with the article's "id".
 * `createChatRow` and `configureChatRow` each parse that JSON path on their own.
 */
package com.dalvavio.customer.ui.activity.im;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.beautician.BeauticianDetailActivity;
import com.dalvavio.customer.ui.activity.service.ServiceDetailActivity;
import com.dalvavio.support.im.MnjBaseEMChatFragment;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.ViewUtils;

import org.json.JSONObject;

/**
 * <pre>
 * 描述: 消息中心单聊
 * </pre>
 */
public class CustomerEMChatFragment extends MnjBaseEMChatFragment {

	/**
	 * 初始化控件
	 */
	@Override
	protected void setUpView() {
		super.setUpView();
		final String userId = getActivity().getIntent().getStringExtra("userId");
		// `TextUtils.isEmpty` screens out a null extra before `endsWith` is called.
		if (!TextUtils.isEmpty(userId) && userId.endsWith("_2")) {
			titleBar.setVisibility(View.VISIBLE);
			ViewUtils.findView(titleBar,R.id.right_layout).setVisibility(View.VISIBLE);
			titleBar.setRightImageResource(R.drawable.ic_contact);
			titleBar.setRightLayoutClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {

					Bundle bundle = new Bundle();
					// The numeric part before the first underscore becomes the id, e.g. "15_2"
					// splits to "15" and opens beautician 15.
					bundle.putInt("id",NumberUtils.parseInt(userId.split("_")[0]));
					IntentUtils.startActivity(getActivity(), BeauticianDetailActivity.class,bundle);
				}
			});
		}
	}

	@Override
	public EaseChatRow createChatRow(Context context, EMMessage message, int position, EaseMessageAdapter adapter) {

		if (EMMessage.Type.TXT == message.getType()) {
			try {
				// A missing attribute, malformed JSON, missing key or empty "articles" array
				// throws and is swallowed, leading to the null return below.
				String type = new JSONObject(message.getStringAttribute("msgtype"))
						.getJSONObject("news")
						.getJSONArray("articles")
						.getJSONObject(0)
						.getString("emmessage_type");
				if ("item".equals(type)) {
					return new ItemChatRow(context, message, position, adapter);
				}
			} catch (Exception e) {
			}
		}
		// Null is returned for every message that is not an "item" text message, including
		// non-text types.
		return null;
	}

	@Override
	public void configureChatRow(final EaseChatRow row, EMMessage msg, final int position) {
		super.configureChatRow(row,msg,position);
		if (EMMessage.Type.TXT == msg.getType()) {
			try {
				// The same JSON is parsed again here because `createChatRow` keeps no parsed
				// result.
				JSONObject msgtype = new JSONObject(msg.getStringAttribute("msgtype"));
				JSONObject article = msgtype.getJSONObject("news")
						.getJSONArray("articles")
						.getJSONObject(0);

				String type = article.getString("emmessage_type");
				if ("item".equals(type)) {
					final int itemId = article.getInt("id");
					// The listener goes on the "bubble" view inside the row and is set again each
					// time the row is configured.
					row.findViewById(R.id.bubble).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Bundle bundle = new Bundle();
							bundle.putInt("id",itemId);
							IntentUtils.startActivity(getActivity(), ServiceDetailActivity.class,bundle);
						}
					});
				}
			} catch (Exception e) {
			}
		}
	}
}
