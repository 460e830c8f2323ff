/*
 * Keeps one process-wide list of search words, newest first, stored in shared preferences as a
 * JSON string array. loadRecord refills the list from storage and add2Cache changes it only in
 * memory. save or clear must be called to write the list back, and writes run on the io scheduler.
 */
package com.ixnevex.matrixnum.utils;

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


    private static final String SP_NAME = "matrix_super";
    private static final String KEY = "search_recorder";
    /**
     * getCache and loadRecord's emitted value hand out this same list object.
     */
    private List<String> cache = new ArrayList<>();
    private Disposables disposables = new Disposables();

    private SearchRecorder() {
    }

    private static class SingletonHolder {
        private static final SearchRecorder INSTANCE = new SearchRecorder();
    }

    public static SearchRecorder getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public List<String> getCache() {
        return cache;
    }

    public Observable<List<String>> loadRecord(Context context) {
        // Cleared as soon as loadRecord is called; the refill happens only when the returned
        // Observable is subscribed.
        cache.clear();
        return Observable.create(emitter -> {
            String string = TMSharedP.getString(context, SP_NAME, KEY);
            if (!TextUtils.isEmpty(string)) {
                Gson gson = new Gson();
                try {
                    String[] fromJson = gson.fromJson(string, String[].class);
                    cache.addAll(Arrays.asList(fromJson));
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
        // loadRecord treats this empty string as having no record.
        write(context, "");
    }

    private void write(Context context, String content) {
        Disposable subscribe = Observable.create(emitter -> {
            TMSharedP.putString(context, SP_NAME, KEY, content);
            emitter.onNext(true);
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(aBoolean -> LogUtils.i("info", "SearchRecorder save complete"));

        disposables.add(subscribe);
    }

    public void add2Cache(String word) {

        // A word already present is ignored, so the list never holds duplicates. New words go to
        // the front, for example [b, a] plus c gives [c, b, a].
        for (String source : cache) {
            if (TextUtils.equals(source, word)) {
                return;
            }
        }

        if (cache.isEmpty()) {
            cache.add(word);
        } else {
            cache.add(0, word);
        }
    }


}
