/*
 * Registration screen that collects the phone, password, captcha and optional invitation code and
 * hands the work to a SecurityPresenter. Tapping send-captcha runs getCaptcha; if that sent a
 * request, a MyCountTimer locks the button for a two-minute countdown. Tapping register runs
 * doRegister, which checks the network and calls isUserValidate. isUserValidate snapshots the
 * inputs into the current* fields, which doRegister then copies into a User for registerUser. The
 * presenter calls back through the IView methods: showLoading and hideLoading toggle a
 * ProgressDialog, and setResultData shows the returned message. A REGISTER result also closes the
 * screen.
 */
package com.dalvavio.customer.ui.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.easeui.utils.EaseCommonUtils;
import com.dalvavio.customer.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.SecurityPresenter;
import com.dalvavio.support.ui.IView;

import io.swagger.client.model.User;

public class RegisterActivity extends BaseActivity implements View.OnClickListener, IView {
    /*
     * debug tag
     * */
    private static final String TAG = RegisterActivity.class.getSimpleName();
    /*
     * UI variable
     * */
    private LinearLayout backLL;
    private TextView titleTV;

    /**
     * The current* fields below hold snapshots of these inputs. They are refreshed only by
     * isUserValidate, except that getCaptcha refreshes the phone alone.
     */
    private EditText phoneNumberET;                //用户输入的手机号
    private EditText pwdET;                         //用户输入的密码
    private EditText captchaET;
    private EditText invitationCodeET;              //用户输入的邀请码
    private Button doRegisterBtn;                   //用户点击的“注册按钮”
    private Button sendCaptchaBtn;                  //发送验证码按钮

    /*
     * Logic variable
     * */
    private String currentPhoneNumber;               //当前输入的手机号
    private String currentPwd;                      //当前输入的密码
    private String currentInvitationCode;           //当前输入的邀请码
    private String currentCaptcha;

    /**
     * Created in initViews with this activity passed as its view. Both requests go through it.
     */
    private SecurityPresenter securityPresenter;    //登录及注册presenter

    /**
     * Created in initViews before the presenter, so showLoading and hideLoading find a non-null
     * dialog.
     */
    private Dialog loadingDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initViews();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void checkIsValid() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        //创建进度条dailog
        loadingDialog = new ProgressDialog(this);
        //绑定控件
        backLL = (LinearLayout) findViewById(R.id.activity_header_common_back);
        titleTV = (TextView) findViewById(R.id.activity_header_common_title);

        phoneNumberET = (EditText) findViewById(R.id.register_et_phoneNumber);
        pwdET = (EditText) findViewById(R.id.register_et_pwd);
        captchaET = (EditText) findViewById(R.id.register_et_captcha);
        invitationCodeET = (EditText) findViewById(R.id.register_et_invitationCode);
        doRegisterBtn = (Button) findViewById(R.id.register_btn_doRegister);
        sendCaptchaBtn = (Button) findViewById(R.id.register_btn_sendCaptcha);

        titleTV.setText("注册");
        backLL.setOnClickListener(this);
        doRegisterBtn.setOnClickListener(this);
        sendCaptchaBtn.setOnClickListener(this);

        //初始化security presenter
        securityPresenter = new SecurityPresenter(this);


    }


    //检查用户是否输入完整正确
    public boolean isUserValidate() {
        // Checks phone, then password, then captcha, and stops at the first empty one with a toast
        // and focus on that field. For example, a filled phone with an empty password shows the
        // password toast, focuses pwdET and returns false without looking at the captcha. The
        // invitation code is read but never required.
        boolean flag = false;
        currentPhoneNumber = phoneNumberET.getText().toString();
        currentPwd = pwdET.getText().toString();
        currentCaptcha = captchaET.getText().toString();
        currentInvitationCode = invitationCodeET.getText().toString();
        //判断
        if (TextUtils.isEmpty(currentPhoneNumber)) {  //手机号是否为空
            Toast.makeText(this, R.string.phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
            phoneNumberET.requestFocus();
        } else if (TextUtils.isEmpty(currentPwd)) {  //用户密码是否为空
            Toast.makeText(this, R.string.password_cannot_be_empty, Toast.LENGTH_SHORT).show();
            pwdET.requestFocus();
        } else if (TextUtils.isEmpty(currentCaptcha)) {
            Toast.makeText(this, R.string.captcha_cannot_be_empty, Toast.LENGTH_SHORT).show();
            captchaET.requestFocus();
        } else {
            flag = true;
        }
        return flag;
    }


    //用户注册
    public void doRegister() {
        // The network check comes first, so an offline user gets only the network toast and no
        // field-validation messages.
        if (!EaseCommonUtils.isNetWorkConnected(RegisterActivity.this)) {
            Toast.makeText(RegisterActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        if (isUserValidate()) {
            User user = new User();
            user.setPhone(currentPhoneNumber);
            user.setCaptcha(currentCaptcha);
            user.setPassword(currentPwd);
            // The invitation code is set only when typed. An empty field leaves it unset on the
            // User rather than sending an empty string.
            if (!TextUtils.isEmpty(currentInvitationCode)) {
                user.setInvitationCode(currentInvitationCode);
            }
            // The account type comes from the user_type string resource, not from any input.
            user.setType(getResources().getString(R.string.user_type));
            securityPresenter.registerUser(user);
        }
    }


    //获取验证码
    public void getCaptcha() {
        if (!EaseCommonUtils.isNetWorkConnected(RegisterActivity.this)) {
            Toast.makeText(RegisterActivity.this, R.string.network_isnot_available, Toast.LENGTH_SHORT).show();
            return;
        }
        // Only the phone is re-read here. onClick relies on this fresh value to decide whether to
        // start the countdown.
        currentPhoneNumber = phoneNumberET.getText().toString();

        if (TextUtils.isEmpty(currentPhoneNumber)) {  //手机号是否为空
            Toast.makeText(this, R.string.phone_number_cannot_be_empty, Toast.LENGTH_SHORT).show();
            phoneNumberET.requestFocus();
        } else {
            securityPresenter.getCaptchaByPhone(currentPhoneNumber);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public void showLoading() {
        // The isShowing guards make repeated show or hide calls harmless. hideLoading uses cancel,
        // which also dismisses the dialog.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

    }

    @Override
    public void showError(String errorMsg) {

    }

    @Override
    public void setResultData(String dataSetType, Object object) {
        // dataSetType is matched case-insensitively against the enum constant names, and object is
        // expected to be a String. For REGISTER, finish runs after the optional toast whether or
        // not a message came back. For GET_CAPTCHA_BY_PHONE, only the toast is shown.
        if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.REGISTER.toString())) { //注册请求回调
            String msg = (String) object;
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }
            finish();
        } else if (dataSetType.equalsIgnoreCase(Constants.REQUEST_TYPE.GET_CAPTCHA_BY_PHONE.toString())) {
            String msg = (String) object;
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public Context getContext() {
        return null;
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Back closes the screen, send-captcha requests a
        // code and may start the countdown, and register runs doRegister.
        switch (v.getId()) {
            case R.id.activity_header_common_back:
                finish();
                break;
            case R.id.register_btn_sendCaptcha:

                //给后台发送请求获取验证码
                getCaptcha();

                // The constructor takes the end color second and the counting color third, so
                // 0xFF969696 is shown while counting and 0xFFF30008 afterwards. The timer starts
                // only when getCaptcha has sent the request, not when it stopped at its
                // checks.
                if (EaseCommonUtils.isNetWorkConnected(RegisterActivity.this) && !TextUtils.isEmpty(currentPhoneNumber)) {
                    MyCountTimer timecount = new MyCountTimer(sendCaptchaBtn, 0xFFF30008, 0xFF969696);
                    timecount.start();
                }
                break;
            case R.id.register_btn_doRegister:
                doRegister();
                break;
        }
    }


    /**
     * Countdown that drives a TextView used as a button. While counting, it shows the remaining
     * whole seconds and stays disabled. On finish, it shows endStrRid and is enabled again. A
     * color of 0 means the text color is left untouched.
     */
    class MyCountTimer extends CountDownTimer {
        /**
         * CountDownTimer calls onTick right after start with just under 121000 ms left. 120999 /
         * 1000 = 120, so the first label reads "120s"; with 120000 it would read "119s".
         */
        public static final int TIME_COUNT = 121000;//时间防止从119s开始显示（以倒计时120s为例子）

        private TextView btn;
        private int timingColor;
        private int normalColor;
        private int endStrRid;

        /**
         * Takes any duration and tick interval. Both colors stay 0, so the button's text color is
         * never changed.
         */
        public MyCountTimer(long millisInFuture, long countDownInterval, TextView btn, int endStrRid) {
            super(millisInFuture, countDownInterval);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }

        public MyCountTimer(TextView btn, int endStrRid) {
            super(TIME_COUNT, 1000);
            this.btn = btn;
            this.endStrRid = endStrRid;
        }

        /**
         * Uses the 121000 ms duration with 1000 ms ticks, and resendCaptcha as the text shown when
         * it ends.
         */
        public MyCountTimer(TextView btn) {
            super(TIME_COUNT, 1000);
            this.btn = btn;
            this.endStrRid = R.string.resendCaptcha;
        }

        /**
         * Delegates to the single-TextView constructor, so it keeps the 121000 ms duration and
         * resendCaptcha end text, then records both colors.
         */
        public MyCountTimer(TextView tv_varify, int colorOfEnd, int timingColor) {
            this(tv_varify);
            this.normalColor = colorOfEnd;
            this.timingColor = timingColor;
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // ARGB colors with alpha are negative ints, so 0 means "not set"
            if (normalColor != 0)
                btn.setTextColor(normalColor);
            // endStrRid is passed to setText(int), so it must be a string resource id.
            btn.setText(endStrRid);
            btn.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            if (timingColor != 0)
                btn.setTextColor(timingColor);
            // Disabling on every tick keeps the button unusable for the whole countdown, so a
            // second timer cannot be started from it until onFinish.
            btn.setEnabled(false);
            // Integer division drops the fraction. For example, 65400 ms left shows "65s".
            btn.setText(millisUntilFinished / 1000 + "s");
        }

    }
}
