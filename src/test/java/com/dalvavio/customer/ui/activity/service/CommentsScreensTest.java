/*
 * Checks the comment lists of an item, a beautician and a shop, through CommentsListActivity and
 * the tab fragments, using the shared LeafScreens helpers to start screens, host fragments and
 * count and read rows. The rating and the total in the header come from a ServiceDetail built by
 * detail(total), passed as JSON in the data extra or posted as an ItemDetailEvent; the rows
 * themselves load page by page. The counts show the paging: 20 rows at first, 23 after one scroll
 * to the end, and none more after a second.
 */
package com.dalvavio.customer.ui.activity.service;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.host;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.row;
import static com.dalvavio.customer.LeafScreens.rows;
import static com.dalvavio.customer.LeafScreens.scrollToEnd;
import static com.dalvavio.customer.LeafScreens.start;
import static com.dalvavio.customer.LeafScreens.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.event.ItemDetailEvent;
import com.dalvavio.customer.ui.activity.beautician.BeauticianCommentsFragment;
import com.dalvavio.customer.ui.fragment.ShopInformationFragment;
import com.dalvavio.support.utils.EventBusUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import io.swagger.client.model.CommentList;
import io.swagger.client.model.ServiceDetail;

/** The comments of an item, a beautician and a shop, newest first, a page at a time. */
public class CommentsScreensTest extends AppTestBase {

    /**
     * Sets only the score, the star level and the comment total; the header shows the score as
     * "4.7" and the total as "用户评价(N)".
     */
    private static ServiceDetail detail(int total) {
        ServiceDetail detail = new ServiceDetail();
        detail.setScore(4.7);
        detail.setStarLevel(4.5);
        CommentList comments = new CommentList();
        comments.setTotal(total);
        detail.setCommentList(comments);
        return detail;
    }

    /**
     * Gson turns the detail into the string that CommentsListActivity takes as its data extra.
     */
    private static String json(int total) {
        return new Gson().toJson(detail(total));
    }

    @Test
    public void itemCommentsLoadPageByPageUnderTheRating() throws Exception {
        // Item 600 with a total of 23, the number the header is expected to show.
        CommentsListActivity screen = start(CommentsListActivity.class, extras("id", 600, "type", 10, "data", json(23)));
        final View root = screen.getWindow().getDecorView();
        assertEquals("4.7", text(root, R.id.score_tv));
        assertEquals("用户评价(23)", text(root, R.id.comment_num_tv));
        // The first page holds 20 rows, the loaded count and not the header's 23.
        waitUntil(() -> rows(root) == 20);
        // Newest first: with 23 comments, row 0 holds comment 23, so row 2 holds comment 21.
        assertEquals("补水效果很好，皮肤水润了。（第21条）", text(row(root, 2), R.id.comment_desc_tv));
        assertEquals("2024-06-23", text(row(root, 0), R.id.comment_date_tv));
        RecyclerView images = row(root, 0).findViewById(R.id.comment_image);
        assertEquals(2, images.getAdapter().getItemCount());
        // The nested image list gets a 400 by 200 layout so it creates view holders; without the
        // layout the holder lookup returns null.
        images.measure(0, 0);
        images.layout(0, 0, 400, 200);
        images.findViewHolderForAdapterPosition(1).itemView.performClick();
        // The image viewer receives every image URL of the comment plus the index that was tapped,
        // here 1.
        Intent viewer = next(screen);
        assertEquals("com.dalvavio.support.ui.activity.ViewImagesActivity", viewer.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/image/611", viewer.getStringArrayListExtra("data").get(1));
        assertEquals(1, viewer.getIntExtra("position", 0));

        // One scroll to the end loads the rest, 20 plus 3; the second scroll must not add rows
        // once all 23 are shown.
        scrollToEnd(root);
        waitUntil(() -> rows(root) == 23);
        scrollToEnd(root);
        assertEquals(23, rows(root));
    }

    @Test
    public void beauticianCommentsOnTheListAndInTheTab() throws Exception {
        // The same screen with type 30 and id 200 lists the beautician's two comments.
        CommentsListActivity screen = start(CommentsListActivity.class, extras("id", 200, "type", 30, "data", json(2)));
        final View root = screen.getWindow().getDecorView();
        waitUntil(() -> rows(root) == 2);
        assertEquals("准时，环境好。", text(row(root, 0), R.id.comment_desc_tv));
        assertEquals("阿丽", text(row(root, 0), R.id.comment_name_tv));

        // The beautician tab takes the id as a fragment argument, not as an activity extra, and
        // should list the same two comments.
        BeauticianCommentsFragment tab = new BeauticianCommentsFragment();
        tab.setArguments(extras("id", 200));
        final View tabRoot = host(tab, extras());
        waitUntil(() -> rows(tabRoot) == 2);
        assertEquals("护理很细致，皮肤水润了。", text(row(tabRoot, 1), R.id.comment_desc_tv));
    }

    @Test
    public void itemCommentsTabTakesTheDetailsAsItsHeader() throws Exception {
        // Without a detail, the item tab shows only the 20 comment rows and no header.
        ServiceCommentsFragment tab = new ServiceCommentsFragment();
        tab.setArguments(extras("id", 600));
        final View root = host(tab, extras());
        waitUntil(() -> rows(root) == 20);

        // Posting the detail adds a header at row 0, so the count goes from 20 to 21 and the
        // header reads 4.7 and a total of 23.
        ItemDetailEvent event = new ItemDetailEvent();
        event.detail = detail(23);
        EventBusUtils.post(event);
        waitUntil(() -> rows(root) == 21);
        assertEquals("4.7", text(row(root, 0), R.id.score_tv));
        assertEquals("用户评价(23)", text(row(root, 0), R.id.comment_num_tv));
    }

    @Test
    public void shopInformationShowsTheShopAboveItsComments() throws Exception {
        ShopInformationFragment tab = new ShopInformationFragment();
        // The shop tab has the shop's details as row 0 above the first 20 comments, 21 rows in
        // all, and 24 once the remaining 3 load.
        final View root = host(tab, extras("shop_id", 600));
        waitUntil(() -> rows(root) == 21);
        assertEquals("人民路社区店，主打面部护理与美甲。", text(row(root, 0), R.id.shop_intro_tv));
        assertEquals("用户评价(23)", text(row(root, 0), R.id.tv_comment_total));
        assertEquals("晓雯", text(row(root, 1), R.id.comment_name_tv));
        scrollToEnd(root);
        waitUntil(() -> rows(root) == 24);
        // pulled down: the first page again
        final SwipeRefreshLayout pull = root.findViewById(R.id.swipe_fresh);
        // reload() is expected to return the list to the header plus the first page and to stop
        // the refresh indicator.
        tab.reload();
        waitUntil(() -> rows(root) == 21 && !pull.isRefreshing());
    }

    @Test
    public void commentsOfAnUnknownItemShowTheError() throws Exception {
        // An unknown id: the screen shows the error text as a toast and lists no rows.
        CommentsListActivity screen = start(CommentsListActivity.class, extras("id", 999, "type", 10, "data", json(0)));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("not found: items 999", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows(screen.getWindow().getDecorView()));
    }
}
