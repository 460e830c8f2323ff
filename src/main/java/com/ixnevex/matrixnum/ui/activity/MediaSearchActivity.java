/*
 * Runs a media search screen that loads saved history off the main thread into a three-column grid
 * of tags. Pressing Enter or tapping a tag calls searchOrBack. That method records the keyword,
 * swaps in a fresh MediaSearchFragment under its class-name tag and hides the history. Clearing
 * the input calls searchOrBack(null), which removes the results and refreshes the tags, and then
 * shows the history again. lastKeyword skips repeat searches for the same text.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.SearchTxtAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.MediaSearchFragment;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.SearchRecorder;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MediaSearchActivity extends TMActivity {
    private EditText searchEt;
    private SearchTxtAdapter adapter;
    /**
     * Holds the history-load subscription so onDestroy can clear it.
     */
    private Disposables disposables = new Disposables();
    private LinearLayout search_history_layout;
    /**
     * Keyword of the results now shown, or null after the input is cleared.
     */
    private String lastKeyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_search);
        ImageView back = findViewById(R.id.back);
        TextView manager = findViewById(R.id.title_manager);
        TextView cancel = findViewById(R.id.search_cancel);
        UITools.setImageColor(back);
        UITools.setTitleColor(manager);
        UITools.setTitleColor(cancel);
        // Back, cancel and clear-history all go to onClick below.
        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        findViewById(R.id.clear_history_btn).setOnClickListener(this);
        search_history_layout = findViewById(R.id.search_history_layout);
        UITools.initTitleBar(this, findViewById(R.id.title_container));
        int themeColor = ServerConfig.getThemeColor(this);
        findViewById(R.id.tag).setBackgroundColor(themeColor);
        initSearch();
        // 加载缓存的搜索历史列表
        Disposable subscribe = SearchRecorder.getInstance().loadRecord(this).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::initRecycle, Throwable::printStackTrace);
        // Until the load finishes, adapter is null; searchOrBack with empty input and clear history
        // skip it until then.
        disposables.add(subscribe);
    }

    private void searchOrBack(String keyword) {
        // Example: pressing Enter twice on "news" runs one search. After the box is cleared,
        // lastKeyword is null, so "news" searches again. A null keyword with a null lastKeyword
        // passes this check, so clearing always proceeds.
        if (lastKeyword != null && TextUtils.equals(keyword, lastKeyword)) {
            LogUtils.i("search", "search same keyword");
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        String tag = MediaSearchFragment.class.getName();
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        // The old results fragment is removed in the same transaction as the new add, so only one
        // fragment ever holds this tag.
        if (fragment != null) transaction.remove(fragment);

        if (!TextUtils.isEmpty(keyword)) {
            // The keyword is put in the recorder's cache first and then saved, so the saved
            // history includes it.
            SearchRecorder.getInstance().add2Cache(keyword);
            SearchRecorder.getInstance().save(this);
            lastKeyword = keyword;
            MediaSearchFragment mediaSearchFragment = MediaSearchFragment.newInstance(keyword);
            transaction.add(R.id.search_group, mediaSearchFragment, tag);
        } else {
            lastKeyword = null;
            // Reloading the tags from the cache shows keywords added during this visit.
            if (adapter != null) adapter.setDatas(SearchRecorder.getInstance().getCache());
        }
        // The commit still goes through if the activity state was already saved, but the change
        // may then be lost on restore.
        transaction.commitAllowingStateLoss();
        // Both branches hide the history. The text watcher shows it again after calling this with
        // empty text.
        search_history_layout.setVisibility(View.GONE);
    }

    private void initSearch() {
        searchEt = findViewById(R.id.search_et);
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            // Only the key-up of Enter searches, so one press runs one search. Returning true
            // consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                searchOrBack(searchEt.getText().toString());
                return true;
            }
            return false;
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    searchOrBack(null);
                    // This must follow searchOrBack, which has just hidden the layout.
                    search_history_layout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initRecycle(List<String> datas) {
        RecyclerView searchRv = findViewById(R.id.search_history_rv);
        // Three tags per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        searchRv.setLayoutManager(gridLayoutManager);
        adapter = new SearchTxtAdapter();
        adapter.setDatas(datas);
        adapter.setOnItemClickListener((data, pos) -> {
            // 搜索标签名
            searchEt.setText(data);
            searchOrBack(data);
        });
        searchRv.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back || id == R.id.search_cancel) {
            finish();
        } else if (id == R.id.clear_history_btn) {
            // This clears the saved history through the recorder. Passing null to the adapter
            // empties the grid if it has loaded.
            SearchRecorder.getInstance().clear(this);
            if (adapter != null) adapter.setDatas(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing happens before super.onDestroy so the held subscriptions are released while the
        // screen still exists.
        disposables.clear();
        super.onDestroy();
    }
}
