/*
 * Lets the customer pick a gender and saves the choice straight away. The current gender comes
 * from the "gender" extra when it is 0 or 1; for any other value the profile is fetched, and
 * setResultData marks the gender it holds. Gender 0 is shown on the men row and 1 on the lady row.
 * Tapping either row updates the marks, sends updateCustomerProfile with only the gender set,
 * returns the choice to the caller and closes the screen without waiting for the server.
 */
package com.dalvavio.customer.ui.mine;

import android.content.Intent;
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

import io.swagger.client.model.UserProfile;

/**
 * 性别选择界面
 */
public class GenderChooseActivity extends CustomerBaseActivity {
    /**
     * Passed to setResult as the result code; this class does not use it as a request code.
     */
    public static final int GENDER_REQUEST_CODE = 522;
    private TextView maleLabel;
    private TextView maleCheck;
    private TextView femaleLabel;
    private TextView femaleCheck;
    private RelativeLayout menLayout;
    private RelativeLayout ladyLayout;
    private ImageView menIcon;
    private ImageView ladyIcon;
    private AppointmentPresenter profileRequest;
    /**
     * Gender read from the fetched profile; only 0 and 1 change the marks.
     */
    private int gender;
    /**
     * Sent as the update body; only its gender is set before each update.
     */
    private UserProfile genderRequest;
    private UserProfile customerProfile;

    private int initialGender;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_gender_choose);
        profileRequest = new AppointmentPresenter(this);
        // A missing extra defaults to 0, so the male row is marked without any fetch.
        initialGender = getIntent().getIntExtra("gender", 0);
        genderRequest=new UserProfile();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }


    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.gender);
        maleLabel = (TextView) findViewCompat(R.id.man);
        maleCheck = (TextView) findViewCompat(R.id.man1);
        femaleLabel = (TextView) findViewCompat(R.id.nv);
        femaleCheck = (TextView) findViewCompat(R.id.nv1);
        menLayout = (RelativeLayout) findViewCompat(R.id.men);
        ladyLayout = (RelativeLayout) findViewCompat(R.id.lady);
        menIcon = (ImageView) findViewCompat(R.id.ivmen);
        ladyIcon = (ImageView) findViewCompat(R.id.ivlady);
        menLayout.setOnClickListener(this);
        ladyLayout.setOnClickListener(this);

        //加载之前先获取用户的资料
        if (initialGender == 0 || initialGender == 1) {
            if (initialGender == 0) {
                // A marked row hides its plain label and shows its check text and icon, and the
                // other row's icon is hidden.
                menIcon.setVisibility(View.VISIBLE);
                maleLabel.setVisibility(View.INVISIBLE);
                maleCheck.setVisibility(View.VISIBLE);
                ladyIcon.setVisibility(View.INVISIBLE);

            } else {
                ladyIcon.setVisibility(View.VISIBLE);
                femaleLabel.setVisibility(View.INVISIBLE);
                femaleCheck.setVisibility(View.VISIBLE);
                menIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            // Any value other than 0 or 1, such as -1, fetches the profile, and setResultData then
            // marks the matching row.
            profileRequest.getCustomerProfile(MNJApplication.getId());
        }
    }

    @Override
    public void setResultData(String title, Object object) {
        super.setResultData(title, object);
        // Posted for every result that reaches this method, whatever its title and even when the
        // object is null.
        EventBusUtils.post(new ProfileChangedEvent());

        // Only a non-null getCustomerProfile result is read; a gender other than 0 or 1 leaves all
        // marks as they are.
        if (object != null && title.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString())) {

            customerProfile = (UserProfile) object;
            gender = customerProfile.getGender();

            if (gender == 0) {
                menIcon.setVisibility(View.VISIBLE);
                maleLabel.setVisibility(View.INVISIBLE);
                maleCheck.setVisibility(View.VISIBLE);
                ladyIcon.setVisibility(View.INVISIBLE);
            } else if (gender == 1) {
                ladyIcon.setVisibility(View.VISIBLE);
                femaleLabel.setVisibility(View.INVISIBLE);
                femaleCheck.setVisibility(View.VISIBLE);
                menIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.men:
                menIcon.setVisibility(View.VISIBLE);
                maleLabel.setVisibility(View.INVISIBLE);
                maleCheck.setVisibility(View.VISIBLE);
                femaleCheck.setVisibility(View.INVISIBLE);
                femaleLabel.setVisibility(View.VISIBLE);
                ladyIcon.setVisibility(View.INVISIBLE);
                // The update is sent and the screen finishes at once. The caller gets the
                // R.string.boy resource id under "gender", not the text itself.
                genderRequest.setGender(0);
                profileRequest.updateCustomerProfile(MNJApplication.getId(), genderRequest);
                Intent intent = new Intent();
                intent.putExtra("gender",R.string.boy);
                setResult(GENDER_REQUEST_CODE, intent);
                finish();
                break;
            case R.id.lady:
                ladyIcon.setVisibility(View.VISIBLE);
                femaleLabel.setVisibility(View.INVISIBLE);
                femaleCheck.setVisibility(View.VISIBLE);
                maleCheck.setVisibility(View.INVISIBLE);
                maleLabel.setVisibility(View.VISIBLE);
                menIcon.setVisibility(View.INVISIBLE);
                // Same steps as the men case, with gender 1 and the R.string.girl resource id.
                genderRequest.setGender(1);
                profileRequest.updateCustomerProfile(MNJApplication.getId(), genderRequest);
                Intent intent1 = new Intent();
                intent1.putExtra("gender",R.string.girl);
                setResult(GENDER_REQUEST_CODE, intent1);
                finish();
                break;
        }
    }
}
