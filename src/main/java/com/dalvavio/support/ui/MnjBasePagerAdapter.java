/*
 * Generic ViewPager adapter that inflates one layout per page, tags each view with its item under
 * R.id.data and has subclasses bind it. The page object is the view itself, so isViewFromObject
 * compares identity and destroyItem removes that view from the container.
 */
package com.dalvavio.support.ui;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvavio.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器，添加数据和删除中间位置的需要调用{@link #notifyDataSetChanged()}来通知数据刷新
 *
 */
public abstract class MnjBasePagerAdapter<E> extends PagerAdapter {

    protected List<E> items = new ArrayList<E>();
    /**
     * Stays 0 unless a constructor sets it; instantiateItem inflates it, and inflating 0 fails.
     */
    protected int layoutId = 0;

    public MnjBasePagerAdapter() {
    }

    public MnjBasePagerAdapter(int layoutId) {
        this.layoutId = layoutId;
    }

    public MnjBasePagerAdapter(List<E> items) {
        // The list is stored as given, so a null list makes getCount 0 and leaves clear and
        // addItems doing nothing.
        this.items = items;
    }

    public MnjBasePagerAdapter(List<E> items, int layoutId) {
        this(items);
        this.layoutId = layoutId;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater mInflater = LayoutInflater.from(container.getContext());
        View convertView = mInflater.inflate(layoutId, container, false);
        E item = getItem(position);
        convertView.setTag(R.id.data, item);
        bindItem(convertView, item, position);
        container.addView(convertView);
        return convertView;
    }

    @Override
    public int getCount() {
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    public E getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws.
        return items != null && items.size() > 0 ? items.get(position) : null;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem (ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    /**
     * 绑定数据,由子类实现.
     * @param convertView
     * @param item
     * @param position
     * @see #instantiateItem(ViewGroup, int)
     */
    public abstract void bindItem(View convertView, E item, int position);

    public void clear() {
        if (items != null) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<E> items) {
        // Null or empty input leaves the list and the pager unchanged.
        if (this.items != null && items != null && items.size() != 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }
}
