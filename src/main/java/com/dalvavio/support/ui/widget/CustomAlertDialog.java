/*
 * Wraps Dialog with chainable setters that find views by id in whichever layout setContentLayout
 * inflated, and that layout step also fixes the window width. The DialogStyle constructor picks a
 * layout, toggles which button rows show and installs default handlers, after which callers change
 * text and listeners through the setters. Yes, No and view-click handlers call the caller's
 * listener with the clicked view's id as the which argument and then dismiss; the Confirm handler
 * does not dismiss. Title, description and content setters skip absent views, while button, panel
 * and list setters expect their view to exist.
 */
package com.dalvavio.support.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.DensityUtils;

public class CustomAlertDialog extends Dialog {
    /**
     * Root view of the last inflated layout; null until setContentLayout runs, as when a
     * constructor that sets no layout is used alone.
     */
    private View contentView;

    /**
     * Each value selects a layout and button row in the DialogStyle constructor; passing null
     * matches no branch and leaves the dialog without content.
     */
    public enum DialogStyle {
        YES_NO, CONFIRM, INPUT, INVITATION, CARD_ACCOUNT_PAY, CONFIRM_TITLE_ICON_INSIDE, EDIT, MULTIPLE_INPUT, CONFIRM_EDIT
    }

    /**
     * Set only by the INPUT, CONFIRM_TITLE_ICON_INSIDE, EDIT, MULTIPLE_INPUT and CONFIRM_EDIT
     * styles or by setInputEdit; for other styles it stays null.
     */
    private EditText inputEdit;
    private MultiInputListener multiInputListener;
    /**
     * These views are looked up only for the MULTIPLE_INPUT style and are handed to
     * MultiInputListener on confirm.
     */
    private TextView itemChooser;
    private EditText serviceNameEdit;
    private CheckBox chargeBox;
    private CheckBox giftBox;

    public CustomAlertDialog(Context context) {
        // Uses the custom_dialog style but sets no layout, so a content layout must be set before
        // any view setter is called.
        this(context, R.style.custom_dialog);
    }

    /**
     * Quickly initializes the dialog with the preset layout and buttons of the given style.
     */
    public CustomAlertDialog(Context context, DialogStyle dialogStyle) {
        this(context);
        // Each branch inflates its layout first, because the findViewById calls and button setters
        // that follow look inside that layout.
        if (dialogStyle == DialogStyle.YES_NO) {
            setContentLayout(R.layout.dialog_confirm);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.input_et).setVisibility(View.GONE);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.VISIBLE);

            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });

        } else if (dialogStyle == DialogStyle.CONFIRM) {
            setContentLayout(R.layout.dialog_confirm);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.GONE);
            findViewById(R.id.input_et).setVisibility(View.GONE);
            findViewById(R.id.confirm_layout).setVisibility(View.VISIBLE);
            //init confirm button action
            setConfirmButtonRes(R.string.ok, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();
                }
            });
        }else if(dialogStyle == DialogStyle.INPUT){
            setContentLayout(R.layout.dialog_confirm);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.title_iv).setVisibility(View.GONE);
            inputEdit = (EditText) findViewById(R.id.input_et);
            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        } else if(dialogStyle == DialogStyle.INVITATION){
            setContentLayout(R.layout.dialog_invitation);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.VISIBLE);
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        } else if(dialogStyle == DialogStyle.CARD_ACCOUNT_PAY){
            setContentLayout(R.layout.dialog_card_account_pay);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.title_iv).setVisibility(View.VISIBLE);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.VISIBLE);
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        } else if(dialogStyle == DialogStyle.CONFIRM_TITLE_ICON_INSIDE){
            setContentLayout(R.layout.dialog_confirm_title_icon_inside);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.title_iv).setVisibility(View.VISIBLE);
            inputEdit = (EditText) findViewById(R.id.input_et);
            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        } else if(dialogStyle == DialogStyle.EDIT){
            setContentLayout(R.layout.dialog_edit_times);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.VISIBLE);
            inputEdit = (EditText) findViewById(R.id.input_et);

            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        }else if(dialogStyle == DialogStyle.MULTIPLE_INPUT){
            setContentLayout(R.layout.dialog_multiple_input);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.title_iv).setVisibility(View.GONE);

            inputEdit = (EditText) findViewById(R.id.input_et);
            itemChooser = (TextView) findViewById(R.id.choose_item_et);
            serviceNameEdit = (EditText) findViewById(R.id.service_name_et);
            chargeBox = (CheckBox) findViewById(R.id.cb_charge);
            giftBox = (CheckBox) findViewById(R.id.cb_gift);

            linkCheckBoxes(chargeBox, giftBox);

            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
            //初始化multi confirm
            setYesButton("确定", new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    // Views are passed rather than values so the listener reads their current text
                    // and check state at click time; inputEdit is read from the field at that
                    // moment, so setInputEdit changes which EditText arrives here.
                    if(multiInputListener != null){
                        multiInputListener.onMultiInputConfirm(itemChooser, serviceNameEdit, inputEdit, chargeBox,
                                giftBox);
                    }

                }
            });
        } else if(dialogStyle == DialogStyle.CONFIRM_EDIT){
            setContentLayout(R.layout.dialog_confirm_edit);
            findViewById(R.id.confirm).setVisibility(View.GONE);
            findViewById(R.id.yes_or_no_layout).setVisibility(View.VISIBLE);
            inputEdit = (EditText) findViewById(R.id.input_et);

            //init no action
            setNoButtonRes(R.string.cancel, new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    dialog.dismiss();

                }
            });
        }
    }

    public CustomAlertDialog setMultiInputListener(MultiInputListener multiInputListener){
        this.multiInputListener = multiInputListener;
        return this;
    }

    /**
     * Each box sets the other to the opposite state. Checking box sets other unchecked; other's
     * listener then sets box checked, which it already is, so CompoundButton fires no further
     * change and the chain stops. Once either box is toggled, exactly one stays checked.
     */
    private void linkCheckBoxes(final CheckBox box, final CheckBox other){
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                other.setChecked(!isChecked);
            }
        });
        other.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                box.setChecked(!isChecked);
            }
        });
    }

    /**
     * inputEdit must be non-null, meaning an input style or an earlier setInputEdit call;
     * otherwise this throws NullPointerException.
     */
    public CustomAlertDialog setInputHint(String hint){
        inputEdit.setHint(hint);
        return this;
    }

    public EditText getInputEdit() {
        return inputEdit;
    }

    /**
     * Replaces the EditText returned by getInputEdit and used by setInputHint and the multi-input
     * confirm; the given view is not added to the layout.
     */
    public void setInputEdit(EditText inputEdit) {
        this.inputEdit = inputEdit;
    }

    /**
     * Receives the clicked row view, tagged with its position under R.id.position, and the adapter
     * item at that position.
     */
    public static interface ItemClickListener {
        void onItemChosen(DialogInterface dialog, View view, Object item);
    }

    public CustomAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Inflates the given layout right away, which also sizes the window.
     */
    public CustomAlertDialog(Context context, int theme, int contentLayout) {
        this(context, theme);
        setContentLayout(contentLayout);
    }

    /**
     * Does not apply the custom_dialog style and sets no layout.
     */
    public CustomAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * A checkedPosition of -1 leaves every row unchecked.
     */
    public CustomAlertDialog setChoiceAdapter(BaseAdapter adapter, int choiceType) {
        return setCheckedChoiceAdapter(adapter, choiceType, -1);
    }

    /**
     * choiceType is a ListView choice mode such as CHOICE_MODE_SINGLE. A checkedPosition of 3
     * checks row 3 and scrolls to it; -1 or lower skips both steps.
     */
    public CustomAlertDialog setCheckedChoiceAdapter(BaseAdapter adapter, int choiceType, int checkedPosition) {
        getListView().setChoiceMode(choiceType);
        getListView().setAdapter(adapter);
        if (checkedPosition > -1) {
            getListView().setItemChecked(checkedPosition, true);
            getListView().setSelection(checkedPosition);
        }
        return this;
    }

    public CustomAlertDialog setListAdapter(BaseAdapter adapter) {
        getListView().setAdapter(adapter);
        return this;
    }

    /**
     * The dialog is not dismissed on item click, so the listener decides. The position is stored
     * on the row view before the call so the listener can read it with getTag(R.id.position);
     * listener must be non-null.
     */
    public CustomAlertDialog setItemClickListener(final ItemClickListener listener) {
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                view.setTag(R.id.position, position);
                listener.onItemChosen(CustomAlertDialog.this, view, getListView().getAdapter().getItem(position));
            }
        });

        return this;
    }

    /**
     * Looks the list up on every call; the current layout must hold a ListView with id
     * android.R.id.list, otherwise a RuntimeException is thrown.
     */
    public ListView getListView() {
        ListView list = (ListView) findViewById(android.R.id.list);
        if (list == null) {
            throw new RuntimeException("Your fandom_intro must have a ListView whose id attribute is 'android.R.id.list'");
        }
        return list;
    }

    public View getContentView() {
        return contentView;
    }

    public CustomAlertDialog setContentLayout(int layout) {
        // contentView is the root of the layout that setContentView inflated, so changes made
        // through getContentView() appear on screen.
        super.setContentView(layout);
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);

        // The window is 95% as wide as the shorter screen side: on a 1080 by 1920 screen that is
        // 1026 pixels, the same in either orientation. The height is left unchanged.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        int w = DensityUtils.getScreenWidth(getContext());
        int h = DensityUtils.getScreenHeight(getContext());

        WindowManager.LayoutParams dlgAttrs = getWindow().getAttributes();
        dlgAttrs.width =
                (int) ((w > h ? h : w) * 0.95);

        params.width = dlgAttrs.width;

        // setAttributes is needed for the window to apply the new width.
        getWindow().setAttributes(params);

        return this;
    }

    /**
     * A null listener leaves the view's current click handling as it is; a non-null one receives
     * viewId as which, then the dialog dismisses. The view must exist in the layout.
     */
    public CustomAlertDialog setViewClickListener(final int viewId, final OnClickListener listener) {
        if (listener != null) {
            findViewById(viewId).setOnClickListener(new View.OnClickListener() {

                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.onClick(CustomAlertDialog.this, viewId);
                    dismiss();
                }
            });
        }
        return this;
    }

    public CustomAlertDialog setTitleRes(int resId) {
        return setTitleText(getContext().getString(resId));
    }

    /**
     * Shows the title bar even when the layout has no title_tv.
     */
    public CustomAlertDialog setTitleText(CharSequence s) {
        showTitleBar();
        TextView titleTV = (TextView) findViewById(R.id.title_tv);
        if (titleTV != null) {
            titleTV.setText(s);
        }
        return this;
    }

    public CustomAlertDialog setContentPanel(View detail){
        // Removes whatever content_fl held before; the layout must contain content_fl.
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.content_fl);
        frameLayout.removeAllViews();
        frameLayout.addView(detail);
        return this;
    }

    /**
     * Shows the title bar first, so setting an icon also undoes an earlier hideTitleBar.
     */
    public CustomAlertDialog setTitleIcon(int resId) {
        showTitleBar();
        ImageView iconIV = (ImageView) findViewById(R.id.title_iv);
        if (iconIV != null) {
            iconIV.setImageResource(resId);
        }
        return this;
    }

    public CustomAlertDialog hideTitleBar() {
        View v = findViewById(R.id.title_bar_rl);
        if (v != null) {
            v.setVisibility(View.GONE);
        }

        return this;
    }

    public CustomAlertDialog showTitleBar() {
        View v = findViewById(R.id.title_bar_rl);
        if (v != null) {
            v.setVisibility(View.VISIBLE);
        }

        return this;
    }


    public CustomAlertDialog setDescriptionRes(int resId) {
        return setDescriptionText(getContext().getString(resId));
    }

    public CustomAlertDialog setDescriptionText(CharSequence s) {
        return setDescriptionTextAligned(s, Gravity.NO_GRAVITY);
    }

    /**
     * align takes Gravity constants; a layout without desc is ignored and exceptions from setText
     * are dropped.
     */
    public CustomAlertDialog setDescriptionTextAligned(CharSequence s, int align) {
        TextView desTV = (TextView) findViewById(R.id.desc);
        if (desTV != null) {
            desTV.setGravity(align);
            try {
                desTV.setText(s);
            } catch (Exception ex) {

            }

        }
        return this;
    }

    public CustomAlertDialog setContentRes(int resId) {
        return setContentText(getContext().getString(resId));
    }

    public CustomAlertDialog setContentText(CharSequence s) {
        return setContentTextAligned(s, Gravity.CENTER);
    }

    /**
     * Only a String containing '<' goes through Html.fromHtml, so "<b>Total</b>" shows bold and "a
     * < b" is parsed as HTML too; Spanned and other CharSequence values are set as they are.
     * Exceptions are dropped.
     */
    public CustomAlertDialog setContentTextAligned(CharSequence s, int align) {
        TextView contentR = (TextView) findViewById(R.id.content);
        try {
            if (contentR != null) {
                contentR.setGravity(align);
                if(s instanceof String){
                    if(((String)s).contains("<")){
                        contentR.setText(Html.fromHtml((String) s));
                    }else{
                        contentR.setText(s);
                    }
                }else{
                    contentR.setText(s);
                }
            }
        } catch (Exception ex) {
        }
        return this;
    }

    /**
     * set text apperance, the previous text apperance will be overrided for sure
     */
    public CustomAlertDialog setTextAppearance2(int viewId, int resId) {

        ((TextView) findViewById(viewId)).setTextAppearance(getContext(), resId);

        return this;
    }

    public CustomAlertDialog setYesButtonRes(int resId, final OnClickListener listener) {
        return setYesButton(getContext().getString(resId), listener);
    }

    /**
     * The button text is always replaced; with a null listener any earlier click handler stays. A
     * click passes R.id.yes as which and then dismisses.
     */
    public CustomAlertDialog setYesButton(CharSequence text, final OnClickListener listener) {
        ((TextView) findViewById(R.id.yes)).setText(text);
        if(listener!=null){
            ((TextView) findViewById(R.id.yes)).setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v){
                VdsAgent.onClick(this, v);
                listener.onClick(CustomAlertDialog.this, R.id.yes);
                dismiss();
            }
        });
        }

        return this;
    }

    public CustomAlertDialog setNoButtonRes(int resId, final OnClickListener listener) {
        return setNoButton(getContext().getString(resId), listener);
    }

    /**
     * Same contract as setYesButton with R.id.no as which; the style constructor's default cancel
     * handlers are installed through here.
     */
    public CustomAlertDialog setNoButton(CharSequence text, final OnClickListener listener) {
        ((TextView) findViewById(R.id.no)).setText(text);
        if(listener != null){
            ((TextView) findViewById(R.id.no)).setOnClickListener(new View.OnClickListener(){
            @Override
            @Instrumented
            public void onClick(View v){
                VdsAgent.onClick(this, v);
                listener.onClick(CustomAlertDialog.this, R.id.no);
                dismiss();
            }
        });
        }

        return this;
    }

    public CustomAlertDialog setConfirmButtonRes(int resId, final OnClickListener listener) {
        return setConfirmButton(getContext().getString(resId), listener);
    }

    /**
     * Unlike Yes and No, this handler does not dismiss, so the listener must close the dialog
     * itself if needed; R.id.confirm is passed as which.
     */
    public CustomAlertDialog setConfirmButton(CharSequence text, final OnClickListener listener) {
        ((TextView) findViewById(R.id.confirm)).setText(text);
        if(listener != null){
            ((TextView) findViewById(R.id.confirm)).setOnClickListener(new View.OnClickListener(){
                @Override
                @Instrumented
                public void onClick(View v){
                    VdsAgent.onClick(this, v);
                    listener.onClick(CustomAlertDialog.this, R.id.confirm);
                }
            });
        }


        return this;
    }

    /**
     * Any object the caller attaches; the dialog itself never reads it.
     */
    private Object tag;

    public CustomAlertDialog setTag(Object o) {
        this.tag = o;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Called by the MULTIPLE_INPUT Yes button with the dialog's live views, before the dialog
     * dismisses.
     */
    public interface MultiInputListener{
        void onMultiInputConfirm(TextView chooseItem, EditText serviceName, EditText inputEdit, CheckBox charge,
                CheckBox gift);
    }
}
