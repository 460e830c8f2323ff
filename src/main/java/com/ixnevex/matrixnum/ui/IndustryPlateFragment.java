/*
 * Hides the host's title bar when the host implements TitleChange, then places a
 * MatrixNoLazyPageFragment, configured through its arguments for the industry plate, into the
 * bottom container.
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

public class IndustryPlateFragment extends TMFragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        try {
            MatrixNoLazyPageFragment noLazyPageFragment = new MatrixNoLazyPageFragment();
            Bundle bundle = new Bundle();
            // The child reads this plate type from its arguments to choose what it shows.
            bundle.putString("plate_type", "industryPlate");
            noLazyPageFragment.setArguments(bundle);
            // A new child is added only when none is already hosted; any exception from the
            // transaction is only logged.
            if (getChildFragmentManager().findFragmentById(R.id.linear_bottom) == null) {
                getChildFragmentManager().beginTransaction().add(R.id.linear_bottom, noLazyPageFragment).commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
