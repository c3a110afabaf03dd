/*
 * Endless image carousel built on Gallery. setup stores the image sources and settings, builds one
 * ImageView per entry, and attaches an adapter that reports Integer.MAX_VALUE items when there are
 * two or more images. It then starts near the middle of that virtual range so the user can scroll
 * both ways. Each selected position is reduced modulo the image count to find the real image and
 * to move the highlighted dot in the optional indicator row. A Timer advances the carousel at the
 * configured interval; a finger down stops it and release restarts it, and a fling moves exactly
 * one item.
 */
package com.dalvavio.customer.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class CarouseWidget extends Gallery implements View.OnTouchListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
    /**
     * Holds one view per image, built once in loadImages. The adapter hands these same views back
     * for every virtual position.
     */
    List<ImageView> imageViews;
    protected com.nostra13.universalimageloader.core.d imageLoader;
    private List<String> imageUrls;
    private List<String> localImageResIds;
    /**
     * currentIndex is the real image index (0 to count-1) of the selection. lastIndex is the dot
     * currently drawn as selected, so each selection changes only two dots.
     */
    private int currentIndex = 0;
    private int lastIndex = 0;
    /**
     * Null whenever auto-scroll is stopped; startAutoScroll uses this to avoid starting a second
     * timer.
     */
    private Timer timer;
    private int interval;
    private OnCarouselItemClickListener itemClickListener;
    private LinearLayout indicatorLayout;
    private int selectedIndicatorRes, unselectedIndicatorRes;
    public boolean initialized;
    private Context context;

    @SuppressLint("HandlerLeak")
    Handler handler = new CarouselHandler(this);

    public CarouseWidget(Context context) {
        super(context);

    }

    public CarouseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CarouseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Must run before the widget is used, because imageViews, the adapter and the listeners are
     * first created here. The interval is the Timer delay and period in milliseconds; zero or less
     * disables auto-scroll.
     */
    public void setup(Context context, List<String> imageUrls,
                      List<String> localImageResIds,
                      int interval, LinearLayout indicatorLayout,
                      int selectedIndicatorRes, int unselectedIndicatorRes) {
        initialized = true;
        this.context = context;
        this.imageUrls = imageUrls;
        this.localImageResIds = localImageResIds;
        this.interval = interval;
        this.indicatorLayout = indicatorLayout;
        this.selectedIndicatorRes = selectedIndicatorRes;
        this.unselectedIndicatorRes = unselectedIndicatorRes;
        // Images must exist before the adapter is set, because getCount and getView read
        // imageViews.
        loadImages();
        setAdapter(new ImageAdapter());
        setOnItemClickListener(this);
        setOnTouchListener(this);
        setOnItemSelectedListener(this);
        setSoundEffectsEnabled(false);
        setAnimationDuration(700);
        setUnselectedAlpha(1.0f);
        setSpacing(0);
        // Picks the multiple of the image count nearest the middle of the virtual range, so the
        // first image shows. For 3 images: 2147483647 / 2 = 1073741823, / 3 = 357913941, * 3 =
        // 1073741823, and 1073741823 % 3 = 0. With one image getCount is 1, so the selection is 0.
        int pos = imageViews.size();
        if (pos > 0) {
            setSelection(pos
                    * (getCount() / 2 / pos));
        }
        setFocusableInTouchMode(true);
        setupIndicators();
        startAutoScroll();
    }

    private void loadImages() {
        imageViews = new ArrayList<ImageView>();
        // A non-null imageUrls list wins; localImageResIds is read only when imageUrls is null.
        int size = imageUrls != null ? imageUrls.size() : localImageResIds.size();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(
                    context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new Gallery.LayoutParams(
                    Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
            if (imageUrls == null) {
                // Local entries are numeric strings parsed into resource ids; a non-numeric entry
                // throws NumberFormatException.
                imageView.setImageResource(Integer.parseInt(localImageResIds.get(i)));
            } else {
                com.dalvavio.support.utils.ImageLoader.with(getContext()).a(imageUrls.get(i)).a(R.color.place_img_color).b(R.drawable.discover_banner_bg).b().d().a(getContext()).a(imageView);
            }
            imageViews.add(imageView);
        }
    }

    private void setupIndicators() {
        // With fewer than two images the indicator row collapses to zero height and no dots are
        // made.
        if (indicatorLayout != null && imageViews.size() < 2) {
            indicatorLayout.getLayoutParams().height = 0;
        } else if(indicatorLayout != null) {
            // Dot size and side margins scale with the row height in pixels: a height of 50 gives
            // margins of 10 and 35-by-35 dots.
            int padding = (int) (indicatorLayout.getLayoutParams().height * 0.20);
            int size = (int) (indicatorLayout.getLayoutParams().height * 0.7);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(padding, 0, padding, 0);
            for (int i = 0; i < imageViews.size(); i++) {
                View v = new View(context);
                v.setLayoutParams(params);
                v.setBackgroundResource(unselectedIndicatorRes);
                indicatorLayout.addView(v);
            }
            // The first dot starts selected, matching the initial selection (index modulo count is
            // 0) and the initial lastIndex of 0.
            indicatorLayout.getChildAt(0).setBackgroundResource(
                    selectedIndicatorRes);

        }
    }

    /**
     * Replaces Gallery's free fling with one D-pad step. A finger moving right by more than 50 px
     * shows the previous item, and any other fling shows the next one.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        onKeyDown(isSwipeRight(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
                        : KeyEvent.KEYCODE_DPAD_RIGHT,
                null);
        return true;
    }

    private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
        return e2.getX() > e1.getX() + 50;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Keeps the parent and grandparent from intercepting the gesture, so an enclosing scroll
        // container does not take over horizontal drags.
        getParent().requestDisallowInterceptTouchEvent(true);
        getParent().getParent().requestDisallowInterceptTouchEvent(true);
        // Actions 1 and 3 are MotionEvent.ACTION_UP and ACTION_CANCEL, so auto-scroll stays
        // stopped during down and move. Returning false lets Gallery still handle the touch.
        if (1 == event.getAction() || 3 == event.getAction()) {
            startAutoScroll();
        } else {
            stopAutoScroll();
        }

        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        // Maps the virtual position to a real index; for example, position 1073741824 with 3
        // images gives 1.
        currentIndex = position % imageViews.size();
        if (indicatorLayout != null && imageViews.size() > 1) {
            indicatorLayout.getChildAt(lastIndex).setBackgroundResource(
                    unselectedIndicatorRes);
            indicatorLayout.getChildAt(currentIndex).setBackgroundResource(
                    selectedIndicatorRes);
            lastIndex = currentIndex;
        }

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Reports currentIndex, the real image index, not the virtual position passed in.
        if (itemClickListener != null) {
            itemClickListener.onPositionSelected(currentIndex);
        }
    }

    public void setMyOnItemClickListener(OnCarouselItemClickListener l) {
        itemClickListener = l;
    }

    public void stopAutoScroll() {
        // A cancelled Timer cannot be rescheduled, so the field is cleared and startAutoScroll
        // creates a fresh one.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public void startAutoScroll() {
        // Starts only when no timer is running, there are at least two images and the interval is
        // positive. The first step comes after one interval.
        if (timer == null && imageViews.size() > 1 && interval > 0) {
            timer = new Timer();
            timer.schedule(new CarouselTask(this), interval, interval);
        }
    }

    class ImageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Two or more images fake an endless loop. Zero or one image reports the real count,
            // so a single image does not scroll.
            return imageViews.size() < 2 ? imageViews.size() : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored: the same ImageView comes back for every position with the
            // same remainder.
            return imageViews.get(position % imageViews.size());
        }

    }

    public interface OnCarouselItemClickListener {
        public void onPositionSelected(int position);
    }

}
