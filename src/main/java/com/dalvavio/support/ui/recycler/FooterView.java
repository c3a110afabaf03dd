/*
 * Footer row for a list that starts a load-more when tapped. onFinishInflate finds the load_more
 * text and sends clicks to loadMore, which sets the loading flag, shows the loading text and calls
 * the public loadMoreListener. The flag and its accessors are synchronized on the view, and
 * loadMore checks the flag first, so further taps while loading is true never reach the listener
 * again.
 */
package com.dalvavio.support.ui.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dalvavio.support.R;
import com.dalvavio.support.utils.ViewUtils;

public class FooterView extends LinearLayout {
    /**
     * Assigned directly by the owner and may be null, in which case loadMore still sets the flag
     * and the text.
     */
    public MnjBaseRecyclerView.LoadMoreListener loadMoreListener;
    private TextView loadingText;
    private boolean loading = false;

    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadingText = (TextView) ViewUtils.findView(this, R.id.load_more);
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                loadMore();
            }
        });
    }

    public synchronized boolean isLoading() {
        return loading;
    }

    public synchronized void onLoadFinished() {

    }

    public synchronized void loadMore() {
        if (!isLoading()) {
            setLoading(true);
            loadingText.setText(R.string.loading);
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public synchronized void setLoading(boolean loading) {
        this.loading = loading;
    }
}
