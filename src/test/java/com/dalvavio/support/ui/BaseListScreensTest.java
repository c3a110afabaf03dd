/*
 * Builds one paged list twice, on the base activity and on the base fragment. The hooks pass the
 * base's pageSize and pageIndex to the presenter. The tests drive a first page of 20, one
 * load-more that reaches 25 and turns further loading off, and a pull-to-refresh that goes back to
 * 20 from page 0. The beautician id picks the data: 1 has 25 services, 2 has none and 99 makes the
 * request fail.
 */
package com.dalvavio.support.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.ui.activity.base.CustomerBaseActivity;
import com.dalvavio.support.R;
import com.dalvavio.support.presenter.impl.BeauticianPresenter;
import com.dalvavio.support.ui.recycler.MnjBaseRecyclerView;
import com.dalvavio.support.ui.recycler.RecyclerAdapter;
import com.dalvavio.support.ui.recycler.RecyclerViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import io.swagger.client.model.ServiceItem;

/** Paged lists as MnjBaseActivity and MnjBaseFragment drive them: a beautician's services. */
public class BaseListScreensTest extends AppTestBase {

    /** A list screen on the base activity, as the program's list screens are built. */
    public static class ServicesScreen extends CustomerBaseActivity {
        int beauticianId = 1;
        BeauticianPresenter presenter = new BeauticianPresenter(this);

        @Override
        public boolean usesSwipeRefresh() {
            return true;
        }

        @Override
        public void loadFirstPage() {
            // Calls super first so the base sets the page index before the request reads it; the
            // tests see index 0 after a refresh.
            super.loadFirstPage();
            presenter.getItembyBeautician(beauticianId, pageSize, pageIndex, false);
        }

        @Override
        public void loadNextPage() {
            // After super, pageIndex is the next page, which is 1 after one load-more in the
            // tests.
            super.loadNextPage();
            presenter.getItembyBeautician(beauticianId, pageSize, pageIndex, false);
        }

        @Override
        public RecyclerViewHolder createItemHolder(ViewGroup parent) {
            TextView row = new TextView(parent.getContext());
            // A fixed 120 px height gives the rows real size, so the list fills and can be
            // scrolled to its last row.
            row.setHeight(120);
            return new RecyclerViewHolder(row);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(((ServiceItem) holder.itemView.getTag(R.id.data)).getName());
        }
    }

    /** The same list as a tab on the base fragment. */
    public static class ServicesTab extends MnjBaseFragment {
        int beauticianId = 1;
        BeauticianPresenter presenter = new BeauticianPresenter(this);

        @Override
        public void reload() {
            super.reload();
            presenter.getItembyBeautician(beauticianId, pageSize, pageIndex, false);
        }

        @Override
        public void loadMore() {
            // Unlike reload, this calls no super method and sends the base's current pageIndex as
            // it is.
            presenter.getItembyBeautician(beauticianId, pageSize, pageIndex, false);
        }

        @Override
        public RecyclerViewHolder createEmptyHolder(ViewGroup parent) {
            // Builds the same fixed-height TextView as the activity's createItemHolder; bindItem
            // casts the row to TextView.
            TextView row = new TextView(parent.getContext());
            row.setHeight(120);
            return new RecyclerViewHolder(row);
        }

        @Override
        public void bindItem(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(((ServiceItem) holder.itemView.getTag(R.id.data)).getName());
        }
    }

    private static ServicesScreen open(int beauticianId) {
        ActivityController<ServicesScreen> controller = Robolectric.buildActivity(ServicesScreen.class);
        // Sets the id before setup, because the first page loads during setup.
        controller.get().beauticianId = beauticianId;
        return controller.setup().get();
    }

    private static RecyclerAdapter adapterOf(View root) {
        return (RecyclerAdapter) ((RecyclerView) root.findViewById(R.id.recycle_view)).getAdapter();
    }

    /** Scrolls the list to its last row and lets the scroll come to rest. */
    private static void scrollToEnd(View root) {
        com.dalvavio.customer.LeafScreens.scrollToEnd(root);
    }

    /** What a pull down on the list does: the refresh listener runs. */
    private static void pullToRefresh(View root) throws Exception {
        // Reads SwipeRefreshLayout's private listener by reflection and calls onRefresh, as a pull
        // gesture would, without touch events. This throws if the field name differs in the
        // library.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(root.findViewById(R.id.swipe_fresh))).onRefresh();
    }

    private int rows(View root) {
        return adapterOf(root).getItemCount();
    }

    @Test
    public void activityPagesRefreshesAndStopsAtTheLastPage() throws Exception {
        final ServicesScreen screen = open(1);
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 20);
        // Twenty rows fill a whole page, so more may still load.
        assertTrue(((MnjBaseRecyclerView) root.findViewById(R.id.recycle_view)).isCanLoadMore());

        scrollToEnd(root);
        waitUntil(() -> rows(root) == 25);
        assertEquals("精油按摩 3", ((ServiceItem) adapterOf(root).getItem(24)).getName());
        // The second page brought only 5 rows, fewer than a page, so loading more is turned off.
        assertFalse(((MnjBaseRecyclerView) root.findViewById(R.id.recycle_view)).isCanLoadMore());
        scrollToEnd(root);
        // A scroll to the end with loading off sends no request; the count stays 25 and the page
        // index stays 1.
        settle();
        assertEquals(25, rows(root));
        assertEquals(1, screen.pageIndex);

        pullToRefresh(root);
        // A refresh replaces the rows instead of adding to them and sets the page index back to 0.
        waitUntil(() -> rows(root) == 20 && screen.pageIndex == 0);
        assertTrue(((MnjBaseRecyclerView) root.findViewById(R.id.recycle_view)).isCanLoadMore());
    }

    @Test
    public void activityShowsTheEmptyViewForAnEmptyList() throws Exception {
        final ServicesScreen screen = open(2);
        View root = screen.getWindow().getDecorView();
        waitUntil(() -> screen.emptyText.getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", screen.emptyText.getText().toString());
        assertEquals(View.VISIBLE, root.findViewById(R.id.empty_iv).getVisibility());
        assertEquals(0, rows(root));
    }

    @Test
    public void activityReportsAFailedRequest() throws Exception {
        ServicesScreen screen = open(99);
        // A failed request shows the failure toast and leaves the empty view hidden, so failure is
        // not shown as an empty list.
        waitUntil(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.emptyText.getVisibility());

        // The network-failure message shows the network error picture instead of words.
        screen.showError("网络异常");
        ImageView picture = ShadowToast.getLatestToast().getView().findViewById(R.id.empty_iv);
        assertEquals(R.drawable.ic_net_error, shadowOf(picture.getDrawable()).getCreatedFromResId());
    }

    private static ServicesTab openTab(int beauticianId) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServicesTab tab = new ServicesTab();
        tab.beauticianId = beauticianId;
        host.getFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    @Test
    public void fragmentPagesRefreshesAndStopsAtTheLastPage() throws Exception {
        final ServicesTab tab = openTab(1);
        final View root = tab.rootView;
        waitUntil(() -> rows(root) == 20);
        // Binds the holders so row 0's text can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("面部补水护理 1", ((TextView) ((RecyclerView) root.findViewById(R.id.recycle_view))
                .findViewHolderForAdapterPosition(0).itemView).getText().toString());

        scrollToEnd(root);
        waitUntil(() -> rows(root) == 25);
        assertFalse(((MnjBaseRecyclerView) root.findViewById(R.id.recycle_view)).isCanLoadMore());

        pullToRefresh(root);
        waitUntil(() -> rows(root) == 20);
    }

    @Test
    public void fragmentShowsTheEmptyViewAndReportsAFailedRequest() throws Exception {
        final View root = openTab(2).rootView;
        waitUntil(() -> root.findViewById(android.R.id.empty).getVisibility() == View.VISIBLE);
        assertEquals("暂无数据", ((TextView) root.findViewById(android.R.id.empty)).getText().toString());

        // A new host and tab for the failing id; only the failure toast is checked.
        openTab(99);
        waitUntil(() -> "数据获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
