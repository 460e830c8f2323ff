/*
 * Lists the feature entries of one live broadcast in a vertical RecyclerView. onActivityCreated
 * sets up the adapter and reads the live id from the arguments, and loadLazyData fetches the list
 * once on a background thread and hands it to the adapter. Requests are tracked so they can be
 * dropped in onDetach.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.adapter.LiveFeatureAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class LiveFeatureFragment extends LazyFragment {

    private RecyclerView _recyclerView;
    private int _liveId;
    private LiveFeatureAdapter _adapter;
    private Disposables _disposables = new Disposables();
    /**
     * Asking for 999 items on page 1 fetches the whole list in a single request, with no paging.
     */
    private static final int PAGE_SIZE = 999;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_live_feature, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The inflated layout's root is itself the RecyclerView, so the cast fails if the layout
        // gains a wrapper.
        _recyclerView = (RecyclerView) view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        _recyclerView.setLayoutManager(layoutManager);
        _adapter = new LiveFeatureAdapter();
        _recyclerView.setAdapter(_adapter);
        if (getArguments() != null) {
            // Without arguments, or without the key, the id stays 0 and the request is still sent
            // with 0.
            _liveId = getArguments().getInt("live_id", 0);
        }
    }

    @Override
    protected void loadLazyData() {
        Disposable disposable = Api.getInstance().service.getLiveFeatureList(_liveId, PAGE_SIZE, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    _adapter.setData(result.data.list);
                    _adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
        _disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        // Clearing here drops the subscription, so a late response does not reach the adapter
        // after detach.
        _disposables.clear();
        super.onDetach();
    }
}
