/*
 * Customises the stock chat fragment: each row shows the local user's avatar or the peer's avatar,
 * and a fixed service id gets a call-center icon. When no local avatar URL is supplied, the
 * profile is fetched through the customer, shopkeeper or beautician presenter. The result arrives
 * in setResultData, which redraws the list. Every outgoing message gets a "weichat" JSON
 * attribute. If the last shown message invites a rating, that attribute is a satisfaction reply;
 * otherwise it carries visitor details. Each send path records a "send_message" event before
 * delegating. Video and file picks come back through onActivityResult, and voice recording is
 * gated on the microphone permission.
 */
package com.dalvavio.support.im;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.adapter.EaseMessageAdapter;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.EaseChatMessageList;
import com.easemob.easeui.widget.chatrow.EaseChatRow;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.easemob.util.PathUtil;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.presenter.impl.CustomerPresenter;
import com.dalvavio.support.presenter.impl.ShopkeeperPresenter;
import com.dalvavio.support.ui.ApiResultListener;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.NumberUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import io.swagger.client.model.BeauticianProfile;
import io.swagger.client.model.Profile;
import io.swagger.client.model.UserProfile;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

import retrofit.OptionsResult;
import retrofit.RequestOptions;

public class MnjBaseEMChatFragment extends EaseChatFragment implements EaseChatFragment.EaseChatFragmentListener, ApiResultListener {

    /**
     * All three presenters report back to this fragment as their ApiResultListener, so their
     * responses land in setResultData.
     */
    private ShopkeeperPresenter shopkeeperApi;
    private BeauticianPresenter beauticianApi;
    private CustomerPresenter customerApi;
    /**
     * Pixel size of 50dp, used as both width and height when building avatar image URLs.
     */
    private int avatarSize;
    private String avatarUrl;
    private String otherAvatarUrl;
    // 录制视频
    private static final int REQUEST_VIDEO_ALT = 11;
    // 本地文件
    private static final int REQUEST_FILE_ALT = 12;
    // 照相
    private static final int REQUEST_CAMERA = 13;
    // 定位
    private static final int REQUEST_LOCATION_ALT = 14;


    /**
     * These values are the ones onActivityResult and onExtendMenuItemClick switch on.
     */
    private static final int REQUEST_VIDEO = 11;
    private static final int REQUEST_FILE = 12;
    private static final int REQUEST_LOCATION = 14;

    /**
     * Maps the rating digit a user sends, "1" to "5", to its label text. It is filled in
     * onActivityCreated and read by buildEnquiryMessage.
     */
    protected HashMap<String, String> satisfactionLabels = new HashMap<>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initSatisfactionLabels();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shopkeeperApi = new ShopkeeperPresenter(this);
        beauticianApi = new BeauticianPresenter(this);
        customerApi = new CustomerPresenter(this);

        // getContext is used here, so this runs only while the fragment is attached.
        avatarSize = DensityUtils.dp2px(getContext(), 50);
        // 1. 查询自己的头像
        avatarUrl = getActivity().getIntent().getStringExtra("extra_user_image");
        // The avatar source is tried in order: the intent extra, then the cached application
        // profile, then a network request.
        if (TextUtils.isEmpty(avatarUrl)) {
            UserProfile profile = MNJBaseApplication.getProfile();
            if (profile != null) {
                avatarUrl = profile.getHeadImg();
            } else {
                // The userId is read as "<id>_<role>". For example, "42_3" requests the customer
                // profile for id 42; role "1" means shopkeeper and "2" means beautician. Any other
                // role, or no underscore, sends no request and leaves the avatar empty.
                String[] split = getActivity().getIntent().getStringExtra("userId").split("_");
                if (split.length > 1) {
                    RequestOptions options = new RequestOptions();
                    options.quiet = true;
                    if ("3".equals(split[1])) {
                        customerApi.getCustomerProfile(NumberUtils.parseInt(split[0]), options);
                    } else if ("1".equals(split[1])) {
                        shopkeeperApi.getShopkeeperProfile(NumberUtils.parseInt(split[0]), options);
                    } else if ("2".equals(split[1])) {

                        beauticianApi.getBeauticianProfile(NumberUtils.parseInt(split[0]), options);
                    }
                }
            }
        }
        // 2. 查询对方的头像
        otherAvatarUrl = getActivity().getIntent().getStringExtra("extra_other_image");

    }


    /**
     * Builds {"ctrlType":"enquiry","ctrlArgs":{...}}. ctrlArgs holds inviteId 1, the message
     * sender as serviceSessionId, the sent text as summary, and its mapped label as detail. For
     * example, a reply of "2" gives summary "2" and detail "满意". Text outside "1" to "5" maps to
     * null, and org.json drops a key put with null, so detail is left out.
     */
    private JSONObject buildEnquiryMessage(EMMessage message) {
        JSONObject weichat = new JSONObject();
        JSONObject ctrlArgs = new JSONObject();
        try {
            weichat.put("ctrlType", "enquiry");
            weichat.put("ctrlArgs", ctrlArgs);
            ctrlArgs.put("inviteId", 1);
            ctrlArgs.put("serviceSessionId", message.getFrom());
            TextMessageBody body = (TextMessageBody) message.getBody();
            String label = body.getMessage();
            // hard code
            ctrlArgs.put("detail", satisfactionLabels.get(label));
            ctrlArgs.put("summary", label);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weichat;
    }

    /**
     * Builds {"visitor":{"description","trueName","phone"}}, where description is a newline,
     * "android" and the GPS city name. If there is no cached profile, the exception is swallowed
     * and only description is set.
     */
    private JSONObject buildVisitorInfo() {
        JSONObject weichatInfo = new JSONObject();
        JSONObject visitor = new JSONObject();
        String description = null;
        try {
            weichatInfo.put("visitor", visitor);
            description = "\nandroid" + MNJBaseApplication.getInstance().getGpsCityName();
            visitor.put("description", description);
            visitor.put("trueName", MNJBaseApplication.getProfile().getNickname());
            visitor.put("phone", MNJBaseApplication.getProfile().getPhone());
        } catch (Exception e) {
        }
        return weichatInfo;
    }

    @Override
    protected void setUpView() {
        // The listener is set before super.setUpView so the base setup can already call back into
        // this fragment.
        setChatFragmentListener(this);
        try {

            // With an empty chat id the activity is closed, but the method does not return, so the
            // title bar line below still runs.
            if (DateUtils.isEmpty(toChatUsername)) {
                showChatroomToast("chat_id不能为空");
                closeActivity();
            } else {
                super.setUpView();
            }

        } catch (Exception e) {
            e.printStackTrace();
            showChatroomToast("请再次登录App");
            closeActivity();
            // Returning here skips the title bar access when the base setup failed.
            return;
        }

        // 隐藏标题栏右侧布局
        ViewUtils.findView(titleBar, R.id.right_layout).setVisibility(View.INVISIBLE);


    }

    private void closeActivity() {
        // getActivity is null once the fragment is detached, so the finish is skipped then.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Routes every row's creation and binding through this fragment, so avatars and enquiry
        // text are applied on each bind.
        messageList.iBindView = new EaseChatMessageList.IBindView() {
            @Override
            public void onBindView(EaseChatRow row, EMMessage message, int position) {
                configureChatRow(row, message, position);
            }

            @Override
            public EaseChatRow createChatRow(Context context, EMMessage message, int position, EaseMessageAdapter adapter) {
                return MnjBaseEMChatFragment.this.createChatRow(context, message, position, adapter);
            }
        };


    }

    /**
     * Sets the row's avatar and, for rating invitations, its text. It runs on every bind, so
     * avatarUrl changes appear after the adapter is notified.
     */
    public void configureChatRow(EaseChatRow row, EMMessage message, int position) {
        ImageView imageView = ViewUtils.findView(row, R.id.iv_userhead);
        if ("CS0001".equals(message.getFrom())) {
            ImageLoader.with(getContext())
                    .load(R.drawable.ic_call_center)
                    .centerCrop()
                    .dontAnimate()
                    .placeholder(R.drawable.icon_default_picture)
                    .error(R.drawable.icon_default_picture)
                    .centerCrop()
                    .circleCrop(getContext())
                    .into(imageView);
        } else {
            String imageUrl = null;
            // Sent messages show the local avatar and received ones the peer's; any other
            // direction leaves imageUrl null and the placeholder shows.
            if (message.direct.toString().equals(EMMessage.Direct.SEND.toString())) {
                imageUrl = ImageUtil.getImgURL(avatarUrl, avatarSize, avatarSize);
            } else if (message.direct.toString().equals(EMMessage.Direct.RECEIVE.toString())) {
                imageUrl = ImageUtil.getImgURL(otherAvatarUrl, avatarSize, avatarSize);
            }
            ImageLoader.with(getContext())
                    .load(imageUrl)
                    .placeholder(R.drawable.icon_default_picture)
                    .error(R.drawable.icon_default_picture)
                    .centerCrop()
                    .circleCrop(getContext())
                    .into(imageView);
        }

        try {
            // A text message whose "weichat" attribute has ctrlType "inviteEnquiry" shows the
            // rating prompt instead of its body. A missing attribute or invalid JSON throws, and
            // the row keeps its content.
            if (EMMessage.Type.TXT == message.getType() && "inviteEnquiry".equals(new JSONObject(message.getStringAttribute("weichat")).getString("ctrlType"))) {
                TextView textView = ViewUtils.findView(row, R.id.tv_chatcontent);
                textView.setText(R.string.call_center_rate);
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VIDEO:
                    if (data != null) {
                        int duration = data.getIntExtra("dur", 0);
                        String videoPath = data.getStringExtra("path");
                        // The thumbnail is written as a JPEG named "thvideo" plus the current
                        // milliseconds in the SDK image directory, and its path is sent with the
                        // video.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(file);
                            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            // fos is nulled after a successful close, so the catch deletes the
                            // file only when writing failed with the stream still open. A failure
                            // inside sendVideoMessage keeps the thumbnail.
                            fos = null;
                            sendVideoMessage(videoPath, file.getAbsolutePath(), duration);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Exception ignored) {
                                }
                                file.delete();
                            }
                        }

                    }
                    break;

                case REQUEST_FILE:
                    if (data != null) {
                        Uri uri = data.getData();
                        if (uri != null) {
                            // Goes through the overridden sendFileByUri, so the send event is
                            // recorded.
                            sendFileByUri(uri);
                        }
                    }
                    break;

                default:
                    break;

            }
        }
    }

    protected void initSatisfactionLabels() {

        satisfactionLabels.put("1", "非常满意");
        satisfactionLabels.put("2", "满意");
        satisfactionLabels.put("3", "一般");
        satisfactionLabels.put("4", "差");
        satisfactionLabels.put("5", "很差");
    }

    @Override
    public void onSetMessageAttributes(EMMessage message) {
        // Uses the last message in the list. If it is a rating invitation, the outgoing text is
        // treated as the user's rating reply; otherwise visitor details are attached.
        if (isLastMessageEnquiry()) {
            message.setAttribute("weichat", buildEnquiryMessage(message));
        } else {
            message.setAttribute("weichat", buildVisitorInfo());
        }

    }

    @Override
    public void onEnterToChatDetails() {

    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
        return new CustomChatRowProvider();
    }

    @Override
    public boolean onMessageBubbleClick(EMMessage message) {
        return false;
    }

    @Override
    public void onMessageBubbleLongClick(EMMessage message) {

    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Only the item with id REQUEST_FILE (12) does anything. false is returned in every case,
        // including that one.
        switch (itemId) {
            case REQUEST_FILE:
                openFileChooser();
                break;

            default:
                break;

        }
        return false;
    }

    protected void openFileChooser() {
        Intent intent;

        // Below KitKat any openable file type can be chosen; from KitKat on, only images from
        // external media are offered.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_FILE);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String errorMessage) {

    }

    @Override
    public void setResultData(String id, Object data) {

        // Each of the three profile responses replaces the local avatar URL and notifies the
        // adapter, so every visible row rebinds with the new image.
        if (Constants.DATASET_TYPE.SHOPKEEPER_API.GetShopkeeperProfile.toString().equals(id)) {
            avatarUrl = extractProfile((OptionsResult) data).getHead();
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        } else if (Constants.DATASET_TYPE.BEAUTICIAN_API.getBeauticianProfile.toString().equals(id)) {
            avatarUrl = extractProfile((OptionsResult) data).getHead();
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        } else if (Constants.DATASET_TYPE.CUSTOMER_API.getCustomerProfile.toString().equals(id)) {
            avatarUrl = extractProfile((OptionsResult) data).getHead();
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();

        }
    }

    /**
     * A beautician response wraps its Profile, while the other responses are treated as a Profile
     * directly.
     */
    private Profile extractProfile(OptionsResult response) {
        Object data = response.data;
        return data instanceof BeauticianProfile ? ((BeauticianProfile) data).getProfile() : (Profile) data;
    }

    // 最近消息是否为评分
    private boolean isLastMessageEnquiry() {
        // An empty or missing adapter means there is no pending rating invitation.
        if (messageAdapter != null && messageAdapter.getCount() != 0) {

            EMMessage emMessage = messageAdapter.getItem(messageAdapter.getCount() - 1);
            try {
                if ("inviteEnquiry".equals(new JSONObject(emMessage.getStringAttribute("weichat")).getString("ctrlType"))) {
                    return true;
                }
            } catch (Exception e) {

            }
        }
        return false;
    }

    @Override
    protected void sendFileByUri(Uri uri) {
        // 统计发送消息事件
        recordSendEvent();
        super.sendFileByUri(uri);
    }

    /**
     * Called by each send override before it delegates, so each send through these paths records
     * one event.
     */
    private void recordSendEvent() {
        // 统计发送消息事件
        MobclickAgent.c(getActivity(), "send_message");
    }

    @Override
    protected void sendFileMessage(String filePath) {
        recordSendEvent();
        super.sendFileMessage(filePath);
    }

    @Override
    protected void sendImageMessage(String imagePath) {
        recordSendEvent();
        super.sendImageMessage(imagePath);
    }

    @Override
    protected void sendLocationMessage(double latitude, double longitude, String locationAddress) {
        recordSendEvent();
        super.sendLocationMessage(latitude, longitude, locationAddress);
    }

    @Override
    protected void sendMessage(EMMessage message) {
        recordSendEvent();
        super.sendMessage(message);
    }

    @Override
    protected void sendPicByUri(Uri selectedImage) {
        recordSendEvent();
        super.sendPicByUri(selectedImage);
    }

    @Override
    protected void sendTextMessage(String content) {
        recordSendEvent();
        super.sendTextMessage(content);
    }

    @Override
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength) {
        recordSendEvent();
        super.sendVideoMessage(videoPath, thumbPath, videoLength);
    }

    @Override
    protected void sendVoiceMessage(String filePath, int length) {
        recordSendEvent();
        super.sendVoiceMessage(filePath, length);
    }

    @Override
    protected boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
        boolean onPressToSpeakBtnTouch = false;

        // Button pressed, start recording voice message
        if (!PermissionUtils.hasPermissions(getActivity(), new String[]{Manifest.permission.RECORD_AUDIO})) {
            PermissionUtils.requestPermission(getActivity(), Manifest.permission.RECORD_AUDIO,
                    0, null);
        } else {
            onPressToSpeakBtnTouch = super.onPressToSpeakBtnTouch(v, event);
        }

        return onPressToSpeakBtnTouch;
    }

    /**
     * Reports four custom row types, assigns every message type 0, and supplies no row of its own,
     * returning null.
     */
    private static final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        @Override
        public int getCustomChatRowTypeCount() {
            return 4;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            return 0;
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            return null;
        }
    }
}
