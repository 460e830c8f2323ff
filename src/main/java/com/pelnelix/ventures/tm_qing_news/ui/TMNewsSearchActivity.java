/*
 * Runs the news search screen. It loads saved search history, a hot-search list and a search
 * configuration, then turns each submitted keyword into a results fragment in the search
 * container. A non-empty configuration selects a paged results fragment built from its items; an
 * empty one selects the single-list fragment. Clearing the text removes the results and shows the
 * history again. Every request joins one disposable set that onDestroy clears, and the event
 * manager is flagged as in search between onCreate and onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.HotSearchAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.SearchTxtAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.GSEventManager;
import com.pelnelix.ventures.tm_qing_news.common.SearchRecorder;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.SearchItems;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TMNewsSearchActivity extends TMActivity {
	private EditText searchEt;
	private NestedScrollView search_history_layout;
	private TextView tvHot;
	private RecyclerView hotRecycler;
	private SearchTxtAdapter adapter;
	private HotSearchAdapter hotSearchAdapter;
	/**
	 * Keyword of the results now shown, or null when none are shown. Submitting the same keyword
	 * again is ignored.
	 */
	private String lastKeyword;

	private Disposables disposables = new Disposables();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tm_qing_news_activity_search);

		ImageView ic_back = findViewById(R.id.back);
		TextView tv_comp = findViewById(R.id.title_manager);
		TextView tv_cancel = findViewById(R.id.search_cancel);

		CommonUtils.setImageColor(ic_back);
		CommonUtils.setTitleColor(tv_comp);
		CommonUtils.setTitleColor(tv_cancel);

		ic_back.setOnClickListener(this);
		tv_cancel.setOnClickListener(this);

		View clearBtn = findViewById(R.id.clear_history_btn);
		clearBtn.setOnClickListener(this);

		search_history_layout = findViewById(R.id.search_history_layout);

		tvHot = findViewById(R.id.tv_hot_title);
		hotRecycler = findViewById(R.id.recycler_hot);
		hotRecycler.setLayoutManager(new LinearLayoutManager(this));
		hotRecycler.setNestedScrollingEnabled(false);
		hotSearchAdapter = new HotSearchAdapter();
		hotRecycler.setAdapter(hotSearchAdapter);

		CommonUtils.initTitleBar(this, findViewById(R.id.title_container));

		int themeColor = ServerConfig.getThemeColor(this);
		View tag = findViewById(R.id.tag);
		tag.setBackgroundColor(themeColor);

		initSearch();
		loadSearchConfig();
		loadHotSearch();

		// History loads on an I/O thread. The history adapter exists only after it arrives, which
		// is why onClick and searchOrBack check adapter for null.
		Disposable disposable = SearchRecorder
				.getInstance()
				.loadRecord(this)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(this::initRecycle, Throwable::printStackTrace);

		disposables.add(disposable);

		GSEventManager.getInstance(this).setInSearch(true);
	}

	private void loadHotSearch() {
		Disposable disposable = Api.getInstance().service.getHotSearch()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(tResult -> {
					// The hot-search title and list are shown only when the response holds at
					// least one entry; otherwise they keep their layout visibility.
					if (tResult.data != null) {
						if (!tResult.data.isEmpty()) {
							hotSearchAdapter.addList(tResult.data);
							tvHot.setVisibility(View.VISIBLE);
							hotRecycler.setVisibility(View.VISIBLE);
						}
					}
				}, Throwable::printStackTrace);

		disposables.add(disposable);
	}

	/**
	 * Search configuration items. While this list is empty, including before its response arrives,
	 * searches use the single-list fragment.
	 */
	private ArrayList<SearchItems> searchItemsList = new ArrayList<>();

	private void loadSearchConfig() {
		Disposable disposable = Api.getInstance().service
				.getSearchConfig(ServerConfig.getHeader(this))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(res -> {
					searchItemsList.clear();
					searchItemsList.addAll(res.data);
				}, Throwable::printStackTrace);
		disposables.add(disposable);
	}

	@Override
	protected void onDestroy() {
		disposables.clear();
		GSEventManager.getInstance(this).setInSearch(false);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back || id == R.id.search_cancel) {
			finish();
		} else if (id == R.id.clear_history_btn) {
			SearchRecorder.getInstance().clear(this);
			// Clearing empties the history grid; adapter is still null if the history has not
			// loaded yet.
			if (adapter != null) adapter.setDatas(null);
		}
	}

	/**
	 * Shows results for keyword or, when keyword is null or empty, goes back to the history. The
	 * fragment tag is its class name, and any fragment with that tag is removed in the same
	 * transaction that adds the new one. This keeps at most one fragment of the chosen type in the
	 * container.
	 */
	private void searchOrBack(String keyword) {
		// Only a non-null lastKeyword can block a call, so clearing the text is always processed
		// and a new keyword after clearing is never skipped.
		if (lastKeyword != null) {
			if (TextUtils.equals(keyword, lastKeyword)) {
				LogUtils.i("search", "search same keyword");
				return;
			}
		}

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();

		String tag;

		if (searchItemsList.size() > 0) {
			tag = TMNewsSearchPageFragment.class.getName();
		} else {
			tag = TMNewsSearchFragment.class.getName();
		}

		Fragment oldFragment = fragmentManager.findFragmentByTag(tag);

		if (oldFragment != null) {
			transaction.remove(oldFragment);
		}

		if (!TextUtils.isEmpty(keyword)) {
			// The keyword is cached and saved before the fragment is built, so the history shown
			// on return includes it.
			SearchRecorder.getInstance().add2Cache(keyword);
			SearchRecorder.getInstance().save(this);
			lastKeyword = keyword;

			Fragment fragment;

			if (searchItemsList.size() > 0) {
				fragment = TMNewsSearchPageFragment.newInstance(searchItemsList, keyword);
			} else {
				fragment = TMNewsSearchFragment.newInstance(keyword);
			}


			transaction.add(R.id.search_group, fragment, tag);
		} else {
			lastKeyword = null;
			// The grid is refreshed from the recorder's cache, which holds keywords added during
			// this visit.
			if (adapter != null) adapter.setDatas(SearchRecorder.getInstance().getCache());
		}

		// commitAllowingStateLoss lets the change go through even after the activity has saved its
		// state.
		transaction.commitAllowingStateLoss();
		// History is hidden in both branches. When the text was cleared, afterTextChanged shows it
		// again right after this call returns.
		search_history_layout.setVisibility(View.GONE);

		// These calls also run when returning to the history, and then receive null from the text
		// watcher.
		GSEventManager.getInstance(this).searchEvent(keyword);
		StatisticsManager.searchInfo(ServerConfig.getUserMobile(this), keyword);
	}

	private void initSearch() {
		searchEt = findViewById(R.id.search_et);
		searchEt.setOnKeyListener((v, keyCode, event) -> {
			// Only the release of Enter submits the search. Returning true consumes it, and all
			// other keys pass on to the field.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				searchOrBack(searchEt.getText().toString());
				return true;
			}
			return false;
		});

		searchEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Only an emptied field acts here; typed text starts no search until Enter is
				// pressed.
				if (TextUtils.isEmpty(editable.toString())) {
					searchOrBack(null);
					search_history_layout.setVisibility(View.VISIBLE);
				}
			}
		});

	}

	private void initRecycle(List<String> list) {
		RecyclerView recyclerView = findViewById(R.id.search_history_rv);
		GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new SearchTxtAdapter();
		adapter.setDatas(list);
		adapter.setOnItemClickListener((view, data, position) -> {
			// Setting the text first makes the field show the chosen keyword. Because a non-empty
			// text leaves the watcher idle, searchOrBack runs once.
			searchEt.setText(data);
			searchOrBack(data);
		});
		recyclerView.setAdapter(adapter);
	}

}
