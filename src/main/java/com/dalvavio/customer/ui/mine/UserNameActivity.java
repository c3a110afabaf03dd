/*
 * Lets the user edit their nickname. The field is prefilled from the "nickname" extra, and the
 * top-bar save sends a profile that holds only the new nickname. The reply posts a
 * ProfileChangedEvent, returns the name as the result and finishes the page. The close icon clears
 * the field.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ProfileChangedEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.EventBusUtils;

import io.swagger.client.model.UserProfile;

/**
 * 用户名页面
 */
public class UserNameActivity extends CustomerBaseActivity {

    /**
     * Passed to setResult as the result code, along with the "name" extra.
     */
    public static final int REQUEST_CODE_NAME = 521;
    private EditText nameEdit;
    private ImageView closeView;
    private AppointmentPresenter userPresenter;
    private String nickname;
    /**
     * Set only when a save is sent; setResultData uses it to decide whether to return the result
     * and finish.
     */
    private UserProfile profile;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_user_name);
        userPresenter = new AppointmentPresenter(this);
        nickname = getIntent().getStringExtra("nickname");
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.name);
        setTopBarRightTextRes(R.string.save);
        nameEdit = this.findViewCompat(R.id.et_name);
        closeView = this.findViewCompat(R.id.iv_close);
        if (nickname != null) {
            nameEdit.setText(nickname);
        }
        closeView.setOnClickListener(this);
    }

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
        final String name = nameEdit.getText().toString();
        // An empty field shows a toast and sends nothing; a field holding only spaces is not empty
        // and is sent.
        if (TextUtils.isEmpty(name)) {
            showLongCenterToastRes(R.string.input_name);
        } else {
            // The result is set and the page finished once the update succeeds. The profile sent
            // carries only the nickname.
            profile = new UserProfile();
            profile.setNickname(nameEdit.getText().toString());
            userPresenter.updateCustomerProfile(MNJApplication.getId(), profile);
        }
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public void setResultData(String requestType, Object data) {
        super.setResultData(requestType, data);
        // Posted for every reply, even one that comes before any save; finishing also needs
        // profile to be set.
        EventBusUtils.post(new ProfileChangedEvent());
        if (profile != null) {
            Intent intent = new Intent();
            // Carries the nickname that was sent, not one read back from the reply data.
            intent.putExtra("name", profile.getNickname());
            setResult(REQUEST_CODE_NAME, intent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_close:
                // Only clears the text; nothing is saved until the top-bar button is pressed.
                nameEdit.setText("");
                break;
        }
    }
}
