package com.easemob.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.R;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.easemob.easeui.utils.EaseSmileUtils;

/**
 * Stand-in for EaseUI's chat row (the chat SDK is not served): one message of the chat, the
 * avatar and the bubble with the message's text, on the right when sent, on the left when received.
 */
public class EaseChatRow extends LinearLayout {
    protected final EMMessage message;
    protected final int position;
    protected final BaseAdapter adapter;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        LayoutInflater.from(context).inflate(message.direct == EMMessage.Direct.RECEIVE
                ? R.layout.ease_row_received_message : R.layout.ease_row_sent_message, this);
        TextView contentView = (TextView) findViewById(R.id.tv_chatcontent);
        contentView.setText(EaseSmileUtils.getSmiledText(context, EaseCommonUtils.getMessageDigest(message, context)));
    }
}
