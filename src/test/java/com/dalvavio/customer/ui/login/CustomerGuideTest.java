/*
 * Runs the splash screen, lets its delayed navigation fire, and reports whether it went to the
 * intro or to Home. The intro itself is driven with fake drags on its ViewPager. The two splash
 * runs share the first_run preference: the first leads to the guide, and once that preference
 * holds the current version name the second leads to Home.
 */
package com.dalvavio.customer.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.activity.CustomerSplashActivity;
import com.dalvavio.customer.ui.activity.HomeActivity;
import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.SharedPreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The first-run intro: the splash opens it once for each version; swiping past its last page opens Home. */
public class CustomerGuideTest extends AppTestBase {

    /** The screen the splash goes on to. */
    private static String afterSplash() {
        Robolectric.buildActivity(CustomerSplashActivity.class).setup();
        // Advancing the main looper four seconds lets the splash's delayed messages run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        String screen = null;
        // Drains every started intent from the application's queue and keeps the last one that is
        // Home or the guide. The result is null if neither was started, and the queue is left
        // empty for the next call.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            String name = next.getComponent().getClassName();
            if (name.equals(HomeActivity.class.getName()) || name.equals(CustomerGuideActivity.class.getName())) {
                screen = name;
            }
        }
        return screen;
    }

    private static void swipeLeft(ViewPager pager) {
        long now = SystemClock.uptimeMillis();
        // A down at x 300 and then a move to x 100, both passed through onInterceptTouchEvent,
        // make a 200-pixel leftward drag with no up event.
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 100, 0));
        pager.onInterceptTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 100, 100, 0));
    }

    @Test
    public void introShowsOnceForTheVersionAndLeadsHome() throws Exception {
        assertEquals(CustomerGuideActivity.class.getName(), afterSplash());

        CustomerGuideActivity guide = Robolectric.buildActivity(CustomerGuideActivity.class).setup().get();
        assertEquals(MNJBaseApplication.getVersionName(), SharedPreferenceUtil.getPrefString("first_run", null));
        ViewPager pager = guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        swipeLeft(pager);
        assertTrue(!guide.isFinishing());
        // Jumps without animation to index 3, the last of the four pages, and idles the looper so
        // the page change settles before the last-page swipe.
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        swipeLeft(pager);
        assertTrue(guide.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        assertEquals(HomeActivity.class.getName(), afterSplash());
    }
}
