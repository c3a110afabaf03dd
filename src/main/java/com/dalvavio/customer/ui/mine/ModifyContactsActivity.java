/*
 * Edits one saved contact. The contact id, name and phone come from the launching intent, prefill
 * the two fields and are sent back through AppointmentPresenter.modifyContactsById. Saving starts
 * from the commit button or from the yes choice of the exit dialog that the back key and top-bar
 * back button show; both paths run checkInput first. When the modify result arrives, a
 * ContactsChangedEvent is posted.
 */
package com.dalvavio.customer.ui.mine;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ContactsChangedEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.EventBusUtils;

import io.swagger.client.model.ContactInfo;

public class ModifyContactsActivity extends CustomerBaseActivity {
    private EditText nameEdit;
    private EditText phoneEdit;
    private String contactName;
    private String contactPhone;
    private Button commitButton;
    private int contactId;
    private ContactInfo contactModel;
    private AppointmentPresenter contactRequester;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_add_contact);
        contactRequester=new AppointmentPresenter(this);
        // A missing id defaults to 0; a missing name or phone is null, which leaves that field
        // empty.
        contactId=getIntent().getIntExtra("id",0);
        contactName=getIntent().getStringExtra("name");
        contactPhone=getIntent().getStringExtra("phone");
        // One ContactInfo object is reused by every save.
        contactModel=new ContactInfo();
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.modify_contact_info);
        nameEdit=(EditText)findViewCompat(R.id.et_name);
        phoneEdit=(EditText)findViewCompat(R.id.et_phone);
        commitButton=(Button)findViewCompat(R.id.commit);
        commitButton.setOnClickListener(this);
        nameEdit.setText(contactName);
        phoneEdit.setText(contactPhone);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public void onClickTopBarLeft() {
        showExitDialog();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Back is consumed, so this screen closes only through a choice in the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
    private void showExitDialog(){
        CustomAlertDialog dialog=new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO);
        dialog.setContentRes(R.string.commitcurrent).hideTitleBar()
                .setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // If either field is empty, checkInput shows a toast and the dialog stays
                        // open; otherwise the request is sent and the screen closes without
                        // waiting for the reply.
                        if (checkInput()) {
                            saveContact();
                            dialog.dismiss();
                            finish();
                        }
                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                // No closes the screen without saving anything.
                dialog.dismiss();
                finish();
            }
        }).show();
    }
    /**
     * Checks the name before the phone and reports only the first empty field; TextUtils.isEmpty
     * tests length only, so text of only spaces passes.
     */
    public boolean checkInput() {
        if (TextUtils.isEmpty(nameEdit.getText().toString())) {
            showLongCenterToastRes(R.string.contacts_name_cannot_be_empty);
            return false;
        } else if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showLongCenterToastRes(R.string.phone_number_cannot_be_empty);
            return false;
        } else {
            return true;
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.commit:
                if (checkInput()) {
                    // The success toast and finish come right after the request is sent, before
                    // its result arrives.
                    saveContact();
                    showLongCenterToastRes(R.string.modify_success);
                    finish();
                }
                break;
        }
    }

    private void saveContact(){
        contactName=nameEdit.getText().toString();
        contactPhone=phoneEdit.getText().toString();
        // The id from the intent ties the edit to the existing contact, and the user id comes from
        // MNJApplication.
        contactModel.setId(contactId);
        contactModel.setName(contactName);
        contactModel.setPhone(contactPhone);
        contactRequester.modifyContactsById(MNJApplication.getId(), contactModel);
    }

    @Override
    public void setResultData(String apiName, Object model) {
        super.setResultData(apiName, model);
        if (apiName.equalsIgnoreCase("modifyContactsById".toString())) {
            showLongCenterToastRes(R.string.modify_success);
            // Posted through EventBusUtils when the result arrives, by which time this screen may
            // already be finishing.
            EventBusUtils.post(new ContactsChangedEvent());
        }
    }
}
