/*
 * A chat list item for a text message. set() keeps the message for subclasses, shows its time,
 * shows a body built by EaseCommonUtils.getMessageDigest and shows an optional title attribute.
 */
package com.dalvavio.support.ui.widget.im;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.MessageUtils;
import com.dalvavio.support.utils.ViewUtils;

public class TextItemView extends FrameLayout {

    private TextView timeView;
    private TextView textView;
    private TextView titleView;

    /**
     * Kept for subclasses. It is assigned before the try, so it holds the message even when
     * binding throws.
     */
    protected EMMessage message;

    public TextItemView(Context context) {
        super(context);
        initViews();
    }

    public TextItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public TextItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.adapter_chat_text, this);
        timeView = (TextView) ViewUtils.findView(view, R.id.time_tv);
        textView = (TextView) ViewUtils.findView(view, R.id.text_tv);
        titleView = (TextView) ViewUtils.findView(view, com.dalvavio.support.R.id.title_tv);
    }

    /**
     * Exceptions while formatting or reading attributes are printed and swallowed, and views not
     * yet reached keep their earlier content.
     */
    public void set(EMMessage message) {
        this.message = message;
        try {
            long time = message.getMsgTime();
            timeView.setText(DateUtils.formatTime(time));

            String body = EaseCommonUtils.getMessageDigest(message, getContext());
            // Text containing a '<' anywhere is parsed with Html.fromHtml, whether or not it is
            // markup. Text without one is set as it is.
            if (body.contains("<")) {
                textView.setText(Html.fromHtml(body));
            } else {
                textView.setText(body);
            }

            String title = MessageUtils.getStringAttribute(message, "title");
            // The title follows the same rule as the body. It is hidden when null or empty;
            // otherwise it is shown, and it is parsed as HTML only if it contains '<'.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
                if (title.contains("<")) {
                    titleView.setText(Html.fromHtml(title));
                } else {
                    titleView.setText(title);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
