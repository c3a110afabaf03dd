/*
 * Lets the user rate an order with a star score, text of up to 500 characters, up to 9 photos and
 * an anonymous flag, then submits it. Photos from the camera or album start uploading in the
 * background at once. Each photo is tracked in uploadItems by its "file:" path with status 0
 * pending, 1 failed or 2 done, and server URLs land in uploadedUrls. On submit, the comment is
 * sent straight away when every shown photo has a URL; otherwise submitting is set, failed uploads
 * are retried and setResultData sends the comment once the last URL arrives. The star score lives
 * only in the hint text and is read back through getRatingLevel.
 */
package com.dalvavio.customer.order.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.appointment.OrderDetailActivity;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.customer.ui.widget.order.ProperRatingBar;
import com.dalvavio.customer.ui.widget.order.RatingListener;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.presenter.impl.CustomerPayHelper;
import com.dalvavio.support.presenter.upload.PhotoUploadPresenter;
import com.dalvavio.support.ui.activity.PhotoAlbumActivity;
import com.dalvavio.support.ui.activity.ViewImagesActivity;
import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.PhotoFileUtils;
import com.dalvavio.support.utils.ViewUtils;

import io.swagger.client.model.OrderRate;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.RequestOptions;

public class OrderCommentsActivity extends CustomerBaseActivity {
    private TextView serviceNameView;
    private TextView shopNameView;
    private TextView beauticianNameView;
    private TextView hintView;
    private TextView textNumView;

    private EditText contentEdit;
    private GridView imageGrid;
    private ImageGridAdapter imageAdapter;
    private ImageView avatarView;
    private ProperRatingBar ratingBar;
    private CheckBox anonymousCheck;

    private CustomerPayHelper commentPresenter;
    PhotoUploadPresenter uploader;

    /**
     * Photo URIs in grid order. They are also the keys into uploadedUrls and uploadItems, so they
     * must have the same "file:" form as UploadItem.path.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Maps a photo's original "file:" path to its server URL; an entry means that photo needs no
     * further upload.
     */
    private HashMap<String, String> uploadedUrls = new HashMap<>();
    private String orderId, shopName, serviceName, beauticianName, url;
    private boolean anonymous;
    private int maxImages = 9;

    /**
     * Read and written both from background upload work and from the UI thread, so most accesses
     * lock on this map.
     */
    final HashMap<String, UploadItem> uploadItems = new HashMap<>();
    /**
     * True only after a submit press that found photos without URLs; any change to the photo set
     * clears it, so a late upload result then does not submit.
     */
    boolean submitting;

    private RatingListener ratingListener = new RatingListener() {


        @Override
        public void onRatingChanged(ProperRatingBar ratingBar) {
            OrderCommentsActivity.this.onRatingChanged(ratingBar.getRating());
        }
    };

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_order_evaluate);
        commentPresenter = new CustomerPayHelper(this);
        uploader = new PhotoUploadPresenter(this);
        orderId = getIntent().getStringExtra("id");
        beauticianName = getIntent().getStringExtra("beautician_name");
        serviceName = getIntent().getStringExtra("name");
        shopName = getIntent().getStringExtra("shop_name");
        url = getIntent().getStringExtra("url");
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initViews() {
        super.initViews();

        setTopBarCenterText("发表评价");
        imageGrid = (GridView) findViewCompat(R.id.rate_grid_view);
        serviceNameView = (TextView) findViewCompat(R.id.tv_service_name);
        shopNameView = (TextView) findViewCompat(R.id.tv_shop_name);
        beauticianNameView = (TextView) findViewCompat(R.id.tv_beautician_name);
        hintView = (TextView) findViewCompat(R.id.tv_hint);
        textNumView = (TextView) findViewCompat(R.id.tv_rate_beautician_text_num);
        contentEdit = (EditText) findViewCompat(R.id.et_rate_content);
        ((Button) findViewCompat(R.id.btn_push_rate)).setOnClickListener(this);
        avatarView = (ImageView) findViewCompat(R.id.rate_beautician_avatar);
        ratingBar = (ProperRatingBar) findViewCompat(R.id.order_rate_ratingbar);
        ratingBar.setListener(ratingListener);
        anonymousCheck = (CheckBox) findViewCompat(R.id.cb_is_anonymous);
        setupListeners();
    }

    private void setupListeners() {
        imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        imageGrid.setAdapter(imageAdapter = new ImageGridAdapter());
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The adapter always has one extra cell at the end, the add button; with 3 photos
                // n is 4 and position 3 opens the add dialog.
                int n = imageAdapter.getCount();
                // 最后一个位置
                if (position == n - 1) {
                    // n > maxImages means imagePaths already holds 9 or more; with 9 photos n is
                    // 10 and the toast shows.
                    if (n > maxImages) {
                        showLongCenterToast("最多只能添加" + maxImages + "张图哦");
                    } else {
                        new BottomDialog(activity)
                                .setTopButton(activity.getString(R.string.caputre),
                                        new BottomDialog.OnBtnClickListener() {
                                            @Override
                                            public void onClick(BottomDialog dialog) {
                                                // openCamera runs only from the granted callback, so
                                                // a denied CAMERA permission leaves the dialog
                                                // closed with no capture.
                                                PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, 434, new PermissionUtils.PermissionCallback() {
                                                    @Override
                                                    public void onGranted() {
                                                        openCamera();
                                                    }
                                                });
                                                dialog.dismiss();
                                            }
                                        })
                                .setBottomButton(activity.getString(R.string.album),
                                        new BottomDialog.OnBtnClickListener() {
                                            @Override
                                            public void onClick(BottomDialog dialog) {
                                                Bundle data = new Bundle();
                                                // The album picker is told how many slots remain;
                                                // with 3 photos it receives 6.
                                                data.putInt("size", maxImages - imagePaths.size());
                                                IntentUtils.startActivityForResult(activity, PhotoAlbumActivity.class, 17834, data);
                                                dialog.dismiss();
                                            }
                                        })
                                .show();
                    }
                } else {
                    Bundle data = new Bundle();
                    ArrayList<String> photoUrls = new ArrayList<>();
                    // The viewer gets its own copy of the paths.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        photoUrls.add(imagePaths.get(i));
                    }

                    data.putStringArrayList("data", photoUrls);
                    data.putInt("position", position);
                    data.putBoolean("delete", true);
                    // Delete is enabled, and the viewer's remaining list comes back under request
                    // code 5412 in onActivityResult.
                    IntentUtils.startActivityForResult(activity, ViewImagesActivity.class, 5412, data);
                }
            }
        });

        anonymousCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                anonymous = isChecked;
                if (isChecked) {
                    anonymousCheck.setButtonDrawable(R.drawable.ic_choose_red);
                } else {
                    anonymousCheck.setButtonDrawable(R.drawable.ic_choose_gray);
                }
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence beforeText;
            private int selectionStart, selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the remaining characters and can go below zero; for example,
                // 480 characters show 20.
                int num = 500 - s.length();
                textNumView.setText(num + "");
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                // When the text before the edit was over 500 characters, the character just before
                // the cursor up to the selection end is removed and the cursor is put back.
                // Because setText runs this watcher again, the counter refreshes with the
                // shortened text.
                if (beforeText.length() > 500) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    contentEdit.setText(s);
                    contentEdit.setSelection(tempSelection);
                }
            }
        });
        shopNameView.setText(shopName);
        serviceNameView.setText(serviceName);
        if (TextUtils.isEmpty(beauticianName)) {
            beauticianNameView.setVisibility(View.INVISIBLE);
        } else {
            beauticianNameView.setVisibility(View.VISIBLE);
            beauticianNameView.setText("美容师 : " + beauticianName);
        }
        // The avatar URL is resized to a 50dp square, measured in pixels for this screen.
        int size = (int) DensityUtils.dp2px(this, 50);
        String photoUrl = ImageUrlUtils.getResizedUrl(url, size, size);
        ImageLoader.with(this).load(photoUrl).centerCrop().crossFade().placeholder(R.drawable.ic_default_icon)
                .error(R.drawable.ic_default_icon).transform(this).into(avatarView);
    }

    public void onRatingChanged(float ratingNum) {
        // The float rating is truncated, so 3.5 becomes level 3 and shows "及格". Levels 1 and 2 use
        // one star drawable and levels 3 to 5 another. Level 0 only hides the hint and leaves its
        // previous label in place.
        int level = (int) ratingNum;
        hintView.setVisibility(View.VISIBLE);
        switch (level) {
            case 0:
                hintView.setVisibility(View.GONE);
                break;
            case 1:
                ratingBar.updateStarDrawable(getResources().getDrawable(
                        R.mipmap.xing_hui), level);
                setHintText("失望");
                break;
            case 2:
                ratingBar.updateStarDrawable(getResources().getDrawable(
                        R.mipmap.xing_hui), level);
                setHintText("一般");
                break;
            case 3:
                ratingBar.updateStarDrawable(getResources().getDrawable(
                        R.mipmap.xing_cheng), level);
                setHintText("及格");
                break;
            case 4:
                ratingBar.updateStarDrawable(getResources().getDrawable(
                        R.mipmap.xing_cheng), level);
                setHintText("满意");
                break;
            case 5:
                ratingBar.updateStarDrawable(getResources().getDrawable(
                        R.mipmap.xing_cheng), level);
                setHintText("惊喜");
                break;

        }
    }

    private void setHintText(String hintText) {
        hintView.setText(hintText);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through the confirm dialog and is consumed, so the activity
        // never closes without that dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //返回按钮点击
    @Override
    public void onClickTopBarLeft() {
        confirmExit();
    }

    //退出提示
    public void confirmExit() {
        // Level 10 is getRatingLevel's value for text that is no star label, meaning no star has
        // been chosen yet.
        int starScore = getRatingLevel(hintView.getText().toString());
        if (starScore == 10) {
            showExitDialog("您还没有评价哦，确定要返回吗？");
        } else {
            showExitDialog("您的评价还未提交，确定要返回吗？");
        }
    }

    //退出对话框
    public void showExitDialog(String message) {
        new CustomAlertDialog(activity, CustomAlertDialog.DialogStyle.YES_NO)
                .setContentText(message)
                .setYesButtonRes(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    //评分等级
    public int getRatingLevel(String ratingString) {
        // Maps the five hint labels from onRatingChanged back to levels 1 to 5. Any other text,
        // including whatever the layout shows first, gives the sentinel 10, which callers treat as
        // "not rated".
        String hintText = ratingString;
        int starLevel = 0;
        switch (hintText) {
            case "失望":
                starLevel = 1;
                break;

            case "一般":
                starLevel = 2;
                break;

            case "及格":
                starLevel = 3;
                break;

            case "满意":
                starLevel = 4;
                break;

            case "惊喜":
                starLevel = 5;
                break;

            default:
                starLevel = 10;
                break;
        }

        return starLevel;
    }

    @Override
    public void setResultData(String requestCode, Object data) {
        // result[0] must be the same "file:" key that was used for uploadItems, since it indexes
        // both maps; the item is marked done under the lock.
        if (requestCode.equalsIgnoreCase(Constants.REQUEST_TYPE.SUBMIT_IMAGE.toString())) {
            Object[] result = (Object[]) data;
            String filePath = result[0].toString();
            String newUrl = (String) result[1];
            uploadedUrls.put(filePath, newUrl);
            synchronized (uploadItems) {
                UploadItem item = uploadItems.get(filePath);
                item.status = 2;
            }

            // While submitting, each finished upload checks again. With no photo left without a
            // URL the comment is sent; otherwise, if none of the rest is still pending, they all
            // failed and the failure toast shows.
            if (submitting) {
                List<String> rest = getPendingImages();
                if (rest.isEmpty()) {
                    submitComment();
                } else if (!hasPendingUploads()) {
                    hideLoading();
                    showLongCenterToast("提交失败,请重试.");
                }
            }

        } else if (requestCode.equalsIgnoreCase("commentOrder")) {
            hideLoading();
            showLongCenterToastRes(R.string.order_rate_success);

            Bundle bundle = new Bundle();
            bundle.putString("id", orderId);
            bundle.putBoolean("close", true);
            bundle.putBoolean("isShow", true);

            // CLEAR_TOP with SINGLE_TOP brings an existing order detail screen to the front and
            // removes the screens above it, instead of stacking a new one.
            IntentUtils.startActivityWithFlags(activity, OrderDetailActivity.class, bundle,
                    Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            finish();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.btn_push_rate:
                // Submission is blocked until a star label is shown in the hint.
                int rate = getRatingLevel(hintView.getText().toString());
                if (rate == 10) {
                    showLongCenterToast("亲，你还未填写评价哦");
                } else {
                    showLoadingDialog("提交中...");
                    List<String> rest = getPendingImages();
                    if (rest.isEmpty()) {
                        submitComment();
                    } else {
                        // Set before the retries so the upload results that arrive later know to
                        // submit.
                        submitting = true;
                        synchronized (uploadItems) {
                            for (String s : rest) {
                                UploadItem item = uploadItems.get(s);
                                // Only photos that are not pending are restarted. Those with
                                // status 2 already have a URL and are not in rest, so this
                                // re-uploads the failed ones and leaves the pending ones running.
                                if (item.status != 0) {
                                    uploadImage(new File(s.replaceAll("file:/", "")));
                                }
                            }
                        }
                    }

                }
                break;
        }
    }

    //提交商品评价
    private void submitComment() {
        // Only photos that have a URL are sent, in grid order.
        ArrayList<String> urls = new ArrayList<>();
        int k = imagePaths.size();
        for (int i = 0; i < k; i++) {
            String n = imagePaths.get(i);
            if (uploadedUrls.containsKey(n)) {
                urls.add(uploadedUrls.get(n));
            }
        }
        OrderRate commentContent = new OrderRate();
        commentContent.setOrderId(orderId);
        commentContent.setContentBeautician(contentEdit.getText().toString());
        commentContent.setContentItem(contentEdit.getText().toString());
        // The single star score is copied into all five sub-scores, and the same text fills both
        // content fields.
        commentContent.setAttitude(getRatingLevel(hintView.getText().toString()));
        commentContent.setSkill(getRatingLevel(hintView.getText().toString()));
        commentContent.setProfessional(getRatingLevel(hintView.getText().toString()));
        commentContent.setDescribe(getRatingLevel(hintView.getText().toString()));
        commentContent.setEffect(getRatingLevel(hintView.getText().toString()));
        commentContent.setImages(urls);
        commentContent.setAnonymous(anonymous);
        RequestOptions options = new RequestOptions();
        //错误码自定义处理
        options.errorHook = new RequestOptions.ErrorHook() {
            @Override
            public boolean onError(RetrofitError error, RequestOptions opts) {
                dismissLoadingDialog();
                showLongCenterToast("评价失败!");
                return true;
            }
        };
        commentPresenter.commentOrder(commentContent, options);
    }

    /**
     * Photos still without a server URL, in grid order; these can be pending or failed.
     */
    private List<String> getPendingImages() {
        List<String> rest = new ArrayList<>();
        for (String s : imagePaths) {
            if (!uploadedUrls.containsKey(s)) {
                rest.add(s);
            }
        }
        return rest;
    }

    //在ui线程中上传裁剪后的图片
    @Override
    protected void cropPhotoInUiThread() {
        // A new photo changes the set, so any earlier submit-in-progress is dropped. The adapter
        // refresh is posted to the UI thread.
        submitting = false;
        imagePaths.add(photoFile.toURI().toString());
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                imageAdapter.notifyDataSetChanged();
            }
        });
        uploadImage(photoFile);
    }

    //上传单张图片
    private void uploadImage(final File file) {
        // A fresh item at status 0 replaces any earlier entry for the same path, so a retry turns
        // a failed photo back to pending.
        UploadItem item = new UploadItem();
        item.path = "file:" + file.getAbsolutePath();
        item.status = 0;
        addUploadItem(item);

        // AsyncTask.execute runs on AsyncTask's serial executor, so photo processing runs off the
        // UI thread one file at a time.
        AsyncTask.execute(new UploadThread(file) {
            @Override
            public void run() {
                super.run();
                //从本地路径得到文件上传
                try {
                    // The processed copy under "new_file" is what gets uploaded, but the original
                    // "file:" path stays the tracking key.
                    Map map = PhotoFileUtils.processPhoto(file.getAbsolutePath());

                    String newFilePath = (String) map.get("new_file");
                    uploadRemoteFile(newFilePath, "file:" + file.getAbsolutePath());
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any processing failure marks the photo failed. The failure toast only shows
                    // when a submit is waiting and no other photo is still pending.
                    synchronized (uploadItems) {
                        uploadItems.get("file:" + file.getAbsolutePath()).status = 1;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (submitting && !hasPendingUploads()) {
                                hideLoading();
                                showLongCenterToast("提交失败,请重试.");
                            }
                        }
                    });
                }

            }
        });
    }

    private void addUploadItem(UploadItem item) {
        synchronized (uploadItems) {
            uploadItems.put(item.path, item);
        }
    }

    // 上传图片
    private void uploadRemoteFile(String file, final String url) {
        // Runs the upload call on the UI thread. options.tag carries the original "file:" key, not
        // the compressed file's path.
        runOnUiThread(new UploadThread(new File(file)) {
            @Override
            public void run() {
                RequestOptions options = new RequestOptions();
                options.tag = url;
                options.errorHook = new RequestOptions.ErrorHook() {
                    @Override
                    public boolean onError(RetrofitError error, RequestOptions opts) {
                        uploadItems.get(url).status = 1;
                        //如果正在进行提交商品的评价
                        //如果图片中有一个上传失败，弹出错误提示框
                        if (submitting && !hasPendingUploads()) {
                            hideLoading();
                            showLongCenterToast("提交失败,请重试.");
                        }
                        return true;
                    }
                };

                uploader.upload(file, options);
            }
        });
    }

    /**
     * 判断是否有待处理的的上传
     */
    final boolean hasPendingUploads() {
        // True if any shown photo is still at status 0; failed and done photos both count as
        // finished. Every path in imagePaths is expected to have an entry in uploadItems.
        synchronized (uploadItems) {
            for (String i : imagePaths) {
                if (uploadItems.get(i).status == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than cancel is handled, and the intent is read without a null check.
        if (resultCode != Activity.RESULT_CANCELED) {
            if (requestCode == 17834) {
                // 处理从相册中选择的图片
                submitting = false;
                List<String> results = intent.getStringArrayListExtra("data");
                imagePaths.addAll(results);
                imageAdapter.notifyDataSetChanged();

                // 上传这些图片
                int n = results.size();
                for (int i = 0; i < n; i++) {
                    // Each album pick starts its own upload right away.
                    uploadImage(new File(results.get(i).replaceAll("file:/", "")));
                }
            } else if (requestCode == 5412) {
                submitting = false;
                // 处理查看图片后的删除更新
                ArrayList<String> results = intent.getStringArrayListExtra("data");
                // Removed photos keep their entries in uploadedUrls and uploadItems. Those entries
                // are never read again, because submitting and the pending checks go only through
                // imagePaths.
                imagePaths.clear(); // 清空已有的图片链接
                imagePaths.addAll(results); // 添加最新的图片链接
                imageAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Upload tracking record. Its path is the "file:" key shared with imagePaths and uploadedUrls.
     */
    class UploadItem {
        public String path;
        public int status; // 0: 初始状态  1: 上传失败  2: 上传成功
    }

    /**
     * Never started as a thread; it only serves as a Runnable that carries its file into
     * AsyncTask.execute and runOnUiThread.
     */
    class UploadThread extends Thread {
        File file;

        UploadThread(File file) {
            this.file = file;
        }
    }


    @SuppressLint("HandlerLeak")
    /**
     * 上传图片GridView的adapter
     */
    public class ImageGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One cell per photo plus the trailing add cell.
            return imagePaths.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            if (position == getCount() - 1) {
                // An empty string marks the add cell, and getView draws the camera icon for it.
                return "";
            }
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // convertView is reused when not null, so the image is always loaded again to replace
            // whatever the recycled cell showed.
            String data = (String) getItem(position);
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.item_published_grida, parent, false);
            }

            ImageView imgView = (ImageView) ViewUtils.findView(convertView,
                    R.id.item_grida_image);

            if (TextUtils.isEmpty(data)) {
                ImageLoader.with(getContext()).load(R.drawable.ic_camera).centerCrop().crossFade()
                        .placeholder(R.color.place_img_color).error(R.color.place_img_color)
                        .transform(getContext()).into(imgView);
            } else {
                ImageLoader.with(getContext()).load(Uri.parse(data)).centerCrop().crossFade()
                        .placeholder(R.color.place_img_color).error(R.color.place_img_color)
                        .transform(getContext()).into(imgView);
            }

            return convertView;
        }
    }
}
