/*
 * Lets a logged-in user share an invitation link to several share platforms over a background
 * image with a soft shadow. initViews loads the background from a cached URL or a bundled
 * drawable. For a nonzero user id it also requests the profile and the "invite-image" setting.
 * setResultData stores the invite code and nickname, and it caches any new image URL and reloads
 * the background. Click handlers check that the platform app is installed, show a loading dialog
 * and call shareToPlatform, which needs the invite code from the profile result; onResume sends a
 * user with id 0 to the login screen.
 */
package com.dalvavio.customer.ui.mine;

import android.Manifest;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.login.LoginActivity;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.AppointmentPresenter;
import com.dalvavio.support.presenter.impl.AppointPresenter;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.squareup.picasso.Callback;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.h;

import io.swagger.client.model.UserProfile;
import io.swagger.client.model.SettingEntry;

import retrofit.RequestOptions;

public class InviteFriendsActivity extends CustomerBaseActivity {
    /**
     * Target of refreshInviteImage; once loading succeeds, the loaded picture is replaced by the
     * result of blurBitmap.
     */
    private ImageView shadowImage;
    private UMShareAPI shareApi;
    /**
     * Both stay null until the profile result arrives; while inviteCode is null, shareToPlatform
     * only closes the loading dialog.
     */
    private String inviteCode;
    private String inviterName;
    private AppointmentPresenter profileRequester;
    private AppointPresenter settingsRequester;
    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_invite_friends);
        shareApi = UMShareAPI.get(this);
        profileRequester = new AppointmentPresenter(this);
        settingsRequester = new AppointPresenter(this);
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initViews() {
        setTopBarCenterTextRes(R.string.invitationfriend);//设置中间标题
            shadowImage = (ImageView) findViewCompat(R.id.shadow);
        refreshInviteImage();
        LinearLayout wechat = (LinearLayout) findViewCompat(R.id.wechat_ll);
        LinearLayout friend = (LinearLayout) findViewCompat(R.id.friend_ll);
        LinearLayout qq = (LinearLayout) findViewCompat(R.id.qq_ll);
        LinearLayout weibo = (LinearLayout) findViewCompat(R.id.weibo_ll);
        wechat.setOnClickListener(this);
        friend.setOnClickListener(this);
        qq.setOnClickListener(this);
        weibo.setOnClickListener(this);
        // Id 0 means no logged-in user; onResume handles that case, so no requests are sent here.
        Integer id=MNJApplication.getId();
        if(id!=0){
            profileRequester.getCustomerProfile(id);
            // Only the settings request sets quiet and hideError; the profile request uses the
            // default options.
            RequestOptions options=new RequestOptions();
            options.quiet=true;
            options.hideError=true;
            settingsRequester.getSettings("invite-image",MNJApplication.getSelectCityCode(),id,options);
        }
    }

    private void refreshInviteImage(){
        // setResultData writes the "invite-image" key, so a URL fetched on an earlier visit shows
        // at once, before this visit's settings request returns.
        String stringNoCache= SharedPreferenceUtil.getPrefString("invite-image", null);
        if(TextUtils.isEmpty(stringNoCache)){
            // With no cached URL the bundled drawable is loaded, and it also serves as the
            // placeholder and error image.
            ImageLoader.with(getContext()).load(R.drawable.invation_bg).placeholder(R.drawable.invation_bg).error(R.drawable.invation_bg).transform(getContext()).into(shadowImage, new Callback() {
                @Override
                public void onSuccess() {

                    // The cast assumes the loader put a BitmapDrawable into the view; the view's
                    // picture is then replaced by the shadowed copy, while onError leaves the
                    // placeholder or error drawable in place.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) shadowImage.getDrawable();
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    shadowImage.setImageBitmap(blurBitmap(bitmap));

                }

                @Override
                public void onError() {

                }
            });
        }else{
            // With a cached URL the original-size image is fetched, and the bundled drawable shows
            // while loading and if the load fails.
            ImageLoader.with(getContext()).load(ImageUrlUtils.getOriginalUrl(stringNoCache)).placeholder(R.drawable.invation_bg).error(R.drawable.invation_bg).transform(getContext()).into(shadowImage, new Callback() {
                @Override
                public void onSuccess() {

                    BitmapDrawable bitmapDrawable = (BitmapDrawable) shadowImage.getDrawable();
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    shadowImage.setImageBitmap(blurBitmap(bitmap));

                }

                @Override
                public void onError() {

                }
            });
        }
    }
    /**
     * Returns a new ARGB_8888 bitmap with a blurred silhouette of the input's alpha and the
     * original drawn over it, so the picture gets a soft shadow around its opaque shape; the input
     * bitmap is only read.
     */
    private Bitmap blurBitmap(Bitmap bitmap){

        Paint paint=new Paint();
        //6是模糊半径
        paint.setMaskFilter (new BlurMaskFilter(6, BlurMaskFilter.Blur.NORMAL));
        int [] otherOut=new int[2];
        // extractAlpha applies the paint's mask filter, so the returned bitmap can be larger than
        // the input, and otherOut receives the offset that lines it up with the original.
        Bitmap fastBlurBitmap=bitmap.extractAlpha(paint,otherOut);
        Bitmap doubleBitmap = Bitmap.createBitmap(fastBlurBitmap.getWidth(), fastBlurBitmap.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas=new Canvas();
        canvas.setBitmap(doubleBitmap);;
        canvas.drawBitmap(fastBlurBitmap, 0, 0, paint);
        // Drawing the original at the negated offset places it over its own shadow; for example,
        // offsets of (-6, -6) put the original at (6, 6) inside the larger canvas. The first draw
        // uses the paint, so the alpha-only bitmap is drawn in the paint's color.
        canvas.drawBitmap(bitmap, -otherOut[0], -otherOut[1], null);
        //释放提取出的alpha位图
        fastBlurBitmap.recycle();
        // The alpha bitmap is recycled only after both draws have read it.
        return doubleBitmap;
    }
    @Override
    public void setResultData(String apiName, Object model) {
        super.setResultData(apiName, model);
        // The profile result supplies the invite code and nickname that shareToPlatform uses.
        if (apiName.equalsIgnoreCase(Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString())) {
            UserProfile profile=(UserProfile)model;
            inviteCode = profile.getInvitationCode();
            inviterName = profile.getNickname();
        } else if ("getSettings".equals(apiName)) {
            SettingEntry entry=(SettingEntry)model;
            String inviteImageUrl=entry.getValue();
            // An empty setting only clears the cached URL, and the background already shown stays
            // until the next visit; a non-empty one is cached and reloaded straight away.
            if (TextUtils.isEmpty(inviteImageUrl)) {
                SharedPreferenceUtil.removePref("invite-image");
            }else{
                SharedPreferenceUtil.setPrefString("invite-image",inviteImageUrl);
                refreshInviteImage();


            }

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Apart from this, the loading dialog shown before sharing closes only when there is no
        // invite code, so it is cleared here when the share target puts this activity in the
        // background.
        dismissLoadingDialog();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.wechat_ll:
                // If the app is missing, a toast is shown and nothing is shared.
                if (!shareApi.isInstall(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showLongCenterToastRes(R.string.uninstall_wechat);
                } else {
                    showDefaultLoading();
                    shareToPlatform(SHARE_MEDIA.WEIXIN);
                }
                break;
            case R.id.friend_ll:
                // The WEIXIN_CIRCLE share is gated on the same WEIXIN install check as the case
                // above.
                if (!shareApi.isInstall(InviteFriendsActivity.this, SHARE_MEDIA.WEIXIN)) {
                    showLongCenterToastRes(R.string.uninstall_wechat);
                } else {
                    showDefaultLoading();
                    shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                }
                break;
            case R.id.qq_ll:
                if(shareApi.isInstall(InviteFriendsActivity.this,SHARE_MEDIA.QQ)){
                    // Storage write permission (request code 1110) must be granted before the QQ
                    // share starts; only the granted callback is handled, so a denial shares
                    // nothing and shows no loading dialog.
                    PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1110, new PermissionUtils.PermissionCallback() {
                        @Override
                        public void onGranted() {
                            showDefaultLoading();
                            shareToPlatform(SHARE_MEDIA.QQ);
                        }
                    });
                }else{
                    showLongCenterToastRes(R.string.uninstall_qq);
                }

                break;
            case R.id.weibo_ll:
                if (!shareApi.isInstall(InviteFriendsActivity.this, SHARE_MEDIA.SINA)) {
                    showLongCenterToastRes(R.string.uninstall_sina);
                } else {
                    showDefaultLoading();
                    shareToPlatform(SHARE_MEDIA.SINA);
                }
                break;
        }

    }

    private void shareToPlatform(SHARE_MEDIA media) {
        // The logo thumbnail is decoded from resources on every share.
        UMImage thumb = new UMImage(getApplicationContext(),
                BitmapFactory.decodeResource(getResources(), R.drawable.ic_mnj_logo));
        // The link carries the invite code as its query value. The nickname joined with the
        // invation_join_mnj string, the thumbnail and the invation_desc string go into the share
        // object before ShareAction sends it to the chosen platform.
        if (inviteCode != null) {
            h web = new h("http://social.meiningjia.com/register/index.html?code=" + inviteCode);
            web.b(inviterName + getStringRes(R.string.invation_join_mnj));
            web.a(thumb);
            web.a(getStringRes(R.string.invation_desc));
            new ShareAction(activity)
                    .withMedia(web)
                    .setPlatform(media).share();
        } else {
            dismissLoadingDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first.
        if(MNJApplication.getId()==0){
            CustomAlertDialog customAlertDialog = new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.CONFIRM) {
                @Override
                public void dismiss() {
                    super.dismiss();
                    IntentUtils.startActivity(activity, LoginActivity.class);
                    finish();
                }
            };
            customAlertDialog.setContentText("请先登录").hideTitleBar()
                    .setConfirmButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(DialogInterface dialog, int which) {
                            VdsAgent.onClick(this, dialog, which);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }
}
