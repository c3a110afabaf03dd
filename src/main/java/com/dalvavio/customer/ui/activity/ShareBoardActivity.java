/*
 * Share panel over the current screen. It reads a JSON string from the "data" extra, parses it
 * into ShareInfo with Gson, and offers buttons for WeChat, WeChat Moments, QQ and Sina Weibo. Each
 * button first checks through UMShareAPI that the matching client is installed and shows a toast
 * if not; otherwise shareTo builds an image and a ShareAction for that platform. A touch that
 * reaches the activity itself, or the activity stopping, finishes the panel.
 */
package com.dalvavio.customer.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.JsonSyntaxException;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.swagger.client.model.ShareInfo;

public class ShareBoardActivity extends CustomerBaseActivity {

    public final static int SHARE_REQUEST_CODE = 228;

    private LinearLayout wechatLayout, friendLayout, qqLayout, weiboLayout;
    private UMShareAPI shareApi;
    /**
     * Raw JSON kept until initViews parses it, so initContent must run before initViews.
     */
    private String shareDataJson;
    /**
     * Null if the extra was missing or the JSON did not parse; shareTo then does nothing.
     */
    private ShareInfo shareData;
    private UMImage shareImage;

    @Override
    protected void initContent() {
        setContentView(R.layout.share_interface);
        try {
            shareDataJson = getIntent().getStringExtra("data");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Full width and only as tall as its content, so the panel covers only part of the screen.
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        shareApi = UMShareAPI.get(this);
    }

    @Override
    protected void initViews() {
        wechatLayout = (LinearLayout) findView(R.id.wechat_ll);
        friendLayout = (LinearLayout) findView(R.id.friend_ll);
        qqLayout = (LinearLayout) findView(R.id.qq_ll);
        weiboLayout = (LinearLayout) findView(R.id.weibo_ll);

        wechatLayout.setOnClickListener(this);
        friendLayout.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);

        try {
            // A missing extra leaves shareDataJson null, and Gson returns null for null input, so
            // shareData stays null. Malformed JSON is printed and also leaves it null.
            shareData = MNJBaseApplication.getGson().fromJson(shareDataJson, new ShareDataTypeToken(this).getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches that no child view consumed arrive here, such as taps outside the buttons;
        // the panel closes with the slide-out animation.
        finish();
        activity.overridePendingTransition(0, R.anim.push_bottom_out);
        return true;
    }

    @Override
    protected void onStop() {
        // Once the panel is no longer visible it finishes, so it does not reappear when the user
        // comes back.
        super.onStop();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wechat_ll:
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN);
                    activity.overridePendingTransition(R.anim.push_bottom_out, 0);
                } else {
                    showToast("您还没有安装微信客户端哦");
                }
                break;
            case R.id.friend_ll:
                // Moments sharing goes through the WeChat client, so the install check uses WEIXIN
                // while WEIXIN_CIRCLE is the share target.
                if (shareApi.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    shareTo(SHARE_MEDIA.WEIXIN_CIRCLE);
                    activity.overridePendingTransition(R.anim.push_bottom_out, 0);
                } else {
                    showToast("您还没有安装微信客户端哦");
                }
                break;
            case R.id.qq_ll:
                if (shareApi.isInstall(this, SHARE_MEDIA.QQ)) {
                    shareTo(SHARE_MEDIA.QQ);
                    activity.overridePendingTransition(R.anim.push_bottom_out, 0);
                } else {
                    showToast("您还没有安装QQ客户端哦");
                }
                break;
            case R.id.weibo_ll:
                if (shareApi.isInstall(this, SHARE_MEDIA.SINA)) {
                    shareTo(SHARE_MEDIA.SINA);
                    activity.overridePendingTransition(R.anim.push_bottom_out, 0);
                } else {
                    showToast("您还没有安装新浪微博客户端哦");
                }
                break;
        }
    }

    private void shareTo(SHARE_MEDIA media) {
        // Without parsed data a tap does nothing and the panel stays open.
        if (shareData == null) {
            return;
        }
        // 分享图片
        if (shareData.getImage() == null || shareData.getImage().isEmpty()) {
            // Used for a null or empty image string: the bundled logo bitmap is shared instead.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_mnj_logo);
            shareImage = new UMImage(getApplicationContext(), bitmap);
        } else {
            shareImage = new UMImage(activity, shareData.getImage());
        }

        try {

            // 如果分享到新浪，message的style是content，分享链接只需要加到content中就可以了
            if (media == SHARE_MEDIA.SINA) {
                // For Sina the link is glued onto the text with no separator (content "Hi" and url
                // U give "HiU"), and no target URL is set.
                new ShareAction(activity).setPlatform(media).withTitle(shareData.getTitle())
                        .withText(shareData.getContent() + shareData.getUrl()).withMedia(shareImage).share();
            } else {
                // Other platforms carry the link as a separate target URL next to the title and
                // text.
                new ShareAction(activity).setPlatform(media)
                        .withTargetUrl(shareData.getUrl())
                        .withTitle(shareData.getTitle())
                        .withText(shareData.getContent())
                        .withMedia(shareImage).share();
            }

        } catch (Exception e) {
            // Any failure while building or sending the share is only printed, and the panel stays
            // open.
            e.printStackTrace();
        }

    }

}
