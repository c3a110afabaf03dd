/*
 * Backs an Android grid of tag names with their counts. getView inflates a cell only when no
 * recycled view is passed in, caches its two TextViews in a ViewHolder stored as the view's tag,
 * and on every call writes the key and value of the tag at that position. updateDataSet refills
 * the list given to the constructor in place and notifies the grid.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvavio.customer.R;

import io.swagger.client.model.Tag;

import java.util.List;

public class BeauticianTagGridAdapter extends BaseAdapter {

    private static final String TAG = BeauticianTagGridAdapter.class.getSimpleName();
    private List<Tag> tagList;
    private LayoutInflater layoutInflater;
    private Context context;

    public BeauticianTagGridAdapter(Context context, List<Tag> tagList){
        this.context = context;
        this.tagList = tagList;
        this.layoutInflater = LayoutInflater.from(context);
    }

    /**
     * Clears and refills the list held since construction, so the caller's original list object
     * changes too.
     */
    public void updateDataSet(List<Tag> tagList){
        this.tagList.clear();
        this.tagList.addAll(tagList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return tagList != null ? tagList.size() : 0;
    }

    @Override
    public Tag getItem(int position) {
        return tagList != null && !tagList.isEmpty() ? tagList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an id names whatever tag currently sits at that index.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.beautician_details_tags_gridview_item, null);
            viewHolder = new ViewHolder(
                    (TextView)convertView.findViewById(R.id.beautician_details_tags_name),
                    (TextView)convertView.findViewById(R.id.beautician_details_tags_count)
            );
            // Storing the holder on the view lets recycled cells skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tagName.setText(tagList.get(position).getKey());
        // Integer.toString passes text, so setText does not take the count as a string resource
        // id.
        viewHolder.tagCount.setText(Integer.toString(tagList.get(position).getValue()));
        return convertView;
    }

    class ViewHolder {

        protected TextView tagName;
        protected TextView tagCount;

        public ViewHolder(TextView tagName, TextView tagCount){
            this.tagName = tagName;
            this.tagCount = tagCount;
        }
    }
}
