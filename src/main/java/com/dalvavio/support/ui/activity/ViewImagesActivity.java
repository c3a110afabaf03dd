/*
 * Full-screen pager over the image paths or URLs passed in the intent, opened at a given index
 * under a position/total title. The delete button removes the current image after confirmation,
 * and removing the last one closes the screen. On finish, if anything was deleted, the remaining
 * list is returned under data so the caller can replace its own list. Every data change rebuilds
 * all pages.
 */
package com.dalvavio.support.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvavio.support.R;
import com.dalvavio.support.ui.widget.CustomAlertDialog;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.widget.MnjPhotoView;
import com.squareup.picasso.Callback;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import uk.co.senab.photoview.PhotoView;

public class ViewImagesActivity extends MnjBaseActivity {
    /**
     * Page currently shown, updated by the page listener; removeCurrentImage removes at this
     * index.
     */
    private int currentIndex=0;
    protected TextView titleView;
    private ViewPager viewPager;
    private GalleryAdapter galleryAdapter;

    public static final int REQUEST_VIEW_IMAGES = 5412;

    private ArrayList<String> imagePaths = new ArrayList<String>();
    /**
     * Only its size is read, to decide whether finish sets a result.
     */
    private ArrayList<String> deletedPaths=new ArrayList<String>();

    // sizes the view to the screen width, keeping the image's aspect ratio and EXIF rotation
    private void fitImageToScreen(File file, PhotoView view) {
        FileInputStream stream = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            stream = new FileInputStream(file);
            BitmapFactory.decodeStream(stream, null, options);
            int screenWidth = DensityUtils.getScreenWidth(activity);
            int height = options.outHeight;
            int width = options.outWidth;
            ExifInterface exif = new ExifInterface(file.getPath());
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                int rotation = -1;
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotation = 270;
                        break;
                    default:
                        break;
                }
                // A 90 or 270 degree EXIF rotation puts the image on its side, so width and height
                // are swapped before scaling.
                if (rotation == 270 || rotation == 90) {
                    int swap = height;
                    height = width;
                    width = swap;
                }
            }
            // Height scaled to screen width, e.g. a 3000x4000 image on a 1080-wide screen gives
            // 4000*1080/3000 = 1440.
            int scaledHeight = (int) (height * screenWidth / (width * 1.0));
            // The cast requires the view's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.width = screenWidth;
            layoutParams.height = scaledHeight;
            view.setLayoutParams(layoutParams);
            ImageLoader.with(this).load(file)
                    .placeholder(R.color.place_img_color)
                    .error(R.color.place_img_color)
                    .resize(screenWidth, scaledHeight)
                    .centerInside()
                    .tag(this)
                    .into(view);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    protected int getImageCount(){
        return imagePaths.size();
    }

    protected void removeCurrentImage(){
        // Removal shifts later images down. Example: 3 images, index 1 removed, leaves 2, and the
        // title reads "2/2".
        deletedPaths.add(imagePaths.remove(currentIndex));
        if (imagePaths.size()==0){
            // Closing on an empty list lets finish return that empty list to the caller.
            finish();  
        }else{
            galleryAdapter.notifyDataSetChanged();
            titleView.setText(""+(currentIndex+1)+"/"+imagePaths.size());
        }
    }
    
    @Override
    public void finish() { 
        // The result is set only after a deletion; otherwise the caller gets RESULT_CANCELED,
        // which SubmitActivity's onActivityResult ignores.
        if (deletedPaths.size()>0){
            Intent intent=new Intent();
            intent.putStringArrayListExtra("data", imagePaths);
            setResult(RESULT_OK,intent);
        }
        super.finish();
    }

    @Override
    protected void requestNoTitleBar() {
        super.requestNoTitleBar();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_gallery_photo_view);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.cancel).setOnClickListener(this);
        titleView=(TextView)findViewById(R.id.title);
        titleView.setOnClickListener(this);
        View deleteView=findViewById(R.id.delete);
        deleteView.setOnClickListener(this);

        // A missing list becomes an empty one so the count and title still work.
        imagePaths = getIntent().getStringArrayListExtra("data");
        if (imagePaths == null) {
            imagePaths = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra("position", 0);
        // Delete is shown unless the caller passes delete=false.
        boolean yes=getIntent().getBooleanExtra("delete",true);
        if (yes)
            deleteView.setVisibility(View.VISIBLE);
        else
            deleteView.setVisibility(View.GONE);
        // Title built from the intent's index, e.g. index 0 of 4 images shows "1/4".
        titleView.setText("" + (index + 1) + "/" + imagePaths.size());
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                String s = (position + 1) + "/" + getImageCount();
                titleView.setText(s);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        galleryAdapter = new GalleryAdapter();
        viewPager.setAdapter(galleryAdapter);
        viewPager.setCurrentItem(index);
    }

    @Override
    protected void initData() {
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel) {
            finish();
        } else if (id == R.id.delete) {
            CustomAlertDialog.DialogStyle ds = CustomAlertDialog.DialogStyle.YES_NO;
            CustomAlertDialog builder = new CustomAlertDialog(activity, ds);
            builder.setContentText("你确定要删除照片吗?").setYesButtonRes(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    removeCurrentImage();
                }
            }).setNoButtonRes(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        }
    }


    class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            // Page count follows imagePaths directly, so removals change it immediately.
            return getImageCount();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = createPageView(container, position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager destroy and recreate every page after
            // notifyDataSetChanged, so a removed image's page cannot stay visible.
            return POSITION_NONE;
        }
    }

    @NonNull
    protected View createPageView(ViewGroup container, int position) {//container is just for sizing
        // Inflated without attaching; instantiateItem adds it to the container.
        View view = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.squared_photo_view, container, false);
        final MnjPhotoView photoView = (MnjPhotoView) view.findViewById(R.id.image);
        photoView.showLoading();
        photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onImageLongPress();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        try {
            String source = imagePaths.get(position).toString();
            // Values starting with http (any case) or file: load as they are; anything else is
            // taken as a local path, e.g. "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg".
            if (!source.toLowerCase().startsWith("http")&&!source.toLowerCase().startsWith("file:")) {
                source = "file:" + source;
            }
            ImageLoader.with(ViewImagesActivity.this.getBaseContext())
                    .load(Uri.parse(source))
                    .placeholder(R.color.black)
                    .error(R.color.black)
                    .centerInside()
                    .fit()
                    .tag(ViewImagesActivity.this.getBaseContext())
                    .into(photoView, new PhotoTarget(photoView) {
                        // The loading indicator is hidden only on success; after a failed load it
                        // stays.
                        @Override public void onSuccess() {
                            photoView.hideLoading();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Subclasses supply onSuccess(); onError() does nothing here.
     */
    abstract class PhotoTarget implements Callback {
        /**
         * The photo view this callback belongs to, kept for subclasses' onSuccess.
         */
        MnjPhotoView photoView;

        public PhotoTarget(MnjPhotoView photoView) {
            this.photoView = photoView;
        }

        @Override public void onError() {
        }
    }

    private void onImageLongPress() {
    }

    private void onPreviewDismiss() {
    }
}
