/*
 * Shows paged news results for one keyword taken from the fragment arguments. The first page loads
 * once the activity is created. Later pages load automatically as the list reaches its footer,
 * because pull-to-refresh is off. Each Information item picks one of three view binders by its
 * thumbnail count. Audio events delivered on the main thread through EventBus update each item's
 * playing flag so matching rows redraw. onDetach releases both the requests and the EventBus
 * registration.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.ixnevex.fc.musicplayer.MusicPlayer;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.AudioChangeEvent;
import com.pelnelix.ventures.tm_qing_news.callback.ReleasePlayerEvent;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TMNewsSearchFragment extends Fragment {
	private Disposables disposables = new Disposables();
	private RecyclerView recyclerView;
	private MultiTypeAdapter resAdapter;
	private static final int PAGE_SIZE = 10;
	/**
	 * Page for the next request. Only a successful response moves it forward.
	 */
	private int mPage = 1;
	private String keyword;
	private SmartRefreshLayout refreshLayout;

	/**
	 * The keyword travels in the arguments bundle, so it is restored with the fragment when the
	 * system recreates it.
	 */
	public static TMNewsSearchFragment newInstance(String search) {
		TMNewsSearchFragment fragment = new TMNewsSearchFragment();
		Bundle arg = new Bundle();
		arg.putString("keyword", search);
		fragment.setArguments(arg);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tm_qing_news_fragment_search, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		refreshLayout = (SmartRefreshLayout) view;
		recyclerView = view.findViewById(R.id.search_res_rv);
		initRefreshAndRecycler(view.getContext());
		// Registration happens per view, but unregistering happens in onDetach. A second
		// onViewCreated without a detach keeps the existing registration.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// This runs after onViewCreated, so the refresh layout and adapter exist when the first
		// page is requested.
		if (getArguments() != null) {
			keyword = getArguments().getString("keyword");
		}
		mPage = 1;
		loadData();
	}

	@Override
	public void onDetach() {
		disposables.clear();
		EventBus.getDefault().unregister(this);
		super.onDetach();
	}

	private void initRefreshAndRecycler(Context context) {
		refreshLayout.setRefreshFooter(new ClassicsFooter(context));

		refreshLayout.setFooterHeight(80f);
		refreshLayout.setEnableAutoLoadMore(true);
		refreshLayout.setEnableScrollContentWhenLoaded(true);
		refreshLayout.setDisableContentWhenRefresh(false);
		refreshLayout.setDisableContentWhenLoading(false);
		// Pull-to-refresh is disabled, so the footer's automatic load-more is the only way to load
		// further pages.
		refreshLayout.setEnableRefresh(false);
		refreshLayout.setOnLoadMoreListener(refresh -> loadData());

		LinearLayoutManager layoutManager = new LinearLayoutManager(context);
		layoutManager.setOrientation(RecyclerView.VERTICAL);

		recyclerView.setLayoutManager(layoutManager);
		resAdapter = new MultiTypeAdapter();
		Items items = new Items();
		resAdapter.setItems(items);

		resAdapter.register(Information.class)
				.to(new NewsItem0Binder(),
						new NewsItem1Binder(),
						new NewsItem3Binder())
				.withLinker((index, item) -> {
					String[] images = null;
					if (!TextUtils.isEmpty(item.thumbnail)) {
						images = item.thumbnail.split(",");
					}
					int type = 0;

					if (images != null) {
						if (images.length > 1) {
							type = 2;
						} else {
							type = 1;
						}
					}

					return type;
				});

		recyclerView.setAdapter(resAdapter);
	}

	private void loadData() {
		// The user id is read on each call, so a login change takes effect from the next page.
		int userId = ServerConfig.getUserId(getContext());

		Disposable disposable = Api
				.getInstance()
				.service
				.getInformationList(null, mPage, userId, PAGE_SIZE, 1, keyword,null)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(res -> {
					// Results are appended to the adapter's own list, which was set as an Items
					// instance in initRefreshAndRecycler.
					Items items = (Items) resAdapter.getItems();
					if (res.page.list != null) {
						if (!res.page.list.isEmpty()) {
							items.addAll(res.page.list);
						}
					}

					// mPage is advanced before the comparison. With totalPage 3, the response for
					// page 3 raises mPage to 4, which exceeds 3, so the footer shows no more data.
					if (++mPage > res.page.totalPage) {
						refreshLayout.finishLoadMoreWithNoMoreData();
					} else {
						refreshLayout.finishLoadMore(300);
					}
					resAdapter.notifyDataSetChanged();

				}, throwable -> {
					// A failure leaves mPage unchanged, so the next load-more asks for the same
					// page again.
					refreshLayout.finishLoadMore(false);
					throwable.printStackTrace();
				});

		disposables.add(disposable);

	}

	/**
	 * Uses the same paging and appending as loadData, but fetches video results for the keyword.
	 * It shares mPage and the adapter list with loadData.
	 */
	private void loadVideoFont() {
		Disposable disposable = Api
				.getInstance()
				.service
				.videoListFront(mPage, keyword)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(res -> {
					Items items = (Items) resAdapter.getItems();
					if (res.page.list != null) {
						if (!res.page.list.isEmpty()) {
							items.addAll(res.page.list);
						}
					}

					if (++mPage > res.page.totalPage) {
						refreshLayout.finishLoadMoreWithNoMoreData();
					} else {
						refreshLayout.finishLoadMore(300);
					}
					resAdapter.notifyDataSetChanged();

				}, throwable -> {
					refreshLayout.finishLoadMore(false);
					throwable.printStackTrace();
				});

		disposables.add(disposable);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void audioChange(AudioChangeEvent event) {
		List<?> data = resAdapter.getItems();

		if (data.isEmpty()) {
			return;
		}

		for (int i = 0; i < data.size(); i++) {
			Object object = data.get(i);

			if (object instanceof Information) {
				Information c = (Information) object;


				// The previous item is matched only when its id is positive. If one item is both
				// the previous and the current one, the check below runs later and leaves it
				// playing.
				if (event.lastAudioPlateId > 0 && c.informationId == event.lastAudioPlateId && c.plateId == event.lastPlateId) {
					//结束上一条语音播放
					c.isPlaying = false;
					resAdapter.notifyItemChanged(i, c);
				}

				if (c.informationId == event.nowPlayingAudioPlateId && c.plateId == event.nowPlateId) {
					c.isPlaying = true;
					resAdapter.notifyItemChanged(i, c);
				}
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void ReleaseAudio(ReleasePlayerEvent event) {
		List<?> data = resAdapter.getItems();

		if (data.isEmpty()) {
			return;
		}

		for (int i = 0; i < data.size(); i++) {
			Object object = data.get(i);

			if (object instanceof Information) {
				Information c = (Information) object;


				if (c.informationId == event.nowPlayingAudioPlateId && c.plateId == event.nowPlateId) {
					c.isPlaying = false;
					resAdapter.notifyItemChanged(i, c);
					// The floating view is hidden once for each matching row.
					MusicPlayer.getInstance().hideFloatingView(getActivity());
				}
			}
		}
	}
}
