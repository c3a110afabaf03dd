/*
 * Lists the device's photo folders in a grid, each with its name, image count and first image as a
 * cover. Folders load through the PhotoManager singleton only after read access to external
 * storage is granted, and the grid is rebuilt once they arrive. Choosing a folder opens
 * ImageGridActivity with that folder's images and the "size" limit, forwarding the result so the
 * screen that opened this album receives the final picks.
 */
package com.dalvavio.support.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.support.R;
import com.dalvavio.support.bean.ImageBucket;
import com.dalvavio.support.ui.BaseListAdapter;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.IntentUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.PhotoManager;
import com.dalvavio.support.utils.ViewUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class PhotoAlbumActivity extends MnjBaseActivity {
    /**
     * Request code a caller can use when starting this album for a result.
     */
    public final static int REQUEST_CODE = 0x45aa;
    private List<ImageBucket> imageBuckets;
    private PhotoManager photoManager;

    @Override
    protected void setContentLayout() {
        setContentView(R.layout.activity_image_bucket);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        photoManager = PhotoManager.getInstance();
        // PhotoManager is given the application context, not this activity, so the singleton does
        // not hold on to the screen.
        photoManager.init(getApplicationContext());
        // Folders load only in the grant callback; the grid below is set up right away and filled
        // again when loadImageBuckets runs.
        PermissionUtils.requestPermission(this.activity, "android.permission.READ_EXTERNAL_STORAGE", 10, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGranted() {
                loadImageBuckets();
            }
        });
        initGridView();
    }

    private void loadImageBuckets() {
        // Replaces the list and rebuilds the adapter, since the adapter built earlier holds the
        // older list.
        imageBuckets = photoManager.getImageBuckets(false);
        initGridView();
    }

    @Override
    public boolean hasCustomLayout() {
        return true;
    }

    private void initGridView() {
        setTopBarCenterText("相册");

        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setAdapter(new ImageBucketAdapter(imageBuckets, R.layout.item_image_bucket));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The chosen folder's image list is passed as the "data" extra, and the selection
                // limit from this screen's "size" extra, 9 by default, goes on with it.
                bundle.putSerializable("data", (Serializable) imageBuckets.get(position).images);
                int size = getIntent().getIntExtra("size", 9);
                bundle.putInt("size", size);
                // FLAG_ACTIVITY_FORWARD_RESULT hands the result request to the image grid, which
                // is why this album can finish right away without losing the caller's result.
                IntentUtils.startActivityWithFlags(activity, ImageGridActivity.class, bundle, Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
    }

    public class ImageBucketAdapter extends BaseListAdapter<ImageBucket> {

        public ImageBucketAdapter(List<ImageBucket> datas, int layoutId) {
            super(datas, layoutId);
        }

        @Override
        public void bindView(View view, ImageBucket bucket, int position) {
            // Reads the item through getItem instead of the bucket parameter.
            ImageBucket item = (ImageBucket) getItem(position);
            ((TextView) ViewUtils.findView(view, R.id.count)).setText(item.count + "");
            ((TextView) ViewUtils.findView(view, R.id.name)).setText(item.name);
            ImageView imageView = (ImageView) ViewUtils.findView(view, R.id.image);
            // A folder with no images clears the cover, so a recycled grid cell does not keep
            // another folder's picture.
            if (null != item.images && item.images.size() > 0) {
                // Tagging the load with the activity groups this screen's image requests under one
                // tag.
                String path = item.images.get(0).imagePath;
                ImageLoader.with(activity)
                        .load(new File(path))
                        .fit().centerCrop().placeholder(R.color.place_img_color)
                        .error(R.color.place_img_color)
                        .tag(activity).into(imageView);
            } else {
                ((ImageView) ViewUtils.findView(view, R.id.image)).setImageBitmap(null);
            }
        }
    }
}
