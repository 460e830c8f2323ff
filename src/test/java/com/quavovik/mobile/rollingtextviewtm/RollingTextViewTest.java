package com.quavovik.mobile.rollingtextviewtm;

import android.app.Activity;
import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.quavovik.mobile.rollingtextviewtm.strategy.Direction;
import com.quavovik.mobile.rollingtextviewtm.strategy.Strategy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The sign-in points roll like an odometer: half-way from 95 to 105 the ones column is at 0, the
 * tens column is between 9 and 0 and the hundreds column is bringing in its 1 (drawn "1" "90" "0").
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RollingTextViewTest {

    /** The characters drawn, left column first; a rolling column gives its leaving character first. */
    private static String drawn(RollingTextView view) {
        final StringBuilder text = new StringBuilder();
        // The canvas only records the text passed to drawText, so nothing is painted.
        view.onDraw(new Canvas() {
            @Override
            public void drawText(CharSequence chars, int start, int end, float x, float y, Paint paint) {
                text.append(chars.subSequence(start, end));
            }
        });
        return text.toString();
    }

    @Test
    public void pointsRollColumnByColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RollingTextView points = new RollingTextView(activity, null);
        points.setAnimationDuration(1000);
        points.setCharStrategy(Strategy.CarryBitAnimation(Direction.SCROLL_DOWN));
        // With this order, each digit column rolls through 0 to 9 rather than jumping.
        points.addCharOrder("0123456789");
        activity.setContentView(points);
        points.setText("95");
        assertEquals("95", drawn(points));

        // Holds the roll half-way until the end, noting what each frame found drawn.
        final List<String> frames = new ArrayList<>();
        // The interpolator runs once per frame, so the text recorded there shows the previous
        // frame. Any t below 1 maps to 0.5, which holds every frame half-way.
        points.setAnimationInterpolator(t -> {
            frames.add(drawn(points));
            return t < 1 ? 0.5f : 1f;
        });
        points.setText("105");
        // Idling the main looper runs the animation frames through to the end.
        shadowOf(Looper.getMainLooper()).idle();
        // "1900" is the half-way frame of the class comment: 1, then the tens column leaving 9 for
        // 0, then 0.
        assertTrue(frames.contains("1900"));
        assertEquals("105", drawn(points));
    }
}
