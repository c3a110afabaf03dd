/*
 * A full-width sheet anchored to the bottom of the screen, with up to three action rows, an
 * optional tip line and a cancel row. The constructor inflates the content view, finds its views,
 * attaches click listeners and configures the window. Every setter can therefore be chained before
 * show(), and onCreate only installs the prepared view. Each button setter stores its listener and
 * shows its row and divider with the given text and color. All four rows send clicks to onClick,
 * which dispatches on the view id.
 */
package com.dalvavio.support.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;

public class BottomDialog extends Dialog implements View.OnClickListener {

    private TextView topButton;
    private TextView middleButton;
    private TextView bottomButton;
    private TextView cancelButton;
    private TextView tipsText;

    private OnBtnClickListener topListener;
    private OnBtnClickListener middleListener;
    private OnBtnClickListener bottomListener;
    private OnBtnClickListener cancelListener;

    private View topLine;
    private View middleLine;
    private View bottomLine;
    private View tipsLine;
    private View contentView;
    /**
     * Used for inflation and for every string and color lookup.
     */
    private Context context;

    public BottomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }


    /**
     * Receives the dialog itself. Action rows do not dismiss on their own, so a listener that
     * should close the sheet must call dismiss.
     */
    public interface OnBtnClickListener {
        public void onClick(BottomDialog dialog);
    }

    private void initView() {
        // Runs before onCreate so that setters work on a dialog that is not yet shown.
        // bindListeners must follow bindViews, because it uses the fields that bindViews assigns.
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_popup, null);
        bindViews();
        bindListeners();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (contentView != null)
            setContentView(contentView);
    }

    /**
     * The int overloads resolve a string resource. The overloads without a color use
     * R.color.title_color. color is always a color resource id, not an ARGB value.
     */
    public BottomDialog setTopButton(int resId, final OnBtnClickListener listener) {
        return setTopButton(context.getResources().getString(resId), listener);
    }

    public BottomDialog setTopButton(int resId, int color, final OnBtnClickListener listener) {
        return setTopButton(context.getResources().getString(resId), color, listener);
    }

    public BottomDialog setTopButton(String btnText, final OnBtnClickListener listener) {
        return setTopButton(btnText, R.color.title_color, listener);
    }

    /**
     * A null listener is accepted: the row is shown but a click on it does nothing.
     */
    public BottomDialog setTopButton(String btnText, int color, final OnBtnClickListener listener) {
        topListener = listener;
        showTopButton(btnText, color);
        return this;
    }


    public BottomDialog setMiddleButton(int resId, final OnBtnClickListener listener) {
        return setMiddleButton(context.getResources().getString(resId), listener);
    }


    public BottomDialog setMiddleButton(int resId, int color, final OnBtnClickListener listener) {
        return setMiddleButton(context.getResources().getString(resId), color, listener);
    }

    public BottomDialog setMiddleButton(String btnText, final OnBtnClickListener listener) {
        return setMiddleButton(btnText, R.color.title_color, listener);
    }

    /**
     * Same contract as setTopButton, for the middle row and its divider.
     */
    public BottomDialog setMiddleButton(String btnText, int color, final OnBtnClickListener listener) {
        middleListener = listener;
        showMiddleButton(btnText, color);
        return this;
    }

    public BottomDialog setBottomButton(int resId, final OnBtnClickListener listener) {
        return setBottomButton(context.getString(resId), listener);
    }

    public BottomDialog setBottomButton(int resId, int color, final OnBtnClickListener listener) {
        return setBottomButton(context.getResources().getString(resId), color, listener);
    }

    public BottomDialog setBottomButton(String btnText, final OnBtnClickListener listener) {
        return setBottomButton(btnText, R.color.title_color, listener);
    }

    /**
     * Same contract as setTopButton, for the bottom row and its divider.
     */
    public BottomDialog setBottomButton(String btnText, int color, final OnBtnClickListener listener) {
        bottomListener = listener;
        showBottomButton(btnText, color);
        return this;
    }


    /**
     * Once a listener is set, the cancel row no longer dismisses by itself and the listener
     * decides. Without a listener, a click on cancel dismisses.
     */
    public BottomDialog setCancelButton(final OnBtnClickListener listener) {
        cancelListener = listener;
        return this;
    }

    public BottomDialog setTips(int resId) {

        return setTips(context.getResources().getString(resId));
    }

    /**
     * Shows the tip text and its divider. No method in this class hides them again.
     */
    public BottomDialog setTips(String tips) {
        tipsText.setVisibility(View.VISIBLE);
        tipsLine.setVisibility(View.VISIBLE);
        tipsText.setText(tips);
        return this;
    }

    private void showTopButton(String btnText, int color) {
        // Exceptions are swallowed. If the color lookup throws, the text is already set but the
        // row and its line keep their previous visibility. The same holds in the middle and bottom
        // versions.
        try {
            topButton.setText(btnText);
            topButton.setTextColor(context.getResources().getColor(color));
            topButton.setVisibility(View.VISIBLE);
            topLine.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    private void showMiddleButton(String btnText, int color) {
        try {
            middleButton.setText(btnText);
            middleButton.setTextColor(context.getResources().getColor(color));
            middleButton.setVisibility(View.VISIBLE);
            middleLine.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    private void showBottomButton(String btnText, int color) {
        try {
            bottomButton.setText(btnText);
            bottomButton.setTextColor(context.getResources().getColor(color));
            bottomButton.setVisibility(View.VISIBLE);
            bottomLine.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Any other view id is ignored.
        int i = v.getId();
        if (i == R.id.mTVTop) {
            if (topListener != null)
                topListener.onClick(this);
        } else if (i == R.id.mTVMiddle) {
            if (middleListener != null)
                middleListener.onClick(this);
        } else if (i == R.id.mTVBottom) {
            if (bottomListener != null)
                bottomListener.onClick(this);
        } else if (i == R.id.mTVCancel) {
            if (cancelListener != null)
                cancelListener.onClick(this);
            else
                this.dismiss();
        }

    }

    private void bindViews() {
        topButton = (TextView) contentView.findViewById(R.id.mTVTop);
        middleButton = (TextView) contentView.findViewById(R.id.mTVMiddle);
        bottomButton = (TextView) contentView.findViewById(R.id.mTVBottom);
        topLine = contentView.findViewById(R.id.mLineTop);
        middleLine = contentView.findViewById(R.id.mLineMiddle);
        bottomLine = contentView.findViewById(R.id.mLineBottom);
        tipsLine = contentView.findViewById(R.id.mLineTips);
        cancelButton = (TextView) contentView.findViewById(R.id.mTVCancel);
        tipsText = (TextView) contentView.findViewById(R.id.mTVTips);

        // Called during construction. Dialog has a window once its own constructor returns.
        setupWindow();

    }

    private void setupWindow() {
        Window window = getWindow();
        // Zero decor padding lets the sheet reach the screen edges. Together with full width,
        // wrapped height and bottom-left gravity, this places it flush at the bottom. A touch
        // outside cancels it.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.style_bottom_dlg_anim);

        //add view setting
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        window.setAttributes(wlp);
        this.setCanceledOnTouchOutside(true);

    }


    private void bindListeners() {
        topButton.setOnClickListener(this);
        middleButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

    }

}
