/*
 * Lets the user pick up to a set number of images from a list passed in the starting intent, and
 * returns the chosen file paths as the activity result. onCreate reads the list and the limit,
 * then fills the grid through ImageGridAdapter. Each tap on an image toggles its item's isSelected
 * flag and adds or removes its path in selectedPaths, and rebinding redraws the check mark from
 * that flag. Tapping the top bar's right text sends the collected paths back with RESULT_OK and
 * closes the screen.
 */
package com.dalvavio.support.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.bean.ImageItem;
import com.dalvavio.support.ui.BaseListAdapter;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class ImageGridActivity extends MnjBaseActivity {

	private List<ImageItem> imageItems;
    /**
     * 已选图片path
     */
    private HashMap<String, String> selectedPaths = new LinkedHashMap<String, String>();
    private int maxSelectCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_grid);
        setTopBarRightText("添加");
        setTopBarCenterText("选择图片");
		imageItems = (List<ImageItem>) getIntent().getSerializableExtra("data");
        // Falls back to 9 when the intent carries no "size" extra.
        maxSelectCount = getIntent().getIntExtra("size", 9);
		initGridView();
	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}
	
	private void initGridView() {
        GridView gridView = (GridView) findViewById(R.id.gridview);
        gridView.setSelector(new ColorDrawable(0));
        gridView.setAdapter(new ImageGridAdapter(imageItems, R.layout.item_image_grid));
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
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);

	}

    @Override
    public void onClickTopBarRight() {
        ArrayList<String> paths = new ArrayList<String>();
        for (String s : selectedPaths.values()) {
            // Each path gets a "file:" prefix; with nothing selected, an empty list is still
            // returned with RESULT_OK.
            paths.add("file:" + s);
        }
        final Intent intent = new Intent();
        intent.putStringArrayListExtra("data", paths);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    public class ImageGridAdapter extends BaseListAdapter<ImageItem> {

        public ImageGridAdapter(List<ImageItem> data, int layoutResId) {
            super(data, layoutResId);
        }

        @Override
        public void bindView(View view, final ImageItem data, int position) {
            // The cell's look follows the item's isSelected flag, so the rebind that
            // notifyDataSetChanged triggers redraws the check mark and mask from the current
            // state.
            final ImageItem imageItem = (ImageItem)getItem(position);

            final ImageView selectedIV = (ImageView) ViewUtils.findView(view, R.id.isselected);
            final TextView maskIV = (TextView) ViewUtils.findView(view, R.id.item_image_grid_text);
            if (imageItem.isSelected) {
                selectedIV.setVisibility(View.VISIBLE);
                selectedIV.setImageResource(R.drawable.ic_rate_choose);
                maskIV.setBackgroundResource(R.drawable.bgd_relatly_line);
            } else {
                selectedIV.setVisibility(View.GONE);
                maskIV.setBackgroundColor(Color.TRANSPARENT);
            }

            final ImageView image = (ImageView) ViewUtils.findView(view, R.id.image);
            image.setOnClickListener(new View.OnClickListener() {
                @Instrumented
                @Override
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    String filePath = imageItem.imagePath;
                    // Whether this tap adds or removes is decided by membership in selectedPaths,
                    // not by isSelected.
                    boolean add = !selectedPaths.containsKey(filePath);
                    // The limit only blocks adding: with a limit of 9 and 9 already selected, a
                    // tenth tap shows the toast and changes nothing, while tapping a selected
                    // image still deselects it.
                    if (add && selectedPaths.size() >= maxSelectCount) {
                        showLongCenterToast("最多只能选择" + maxSelectCount + "张图片");
                        return;
                    }
                    imageItem.isSelected = add;
                    if (imageItem.isSelected) {
                        // The check icon's visibility is not set here; notifyDataSetChanged
                        // rebinds the cell, and bindView then shows or hides it from isSelected.
                        selectedIV.setImageResource(R.drawable.ic_rate_choose);
                        maskIV.setBackgroundResource(R.drawable.bgd_relatly_line);
                        selectedPaths.put(filePath, filePath);
                    } else {
                        selectedIV.setImageResource(-1);
                        maskIV.setBackgroundColor(Color.TRANSPARENT);
                        selectedPaths.remove(filePath);
                    }
                    notifyDataSetChanged();
                }
            });
			// The file is loaded to fit the ImageView with a center crop, and the placeholder
			// colour shows while loading and on error; the request is tagged with the view's
			// context.
			ImageLoader.with(activity).load(new File(imageItem.imagePath))
					.fit().centerCrop().noFade()
					.placeholder(R.color.place_img_color)
					.error(R.color.place_img_color)
					.tag(view.getContext())
					.into(image);
        }
    }

}
