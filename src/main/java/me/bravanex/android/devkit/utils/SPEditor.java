/*
 * Wraps one named SharedPreferences file for typed reads and hands out Transaction objects for
 * writes. Reads go straight to the preferences and fall back to "", 0 or false for missing keys. A
 * Transaction owns one Editor that collects puts, removes and clear until commit or apply writes
 * them. After that the Transaction ignores further calls, and a new one must be begun.
 */
package me.bravanex.android.devkit.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * 通过事务更新sp，使得事务内多次更新sp，只会触发一次耗时方法，有效提高了更新性能
 */
public class SPEditor {
    private SharedPreferences mSharedPreferences;

    public SPEditor(Context context) {
        // Uses a file named "DefaultSP" that is private to the app.
        this(context, "DefaultSP");
    }

    public SPEditor(Context context, String name){
        mSharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public Transaction beginTransaction() {
        // Each call makes a fresh Editor, so edits staged in one transaction are not seen by
        // another until it is committed or applied.
        return new Transaction(mSharedPreferences);
    }


    /******************************************以下为数据获取方法******************************************/

    public String getString(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getString(key, "");
        }
        return "";
    }

    public int getInt(String key) {
        if (mSharedPreferences != null) {
            // A key stored with a different type throws ClassCastException, as it does for every
            // typed SharedPreferences getter.
            return mSharedPreferences.getInt(key, 0);
        }
        return 0;
    }

    public float getFloat(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getFloat(key, 0);
        }
        return 0;
    }

    public boolean getBoolean(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getBoolean(key, false);
        }
        return false;
    }

    public long getLong(String key) {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getLong(key, 0);
        }
        return 0;
    }

    public Map<String, ?> getAll() {
        if (mSharedPreferences != null) {
            return mSharedPreferences.getAll();
        }
        return null;
    }

    public class Transaction {
        /**
         * Set to null after commit or apply, so one Transaction writes at most once and every
         * later put, remove or clear does nothing.
         */
        private SharedPreferences.Editor mEditor;

        private Transaction(SharedPreferences preferences) {
            this.mEditor = preferences.edit();
        }

        public Transaction put(String key, String value) {
            if (mEditor != null) {
                mEditor.putString(key, value);
            }
            return this;
        }

        public Transaction put(String key, float value) {
            if (mEditor != null) {
                mEditor.putFloat(key, value);
            }
            return this;
        }

        public Transaction put(String key, long value) {
            if (mEditor != null) {
                mEditor.putLong(key, value);
            }
            return this;
        }

        public Transaction put(String key, boolean value) {
            if (mEditor != null) {
                mEditor.putBoolean(key, value);
            }
            return this;
        }

        public Transaction put(String key, int value) {
            if (mEditor != null) {
                mEditor.putInt(key, value);
            }
            return this;
        }

        public Transaction remove(String key) {
            if (mEditor != null) {
                mEditor.remove(key);
            }
            return this;
        }

        public void commit() {
            if (mEditor != null) {
                // commit writes synchronously on the calling thread, and its success flag is
                // dropped here.
                mEditor.commit();
            }
            mEditor = null;
        }

        public Transaction clear() {
            if (mEditor != null) {
                // At write time the editor runs clear before any puts, whatever order they were
                // called in, so clear().put(k, v) still keeps k.
                mEditor.clear();
            }
            return this;
        }

        public void apply() {
            if (mEditor != null) {
                // apply updates memory at once, writes to disk in the background and reports no
                // result.
                mEditor.apply();
            }
            mEditor = null;
        }

    }
}
