/*
 * A chat list item that shows an activity message. On construction it inflates
 * adapter_chat_activity into itself and keeps its time, title, image and comment views. set()
 * fills these from the message's send time and from its activityTitle, activityImg and comment
 * string attributes. The image URL is sized to the image view and loaded with a placeholder color
 * for both loading and error.
 */
package com.dalvavio.support.ui.widget.im;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.MessageUtils;
import com.dalvavio.support.utils.ViewUtils;

public class ActivityItemView extends FrameLayout {

    private TextView timeTv;
    private TextView titleView;
    private ImageView imageView;
    private TextView commentView;

    public ActivityItemView(Context context) {
        super(context);
        initViews();
    }

    public ActivityItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ActivityItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.adapter_chat_activity, this);
        timeTv = (TextView) ViewUtils.findView(view, R.id.time_tv);
        titleView = (TextView) ViewUtils.findView(view, R.id.activityTitle_tv);
        imageView = (ImageView) ViewUtils.findView(view, R.id.activityImg);
        commentView = (TextView) ViewUtils.findView(view, R.id.comment_tv);
    }

    /**
     * Any exception while reading or binding is printed and swallowed. The views not yet reached
     * keep whatever they showed before, which matters when the item is reused for another message.
     */
    public void set(EMMessage message) {
        try {
            String title = MessageUtils.getStringAttribute(message, "activityTitle");
            String img = MessageUtils.getStringAttribute(message, "activityImg");
            String comment = MessageUtils.getStringAttribute(message, "comment");
            long time = message.getMsgTime();

            timeTv.setText(DateUtils.formatTime(time));
            titleView.setText(title);
            // Measured sizes are 0 until the view has gone through a measure pass, so a freshly
            // created item passes 0 by 0 here.
            img = ImageUtil.getImgURL(img, imageView.getMeasuredWidth(), imageView.getMeasuredHeight());
            com.dalvavio.support.utils.ImageLoader.with(getContext()).load(img).
                    placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop()
                    .transform(getContext()).into(imageView);
            commentView.setText(comment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
