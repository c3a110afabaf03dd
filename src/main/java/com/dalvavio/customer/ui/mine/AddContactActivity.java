/*
 * Collects a contact name and phone number and sends them to the server through
 * UserPresenter.addContact for the current user. The commit button and the "Yes" choice of the
 * leave dialog both validate with checkInput, send the contact, and close the screen. The back key
 * and the top-bar back button both open that dialog instead of closing. When the presenter reports
 * the "addContactsByCustomer" request through setResultData, a ContactsChangedEvent is posted on
 * the event bus.
 */
package com.dalvavio.customer.ui.mine;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ContactsChangedEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.UserPresenter;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.EventBusUtils;

import io.swagger.client.model.ContactInfo;

public class AddContactActivity extends CustomerBaseActivity {

	private UserPresenter userApi;
	private EditText name;
	private EditText phone;

	@Override
	protected void initViews() {
		setTopBarCenterTextRes(R.string.add_contact_info);
		name = (EditText) findViewCompat(R.id.et_name);
		phone = (EditText) findViewCompat(R.id.et_phone);
		((Button) findViewCompat(R.id.commit)).setOnClickListener(this);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.activity_add_contact);
		// The presenter is created with this activity, which then receives its results in
		// setResultData.
		userApi = new UserPresenter(this);
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	public void onClickTopBarLeft() {
		showCommitDialog();
	}

	/**
	 * The name is checked before the phone, and only the first failing message is shown; text is
	 * not trimmed, so a field holding only spaces passes.
	 */
	public boolean checkInput() {
		boolean isOk = false;

		if (TextUtils.isEmpty(name.getText().toString())) {
			showLongCenterToastRes(R.string.contacts_name_cannot_be_empty);
		} else if (TextUtils.isEmpty(phone.getText().toString())) {
			showLongCenterToastRes(R.string.phone_number_cannot_be_empty);
		} else {
			isOk = true;
		}
		return isOk;
	}

	/**
	 * "No" discards the input and closes the screen; "Yes" sends and closes only if checkInput
	 * passes, otherwise only the toast is shown by this listener.
	 */
	private void showCommitDialog() {
		new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setContentRes(R.string.commitcurrent)
				.hideTitleBar().setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (checkInput()) {
							commitContact();
							dialog.dismiss();
							finish();
						}
					}
				}).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				}).show();
	}

	private void commitContact() {
		ContactInfo contactRequest = new ContactInfo();
		String contactName = name.getText().toString();
		String contactNumber = phone.getText().toString();
		// The contact's id field is filled with the current user's id, the same value passed as
		// the first argument of addContact below.
		contactRequest.setId(MNJApplication.getId());
		contactRequest.setName(contactName);
		contactRequest.setPhone(contactNumber);
		userApi.addContact(MNJApplication.getId(), contactRequest);
	}

	@Override
	public void setResultData(String requestType, Object result) {
		super.setResultData(requestType, result);
		// The request name is matched case-insensitively; any other request type gets only the
		// base handling above.
		if (requestType.equalsIgnoreCase("addContactsByCustomer")) {
			EventBusUtils.post(new ContactsChangedEvent());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed by returning true, so the activity is not closed directly; closing
		// happens through the dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showCommitDialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			if (checkInput()) {
				commitContact();
				// finish runs right after the request is started, without waiting for
				// setResultData.
				finish();
			}
			break;
		default:
			break;
		}
	}
}
