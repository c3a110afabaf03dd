/*
 * Shows a list of items grouped under letter section headers taken from the pinyin of each item's
 * name, with a side bar for jumping to a letter, a search box that filters the list after a pause
 * in typing, and an optional JSON cache of the loaded items. New data enters through
 * setResultData, which lets the parent fill the adapter, then sorts the rows and inserts
 * SectionHeader rows (refreshLetters), then copies the rows into items, re-applies any typed
 * keyword and writes the cache (loadData). PinyinComparator records each item's letter in
 * letterByHash while sorting, and assignSectionHeaders later reads those letters to decide where
 * headers go. Search text reaches filterItems only through handler message 127.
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
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.R;
import com.dalvavio.support.cache.CacheStore;
import com.dalvavio.lib.text.pinyin.AppDataStore;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.SectionHeader;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.HeaderHolder;
import com.dalvavio.support.ui.widget.SideBar;
import com.dalvavio.support.utils.KeyboardUtils;
import com.dalvavio.support.utils.DateUtils;
import com.dalvavio.support.utils.JsonUtil;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import io.swagger.client.model.ItemBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 带搜索、字母索引的Activity
 */
public abstract class BaseSlideIndexActivity<T> extends MnjBaseActivity {
    public static final String DEFAULT_NAME = "未取名";
    public static final int DEFAULT_CODE = 5874;
    /**
     * Debounce delay: every text change drops pending handler messages and re-posts message 127,
     * so filtering runs once, 500 ms after the last keystroke.
     */
    private static int SEARCH_DELAY_MS = 500;
    protected int itemId;
    protected AppDataStore dataStore;
    private PinyinComparator pinyinComparator;
    /**
     * Unfiltered snapshot of the adapter rows, SectionHeader rows included; filterItems rebuilds
     * the visible list from it.
     */
    protected ArrayList items = new ArrayList();
    /**
     * Maps hashKeyOf(item) to its index letter; written by PinyinComparator and the single-item
     * case of refreshLetters, read by assignSectionHeaders.
     */
    private HashMap<Integer, String> letterByHash = new HashMap<>();
    /**
     * ItemBean id to the first hashCode seen for that id, so a later instance with the same id
     * gets the same key in letterByHash.
     */
    protected HashMap<Integer, Integer> keyHashes = new HashMap<>();
    private EditText searchEditText;
    private LinearLayout hintLayout;
    private SideBar sideBar;
    /**
     * Item name to pinyin, so a sort computes each name's pinyin at most once while the cached
     * value is non-empty.
     */
    private HashMap<String, String> pinyinCache = new HashMap<>();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Must run after the layout is set, because initSideBar looks up R.id.sideBar and
        // R.id.dialog in it.
        initSideBar();
    }

    /**
     * 搜索布局
     */
    @Override
    protected void onFixHeaderAttached(FrameLayout layout) {
        super.onFixHeaderAttached(layout);
        // With a non-null root, View.inflate attaches the search layout to the header and returns
        // that root, so the lookups below search the header.
        View linearLayout = View.inflate(getContext(), getSearchItemLayout(), layout);
        hintLayout = (LinearLayout) linearLayout.findViewById(R.id.ll_hint);
        searchEditText = (EditText) linearLayout.findViewById(R.id.key_word_et);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    searchEditText.setGravity(Gravity.CENTER);
                } else {
                    searchEditText.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 移除之前的搜索
                handler.removeCallbacksAndMessages(null);
                // 发送搜索
                Message msg = handler.obtainMessage(127, s.toString());
                handler.sendMessageDelayed(msg, SEARCH_DELAY_MS);
            }
        });
        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    //显示光标并弹出软键盘
                    KeyboardUtils.showSoftInput(searchEditText);
                    // The hint is hidden while the box has focus and, on losing focus, shown again
                    // only if the box is empty.
                    hintLayout.setVisibility(View.GONE);
                } else {
                    //隐藏光标并收回软键盘
                    hintLayout.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString()) ? View.VISIBLE : View.GONE);
                    KeyboardUtils.hideSoftInput(searchEditText);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Clearing focus runs the focus listener above, which hides the keyboard;
                // returning false leaves the default editor action handling in place.
                searchEditText.clearFocus();
                return false;
            }
        });
    }

    /**
     * 自定义搜索布局
     */
    protected int getSearchItemLayout() {
        return R.layout.adapter_search_item;
    }

    @Override
    public void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        if (msg.what == 127) {
            // msg.obj is always the keyword String, from afterTextChanged or from loadData.
            filterItems((String) msg.obj);
        }
    }

    /**
     * An empty keyword matches every non-header item, since contains("") is true, so clearing the
     * box brings back the full list; headers are dropped by matchesKeyword and rebuilt by
     * assignSectionHeaders from letters already in letterByHash.
     */
    protected void filterItems(String keyword) {
        List<T> filtered = new ArrayList<>();
        // Search...
        for (Object item : items) {
            if (matchesKeyword((T) item, keyword)) {
                filtered.add((T) item);
            }
        }
        RecyclerAdapter adapter = createAdapter();
        adapter.clear();
        assignSectionHeaders(filtered);
        adapter.addItems(filtered);
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter);
    }

    protected void initSideBar() {
        TextView tvDialog = (TextView) findViewCompat(R.id.dialog);
        sideBar = (SideBar) findViewCompat(R.id.sideBar);
        sideBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pull-to-refresh is turned off while the side bar is touched so dragging along
                // the bar does not start a refresh, and turned back on at ACTION_UP; returning
                // false lets SideBar handle the touch itself.
                swipeRefreshLayout.setEnabled(false);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                scrollToLetter(s);
            }
        });
        sideBar.setTextView(tvDialog);
        // 隐藏软键盘
        MnjBaseRecyclerView mRecyclerView = super.getRecyclerView();
        if (null != mRecyclerView) {
            mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
                private float downX, downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = event.getX();
                            downY = event.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            float mX = event.getX();
                            float mY = event.getY();
                            // Only a mostly vertical drag hides the keyboard: down at (100,100),
                            // move to (110,160) gives |dx|=10 < |dy|=60, so it hides; returning
                            // false keeps normal scrolling.
                            if (Math.abs(downX - mX) < Math.abs(downY - mY)) {
                                if (searchEditText != null) {
                                    KeyboardUtils.hideSoftInput(searchEditText);
                                } else {
                                    KeyboardUtils.hideKeyboard(activity);
                                }
                            }
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Scans rows in order and scrolls to the first label row whose text equals the letter ignoring
     * case, 1 pixel from the top; if no header matches, nothing scrolls.
     */
    protected void scrollToLetter(String letter) {
        RecyclerAdapter adapter = createAdapter();
        int count = adapter.getItemCount();
        for (int i = 0; i < count; i++) {
            // 3 为字母标签的条目类型
            if (adapter.getItemViewType(i) == 3) {
                SectionHeader item = (SectionHeader) adapter.getItem(i);
                if (item.data != null && item.data.toString().equalsIgnoreCase(letter)) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) getRecyclerView().getLayoutManager();
                    layoutManager.scrollToPositionWithOffset(i, 1);
                    break;
                }
            }
        }
    }

    @Override
    protected int getRefreshLayoutId() {
        return R.layout.activity_base_slide_index;
    }


    /**
     * 本类使用的是MNJBaseRecyclerView,所以要 "下拉刷新"是默认打开的
     */
    @Override
    public boolean usesSwipeRefresh() {
        return true;
    }

    @Override
    protected void initViews() {
        // Leave empty...
    }

    @Override
    protected void initLayout() {
        // Missing extra gives 0; itemId is part of the cache key.
        itemId = getIntent().getIntExtra("id", 0);
        dataStore = AppDataStore.getInstance();
        pinyinComparator = new PinyinComparator();
    }

    @Override
    protected void initData() {
    }

    @Override
    public void setResultData(String action, Object content) {
        // Order matters: the parent must fill the adapter before refreshLetters can sort it and
        // insert headers, and loadData then snapshots the sorted, labelled rows.
        storeResult(action, content);
        refreshLetters(action);
        loadData(action);
    }

    protected void loadData(final String action) {
        RecyclerAdapter adapter = getAdapter2(action);
        adapter.notifyDataSetChanged();
        items.clear();
        // The snapshot includes the SectionHeader rows just inserted.
        items.addAll(adapter.getData());
        // 加载完之后搜索框填有数据时,根据数据进行过滤
        String keyword = searchEditText.getEditableText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            // Sent at once rather than delayed, so a keyword typed before the reload is applied to
            // the new data right away.
            handler.obtainMessage(127, keyword).sendToTarget();
        }
        // 将本地数据存到缓存
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String cacheKey = getCacheKey();
                List<T> list = getAdapter2(action).getData();
                List<T> copy = new ArrayList<>();
                for (Object item : list) {
                    if (!(item instanceof SectionHeader))
                        copy.add((T) item);
                }
                Type type = getListType().getType();
                CacheStore.write(cacheKey, MNJBaseApplication.getGson().toJson(copy, type));
                SharedPreferenceUtil.setPrefString(cacheKey, "" + DateUtils.now().getTime());
            }
        });
    }

    protected void refreshLetters(String action) {
        RecyclerAdapter adapter = getAdapter2(action);
        List<T> list = adapter.getData();
        // With one item no sort runs, so the comparator never records its letter; it is computed
        // here instead. With zero items the sort and header pass do nothing.
        if (list.size() == 1) {
            T singleItem = (T) adapter.getItem(0);
            if (singleItem != null && getItemName(singleItem) != null) {
                String letter = toLetter(dataStore.toPinyin(getItemName(singleItem)));
                letterByHash.put(hashKeyOf(singleItem), letter);
            }
        } else {
            // Sorting through PinyinComparator also records every compared item's letter, which
            // the header pass below needs.
            dedupeAndSort(list);
            Collections.sort(list, pinyinComparator);
        }
        assignSectionHeaders(adapter.getData());
    }

    protected void storeResult(String action, Object content) {
        super.setResultData(action, content);
    }

    @Override
    public HeaderHolder createFooterHolder(ViewGroup parent) {
        // Inflated with a null parent, so the layout's own layout params are not applied from the
        // parent.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_label_item, null);
        return new HeaderHolder(v);
    }

    @Override
    public void onViewHolderBound(RecyclerView.ViewHolder holder, int position) {
        super.onViewHolderBound(holder, position);
        // Looked up for every row, but only label rows get their text set below.
        TextView tvLabel = (TextView) holder.itemView.findViewById(R.id.sortItemAlphabet);
        RecyclerAdapter adapter = createAdapter();
        // Only label rows hold a SectionHeader; every other row is left as its subclass bound it.
        if (!(adapter.getItem(position) instanceof SectionHeader)) return;
        SectionHeader header = (SectionHeader) adapter.getItem(position);
        if (null != header.data) {
            // Upper-cased for display because toLetter keeps the case of the pinyin's first
            // letter.
            tvLabel.setText(header.data.toString().toUpperCase());
        } else {
            tvLabel.setText("");
        }
    }

    protected abstract String getItemName(Object data);

    /**
     * ItemBean keys are fixed per id by keyHashes; any other type uses its current hashCode each
     * time.
     */
    protected int hashKeyOf(Object data) {
        if (data instanceof ItemBean) {
            ItemBean shop = (ItemBean) data;
            Integer shopId = shop.getId();
            Integer cached = keyHashes.get(shopId);
            if (cached != null) {
                return cached;
            } else {
                cached = data.hashCode();
                keyHashes.put(shopId, cached);
                return cached;
            }
        } else {
            return (Integer) (data.hashCode());
        }
    }

    /**
     * Walks the list while inserting into it. Example with letters A1=a, A2=a, B1=b: i=0 inserts
     * H(a) giving [H(a),A1,A2,B1]; i=1 compares against H(a) and, with no letter recorded for that
     * header's key, start is null and nothing is added; i=2 a=a; i=3 a≠b inserts H(b) giving
     * [H(a),A1,A2,H(b),B1]; i=4 again sees a header and stops. A first item with no recorded
     * letter gets a header with null data, shown as an empty label.
     */
    private void assignSectionHeaders(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            String start = null;
            String end = null;
            if (i - 1 > -1) {
                T item = list.get(i - 1);
                start = letterByHash.get(hashKeyOf(item));
                T item2 = list.get(i);
                end = letterByHash.get(hashKeyOf(item2));
                if (start != null && !start.equals(end)) {
                    SectionHeader label = new SectionHeader(end);
                    list.add(i, (T) label);
                }
            } else {
                T item = list.get(i);
                start = letterByHash.get(hashKeyOf(item));
                SectionHeader label = new SectionHeader(start);
                list.add(i, (T) label);
            }
        }
    }

    /**
     * Besides ordering, each call records the letter of both operands in letterByHash.
     */
    class PinyinComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {

            String pinyinForO1;
            String currLetter;
            if (o1 instanceof SectionHeader) {
                currLetter = ((SectionHeader) o1).data.toString();
            } else {
                currLetter = getItemName(o1);
            }
            // A null name is treated as DEFAULT_NAME for both the pinyin and the letter.
            if (currLetter == null) currLetter = DEFAULT_NAME;

            // 如果本地缓存有就直接取缓存
            pinyinForO1 = pinyinCache.get(currLetter);
            // An empty cached value counts as a miss, so it is recomputed.
            if (TextUtils.isEmpty(pinyinForO1)) {
                pinyinForO1 = dataStore.toPinyin(currLetter);
                pinyinCache.put(currLetter, pinyinForO1);
            }
            String letter = toLetter(pinyinForO1);
            letterByHash.put(hashKeyOf(o1), letter);
            // 将井号归类的条目排到最后
            String compareKey = "#".equals(letter) ? '~' + pinyinForO1 : pinyinForO1;
            String pinyinForO2;
            String lastLabel;
            if (o2 instanceof SectionHeader) {
                lastLabel = ((SectionHeader) o2).data.toString();
            } else {
                lastLabel = getItemName(o2);
            }
            if (lastLabel == null) lastLabel = DEFAULT_NAME;

            // 如果本地缓存有就直接取缓存
            pinyinForO2 = pinyinCache.get(lastLabel);
            if (TextUtils.isEmpty(pinyinForO2)) {
                pinyinForO2 = dataStore.toPinyin(lastLabel);
                pinyinCache.put(lastLabel, pinyinForO2);
            }
            String endLetter = toLetter(pinyinForO2);
            letterByHash.put(hashKeyOf(o2), endLetter);
            String lastKey = "#".equals(endLetter) ? '~' + pinyinForO2 : pinyinForO2;
            return compareKey.compareTo(lastKey);
        }
    }

    /**
     * The regex deletes everything after the first word character, then only a single ASCII letter
     * is kept: "zhangsan" gives "z", "123" gives "1" and then "#", a leading space gives " l" and
     * then "#", and null or empty gives "#".
     */
    private String toLetter(String pinyin) {
        String letter = "#";
        if (!TextUtils.isEmpty(pinyin)) {
            letter = pinyin.replaceAll("(?<=\\w).*", "");
            if (!letter.matches("[a-zA-Z]")) {
                letter = "#";
            }
        }
        return letter;
    }

    /**
     * Case-sensitive substring match on the item name; a null or empty name matches only an empty
     * keyword.
     */
    protected boolean matchesKeyword(Object item, String keyword) {
        String tmp;
        if (item instanceof SectionHeader) {
            return false;
        } else {
            tmp = getItemName(item);
            if (TextUtils.isEmpty(tmp)) tmp = "";
        }
        return tmp.contains(keyword);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
    }

    /**
     * Caching is off unless a subclass overrides this; it also controls load-more and whether
     * showList reads the cache.
     */
    protected boolean isCacheEnabled() {
        return false;
    }

    protected String getCacheKey() {
        // One cache entry per activity class and item id, as the class name followed by the id,
        // for example the name then "12".
        return getClass().getCanonicalName() + itemId;
    }

    @Override
    protected void onBeforeRefresh() {
        if (isCacheEnabled()) {
            // Removing only the timestamp makes the next showList skip the cached JSON; the
            // CacheStore entry itself is left in place.
            SharedPreferenceUtil.removePref(getCacheKey());
        }
    }

    /**
     * Order used by dedupeAndSort. Always returning 1 means the TreeSet never finds two items
     * equal, so every item is kept; an override that returns 0 would drop one of the two items as
     * a duplicate.
     */
    public int compareItems(T item1, T item2) {
        return 1;
    }

    @Override
    protected void showList(String action, List dataList, RecyclerAdapter adapter) {
        if (isCacheEnabled()) {
            String cacheKey = getCacheKey();
            String json;
            // The cache is read only when its timestamp preference is set, and cached items are
            // prepended ahead of the freshly loaded ones.
            json = !TextUtils.isEmpty(SharedPreferenceUtil.getPrefString(cacheKey, null)) ? CacheStore.read(cacheKey) : null;
            if (!TextUtils.isEmpty(json)) {
                dataList.addAll(0, JsonUtil.<List>fromJson(json, getListType().getType()));
            }
        }
        showListWithoutCache(action, dataList, adapter);
    }

    protected void showListWithoutCache(String action, List dataList, RecyclerAdapter adapter) {
        super.showList(action, dataList, adapter);
    }

    @NonNull
    protected TypeToken<List<T>> getListType() {
        // Gson uses this type for both writing and reading the cache, so subclasses can override
        // it to give the concrete element type.
        return new TypeToken<List<T>>() {
        };
    }

    private void dedupeAndSort(List<T> list) {
        // Duplicates are removed by the items' equals and hashCode; HashSet iteration order is
        // unspecified, so the later TreeSet order decides the result.
        Set<T> set = new HashSet<>();
        set.addAll(list);
        list.clear();
        list.addAll(new ArrayList<>(set));
        Set<T> sorted = new TreeSet<>(new Comparator<T>() {
            @Override
            public int compare(T item1, T item2) {
                try {
                    return compareItems(item1, item2);
                } catch (Exception e) {
                    // A failing comparison counts as "less than" instead of aborting the insert.
                    return -1;
                }
            }
        });
        sorted.addAll(list);
        list.clear();
        list.addAll(sorted);
    }

    @Override
    protected boolean isLoadMoreEnabled() {
        // Paging is turned off whenever caching is on.
        return super.isLoadMoreEnabled() && !isCacheEnabled();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides any open keyboard when the activity leaves the foreground.
        KeyboardUtils.hideKeyboard(this);
    }
}
