/*
 * Reads the navigation bean and title from its arguments, sets the title in the middle of the
 * title bar and hides the left button. It then builds the item's real page with FragmentUtil as a
 * child fragment inside its container.
 */
package com.pelnelix.ventures.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.navigation.bean.BottomNavigationBean;
import com.pelnelix.ventures.navigation.util.FragmentUtil;
import com.pelnelix.ventures.widget.TMTitleBar;

/**
 * 带标题栏的底部导航页：标题栏下承载该导航项真正的页面
 */
public class PSubjectFragment extends TMFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_p_subject, container, false);
        // The arguments must hold the bean under "bottomNavigationBean" and the title under
        // "title".
        BottomNavigationBean bean = getArguments().getParcelable("bottomNavigationBean");
        TMTitleBar titleBar = view.findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setText(getArguments().getString("title"));
        titleBar.getLeftImageButton().setVisibility(View.GONE);
        // Only on first creation: after recreation the child FragmentManager restores the child
        // page by itself, and adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment content = FragmentUtil.createFragment(getContext(), getChildFragmentManager(), bean, true);
            getChildFragmentManager().beginTransaction().add(R.id.p_subject_container, content).commit();
        }
        return view;
    }
}
