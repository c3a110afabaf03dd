/*
 * A chat list item for a plain-text notice. It inflates adapter_chat_notice_text, and set() shows
 * the message time, an optional title attribute and the detailText attribute as the body.
 */
package com.dalvavio.support.ui.widget.im;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.MessageUtils;
import com.dalvavio.support.utils.ViewUtils;

public class NoticeTextItemView extends FrameLayout {

    private TextView timeView;
    private TextView textView;

    private TextView titleView;

    public NoticeTextItemView(Context context) {
        super(context);
        initViews();
    }

    public NoticeTextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoticeTextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.adapter_chat_notice_text, this);
        timeView = (TextView) ViewUtils.findView(view, R.id.time_tv);
        textView = (TextView) ViewUtils.findView(view, R.id.text_tv);
        titleView = (TextView) ViewUtils.findView(view, com.dalvavio.support.R.id.tv_title);
    }

    /**
     * Exceptions from attribute lookup or time formatting are printed and swallowed. Views not yet
     * set keep their earlier content.
     */
    public void set(EMMessage message) {
        try {
            long time = message.getMsgTime();
            timeView.setText(DateUtils.formatTime(time));

            String title = MessageUtils.getStringAttribute(message, "title");
            String text = MessageUtils.getStringAttribute(message, "detailText");
            // A null or empty title hides the title view so no blank line is left. A non-empty
            // title makes the view visible again, which matters when the item is reused after a
            // message without a title.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                titleView.setText(title);

            }
            textView.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
