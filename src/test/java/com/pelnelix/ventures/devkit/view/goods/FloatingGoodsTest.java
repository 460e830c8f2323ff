package com.pelnelix.ventures.devkit.view.goods;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelnelix.ventures.devkit.R;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.web.H5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the live goods card shows the goods, the served button label, and its buy button opens the goods page. */
@RunWith(RobolectricTestRunner.class)
public class FloatingGoodsTest {

    @Test
    public void buyOpensTheGoodsPage() throws Exception {
        StubServer.reset();
        Activity activity = Robolectric.setupActivity(Activity.class);
        TmDevkit.init(activity);
        FloatingGoods card = new FloatingGoods(activity);
        card.setGoods("保温杯", "59.00", "", "http://shop.example/goods/7");
        assertEquals("￥59.00", ((TextView) card.findViewById(R.id.new_price)).getText().toString());
        TextView buy = card.findViewById(R.id.buy_now);
        for (int i = 0; i < 500 && !"去看看".contentEquals(buy.getText()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("去看看", buy.getText().toString());
        buy.performClick();

        Intent page = shadowOf(activity).getNextStartedActivity();
        H5Activity h5 = Robolectric.buildActivity(H5Activity.class, page).setup().get();
        WebView web = (WebView) ((ViewGroup) h5.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://shop.example/goods/7", shadowOf(web).getLastLoadedUrl());
    }
}
