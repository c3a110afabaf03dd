/*
 * Runs the settings screen: it shows the user's phone number and app version, keeps the custom
 * button switch in shared preferences and broadcasts its state, and routes taps to phone binding,
 * password change, about, version check, a support call and logout. The customer profile is
 * requested from initViews and again on every loadFirstPage. That reply and the version-check
 * reply both arrive in setResultData, which dispatches on the request type string. The phone
 * number saved from the profile is later passed to the bind-phone and change-password pages. A
 * newer version leads to a dialog whose update button asks for storage permission and then queues
 * the download URL with the system DownloadManager.
 */
package com.dalvavio.customer.ui.mine;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.CustomButtonSwitchEvent;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.event.LogoutEvent;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.ReleasePresenter;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.ui.activity.AboutMnjActivity;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.ui.widget.SwitchView;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.UserProfile;
import io.swagger.client.model.VersionInfo;

import java.io.File;

/**
 * 设置页面的Activity
 */

public class SettingActivity extends CustomerBaseActivity {

    private AppointmentPresenter userPresenter;
    private ReleasePresenter versionPresenter;
    private TextView phoneNumView;
    private TextView mnjPhoneNumView;
    /**
     * Filled from the profile reply; it stays null until then, and a tap on bind phone or modify
     * password before that passes null.
     */
    private String phone;
    /**
     * Kept as a field because the switch listener's callbacks refer back to it.
     */
    private SwitchView switchView;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_my_setup);
        // Replies to both presenters' requests are handled in setResultData by request type.
        userPresenter = new AppointmentPresenter(this);
        versionPresenter = new ReleasePresenter(this);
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
        // Each refresh fetches the profile again after the base first-page work.
        super.loadFirstPage();
        userPresenter.getCustomerProfile(MNJApplication.getId());
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.setup);
        findViewById(R.id.mnj_phone).setOnClickListener(this);
        View versionView = findViewCompat(R.id.version_check);
        TextView versionNumView = findViewCompat(R.id.version_num);
        // The key defaults to true, so the switch starts on when nothing has been stored yet.
        final boolean switchOn = SharedPreferenceUtil.getPrefBoolean("custom_button_switch", true);
         switchView = findViewCompat(R.id.sv_switch);
            if(switchOn){
                switchView.setState(true);
            }else{
                switchView.setState(false);
            }
            switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                @Override
                public void toggleToOn() {
                    // Each toggle does three things in order: it moves the view, stores the new
                    // state under the same key read above, and posts a CustomButtonSwitchEvent
                    // carrying that state.
                    switchView.toggleSwitch(true);
                    SharedPreferenceUtil.setPrefBoolean("custom_button_switch", true);
                    CustomButtonSwitchEvent customButtonSwitchEvent =  new CustomButtonSwitchEvent();
                    customButtonSwitchEvent.enabled = true;
                    EventBusUtils.post(customButtonSwitchEvent);
                }

                @Override
                public void toggleToOff() {
                    switchView.toggleSwitch(false);
                    SharedPreferenceUtil.setPrefBoolean("custom_button_switch", false);
                    CustomButtonSwitchEvent customButtonSwitchEvent =  new CustomButtonSwitchEvent();
                    customButtonSwitchEvent.enabled = false;
                    EventBusUtils.post(customButtonSwitchEvent);
                }
            });
        View aboutView = findViewCompat(R.id.about_mnj);
        View loginOutView = findViewCompat(R.id.login_out);
        View bindPhoneView = findViewCompat(R.id.bind_phone);
        View modifyPassView = findViewCompat(R.id.modify_pass);
        phoneNumView = findViewCompat(R.id.phoneNum);
        mnjPhoneNumView = findViewCompat(R.id.mnj_phone_num);

        versionView.setOnClickListener(this);
        bindPhoneView.setOnClickListener(this);
        modifyPassView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        loginOutView.setOnClickListener(this);
        versionNumView.setText(MNJApplication.getVersionName());
        // This is the second place, beside loadFirstPage, that asks for the profile; both replies
        // land in the same branch of setResultData.
        userPresenter.getCustomerProfile(MNJApplication.getId());
    }

    @Override
    public void setResultData(String requestType, Object data) {
        super.setResultData(requestType, data);
        // Matched case-insensitively against the profile request name, and data is cast to
        // UserProfile.
        if (requestType.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString())) {
            UserProfile userProfile = (UserProfile) data;
            phone = userProfile.getPhone();
            phoneNumView.setText(userProfile.getPhone());

        } else if (Constants.REQUEST_TYPE.checkRelease.toString().equals(requestType)) {  //获取版本号
            final VersionInfo versionInfo = (VersionInfo) data;
            final String downloadUrl = versionInfo.getDownloadUrl();
            // A version code of -1 shows only the current_is_new_version notice with a single
            // button that dismisses it.
            if (versionInfo.getVersionCode() == -1) {
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM)
                        .setContentRes(R.string.current_is_new_version)
                        .hideTitleBar().setYesButtonRes(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else if (NumberUtils.toIntOrDefault(versionInfo.getVersionCode(), -1) > -1) {
                String force = versionInfo.getForceUpdate();
                String content = getStringFormat(R.string.new_version_info, versionInfo.getVersion(), versionInfo.getSize(), versionInfo.getContent());
                CustomAlertDialog.DialogStyle dialogStyle = CustomAlertDialog.DialogStyle.YES_NO;
                // A forceUpdate of "1" picks the CONFIRM style instead of YES_NO. The confirm and
                // yes buttons are given the same download action, so the update path is the same
                // in either style.
                if ("1".equals(force)) {
                    dialogStyle = CustomAlertDialog.DialogStyle.CONFIRM;
                }
                new CustomAlertDialog(activity, dialogStyle) {

                    @Override
                    public void dismiss() {
                        super.dismiss();
                    }
                }.setContentTextAligned(content, Gravity.LEFT)
                        .setTitleRes(R.string.found_new_version)
                        .setConfirmButtonRes(R.string.now_update, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Storage write permission is requested with code 1110; only
                                // onGranted is handled, and the download starts from there.
                                PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1110, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        startDownload(downloadUrl);
                                    }
                                });
                            }
                        }).setYesButtonRes(R.string.now_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1110, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                startDownload(downloadUrl);
                            }
                        });

                    }
                }).setNoButtonRes(R.string.later_update, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            }


        }
    }

    private void startDownload(String url) {
        DownloadManager download = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request reque = new DownloadManager.Request(Uri.parse(url));
        // The greedy pattern strips everything up to the last slash, so a URL ending in
        // "files/app-2.apk" saves as "app-2.apk" in the public Downloads folder.
        String name = url.replaceAll(".*/", "");
        reque.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        reque.setTitle(getStringRes(R.string.new_version));
        reque.setDescription(getStringRes(R.string.downloading));
        // The download id from enqueue is kept in the application's enqueue field, and each later
        // download overwrites it.
        MNJBaseApplication.getInstance().enqueue = download.enqueue(reque);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mnj_phone:
                // The number offered and dialed is whatever text the mnj_phone_num view shows at
                // tap time.
                final String phoneNum = mnjPhoneNumView.getText().toString();
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                        .setContentText(phoneNum)
                        .hideTitleBar().setYesButtonRes(R.string.call, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // CALL_PHONE is requested with code 12, and callPhone runs only once it is
                        // granted.
                        PermissionUtils.requestPermission(activity, "android.permission.CALL_PHONE", 12, new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted() {
                                activity.callPhone(phoneNum);
                            }
                        });
                    }
                }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.version_check:
                // The app_type string resource is the argument of the release check, whose reply
                // comes back as checkRelease in setResultData.
                versionPresenter.checkRelease(getStringRes(R.string.app_type));
                break;

            case R.id.bind_phone:
                Bundle b = new Bundle();
                // Passes phone as loaded from the profile, which may still be null.
                b.putString("phone", phone);
                IntentUtils.startActivity(activity, ChangeBindPhoneActivity.class, b);
                break;

            case R.id.modify_pass:
                Bundle bm = new Bundle();
                bm.putString("phone", phone);
                IntentUtils.startActivity(activity, ModifyPassWordActivity.class, bm);
                break;
            case R.id.about_mnj:
                IntentUtils.startActivity(activity,  AboutMnjActivity.class);
                break;
            case R.id.login_out:
                new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO).setContentRes(R.string.log_off).hideTitleBar().setYesButtonRes(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // finish only schedules the close, so the logout steps below still run in
                        // this callback.
                        finish();
                        MNJApplication.getInstance().logOut();
                        EventBusUtils.post(new LogoutEvent());
                        // The saved password is removed, and the cached avatar under external
                        // storage is deleted only when it exists and is not a directory.
                        SharedPreferenceUtil.removePref("password");
                        File file = new File(Environment.getExternalStorageDirectory() + "/Meiningjia/userIcon.png");
                        if (file.exists() && !file.isDirectory()) {
                            file.delete();
                        }

                    }
                }).setNoButtonRes(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
        }
    }
}
