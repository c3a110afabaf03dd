/*
 * Base fragment that inflates a layout with fixed header and content frames, then connects an
 * optional swipe-refresh layout and paging recycler view to overridable hooks. onCreateView
 * inflates the layout and hands the two frames to initHeader and initContent. onActivityCreated
 * looks up the standard widgets, builds a RecyclerAdapter whose holder and bind callbacks delegate
 * to the create and bind methods here, then runs setupViews and, by default, reload. Paging state
 * lives in pageIndex, pageSize and loadingNextPage: pull-to-refresh resets pageIndex to 0,
 * load-more increments it, setResultData replaces or appends items depending on isFirstPage, and
 * showError rolls back a failed load-more. Objects from getInitialItems are registered on the
 * event bus in onCreate and unregistered in onDestroy.
 */
package com.dalvavio.support.ui;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.ui.recycler.FooterHolder;
import com.dalvavio.support.ui.recycler.FooterHolder2;
import com.dalvavio.support.ui.recycler.FooterView;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.ui.widget.LoadingDialogHelper;
import com.dalvavio.support.utils.EventBusUtils;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.ViewUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment基类<br>
 * <b>父类Widget:</b><br>
 * {@link FrameLayout}for fix_header_fl,mViewBaseContent<br>
 * {@link SwipeRefreshLayout} for swipe_fresh
 * {@link MnjBaseRecyclerView} for recycle_view
 *
 */
@Instrumented
public class MnjBaseFragment extends Fragment implements View.OnClickListener, ApiResultListener, DebugLogger {

  protected MnjBaseRecyclerView recyclerView;
  protected SwipeRefreshLayout swipeRefreshLayout;
  protected Context context = null;
  protected Activity activity = null;
  /**
   * Messages posted to this handler go to handleMessage3, so subclasses override that hook rather
   * than creating their own handler.
   */
  protected Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      handleMessage3(msg);
    }
  };
  /**
   * Objects registered with EventBusUtils in onCreate; onDestroy unregisters each of them.
   */
  private ArrayList trackedObjects = new ArrayList();
  protected Toast toast = null;
  protected View rootView;

  public void handleMessage3(Message msg) {
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    context = (Context) activity;
    this.activity = (Activity) context;
    MNJBaseApplication base = MNJBaseApplication.getInstance();
    // The debug flag is copied from the application so that onDetach can log as well.
    debug = base.isDebug;
    if (debug) {
      System.err.println("onAttach:activity," + getClass().getCanonicalName());
    }

  }

  @Override
  public void onAttach(Context activity) {
    super.onAttach(activity);
    context = (Context) activity;
    // The cast requires the host to be an Activity; any other Context throws ClassCastException
    // here.
    this.activity = (Activity) context;
    MNJBaseApplication base = MNJBaseApplication.getInstance();
    debug = base.isDebug;
    if (debug) {
      System.err.println("onAttach:context," + getClass().getCanonicalName());
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String pageName = getPageName();
    Map<String, Object> analyticsParams = getAnalyticsParams();
    // The page is reported only when getPageName returns non-empty text, so an override returning
    // null skips the report.
    if (!TextUtils.isEmpty(pageName)) {
        com.umeng.analytics.a.a_2.a(activity, pageName, analyticsParams);
    }
    // The list is kept in trackedObjects so onDestroy unregisters exactly the objects registered
    // here; a null list registers nothing.
    ArrayList initialItems = getInitialItems();
    if (initialItems != null) {
      for (Object initialItem : initialItems) {
        EventBusUtils.register(initialItem);
      }
      trackedObjects.addAll(initialItems);
    }
  }

  @Override
  public void onHiddenChanged(boolean hidden) {
    VdsAgent.onFragmentHiddenChanged(this, hidden);
    super.onHiddenChanged(hidden);
    // Reports the page again when a hidden fragment is shown, using the same rule as onCreate.
    if (!hidden) {
      String pageName = getPageName();
      Map<String, Object> analyticsParams = getAnalyticsParams();
      if (!TextUtils.isEmpty(pageName)) {
          com.umeng.analytics.a.a_2.a(activity, pageName, analyticsParams);
      }
    }
  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    super.setUserVisibleHint(isVisibleToUser);
    // Covers pager-hosted fragments, which report the page when they become visible to the user.
    if (isVisibleToUser) {
      String pageName = getPageName();
      Map<String, Object> analyticsParams = getAnalyticsParams();
      if (!TextUtils.isEmpty(pageName)) {
          com.umeng.analytics.a.a_2.a(activity, pageName, analyticsParams);
      }
    }
  }

  protected String getPageName() {
    return getClass().getSimpleName();
  }

  /**
   * Returning null means no extra parameters go with the page report.
   */
  protected Map<String, Object> getAnalyticsParams() {
    return null;
  }

  @Nullable
  @Override
  public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    // onCreateView is final, so subclasses customize through getLayoutId, initHeader and
    // initContent. The layout is inflated without a parent, so its root layout params are not
    // applied. A layout lacking fix_header_fl or mViewBaseContent passes null to the matching
    // hook.
    View view = inflater.inflate(getLayoutId(), null);
    FrameLayout headerContainer = (FrameLayout) view.findViewById(R.id.fix_header_fl);
    initHeader(headerContainer);
    FrameLayout contentView = (FrameLayout) view.findViewById(R.id.mViewBaseContent);
    initContent(contentView);
    // onActivityCreated and getRecyclerView look up widgets from rootView, so it must be set
    // before they run.
    rootView = view;
    return view;
  }

  protected void initContent(FrameLayout contentView) {
  }

  protected void initHeader(FrameLayout headerContainer) {
  }

  protected int getLayoutId() {
    return R.layout.fragment_base_refresh;
  }

  protected ImageView emptyImage;
  protected TextView emptyView;
  protected RecyclerAdapter adapter;
  protected TextView topBarLeftAction;
  protected TextView loginView;

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Any of these fields can be null when the layout lacks that id; updateEmptyView checks
    // emptyView and emptyImage before using them.
    emptyView = (TextView) rootView.findViewById(android.R.id.empty);
    emptyImage = (ImageView) ViewUtils.findView(rootView, R.id.empty_iv);
    loginView = (TextView) ViewUtils.findView(rootView, R.id.login);
    topBarLeftAction = (TextView) ViewUtils.findView(rootView, R.id.mIvTopBarLeftTextAction);
    unLoginDesc = (TextView) ViewUtils.findView(rootView, R.id.un_login_desc);
    loginImage = (ImageView) ViewUtils.findView(rootView, R.id.iv_login);
    swipeRefreshLayout = findSwipeRefresh(rootView);
    recyclerView = findRecyclerView(rootView);
    // This runs before the null checks below and itself ignores a null recycler view.
    bindScrollListener(recyclerView, swipeRefreshLayout);
    if (swipeRefreshLayout != null) {
      swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
          // Pull-to-refresh restarts at page 0. reload also resets the index and shows the loading
          // indicator.
          pageIndex = 0;
          reload();
        }
      });
    }
    if (recyclerView != null) {
      // Each holder-creation and bind callback is forwarded to an overridable method of this
      // fragment, so subclasses supply rows without subclassing RecyclerAdapter.
      adapter = new RecyclerAdapter() {

        @Override
        public FooterHolder2 onCreateHeaderHolder(ViewGroup parent) {
          return createHeaderHolder(parent);
        }

        @Override
        public HeaderHolder onCreateLoadMoreHolder(ViewGroup parent) {
          return createLoadMoreHolder(parent);
        }

        @Override
        public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
          // The single-argument onCreateItemHolder is served by createEmptyHolder.
          return createEmptyHolder(parent);
        }

        @Override
        public RecyclerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
          return createItemHolder(parent, viewType);
        }

        @Override
        public FooterHolder onCreateFooterHolder(ViewGroup parent) {
          // The created footer is kept in footerHolder so showError can tell its FooterView that
          // loading finished; a null from createFooterHolder falls back to the adapter's own
          // footer.
          footerHolder = createFooterHolder(parent);
          if (footerHolder == null) {
            footerHolder = super.onCreateFooterHolder(parent);
          }
          return footerHolder;
        }

        @Override
        public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
          bindHeader(holder, position);
        }

        @Override
        public void onBindLoadMore(RecyclerView.ViewHolder viewHolder, int position) {
          bindLoadMore(viewHolder, position);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, int position) {
          bindItem(holder, position);
        }

        @Override
        public void onBindFooter(RecyclerView.ViewHolder holder, int position, int count) {
          bindFooter(holder, position);
        }

        @Override
        public int getItemViewType(int position) {
          // Integer.MIN_VALUE from getItemViewTypeFor means no custom type, so the adapter's
          // default is used; any other value, for example 5, is returned unchanged.
          int itemType = getItemViewTypeFor(position);
          if (itemType != Integer.MIN_VALUE) {
            return itemType;
          }
          return super.getItemViewType(position);
        }
      };

      recyclerView.setLoadMoreListener(new MnjBaseRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
          // Marks a request in flight and advances the page before loadMore runs, so the first
          // load-more after page 0 asks for page 1. loadMore runs one second later, posted on the
          // recycler view.
          loadingNextPage = true;
          MnjBaseFragment.this.pageIndex++;
          getRecyclerView().postDelayed(new Runnable() {
            @Override
            public void run() {
              loadMore();
            }
          }, 1000);
        }
      });
      // The initial state follows isLoadMoreEnabled; setResultData later turns load-more off when
      // a page comes back shorter than pageSize.
      recyclerView.setCanLoadMore(isLoadMoreEnabled());
      recyclerView.setAdapter(adapter);
    }
    // setupViews runs after the adapter is attached, and the first reload follows unless
    // shouldLoadOnCreate returns false.
    setupViews();
    if (shouldLoadOnCreate()) {
      reload();
    }
  }

  protected boolean isLoadMoreEnabled() {
    return true;
  }

  /**
   * Returning Integer.MIN_VALUE keeps the adapter's default view type for this position.
   */
  public int getItemViewTypeFor(int position) {
    return Integer.MIN_VALUE;
  }

  protected MnjBaseRecyclerView findRecyclerView(View view) {
    // Returns null when recycle_view is absent or is another view type, and onActivityCreated then
    // skips adapter and load-more setup.
    View mRecycleView = view.findViewById(R.id.recycle_view);
    if (mRecycleView instanceof MnjBaseRecyclerView) {
      return (MnjBaseRecyclerView) mRecycleView;
    }
    return null;
  }

  protected SwipeRefreshLayout findSwipeRefresh(View view) {
    // Returns null when swipe_fresh is absent or is another view type, and no refresh listener is
    // set.
    View swipe = view.findViewById(R.id.swipe_fresh);
    if (swipe instanceof SwipeRefreshLayout) {
      return (SwipeRefreshLayout) swipe;
    }
    return null;
  }

  protected TextView unLoginDesc;
  protected ImageView loginImage;

  /**
   * Zero-based page number of the current request; isFirstPage compares it with 0.
   */
  protected int pageIndex = 0;
  /**
   * Expected page length: a List result shorter than this turns load-more off, and showError only
   * resets the footer while it is positive.
   */
  protected int pageSize = 20;
  /**
   * True from a load-more trigger until its result or error arrives.
   */
  private boolean loadingNextPage;

  /**
   * Resets paging and shows the loading indicator but sends no request itself.
   */
  public void reload() {
    pageIndex = 0;
    showLoading();
  }

  /**
   * Runs one second after a load-more trigger, with pageIndex already advanced; the base version
   * does nothing.
   */
  public void loadMore() {

  }

  /**
   * The default holder factories return null. Only the footer's null is replaced by the adapter's
   * default; the others go to the adapter as they are.
   */
  public RecyclerViewHolder createEmptyHolder(ViewGroup parent) {
    return null;
  }

  public RecyclerViewHolder createItemHolder(ViewGroup parent, int viewType) {
    return null;
  }

  public HeaderHolder createLoadMoreHolder(ViewGroup parent) {
    return null;
  }

  public FooterHolder createFooterHolder(ViewGroup parent) {
    return null;
  }

  public FooterHolder2 createHeaderHolder(ViewGroup parent) {
    return null;
  }

  public void bindItem(RecyclerView.ViewHolder holder, int position) {
  }

  public void bindFooter(RecyclerView.ViewHolder holder, int position) {
  }

  public void bindHeader(RecyclerView.ViewHolder holder, int position) {
  }

  public void bindLoadMore(RecyclerView.ViewHolder viewHolder, int position) {

  }

  public String getTextRes(int resId) {
    // Both resource lookups read context, which is set in onAttach, so calling them before attach
    // throws NullPointerException.
    return context.getResources().getString(resId);
  }

  public final String getFormattedText(int resId, Object... args) {
    return context.getResources().getString(resId, args);
  }

  @Instrumented
  @Override
  public void onClick(View v) {
    VdsAgent.onClick(this, v);
  }

  protected void setupViews() {
    setupListeners();
    setupExtras();
    setupData();
  }

  protected void setupListeners() {

  }

  protected void setupData() {

  }

  protected void setupExtras() {

  }

  protected ArrayList getInitialItems() {
    return null;
  }

  /**
   * The cast is unchecked: the caller's target type decides T, so a mismatch fails with
   * ClassCastException at the caller's assignment.
   */
  @SuppressWarnings("unchecked")
  protected <T extends View> T findView(View self, int id) {
    return (T) self.findViewById(id);
  }

  public void showToastRes(int message) {
    // Any exception from the lookup, for example an unknown id, is swallowed and no toast appears.
    try {
      showToast(context.getResources().getString(message));
    } catch (Exception e) {
    }
  }

  public void showToast(String message) {
    if (activity != null) {
      // The previous toast is cancelled, so rapid calls replace each other instead of queueing;
      // nothing is shown before onAttach sets activity.
      if (toast != null) {
        toast.cancel();
      }
      toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
      if (toast instanceof Toast) {
        VdsAgent.showToast((Toast)toast);
        
      } else {
        toast.show();
        
      }
    }
  }

  public void showCenterToast(String message) {
    if (activity != null) {
      if (toast != null) {
        toast.cancel();
      }
      // Follows the same replacement rule as showToast, but the toast is long and centered.
      toast = Toast.makeText(activity, message, Toast.LENGTH_LONG);
      toast.setGravity(Gravity.CENTER, 0, 0);
      if (toast instanceof Toast) {
        VdsAgent.showToast((Toast)toast);
        
      } else {
        toast.show();
        
      }
    }
  }

  @Override
  public void showLoading() {
    // The message is empty; the swipe spinner shows no text in any case.
    showProgress("");
  }

  /**
   * Footer holder last created by the adapter; showError marks its loading as finished.
   */
  private FooterHolder footerHolder;

  @Override
  public void showError(String msg) {
    // The footer is only reset when it exists and its view is a FooterView.
    if (pageSize > 0 && footerHolder != null) {
      View footerView = footerHolder.itemView;
      if (footerView instanceof FooterView) {
        ((FooterView) footerView).onLoadFinished();
      }
    }
    // A failed load-more keeps its page index, so the next load-more asks for it again.
    if (loadingNextPage && pageIndex > 0) {
      // For example, a failed request for page 3 sets pageIndex back to 2, and the next trigger
      // increments it to 3 again.
      pageIndex--;
    }
    loadingNextPage = false;
    hideLoading();
    // No toast is shown while the host activity is finishing; an empty msg is replaced by a fixed
    // default text.
    if (activity != null && !activity.isFinishing()) {
      msg = TextUtils.isEmpty(msg)
          ? "\u7f51\u7edc\u5f00\u5c0f\u5dee\u4e86\uff0c\u91cd\u65b0\u8fdb\u5165\u8bd5\u8bd5~" : msg;
      showToast(msg);
    }
  }

  /**
   * Hook that reshapes a raw result before the paging logic; only a List result reaches the
   * adapter.
   */
  protected Object convertData(Object data) {
    return data;
  }

  @Override
  public void setResultData(String method, Object result) {
    // The flag is cleared first so that a later error does not roll back a page that has already
    // arrived.
    loadingNextPage = false;
    hideLoading();
    // resetLoadMore removes the recycler footer when swipe refresh is in use.
    resetLoadMore();
    RecyclerAdapter adapter = getAdapterFor(method);
    result = convertData(result);
    if (adapter != null) {
      MnjBaseRecyclerView recycleView = getRecyclerView();
      // The first page replaces the adapter contents through applyResult, and later pages append.
      // Either way a List shorter than pageSize, such as 12 items of 20, turns load-more off;
      // otherwise isLoadMoreEnabled decides. Non-List results leave the adapter unchanged.
      if (isFirstPage()) {
        if (result instanceof List) {
          if (((List) result).size() < pageSize) {
            if (recycleView != null) {
              recycleView.setCanLoadMore(false);
            }
          } else {
            if (recycleView != null) {
              recycleView.setCanLoadMore(isLoadMoreEnabled());
            }
          }
          applyResult(method, (List) result, adapter);
        }
      } else {
        if (result instanceof List) {
          if (((List) result).size() < pageSize) {
            if (recycleView != null) {
              recycleView.setCanLoadMore(false);
            }
          } else {
            if (recycleView != null) {
              recycleView.setCanLoadMore(isLoadMoreEnabled());
            }
          }
          adapter.addItems((List) result);
        }
      }
    }
  }

  /**
   * Clears and refills the adapter, then shows or hides the empty widgets. The method name lets
   * overrides treat each request differently.
   */
  protected void applyResult(String method, List result, RecyclerAdapter adapter) {
    if (result.size() < pageSize) {

    }
    adapter.clear();
    adapter.addItems(result);
    updateEmptyView(adapter);
  }

  /** Empty when every item is of view type 1, 2 or 3 (no content items). */
  protected boolean isAdapterEmpty(RecyclerAdapter adapter) {
    // The scan stops at the first content item, so one real row among headers and footers makes
    // the list non-empty.
    boolean isEmpty = true;
    int count = adapter.getItemCount();
    for (int i = 0; i < count; i++) {
      int type = adapter.getItemViewType(i);
      if (type == 1 || type == 3 || type == 2) {
        continue;
      }
      isEmpty = false;
      break;
    }
    return isEmpty;
  }

  protected int getEmptyImageRes() {
    // Returning 0 hides the empty image.
    return R.drawable.ic_empty_message;
  }

  protected String getEmptyText() {
    // Returning null or empty text hides the empty TextView.
    return getTextRes(R.string.empty);
  }

  protected void updateEmptyView(RecyclerAdapter adapter) {
    if (isAdapterEmpty(adapter)) {
      if (emptyImage != null) {
        int emptyImageRes = getEmptyImageRes();
        if (emptyImageRes != 0) {
          emptyImage.setImageResource(emptyImageRes);
          emptyImage.setVisibility(View.VISIBLE);
        } else {
          emptyImage.setVisibility(View.GONE);
        }
      }

      if (emptyView != null) {
        String text = getEmptyText();
        if (!TextUtils.isEmpty(text)) {
          // Text containing '<' is parsed as HTML, so markup in the string resource is rendered
          // rather than shown literally.
          if (text.contains("<")) {
            emptyView.setText(Html.fromHtml(text));
          } else {
            emptyView.setText(text);
          }
          emptyView.setVisibility(View.VISIBLE);
        } else {
          emptyView.setVisibility(View.GONE);
        }
      }
    } else {
      if (emptyView != null) {
        emptyView.setVisibility(View.GONE);
      }
      if (emptyImage != null) {
        emptyImage.setVisibility(View.GONE);
      }
    }
  }

  protected boolean isFirstPage() {
    // Only pageIndex 0 counts as the first page.
    return pageIndex == 0;
  }

  protected void resetLoadMore() {
    // The footer is removed only when swipe refresh is in use and a recycler view exists.
    if (usesSwipeRefresh() && (getRecyclerView() != null)) {
      getRecyclerView().removeFooter();
    }
  }

  protected MnjBaseRecyclerView getRecyclerView() {
    if (recyclerView == null) {
      // Lazy lookup from rootView for when onActivityCreated found none; a non-null view of
      // another type throws ClassCastException.
      recyclerView = (MnjBaseRecyclerView) ViewUtils.findView(rootView, R.id.recycle_view);
    }
    return recyclerView;
  }

  protected RecyclerAdapter getCurrentAdapter() {
    // Passes a null method; the default getAdapterFor ignores it and returns the single adapter.
    return getAdapterFor(null);
  }

  @SuppressWarnings("unused")
  protected RecyclerAdapter getAdapterFor(String method) {
    // The method name is ignored here, so every result goes to the adapter built in
    // onActivityCreated.
    return adapter;
  }

  public void showLoadingRes(int resId) {
    showProgress(getString(resId));
  }

  /**
   * Dialog used only when usesSwipeRefresh returns false. It is created on the first show, updated
   * with new text afterwards and dropped on dismiss.
   */
  private ProgressDialog progressDialog;

  public void showProgress(String message) {
    if (activity != null) {
      if (usesSwipeRefresh()) {
        // Checking isRefreshing avoids re-triggering a spinner that is already running.
        if (swipeRefreshLayout != null && !swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(true);
        }
      } else if (progressDialog == null) {
        progressDialog = LoadingDialogHelper.show(activity, message, true, true);
      } else {
        LoadingDialogHelper.update(activity, progressDialog, message);
      }
    }
  }

  @Override
  public void hideLoading() {
    if (activity != null) {
      if (usesSwipeRefresh()) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
          swipeRefreshLayout.setRefreshing(false);
        }
      } else if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
        progressDialog = null;
      }
    }
  }

  /**
   * Chooses between the swipe spinner and the progress dialog in showProgress and hideLoading, and
   * enables footer removal in resetLoadMore.
   */
  protected boolean usesSwipeRefresh() {
    return true;
  }

  @Override
  public void onEvent(String method, Object data) {

  }

  @Override
  public void onDestroy() {
    if (trackedObjects != null) {
      // Unregisters each object registered in onCreate before the fragment is destroyed.
      for (Object trackedObject : trackedObjects) {
        EventBusUtils.unregister(trackedObject);
      }
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    VdsAgent.onFragmentResume(this);
    super.onResume();
    // getStatName supplies the same name here and in onPause.
    MobclickAgent.a(getStatName());
  }

  protected String getStatName() {
    return getClass().getSimpleName();
  }

  @Override
  public void onPause() {
    VdsAgent.onFragmentPause(this);
    super.onPause();
    MobclickAgent.b(getStatName());
  }

  protected boolean shouldLoadOnCreate() {
    return true;
  }

  @Override
  public Context getContext() {
    // Returns the attached activity, which is null before onAttach.
    return activity;
  }

  public void showNetError(int resourceId) {
    // Shows a long, vertically centered toast from the net_error layout with resourceId as the
    // image background; it needs an attached activity, or it throws NullPointerException.
    LayoutInflater inflater = activity.getLayoutInflater();
    View layout = inflater.inflate(R.layout.net_error,
        (ViewGroup) activity.findViewById(R.id.toast_layout_root));
    ImageView image = (ImageView) layout.findViewById(R.id.image_iv);
    image.setBackgroundResource(resourceId);
    Toast toast = new Toast(activity);
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
    toast.setDuration(Toast.LENGTH_LONG);
    toast.setView(layout);
    if (toast instanceof Toast) {
      VdsAgent.showToast((Toast)toast);
      
    } else {
      toast.show();
      
    }
  }

  /**
   * Copied from the application in onAttach; it turns on the stderr lifecycle logs.
   */
  private boolean debug;

  @Override
  public void onDetach() {
    super.onDetach();
    if (debug) {
      System.err.println("onDetach:" + getClass().getCanonicalName());
    }
  }

  protected void bindScrollListener(MnjBaseRecyclerView recycleView,
      final SwipeRefreshLayout swipeRefreshLayout) {
    if (recycleView != null) {
      recycleView.setOnScrolled(new MnjBaseRecyclerView.ScrollEdgeListener() {
        @Override
        public void onTopChanged(boolean change) {
          // Swipe refresh is enabled or disabled to match each edge callback; without a refresh
          // layout the callback does nothing.
          if (swipeRefreshLayout == null) {
            return;
          }
          swipeRefreshLayout.setEnabled(change);
        }

        @Override
        public void onBottomChanged(boolean change) {

        }
      });
    }
  }

  @Override
  public void onStop() {
    super.onStop();
    // Hides the soft keyboard when the fragment stops.
    KeyboardUtils.hideKeyboard(activity);
  }

  protected void showPopupGuide(View[] views, int[] imageIds) {
    // Starts a guide chain at index 0 that uses only images and bottom placement.
    showGuideAt(views, imageIds, 0, null, Gravity.BOTTOM);
  }

  protected void showPopupGuideAt(View[] views, int[] imageIds, int gravity) {
    showGuideAt(views, imageIds, 0, null, gravity);
  }

  protected void showGuideAt(final View[] views, final int[] imageIds, final int index,
      final View[] guides, final int gravity) {
    // Shows one popup for this index, anchored to views[index], with guides[index] as its content
    // or else an ImageView of imageIds[index]. Dismissing it shows index + 1, and the chain stops
    // at the shorter array: with 3 views and 2 images, index 2 calls onGuideFinished.
    if (imageIds == null || views == null) {
      return;
    }
    if (index >= imageIds.length || index >= views.length) {
      onGuideFinished();
      return;
    }
    View contentView = null;
    if (guides != null && guides.length > index) {
      contentView = guides[index];
    }
    if (contentView == null) {
      ImageView view = new ImageView(activity);
      view.setImageResource(imageIds[index]);
      contentView = view;
    }
    onEvent("showAsDropDown", index);
    int width = contentView.getMeasuredWidth();
    int height = contentView.getMeasuredHeight();
    // A view that has not been laid out has width 0, so it is measured without limits to size the
    // popup.
    if (width == 0) {
      int makeMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
      contentView.measure(makeMeasureSpec, makeMeasureSpec);
      width = contentView.getMeasuredWidth();
      height = contentView.getMeasuredHeight();
    }
    final PopupWindow window = new PopupWindow(contentView, width, height, true) {
      @Override
      public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        ((DebugLogger) activity).onEvent("MASK", View.VISIBLE);
        MnjBaseFragment.this.onEvent("MASK", new Object[]{index, View.VISIBLE});
      }
    };
    window.setTouchable(true);
    window.setOutsideTouchable(true);
    window.update();
    window.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        // Every touch is consumed, and lifting the finger dismisses the popup, which moves the
        // chain to the next guide.
        if (action == MotionEvent.ACTION_UP) {
          window.dismiss();
        }
        return true;
      }
    });
    window.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        ((DebugLogger) activity).onEvent("MASK", View.INVISIBLE);
        MnjBaseFragment.this.onEvent("MASK", new Object[]{index, View.INVISIBLE});
        // show the next guide in the chain
        showGuideAt(views, imageIds, index + 1, guides, gravity);
      }
    });
    // The background is transparent, so only the guide content is visible.
    window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
    View view = views[index];
    // The popup is centered horizontally on the anchor: an anchor 300 wide and a popup 200 wide
    // give xoff 50. BOTTOM, NO_GRAVITY and other values shift the popup up by the anchor height so
    // its top meets the anchor's top; TOP shifts it up by the popup height so its bottom meets the
    // anchor's bottom.
    int xoff = (view.getMeasuredWidth() - width) / 2;
    int yoff = -view.getMeasuredHeight();
    if (gravity == Gravity.NO_GRAVITY || gravity == Gravity.BOTTOM) {
      yoff = -view.getMeasuredHeight();
    } else if (gravity == Gravity.TOP) {
      yoff = -height;
    }
    if (window instanceof PopupWindow) {
      VdsAgent.showAsDropDown((PopupWindow) window, view, xoff, yoff);
      
    } else {
      window.showAsDropDown(view, xoff, yoff);
      
    }
  }

  /**
   * Called when the chain runs past its last index; the base version does nothing.
   */
  protected void onGuideFinished() {

  }
}
