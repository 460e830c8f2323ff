/*
 * Writes a 400×300 PNG and builds a crop intent offering 1:1 and 16:9. It starts the crop
 * activity, lays out its window and picks the second ratio. After completing, it checks the result
 * code, the output URI and that the saved image is about 16:9.
 */
package com.pelnelix.ventures.matisse.ui.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.quavovik.ventures.tm_ucrop.UCrop;
import com.quavovik.ventures.tm_ucrop.model.AspectRatio;
import com.zhihu.matisse.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: a picked picture cropped to the ratio the user picks. */
@RunWith(RobolectricTestRunner.class)
public class TMCropActivityTest {

    @Test
    public void pickedRatioIsCroppedAndSavedToTheOutput() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        TMSharedPUtil.saveTMThemeColor(host, "#D8322B");
        File source = new File(host.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // 400×300 is 4:3, which matches neither option, so the saved ratio can only come from
            // the pick.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File output = new File(host.getCacheDir(), "crop.png");
        UCrop.Options options = new UCrop.Options();
        // The leading 0 selects the first option at start, so the click on child 1 below really
        // changes the choice to 16:9.
        options.setAspectRatioOptions(0, new AspectRatio("1:1", 1, 1), new AspectRatio("16:9", 16, 9));
        TMUCrop crop = TMUCrop.of(Uri.fromFile(source), Uri.fromFile(output));
        crop.withOptions(options);
        Intent intent = crop.getIntent(RuntimeEnvironment.getApplication());

        TMCropActivity activity = Robolectric.buildActivity(TMCropActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        // Gives the window a real 1080×1920 size, so the crop views have dimensions before the
        // clicks.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        ViewGroup ratios = activity.findViewById(R.id.news_layout_aspect_ratio);
        // One child per ratio option, two in total.
        assertEquals(2, ratios.getChildCount());
        ratios.getChildAt(1).performClick();
        activity.findViewById(R.id.stv_complete).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Uri.fromFile(output), UCrop.getOutput(shadowOf(activity).getResultIntent()));
        Bitmap cropped = BitmapFactory.decodeFile(output.getPath());
        // 16/9 is about 1.778. The 0.02 tolerance absorbs whole-pixel rounding; for example,
        // 400×225 gives exactly 1.778.
        assertEquals(16 / 9f, cropped.getWidth() / (float) cropped.getHeight(), 0.02f);
    }
}
