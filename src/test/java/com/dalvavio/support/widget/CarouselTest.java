/*
 * Checks the two banner widgets inside a real activity. The carousel test lays out CarouseWidget
 * above a dots row, then steps the main looper and Robolectric's clock one frame at a time until
 * the selection moves on by one. It then checks that the dot of the new picture has the expected
 * drawable and that a click reports the picture's index rather than the raw gallery position. The
 * pager test gives AutoScrollViewPager a three-page adapter and idles the looper by fixed spans to
 * see it advance, wrap around, hold still while a finger is down and resume when the finger lifts.
 */
package com.dalvavio.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.support.R;
import com.dalvavio.support.ui.widget.AutoScrollViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The banners: CarouseWidget and AutoScrollViewPager, in an activity as a screen holds them. */
public class CarouselTest extends AppTestBase {
    /**
     * Positions reported by the carousel's item click listener, in order.
     */
    private final List<Integer> clicked = new ArrayList<Integer>();

    private static List<String> pictures() {
        // Drawable ids written as decimal strings; the pager adapter parses them back with
        // Integer.parseInt.
        return Arrays.asList("" + R.drawable.ic_empty_message, "" + R.drawable.ic_net_error, "" + R.drawable.ic_no_data);
    }

    @Test
    public void carouselShowsTheImagesAdvancesAndReportsTheClickedOne() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        final CarouseWidget carousel = new CarouseWidget(activity);
        // -1 is MATCH_PARENT; the carousel is 200 px high.
        page.addView(carousel, new LinearLayout.LayoutParams(-1, 200));
        final LinearLayout dots = new LinearLayout(activity);
        page.addView(dots, new LinearLayout.LayoutParams(-1, 20));
        activity.setContentView(page);
        carousel.init(activity, null, pictures(), 300, dots, R.drawable.ic_net_error, R.drawable.ic_empty_message, 0);
        carousel.setMyOnItemClickListener(position -> clicked.add(position));
        shadowOf(Looper.getMainLooper()).idle();

        // One indicator is added to the supplied dots layout for each of the three pictures.
        assertEquals(3, dots.getChildCount());
        final int first = carousel.getSelectedItemPosition();
        // The raw position may start beyond 2, but modulo 3 it must be the first picture.
        assertEquals(0, first % 3);

        // The gallery slides a frame at a time: the clock moves on between its steps.
        long deadline = System.currentTimeMillis() + 10000;
        // Runs at most one queued task per pass and moves the clock 16 ms, so the slide animation
        // can finish frame by frame; the real-time deadline of 10 s stops the test from hanging if
        // the position never changes.
        while (carousel.getSelectedItemPosition() != first + 1) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        // Stopped so the selection cannot move again before the dot and the click are checked.
        carousel.stopAutoScroll();
        // The dot of picture 1, now current, is expected to use the ic_net_error drawable.
        assertEquals(R.drawable.ic_net_error, shadowOf(dots.getChildAt(1).getBackground()).getCreatedFromResId());

        carousel.performItemClick(carousel.getSelectedView(), carousel.getSelectedItemPosition(), 0);
        // The raw position is first + 1, but the listener receives 1, the index modulo 3; if first
        // were 3000, for example, 3001 % 3 gives 1.
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void pagerAdvancesByItselfWrapsAroundAndPausesWhileTouched() {
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(activity);
                image.setImageResource(Integer.parseInt(pictures().get(position)));
                // The page view is attached to the container and returned as its key;
                // isViewFromObject then matches by identity.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        activity.setContentView(pager);
        pager.setInterval(1000);
        pager.startAutoScroll();
        // Each 1500 ms idle covers more than one 1000 ms interval and expects a single move, and
        // the third move wraps from the last page, 2, back to 0.
        for (int expected : new int[]{1, 2, 0}) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            assertEquals(expected, pager.getCurrentItem());
        }

        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // While the finger is down, 3000 ms, three intervals, pass with the page still at 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        // After the finger lifts, scrolling resumes, and one more idle step moves the page to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, pager.getCurrentItem());
        // Stopping leaves no scroll callback pending once the test ends.
        pager.stopAutoScroll();
    }
}
