/*
 * Shows a fixed error screen by inflating fragment_tm_error; the fragment holds no state.
 */
package com.pelnelix.ventures.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnelix.ventures.base.TMFragment;

public class ErrorFragment extends TMFragment {


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View contentView = inflater.inflate(R.layout.fragment_tm_error, container, false);
        return contentView;
    }
}
