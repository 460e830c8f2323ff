/*
 * Keeps up to eight recently opened services, newest first, as one Gson-serialised list in a
 * preferences file. record reads the list lazily into a shared in-memory cache; clearHistory
 * empties both copies, and destroy drops only the memory copy, so the next record reads
 * preferences again.
 */
package com.pelnelix.ventures.tm_discover.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import java.util.ArrayList;
import java.util.List;

/**
 * The recently used services, newest first, kept in preferences.
 */
public class HistoryManger {
    private static final String SP_NAME = "tm_discover_history";
    private static final String KEY = "services";
    private static final int MAX = 8;
    private static HistoryManger sInstance;
    /**
     * Null until the first record; once loaded, getCache returns this very list.
     */
    private List<Plates.Service> cache;

    public static synchronized HistoryManger getInstance() {
        if (sInstance == null) {
            sInstance = new HistoryManger();
        }
        return sInstance;
    }

    /** The history read so far (empty until a service was recorded or loaded). */
    public List<Plates.Service> getCache() {
        // When nothing is loaded, the fresh empty list is not stored, so anything added to it is
        // lost.
        return cache == null ? new ArrayList<>() : cache;
    }

    public void record(Context context, Plates.Service service) {
        List<Plates.Service> list = load(context);
        // Walks backwards so that removing by index skips no entry; every copy with the same
        // serviceId is removed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).serviceId == service.serviceId) {
                list.remove(i);
            }
        }
        // The Gson round trip copies the service, so setting isLoc does not change the caller's
        // object.
        Plates.Service entry = new Gson().fromJson(new Gson().toJson(service), Plates.Service.class);
        entry.isLoc = true;
        list.add(0, entry);
        // Drops the oldest entries beyond MAX; e.g. a ninth distinct service pushes out the
        // eighth.
        while (list.size() > MAX) {
            list.remove(list.size() - 1);
        }
        TMSharedP.putString(context, SP_NAME, KEY, new Gson().toJson(list));
    }

    public void clearHistory(Context context) {
        if (cache != null) {
            cache.clear();
        }
        // An empty string is what load reads back as an empty list.
        TMSharedP.putString(context, SP_NAME, KEY, "");
    }

    /** Drops the history held in memory; the stored one stays. */
    public void destroy() {
        cache = null;
    }

    private List<Plates.Service> load(Context context) {
        if (cache == null) {
            String json = TMSharedP.getString(context, SP_NAME, KEY);
            cache = TextUtils.isEmpty(json) ? new ArrayList<>()
                    : new Gson().fromJson(json, new TypeToken<List<Plates.Service>>() {}.getType());
        }
        return cache;
    }
}
