/*
 * Shows and edits the customer's profile: avatar, nickname, phone and gender. The profile is
 * requested when the views are set up and again on swipe refresh, and setResultData fills the
 * views from the returned UserProfile. Tapping a row opens the photo picker, the name editor or
 * the gender chooser. Their results arrive in onActivityResult: a cropped photo is shown and
 * uploaded, a gender change triggers a new profile fetch, and a name change only updates the text.
 * A successful avatar upload posts a ProfileChangedEvent on the event bus.
 */
package com.dalvavio.customer.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.ProfileChangedEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.UserProfile;

import retrofit.mime.TypedFile;

/**
 * Function: 个人信息
 */
public class PersonalInformationActivity extends CustomerBaseActivity {

    private ImageView avatarView;
    private TextView nameText;
    private TextView phoneText;
    private TextView genderText;
    /**
     * Holds the last gender read from the server (0 shows as boy, 1 as girl) and is sent to the
     * gender chooser.
     */
    public int gender = 0;

    /**
     * These request codes tell onActivityResult which child screen returned.
     */
    private final static int REQUEST_CODE_GENDER = 5;
    private final static int REQUEST_CODE_NAME = 6;

    private AppointmentPresenter profileService;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_personal_information);
        profileService = new AppointmentPresenter(this);
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.personinfo);
        avatarView = (ImageView) findViewCompat(R.id.icon);
        nameText = (TextView) findViewCompat(R.id.username);
        phoneText = (TextView) findViewCompat(R.id.phonenum);
        genderText = (TextView) findViewCompat(R.id.gender1);

        RelativeLayout icon = (RelativeLayout) findViewCompat(R.id.setup_icon);
        RelativeLayout name = (RelativeLayout) findViewCompat(R.id.setup_name);
        RelativeLayout gender = (RelativeLayout) findViewCompat(R.id.setup_gender);
        gender.setOnClickListener(this);
        name.setOnClickListener(this);
        icon.setOnClickListener(this);
        // The first fetch happens here, separately from the swipe-refresh path in loadFirstPage.
        profileService.getCustomerProfile(MNJApplication.getId());
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    public void loadFirstPage() {
        super.loadFirstPage();
        profileService.getCustomerProfile(MNJApplication.getId());
    }

    @Override
    public void setResultData(String serviceName ,Object result) {
        super.setResultData(serviceName, result);
        // Null results are ignored. Service names are compared case-insensitively with the enum
        // constants' names.
        if (result != null) {
            if (serviceName.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString())) {
                UserProfile profile = (UserProfile) result;
                // The view's current size goes into the image URL; before layout both width and
                // height are 0.
                int w = avatarView.getWidth(), h = avatarView.getHeight();
                String url = ImageUtil.getImgURL(profile.getHeadImg(), w, h);
                // The placeholder and error drawables depend on gender: 0 uses ic_man, and any
                // other value uses default_portrait.
                if (profile.getGender() == 0) {
                    ImageLoader.with(getContext()).load(url).placeholder(R.drawable.ic_man).error(R.drawable.ic_man)
                            .into(avatarView);
                } else {
                    ImageLoader.with(getContext()).load(url).placeholder(R.drawable.default_portrait)
                            .error(R.drawable.default_portrait)
                            .into(avatarView);
                }
                gender = profile.getGender();
                // A gender other than 0 or 1 leaves the previous text in place.
                if (gender == 0) {
                    genderText.setText(R.string.boy);
                } else if (gender == 1) {
                    genderText.setText(R.string.girl);
                }
                nameText.setText(profile.getNickname());
                phoneText.setText(profile.getPhone());
            } else if (serviceName.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.UploadCustomerHeadImg.toString())) {
                // The avatar was already shown from the local file, so the upload reply only
                // broadcasts the change.
                EventBusUtils.post(new ProfileChangedEvent());
            }
        }
    }
    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.setup_icon:
                showPhotoPicker(1, 1);
                break;
            case R.id.setup_name:
                Bundle bundle = new Bundle();
                // The currently displayed nickname is sent to the editor under "nickname".
                bundle.putString("nickname", nameText.getText().toString());
                IntentUtils.startActivityForResult(activity, UserNameActivity.class, REQUEST_CODE_NAME, bundle);
                break;
            case R.id.setup_gender:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("gender", gender);
                IntentUtils.startActivityForResult(activity, GenderChooseActivity.class, REQUEST_CODE_GENDER, bundle2);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are dropped entirely, so even unknown request codes never reach super
        // in that case.
        if (resultCode != Activity.RESULT_CANCELED) {
            // 6709: cropped avatar is ready
            if (requestCode == 6709) {
                // The local cropped file is shown at once, then uploaded as an image/png part; the
                // upload's reply is handled in setResultData.
                ImageLoader.with(getContext()).load(photoFile)
                        .placeholder(R.color.place_img_color).error(R.drawable.ic_head).into(avatarView);
                TypedFile part = new TypedFile("image/png", photoFile);
                profileService.uploadCustomerHeadImg(MNJApplication.getId(), part);
                return;
            } else if (requestCode == REQUEST_CODE_GENDER) {
                if (data != null) {
                    // After the text is set locally, the profile is fetched again, and
                    // setResultData then rewrites genderText and the gender field from the server.
                    String newGender = getString(data.getIntExtra("gender", 0));
                    genderText.setText(newGender);
                    profileService.getCustomerProfile(MNJApplication.getId());
                }
                return;
            } else if (requestCode == REQUEST_CODE_NAME) {
                if (data != null) {
                    String userName = data.getStringExtra("name");
                    // The name is updated only on screen; no fetch follows.
                    nameText.setText(userName);
                }
                return;

            } else {
                // Any other request code is passed on to the base class.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }



}
