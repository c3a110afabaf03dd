/*
 * Hosts FindFragment in a bare FragmentActivity and waits for its recommendation list to fill. It
 * then lays the list out by hand so that its first row exists, and checks that row's service name.
 * Last, it clicks the rl_meiti kind tile and the search bar, and reads each intent they start in
 * turn from the host's shadow queue.
 */
package com.dalvavio.customer.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.ServiceCategoryActivity;
import com.dalvavio.customer.ui.activity.discover.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The older find tab (nothing hosts it now: a plain screen does): the kinds of service, the search entry, the recommendations. */
public class FindTabTest extends AppTestBase {

    @Test
    public void recommendationsKindsAndSearch() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FindFragment find = new FindFragment();
        // commitNow attaches the fragment synchronously, so getView returns the fragment's view on
        // the next line rather than null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, find).commitNow();
        final View root = find.getView();
        final RecyclerView list = root.findViewById(R.id.fragment_main_find_recommend_recycleView);
        // The recommendations arrive after the fragment is shown, so the test waits for at least
        // ten items before inspecting any row.
        waitUntil(() -> list.getAdapter().getItemCount() >= 10);
        // A RecyclerView creates child views only during layout, so without this measure and
        // layout at 500 by 2000 pixels getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 2000);
        // best rated first
        assertEquals("面部控油护理", ((TextView) list.getChildAt(0).findViewById(R.id.serviceItem_name)).getText().toString());

        root.findViewById(R.id.fragment_find_rl_meiti).performClick();
        // getNextStartedActivity removes the intent from the queue, so the later call sees the
        // search screen's intent rather than this one.
        Intent kind = shadowOf(host).getNextStartedActivity();
        assertEquals(ServiceCategoryActivity.class.getName(), kind.getComponent().getClassName());
        assertEquals(2, kind.getIntExtra("itemRoot", 0));
        root.findViewById(R.id.fragment_main_find_rl_search).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
