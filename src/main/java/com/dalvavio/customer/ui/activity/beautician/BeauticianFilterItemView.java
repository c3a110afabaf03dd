/*
 * A checkable grid cell for one beautician facet. set shows the facet's name and a small icon, and
 * a click switches the cell between showing the icon and showing a check mark, copying that state
 * into setActivated. The checked state lives only in the check mark's visibility, which isChecked
 * reads and reset clears. The child views are looked up in onFinishInflate, so the cell must come
 * from XML inflation before set, reset or isChecked is called.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;

import io.swagger.client.model.BeauticianInfo;

public class BeauticianFilterItemView extends RelativeLayout {
    /**
     * Read directly by callers to collect the facet of each checked cell; null until set is
     * called.
     */
    public BeauticianInfo beautician;
    private ImageView flagView;
    private TextView nameView;
    private ImageView checkView;

    public BeauticianFilterItemView(Context context) {
        super(context);
    }

    public BeauticianFilterItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BeauticianFilterItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor no child views are looked up and no click listener is attached.
        if (isInEditMode()) {
            return;
        }
        flagView = (ImageView) findViewById(R.id.flag_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        checkView = (ImageView) findViewById(R.id.yes_iv);
        // Toggles the checked state: the check mark replaces the flag icon while selected
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isShown is also false when an ancestor is hidden, so the toggle tests what is on
                // screen, while isChecked tests only the check mark's own visibility.
                if (checkView.isShown()) {
                    checkView.setVisibility(INVISIBLE);
                    flagView.setVisibility(VISIBLE);
                    setActivated(false);
                } else {
                    checkView.setVisibility(VISIBLE);
                    flagView.setVisibility(INVISIBLE);
                    setActivated(true);
                }
            }
        });
    }

    public void set(BeauticianInfo beautician) {
        this.beautician = beautician;
        nameView.setText(beautician.getName());
        // 14dp converted to pixels is used as both width and height of the resized icon URL.
        int w = DensityUtils.dp2px(getContext(), 14);
        String url = ImageUrlUtils.getResizedUrl(beautician.getIconUrl(), w, w);
        ImageLoader.with(getContext()).load(url).centerCrop().noFade().placeholder(R.color.place_img_color).error(R.color.place_img_color).centerCrop().transform(getContext()).into(flagView);
    }

    public void reset() {
        checkView.setVisibility(INVISIBLE);
        flagView.setVisibility(VISIBLE);
        setActivated(false);
    }

    public boolean isChecked() {
        return checkView.getVisibility() == VISIBLE;
    }
}
