/*
 * Shows image-and-text posts of the live given by the liveId argument and polls them every 30
 * seconds. loadLazyData makes the first request, and a non-empty result schedules queryTask. Each
 * refresh reschedules itself after both success and failure, so polling continues until the task
 * is removed. onPause removes the pending task, onResume re-posts it after 400 ms, and onDetach
 * removes it and clears the field.
 */
package com.pelbelio.news.mobile.live_xm;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelbelio.news.mobile.live_xm.adapter.PicLiveAdapter;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Disposables;
import com.pelbelio.news.mobile.live_xm.pojo.PicLivePage;
import com.pelbelio.news.mobile.live_xm.pojo.TResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class PicLiveFragment extends LazyFragment {
    /**
     * Asks for up to 999 posts in one request; mPage never changes, so page 1 is always requested.
     */
    private static final int PAGE_SIZE = 999;
    /**
     * 30 seconds between polls.
     */
    private static final long DELAY_MILLIS = 30 * 1000;

    private int mLiveId;
    private RecyclerView recyclerView;
    private int mPage = 1;
    private PicLiveAdapter picLiveAdapter;
    private Disposables disposables = new Disposables();
    private Runnable queryTask;
    private Handler handler = new Handler();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.live_fragment_pic_live, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            mLiveId = getArguments().getInt("liveId");
        }
        // The inflated root view is itself the RecyclerView.
        recyclerView = ((RecyclerView) view);
        picLiveAdapter = new PicLiveAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(picLiveAdapter);
    }

    private void getFirstLiveImageTextList() {
        Disposable disposable = Api.getInstance().service
                .getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<PicLivePage>>() {
                    @Override
                    public void accept(TResult<PicLivePage> result) throws Exception {
                        // A missing or empty list leaves the adapter unchanged and polling never
                        // starts.
                        if (result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
                            picLiveAdapter.setData(result.data.list);
                            picLiveAdapter.notifyDataSetChanged();
                            handler.removeCallbacks(null);
                            // queryTask is assigned only here, so polling begins only after the
                            // first non-empty fetch.
                            queryTask = ()-> refreshLiveImageTextList();
                            handler.postDelayed(queryTask, DELAY_MILLIS);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    private void refreshLiveImageTextList() {
        // Each poll adds one subscription, so the container is cleared after 30 entries (about 15
        // minutes at 30 s per poll) before adding the next one.
        if (disposables.size() >= 30) {
            disposables.clear();
        }
        Disposable disposable = Api.getInstance().service
                .getLiveImageTextList(mLiveId, PAGE_SIZE, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<TResult<PicLivePage>>() {
                    @Override
                    public void accept(TResult<PicLivePage> result) throws Exception {
                        // Rescheduled before the data check, so polling keeps going when a
                        // response has no posts.
                        handler.postDelayed(queryTask, DELAY_MILLIS);
                        if (queryTask != null && result.data != null && result.data.list != null && !result.data.list.isEmpty()) {
                            picLiveAdapter.setData(result.data.list);
                            picLiveAdapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed request also schedules the next poll.
                        handler.postDelayed(queryTask, DELAY_MILLIS);
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDetach() {
        // After queryTask is set to null, onResume no longer re-posts it.
        handler.removeCallbacks(queryTask);
        queryTask = null;
        super.onDetach();
    }

    @Override
    protected void loadLazyData() {
        getFirstLiveImageTextList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Polls again 400 ms after returning, instead of waiting a full interval.
        if (queryTask != null) {
            handler.removeCallbacks(queryTask);
            handler.postDelayed(queryTask, 400);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(queryTask);
    }
}
