/*
 * Checks that TMColorUtil.initTMConfigColors rereads the colours saved through TMSharedPUtil each
 * time it is called. With nothing saved, the theme colour is the default_theme_color resource. The
 * title bar uses the theme colour until its own RGB colour is saved.
 */
package com.pelnelix.ventures.tools;

import android.app.Application;
import android.graphics.Color;

import com.pelnelix.ventures.R;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The colours the launcher saves come back from TMColorUtil; unsaved ones fall back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMColorUtilTest {

    @Test
    public void savedColoursAreReadBackAndTitleBarFallsBackToTheme() {
        Application app = RuntimeEnvironment.getApplication();
        TMColorUtil colors = TMColorUtil.getInstance();
        colors.initTMConfigColors(app);
        // Nothing is saved yet, so the theme colour falls back to the resource default.
        assertEquals(app.getResources().getColor(R.color.default_theme_color), colors.getThemeColor());

        TMSharedPUtil.saveTMThemeColor(app, "#1E88E5");
        // Saved without "#", the night colour still reads back as #202020.
        TMSharedPUtil.saveTMNightThemeColor(app, "202020");
        TMSharedPUtil.saveTMTitleTextColor(app, "#000000");
        colors.initTMConfigColors(app);
        assertEquals(Color.parseColor("#1E88E5"), colors.getThemeColor());
        assertEquals(Color.parseColor("#202020"), colors.getNightThemeColor());
        // With no title bar colour saved, the title bar takes the theme colour #1E88E5, and the
        // background type is 2.
        assertEquals(Color.parseColor("#1E88E5"), colors.getTitleBarColor());
        assertEquals(Color.BLACK, colors.getTitleBarTextColor());
        assertEquals(2, colors.getTitleBarBgType());

        // Once its own colour is saved, the title bar uses it instead of the theme colour.
        TMSharedPUtil.saveTMTitleBarRgbColor(app, "#43A047");
        colors.initTMConfigColors(app);
        assertEquals(Color.parseColor("#43A047"), colors.getTitleBarColor());
    }
}
