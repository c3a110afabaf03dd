/*
 * Checks two order widgets built directly in a bare activity. The rating row turns a tapped star
 * into a whole-number rating, shows a word for it and passes it to the check listener. The number
 * stepper counts between zero and a maximum of 2. Its callbacks go into the shared got list, so
 * the test can see which clicks were reported as steps, which hit the limit and which were dropped
 * at zero.
 */
package com.dalvavio.customer.ui.widget.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvavio.customer.AppTestBase;
import com.dalvavio.customer.R;
import com.dalvavio.customer.ui.widget.NumberChangeView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The order-rating row (stars to a value and a word) and the cart's number stepper (its bounds). */
public class RatingAndStepperTest extends AppTestBase {
    private Activity activity;
    private final List<String> got = new ArrayList<>();

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void tappedStarGivesTheRatingAndItsWord() {
        AppraiseView appraise = new AppraiseView(activity);
        // The rating is recorded as text, so a whole-number rating shows up as "4" rather than
        // "4.0".
        appraise.setCheckListener(bar -> got.add("" + bar.getRating()));
        ViewGroup stars = appraise.findViewById(R.id.order_rate_ratingbar);
        TextView degree = appraise.findViewById(R.id.order_rate_degree);

        // Star children are 0-based, so tapping child 3 gives a rating of 4.
        stars.getChildAt(3).performClick();
        assertEquals(4, ((ProperRatingBar) stars).getRating());
        assertEquals(View.VISIBLE, degree.getVisibility());
        assertEquals("满意", degree.getText().toString());

        // Ratings 1 and 5 show the lowest and highest words, and the listener heard all three taps
        // in order.
        stars.getChildAt(0).performClick();
        assertEquals("失望", degree.getText().toString());
        stars.getChildAt(4).performClick();
        assertEquals("惊喜", degree.getText().toString());
        assertEquals(Arrays.asList("4", "1", "5"), got);
    }

    @Test
    public void stepperStaysBetweenZeroAndItsMaximum() {
        NumberChangeView stepper = new NumberChangeView(activity);
        // With a maximum of 2, a third plus click is refused and reported through onMaxReached
        // instead of onPlusClick.
        stepper.setMaxNumber(2);
        stepper.setOnNumberChangeListener(new NumberChangeView.OnNumberChangeListener() {
            @Override
            public void onPlusClick() {
                got.add("+");
            }

            @Override
            public void onMinusClick() {
                got.add("-");
            }

            // Count changes are left unrecorded, so got holds only plus, minus and max events.
            @Override
            public void onNumberChanged() {
            }

            @Override
            public void onMaxReached() {
                got.add("max");
            }
        });
        activity.setContentView(stepper);
        shadowOf(Looper.getMainLooper()).idle();
        View plus = stepper.findViewById(R.id.iv_plus);
        View minus = stepper.findViewById(R.id.iv_minus);

        plus.performClick();
        plus.performClick();
        plus.performClick();
        assertEquals(2, stepper.getNum());
        assertEquals("2", stepper.getTvNumber().getText().toString());

        // Three minus clicks stop at zero; the third is dropped without calling onMinusClick,
        // which leaves only two "-" entries.
        minus.performClick();
        minus.performClick();
        minus.performClick();
        assertEquals(0, stepper.getNum());
        assertEquals(Arrays.asList("+", "+", "max", "-", "-"), got);
    }
}
