/*
 * Placeholder page shown in the advanced-layout container when its layout fails to load. It only
 * inflates a fixed error layout and has no logic of its own.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.base.TMFragment;
import com.quavovik.tm_own_find.R;

public class DiscoverAdvancedErrorFragment extends TMFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_discover_advanced_error, container, false);
    }
}
