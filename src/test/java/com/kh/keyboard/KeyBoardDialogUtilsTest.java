/*
 * Shows the keyboard dialog over a plain EditText, finds its two KeyboardViews and drives them
 * with synthetic touches. The test then checks the text that reached the field and that the finish
 * button closes the dialog. tap gives a view real key positions by measuring and laying it out. It
 * then sends a down/up pair at the centre of the wanted key and runs the main looper, so each key
 * press is fully handled before the next one starts.
 */
package com.kh.keyboard;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The secure keyboard on a password field: taps on its keys type into the field. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyBoardDialogUtilsTest {

    /**
     * Takes the first key whose first code equals the given code, and throws AssertionError if
     * none matches.
     */
    private static void tap(KeyboardView view, int code) {
        // Keys have no usable coordinates until the view is measured and laid out. The width is
        // fixed at exactly 480 px and the height is left unspecified, so the keyboard sets its own
        // height.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        for (Keyboard.Key key : view.getKeyboard().getKeys()) {
            if (key.codes[0] == code) {
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The UP event comes 50 ms after the DOWN at the same point, which reads as a tap
                // on that key. Idling the main looper lets any posted key handling run before the
                // next tap.
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    @Test
    public void keysTypeIntoThePasswordField() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText password = new EditText(activity);
        activity.setContentView(password);
        new KeyBoardDialogUtils(activity, password).show(password);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        KeyboardView letters = dialog.findViewById(R.id.keyboard_view);
        KeyboardView digits = dialog.findViewById(R.id.keyboard_view_2);

        // Traced: 'q' types q, shift then 'W' types W, mode change brings up the digit keyboard,
        // '7' then delete leaves nothing extra, and '1' gives "qW1".
        tap(letters, 'q');
        tap(letters, Keyboard.KEYCODE_SHIFT);
        tap(letters, 'W');
        tap(letters, Keyboard.KEYCODE_MODE_CHANGE);
        assertEquals(View.VISIBLE, digits.getVisibility());
        tap(digits, '7');
        tap(digits, Keyboard.KEYCODE_DELETE);
        tap(digits, '1');
        assertEquals("qW1", password.getText().toString());

        dialog.findViewById(R.id.keyboard_finish).performClick();
        assertFalse(dialog.isShowing());
    }
}
