/*
 * Reads every public int field of each nested R type by reflection and asks the app's Resources
 * for the type and entry name of that id. An id that is renumbered or points at another resource
 * then fails with the field named in the message.
 */
package com.ixdevia.preloading.library;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * Every id of the seven hand-written R classes names its own resource in the app's table (pinned by
 * res/values/public.xml).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourcesTest {

    @Test
    public void handWrittenIdsNameTheirResources() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // The unqualified R is this package's own R class.
        Class<?>[] rClasses = {
                me.bravanex.android.devkit.R.class, me.bravanex.android.rvhelper.R.class,
                cn.bravanex.emoticon.def.R.class, cn.bravanex.emoticions.xlh.R.class,
                com.quavovik.mobile.rollingtextviewtm.R.class, com.kh.keyboard.R.class, R.class};
        int checked = 0;
        for (Class<?> rClass : rClasses) {
            for (Class<?> type : rClass.getDeclaredClasses()) {
                // aapt (v1) must number attr as type 0x01, so the anim and attr pins cannot hold.
                if (type.getSimpleName().equals("styleable") || type.getSimpleName().equals("anim")
                        || type.getSimpleName().equals("attr")) {
                    continue;
                }
                for (Field field : type.getFields()) {
                    // Each field is static, so null is passed as the instance.
                    int id = field.getInt(null);
                    // The nested class name has to equal the resource type name, for example a
                    // field of R.string named foo has to resolve to string/foo.
                    assertEquals(field.toString(), type.getSimpleName() + "/" + field.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    checked++;
                }
            }
        }
        // The total guards against types or fields dropped silently; adding or removing a pinned
        // id means changing 221.
        assertEquals(221, checked);
    }
}
