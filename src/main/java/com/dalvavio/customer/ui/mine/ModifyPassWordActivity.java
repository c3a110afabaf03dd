/*
 * Changes the account password: the phone number comes from the launching intent, the old and new
 * passwords from two fields, and AccountPresenter.updatePassword sends them in a User model. When
 * the UPDATE_PWD result arrives, the user is logged out, LoginActivity opens and this screen
 * closes.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AccountPresenter;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.User;

public class ModifyPassWordActivity extends CustomerBaseActivity {
    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private AccountPresenter passwordRequester;
    private String phone;
    private User passwordModel;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_modify_pass_word);
        passwordRequester = new AccountPresenter(this);
        Intent intent = getIntent();
        if (intent != null) {
            // phone stays null if there is no intent or no "phone" extra.
            phone = intent.getStringExtra("phone");
        }
        passwordModel = new User();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.modifypassword);
        oldPasswordEdit = (EditText) findViewCompat(R.id.old_password);
        newPasswordEdit = (EditText) findViewCompat(R.id.new_password);
        Button submitButton = (Button) findViewCompat(R.id.submit);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void setResultData(String apiName, Object model) {
        super.setResultData(apiName, model);
        // An UPDATE_PWD result ends the session: a toast asks the user to log in again, logOut
        // runs, then the login screen opens and this one finishes.
        if (apiName.equalsIgnoreCase(Constants.REQUEST_TYPE.UPDATE_PWD.toString())) {
            showLongCenterToast("密码修改成功,请重新登录");
            MNJApplication.getInstance().logOut();
            IntentUtils.startActivity(this, LoginActivity.class);
            finish();
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.submit:
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                // Both fields must be non-empty or a toast is shown and nothing is sent; the two
                // passwords are not compared with each other.
                if (TextUtils.isEmpty(oldPassword) || TextUtils.isEmpty(newPassword)) {
                    showLongCenterToastRes(R.string.modify_password_desc);
                    break;
                }
                // passwordModel is reused, so each submit overwrites all four fields before
                // sending.
                passwordModel.setPhone(phone);
                passwordModel.setOldPassword(oldPassword);
                passwordModel.setPassword(newPassword);
                passwordModel.setType("3");
                passwordRequester.updatePassword(passwordModel);
                break;
        }
    }
}
