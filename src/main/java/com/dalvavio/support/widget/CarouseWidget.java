/*
 * A looping image carousel built on `MyGallery`. `init` stores the settings and builds one
 * `ImageView` per URL or per resource id. It installs an adapter that reports `Integer.MAX_VALUE`
 * items once there are two or more images, mapping each position back with modulo. It also selects
 * a middle position that shows the first image, so the user can scroll both ways. A `Timer` posts
 * to a main-thread `Handler`, which moves one item right. Touch, visibility and detaching stop or
 * restart that timer. An external `LinearLayout` holds one indicator dot per image, and the
 * selected dot follows the position modulo the image count.
 */
package com.dalvavio.support.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 自定义轮播控件
 */
public class CarouseWidget extends MyGallery implements View.OnTouchListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {
	private Context context;
	List<ImageView> images;

	private List<String> imageUrls;//图片url
	/**
	 * Resource ids held as strings and turned into ints with `Integer.parseInt`; they are read
	 * only when `imageUrls` is null.
	 */
	private List<String> imageResIds;//本地资源图片
	/**
	 * Zero or negative turns automatic scrolling off in `startAutoScroll`.
	 */
	private int intervalMillis;// 自动滚动间隔
	private ItemClickCallback itemClickCallback;
	private Timer timer;
	private LinearLayout indicatorContainer;
	private int selectedIndicatorRes;
	private int unselectedIndicatorRes;
	private int imageSize;
	public boolean initialized;

	public interface ItemClickCallback {
		public void onItemClicked(int position);
	}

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
	 * Must run before the widget shows anything, because `images` stays null until `loadImages`.
	 * `loadImages` runs before `setAdapter` because the adapter reads `images`. The indicators are
	 * built after the images so their count matches. If both lists are null, `loadImages` throws.
	 */
	public void init(Context context, List<String> imageUrls, List<String> imageResIds, int intervalMillis, LinearLayout indicatorContainer, int selectedIndicatorRes, int unselectedIndicatorRes, int imageSize) {
		initialized = true;
		this.context = context;
		this.imageUrls= imageUrls;
		this.imageResIds = imageResIds;
		this.intervalMillis = intervalMillis;
		this.indicatorContainer = indicatorContainer;
		this.selectedIndicatorRes = selectedIndicatorRes;
		this.unselectedIndicatorRes = unselectedIndicatorRes;
		this.imageSize = imageSize;
		loadImages();
		setAdapter(new ImageAdapter());
		setOnItemClickListener(this);
		setOnTouchListener(this);
		setOnItemSelectedListener(this);
		setSoundEffectsEnabled(false);

		setAnimationDuration(700);
		setUnselectedAlpha(1.0f);
		setSpacing(0);
		int cc = images.size();
		// For 3 images, `getCount()` is 2147483647, and 2147483647 / 2 / 3 * 3 = 1073741823, whose
		// remainder mod 3 is 0, so the first image shows far from both ends. With 1 image the
		// count is 1 and the start is 0. The `cc > 0` test avoids dividing by zero when there are
		// no images.
		if (cc > 0) setSelection(((getCount() / 2) / cc) * cc); // 无限次滚动效果
		setFocusableInTouchMode(true);
		updateIndicators();
		startAutoScroll();
	}

	private void loadImages() {
		images = new ArrayList<ImageView>();
		// A non-null `imageUrls` wins over `imageResIds`, even when it is empty.
		int imageCount = imageUrls != null ? imageUrls.size() : imageResIds.size();
		for (int i = 0; i < imageCount; i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			imageView.setLayoutParams(new LayoutParams(-1, -1));
			if(imageUrls == null) {
				imageView.setImageResource(Integer.parseInt(imageResIds.get(i)));
			} else {
				ImageLoader.with(getContext()).load(imageUrls.get(i)).placeholder(R.color.place_img_color).resize(imageSize).centerInside().noFade().tag(getContext()).into(imageView);
			}
			images.add(imageView);
		}
	}

	/**
	 * With fewer than two images the container is collapsed to height 0 and no dots are added.
	 * Otherwise the dot side is 70% of the container's layout height, for example 20px gives
	 * 14x14px dots. The container therefore needs a fixed pixel height. All dots share one params
	 * object.
	 */
	private void updateIndicators() {
		if (indicatorContainer != null) {
			indicatorContainer.removeAllViews();
		}
		if (indicatorContainer != null && images.size() < 2) {
			indicatorContainer.getLayoutParams().height = 0;
		} else if (indicatorContainer != null) {
			int width = (int) (indicatorContainer.getLayoutParams().height * 0.7);
			int margin = (int) (indicatorContainer.getLayoutParams().height * 0.2);
			LinearLayout.LayoutParams pointParams = new LinearLayout.LayoutParams(width, width);
			int h_margin = DensityUtils.dp2px(getContext(), 5);
			pointParams.setMargins(h_margin, 0, h_margin, 0);
			for (int i = 0; i < images.size(); i++) {
				View point = new View(this.context);
				point.setLayoutParams(pointParams);
				point.setBackgroundResource(unselectedIndicatorRes);
				indicatorContainer.addView(point);
			}
			// The first dot starts selected, which matches the initial selection mapping to image
			// 0 and `previousIndex` starting at 0.
			indicatorContainer.getChildAt(0).setBackgroundResource(selectedIndicatorRes);
		}
	}

	/**
	 * 重写手势监听
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Moves exactly one item per fling through the key handler instead of the Gallery's
		// momentum scroll. It returns true, so the fling counts as handled.
		if (isSwipeRight(e1, e2)) {
			/**从左向右滑动（左滑）*/
			/**实现Gallery切换上一项 */
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
		} else {
			/**从右向左滑动（右滑）*/
			/**实现Gallery切换下一项 */
			this.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}

		return true;
	}

	// 检验是不是从左向右滑动
	private boolean isSwipeRight(MotionEvent e1, MotionEvent e2) {
		// The 50px margin decides direction. For example, e1.x=100 and e2.x=160 goes to the
		// previous item, while e2.x=140, a leftward swipe, or a vertical swipe all go to the next
		// item.
		if (e2.getX() > e1.getX() + 50) {
			return true;
		}
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
							float distanceY) {
		return super.onScroll(e1, e2, distanceX, distanceY);
	}

	/**
	 * Any touch other than up or cancel stops the timer, so it doesn't advance while the user
	 * drags. Lifting restarts it. Returning false leaves the event for the Gallery's own handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (MotionEvent.ACTION_UP == event.getAction()
				|| MotionEvent.ACTION_CANCEL == event.getAction()) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
		return false;
	}

	/**
	 * `currentIndex` is the real image index in 0..size-1, while `previousIndex` is the dot last
	 * highlighted.
	 */
	private int currentIndex = 0;
	private int previousIndex = 0;

	@Override
	@Instrumented
	public void onItemSelected(AdapterView<?> parent, View view, int position,
							   long id) {
		VdsAgent.onItemSelected(this, parent, view, position, id);
		// Maps the adapter position back to an image, for example 1073741824 % 3 = 1, the second
		// image.
		currentIndex = position % images.size();
		// Dots exist only for two or more images, so the guard keeps `getChildAt` from returning
		// null.
		if (indicatorContainer != null && images.size() > 1) {
			indicatorContainer.getChildAt(previousIndex).setBackgroundResource(unselectedIndicatorRes);
			indicatorContainer.getChildAt(currentIndex).setBackgroundResource(selectedIndicatorRes);
			previousIndex = currentIndex;
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	@Instrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		VdsAgent.onItemClick(this, parent, view, position, id);
		if (itemClickCallback != null) {
			// Reports the last selected image index, not the raw adapter position, so callers see
			// 0..size-1.
			itemClickCallback.onItemClicked(currentIndex);
		}
	}

	public void setMyOnItemClickListener(ItemClickCallback itemClickCallback) {
		this.itemClickCallback = itemClickCallback;
	}

	class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// With 0 or 1 image the real count is used, so there is no endless scrolling.
			return images.size() < 2 ? images.size() : Integer.MAX_VALUE;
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
			// Hands back the same `ImageView` instance for every position that maps to it, and
			// ignores `convertView`.
			return images.get(position % images.size());
		}
	}

	/**
	 * Bound to the Looper of the thread that constructs the widget. Timer ticks from the
	 * background timer thread therefore run their view calls there.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			onScroll(null, null, 1, 0);
			// A right key press makes the Gallery animate to the next item, the same move
			// `onFling` uses for a leftward swipe.
			onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
		}
	};

	/**
	 * Once `timer` is null, further calls do nothing.
	 */
	public void stopAutoScroll() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	public void startAutoScroll() {
		// `images` is null before `init`, and visibility changes can call this early, so that case
		// returns here. One image or a non-positive interval starts no timer.
		if (images == null || images.size() <= 1 || intervalMillis <= 0) return;
		// A cancelled Timer cannot be reused, so stopAutoScroll nulls it and a fresh one is made
		// here. While a timer runs, its task already advances the images.
		if (timer != null) return;
		timer = new Timer();
		// The first tick comes after one interval, then one every `intervalMillis`.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendMessage(handler.obtainMessage(1));
			}
		}, intervalMillis, intervalMillis);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopAutoScroll();
	}

	/**
	 * Also fires when an ancestor's visibility changes, so hiding a parent pauses scrolling too.
	 */
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (visibility == View.VISIBLE) {
			startAutoScroll();
		} else {
			stopAutoScroll();
		}
	}
}
