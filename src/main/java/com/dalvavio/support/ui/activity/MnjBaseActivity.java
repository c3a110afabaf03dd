/*
 * Base screen for the app's activities. onCreate runs overridable hooks in a fixed order. It wraps
 * a subclass layout in a shared shell with a top bar, a centered empty-state view and, optionally,
 * a swipe-refresh list, then registers event-bus objects. Paged data goes from loadFirstPage or
 * the load-more listener to request results in setResultData, which transforms it and fills the
 * adapter, while showError undoes a failed page step; pageIndex, refreshPending and
 * loadingNextPage carry that state between calls. Photo capture chains a permission request,
 * camera or gallery, optional crop and upload through the request codes handled in
 * onActivityResult.
 */
package com.dalvavio.support.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChat;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.crop.CropHelper;
import com.dalvavio.support.presenter.upload.PhotoUploadPresenter;
import com.dalvavio.support.service.BDGpsService;
import com.dalvavio.support.ui.ApiResultListener;
import com.dalvavio.support.ui.DebugLogger;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.FooterView;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.BottomDialog;
import com.dalvavio.support.ui.widget.LoadingDialogHelper;
import com.dalvavio.support.utils.ActivityMonitor;
import com.dalvavio.support.utils.CameraUtils;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.PermissionUtils;
import com.dalvavio.support.utils.PhotoFileUtils;
import com.dalvavio.support.utils.StorageUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.dalvavio.support.utils.transitionIntentUtil.TransitionHelper;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract because View.OnClickListener is declared but onClick is not implemented here, so every
 * subclass must supply it. The overrides of showLoading, hideLoading, showError, setResultData,
 * getContext and onRequestResult answer request callbacks.
 */
public abstract class MnjBaseActivity extends FragmentActivity implements View.OnClickListener,
		ApiResultListener, DebugLogger {

	/**
	 * Called before the content view is set up
	 */
	protected void initLayout() {
	}

	/**
	 * Init layout views
	 */
	protected void initViews() {
	}

	/**
	 * Init layout data
	 */
	protected void initData() {
	}

	/**
	 * The other set of hooks some screens are written for: setContentLayout runs right after
	 * initLayout, initView and initEvent after initData.
	 */
	protected void setContentLayout() {
	}

	protected void initView() {
	}

	protected void initEvent() {
	}

	/**
	 * Top bar view
	 */
	public View topBar = null;
	/**
	 * Left area
	 */
	public FrameLayout topBarLeft = null;
	/**
	 * Center area
	 */
	public LinearLayout topBarCenter = null;
	/**
	 * Right area
	 */
	public FrameLayout topBarRight = null;
	/**
	 * Image as left button
	 */
	public ImageView topBarLeftImage = null;
	/**
	 * Text as left button
	 */
	public TextView topBarLeftText = null;
	/**
	 * Text as center view
	 */
	public TextView topBarCenterText = null;
	/**
	 * Image as right button
	 */
	public View topBarRightImage = null;
	/**
	 * Text as right button
	 */
	public TextView topBarRightText = null;
	/**
	 * Text as empty tips
	 */
	public TextView emptyText = null;
	/**
	 * Loading dialog for operation
	 */
	public ProgressDialog loadingDialog = null;

	/**
	 * Last toast shown by the toast helpers; each helper cancels it before showing a new one, so
	 * messages replace each other instead of queueing.
	 */
	private Toast toast;

	/**
	 * Set to this in onCreate and null before that; the toast, loading and picker helpers read it.
	 */
	public MnjBaseActivity activity;

	/**
	 * Looked up only in the swipe-refresh branch of setContentView, so it stays null on plain
	 * screens.
	 */
	protected SwipeRefreshLayout swipeRefreshLayout;
	private MnjBaseRecyclerView recyclerView;
	/**
	 * Built by setupRecyclerView; getAdapter2 returns this one instance for every key.
	 */
	private RecyclerAdapter adapter;
	/**
	 * Holds the footer row the adapter created, so showError can tell its FooterView that loading
	 * ended.
	 */
	private FooterHolder footerHolder;

	/**
	 * Created by initPhotoHelper in onCreate before initViews; uploadFile sends every photo
	 * through it.
	 */
	protected PhotoUploadPresenter photoHelper;

	/**
	 * Created with the activity, so messages run on its thread; each message goes to
	 * handleMessage2, and onDestroy drops all pending ones.
	 */
	protected Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			handleMessage2(msg);
		}
	};

	protected ImageView emptyImage;
	protected View emptyView;
	protected String centerTitle;
	/**
	 * Crop ratio passed to CropHelper; showPhotoPicker sets it, and the pair -1,-1 makes
	 * onActivityResult skip cropping.
	 */
	protected int cropAspectX = 1, cropAspectY = 1;

	/**
	 * Filled from getInitialList, registered with EventBusUtils at the end of onCreate and
	 * unregistered in onDestroy.
	 */
	private ArrayList registeredObjects = new ArrayList();
	public boolean debug = false;
	/**
	 * Set by any setContentView call, so onCreate can tell whether a hook already set content; if
	 * none did, it builds the bare shell with setContentView(0).
	 */
	private boolean contentViewSet;
	/**
	 * 0 is the first page. The load-more listener raises it, refreshList and loadFirstPage reset
	 * it, and showError lowers it after a failed load-more.
	 */
	public int pageIndex = 0;
	/**
	 * A result list shorter than this ends load-more; with 20, a page of 12 items turns load-more
	 * off and a page of 20 leaves it to isLoadMoreEnabled.
	 */
	protected int pageSize = 20;
	/**
	 * True from a load-more trigger until its result or error arrives.
	 */
	private boolean loadingNextPage;
	/**
	 * When true, showLoading may start the pull spinner; loadNextPage clears it so the next
	 * showLoading skips the spinner once, and showLoading sets it back to true.
	 */
	protected boolean refreshPending = true;

	@Override
	@Instrumented
	protected void onNewIntent(Intent intent) {
		VdsAgent.onNewIntent(this, intent);
		super.onNewIntent(intent);
		if (debug)
			System.err.println("onNewIntent:" + getClass().getCanonicalName());
	}

	public File photoFile;

	/**
	 * Call order matters: title feature, analytics, layout hooks, content view, photo helper, view
	 * and data hooks, first load, event-bus registration, then the enter transition.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A window feature must be requested before any content is added, so this comes ahead of
		// the layout hooks.
		requestNoTitleBar();
		// Must be set before startPageStatistics, which passes activity to the analytics call.
		activity = this;

		debug = MNJBaseApplication.getInstance().isDebug;

		if (debug) {
			// If under Debug mode, enable EMChat debug logger
			EMChat.getInstance().setDebugMode(true);

			ActivityMonitor refWatcher = ActivityMonitor.getInstance((Context) this);
			refWatcher.onCreate(this);

			System.err.println("onCreate:" + getClass().getCanonicalName());

		}

		// Common initialize
		startPageStatistics(getPageName());
		// initLayout and setContentLayout may call setContentView themselves; contentViewSet
		// records that.
		initLayout();
		setContentLayout();
		if (!contentViewSet) {
			setContentView(0);
		}

		// Runs before initViews so subclass view setup can already use photoHelper.
		initPhotoHelper();
		initViews();
		initData();
		initView();
		initEvent();

		ArrayList initialList = getInitialList();
		if (initialList != null)
			registeredObjects.addAll(initialList);


		// Runs after every init hook, so the list and adapter already exist; by default only
		// swipe-refresh screens load on create.
		if (shouldLoadOnCreate()) {
			loadFirstPage();
		}

		for (Object obj : registeredObjects)
			EventBusUtils.register(obj);

		// Only for subclasses that return true from usesTransition; onClickTopBarLeft then exits
		// through TransitionHelper too.
		if (usesTransition()) {
			TransitionHelper.startEnter(this);
		}
	}

	/**
	 * 开启页面统计
	 */
	public final void startPageStatistics(String pageName) {
		// No statistics call is made for a null or empty page name; properties may be null.
		Map<String, Object> properties = getPageProperties();
		if (!TextUtils.isEmpty(pageName))
			com.umeng.analytics.a.a_2.a(activity, pageName, properties);
	}

	protected void requestNoTitleBar() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	/**
	 * Override this method to return analytics tag which should be shown on
	 * analytics page
	 */
	protected String getPageName() {
		// Defaults to the simple class name; getAnalyticsName is a separate hook for the resume
		// and pause page events.
		return getClass().getSimpleName();
	}

	protected Map<String, Object> getPageProperties() {
		return null;
	}

	/**
	 * Two modes: the shell is built for layout ID 0 or when hasCustomLayout is true; otherwise the
	 * layout is set directly and none of the top-bar, empty or list fields are assigned.
	 */
	@Override
	public void setContentView(int layoutResID) {
		contentViewSet = true;
		if (hasCustomLayout() || layoutResID == 0) {
			View layout;
			// The refresh layout adds fixed header and footer slots around the list; the plain
			// base layout has only the top bar slot.
			if (usesSwipeRefresh()) {
				layout = LayoutInflater.from(this).inflate(
						getRefreshLayoutId(), null);
				onTopBarLayoutAttached((FrameLayout) layout
						.findViewById(R.id.top_bar_fl));
				onFixHeaderAttached((FrameLayout) layout
						.findViewById(R.id.fix_header_fl));
				onFixFooterAttached((FrameLayout) layout
						.findViewById(R.id.fix_footer_fl));
			} else {
				layout = LayoutInflater.from(this).inflate(
						R.layout.activity_base, null);
				onTopBarLayoutAttached((FrameLayout) layout
						.findViewById(R.id.top_bar_fl));
			}

			// onTopBarAttached receives the content frame, the same container the subclass layout
			// is added to below.
			onTopBarAttached((FrameLayout) layout
					.findViewById(R.id.mViewBaseContent));
			ViewGroup contentView = (ViewGroup) layout
					.findViewById(R.id.mViewBaseContent);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// With ID 0 only the shell and empty view go in; subclasses that want their own views
			// pass a real ID with hasCustomLayout returning true.
			if (layoutResID != 0) {
				View customLayout = LayoutInflater.from(this).inflate(
						layoutResID, null);
				contentView.addView(customLayout, params);
			}

			// Creating data empty View
			emptyView = LayoutInflater.from(this).inflate(
					getEmptyLayoutId(), null);
			// emptyText and emptyImage are assigned only here, so updateEmptyView and
			// showEmptyMessage do nothing on screens without the shell.
			emptyText = (TextView) ViewUtils.findView(emptyView, android.R.id.empty);
			emptyImage = (ImageView) ViewUtils.findView(emptyView,
					R.id.empty_iv);
			params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER;
			emptyView.setLayoutParams(params);
			// data empty view would be showing at the center of the
			// contentView
			addEmptyView(contentView);

			// Must come before the lookups below: topBarCenterText is found through the activity,
			// not the layout, which only works once the layout is attached.
			super.setContentView(layout);

			topBar = layout.findViewById(R.id.mViewTopBar);
			topBarLeft = (FrameLayout) layout.findViewById(R.id.mViewTopBarLeft);
			// The left area uses GONE when hidden, while the right area uses INVISIBLE and keeps
			// its space in the bar.
			topBarLeft
					.setVisibility(isTopBarLeftVisible() ? View.VISIBLE : View.GONE);
			topBarCenter = (LinearLayout) layout.findViewById(R.id.mViewTopBarCenter);
			topBarRight = (FrameLayout) layout.findViewById(R.id.mViewTopBarRight);
			topBarRight.setVisibility(isTopBarRightVisible() ? View.VISIBLE
					: View.INVISIBLE);
			topBarLeftImage = (ImageView) layout.findViewById(R.id.mIvTopBarLeftImageAction);
			topBarLeftText = (TextView) layout.findViewById(R.id.mIvTopBarLeftTextAction);
			topBarCenterText = (TextView) findViewById(R.id.mTvTopBarCenter);
			topBarRightImage = layout.findViewById(R.id.mIvTopBarRightImageAction);
			topBarRightText = (TextView) layout.findViewById(R.id.mIvTopBarRightTextAction);

			// Both areas forward to overridable methods, so subclasses change the bar's behavior
			// without replacing listeners.
			topBarLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					onClickTopBarLeft();
				}
			});

			topBarRight.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					onClickTopBarRight();
				}
			});

			if (usesSwipeRefresh()) {
				swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.swipe_fresh);
				recyclerView = (MnjBaseRecyclerView) layout.findViewById(R.id.recycle_view);
				// Swipe refresh is only enabled while the list is scrolled to
				// the top
				bindRecyclerView(recyclerView, swipeRefreshLayout);
				swipeRefreshLayout.setVisibility(View.VISIBLE);
				// Initial state only; the scroll listener from bindRecyclerView updates it while
				// the list scrolls.
				swipeRefreshLayout.setEnabled(isRefreshEnabled());
				swipeRefreshLayout
						.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
							@Override
							public void onRefresh() {
								refreshList();
							}
						});

				// Runs after bindRecyclerView so the scroll listener and the load-more listener
				// are both on the same list.
				setupRecyclerView();
			}
		} else {
			// In this mode the top-bar setters find null fields and do nothing.
			super.setContentView(layoutResID);
		}
	}

	/**
	 * Override to put the empty view somewhere other than the content frame.
	 */
	protected void addEmptyView(ViewGroup contentView) {
		contentView.addView(emptyView);
	}

	protected int getEmptyLayoutId() {
		return R.layout.layout_no_data;
	}

	/**
	 * A null list is ignored. The edge listener forwards top and bottom changes to onScrolledTop
	 * and onScrolledBottom.
	 */
	protected void bindRecyclerView(MnjBaseRecyclerView recyclerView,
									final SwipeRefreshLayout swipeRefreshLayout) {
		if (recyclerView != null) {
			recyclerView.setOnScrolled(new MnjBaseRecyclerView.ScrollEdgeListener() {
				@Override
				public void onTopChanged(boolean atTop) {
					if (swipeRefreshLayout != null) {
						// Pulling is allowed only when both hold; a screen with isRefreshEnabled
						// false never gets it back by scrolling.
						swipeRefreshLayout.setEnabled(atTop && isRefreshEnabled());
					}
					onScrolledTop(atTop);
				}

				@Override
				public void onBottomChanged(boolean atBottom) {
					onScrolledBottom(atBottom);
				}
			});
		}
	}

	/**
	 * RecyclerView has scrolled to top
	 *
	 * @param top
	 */
	protected void onScrolledTop(boolean top) {

	}

	/**
	 * RecyclerView has scrolled to bottom
	 *
	 * @param bottom
	 */
	protected void onScrolledBottom(boolean bottom) {

	}

	/**
	 * Clears state through onBeforeRefresh, sets the page to 0, drops the footer and reloads.
	 * Without a list only pageIndex is reset and nothing loads.
	 */
	protected void refreshList() {
		onBeforeRefresh();
		pageIndex = 0;
		MnjBaseRecyclerView recyclerView = getRecyclerView();
		if (recyclerView != null) {
			recyclerView.removeFooter();
			loadFirstPage();
		}
	}

	protected void onBeforeRefresh() {
	}

	/**
	 * Connects the list's load-more trigger to loadNextPage and builds an adapter whose callbacks
	 * all forward to the overridable hooks below.
	 */
	protected void setupRecyclerView() {
		MnjBaseRecyclerView recyclerView = getRecyclerView();
		if (recyclerView != null) {
			recyclerView.setLoadMoreListener(new MnjBaseRecyclerView.LoadMoreListener() {
				@Override
				public void onLoadMore() {
					// The flag and the incremented index are set before the delayed call, so
					// loadNextPage sees the new page number, and showError can undo the step if
					// the request fails.
					loadingNextPage = true;
					pageIndex++;
					getRecyclerView().postDelayed(new Runnable() {
						@Override
						public void run() {
							loadNextPage();
						}
					}, 1000);
				}
			});

			// Starting value; applyResultData switches it off when a page comes back short.
			recyclerView.setCanLoadMore(isLoadMoreEnabled());
			recyclerView.setVisibility(View.VISIBLE);

			adapter = new RecyclerAdapter() {
				@Override
				public FooterHolder2 onCreateHeaderHolder(ViewGroup parent) {
					return createHeaderHolder(parent);
				}

				@Override
				public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
					return createItemHolder(parent);
				}

				@Override
				public HeaderHolder onCreateLoadMoreHolder(ViewGroup parent) {

					return createFooterHolder(parent);
				}

				// The footer row comes from createLoadMoreHolder, falls back to the adapter's
				// default, and is stored for showError.
				@Override
				public FooterHolder onCreateFooterHolder(ViewGroup parent) {

					footerHolder = createLoadMoreHolder(parent);
					if (footerHolder == null)
						footerHolder = super.onCreateFooterHolder(parent);
					return footerHolder;
				}

				@Override
				public RecyclerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {

					return createItemHolderByType(parent, viewType);
				}

				@Override
				public void onHolderAttached(RecyclerView.ViewHolder holder,
							  int position) {
					super.onHolderAttached(holder, position);

					onViewHolderAttached(holder, position);
				}

				@Override
				public void onBindItem(RecyclerView.ViewHolder itemView,
						   int position) {
					bindItem(itemView, position);
				}

				@Override
				public void onBindItemRange(RecyclerView.ViewHolder itemView,
							 int position, int count) {
					bindItemRange(itemView, position, count);
				}

				@Override
				public void onHolderBound(RecyclerView.ViewHolder itemView,
							   int position) {
					onViewHolderBound(itemView, position);
				}

				// The load-more row is filled by onViewHolderRecycled (the package and course
				// pages' footers), each time it is bound.
				@Override
				public void onBindFooter(RecyclerView.ViewHolder itemView,
							  int position, int count) {
					super.onBindFooter(itemView, position, count);
					onViewHolderRecycled(itemView, position);
				}

				// getItemType returns Integer.MIN_VALUE to mean no custom type, and the adapter's
				// own type is used instead.
				@Override
				public int getItemViewType(int position) {
					int type = getItemType(position);
					if (type == Integer.MIN_VALUE)
						return super.getItemViewType(position);
					return type;
				}
			};

			// createAdapter returns getAdapter2(null), which by default is the adapter just built;
			// overriding either one changes what the list shows.
			recyclerView.setAdapter(createAdapter());
		}
	}

	protected void onTopBarAttached(FrameLayout frameLayout) {

	}

	protected int getRefreshLayoutId() {
		return R.layout.activity_base_refresh;
	}

	protected void onFixHeaderAttached(FrameLayout flFixHead) {

	}

	protected void onFixFooterAttached(FrameLayout flFixBottom) {

	}

	protected void onTopBarLayoutAttached(FrameLayout flTopbar) {

	}

	/**
	 * Integer.MIN_VALUE is the marker for keeping the adapter's own view type.
	 */
	public int getItemType(int position) {
		return Integer.MIN_VALUE;
	}

	/**
	 * Objects returned here are registered with EventBusUtils for the activity's lifetime.
	 */
	protected ArrayList getInitialList() {
		return null;
	}

	/**
	 * Load first page data: resets the page index and shows the loading state.
	 */
	public void loadFirstPage() {
		pageIndex = 0;
		showLoading();
	}

	/**
	 * Defaults to true only on swipe-refresh screens.
	 */
	protected boolean shouldLoadOnCreate() {
		return usesSwipeRefresh();
	}

	/**
	 * Load next page data
	 */
	public void loadNextPage() {
		refreshPending = false;
	}

	/**
	 * All holder factories return null by default; only the footer has a fallback in the adapter.
	 */
	public FooterHolder2 createHeaderHolder(ViewGroup parent) {
		return null;
	}

	public RecyclerViewHolder createItemHolder(ViewGroup parent) {
		return null;
	}

	public RecyclerViewHolder createItemHolderByType(ViewGroup parent, int viewType) {
		return null;
	}

	public HeaderHolder createFooterHolder(ViewGroup parent) {
		return null;
	}

	public FooterHolder createLoadMoreHolder(ViewGroup parent) {
		return null;
	}


	public void bindItem(RecyclerView.ViewHolder holder, int position) {

	}

	public void bindItemRange(RecyclerView.ViewHolder holder, int position,
							  int itemCount) {

	}

	public void onViewHolderBound(RecyclerView.ViewHolder holder,
								  int position) {

	}

	public void onViewHolderAttached(RecyclerView.ViewHolder holder,
									 int position) {

	}



	public void onViewHolderRecycled(RecyclerView.ViewHolder holder,
									 int position) {
	}

	/**
	 * Selects the refresh layout, the list setup, the first load on create and the
	 * spinner-versus-dialog loading style.
	 */
	public boolean usesSwipeRefresh() {
		return false;
	}

	/**
	 * False keeps the list but turns off pull-to-refresh.
	 */
	protected boolean isRefreshEnabled() {
		return true;
	}



	/**
	 * When true, a non-zero layout passed to setContentView is wrapped in the shell; when false
	 * only ID 0 builds the shell.
	 */
	public boolean hasCustomLayout() {
		return false;
	}

	public boolean isTopBarLeftVisible() {
		return true;
	}

	public boolean isTopBarRightVisible() {
		return false;
	}

	/**
	 * The three setters replace every child of their area and do nothing until the shell has been
	 * built.
	 */
	public void setTopBarLeftView(View mViewTopBarLeftView) {
		if (topBarLeft != null) {
			topBarLeft.removeAllViews();
			topBarLeft.addView(mViewTopBarLeftView);
		}
	}

	public void setTopBarCenterView(View mViewTopBarCenterView) {
		if (topBarCenter != null) {
			topBarCenter.removeAllViews();
			topBarCenter.addView(mViewTopBarCenterView);
		}
	}

	public void setTopRightView(View mViewTopBarRightView) {
		if (topBarRight != null) {
			topBarRight.removeAllViews();
			topBarRight.addView(mViewTopBarRightView);
		}
	}

	/**
	 * Image and text on the left are exclusive: showing one hides the other. The icon is set as
	 * the background, not as the image source.
	 */
	public void setTopBarLeftImageRes(int leftIcon) {
		if (topBarLeft != null && topBarLeftImage != null
				&& topBarLeftText != null) {
			topBarLeft.setVisibility(View.VISIBLE);
			topBarLeftImage.setVisibility(View.VISIBLE);
			topBarLeftText
					.setVisibility(View.GONE);
			topBarLeftImage.setBackgroundResource(leftIcon);
		}
	}

	/**
	 * Resolves the string resource and delegates.
	 */
	public void setTopBarLeftTextRes(int leftIcon) {
		setTopBarLeftText(getString(leftIcon));
	}

	public void setTopBarLeftText(String text) {
		if (topBarLeft != null && topBarLeftImage != null
				&& topBarLeftText != null) {
			topBarLeft.setVisibility(View.VISIBLE);
			topBarLeftImage
					.setVisibility(View.GONE);
			topBarLeftText
					.setVisibility(View.VISIBLE);
			topBarLeftText.setText(text);
		}
	}

	public void setTopBarCenterTextRes(int centerIcon) {
		setTopBarCenterText(getString(centerIcon));
	}

	public void setTopBarCenterText(String text) {
		if (topBarCenterText != null) {
			topBarCenterText.setText(text);
		}
	}

	public void setTopBarRightTextRes(int rightIcon) {
		setTopBarRightText(getString(rightIcon));
	}

	public void setTopBarRightText(String text) {
		setTopBarRightTextClickable(text, true);
	}

	public void setTopBarRightTextResClickable(int rightIcon, boolean clickable) {
		setTopBarRightTextClickable(getString(rightIcon), clickable);
	}

	/**
	 * Acts only while the right area shows text (area visible, image GONE, text VISIBLE); an image
	 * button or hidden area is left unchanged.
	 */
	public void setTopBarRightClickable(boolean clickable) {
		if (topBarRight != null
				&& topBarRightImage != null
				&& topBarRightText != null
				&& topBarRight.getVisibility() == View.VISIBLE
				&& topBarRightImage.getVisibility() == View.GONE
				&& topBarRightText
				.getVisibility() == View.VISIBLE) {
			topBarRight.setClickable(clickable);
		}
	}

	/**
	 * Switches the right area to text mode, hiding the image, and sets clickability in one step.
	 */
	public void setTopBarRightTextClickable(String text, boolean clickable) {
		if (topBarRight != null
				&& topBarRightImage != null
				&& topBarRightText != null) {
			topBarRight.setVisibility(View.VISIBLE);
			topBarRightImage.setVisibility(View.GONE);
			topBarRightText
					.setVisibility(View.VISIBLE);
			topBarRightText.setText(text);
			topBarRight.setClickable(clickable);
		}
	}

	/**
	 * Switches the right area to image mode; like the left side, the icon goes in as background.
	 */
	public void setTopBarRightImageRes(int rightIcon) {
		if (topBarRight != null
				&& topBarRightImage != null
				&& topBarRightText != null) {

			topBarRight.setVisibility(View.VISIBLE);
			topBarRightText.setVisibility(View.GONE);
			topBarRightImage.setVisibility(View.VISIBLE);
			topBarRightImage.setBackgroundResource(rightIcon);
		}
	}

	public void setTopBarRightVisibility(int visibility) {
		if (topBarRight != null) {
			topBarRight.setVisibility(visibility);
		}
	}

	/**
	 * Default back action, also used by onBackPressed: the loading state is hidden before
	 * finishing, or the exit transition runs when transitions are on.
	 */
	public void onClickTopBarLeft() {
		if (!usesTransition()) {
			hideLoading();
			finish();
		} else
			TransitionHelper.finishWithExit(this);
	}

	public void onClickTopBarRight() {

	}

	/**
	 * Returns null by default.
	 */
	protected MnjBaseActivity getParentActivity() {
		return null;
	}

	public void showEmptyMessageRes(int emptyMessageRes) {
		showEmptyMessage(getString(emptyMessageRes));
	}

	/**
	 * Shows only the text; the empty image keeps its current visibility.
	 */
	public void showEmptyMessage(String message) {
		if (emptyText != null) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(message);
		}
	}

	public void hideEmptyMessage() {
		if (emptyText != null) {
			emptyText.setVisibility(View.GONE);
		}
		if (emptyImage != null) {
			emptyImage.setVisibility(View.GONE);
		}
	}

	public boolean isPhotoPickerEnabled() {
		return false;
	}

	/**
	 * Creates the photo directory if needed and keeps photoFile, which the request-code-11 branch
	 * of onActivityResult processes.
	 */
	protected void openCamera() {
		new CameraUtils();
		File picDir = StorageUtils.getDirectory(MNJBaseApplication
				.getInstance(), "photo");
		if (!picDir.exists())
			picDir.mkdirs();
		String photoPath = StorageUtils.createPhotoPath();
		photoFile = new File(photoPath);
		CameraUtils.takePicture(activity, photoPath);
	}

	/**
	 * The crop result comes back under 6709, where onActivityResult uploads photoFile.
	 */
	protected void cropImage(Uri sourceUri, Uri destinationUri) {
		CropHelper.of(sourceUri, destinationUri).withAspect(cropAspectX, cropAspectY).start(activity, 6709);
	}

	/**
	 * x and y set the crop ratio, with -1,-1 meaning no crop. The camera button asks for camera
	 * permission before openCamera; the album button asks for storage permission before picking
	 * under 9162.
	 */
	public void showPhotoPicker(int x, int y) {
		cropAspectX = x;
		cropAspectY = y;
		new BottomDialog(activity).setTopButton(
				activity.getString(R.string.caputre),
				new BottomDialog.OnBtnClickListener() {
					@TargetApi(Build.VERSION_CODES.M)
					@Override
					public void onClick(BottomDialog dialog) {
						dialog.dismiss();
						PermissionUtils.requestPermission(activity,
								Manifest.permission.CAMERA,
								CAMERA_PERMISSION_CODE,
								new PermissionUtils.PermissionCallback() {
									@Override
									public void onGranted() {
										openCamera();
									}
								});
					}
				}).setBottomButton(
				activity.getString(R.string.album),
				new BottomDialog.OnBtnClickListener() {
					@Override
					public void onClick(BottomDialog dialog) {
						dialog.dismiss();
						PermissionUtils.requestPermission(activity,
								Manifest.permission.READ_EXTERNAL_STORAGE,
								READ_EXTERN_STORAGE_CODE,
								new PermissionUtils.PermissionCallback() {
									@Override
									public void onGranted() {
										CropHelper.pickImage(activity, 9162);
									}
								});
					}
				}).show();
	}

	@Override
	public void onBackPressed() {
		onClickTopBarLeft();
	}

	/**
	 * If this Activity uses transition animation, override this method and
	 * return {@code true} instead.
	 *
	 * @return A boolean determines whether this activity uses transition
	 */
	protected boolean usesTransition() {
		return false;
	}

	/**
	 * Draws the screen under a see-through status bar.
	 */
	protected void initStatusBar() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	}

	/**
	 * Unchecked cast: a wrong target type only fails, with ClassCastException, where the result is
	 * assigned.
	 */
	protected <T extends View> T findViewCompat(int resId) {
		return (T) findViewById(resId);
	}

	/**
	 * Also prints the text to standard error, which the other toast helpers do not.
	 */
	public void showToast(final String text) {

		System.err.println(text);
		if (activity != null) {
			if (toast != null)
				toast.cancel();

			toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
			VdsAgent.showToast(toast);
		}
	}

	public void showToastWithGravity(final String text, int gravity,
			int xOffset, int yOffset) {
		if (activity != null) {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
			toast.setGravity(gravity, xOffset, yOffset);
			VdsAgent.showToast(toast);
		}
	}

	public void showLongCenterToast(final String text) {
		if (activity != null) {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(activity, text, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			VdsAgent.showToast(toast);
		}
	}

	public void showShortCenterToast(final String text) {
		if (activity != null) {
			if (toast != null)
				toast.cancel();
			toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			VdsAgent.showToast(toast);
		}
	}

	public void showLongCenterToastRes(int resId) {
		showLongCenterToast(getStringRes(resId));
	}

	public void showToastRes(int resId) {
		showToast(getStringRes(resId));
	}

	/**
	 * In swipe mode the spinner starts only if refreshPending is set and it is not already
	 * spinning; it is posted so it runs after layout. Example: after loadNextPage clears the flag,
	 * this call shows nothing and then sets the flag back to true. Other screens get the loading
	 * dialog with no message.
	 */
	@Override
	public void showLoading() {
		if (usesSwipeRefresh()) {
			if (swipeRefreshLayout != null) {
				if (refreshPending && !swipeRefreshLayout.isRefreshing()) {
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(true);
						}
					});
				}
			}
			refreshPending = true;
		} else
			showLoadingDialog("");
	}

	public void showLoadingRes(int resId) {
		showLoadingDialog(getString(resId));
	}

	/**
	 * Reuses an existing dialog and only updates its message, so repeated calls never stack
	 * dialogs.
	 */
	public void showLoadingDialog(final String message) {
		if (activity != null) {
			if (loadingDialog == null) {
				loadingDialog = LoadingDialogHelper
						.show(this, message, true, true);
			} else
				LoadingDialogHelper.update(this, loadingDialog,
						message);
		}
	}

	public void showDefaultLoading() {
		showLoadingDialog("");
	}

	/**
	 * Spinner screens stop the spinner; others dismiss the dialog. Nothing happens before onCreate
	 * sets activity.
	 */
	@Override
	public void hideLoading() {
		if (activity != null) {
			if (usesSwipeRefresh()) {
				if (swipeRefreshLayout != null) {
					swipeRefreshLayout.post(new Runnable() {
						@Override
						public void run() {
							swipeRefreshLayout.setRefreshing(false);
						}
					});
				}
			} else
				dismissLoadingDialog();
		}
	}

	/**
	 * Only a showing dialog is dismissed and cleared; the next showLoadingDialog then creates a
	 * new one.
	 */
	protected void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	public String getStringRes(int resId) {
		return getResources().getString(resId);
	}

	public String getStringFormat(int res, Object... args) {
		return getResources().getString(res, args);
	}

	/**
	 * Get color resource value
	 *
	 * @param res_id
	 *            R.color id value
	 * @return color int value
	 */
	public int getColorRes(int res_id) {
		return getResources().getColor(res_id);
	}

	/**
	 * Unregisters event-bus objects first so no event reaches a destroyed screen, then clears
	 * pending handler work and the loading state.
	 */
	@Override
	protected void onDestroy() {
		if (registeredObjects != null) {
			for (Object obj : registeredObjects) {
				EventBusUtils.unregister(obj);
			}
		}

		super.onDestroy();

		if (debug) {
			ActivityMonitor refWatcher = ActivityMonitor.getInstance((Context) this);
			refWatcher.onDestroy(this);
		}

		handler.removeCallbacksAndMessages(null);
		hideLoading();

		// The image cache is cleared on every activity destroy, not only the last one.
		ImageLoader.clearCache();
		System.gc();
	}

	/**
	 * Paired with onPause so analytics sees each page start and end.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart(getAnalyticsName());
		if (debug) {
			System.err.println("onResume:" + getClass().getCanonicalName());

			ActivityMonitor refWatcher = ActivityMonitor.getInstance((Context) this);
			refWatcher.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd(getAnalyticsName());
	}

	protected String getAnalyticsName() {
		return getClass().getSimpleName();
	}

	/**
	 * Override to use another presenter; uploadFile needs photoHelper to be non-null.
	 */
	protected void initPhotoHelper() {
		photoHelper = new PhotoUploadPresenter(this);
	}

	/**
	 * Any other what value is ignored here; subclasses can override and call super to keep these
	 * three.
	 */
	public void handleMessage2(Message msg) {
		int what = msg.what;
		// 125 hides loading. 126 sets the center title from msg.obj and 127 the right-hand text;
		// a null or empty text clears it.
		if (what == 125) {
			hideLoading();
		} else if (what == 126) {
			centerTitle = (String) msg.obj;
			if (!TextUtils.isEmpty(centerTitle)) {
				setTopBarCenterText(centerTitle);
			} else {
				setTopBarCenterText("");
			}
		} else if (what == 127) {
			String rightTitle = (String) msg.obj;
			if (!TextUtils.isEmpty(rightTitle)) {
				setTopBarRightText(rightTitle);
			} else {
				setTopBarRightText("");
			}
		}
	}

	/**
	 * The exit animation is applied right after super.finish, which is when the platform accepts a
	 * pending transition.
	 */
	@Override
	public void finish() {
		if (debug) {
			System.err.println("finish:" + getClass().getCanonicalName());
		}

		super.finish();

		overridePendingExit();
	}

	protected void overridePendingExit() {
		overridePendingTransition(R.anim.push_left_in,
				R.anim.push_left_out);
	}

	/**
	 * Location permission is requested under LOC_PERMISSION_CODE; a grant starts the GPS service
	 * through the callback.
	 */
	protected void requestLocationPermission() {
		final String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

		boolean has = PermissionUtils.hasPermissions(activity, permissions);

		System.err.println("delayAllPermissions:" + has);

		PermissionUtils.requestPermissions(activity,
				permissions,
				LOC_PERMISSION_CODE,
				new PermissionUtils.PermissionCallback() {
					@Override
					public void onGranted() {
						startGpsService();
					}
				});
	}

	/**
	 * Ends the footer's loading state, rolls back a failed load-more and hides loading. If the
	 * screen is not finishing, the fixed network-error text shows the net-error icon toast; any
	 * other message goes to a long centered toast, so a null message appears as "null".
	 */
	@Override
	public void showError(String message) {

		if (pageSize > 0 && footerHolder != null) {
			View v = footerHolder.itemView;
			if (v instanceof FooterView) {
				((FooterView) v).onLoadFinished();
			}
		}

		// A failed load-more keeps its page index, so the next load-more asks for it again.
		if (loadingNextPage && pageIndex > 0)
			pageIndex--;
		loadingNextPage = false;

		hideLoading();
		if (!isFinishing()) {
			if ("网络异常".equals(message)){
				showErrorIcon(R.drawable.ic_net_error);
			} else
				showLongCenterToast("" + message);
		}
	}

	/**
	 * Applied first; transformDataWithKey then receives its output.
	 */
	protected Object transformData(Object result) {
		return result;
	}

	/**
	 * To apply the data into different {@code
	 * com.dalvavio.support.ui.recycler.RecyclerAdapter}, you must override this
	 * method to change the returned object
	 *
	 * @param 	key 	The key of the result data
	 * @param 	result 	The returned object by request
	 */
	protected Object transformDataWithKey(String key, Object result) {
		return result;
	}

	/**
	 * Clears the load-more flag, stops loading and the footer, then applies the data.
	 */
	@Override
	public void setResultData(String key, Object result) {
		loadingNextPage = false;
		resetLoadingState();
		applyResultData(key, result);
	}

	/**
	 * Does nothing when getAdapter2 gives no adapter or the transformed result is not a List. The
	 * first page replaces the contents through showList; later pages are appended. Either way a
	 * list shorter than pageSize turns load-more off: with 20, a page of 7 items stops further
	 * loads.
	 */
	protected void applyResultData(String key, Object result) {
		RecyclerAdapter adapter = getAdapter2(key);

		if (adapter != null) {
			// If used result data transform, we can transform critical data
			// into a item view list
			result = transformDataWithKey(key, transformData(result));

			MnjBaseRecyclerView recyclerView = getRecyclerView();

			if (isFirstPage()) {
				if (result instanceof List) {
					if (((List) result).size() < pageSize) {
						if (recyclerView != null)
							recyclerView.setCanLoadMore(false);
					} else {
						if (recyclerView != null)
							recyclerView.setCanLoadMore(isLoadMoreEnabled());
					}

					showList(key, (List) result, adapter);
				}
			} else {
				if (result instanceof List) {
					if (((List) result).size() < pageSize) {
						if (recyclerView != null)
							recyclerView.setCanLoadMore(false);
					} else {
						if (recyclerView != null)
							recyclerView.setCanLoadMore(isLoadMoreEnabled());
					}

					adapter.addItems((List) result);
				}
			}
		}
	}

	/**
	 * Stops the loading indicator, then removes the list footer.
	 */
	protected void resetLoadingState() {
		hideLoading();

		resetRecyclerState();
	}

	/**
	 * Replaces the whole contents, then updates the empty view from the new item count.
	 */
	protected void showList(final String key, List data, RecyclerAdapter adapter) {
		if (data.size() < pageSize) {
		}
		adapter.clear();
		adapter.addItems(data);
		updateEmptyView(adapter);
	}

	/**
	 * An icon resource of 0 hides the image; text containing '<' is rendered as HTML, and empty
	 * text hides the label.
	 */
	protected void updateEmptyView(RecyclerAdapter adapter) {
		if (isEmptyAdapter(adapter)) {
			// 一个空视图被展示
			int emptyIconRes = getEmptyIconRes();
			if (emptyImage != null) {
				if (emptyIconRes != 0) {
					emptyImage.setBackgroundResource(emptyIconRes);
					emptyImage.setVisibility(View.VISIBLE);
				} else {
					emptyImage.setVisibility(View.GONE);
				}
			}

			if (emptyText != null) {
				String emptyMessage = getEmptyText();
				if (!TextUtils.isEmpty(emptyMessage)) {
					if (emptyMessage.contains("<")) {
						emptyText.setText(Html.fromHtml(emptyMessage));
					} else {
						emptyText.setText(emptyMessage);
					}
					emptyText.setVisibility(View.VISIBLE);
				} else {
					emptyText.setVisibility(View.GONE);
				}
			}
		} else {
			// 隐藏一个空视图
			if (emptyText != null)
				emptyText.setVisibility(View.GONE);
			if (emptyImage != null)
				emptyImage.setVisibility(View.GONE);
		}
	}

	/**
	 * A null adapter or zero items counts as empty; so does a list whose rows all have types 1, 2
	 * or 3.
	 */
	protected boolean isEmptyAdapter(RecyclerAdapter adapter) {
		if (adapter != null) {
			// Any item of a view type other than 1, 2 or 3 means the list has content
			int itemCount = adapter.getItemCount();
			for (int i = 0; i < itemCount; i++) {
				int viewType = adapter.getItemViewType(i);
				if (viewType == 1 ||
						viewType == 3 ||
						viewType == 2)
					continue;

				return false;
			}

			return true;
		} else
			return true;
	}

	protected int getEmptyIconRes() {
		return R.drawable.ic_empty_message;
	}

	protected String getEmptyText() {
		return getStringRes(R.string.empty);
	}

	/**
	 * Load-more raises pageIndex before results arrive, so the second page's results see 1 and are
	 * appended instead of replacing the list.
	 */
	protected boolean isFirstPage() {
		return pageIndex == 0;
	}

	/**
	 * Returns the base context rather than the activity, and throws if called before onCreate sets
	 * activity.
	 */
	@Override
	public Context getContext() {
		return activity.getBaseContext();
	}

	/**
	 * The footer is removed only when load-more and swipe refresh are both on.
	 */
	protected void resetRecyclerState() {
		if (isLoadMoreEnabled() && usesSwipeRefresh()) {
			if (getRecyclerView() != null)
				getRecyclerView().removeFooter();
		}
	}

	protected MnjBaseRecyclerView getRecyclerView() {
		return recyclerView;
	}

	/**
	 * Create recyclerView adapter
	 */
	protected RecyclerAdapter createAdapter() {
		return getAdapter2((String) null);
	}

	/**
	 * Get using adapter by name, null stands for main adapter
	 *
	 * @param name
	 */
	protected RecyclerAdapter getAdapter2(String name) {
		return adapter;
	}

	/**
	 * First back press sets exitPending, shows the quit toast and consumes the key; a second press
	 * within 2000 ms exits the application and then passes the key on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (isDoubleBackExit() && keyCode == KeyEvent.KEYCODE_BACK) {
			if (!exitPending) {
				exitPending = true;
				showToastRes(R.string.quit_message);
				// A second back press within two seconds exits the application
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						exitPending = false;
					}
				}, 2000);

				return true;
			} else {
				MNJBaseApplication.getInstance().exitApp();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Return if we need a double back action to exit the application.
	 */
	protected boolean isDoubleBackExit() {
		return false;
	}

	/**
	 * True during the two-second window after the first back press.
	 */
	private boolean exitPending;

	protected boolean isLoadMoreEnabled() {
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	public void showErrorIcon(int resId) {
		showEmptyViewCustom(resId, "");
	}

	/**
	 * Inflates a fresh empty layout as the toast's view; the screen's own empty view and the
	 * shared toast field are not touched.
	 */
	public void showEmptyViewCustom(int icRes, String message) {
		View emptyView = getLayoutInflater().inflate(
				R.layout.layout_no_data, null);
		ImageView iv = (ImageView) emptyView
				.findViewById(R.id.empty_iv);
		iv.setVisibility(View.VISIBLE);
		TextView emptyText = (TextView) ViewUtils.findView(emptyView, android.R.id.empty);
		if (!TextUtils.isEmpty(message)) {
			emptyText.setText(message);
			emptyText.setVisibility(View.VISIBLE);
		} else
			emptyText.setVisibility(View.GONE);
		iv.setImageResource(icRes);
		Toast centerToast = new Toast(getApplicationContext());
		centerToast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		centerToast.setDuration(Toast.LENGTH_SHORT);
		centerToast.setView(emptyView);
		VdsAgent.showToast(centerToast);
	}

	/**
	 * Callbacks keyed by request code, added by registerPermissionCallback and removed when their
	 * result is handled.
	 */
	private HashMap<Integer, PermissionUtils.PermissionCallback> permissionCallbacks = new HashMap<>();
	private static final int READ_EXTERN_STORAGE_CODE = 10;
	private static final int CAMERA_PERMISSION_CODE = 434;
	private static final int LOC_PERMISSION_CODE = 101;

	/**
	 * Empty grant arrays, as when the request was cancelled, are ignored. Camera grants open the
	 * camera directly. Location results remove the stored callback and on grant run it, or start
	 * the GPS service when none is stored. For any other code only a grant removes and runs its
	 * callback.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (grantResults != null && grantResults.length != 0) {
			if (requestCode == CAMERA_PERMISSION_CODE) {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					openCamera();
				}
			} else if (requestCode == LOC_PERMISSION_CODE) {
				PermissionUtils.PermissionCallback callback =
						permissionCallbacks.remove(requestCode);
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					if (callback != null) {
						callback.onGranted();
					} else
						startGpsService();
				} else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
					ActivityCompat.shouldShowRequestPermissionRationale(activity,
							Manifest.permission.ACCESS_FINE_LOCATION);
					if (callback != null) {
						callback.onGranted();
					}
				}
			} else {
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.PermissionCallback callback = permissionCallbacks
							.remove(requestCode);
					if (callback != null) {
						callback.onGranted();
					}
				}
			}
		}
	}

	/**
	 * Starts BDGpsService with the activity as context.
	 */
	protected void startGpsService() {
		startService(new Intent(activity, BDGpsService.class));
	}

	/**
	 * A second registration with the same code replaces the first.
	 */
	public void registerPermissionCallback(int requestCode,
										   PermissionUtils.PermissionCallback callback) {
		this.permissionCallbacks.put(requestCode, callback);
	}

	/**
	 * Empty by default.
	 */
	@Override
	public void onRequestResult(String api, Object result) {

	}

	/**
	 * Start a child screen with this code; if it returns a result other than cancelled and without
	 * data, the list is refreshed.
	 */
	public static final int REQUEST_REFRESH = 432;

	/**
	 * Cancelled results are ignored. Code 11 processes a camera photo, 6709 uploads a cropped
	 * photo, 9162 handles a gallery pick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_CANCELED) {
			if (requestCode == REQUEST_REFRESH) {
				if (data == null)
					refreshList();
			} else if (requestCode == 11) {
				// processPhoto runs on a worker thread; every UI step, including the error toast,
				// is posted back with runOnUiThread.
				new Thread() {
					@Override
					public void run() {
						super.run();
						try {
							String newFilePath = (String) PhotoFileUtils
									.processPhoto(photoFile.getAbsolutePath()).get("new_file");
							System.err.println("new file:" + newFilePath);
							photoFile = new File(newFilePath);

							if (cropAspectX == -1 && cropAspectY == -1) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										onPhotoReady();
									}
								});
							} else {
								// The processed file is cropped in place, since source and
								// destination are both photoFile.
								cropPhotoInUiThread();
							}
						} catch (Exception e) {
							e.printStackTrace();
							final String errorMessage = "" + e.getMessage();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									showToast(errorMessage);
								}
							});
						}
					}
				}.start();
			} else if (requestCode == 6709) {
				uploadFile(photoFile);
			} else if (requestCode == 9162) {
				// Gallery photos are processed on the calling thread. When cropping, a new file
				// path is created as the crop destination, which the 6709 branch then uploads.
				try {
					if (cropAspectX == -1 && cropAspectY == -1) {
						// Don't crop this photo
						String newFilePath = (String) PhotoFileUtils.processPhoto(
								new File(PhotoFileUtils.getPath(activity,
										data.getData())).getAbsolutePath())
								.get("new_file");
						photoFile = new File(newFilePath);
						System.err.println("new file:" + newFilePath);
						uploadFile(photoFile);
					} else {
						photoFile = new File(StorageUtils.createPhotoPath());
						cropImage(data.getData(), Uri.fromFile(photoFile));
					}
				} catch (Exception e) {
					// Any failure, including a result without data, is printed and shown as a
					// toast of the exception message.
					e.printStackTrace();
					showToast("" + e.getMessage());
				}
			}
		}
	}

	/**
	 * Called when a taken photo is ready and no cropping is needed
	 */
	protected void onPhotoReady() {
		uploadFile(photoFile);
	}

	/**
	 * Needs photoHelper from initPhotoHelper; a subclass that leaves it null gets a
	 * NullPointerException here.
	 */
	protected void uploadFile(File file) {
		photoHelper.upload(file);
	}

	/**
	 * Called from the worker thread in onActivityResult; cropImage starts an activity, so it is
	 * posted to the UI thread.
	 */
	protected void cropPhotoInUiThread() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				cropImage(Uri.fromFile(photoFile), Uri.fromFile(photoFile));
			}
		});
	}

	/**
	 * Uses ACTION_CALL to dial directly; any Throwable, such as a SecurityException when the call
	 * permission is missing, is only printed.
	 */
	public void callPhone(String phoneNum) {
		try {
			Intent mIntent = new Intent();
			mIntent.setAction(Intent.ACTION_CALL);
			mIntent.setData(Uri.parse("tel:" + phoneNum));
			startActivity(mIntent);
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the soft keyboard whenever the screen is stopped.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		KeyboardUtils.hideKeyboard(activity);
	}
}
