/*
 * Renders one beautician comment as a LinearLayout: star level, text, user name, the date part of
 * the creation time and a grid of thumbnails. Every constructor inflates the item layout into the
 * view and caches its children, so set can be called on any instance, and again to show another
 * comment. Each set call replaces the image adapter; tapping a thumbnail opens ViewImagesActivity
 * with the original URLs of all the comment's images, starting at the tapped position, with
 * deletion turned off.
 */
package com.dalvavio.customer.ui.activity.beautician;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.discover.StarLayoutView;
import com.dalvavio.support.ui.activity.ViewImagesActivity;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;
import com.dalvavio.support.utils.DensityUtils;
import com.dalvavio.support.utils.ImageLoader;
import com.dalvavio.support.utils.ImageUrlUtils;
import com.dalvavio.support.utils.IntentUtils;

import io.swagger.client.model.BeauticianComment;

import java.util.ArrayList;

public class BeauticianCommentItemView extends LinearLayout {
    //美容师评论
    private StarLayoutView starView;
    private TextView descView;
    private TextView nameView;
    private TextView dateView;
    private RecyclerView imagesView;
    //评论图像所需要的参数
    private ArrayList imageUrls;
    private int imageSize;

    public BeauticianCommentItemView(Context context) {
        super(context);
        initViews();
    }

    public BeauticianCommentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BeauticianCommentItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    //初始化所有视图和属性
    private void initViews() {
        // Thumbnail edge in pixels, 56dp converted for the screen density, used as both width and
        // height of the resized URL.
        imageSize = DensityUtils.dp2px(getContext(), 56.0F);
        // Passing this as root attaches the layout's children to this view, and View.inflate then
        // returns this view, so the lookups below search it.
        View content = View.inflate(getContext(), R.layout.beautician_comment_item, this);
        starView = (StarLayoutView) content.findViewById(R.id.comment_star_slv);
        descView = (TextView) content.findViewById(R.id.comment_desc_tv);
        nameView = (TextView) content.findViewById(R.id.comment_name_tv);
        dateView = (TextView) content.findViewById(R.id.comment_date_tv);
        imagesView = (RecyclerView) content.findViewById(R.id.comment_image);
    }

    //设置评论所需要的内容
    public void set(BeauticianComment comment) {
        starView.set(comment.getStarLevel());
        descView.setText(comment.getContent());
        nameView.setText(comment.getUserName());
        // The regex drops everything from the first space on, so a value like "abc def" shows as
        // "abc".
        String dateStr2 = comment.getCreateTime().replaceAll(" .*$", "");
        dateView.setText(dateStr2);
        // Kept in a field so the click handler reads the images of the comment set last.
        imageUrls = (ArrayList) comment.getImages();

        // An empty list hides the image grid with GONE so it takes no space; the adapter is still
        // attached.
        if (imageUrls.isEmpty()) {
            imagesView.setVisibility(View.GONE);
        } else {
            imagesView.setVisibility(View.VISIBLE);
        }
        imagesView.setAdapter(new CommentImageAdapter(imageUrls));
    }

    private class CommentImageAdapter extends RecyclerAdapter {
        CommentImageAdapter(ArrayList imageUrls) {
            super(imageUrls);
        }

        @Override
        public RecyclerViewHolder onCreateItemHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_image, parent, false);
            return new RecyclerViewHolder(view);
        }

        @Override
        public void onBindItem(RecyclerView.ViewHolder holder, final int position) {
            // The URL comes from the item view's R.id.data tag, not from imageUrls.
            String url = (String) holder.itemView.getTag(R.id.data);
            url = ImageUrlUtils.getResizedUrl(url, imageSize, imageSize);
            ImageLoader.with(getContext()).load(url).centerCrop().noFade().placeholder(R.drawable.icon_default_picture).error(R.drawable.icon_default_picture).centerCrop().transform(getContext()).into((ImageView) holder.itemView.findViewById(R.id.image));
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Bundle data = new Bundle();
                    ArrayList<String> images = new ArrayList<>();
                    // Every image is converted back to its original URL so the viewer can page
                    // through all of them; position picks the one shown first.
                    for (int i = 0; i < imageUrls.size(); i++) {
                        images.add(ImageUrlUtils.getOriginalUrl((String) imageUrls.get(i)));
                    }
                    data.putStringArrayList("data", images);
                    data.putInt("position", position);
                    data.putBoolean("delete", false);
                    IntentUtils.startActivity(getContext(), ViewImagesActivity.class, data);
                }
            });
        }
    }

}
