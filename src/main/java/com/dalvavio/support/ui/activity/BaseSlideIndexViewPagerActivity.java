/*
 * Base for tabbed list screens whose items are grouped under index letters, with a letter side bar
 * and a keyword filter. When results arrive through setResultData, prepareSections removes
 * duplicates and sorts the adapter data. SortComparator records each item's index letter in
 * letterByHash, and dedupeAndSort inserts a SectionHeader wherever that letter changes.
 * refreshData then keeps a full copy of each tab's list in dataLists and writes a cache copy on a
 * background thread. Typing in the search box posts a delayed message 127, which rebuilds the
 * adapter from that copy. initPhotoHelper must run before results arrive, because it creates
 * dataLists, the comparator and dataManager.
 */
package com.dalvavio.support.ui.activity;

import android.os.AsyncTask;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dalvavio.lib.text.pinyin.AppDataStore;
import com.dalvavio.support.R;
import com.dalvavio.support.cache.CacheStore;
import com.dalvavio.support.presenter.impl.BeauticianListPresenter;
import com.dalvavio.support.presenter.impl.DataLoader;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.ui.viewpager.ViewPagerListActivity;
import com.dalvavio.support.ui.widget.SideBar;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.ItemBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseSlideIndexViewPagerActivity<T> extends ViewPagerListActivity {
	private SideBar sideBar;

	// extra
	protected int extraId;

	/**
	 * One unfiltered copy of the list per tab, indexed by currentPage and sized from getTitles()
	 * in initPhotoHelper. Each slot stays null until refreshData first fills it, and the copy
	 * includes header rows.
	 */
	protected ArrayList[] dataLists;

	// tools
	protected BeauticianListPresenter cacheStore;
	protected DataLoader dataLoader;


	public static final String UNNAMED_LABEL = "未取名";

	protected LinearLayout hintLayout;
	protected EditText keyWordEt;
	/**
	 * Maps an ItemBean id to the hash code of the first object seen with that id, so later copies
	 * with the same id share one section id and its letter.
	 */
	protected HashMap<Integer, Integer> sectionIdMap = new HashMap<Integer, Integer>();
	/**
	 * Index letter per section id. SortComparator and prepareSections fill it, and dedupeAndSort
	 * reads it to decide where headers go.
	 */
	private HashMap<Integer, String> letterByHash = new HashMap<Integer, String>();
	/**
	 * Pinyin sort key per display name, so each name is converted only once across many
	 * comparisons.
	 */
	private HashMap<String, String> pinyinCache = new HashMap<String, String>();
	private SortComparator sortComparator;

	protected AppDataStore dataManager;

	/**
	 * Delay before the keyword filter runs. Each edit cancels the pending filter, so typing 'a'
	 * then 'ab' within 500 ms filters once, for 'ab'.
	 */
	private static int SEARCH_DELAY_MS = 500;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// Runs right after the layout is inflated, so the side bar, dialog and recycler view exist
		// when their listeners are attached.
		initSideBar();
	}

	@Override
	protected void onFixHeaderAttached(FrameLayout parent) {
		super.onFixHeaderAttached(parent);
		// Inflates the search box into the fixed header and keeps its views in fields that
		// refreshData and the recycler touch listener read later.
		View rootView = View.inflate(getContext(), getSearchItemLayout(), parent);
		hintLayout = (LinearLayout) rootView.findViewById(R.id.ll_hint);
		keyWordEt = (EditText) rootView.findViewById(R.id.key_word_et);
		keyWordEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (s.length() > 0) {
					keyWordEt.setGravity(Gravity.CENTER);
				} else {
					keyWordEt.setGravity(Gravity.CENTER);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 127: 按关键字过滤的消息
				handler.removeCallbacksAndMessages(null);
				// removeCallbacksAndMessages(null) above drops every pending message on this
				// handler, not only filter messages, before the new keyword is queued.
				Message msg = handler.obtainMessage(127, s.toString());
				handler.sendMessageDelayed(msg, SEARCH_DELAY_MS);
			}
		});

		keyWordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus hides the hint; losing focus shows it again only when the box is
				// empty, so the hint never covers typed text.
				if (hasFocus) {
					KeyboardUtils.showSoftInput(keyWordEt);
					hintLayout.setVisibility(View.GONE);
				} else {
					hintLayout.setVisibility(TextUtils.isEmpty(keyWordEt.getText().toString()) ? View.VISIBLE : View.GONE);
					KeyboardUtils.hideSoftInput(keyWordEt);
				}
			}
		});
		keyWordEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Any editor action just drops focus, and the focus listener then hides the
				// keyboard. Returning false leaves the default editor handling in place.
				keyWordEt.clearFocus();
				return false;
			}
		});
	}

	protected int getSearchItemLayout(){
		return R.layout.adapter_search_item;
	}

	@Override
	public void handleMessage2(Message msg) {
		super.handleMessage2(msg);
		// Message 127 is posted by the text watcher after the delay and by refreshData at once; it
		// carries the keyword as obj.
		if (msg.what == 127) {
			filterByKeyword((String) msg.obj);
		}
	}

	/**
	 * Header rows never match, so filtering drops the old headers. A null name counts as empty,
	 * and the test is a case-sensitive substring check, so an empty keyword matches every
	 * non-header item.
	 */
	protected boolean matchesKeyword(Object bean, String keyword) {
		boolean match;
		if (bean instanceof SectionHeader) {
			match = false;
		} else {
			String value = getDisplayName(bean);
			value = value == null ? "" : value;
			match = value.contains(keyword);
		}

		return match;
	}

	protected abstract String getDisplayName(Object bean);

	/**
	 * Does nothing while the current tab's slot is still null. dedupeAndSort here only inserts header rows
	 * into the results; it does not reorder them.
	 */
	protected void filterByKeyword(String keyword) {
		if (dataLists[currentPage] == null) {
			return;
		}
		List searchResults = new ArrayList();
		// Filters the stored copy rather than the adapter, so clearing the keyword brings back the
		// full list.
		for (Object bean : dataLists[currentPage]) {
			if (matchesKeyword(bean, keyword)) {
				searchResults.add(bean);
			}
		}
		RecyclerAdapter adapter = createAdapter();

		adapter.clear();
		// Headers are rebuilt for the matched items from letterByHash; for example, matches
		// [Anna(a), Bob(b)] become [header a, Anna, header b, Bob].
		dedupeAndSort(searchResults);
		adapter.addItems(searchResults);
		adapter.notifyDataSetChanged();
		updateEmptyView(adapter);
	}

	// 初始化字母索引栏及列表的触摸处理
	protected void initSideBar() {
		TextView dialog = (TextView)findViewCompat(R.id.dialog);
		sideBar = (SideBar) findViewCompat(R.id.sideBar);
		sideBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Pull-to-refresh is off while the index bar is touched and comes back on
				// ACTION_UP, so dragging along the letters doesn't start a refresh. Returning
				// false lets SideBar handle the touch itself.
				refreshLayout.setEnabled(false);
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_OUTSIDE:
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_UP:
					refreshLayout.setEnabled(true);
					break;
				}
				return false;
			}
		});
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String text) {
				scrollToLetter(text);
			}
		});
		sideBar.setTextView(dialog);

		MnjBaseRecyclerView rv = super.getRecyclerView();
		if (rv!=null) {
			// A drag that has moved farther vertically than horizontally since ACTION_DOWN hides
			// the keyboard. Returning false keeps normal list scrolling.
			rv.setOnTouchListener(new View.OnTouchListener() {
				float downX;
				float downY;
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					int action = event.getAction();
					if (action == MotionEvent.ACTION_DOWN) {
						downX = event.getX();
						downY = event.getY();
					} else if(action == MotionEvent.ACTION_MOVE){
						float moveX = event.getX();
						float moveY = event.getY();
						if(Math.abs(downX - moveX) < Math.abs(downY - moveY)){
							if (keyWordEt != null) {
								KeyboardUtils.hideSoftInput(keyWordEt);
							}else {
								KeyboardUtils.hideKeyboard(activity);
							}
						}
					}
					return false;
				}
			});
		}
	}

	@Override
	protected void showList(String where, List data, RecyclerAdapter adapter) {
		// When useCache() is true and the pref under getCacheKey() holds a value, the cached JSON
		// list is put before data, and then the normal load runs. onBeforeRefresh removes that
		// pref, so a pull-to-refresh skips the cache.
		if (useCache()) {
			// 获取缓存
			String cachedData = null;
			String key = getCacheKey();
			String keyConfig = SharedPreferenceUtil.getPrefString(key, null);
			if (!TextUtils.isEmpty(keyConfig)) {
				// 取缓存
				cachedData = CacheStore.read(key);
			}
			// 添加缓存数据到头部
			if (!TextUtils.isEmpty(cachedData)) {
				List<T> cachedList = JsonUtil.fromJson(cachedData, getListType().getType());
				data.addAll(0, cachedList);
			}
		}
		loadDataDirect(where, data, adapter);
	}

	@NonNull
	protected TypeToken<List<T>> getListType() {
		return new TypeToken<List<T>>() {
		};
	}

	protected void loadDataDirect(String where, List data, RecyclerAdapter adapter) {
		super.showList(where, data, adapter);
	}

	@Override
	protected RecyclerAdapter getAdapter2(String where) {
		return pageItems[currentPage];
	}

	@Override
	protected final boolean isCacheEnabled(String where) {
		return false;
	}

	/**
	 * Off by default. Returning true makes showList read the cache and onBeforeRefresh clear its
	 * pref.
	 */
	protected boolean useCache() {
		return false;
	}

	@Override
	protected void onBeforeRefresh() {
		if (useCache()) {
			String key = getCacheKey();
			// 清空当前key对应的配置文件，下次加载时清除缓存
			SharedPreferenceUtil.removePref(key);
		}
	}

	protected void scrollToLetter(String text) {
		final RecyclerAdapter adapter = createAdapter();
		int count = adapter.getItemCount();
		// Scans rows in order for the first header (view type 3) whose text equals the touched
		// letter, ignoring case. That row is scrolled to the top with a 1-pixel offset; nothing
		// happens when no section has that letter.
		for (int i = 0; i < count; i++) {
			// 3: 分组标签的条目类型
			if (adapter.getItemViewType(i) == 3) {
				final SectionHeader sh = (SectionHeader) adapter.getItem(i);
				if (sh.data.toString().equalsIgnoreCase(text)) {
					((LinearLayoutManager) getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(i, 1);
					break;
				}
			}
		}
	}

	@Override
	protected void initLayout() {

	}

	@Override
	public boolean hasCustomLayout() {
		return true;
	}

	@Override
	protected int getRefreshLayoutId() {
		return R.layout.activity_slide_viewpager_list;
	}

	@Override
	public boolean usesSwipeRefresh() {
		return true;
	}

	protected String getCacheKey() {
		// One cache entry per subclass and id extra: a subclass whose canonical name is N, with
		// extraId 12, uses the key N followed by "12".
		return getClass().getCanonicalName() + extraId;
	}

	@Override
	public void loadMorePage(int pageIndex) {

	}

	@Override
	public void setResultData(final String where, Object data) {
		// Order matters: the parent stores the new data, prepareSections sorts it and adds
		// headers, and refreshData then copies the result and reapplies any keyword.
		super.setResultData(where, data);

		prepareSections(where);

		refreshData(where);
	}

	protected void refreshData(String where) {
		RecyclerAdapter adapter = getAdapter2(where);
		adapter.notifyDataSetChanged();
		if (dataLists[currentPage] == null) {
			dataLists[currentPage] = new ArrayList();
		}
		// The copy includes header rows; matchesKeyword skips them when filtering.
		dataLists[currentPage].clear();
		dataLists[currentPage].addAll(adapter.getData());

		//刷新过滤后数据, 使过滤后有异动的数据刷新状态
		String s = keyWordEt.getEditableText().toString();
		// A non-empty keyword is reapplied at once, without the delay, so the filtered view shows
		// the new data.
		if (!TextUtils.isEmpty(s)) {
			handler.obtainMessage(127, s).sendToTarget();
		}

		// Called on every refresh whether or not useCache() is true; only the read in showList
		// depends on it.
		saveCacheAsync(where);
	}

	protected void saveCacheAsync(final String type) {
		// Runs on AsyncTask's serial background executor. Header rows are removed before writing.
		// The pref is set to the current time in milliseconds, and showList takes a non-empty pref
		// to mean that a cache exists.
		AsyncTask.execute(new Runnable() {
			@Override
			public void run() {
				String key = getCacheKey();

				List list = getAdapter2(type).getData();
				final List tempList = new ArrayList();
				for (Object bean : list) {
					if (!(bean instanceof SectionHeader)) {
						tempList.add(bean);
					}
				}
				CacheStore.write(key, JsonUtil.toJson(tempList));
				SharedPreferenceUtil.setPrefString(key, "" + DateUtils.now()
						.getTime());

			}
		});
	}

	protected void prepareSections(String type) {
		RecyclerAdapter adapter = getAdapter2(type);
		List data = adapter.getData();

		// A single item never reaches SortComparator, which is what records letters, so its letter
		// is stored here directly.
		if (data.size() == 1) {
			Object bean = adapter.getItem(0);
			if (bean != null && getDisplayName(bean) != null) {
				String letter = getIndexLetter(getSortKey(bean));
				letterByHash.put(getSectionId(bean), letter);
			}
		} else { // 去重后排序
			// Removes duplicates and orders by compareItems, then sorts again with SortComparator.
			// The final order comes from SortComparator, which also records each item's letter.
			dedupAndSort(data);
			Collections.sort(data, sortComparator);
		}
		// Adds headers in both branches; an empty list gets none.
		dedupeAndSort(adapter.getData());
	}

	protected String getSortKey(Object bean) {
		String name = getDisplayName(bean);
		// Empty or null names fall back to UNNAMED_LABEL, so every item gets a pinyin key.
		name = TextUtils.isEmpty(name) ? UNNAMED_LABEL : name;
		return dataManager.toPinyin(name);
	}

	private void dedupeAndSort(List data) {
		// 相同字母数据之间添加sectionHeader
		String previousLetter, currentLetter;
		// Inserting at i shifts the current item to i+1. On the next pass its predecessor is the
		// new header, which normally has no letter entry, so previousLetter is null and no second
		// header is added. Example: letters [a, a, b] become [header a, a, a, header b, b].
		for (int i = 0; i < data.size(); i++) {
			if (i - 1 > -1) {
				previousLetter = letterByHash.get(getSectionId(data.get(i - 1)));
				currentLetter = letterByHash.get(getSectionId(data.get(i)));
				if (previousLetter != null && !previousLetter.equals(currentLetter)) {
					data.add(i, new SectionHeader(currentLetter));
				}
			} else {
				currentLetter = letterByHash.get(getSectionId(data.get(i)));
				data.add(i, new SectionHeader(currentLetter));
			}
		}
	}

	protected int getSectionId(Object object) {
		int id ;
		if (object instanceof ItemBean) {
			Integer key = ((ItemBean) object).getId();
			Integer hashId = sectionIdMap.get(key);
			if (hashId != null) {
				id = hashId;
			} else {
				hashId = object.hashCode();
				sectionIdMap.put(key, hashId);
				id = hashId;
			}
		} else {
			// Non-ItemBean objects, SectionHeader included, use their own hashCode.
			id = object.hashCode();
		}

		return id;
	}

	private String getIndexLetter(String sortKey) {
		String letter = "#";
		if (TextUtils.isEmpty(sortKey)) {
			letter = "#";
		} else {
			// Keeps only the first character when it is a word character, and any result that
			// isn't a single ASCII letter becomes '#'. For example, 'zhangsan' gives 'z', '123abc'
			// gives '#', and an empty key gives '#'.
			letter = sortKey.replaceAll("(?<=\\w).*", "");
			if (!letter.matches("[a-zA-Z]")) {
				letter = "#";
			}
		}
		return letter;
	}

	// 使用set和treeSet排序
	private void dedupAndSort(List<T> data) {
		// The HashSet drops items that are equal under equals and hashCode. The TreeSet then
		// orders by compareItems and also drops any item that compares as 0 to another. An
		// exception in compareItems counts as -1, so both items are kept.
		Set<T> hashSet = new HashSet<T>();
		hashSet.addAll(data);
		data.clear();
		data.addAll(new ArrayList(hashSet));

		Set<T> treeSet = new TreeSet<T>(new Comparator<T>() {
			@Override
			public int compare(T lhs, T rhs) {
				// 比较出错时返回-1
				int result = -1;
				try {
					result = compareItems(lhs, rhs);
				} catch (Exception e) {
				}
				return result;
			}
		});
		treeSet.addAll(data);
		data.clear();
		data.addAll(treeSet);
	}

	@Override
	protected void initPhotoHelper() {
		super.initPhotoHelper();
		dataLoader = new DataLoader(this);
		cacheStore = new BeauticianListPresenter(this);
		// extraId comes from the "id" extra (0 when absent) and feeds getCacheKey.
		extraId = getIntent().getIntExtra("id", 0);

		dataManager = AppDataStore.getInstance();

		sortComparator = new SortComparator();
		// One slot per tab title. It must exist before setResultData or filterByKeyword index it
		// by currentPage.
		dataLists = new ArrayList[getTitles().size()];
	}

	/**
	 * Orders items by pinyin sort key. Each comparison also records both items' index letters in
	 * letterByHash, which dedupeAndSort later reads.
	 */
	class SortComparator implements Comparator {

		@Override
		public int compare(Object lhs, Object rhs) {

			String data1;
			if (lhs instanceof SectionHeader) {
				data1 = ((SectionHeader) lhs).data.toString();
			} else {
				data1 = getDisplayName(lhs);
			}

			if (data1 == null) {
				data1 = UNNAMED_LABEL;
			}
			// Looks up the key by display name; a missing or empty cached key is computed and
			// stored.
			String sortKey = pinyinCache.get(data1);
			if (TextUtils.isEmpty(sortKey)) {
				sortKey = getSortKey(lhs);
				pinyinCache.put(data1, sortKey);
			}
			// A key with no leading letter gets a '~' prefix, which sorts after every ASCII
			// letter, so '123' compares as '~123' and comes after 'zhang'.
			String l1 = getIndexLetter(sortKey);
			letterByHash.put(getSectionId(lhs), l1);
			// 非字母开头的排在最后
			data1 = "#".equals(l1) ? "~" + sortKey : sortKey;

			String data2;
			if (rhs instanceof SectionHeader) {
				data2 = ((SectionHeader) rhs).data.toString();
			} else {
				data2 = getDisplayName(rhs);
			}

			if (data2 == null) {
				data2 = UNNAMED_LABEL;
			}
			sortKey = pinyinCache.get(data2);
			if (TextUtils.isEmpty(sortKey)) {
				sortKey = getSortKey(rhs);
				pinyinCache.put(data2, sortKey);
			}
			String l2 = getIndexLetter(sortKey);
			letterByHash.put(getSectionId(rhs), l2);
			data2 = "#".equals(l2) ? "~" + sortKey : sortKey;
			// Plain case-sensitive String comparison of the adjusted keys.
			return data1.compareTo(data2);
		}
	}

	@Override
	public HeaderHolder createFooterHolder(ViewGroup parent, int type) {
		// Inflates the label row with no parent, so layout params from the XML root are not
		// applied.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_item, null);
		return new HeaderHolder(view);
	}

	@Override
	public void onBodyBind(RecyclerView.ViewHolder holder, final int index, final int type) {
		super.onBodyBind(holder, index, type);

		TextView tvSort = (TextView) holder.itemView.findViewById(R.id.sortItemAlphabet);

		// Treats the row at index as a SectionHeader and shows its letter in upper case, or blank
		// when the header has no data.
		SectionHeader object = (SectionHeader) createAdapter().getItem(index);
		if (object.data != null) {
			tvSort.setText(object.data.toString().toUpperCase());
		} else {
			tvSort.setText("");
		}
	}
}
