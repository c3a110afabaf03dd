/*
 * Checks the two-level area filter: a list of districts beside a list of the business districts in
 * the chosen district. The test feeds a tree of AreaModel nodes through set, attaches the view to
 * a bare activity and drains the main looper so both lists bind. It clicks rows in order, reading
 * the visible texts and colours and the listener calls recorded in got. Choosing the id-0 entry
 * reports at once with a null business district. Any other district only fills the second list,
 * and a report comes only when one of its entries is picked.
 */
package com.dalvavio.customer.ui.widget.beautician;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.swagger.client.model.AreaModel;

/** The area filter of the beautician, service and shop lists: districts and their business districts. */
public class AreaFilterTest extends AppTestBase {
    /**
     * Each report is stored as "district/business", with "null" when no business district was
     * chosen.
     */
    private final List<String> got = new ArrayList<>();

    private static AreaModel area(int id, String name, AreaModel... children) {
        AreaModel area = new AreaModel();
        area.setId(id);
        area.setName(name);
        // The children are copied into an ArrayList because the list from Arrays.asList cannot
        // grow or shrink.
        area.setChildren(new ArrayList<>(Arrays.asList(children)));
        return area;
    }

    private static TextView row(RecyclerView list, int position) {
        // Both lists use their own row layouts, so the text view id depends on which list is being
        // read.
        int text = list.getId() == R.id.district_rv ? R.id.area_item_tv : R.id.business_district_tv;
        return (TextView) list.getChildAt(position).findViewById(text);
    }

    private static String texts(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only rows that are laid out are joined, so an empty or unbound list yields "".
            s.append(i == 0 ? "" : ",").append(row(list, i).getText());
        }
        return s.toString();
    }

    @Test
    public void picksADistrictOrOneOfItsBusinessDistricts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AreaFilterView filter = (AreaFilterView) LayoutInflater.from(activity).inflate(R.layout.area_filter, null);
        filter.set(Arrays.asList(area(0, "全部"),
                area(11, "静安区", area(111, "南京西路"), area(112, "静安寺")),
                area(12, "徐汇区", area(121, "徐家汇"))));
        filter.listener = (district, business) -> got.add(district.getName() + "/" + (business == null ? null : business.getName()));
        activity.setContentView(filter);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView districts = filter.findViewById(R.id.district_rv);
        RecyclerView businesses = filter.findViewById(R.id.business_district_rv);
        assertEquals("全部,静安区,徐汇区", texts(districts));
        // No district is chosen yet, so the business list starts empty.
        assertEquals("", texts(businesses));

        // "All" (id 0) is chosen at once, with no business district.
        districts.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("全部/null"), got);

        // Another district only shows its business districts; picking one reports both.
        districts.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening a district with children sends no report; got still holds only the entry for id
        // 0.
        assertEquals(1, got.size());
        assertEquals("南京西路,静安寺", texts(businesses));
        // The chosen district turns amber, and in the second list only the picked business
        // district is orange while the others stay light grey.
        assertEquals(Color.parseColor("#FFFDAB02"), row(districts, 1).getCurrentTextColor());
        businesses.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("静安区/静安寺", got.get(1));
        assertEquals(Color.parseColor("#ff9900"), row(businesses, 1).getCurrentTextColor());
        assertEquals(activity.getResources().getColor(R.color.font_light_grey), row(businesses, 0).getCurrentTextColor());
    }
}
