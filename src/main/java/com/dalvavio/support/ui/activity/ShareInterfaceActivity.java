/*
 * Shows a bottom panel for sharing a link to WeChat, WeChat Moments, QQ or Sina Weibo through the
 * Umeng share SDK. The share content arrives as a JSON "data" extra and is parsed into ShareInfo
 * in initView. A tap first checks that the target client is installed, then resolves a picture
 * (the app logo when none is given or loading fails) and hands a web link with that picture to
 * ShareAction. The isSharing flag links doShare with the lifecycle: leaving the app closes the
 * panel unless a share is in progress, and the SDK's activity result is forwarded back to
 * UMShareAPI.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.PermissionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.h;

import io.swagger.client.model.ShareInfo;

public class ShareInterfaceActivity extends MnjBaseActivity {
    public static final int REQUEST_CODE = 0xe4;
    private String shareDataJson;
    private ShareInfo shareData;
    private UMShareAPI shareApi;
    /**
     * Set from the "isShow" extra; controls whether the title text is visible.
     */
    private boolean showTitle;
    private boolean isShareGroup;
    /**
     * True from the moment a share starts until the next onResume, so onStop does not close the
     * panel while the share target app is in front.
     */
    private boolean isSharing;
    /**
     * Held in a field because Picasso keeps only a weak reference to a Target, and an unreferenced
     * callback could be collected before the image arrives.
     */
    private Target imageTarget;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_share_interface);

        try {
            shareDataJson = getIntent().getStringExtra("data");
            showTitle = getIntent().getBooleanExtra("isShow", false);
            isShareGroup = getIntent().getBooleanExtra("is_share_group", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width panel only as tall as
        // its content.
        getWindow().setLayout(-1, -2);
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void initView() {
        LinearLayout wechatLl = (LinearLayout) findViewCompat(R.id.wechat_ll);
        LinearLayout friendLl = (LinearLayout) findViewCompat(R.id.friend_ll);
        LinearLayout qqLl = (LinearLayout) findViewCompat(R.id.qq_ll);
        LinearLayout weiboLl = (LinearLayout) findViewCompat(R.id.weibo_ll);

        TextView tv_title = (TextView) findViewCompat(R.id.tv_title);
        if (null != tv_title) {
            if (showTitle) {
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }
            if (isShareGroup) {
                tv_title.setText("将拼团发送至:");
            }
        }

        wechatLl.setOnClickListener(this);
        friendLl.setOnClickListener(this);
        qqLl.setOnClickListener(this);
        weiboLl.setOnClickListener(this);

        try {
            // If the JSON is invalid the error is only logged and shareData stays null, which
            // makes every share button do nothing.
            shareData = MNJBaseApplication.getGson().fromJson(shareDataJson, new TypeToken<ShareInfo>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, not a child view, dismisses the panel with a
        // slide-down exit.
        finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSharing = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Going to the background for any other reason, such as the home button, closes the panel.
        if (!isSharing) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.wechat_ll) {
            if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                showLongCenterToast("您还没有安装微信客户端哦");
            } else {
                shareWithDefaultImage(SHARE_MEDIA.WEIXIN);
                activity.overridePendingTransition(R.anim.push_bottom_out, 0);
            }
        } else if (viewId == R.id.qq_ll) {
            if (!shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                showLongCenterToast("您还没有安装QQ客户端哦");
            } else {
                // The QQ share is started only once write access to external storage is granted,
                // with request code 1110.
                PermissionUtils.requestPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE", 1110, new PermissionUtils.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        shareWithDefaultImage(SHARE_MEDIA.QQ);
                        activity.overridePendingTransition(R.anim.push_bottom_out, 0);
                    }
                });
            }
        } else if (viewId == R.id.weibo_ll) {
            if (!shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                showLongCenterToast("您还没有安装新浪微博客户端哦");
            } else {
                shareWithDefaultImage(SHARE_MEDIA.SINA);
                activity.overridePendingTransition(R.anim.push_bottom_out, 0);
            }
        } else if (viewId == R.id.friend_ll) {
            // Moments is shared through the WeChat client, so the WeChat install check applies
            // here too.
            if (!shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                showLongCenterToast("您还没有安装微信客户端哦");
            } else {
                shareWithDefaultImage(SHARE_MEDIA.WEIXIN_CIRCLE);
                activity.overridePendingTransition(R.anim.push_bottom_out, 0);
            }

        }
    }

    private void shareWithDefaultImage(final SHARE_MEDIA shareMedia) {
        // Without parsed share data nothing is shared and no feedback is shown.
        if (null != shareData) {
            final String imagePath = shareData.getImage();
            if (TextUtils.isEmpty(imagePath)) {
                // The app logo is used when the share data has no image.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mnj_logo);
                UMImage umImage = new UMImage(this.getApplicationContext(), bitmap);
                doShare(shareMedia, umImage);
            } else {
                // The loaded bitmap is shared only when Picasso calls back, so the share starts
                // asynchronously.
                try {
                    ImageLoader.with(activity)
                            .load(imagePath)
                            .into(imageTarget = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    UMImage umImage = new UMImage(activity, bitmap);
                                    doShare(shareMedia, umImage);
                                }

                                // Falls back to the app logo when the image cannot be loaded
                                @Override
                                public void onBitmapFailed(Drawable errorDrawable) {
                                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mnj_logo);
                                    UMImage umImage = new UMImage(activity, bitmap);
                                    doShare(shareMedia, umImage);
                                }

                                @Override
                                public void onPrepareLoad(Drawable placeHolderDrawable) {

                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // If starting the load throws, the image path is handed to UMImage as is and
                    // the share proceeds.
                    UMImage umImage = new UMImage(activity, imagePath);
                    doShare(shareMedia, umImage);
                }
            }
        }
    }

    private void doShare(SHARE_MEDIA shareMedia, UMImage umImage) {
        // Set before ShareAction runs, so the onStop that follows when the target app opens keeps
        // the panel open.
        isSharing = true;
        h umWeb = new h(shareData.getUrl());
        umWeb.b(shareData.getTitle());
        umWeb.a(umImage);
        umWeb.a(shareData.getContent());

        // The two branches differ only in attaching the callback returned by getShareListener.
        if (getShareListener() == null) {
            new ShareAction(activity)
                    .withMedia(umWeb)
                    .setPlatform(shareMedia)
                    .share();
        } else {
            new ShareAction(activity)
                    .setCallback(getShareListener())
                    .withMedia(umWeb)
                    .setPlatform(shareMedia)
                    .share();
        }
    }

    /**
     * Returns null here, so shares run without a callback unless an overriding class supplies one.
     */
    protected UMShareListener getShareListener() {
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Umeng SDK needs this result to complete logins and shares that return through an
        // activity result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
