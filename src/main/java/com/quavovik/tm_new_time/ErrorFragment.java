/*
 * Shows a fixed error screen: the fragment only inflates fragment_tm_error into the container,
 * without attaching it, and adds no behavior of its own.
 */
package com.quavovik.tm_new_time;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.base.TMFragment;

public class ErrorFragment extends TMFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tm_error, container, false);
    }
}
