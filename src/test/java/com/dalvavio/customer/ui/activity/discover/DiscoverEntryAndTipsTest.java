/*
 * Robolectric tests for the questionnaire entry screen and the two tip screens, each started
 * through LeafScreens.start. The entry screen loads a web page. Answering finishes it and, after
 * the main looper's clock moves on, starts the question page full screen without a top bar;
 * closing finishes it and starts nothing. Each tip screen clears its preference flag when it is
 * created, which pref() reads with a default of true, and its "iknow" button finishes it.
 */
package com.dalvavio.customer.ui.activity.discover;

import static com.dalvavio.customer.LeafScreens.extras;
import static com.dalvavio.customer.LeafScreens.next;
import static com.dalvavio.customer.LeafScreens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The questionnaire entry, and the slide and shake tips that show once. */
public class DiscoverEntryAndTipsTest extends AppTestBase {

    private static boolean pref(String key) {
        // A missing key reads as true, so a tip that has never been shown counts as not yet seen.
        return RuntimeEnvironment.getApplication().getSharedPreferences("mnj_preferences", Context.MODE_PRIVATE)
                .getBoolean(key, true);
    }

    @Test
    public void answeringOpensTheQuestionPage() {
        CustomDiscoverActivity entry = start(CustomDiscoverActivity.class, extras());
        WebView page = entry.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/private/index.html", shadowOf(page).getLastLoadedUrl());

        entry.findViewById(R.id.dati).performClick();
        assertTrue(entry.isFinishing());
        // The question screen is started only after the main looper's clock moves on; 300 ms is
        // enough here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Intent question = next(entry);
        assertEquals("com.dalvavio.customer.ui.activity.discover.QuestionWebViewActivity", question.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/private/index.html", question.getStringExtra("url"));
        assertFalse(question.getBooleanExtra("isShowTopBar", true));
        assertTrue(question.getBooleanExtra("fullscreen", false));
    }

    @Test
    public void closingOpensNothing() {
        CustomDiscoverActivity entry = start(CustomDiscoverActivity.class, extras());
        entry.findViewById(R.id.close).performClick();
        assertTrue(entry.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The same 300 ms wait is given, so null shows that nothing was started, not just that it
        // came late.
        assertNull(next(entry));
    }

    @Test
    public void tipsAreRememberedAsSeenAndATapClosesThem() {
        assertTrue(pref("custom_slide_tip_dialog"));
        SlideTipActivity slide = start(SlideTipActivity.class, extras());
        // The flag is cleared when the screen is created, before any tap.
        assertFalse(pref("custom_slide_tip_dialog"));
        slide.findViewById(R.id.iknow).performClick();
        assertTrue(slide.isFinishing());

        ShakeTipActivity shake = start(ShakeTipActivity.class, extras());
        // The shake tip keeps its own flag, cleared the same way.
        assertFalse(pref("custom_shake_tip_dialog"));
        shake.findViewById(R.id.iknow).performClick();
        assertTrue(shake.isFinishing());
    }
}
