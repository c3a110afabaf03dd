/*
 * Signs a customer in through two back ends in sequence. The phone number and password go to the
 * security presenter for a token. A LOGIN result in setResultData then requests the customer
 * profile, and a PROFILE result logs into the chat SDK with credentials built from the token id.
 * Chat success stores the user in MNJApplication and closes the screen. The presenters report back
 * through the IView methods, so setResultData's request-type string decides the next stage, while
 * showLoading and hideLoading drive one shared progress dialog. Views and presenters are built in
 * onResume, not onCreate.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.DemoHelper;
import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.presenter.impl.SecurityPresenter;
import com.dalvavio.support.ui.IView;
import com.dalvavio.support.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.User;

public class LoginActivity extends BaseActivity implements View.OnClickListener, IView {
    private static final String TAG = LoginActivity.class.getSimpleName();

    /**
     * Created by initViews and filled by isUserValidate; handed to MNJApplication.setUser only
     * after the chat login succeeds. Its null check in onResume is what stops initViews from
     * running again on later resumes.
     */
    private User user;
    private EditText phoneNumberET;
    private EditText pwdET;
    private Button doLoginBtn;
    private TextView titleTV, forgetPwdTV, switchToRegisterTV;
    private LinearLayout activity_header_common_back;
    /**
     * Set true when a login request is sent and cleared by the dialog's cancel listener; the chat
     * onError handler shows its failure toast only while this is true.
     */
    private boolean progressShow = false;
    /**
     * Never set to true in this class, so onResume's guard depends on user alone.
     */
    private boolean autoLogin = false;
    private String currentUsername, currentPassword;
    private Dialog loadingDialog;
    private SecurityPresenter securityPresenter;
    private CustomerPresenter customerPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the layout is set here; every findViewById and listener setup happens in initViews,
        // called from onResume.
        setContentView(R.layout.activity_login);
    }

    /**
     * Builds the progress dialog, binds the header, the input fields and the login button to
     * onClick, and creates both presenters that report to this activity.
     */
    private void initViews()
    {
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("登录中");

        user = new User();
        titleTV = (TextView) findViewById(R.id.activity_header_common_title);
        forgetPwdTV = (TextView) findViewById(R.id.login_tv_forgetPwd);
        switchToRegisterTV = (TextView) findViewById(R.id.activity_header_common_right_tv);
        activity_header_common_back = (LinearLayout) findViewById(R.id.activity_header_common_back);
        activity_header_common_back.setOnClickListener(this);
        doLoginBtn = (Button) findViewById(R.id.login_btn_doLogin);
        phoneNumberET = (EditText) findViewById(R.id.login_et_phoneNumber);
        pwdET = (EditText) findViewById(R.id.login_et_pwd);

        titleTV.setText("登录");
        switchToRegisterTV.setVisibility(View.VISIBLE);
        switchToRegisterTV.setText("注册");
        switchToRegisterTV.setTextColor(getResources().getColor(R.color.mnj_style_yellow));

        forgetPwdTV.setOnClickListener(this);
        switchToRegisterTV.setOnClickListener(this);
        doLoginBtn.setOnClickListener(this);

        securityPresenter = new SecurityPresenter(this);
        customerPresenter = new CustomerPresenter(this);


        // A stray tap outside the dialog cannot cancel it mid-login; the cancel listener below
        // still runs for any other cancel.
        loadingDialog.setCanceledOnTouchOutside(false);
        // hideLoading uses cancel(), so this listener also runs on every normal hide, not just
        // when the user backs out.
        loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                progressShow = false;
            }
        });
    }

    /**
     * Checks the phone field first, then the password; the first empty one gets a toast and focus,
     * and the method returns false without touching user. A field holding only spaces is not empty
     * to TextUtils.isEmpty and passes. On success both values are copied untrimmed, with type "3"
     * for every login from this screen.
     */
    public boolean isUserValidate(){
        boolean flag = false;
        if (TextUtils.isEmpty(phoneNumberET.getText().toString())){
            Toast.makeText(this, R.string.phone_number_cannot_be_empty ,Toast.LENGTH_SHORT).show();
            phoneNumberET.requestFocus();
        }else if (TextUtils.isEmpty(pwdET.getText().toString())){
            Toast.makeText(this,R.string.password_cannot_be_empty,Toast.LENGTH_SHORT).show();
            pwdET.requestFocus();
        } else {
            user.setUsername(phoneNumberET.getText().toString());
            user.setPassword(pwdET.getText().toString());
            user.setType("3");
            flag = true;
        }
        return flag;
    }

    /**
     * MNJ account login
     */
    public void doMNJLogin() {
        // The network check comes before validation, so an offline user gets no empty-field hint.
        if (!EaseCommonUtils.isNetWorkConnected(this)) {
            Toast.makeText(this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // The token reply comes back later through setResultData with the LOGIN request type,
        // which starts the profile stage.
        if ( isUserValidate()) {
            progressShow = true;
            // mnj account login
            securityPresenter.getTokenByUser(user);
        }
    }



    /**
     * EMob account login
     */
    public void doEMLogin(final String EMUsername, final String EMPwd ){

        final long start = System.currentTimeMillis();
        // 调用sdk登陆方法登陆聊天服务器
        EMChatManager.getInstance().login(EMUsername, EMPwd, new EMCallBack() {

            @Override
            public void onSuccess() {
                // 登陆成功，保存用户名
                DemoHelper.getInstance().setCurrentUserName(EMUsername);
                // The helper gets the chat username before its group and contact listeners are
                // registered.
                DemoHelper.getInstance().registerGroupAndContactListener();

                // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
                EMGroupManager.getInstance().loadAllGroups();
                EMChatManager.getInstance().loadAllConversations();

                //更新当前用户的nickname
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
                        MNJApplication.currentUserNick.trim());
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // The dialog closes and the user is saved only after the chat login succeeds. Any
                // earlier failure leaves MNJApplication without this user.
                hideLoading();
                MNJApplication.setUser(user);
                finish();
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {
                // progressShow is cleared when the dialog is cancelled, so no toast appears once
                // the dialog has already been cancelled.
                if (progressShow) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideLoading();
                            Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message,
                                    Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }





    @Override
    protected void onResume() {
        super.onResume();

        // Only the first resume builds the views. initViews assigns user, so later resumes skip
        // it.
        if(!autoLogin && user == null){
            initViews();
        }
    }

    @Override
    protected void checkIsValid() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showLoading() {
        // Does not show the dialog while the activity is finishing; the show and hide checks make
        // repeat calls harmless.
        if (!isFinishing() && loadingDialog != null && !loadingDialog.isShowing()){
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.cancel();
        }
    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // Dispatches on the presenter's request type, compared case-insensitively against the enum
        // names. Other types are ignored.
        if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.LOGIN.toString())){
            // LOGIN means the token is stored in MNJApplication. Its id both requests the profile
            // and signs the id in with the analytics agent as a string.
            customerPresenter.getCustomerProfile(MNJApplication.getToken().getId());
            MobclickAgent.onProfileSignIn(""+MNJApplication.getToken().getId());
        } else if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.PROFILE.toString())){
            // The chat username and password are built the same way: token id, underscore, then
            // the user_type string resource. Token id 42 gives "42_" plus that resource for both.
            final String emUsername = Integer.toString(MNJApplication.getToken().getId()) + "_"+getResources().getString(R.string.user_type);
            final String emPwd = Integer.toString(MNJApplication.getToken().getId()) + "_"+getResources().getString(R.string.user_type);

            LogUtil.verbose(TAG, "emUsername: "+emUsername);

            doEMLogin(emUsername, emPwd);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * The back header closes the screen, the right header text opens registration, the button
     * starts the login, and the forgot-password text opens the reset flow.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;
            case R.id.activity_header_common_right_tv:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.login_btn_doLogin:
                doMNJLogin();
                break;
            case R.id.login_tv_forgetPwd:
                startActivity(new Intent(this, SettingResetPwdPhoneActivity.class));
                break;
            default:
                break;
        }
    }

}
