/*
 * Keeps one shared, in-memory list of past search keywords and persists it in shared preferences
 * as a JSON string array. loadRecord empties the list and, on subscription, refills it from the
 * stored JSON and emits the same list object. add2Cache changes only memory, so save must run
 * afterwards for a keyword to persist. save and clear write on the IO scheduler, and each write's
 * Disposable is added to disposables.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tools.TMSharedP;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchRecorder {
    private static final String SP_NAME = "tm_qing_news";
    private static final String KEY = "search_recorder";
    /**
     * getCache returns this same list and loadRecord emits it, so callers hold the object that
     * add2Cache and clear mutate.
     */
    private List<String> cache = new ArrayList<>();
    private Disposables disposables = new Disposables();

    private SearchRecorder() {
    }

    public static SearchRecorder getInstance() {
        return SearchRecorder.SingletonHolder.INSTANCE;
    }

    public List<String> getCache() {
        return cache;
    }


    public Observable<List<String>> loadRecord(Context context) {
        // Clearing happens as soon as loadRecord is called; reading and parsing wait until
        // something subscribes.
        cache.clear();
        return Observable.create(emitter -> {
            String s = TMSharedP.getString(context, SP_NAME, KEY);
            if (!TextUtils.isEmpty(s)) {
                try {
                    Gson gson = new Gson();
                    String[] strings = gson.fromJson(s, String[].class);
                    cache.addAll(Arrays.asList(strings));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            emitter.onNext(cache);
        });
    }

    public void save(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(cache);
        write(context, json);
    }

    public void clear(Context context) {
        cache.clear();
        // An empty string is read back by loadRecord as no records.
        write(context, "");
    }

    private void write(Context context, String json) {
        Disposable disposable = Observable.create(emitter -> {
                    TMSharedP.putString(context, SP_NAME, KEY, json);
                    emitter.onNext(true);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> LogUtils.i("info", "SearchRecorder save complete"));

        disposables.add(disposable);
    }


    // Duplicates are skipped; new keywords go to the front.
    public void add2Cache(String keyword) {
        // Matching is exact; TextUtils.equals also treats two nulls as equal.
        for (String s : cache) {
            if (TextUtils.equals(s, keyword)) {
                return;
            }
        }
        // Both branches leave the keyword at index 0; ["a"] plus "b" gives ["b","a"].
        if (cache.isEmpty()) {
            cache.add(keyword);
        } else {
            cache.add(0, keyword);
        }
    }


    private static class SingletonHolder {
        private static final SearchRecorder INSTANCE = new SearchRecorder();
    }
}
