/*
 * Shows an update prompt built from a VersionInfo JSON passed in the "update_info" extra, then
 * downloads the new package with the system DownloadManager. The steps run in order: initLayout
 * reads the app type and inflates the layout, initViews finds the views and copies the version
 * fields, and initData fills the texts and wires clicks. initData therefore depends on the fields
 * that initViews sets. The update button asks for storage write permission first and starts the
 * download only after it is granted.
 */
package com.dalvavio.support.ui.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.JsonUtil;

import io.swagger.client.model.VersionInfo;

public class NewVersionDialogActivity extends MnjBaseActivity {

    private TextView versionText;
    private TextView sizeText;
    private TextView contentText;
    private Button updateButton;
    private ImageView closeButton;
    private String version;
    private String size;
    private String content;
    private String forceUpdate;
    private String downloadUrl;
    private String appType;

    @Override
    protected void initLayout() {
        appType = getStringRes(R.string.app_type);
        setContentView(R.layout.activity_new_version);
    }

    @Override
    protected void initViews() {
        closeButton = (ImageView) findViewCompat(R.id.pop_close);
        versionText = (TextView) findViewCompat(R.id.update_version);
        sizeText = (TextView) findViewCompat(R.id.update_size);
        contentText = (TextView) findViewCompat(R.id.update_content);
        updateButton = (Button) findViewCompat(R.id.update_new_version);

        String updateData = getIntent().getStringExtra("update_info");
        // These fields are read later by initData and onClick.
        VersionInfo versionInfo = JsonUtil.fromJson(updateData, VersionInfo.class);

        version = versionInfo.getVersion();
        size = versionInfo.getSize();
        content = versionInfo.getContent();
        forceUpdate = versionInfo.getForceUpdate();
        downloadUrl = versionInfo.getDownloadUrl();
    }

    @Override
    protected void initData() {

        // For the "CUSTOMER" app type the version is shown as is; any other type prefixes it with
        // a label and "V".
        if (appType.equals("CUSTOMER")) {
            versionText.setText(version);
        } else {
            versionText.setText("最新版本：V" + version);
        }
        // A forceUpdate of "1" hides the close button, so the dialog offers no close action.
        if (forceUpdate.equals("1")) {
            closeButton.setVisibility(View.GONE);
        }
        sizeText.setText("新版本大小：" + size);
        contentText.setText(content);

        closeButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        final int id = v.getId();
        if (id == R.id.pop_close) {
            finish();
        } else if (id == R.id.update_new_version) {
            if (TextUtils.isEmpty(downloadUrl)) {
                showToast("新版本app下载路径为空");
            } else {
                //检测是否有写权限
                PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1110, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        startDownload(downloadUrl);
                        finish();
                    }
                });

            }
        }
    }

    private void startDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            showLongCenterToast("新版本APP下载路径为空");
        } else {
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            //自定义路径
            String fileName = url.replaceAll(".*/", "");
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            //在通知栏中显示
            request.setTitle("新版本");
            request.setDescription("下载中，请稍等...");

            final MNJBaseApplication mnjBaseApplication = MNJBaseApplication.getInstance();
            // The download id is kept on the application object, which outlives this activity,
            // since the activity finishes right after.
            mnjBaseApplication.enqueue = downloadManager.enqueue(request);
        }

    }
}
