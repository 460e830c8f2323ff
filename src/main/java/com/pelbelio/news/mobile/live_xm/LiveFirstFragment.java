/*
 * Entry fragment of the live section: it initializes TmDevkit with the current context each time
 * its view is created, and its create button opens LiveHistoryListActivity.
 */
package com.pelbelio.news.mobile.live_xm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.TmDevkit;

public class LiveFirstFragment extends TMFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_live_first, container, false);
        TmDevkit.init(getContext());
        ImageView imageView = v.findViewById(R.id.create_btn);
        imageView.setOnClickListener(v1 -> {
            Intent intent = new Intent(getActivity(), LiveHistoryListActivity.class);
            startActivity(intent);
        });
        return v;
    }
}
