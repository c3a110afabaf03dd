/*
 * Keeps the chosen photo paths for a submit form and shows them in a grid with a trailing add
 * tile. Each photo is uploaded in the background, and its state is recorded per path in
 * uploadResults. Album picks are compressed and then uploaded, camera shots from onPhotoReady are
 * uploaded directly, and the viewer's result replaces the whole list. Pressing the top-bar right
 * button sets submitting. Any path that is unrecorded, failed or still uploading is queued again,
 * and setResultData calls doSubmit once the last result leaves nothing pending. Subclasses supply
 * the validation message and the actual submit.
 */
package com.dalvavio.support.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalvavio.support.R;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.PhotoFileUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.RequestOptions;

/**
 * Base screen for a submit form with up to nine photos; the photos are compressed
 * and uploaded before the form itself is submitted.
 */
public abstract class SubmitActivity extends MnjBaseActivity {
    /**
     * Upper bound on photos: once imagePaths reaches it the adapter drops the add tile, and before
     * that the album picker is asked only for the free slots.
     */
    public final int maxCount = 9;
    /**
     * Local paths in display order; the grid, the viewer launch and the pending-upload check all
     * walk this list.
     */
    protected ArrayList<String> imagePaths = new ArrayList<>();
    /**
     * Maps each path to its upload state: the result string delivered to setResultData,
     * stateFailed or stateUploading. A missing entry means nothing has been recorded yet. Upload
     * callbacks and background compression both write it, so writers lock on the map.
     */
    protected HashMap<String, String> uploadResults = new HashMap<>();
    protected BaseAdapter adapter4;
    /**
     * Sentinel states; hasPendingUpload and getUploadResults treat these two and a missing or
     * empty value as not finished.
     */
    public final String stateFailed = "0";
    public final String stateUploading = "-1";
    /**
     * Set by the submit button and cleared by every change to the photo list. While it is true,
     * failures hide loading and show a toast, and the final upload result triggers doSubmit.
     */
    protected transient boolean submitting = false;

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initPhotoHelper() {
        super.initPhotoHelper();
        cropAspectX = -1;
        cropAspectY = -1;
        // The grid adapter is built only here, so adapter4 is null until the photo helper is set
        // up; every use of it checks for null.
        adapter4 = new ImageAdapter();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0 is RESULT_CANCELED, and the intent may be absent then, so nothing is read.
        if (resultCode == 0) return;
        // 17834 is the request code the add tile uses for PhotoAlbumActivity: the picked paths are
        // appended, shown, then each is compressed and uploaded.
        if (requestCode == 17834) {
            final List<String> paths=data.getStringArrayListExtra("data");
            imagePaths.addAll(paths);
            // Changing the list drops any pending submit, so the user has to press submit again.
            submitting=false;
            if (adapter4!=null) adapter4.notifyDataSetChanged();
            for (String path : paths) {
                compressImage(path);
            }
        }else if (requestCode== ViewImagesActivity.REQUEST_VIEW_IMAGES){
            final ArrayList<String> newImages=data.getStringArrayListExtra("data");
            imagePaths.clear();
            imagePaths.addAll(newImages);
            submitting=false;
            if (adapter4!=null) adapter4.notifyDataSetChanged();
        }
    }

    /**
     * The PathThread is only used as a Runnable on AsyncTask's executor and is never started as a
     * thread. On an exception the trace is printed and the path is marked as failed.
     */
    private void compressImage(String path) {
        // Compression runs on AsyncTask's executor. processPhoto receives the path without its
        // file: text, and the new_file entry of its result is uploaded under the original path as
        // key.
        AsyncTask.execute(new PathThread(path) {
            @Override public void run() {
                super.run();
                try {
                    String compressedPath = (String) PhotoFileUtils.processPhoto(path.replaceFirst("file:", "")).get("new_file");
                    uploadCompressed(compressedPath, path);
                } catch (Exception e) {
                    e.printStackTrace();
                    synchronized (uploadResults){
                        uploadResults.put(path, stateFailed);
                    }
                    // This catch runs off the UI thread, so the dialog and toast calls are posted
                    // with runOnUiThread.
                    if (submitting){
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                hideLoading();
                                showLongCenterToast("提交图片失败，请重试...");
                            }
                        });
                    }
                }
            }
        });
    }

    // the thread name carries the compressed file, the path field the original one used as upload key
    private void uploadCompressed(String compressed, String original) {
        // Posted to the UI thread below; the Thread subclass only carries two strings and is run
        // as a plain Runnable.
        PathThread pathThread = new PathThread(original) {
            @Override public void run() {
                RequestOptions options=new RequestOptions();
                // Tagging with the original path makes the error hook write under the same key
                // that hasPendingUpload looks up in imagePaths.
                options.tag = path;
                options.errorHook = new RequestOptions.ErrorHook() {
                    @Override public boolean onError(RetrofitError error, RequestOptions result) {
                        synchronized (uploadResults){
                            // Records a failure under the key returned in result.tag; the next
                            // submit retries any path marked this way.
                            uploadResults.put((String) result.tag, stateFailed);
                        }
                        if (submitting){
                            hideLoading();
                            showLongCenterToast("提交图片失败，请重试...");
                        }
                        return true;
                    }
                };
                File file=new File(getName().replaceFirst("file:", ""));
                // While submitting, the upload uses the overload with the extra true,false
                // arguments; otherwise it uses the default call.
                if (submitting){
                    photoHelper.upload(file, options, true,false);
                }else{
                    photoHelper.upload(file, options);
                }
            }
        };
        // Set before posting, so getName() inside run() returns the compressed file rather than
        // the original.
        pathThread.setName(compressed);
        runOnUiThread(pathThread);
    }

    /**
     * Thread used only as a Runnable holding a path; its thread name serves as a second string.
     */
    class PathThread extends Thread {
        String path;

        PathThread(String path) {
            this.path = path;
        }
    }

    @Override
    protected void onPhotoReady() {
        // Camera photos skip compression and go straight to upload, with any file: text removed
        // from the tag.
        submitting=false;
        String imagePath= photoFile.getAbsolutePath();
        imagePaths.add(imagePath);
        
        if (adapter4 != null) {
            adapter4.notifyDataSetChanged();
        }
        
        imagePath = imagePath.replaceAll("file:", "");
        RequestOptions options=new RequestOptions();
        options.tag =imagePath;
        options.errorHook=new RequestOptions.ErrorHook() {
            @Override public boolean onError(RetrofitError error, RequestOptions result) {
                // Only the failure is recorded, with no toast, since submitting was just cleared.
                synchronized (uploadResults){
                    uploadResults.put((String) result.tag, stateFailed);
                    return true;
                }
            }
        };
        photoHelper.upload(photoFile, options);
    }

    @Override
    public void showLoading() {
        showLoadingDialog("提交中...");
    }

    protected abstract String getInputText();

    protected abstract void doSubmit();

    @Override
    public void onClickTopBarRight() {
        super.onClickTopBarRight();
        // getInputText returns a validation message: a non-empty one is shown and blocks
        // submission, while null or empty means the form is ready.
        final String text= getInputText();
        if (!TextUtils.isEmpty(text))
            showLongCenterToast(text);
        else{
            submitting=true;
            // With no photos, or all of them finished, the form is submitted at once. Otherwise
            // each unfinished path is marked uploading and compressed again. Example: states
            // {a:"url", b:"0"} requeue only b; when setResultData records b's result, nothing is
            // pending and doSubmit runs.
            if (!hasPendingUpload()){
                doSubmit();
            }else{
                synchronized (uploadResults){// upload again every image that is not done yet
                    for (String path:imagePaths){
                        String status=uploadResults.get(path);
                        if (TextUtils.isEmpty(status)||stateFailed.equals(status)||stateUploading.equals(status)){
                            uploadResults.put(path, stateUploading);
                            compressImage(path);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * True as soon as any listed path has no state, an empty state, a failure or an upload in
     * progress; an empty list gives false.
     */
    private synchronized boolean hasPendingUpload(){
        for (String path:imagePaths){
            String status= uploadResults.get(path);
            if (TextUtils.isEmpty(status))
                return true;
            if (stateFailed.equals(status))
                return true;
            if (stateUploading.equals(status))
                return true;
        }
        return false;
    }

    @Override
    public void setResultData(String flag, Object object) {
        // Only SUBMIT_IMAGE results are handled, and object must be an Object[] of key and result
        // string. Recording and checking happen under the map lock, so the check sees every result
        // recorded before it.
        if (flag.equalsIgnoreCase(Constants.REQUEST_TYPE.SUBMIT_IMAGE.toString())){
            synchronized (uploadResults){
                Object[] objects=(Object[]) object;
                String key= (String) objects[0];
                String result= (String) objects[1];
                uploadResults.put(key, result);
                if (submitting){
                    if (!hasPendingUpload()){// every upload is done, submit now
                        doSubmit();
                    }
                }
            }
        }
    }

    /**
     * Returns the stored state of each path in list order, including unfinished ones. Each
     * unfinished one also raises a path;state toast, such as "/x.jpg;-1".
     */
    protected List<String> getUploadResults(){
        List<String> results=new ArrayList<>();
        for (String path:imagePaths){
            String status= uploadResults.get(path);
            if (TextUtils.isEmpty(status)||stateFailed.equals(status)||stateUploading.equals(status)){
                showLongCenterToast(path+";"+status);
            }
            results.add(status);
        }
        return results;
    }

    /**
     * Grid cells for the photos, plus an add tile while there are fewer than maxCount.
     */
    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            int size = imagePaths.size();
            // Example: 3 photos give 4 cells, the fourth being the add tile; 9 photos give 9 cells
            // and no add tile.
            if (size < maxCount) return size + 1;
            return maxCount;
        }

        @Override public Object getItem(int position) {
            // An empty string stands for the add tile; getView uses it to pick the add icon.
            if (imagePaths.size() < maxCount && position == getCount() - 1)
                return "";
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final String item = (String) getItem(position);
            if (convertView == null) {
                convertView = View.inflate(activity, R.layout.plus_image_item, null);
            }
            ImageView imageView = (ImageView) ViewUtils.findView(convertView, R.id.iv_image);
            convertView.setTag(R.id.position, position);

            ImageView deleteView = (ImageView) ViewUtils.findView(convertView, R.id.iv_delete);
            if (deleteView != null) {
                deleteView.setTag(R.id.data, item);
                // Delete is hidden only on the add tile; at maxCount the last cell is a photo, so
                // it keeps the button.
                if (position != getCount() - 1) {
                    deleteView.setVisibility(View.VISIBLE);
                } else {
                    if (imagePaths.size() == maxCount)
                        deleteView.setVisibility(View.VISIBLE);
                    else
                        deleteView.setVisibility(View.GONE);
                }
                deleteView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String path = (String) v.getTag(R.id.data);
                        CustomAlertDialog.DialogStyle ds = CustomAlertDialog.DialogStyle.YES_NO;
                        // The path rides along as the dialog tag, so the yes handler removes the
                        // photo that was tapped, whatever the recycled view shows later.
                        new CustomAlertDialog(activity, ds).setTag(path).setContentText("你确定要删除照片吗?")
                                .setNoButton("取消", new DialogInterface.OnClickListener() {
                                    @Override public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).setYesButton("确定", new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                String img = (String) ((CustomAlertDialog) dialog).getTag();
                                // Removal is by value and drops the first equal path; its
                                // uploadResults entry stays.
                                imagePaths.remove(img);
                                submitting = false;
                                if (adapter4 != null) adapter4.notifyDataSetChanged();
                            }
                        }).show();
                    }
                });
            }
            if (TextUtils.isEmpty(item)) {
                ImageLoader.with(getContext()).load(R.drawable.ic_log_add)
                        .fit().centerCrop()
                        .placeholder(R.color.place_img_color)
                        .error(R.color.place_img_color)
                        .tag(getContext())
                        .into(imageView);
            } else {
                String source = item;
                // A file: scheme is prefixed when missing so Uri.parse yields a file URI for a
                // plain path.
                if (!source.startsWith("file:"))
                    source = "file:" + source;
                ImageLoader.with(getContext()).load(Uri.parse(source))
                        .fit().centerCrop()
                        .placeholder(R.color.place_img_color)
                        .error(R.color.place_img_color)
                        .tag(getContext())
                        .into(imageView);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read from the view's tag at click time because convertView
                    // is reused for other positions.
                    int p = (Integer) v.getTag(R.id.position);
                    // The add tile offers the camera (after CAMERA permission) or the album (after
                    // storage permission) with the free slot count; for example, 6 photos ask for
                    // 3 more.
                    if (p == adapter4.getCount() - 1 && imagePaths.size() < maxCount) {
                        new BottomDialog(activity).setTopButton(activity.getString(R.string.caputre), new BottomDialog.OnBtnClickListener() {
                            @Override public void onClick(BottomDialog view) {
                                PermissionUtils.requestPermission(activity, Manifest.permission.CAMERA, 434, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        openCamera();
                                    }
                                });
                                view.dismiss();
                            }
                        }).setBottomButton(activity.getString(R.string.album), new BottomDialog.OnBtnClickListener() {
                            @Override public void onClick(BottomDialog view) {
                                view.dismiss();
                                PermissionUtils.requestPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, 1110, new PermissionUtils.PermissionCallback() {
                                    @Override
                                    public void onGranted() {
                                        Bundle bundle=new Bundle();
                                        bundle.putInt("size", maxCount-imagePaths.size());
                                        IntentUtils.startActivityForResult(activity, PhotoAlbumActivity.class,
                                                17834,bundle);
                                    }
                                });
                            }
                        }).show();
                    } else {
                        // Any photo cell opens the viewer at its index with delete enabled; 5412
                        // equals ViewImagesActivity.REQUEST_VIEW_IMAGES, which onActivityResult
                        // handles.
                        Bundle extras = new Bundle();
                        extras.putStringArrayList("data", imagePaths);
                        extras.putInt("position", p);
                        extras.putBoolean("delete", true);
                        IntentUtils.startActivityForResult(activity, ViewImagesActivity.class, 5412, extras);
                    }
                }
            });
            return convertView;
        }
    }
}
