/*
 * Checks TMPermission.request against a stored refusal time and the shadow application's granted
 * permissions. Each listener callback is recorded as a string in answers, in call order. The
 * refusal time is a long in the tm_sp preferences, keyed by the permission's own name.
 */
package com.quavovik.permissionlib;

import android.Manifest;
import android.app.Activity;

import com.pelnelix.ventures.tools.TMSharedP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A permission refused less than 48 hours ago is not asked again unless forced; a held one is granted at once. */
@RunWith(RobolectricTestRunner.class)
public class TMPermissionTest {
    private final List<String> answers = new ArrayList<>();
    /**
     * Each callback appends its kind and its permission list; onRequested is recorded as
     * "cooling".
     */
    private final OnRequestPermissionListener listener = new OnRequestPermissionListener() {
        @Override
        public void onGranted(List<String> permissions) {
            answers.add("granted " + permissions);
        }

        @Override
        public void onDenied(List<String> permissions) {
            answers.add("denied " + permissions);
        }

        @Override
        public void onRequested(List<String> permissions) {
            answers.add("cooling " + permissions);
        }
    };

    @Test
    public void recentRefusalIsNotAskedAgainAndHeldPermissionIsGranted() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A refusal one hour (3,600,000 ms) ago lies inside the 48-hour window, so the request
        // answers onRequested and starts no activity.
        TMSharedP.putLong(activity, "tm_sp", Manifest.permission.CAMERA, System.currentTimeMillis() - 3600_000L);
        TMPermission.getInstance().request(activity, listener, Manifest.permission.CAMERA);
        assertEquals("[cooling [" + Manifest.permission.CAMERA + "]]", answers.toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // Once the permission is held, the same request calls onGranted, which becomes the second
        // answer even though the stored refusal time remains.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        TMPermission.getInstance().request(activity, listener, Manifest.permission.CAMERA);
        assertEquals("granted [" + Manifest.permission.CAMERA + "]", answers.get(1));
    }
}
