package com.dalvavio.support.ui.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.dalvavio.support.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list adapter of the base screens. It holds the items; the screen builds and binds the rows
 * through the hooks, by view type:
 * <ul>
 * <li>1, a header row: onCreateHeaderHolder, onBindHeader;</li>
 * <li>2, the load-more row (a LoadMoreItem): onCreateFooterHolder, onBindFooter;</li>
 * <li>3, a label row (a SectionHeader): onCreateLoadMoreHolder, onBindLoadMore;</li>
 * <li>any other type, an item row: onCreateItemHolder(parent, type), else onCreateItemHolder(parent);
 * onBindItem and onBindItemRange(holder, position, type).</li>
 * </ul>
 * Every row gets onHolderBound after its bind. Types 1, 2 and 3 are no content: a list of only
 * those counts as empty.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_ITEM = 0;
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_LABEL = 3;

    /** Inserting an item that is already in the list does nothing. */
    protected final List data = new UniqueList(this);

    public RecyclerAdapter() {
    }

    public RecyclerAdapter(List items) {
        if (items != null) {
            addItems(items);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** Null outside the list. */
    public Object getItem(int position) {
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public List getData() {
        return data;
    }

    public void addItem(Object item) {
        data.add(data.size(), item);
        notifyDataSetChanged();
    }

    public void addItem(int position, Object item) {
        data.add(position, item);
        notifyDataSetChanged();
    }

    public void addItems(List items) {
        for (Object item : items) {
            data.add(data.size(), item);
        }
        notifyDataSetChanged();
    }

    public void removeItem(Object item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position);
        return item instanceof LoadMoreItem ? TYPE_FOOTER : item instanceof HeaderItem ? TYPE_HEADER
                : item instanceof SectionHeader ? TYPE_LABEL : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return onCreateHeaderHolder(parent);
            case TYPE_FOOTER:
                return onCreateFooterHolder(parent);
            case TYPE_LABEL:
                return onCreateLoadMoreHolder(parent);
            default:
                RecyclerViewHolder holder = onCreateItemHolder(parent, viewType);
                return holder != null ? holder : onCreateItemHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setTag(R.id.data, getItem(position));
        holder.itemView.setTag(R.id.position, position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case TYPE_HEADER:
                onBindHeader(holder, position);
                break;
            case TYPE_FOOTER:
                onBindFooter(holder, position, getItemCount());
                break;
            case TYPE_LABEL:
                onBindLoadMore(holder, position);
                break;
            default:
                onBindItem(holder, position);
                onBindItemRange(holder, position, viewType);
        }
        onHolderBound(holder, position);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        onHolderAttached(holder, holder.getLayoutPosition());
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        onHolderRecycled(holder, holder.getLayoutPosition());
    }

    public RecyclerViewHolder onCreateHeaderHolder(ViewGroup parent) {
        return null;
    }

    /** The load-more row: a FooterView that says it is loading. */
    public FooterHolder onCreateFooterHolder(ViewGroup parent) {
        return new FooterHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.load_more_footer, parent, false));
    }

    public RecyclerViewHolder onCreateLoadMoreHolder(ViewGroup parent) {
        return null;
    }

    public RecyclerViewHolder onCreateItemHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
        return null;
    }

    public void onBindHeader(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindFooter(RecyclerView.ViewHolder holder, int position, int count) {
    }

    public void onBindLoadMore(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindItem(RecyclerView.ViewHolder holder, int position) {
    }

    public void onBindItemRange(RecyclerView.ViewHolder holder, int position, int viewType) {
    }

    public void onHolderBound(RecyclerView.ViewHolder holder, int position) {
    }

    public void onHolderAttached(RecyclerView.ViewHolder holder, int position) {
    }

    public void onHolderRecycled(RecyclerView.ViewHolder holder, int position) {
    }

    /** The item list: an item that is already in it is not inserted again. */
    private static class UniqueList extends ArrayList {
        final RecyclerAdapter adapter;

        UniqueList(RecyclerAdapter adapter) {
            super();
            this.adapter = adapter;
        }

        // Skip elements that are already in the list
        @Override
        public void add(int index, Object object) {
            // contains compares with equals and scans the whole list, so each insert is linear.
            if (!contains(object))
                super.add(index, object);
        }
    }
}
