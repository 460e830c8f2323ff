/*
 * Hosts one MatrixNoLazyPageFragment in the linear_bottom container with plate_type set to
 * govermentPlate, and hides the activity title when the activity implements TitleChange.
 */
package com.ixnevex.matrixnum.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixnevex.matrixnum.R;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class GovermentPlateFragment extends TMFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated layout supplies the linear_bottom container that the child fragment goes
        // into.
        return inflater.inflate(R.layout.matrix_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The title is hidden only when the hosting activity implements TitleChange; other
        // activities are left unchanged.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        // Any exception while building or committing the child is printed, and the page is then
        // left without the child.
        try {
            MatrixNoLazyPageFragment matrixNoLazyPageFragment = new MatrixNoLazyPageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("plate_type", "govermentPlate");
            matrixNoLazyPageFragment.setArguments(bundle);
            // Added only when none is already hosted, e.g. restored with the view.
            if (getChildFragmentManager().findFragmentById(R.id.linear_bottom) == null) {
                getChildFragmentManager().beginTransaction()
                        .add(R.id.linear_bottom, matrixNoLazyPageFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
