/*
 * Hosts a single news page whose plate id comes from the stored bottom configuration, and hides
 * the host activity's title bar when the activity supports it.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class TMNewsBottom2Fragment extends TMFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Only activities implementing TitleChange have a title to hide.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange)getActivity()).hideTitle();
        }
        NewsUtils.initModule(getContext());
        // With no saved bottom configuration the container stays empty.
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        if (bottomConfig != null) {
            try {
                TMNewsNoLazyPageFragment fragment = new TMNewsNoLazyPageFragment();
                Bundle bundle = new Bundle();
                // plateId2 is stored as text. A value that does not parse throws, the error is
                // printed, and no page is added.
                bundle.putInt("plate_id", Integer.parseInt(bottomConfig.plateId2));
                fragment.setArguments(bundle);
                // The fragment is added only when the container does not already hold a restored page.
                if (getChildFragmentManager().findFragmentById(R.id.frameLayout_bottom) == null) {
                    getChildFragmentManager().beginTransaction().add(R.id.frameLayout_bottom, fragment).commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
