/*
 * A chat list item for a structured notice: a time, a title, a picture block and up to four
 * key/value pairs read from the key1 to key4 and value1 to value4 string attributes. initViews
 * inflates adapter_chat_notice and caches every child view. set() reads all attributes, then sets
 * text and toggles visibility block by block. The integer length attribute decides whether the
 * detail area is shown.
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

public class NoticeItemView extends FrameLayout {

    private TextView timeView;
    private TextView titleView;
    private View picLayout;
    private TextView key1View;
    private TextView value1View;
    private TextView key2View;
    private TextView value2View;
    private TextView key3View;
    private TextView value3View;
    private TextView key4View;
    private TextView value4View;
    /**
     * layout1 wraps the second pair, layout2 the third and layout3 the fourth. The first pair has
     * no row toggle of its own.
     */
    private View layout1,layout2,layout3;
    private View detailView;

    public NoticeItemView(Context context) {
        super(context);
        initViews();
    }

    public NoticeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NoticeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.adapter_chat_notice, this);
        timeView = (TextView) ViewUtils.findView(view, R.id.time_tv);
        titleView = (TextView) ViewUtils.findView(view, R.id.title);
        picLayout = ViewUtils.findView(view, R.id.pic1_ll);

        key1View = (TextView) ViewUtils.findView(view, R.id.key1);
        value1View = (TextView) ViewUtils.findView(view, R.id.value1);
        detailView = ViewUtils.findView(view, R.id.detail_rl);
        layout1 = ViewUtils.findView(view, R.id.ll1);
        key2View = (TextView) ViewUtils.findView(view, R.id.key2);
        value2View = (TextView) ViewUtils.findView(view, R.id.value2);
        layout2 = ViewUtils.findView(view, R.id.ll2);
        key3View = (TextView) ViewUtils.findView(view, R.id.key3);
        value3View = (TextView) ViewUtils.findView(view, R.id.value3);
        layout3 = ViewUtils.findView(view, R.id.ll3);
        key4View = (TextView) ViewUtils.findView(view, R.id.key4);
        value4View = (TextView) ViewUtils.findView(view, R.id.value4);
    }

    /**
     * All reads and view updates run in one try. An exception part way through leaves the later
     * views as a previous bind set them.
     */
    public void set(EMMessage message) {
        try {
            long time = message.getMsgTime();
            // A length of 0 or 1 hides the detail area, and 2 or more shows it. For example,
            // length 3 shows it.
            int l = MessageUtils.getIntAttribute(message, "length");
            if (l <= 1) {
                detailView.setVisibility(GONE);
            } else {
                detailView.setVisibility(VISIBLE);
            }

            String title = MessageUtils.getStringAttribute(message, "title");
            String pic1 = MessageUtils.getStringAttribute(message, "pic1");
            String key1 = MessageUtils.getStringAttribute(message, "key1");
            String value1 = MessageUtils.getStringAttribute(message, "value1");

            String key2 = MessageUtils.getStringAttribute(message, "key2");
            String value2 = MessageUtils.getStringAttribute(message, "value2");

            String key3 = MessageUtils.getStringAttribute(message, "key3");
            String value3 = MessageUtils.getStringAttribute(message, "value3");

            String key4 = MessageUtils.getStringAttribute(message, "key4");
            String value4 = MessageUtils.getStringAttribute(message, "value4");

            timeView.setText(DateUtils.formatTime(time));
            titleView.setText(title);
            // picLayout is hidden only when pic1, key1 and key2 are all blank. A message with only
            // key2 still shows it.
            if (DateUtils.isBlank(pic1) && DateUtils.isBlank(key1) && DateUtils.isBlank(key2)) {
                picLayout.setVisibility(GONE);
            } else {
                picLayout.setVisibility(VISIBLE);

            }

            key1View.setText(key1);
            value1View.setText(value1);

            // Each row is hidden only when both its key and its value are empty. A key with an
            // empty value still shows its row.
            if(TextUtils.isEmpty(key2)&&TextUtils.isEmpty(value2)){
                layout1.setVisibility(GONE);
            }else{
                layout1.setVisibility(VISIBLE);
            }
            key2View.setText(key2);
            // Turning null into an empty string lets replaceAll run. replaceAll then strips every
            // " null" (a space followed by null), so "A null B" becomes "A B".
            if(TextUtils.isEmpty(value2)){
                value2="";
            }
            value2View.setText(value2.replaceAll(" null",""));

            if(TextUtils.isEmpty(key3)&&TextUtils.isEmpty(value3)){
                layout2.setVisibility(GONE);
            }else{
                layout2.setVisibility(VISIBLE);

            }
            // value3 and value4 are set as read, without the null normalization and " null"
            // stripping applied to value2.
            key3View.setText(key3);
            value3View.setText(value3);

            if(TextUtils.isEmpty(key4)&&TextUtils.isEmpty(value4)){
                layout3.setVisibility(GONE);
            }else{
                layout3.setVisibility(VISIBLE);

            }
            key4View.setText(key4);
            value4View.setText(value4);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
