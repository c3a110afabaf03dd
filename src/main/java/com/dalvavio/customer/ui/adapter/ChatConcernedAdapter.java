/*
 * Lists chat messages in a RecyclerView as either notice cards or activity cards, reading every
 * displayed value from message attributes. The constructor reads the first message's msgType once
 * and sets isChatNotice, which then selects the layout in onCreateViewHolder, which views
 * ViewHolder looks up and which branch onBindViewHolder fills. Each holder remembers the position
 * it was last bound to, and tapping its details text or read-all area reports that position to the
 * IOnRecyclerViewListener.
 */
package com.dalvavio.customer.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.dalvavio.customer.R;
import com.dalvavio.support.utils.ImageUtil;
import com.dalvavio.support.utils.LogUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChatConcernedAdapter extends RecyclerView.Adapter<ChatConcernedAdapter.ViewHolder> {

    private final static String TAG = ChatConcernedAdapter.class.getSimpleName();

    private List<EMMessage> chatConcernedList;
    private Context context;
    private IOnRecyclerViewListener iOnRecyclerViewListener;

    /**
     * Defaults to false, so the activity layout is used when the list is empty at construction,
     * when msgType is neither 0 nor 1, or when reading it throws.
     */
    private boolean isChatNotice;

    public void setOnRecyclerViewListener(IOnRecyclerViewListener iOnRecyclerViewListener) {
        LogUtil.verbose(TAG, "setOnRecyclerViewListener");
        this.iOnRecyclerViewListener = iOnRecyclerViewListener;
    }

    public ChatConcernedAdapter(Context context, List<EMMessage> messages) {
        this.chatConcernedList = messages;
        this.context = context;
        try {
            // the first message decides whether this list shows notices or activities
            if (!messages.isEmpty()) {
                int msgType = messages.get(0).getIntAttribute("msgType");
                if (msgType == 0) {
                    isChatNotice = true;
                } else if (msgType == 1) {
                    isChatNotice = false;
                }
            }
        } catch (EaseMobException e) {
        }
    }

    /**
     * Does not re-read msgType, so new messages keep the layout chosen in the constructor.
     */
    public void updateDataSet(List<EMMessage> chatConcernedList) {
        this.chatConcernedList.clear();
        this.chatConcernedList.addAll(chatConcernedList);
        this.notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder viewHolder;
        // getItemViewType is not overridden, so every row uses the one layout chosen by
        // isChatNotice.
        if (isChatNotice) {
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_noticeitem, null));

        } else {
            viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_chat_activityitem, null));
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        LogUtil.verbose(TAG, "onBindViewHolder: " + position);
        holder.position = position;

        if (isChatNotice) {
            // Texts are blanked first so a recycled holder does not keep the previous message's
            // values when an attribute read throws partway.
            holder.noticeTitle.setText("");
            holder.noticeItemName.setText("");
            holder.noticeTimeStamp.setText("");
            holder.noticeTag1_content.setText("");
            holder.noticeTag2_content.setText("");
            holder.noticeTag3_content.setText("");
            try {
                // Read first; if noticeType is missing and throws, none of the fields below are
                // set and the card stays blank.
                int noticeType = chatConcernedList.get(position).getIntAttribute("noticeType");

                holder.noticeTitle.setText(chatConcernedList.get(position).getStringAttribute("noticeTitle"));
                holder.noticeItemName.setText(chatConcernedList.get(position).getStringAttribute("noticeName"));
                holder.noticeTimeStamp.setText(chatConcernedList.get(position).getStringAttribute("timeStamp"));

                holder.noticeTag1_content.setText(chatConcernedList.get(position).getStringAttribute("noticeTag1"));
                holder.noticeTag2_content.setText(chatConcernedList.get(position).getStringAttribute("noticeTag2"));
                holder.noticeTag3_content.setText(chatConcernedList.get(position).getStringAttribute("noticeTag3"));

                // noticeType 0 and 1 select two fixed sets of labels for the three tag rows; any
                // other value keeps the labels the holder already had.
                if (noticeType == 0) {
                    //myOrder
                    holder.noticeTag1_title.setText("订单号: ");
                    holder.noticeTag2_title.setText("订单金额: ");
                    holder.noticeTag3_title.setText("支付方式: ");
                } else if (noticeType == 1) {
                    //myBooking
                    holder.noticeTag1_title.setText("预约时间: ");
                    holder.noticeTag2_title.setText("美容师: ");
                    holder.noticeTag3_title.setText("门店地址: ");
                }
            } catch (EaseMobException e) {
            }

        } else {
            holder.activityTitle.setText("");
            holder.activityTimeStamp.setText("");
            holder.activityAbstract.setText("");
            // Cancels any pending load into this recycled image view so an older request cannot
            // overwrite the new image, then shows the default drawable.
            Picasso.with(context).cancelRequest(holder.activityImg);
            holder.activityImg.setImageResource(R.drawable.default_item);
            try {
                holder.activityTitle.setText(chatConcernedList.get(position).getStringAttribute("activityTitle"));
                holder.activityTimeStamp.setText(chatConcernedList.get(position).getStringAttribute("timeStamp"));
                holder.activityAbstract.setText(chatConcernedList.get(position).getStringAttribute("abstract"));
                // The image is fetched at 195x543 and resized and center-cropped to that size,
                // with the default drawable as placeholder and on error.
                Picasso.with(context).load(
                        ImageUtil.getImgURL(chatConcernedList.get(position).
                                getStringAttribute("activityImg"), 195, 543))
                        .resize(195, 543).
                        placeholder(R.drawable.default_item)
                        .error(R.drawable.default_item).centerCrop().
                        into(holder.activityImg);
            } catch (EaseMobException e) {
            }
        }
    }

    public boolean isChatNotice() {
        return isChatNotice;
    }

    @Override
    public int getItemCount() {
        // Unlike the paged adapters there is no footer row, so the count equals the message count.
        return chatConcernedList != null ? chatConcernedList.size() : 0;
    }

    public EMMessage getItem(int position) {
        return chatConcernedList != null && !chatConcernedList.isEmpty() ? chatConcernedList.get(position) : null;
    }

    /**
     * Only the views for the current mode are looked up; the other group stays null.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        //notice item
        TextView noticeTitle;
        TextView noticeItemName;
        TextView noticeTimeStamp;
        TextView noticeTag1_title;
        TextView noticeTag1_content;
        TextView noticeTag2_title;
        TextView noticeTag2_content;
        TextView noticeTag3_title;
        TextView noticeTag3_content;
        TextView noticeDetails;

        //activity item
        TextView activityTitle;
        TextView activityTimeStamp;
        TextView activityAbstract;
        ImageView activityImg;
        RelativeLayout readAllRL;

        /**
         * Written in onBindViewHolder and read by the click listeners below.
         */
        int position;

        /**
         * Reads the outer adapter's isChatNotice when the holder is created, so holders match the
         * layout chosen in onCreateViewHolder.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            if (isChatNotice) {
                noticeTitle = (TextView) itemView.findViewById(R.id.activity_chat_notice_title);
                noticeItemName = (TextView) itemView.findViewById(R.id.activity_chat_notice_itemName);
                noticeTimeStamp = (TextView) itemView.findViewById(R.id.activity_chat_notice_timeStamp);

                noticeTag1_title = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag1_title);
                noticeTag1_content = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag1_content);
                noticeTag2_title = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag2_title);
                noticeTag2_content = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag2_content);
                noticeTag3_title = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag3_title);
                noticeTag3_content = (TextView) itemView.findViewById(R.id.activity_chat_noticeTag3_content);

                noticeDetails = (TextView) itemView.findViewById(R.id.activity_chat_notice_details);
                // Tapping the details text reports the holder's last bound position as an item
                // click.
                noticeDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.verbose(TAG, "onClick: " + position);
                        ChatConcernedAdapter.this.iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
                    }
                });
            } else {
                activityTitle = (TextView) itemView.findViewById(R.id.activity_chat_activity_title);
                activityTimeStamp = (TextView) itemView.findViewById(R.id.activity_chat_activity_timeStamp);
                activityAbstract = (TextView) itemView.findViewById(R.id.activity_chat_activity_abstract);
                activityImg = (ImageView) itemView.findViewById(R.id.activity_chat_activity_img);
                readAllRL = (RelativeLayout) itemView.findViewById(R.id.activity_chat_activity_readAll);
                // Tapping the read-all area reports the holder's last bound position as an item
                // click.
                readAllRL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtil.verbose(TAG, "onClick: " + position);
                        ChatConcernedAdapter.this.iOnRecyclerViewListener.onRecyclerViewItemClick(v, position);
                    }
                });
            }
        }
    }
}
