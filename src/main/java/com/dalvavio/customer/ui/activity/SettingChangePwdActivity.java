/*
 * Lets a signed-in user change the password. The save handler reads the old and new entries and
 * refuses empty ones. Otherwise updatePwd builds a User request from the cached user name and both
 * passwords and hands it to a new UserPresenter. The presenter reports back through the IView
 * methods, and setResultData turns its UPDATE_PWD code into a toast. Tapping the forgot-password
 * row opens SettingResetPwdPhoneActivity instead.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.UserPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;

import io.swagger.client.model.User;

public class SettingChangePwdActivity extends BaseActivity implements IView {
    /**
     * showLoading and hideLoading both check this for null first, so they do nothing while it is
     * null.
     */
    private Dialog loadingDialog;

    private static final String TAG = SettingChangePwdActivity.class.getSimpleName();
    private ImageButton changeBack;
    private TextView changeSave;
    private LinearLayout forgetPwd;
    private EditText editOldPwd;
    private EditText editNewPwd;

    private String strUserName;
    /**
     * Set by the save handler just before updatePwd runs; updatePwd reads these fields rather than
     * the EditTexts, so each tap sends the latest text.
     */
    private String strOldPwd;
    private String strNewPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_change_pwd);
        initView();
    }


    private void initView() {
        changeBack = (ImageButton) findViewById(R.id.ib_setting_change_pwd_back);
        changeSave = (TextView) findViewById(R.id.tv_setting_change_pwd_save);
        editOldPwd = (EditText) findViewById(R.id.et_setting_change_pwd_old_pwd);
        editNewPwd = (EditText) findViewById(R.id.et_setting_change_pwd_new_pwd);
        forgetPwd = (LinearLayout) findViewById(R.id.LL_my_setting_change_pwd_forget_pwd);

        changeBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingChangePwdActivity.this.finish();
            }
        });

        changeSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //    修改并保存密码
                strOldPwd = editOldPwd.getText().toString();
                strNewPwd = editNewPwd.getText().toString();
                //   判断密码的是否为空
                if (strOldPwd.isEmpty() || strNewPwd.isEmpty()) {
                    Toast.makeText(SettingChangePwdActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    updatePwd();
                    LogUtil.verbose(TAG, "!!!updatePwd()!!!");
                    // Finishes right after handing the request to the presenter, without waiting
                    // for setResultData to report the outcome.
                    finish();
                }
            }

        });

        forgetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记密码就跳到验证手机的页面
                Intent i = new Intent(SettingChangePwdActivity.this, SettingResetPwdPhoneActivity.class);
                startActivity(i);
            }
        });
    }

    private void updatePwd() {
        int cid = MNJApplication.getToken().getId();
        LogUtil.verbose(TAG, "CID: " + cid);

        User data = new User();
        // The user name comes from the application's cached user, not from an input on this
        // screen.
        User user = MNJApplication.getUser_2();

        strUserName = user.getUsername();
        data.setUsername(strUserName);
        LogUtil.verbose(TAG, "setUsername: " + strUserName);

        data.setOldPassword(strOldPwd);
        LogUtil.verbose(TAG, "setOldPassword");

        data.setPassword(strNewPwd);
        LogUtil.verbose(TAG, "setPassword");

        // Fixed type value "3", the same one resetPwd in SettingResetPwdActivity sends.
        data.setType("3");
        // The presenter receives this activity as its IView, so its result comes back through
        // setResultData.
        UserPresenter userPresenter = new UserPresenter(this);
        userPresenter.updatePwd(data);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_change_name, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // action_settings is consumed here with no action; every other item goes to the
            // superclass.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /******
     * IView interface function
     *******/
    @Override
    public void showLoading() {
        // Shows only when a dialog exists and is not already visible, so repeated calls do not
        // stack.
        if (null != loadingDialog && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Cancels only a visible dialog, so calling it twice is harmless.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        LogUtil.verbose(TAG, "setResultData");
        // Results for other request types are ignored. The payload is cast to String and parsed as
        // an integer: "1" shows the success toast, "2" the failure toast, and any other number
        // shows nothing.
        if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.UPDATE_PWD.toString())) {
            String msg = (String) object;
            switch (Integer.valueOf(msg)) {
                case 1:
                    Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(this, "密码修改失败,请确认", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public Context getContext() {
        return null;
    }
}
