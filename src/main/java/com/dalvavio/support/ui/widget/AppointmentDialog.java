/*
 * Shows a card's balance and what one booking will take from it, in a transparent dialog sized to
 * most of the screen width. The layout is inflated and its views are looked up in onCreate, so
 * bind and the button setters work only once the dialog has been created, for example after
 * show(). bind picks one of two text layouts by card type. Amount cards show balance, recharge,
 * presented and deducted amounts. Other cards show a remaining count and a deduction of one. Each
 * value is colored after its text is set, through highlight, which rebuilds the text as a span.
 */
package com.dalvavio.support.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.NumberUtils;

import io.swagger.client.model.CardItem;

/**
 * 显示会员卡余额与本次扣除信息的对话框
 */
public class AppointmentDialog extends Dialog implements View.OnClickListener {

    private TextView cardTypeDesc;
    private TextView cardResidue;
    private TextView cardDeduct;
    private TextView productDesc;
    private TextView rechargeRemain;
    private TextView presentedRemain;
    private TextView descText;

    public AppointmentDialog(Context context) {
        super(context, R.style.DialogTransparent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupViews();
    }

    private void setupViews() {
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_appoinetment, null));
        cardTypeDesc = (TextView) findViewById(R.id.card_account_type_desc);
        cardResidue = (TextView) findViewById(R.id.tv_card_account_residue);
        cardDeduct = (TextView) findViewById(R.id.tv_card_account_deduct);
        productDesc = (TextView) findViewById(R.id.product_desc);
        rechargeRemain = (TextView) findViewById(R.id.tv_recharge_remain);
        presentedRemain = (TextView) findViewById(R.id.tv_presented_remain);
        descText = (TextView) findViewById(R.id.tv_desc);
        // Only the width is changed, to nine tenths of the screen width: a 1080 px wide screen
        // gives 972 px.
        Window threadWindow = getWindow();
        WindowManager.LayoutParams threadWp = threadWindow.getAttributes();
        threadWp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.9);
        threadWindow.setAttributes(threadWp);
        // Installs the default cancel button. setNegativeButton looks up R.id.no in the content
        // view, so this call must stay after setContentView. This listener dismisses, and the
        // wrapper built in setNegativeButton dismisses again after it.
        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                dialog.dismiss();
            }
        });
    }

    /**
     * Fills every line for one card. deduct is shown only in the amount branch; the count branch
     * ignores it. desScopeName is shown unchanged in both branches. card and its type are
     * dereferenced in all cases. In the amount branch the balance and deduct are also
     * dereferenced, so they must be non-null.
     */
    public void bind(CardItem card, String deduct, String desScopeName) {
        if (isAmountCard(card)) {
            cardTypeDesc.setText(card.getTypeName());
            cardTypeDesc.setTextColor(getContext().getResources().getColor(R.color.card_type));
            String amount = card.getBalance();
            // The regex removes only a trailing run of zeros after a dot: "100.00" becomes "100",
            // while "12.50" stays "12.50". The highlight then runs from the end of the label
            // prefix to the end of the text, covering the number and the unit.
            cardResidue.setText("卡内剩余金额 : " + amount.replaceAll("\\.0+$", "") + "元");
            highlight(cardResidue, R.color.card_type,  "卡内剩余金额 : ".length(), cardResidue.getText().length());
            
            rechargeRemain.setVisibility(View.VISIBLE);
            // getRemain goes through NumberUtils.toInt, so the recharge line always shows a whole
            // number.
            int cents = NumberUtils.toInt(card.getRemain());
            rechargeRemain.setText("充值剩余金额 : " + (cents + "").replaceAll("\\.0+$", "") + "元");
            highlight(rechargeRemain, R.color.deduct_color, "充值剩余金额 : ".length(), rechargeRemain.getText().length());

            Double aDouble2 = card.getPresentedBalance();
            double cents2 = NumberUtils.doubleValue(aDouble2);
            // The presented line and the description are hidden together when the presented
            // balance converts to exactly zero. Otherwise the Double itself is printed, so 5.0
            // becomes "5.0" and then "5" after stripping.
            if (cents2 == 0.0) {
                presentedRemain.setVisibility(View.GONE);
                descText.setVisibility(View.GONE);
            } else {
                presentedRemain.setVisibility(View.VISIBLE);
                descText.setVisibility(View.VISIBLE);
                presentedRemain.setText("赠送剩余金额 : " + (aDouble2 + "").replaceAll("\\.0+$", "") + "元");
                highlight(presentedRemain, R.color.deduct_color, "赠送剩余金额 : ".length(), presentedRemain.getText().length());
            }

            cardDeduct.setText("扣除金额 : " + deduct.replaceAll("\\.0+$", "") + "元");
            highlight(cardDeduct, R.color.deduct_color, "扣除金额 : ".length(), cardDeduct.getText().length());
            productDesc.setText(desScopeName);
        } else {
            // Any type other than "1" is shown as a count card. The title is "typeName-name" with
            // only the type part colored. The recharge, presented and description lines are hidden
            // in this branch.
            rechargeRemain.setVisibility(View.GONE);
            presentedRemain.setVisibility(View.GONE);
            descText.setVisibility(View.GONE);
            String type_name = card.getTypeName();
            cardTypeDesc.setText(type_name + "-" + card.getName());
            highlight(cardTypeDesc, R.color.card_type, 0, type_name.length());

            // The remaining count is printed as returned, with no trailing-zero stripping.
            cardResidue.setText("卡内剩余次数 : " + card.getRemain() + "次");
            highlight(cardResidue, R.color.card_type, "卡内剩余次数 : ".length(), cardResidue.getText().length());

            String deductText = "扣除次卡次数 : " + "1次";
            cardDeduct.setText(deductText);
            highlight(cardDeduct, R.color.deduct_color, "扣除次卡次数 : ".length(), cardDeduct.getText().length());
            productDesc.setText(desScopeName);
        }
    }

    /**
     * Only the exact string "1" marks an amount card. Any other value, such as "01" or " 1", takes
     * the count-card branch. A null type throws here.
     */
    protected boolean isAmountCard(CardItem card) {
        return card.getType().equals("1");
    }

    /**
     * Copies the view's current text as a plain string, so any earlier span on it is dropped. It
     * then colors the half-open range [start, end) and writes the text back. start and end must
     * lie within the text length, or setSpan throws.
     */
    private void highlight(TextView cardResidue, int color, int start, int end) {

        SpannableStringBuilder style = new SpannableStringBuilder(cardResidue.getText().toString());
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cardResidue.setText(style);
    }

    public AppointmentDialog setNegativeButton(int text,
                                               final DialogInterface.OnClickListener listener) {
        return setNegativeButton(getContext().getString(text), listener);
    }

    /**
     * Sets the text of R.id.no. When the listener is non-null, it replaces the click handler with
     * one that calls the listener, passing R.id.no as the which argument, and then dismisses. A
     * null listener changes only the text and keeps any earlier handler.
     */
    public AppointmentDialog setNegativeButton(CharSequence text,
                                               final DialogInterface.OnClickListener listener) {
        TextView btn = (TextView) findViewById(R.id.no);
        btn.setText(text);
        if (listener != null) {
            findViewById(R.id.no).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(AppointmentDialog.this, R.id.no);
                    dismiss();
                }
            });
        }
        return this;
    }

    /**
     * Same contract for R.id.yes: the listener receives R.id.yes as which. setupViews installs no
     * positive handler, so this button gets one only through this call.
     */
    public AppointmentDialog setPositiveButton(CharSequence text,
                                               final DialogInterface.OnClickListener listener) {
        TextView btn = (TextView) findViewById(R.id.yes);
        btn.setText(text);
        if (listener != null) {
            findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(AppointmentDialog.this, R.id.yes);
                    dismiss();
                }
            });
        }
        return this;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }
}
