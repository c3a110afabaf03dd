/*
 * A two-button dialog with a title and a message. Its width is 80% of the screen's shorter side,
 * and it forwards cancel and confirm taps to an OnCallActionListener. The constructor inflates the
 * layout, looks up the text views and wires the buttons, in that order, so setMessage works right
 * after construction. Neither button dismisses the dialog: the listener receives the dialog and
 * has to close it itself.
 */
package com.dalvavio.customer.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.DensityUtils;

public class CallDialog extends Dialog {
    private TextView messageView;
    private TextView cancelView;
    private TextView confirmView;
    private View contentView;
    /**
     * Null until setOnCallActionListener is called; while it is null, button taps do nothing.
     */
    private OnCallActionListener listener;
    private TextView titleView;

    public interface OnCallActionListener {
        public void onCancel(CallDialog dialog);

        public void onConfirm(CallDialog dialog);
    }

    public CallDialog(final Context context) {
        // Uses the call_dialog style when no theme is given.
        this(context, R.style.call_dialog);
    }

    public CallDialog(final Context context, final int theme) {
        super(context, theme);
        init();
    }

    private void init() {
        // The order matters: the views exist only after setLayout sets the content, and
        // setListeners needs the views that findViews found.
        this.setLayout(R.layout.dialog_call);
        this.findViews();
        this.setListeners();
    }

    /**
     * 为控制显示添加一些回调事件
     */
    private void setListeners() {
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (CallDialog.this.listener != null) {
                    CallDialog.this.listener.onCancel(CallDialog.this);
                }
            }
        });
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(final View v) {
                VdsAgent.onClick(this, v);
                if (CallDialog.this.listener != null) {
                    CallDialog.this.listener.onConfirm(CallDialog.this);
                }
            }
        });
    }

    /**
     * An empty hook that findViews calls with the title, message and confirm views. A subclass can
     * override it to restyle them before the dialog is shown.
     */
    public void adjustViews(final TextView titleView, final TextView messageView, final TextView confirmView) {

    }

    /**
     * 初始化UI对象
     */
    private void findViews() {
        this.titleView = (TextView) this.findViewById(R.id.tv_title);
        this.messageView = (TextView) this.findViewById(R.id.tv_message);
        this.cancelView = (TextView) this.findViewById(R.id.tv_cancel);
        this.confirmView = (TextView) this.findViewById(R.id.tv_confirm);
        this.adjustViews(this.titleView, this.messageView, this.confirmView);
    }

    /**
     * 设置弹出的布局
     *
     * @param layoutResId 对应的布局资源id
     */

    public CallDialog setLayout(final int layoutResId) {
        this.contentView = LayoutInflater.from(this.getContext()).inflate(layoutResId, null);
        super.setContentView(layoutResId);
        final WindowManager.LayoutParams windowParams = this.getWindow().getAttributes();

        final int screenWidth = DensityUtils.getScreenWidth(this.getContext());
        final int screenHeight = DensityUtils.getScreenHeight(this.getContext());
        final WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Basing the width on the shorter side gives the same width in either orientation; for
        // example, 1080x1920 gives 1080 * 0.8 = 864 px.
        final int w = screenWidth <= screenHeight ? screenWidth : screenHeight;
        layoutParams.width = (int) (w * 0.8);
        windowParams.width = layoutParams.width;
        this.getWindow().setAttributes(windowParams);
        return this;
    }

    /**
     * 设置提示的文本信息方法
     */
    public CallDialog setMessage(final String msg) {
        this.messageView.setText(msg);
        return this;
    }

    /**
     * 设置提示的文本信息方法
     */
    public CallDialog setMessage(final Spanned msg) {
        // This overload accepts styled text, so spans such as colour or bold reach the message
        // view.
        this.messageView.setText(msg);
        return this;
    }

    public CallDialog setOnCallActionListener(final OnCallActionListener listener) {
        this.listener = listener;
        return this;
    }
}
