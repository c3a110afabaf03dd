package com.dalvavio.customer.ui.activity.im;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.dalvavio.customer.R;

import org.json.JSONObject;

/**
 * A chat message that recommends a service (its "msgtype" attribute holds a news article of type
 * "item"): the bubble shows the article's title and description.
 */
public class ItemChatRow extends EaseChatRow {

	public ItemChatRow(Context context, EMMessage message, int position, EaseMessageAdapter adapter) {
		super(context, message, position, adapter);
		try {
			JSONObject article = new JSONObject(message.getStringAttribute("msgtype"))
					.getJSONObject("news")
					.getJSONArray("articles")
					.getJSONObject(0);
			TextView contentView = (TextView) findViewById(R.id.tv_chatcontent);
			contentView.setText(article.optString("title") + "\n" + article.optString("description"));
		} catch (Exception e) {
			Log.w("ItemChatRow", "Unable to show item message content", e);
		}
	}
}
