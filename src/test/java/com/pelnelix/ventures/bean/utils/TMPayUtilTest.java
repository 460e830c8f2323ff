/*
 * Calls the pay utility with a stub order for pay types 1 and 2, and records which callback fires.
 * It checks that the answer is failed or cancelled, never paid.
 */
package com.pelnelix.ventures.bean.utils;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Without the payment apps an order is never reported paid. */
@RunWith(RobolectricTestRunner.class)
public class TMPayUtilTest {
    private static final List<String> UNPAID = Arrays.asList("failed", "cancelled");

    /**
     * Uses a fresh activity on each call. The answer stays null until a callback sets it. The loop
     * idles the main looper and sleeps 10 ms up to 1500 times, about 15 s. If nothing answers it
     * returns null, which is not in UNPAID and so fails the check.
     */
    private static String pay(int type, String order) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<String> answer = new AtomicReference<>();
        TMPayUtil.gotoPay(activity, type, order, new TMPayUtil.PayResult() {
            @Override
            public void paySuccess() {
                answer.set("paid");
            }

            @Override
            public void payFailed() {
                answer.set("failed");
            }

            @Override
            public void payCancel() {
                answer.set("cancelled");
            }
        });
        for (int i = 0; i < 1500 && answer.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer.get();
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() throws Exception {
        // Type 1 takes a form-encoded order string and type 2 a JSON order.
        assertTrue(UNPAID.contains(pay(1, "app_id=1&biz_content=%7B%7D&sign=x")));
        assertTrue(UNPAID.contains(pay(2, "{\"appid\":\"wx1\",\"prepayid\":\"p1\"}")));
    }
}
