/*
 * Builds a bare TMActivity whose whole content is a TMTitleBar carrying the title_bar id, then
 * checks the bar's text and colours as the page mode changes. The theme colour is saved and loaded
 * into TMColorUtil before the activity is built. The bar gets its id and becomes the content view
 * between create() and start().
 */
package com.pelnelix.ventures.widget;

import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A TMActivity's title bar shows its title in the theme colours and its back button closes it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMTitleBarTest {

    @Test
    public void titleShowsInThemeColoursAndBackFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        TMSharedPUtil.saveTMThemeColor(app, "#1E88E5");
        TMColorUtil.getInstance().initTMConfigColors(app);

        // Only create() runs here, so the bar is set as content with R.id.title_bar before start()
        // and resume().
        ActivityController<TMActivity> controller = Robolectric.buildActivity(TMActivity.class).create();
        TMActivity activity = controller.get();
        TMTitleBar titleBar = new TMTitleBar(activity, null);
        titleBar.setId(R.id.title_bar);
        activity.setContentView(titleBar);
        controller.start().resume();

        activity.setPageTitle("我的");
        assertEquals("我的", titleBar.getCenterTextView().getText().toString());
        // In head mode the background is the saved theme colour and the title text is white.
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(Color.WHITE, titleBar.getCenterTextView().getCurrentTextColor());

        // a secondary page is white with dark text unless configured like the head
        activity.setSecondaryPage(true);
        assertEquals(Color.WHITE, ((ColorDrawable) titleBar.getBackground()).getColor());
        assertEquals(Color.parseColor("#2A2A2A"), titleBar.getLeftTextColor());
        // Saving 1 and calling setSecondaryPage(true) again repaints the bar in the theme colour,
        // so the setting is picked up by a later call.
        TMSharedPUtil.saveSecondLevelPageSameWithHead(app, 1);
        activity.setSecondaryPage(true);
        assertEquals(Color.parseColor("#1E88E5"), ((ColorDrawable) titleBar.getBackground()).getColor());

        // The left image button acts as back: clicking it finishes the activity.
        titleBar.getLeftImageButton().performClick();
        assertTrue(activity.isFinishing());
    }
}
