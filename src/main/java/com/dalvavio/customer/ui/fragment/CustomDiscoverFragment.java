/*
 * Extends the discover feed with a shake gesture and a recommendation block that is swapped rather
 * than appended. Accelerometer readings feed a decaying shake score, and crossing the threshold
 * posts a message to the handler. The handler vibrates and loads the next page through
 * refreshCityName, the same path that label and footer taps use. setResultData trims the old
 * recommendations before the parent handles a new page, then adds a LoadMoreItem again. The sensor
 * listener is registered on attach, resume and show, and removed on pause and hide.
 */
package com.dalvavio.customer.ui.fragment;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Message;
import android.os.Vibrator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.app.MNJApplication;
import com.dalvavio.customer.event.DiscoverTabEvent;
import com.dalvavio.customer.event.DiscoverRefreshEvent;
import com.dalvavio.customer.ui.activity.discover.ShakeTipActivity;
import com.dalvavio.support.bean.ActivityType;
import com.dalvavio.support.common.Constants;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.LoadMoreItem;
import com.dalvavio.support.utils.SharedPreferenceUtil;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.DiscoverEntry;

import java.util.ArrayList;
import java.util.List;

import retrofit.RequestOptions;

import com.dalvavio.support.utils.DensityUtils;

/**
 * 定制发现页，添加摇一摇
 */
public class CustomDiscoverFragment extends DiscoverFragment implements SensorEventListener {
	
	/**
	 * Public static flag. Whichever sees it true first, onHiddenChanged or a recommendation
	 * result, clears it and schedules one scroll to the recommendation header.
	 */
	public static boolean pendingScrollToRecommend = false;

	private SensorManager sensorManager;
	/**
	 * Magnitudes of the previous and latest acceleration vectors; their difference feeds
	 * shakeForce.
	 */
	private float previousAcceleration;
	private float currentAcceleration;
	/**
	 * Decaying sum of magnitude changes: each reading keeps 90% of the old value and adds the new
	 * change.
	 */
	private float shakeForce = 0.0f;
	/**
	 * Cleared when a shake fires and set again by MSG_RESET_SHAKE 2000 ms later, so readings in
	 * that window are ignored.
	 */
	private boolean shakeEnabled = true;

	@Override
	protected int getListType() {
		return 1;
	}

	@Override
	protected void loadSettings(int type) {
		RequestOptions opts = new RequestOptions();
		opts.quiet = true;
		settingsPresenter.getSettings(type, MNJApplication.getId(), opts);
	}

	@Override
	protected void loadActivities(int type) {
		RequestOptions opts = new RequestOptions();
		opts.quiet = true;
		settingsPresenter.getActivities(type, MNJApplication.getId(), ActivityType.CUSTOMER_MAIN_PAGE.getType(), opts);
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Sensor and vibrator services are fetched only once the activity exists; until then
		// registerShakeSensor does nothing.
		sensorManager = (SensorManager) activity.getSystemService(activity.SENSOR_SERVICE);
		vibrator = (Vibrator) activity.getSystemService(activity.VIBRATOR_SERVICE);
		pageSize = 10;
	}

	@Override
	public HeaderHolder createLoadMoreHolder(ViewGroup parent) {
		labelView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discover_custom_label, null);
		return new HeaderHolder(labelView);
	}

	@Override
	public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
		// Only the label view type gets the custom layout; the parent builds every other type.
		if (viewType != VIEW_TYPE_LABEL) {
			return super.createItemHolder(parent, viewType);
		}
		View custom=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_service_custom_label, null);
		custom.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// The preference defaults to true, so while it is unset or true, a label tap opens
				// the shake tip screen instead of loading the next page.
				if(SharedPreferenceUtil.getPrefBoolean("custom_shake_tip_dialog",true)){
					IntentUtils.startActivity(activity,ShakeTipActivity.class);
				}else{
					refreshCityName();
				}
			}
		});
		return new RecyclerViewHolder(custom);
	}

	@Override
	public FooterHolder createFooterHolder(ViewGroup parent) {
		View footer = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_service_custom_footer, null);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				refreshCityName();
			}
		});
		return new FooterHolder(footer);
	}

	private void refreshCityName() {
		// Advances pageIndex and then reloads the list; label taps, footer taps and shakes all
		// come through here.
		pageIndex++;
		loadDiscoverList();
	}

	@Override
	protected boolean isLoadMoreEnabled() {
		// Automatic load-more is off, so the next page is requested only by the footer, the label
		// or a shake.
		return false;
	}

	@Override
	protected void applyResult(String apiName, List resultList, RecyclerAdapter adapter) {
		super.applyResult(apiName, resultList, adapter);
		// After the parent applies a result, a LoadMoreItem is added so the list ends with a
		// load-more entry.
		getCurrentAdapter().addItem(new LoadMoreItem());
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER && shakeEnabled) {
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			previousAcceleration = currentAcceleration;
			// TYPE_ACCELEROMETER includes gravity, so a phone at rest reads about 9.8 and only the
			// change between readings counts.
			currentAcceleration = (float) Math.sqrt(x * x + y * y + z * z);
			float change = currentAcceleration - previousAcceleration;
			// 加速度变化累积超过阈值视为一次摇一摇
			shakeForce = shakeForce * 0.9f + change;
			// Example: starting at 0, changes of +8 then +8 give 8, then 8*0.9+8 = 15.2, which
			// fires. A lone +8 followed by steady readings decays as 8, 7.2, 6.48 and never fires.
			if (shakeForce > 15) {
				shakeEnabled = false;
				handler.sendEmptyMessage(MSG_SHAKE);
				// A reset that is already pending is not queued a second time.
				if (!handler.hasMessages(MSG_RESET_SHAKE)) {
					handler.sendEmptyMessageDelayed(MSG_RESET_SHAKE, 2000);
				}
			}
		}
	}

	private Vibrator vibrator;

	private static final int MSG_RESET_SHAKE = 14;
	private static final int MSG_SHAKE = 131124;

	@Override
	public void handleMessage3(Message msg) {
		// The parent handles its messages first; only the two shake codes are acted on here.
		super.handleMessage3(msg);
		switch (msg.what) {
		case MSG_RESET_SHAKE:
			shakeEnabled = true;
			break;
		case MSG_SHAKE:
			// The vibration runs on a new thread, while the reload runs on the handler's thread.
			new Thread() {
				@Override
				public void run() {
					super.run();
					vibrator.vibrate(100);
				}

			}.start();
			refreshCityName();
			break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onResume() {
		super.onResume();
		registerShakeSensor();
	}

	private void registerShakeSensor() {
		// The null check covers calls made before onActivityCreated sets sensorManager, such as
		// the one from onAttach.
		if (sensorManager != null)
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterShakeSensor();
	}

	private void unregisterShakeSensor() {
		if (sensorManager != null)
			sensorManager.unregisterListener(this);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing a fragment does not call onPause or onResume, so the listener is
		// toggled here as well.
		if (!hidden) {
			registerShakeSensor();
			if(pendingScrollToRecommend) {
				pendingScrollToRecommend=false;
				getRecyclerView().postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToRecommendStart();
					}
				},300);
			}
		} else {
			unregisterShakeSensor();
		}
	}
	

	@Override
	public void setResultData(String apiName, Object data) {
		// For later recommendation pages, keep only the items before the first recommended entry. The new
		// page then replaces the earlier recommendations instead of stacking after them.
		if (Constants.Item_Api.itemRecommendGet.toString().equals(apiName)&&!isFirstPage()) {
			// Empty or non-list results leave the current items alone. Example: with items [A, B,
			// e1, e2, L], where e1 is the first DiscoverEntry, only [A, B] remain, and the old L
			// after the entries goes too.
			if(data instanceof List&&!((List) data).isEmpty()) {
				List allData = getCurrentAdapter().getData();
				List pData  = new ArrayList();
				for (Object allDatum : allData) {
					// If no recommended entry exists, every current item is kept.
					if(allDatum instanceof DiscoverEntry)break;
					pData.add(allDatum);
				}
				//将之前的数据全部清空，只还原推荐数据之前的条目
				getCurrentAdapter().clear();
				getCurrentAdapter().addItems(pData);
			}
		}
		// The parent gets the data only after the trim, so it sees only the items that came before
		// the old recommendations.
		super.setResultData(apiName, data);
		if (Constants.Item_Api.itemRecommendGet.toString().equals(apiName)) {
			// On later non-empty pages the LoadMoreItem is added again, because the trim removed
			// everything after the first entry.
			if(!isFirstPage()&&data instanceof List&&!((List) data).isEmpty())
				getCurrentAdapter().addItem(new LoadMoreItem());
			if(pendingScrollToRecommend) {
				pendingScrollToRecommend=false;
				getRecyclerView().postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollToRecommendStart();
					}
				},300);
			}
		}
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		registerShakeSensor();
	}

	@Override
	protected ArrayList getInitialItems() {
		// A null list from the parent is replaced so that both event objects can be added.
		ArrayList items = super.getInitialItems();
		if(items==null)items=new ArrayList();
		// The tab event scrolls to the recommendation header, and the refresh event below reloads
		// the page.
		items.add(new DiscoverTabEvent(){
			@Override
			public void onEventMainThread(DiscoverTabEvent event) {
				super.onEventMainThread(event);
				scrollToRecommendStart();
			}
		});
		items.add(new DiscoverRefreshEvent(){

			@Override
			public void onEventMainThread(DiscoverRefreshEvent event) {
				super.onEventMainThread(event);
				reload();
			}
		});
		return items;
	}
	private void scrollToRecommendStart(){
		// Any exception, for example a layout manager that is not a LinearLayoutManager, is
		// printed and the scroll is skipped.
		try{
			LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
			// If headerItem is not in the data, indexOf gives -1.
			int recommendPosition = getCurrentAdapter().getData().indexOf(headerItem);
			// The header is placed 49 dp below the top of the list.
			layoutManager.scrollToPositionWithOffset(recommendPosition, DensityUtils.dp2px(activity,49));
			hideSearchLayout();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
