/*
 * Compound row for one step or product line: it inflates steps_items into itself and shows a line
 * of text beside a circle image. All three constructors run initViews, so the row works whether it
 * is created in code or from XML.
 */
package com.dalvavio.customer.ui.activity.service;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;

public class ServiceStepItemView extends LinearLayout {
    private TextView descText;
    private ImageView circleImage, lowerArrow1, lowerArrow2;


    public ServiceStepItemView(Context context) {
        super(context);
        initViews();
    }

    public ServiceStepItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ServiceStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();

    }

    private void initViews() {
        // Passing this as the root attaches the layout's children to this LinearLayout, so the
        // returned view is this row itself.
        View view = View.inflate(getContext(), R.layout.steps_items, this);
        descText = (TextView) view.findViewById(R.id.steps_desc);
        circleImage = (ImageView) view.findViewById(R.id.yuan);
        lowerArrow1=(ImageView) view.findViewById(R.id.xia1);
        lowerArrow2=(ImageView) view.findViewById(R.id.xia2);
    }

    public void set(String text) {
        // The circle background is set again on each call, before the text is shown.
        circleImage.setBackgroundResource(R.drawable.ic_yuan);

        descText.setText(text);
    }

}
