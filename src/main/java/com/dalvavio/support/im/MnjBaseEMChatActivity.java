/*
 * Hosts the chat screen: it adds a chat fragment that receives the launch intent's extras, and on
 * every resume it checks the IM login state. It also grants camera and gallery access on behalf of
 * the fragment. Runtime permission results come back here and are routed through
 * pendingPermissionCallbacks, keyed by request code. camera and pickImage register a callback
 * under their code before asking for the permission. When that code is granted, the callback is
 * removed and run, which launches the camera through capturePhoto or opens the image picker.
 */
package com.dalvavio.support.im;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.easemob.easeui.ui.EaseBaseActivity;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.ui.ICamera;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.CameraUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.StorageUtils;

import java.io.File;
import java.util.HashMap;

public class MnjBaseEMChatActivity extends EaseBaseActivity implements ICamera {
    /**
     * Taken from the "userId" extra; onNewIntent compares against it to decide whether an incoming
     * intent belongs to this conversation.
     */
    private String userId;

    private EaseChatFragment chatFragment;
    private File photoFile;

    /**
     * Request code to the action to run once that permission is granted; an entry is removed only
     * when its code comes back granted.
     */
    private HashMap<Integer, PermissionUtils.PermissionCallback> pendingPermissionCallbacks = new HashMap<Integer, PermissionUtils.PermissionCallback>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        // Extras can be null, in which case userId stays null and the fragment receives null
        // arguments.
        Bundle args = getIntent().getExtras();
        // 从bundle获取参数
        if (args != null) {
            userId = args.getString("userId");
        }
        // 聊天fragment
        chatFragment = createChatFragment();
        // 传递参数给聊天fragment
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

    }

    /**
     * Overridable hook so a subclass can supply its own fragment type while keeping this
     * activity's hosting logic.
     */
    @NonNull
    protected MnjBaseEMChatFragment createChatFragment() {
        return new MnjBaseEMChatFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume rather than once, so a session lost while the screen was in the
        // background is still caught.
        checkUserLogin();
    }

    protected void checkUserLogin() {
        if (!ImManager.getInstance().isLoggedIn()) {
            // The login service is started before the dialog appears; confirming the dialog closes
            // the chat regardless of whether the login succeeds.
            startLoginService();
            new CustomAlertDialog(this, CustomAlertDialog.DialogStyle.CONFIRM).setContentText("当前用户信息已丢失，请重新登录").hideTitleBar().setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            }).show();
        }
    }

    private void startLoginService() {
        Intent intent = new Intent(this, ImLoginService.class);
        startService(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // 保证只有一个聊天页面
        String newUserId = intent.getStringExtra("userId");
        // Two null ids count as the same conversation. For example, if userId is "12_3" and the
        // new intent carries "15_3", this activity finishes and a fresh one is started, so only
        // one chat page stays open.
        if (userId == null ? newUserId == null : userId.equals(newUserId))
            super.onNewIntent(intent);
        else {
            finish();
            startActivity(intent);
        }

    }

    @Override
    public void onBackPressed() {
        // super is not called, so whether the screen closes is left entirely to the fragment.
        chatFragment.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is inspected. A denied request leaves its callback in the
        // map until the same code is registered again.
        if (grantResults != null && grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 权限申请成功
            PermissionUtils.PermissionCallback callback = pendingPermissionCallbacks.remove(requestCode);
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * Registering a code that is already present replaces the earlier callback.
     */
    public void registerPermissionCallback(int requestCode, PermissionUtils.PermissionCallback callback) {
        pendingPermissionCallbacks.put(requestCode, callback);
    }

    /**
     * Uses cameraFile as the photo target, or a freshly created path when it is null, and stores
     * the result in photoFile. sender chooses which component receives the camera result; any
     * failure is only printed.
     */
    public void capturePhoto(File cameraFile, Object sender) {
        try {
            new CameraUtils();
            File cachePath = StorageUtils.getDirectory(MNJBaseApplication.getInstance(), "photo");
            if (!cachePath.exists()) {
                cachePath.mkdirs();
            }
            String cameraFilePath = StorageUtils.createPhotoPath();
            if (cameraFile == null) {
                photoFile = new File(cameraFilePath);
            } else {
                photoFile = cameraFile;
            }
            // 创建拍照图片所在的目录
            photoFile.getParentFile().mkdirs();
            String canonicalPath = photoFile.getCanonicalPath();
            // A non-null sender that is neither a Fragment nor an Activity launches nothing.
            if (sender != null) {
                if (sender instanceof Fragment) {
                    CameraUtils.takePicture((Fragment) sender, canonicalPath);
                } else if (sender instanceof Activity) {
                    CameraUtils.takePicture((Activity) sender, canonicalPath);
                }
            } else {
                CameraUtils.takePicture(this, canonicalPath);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Goes straight to capturePhoto without requesting the camera permission.
     */
    protected void openCamera() {
        capturePhoto(null, null);
    }

    @Override
    public void camera(final File cameraFile, final Object sender) {

        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                capturePhoto(cameraFile, sender);
            }
        };
        // The same code, 434, is used for the map entry and for the request, so
        // onRequestPermissionsResult can find this callback.
        registerPermissionCallback(434, callback);
        PermissionUtils.requestPermission(this, Manifest.permission.CAMERA,
                434, callback);


    }

    /**
     * Used both as the permission request code and as the activity request code for the picker.
     */
    private static final int REQUEST_CODE_LOCAL = 10;

    @Override
    public void pickImage(final Object sender) {
        PermissionUtils.PermissionCallback callback = new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent;

                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                // Any sender other than a Fragment or an Activity means no picker is opened even
                // after the permission is granted.
                if (sender instanceof Fragment) {
                    ((Fragment) sender).startActivityForResult(intent, REQUEST_CODE_LOCAL);
                } else if (sender instanceof Activity) {
                    startActivityForResult(intent, REQUEST_CODE_LOCAL);
                }


            }
        };
        registerPermissionCallback(REQUEST_CODE_LOCAL, callback);

        PermissionUtils.requestPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE,
                REQUEST_CODE_LOCAL, callback);

    }

    @Override
    public String getCameraFile() {
        // Returns a new path on each call rather than the stored photoFile.
        return StorageUtils.createPhotoPath();

    }

}
