/*
 * Reuses TMWebContainerActivity unchanged except that the web container fragment is an
 * HRPayFragment built from the given Bundle.
 */
package com.quavovik.tm_new_time.entrance;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quavovik.tm_new_time.container.TMWebContainerActivity;
import com.quavovik.tm_new_time.entrance.frag.HRPayFragment;

public class HRPayWebContainerActivity extends TMWebContainerActivity {

    @Override
    protected Fragment createWebContainerFragment(Bundle intent) {
        return HRPayFragment.newInstance(intent);
    }
}
