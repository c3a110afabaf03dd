/*
 * Submits the phone registration when the keyboard's Done action fires in the captcha field.
 */
package com.dalvavio.customer.ui.login;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 验证码输入框的键盘"完成"：提交注册
 */
class CaptchaEditorActionListener implements TextView.OnEditorActionListener {
    private final PhoneRegisterActivity activity;

    CaptchaEditorActionListener(PhoneRegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            activity.submitRegistration();
        }
        // Returning false leaves the event unconsumed, so the editor's default Done handling still
        // runs after submitting.
        return false;
    }
}
