/*
 * Shows a paged list of records from getTixianList for one matrix id, with a total coin figure and
 * a month filter. The layout is inflated once and reused; only a new view gets the adapter, the
 * refresh and load-more listeners and the month picker. loadData requests page mPage on an io
 * thread and applies the response on the main thread. A refresh resets mPage to 1 and replaces
 * listBeanList, a load-more appends, and a picked month is kept in dateMonth and triggers a new
 * refresh.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.WithDrawResp;
import com.ixnevex.matrixnum.binder.adapter.GoldRecordAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 提现
 */
public class GetMoneyFragment extends LazyFragment implements OnDateSetListener {
    private View rootView;
    /**
     * Set in onCreateView to whether a new root view was inflated; later lifecycle calls use it to
     * skip or run setup.
     */
    private boolean needBuild;

    private int matrixId;

    private RecyclerView mRecycler;
    private SmartRefreshLayout mRefreshLayout;
    /**
     * Next page to request. Example: a refresh loads page 1 and leaves this at 2, so the following
     * load-more asks for page 2 and leaves 3.
     */
    private int mPage = 1;
    /**
     * The adapter holds this same list, so changes made in loadData show up after
     * notifyDataSetChanged.
     */
    private List<WithDrawResp.DataBean.ListBean> listBeanList = new ArrayList<>();
    private GoldRecordAdapter recordAdapter;

    private Disposables disposables = new Disposables();

    private TextView tvMonth;
    private TextView tvMoney;
    private TimePickerDialog mPickerDialog;
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINESE);
    /**
     * Month filter in yyyy-MM form; null until a month is picked, and loads before that send null.
     */
    private String dateMonth;

    public static GetMoneyFragment newInstance(int matrixId) {

        final Bundle arguments = new Bundle();
        arguments.putInt("matrix_id", matrixId);

        final GetMoneyFragment fragment = new GetMoneyFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only when no root view is kept yet; a recreated view reuses the earlier one
        // with its state.
        needBuild = rootView == null;
        if (needBuild) rootView = inflater.inflate(R.layout.layout_get_money, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners and adapter are already attached to a reused view, so this setup is skipped
        // for it.
        if (!needBuild) return;

        tvMonth = view.findViewById(R.id.btn_month);
        tvMoney = view.findViewById(R.id.tv_money);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        mRecycler = view.findViewById(R.id.recycler);

        mRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle arguments = getArguments();
        if (arguments != null) {
            matrixId = arguments.getInt("matrix_id");
        }

        // Reads matrixId before any load can run, since loads start only from loadLazyData, a
        // pull, or a picked month.
        recordAdapter = new GoldRecordAdapter(listBeanList, "tixian");
        mRecycler.setAdapter(recordAdapter);
        initRefreshAndLoad(view.getContext());

        tvMonth.setOnClickListener(v -> {
            mPickerDialog.show(getChildFragmentManager(), "all");
        });

        initPicker();
    }

    private void initPicker() {
        // The minimum lies ten 365-day years before now: 1000*60*60*24*365*10 = 315,360,000,000
        // ms, computed in long because of the leading cast (the int product 31,536,000,000 would
        // overflow). Now is both the maximum and the starting position, with year and month wheels
        // only.
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId("选择查询时间")
                .setYearText("年")
                .setMonthText("月")
                .setCyclic(false)
                .setMinMillseconds(System.currentTimeMillis() - (long) 1000 * 60 * 60 * 24 * 365 * 10L)
                .setMaxMillseconds(System.currentTimeMillis())
                .setCurrentMillseconds(System.currentTimeMillis())
                .setThemeColor(Color.parseColor("#00b9ff"))
                .setType(Type.YEAR_MONTH)
                .setWheelItemTextNormalColor(Color.parseColor("#666666"))
                .setWheelItemTextSelectorColor(Color.parseColor("#00b9ff"))
                .setWheelItemTextSize(12)
                .build();
    }

    private void initRefreshAndLoad(Context context) {
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(context));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(context));
        mRefreshLayout.setFooterHeight(80);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableScrollContentWhenLoaded(true);
        mRefreshLayout.setDisableContentWhenRefresh(false);
        mRefreshLayout.setDisableContentWhenLoading(false);
        mRefreshLayout.setOnRefreshListener(refreshLayout -> {
            // Resetting to page 1 makes the coming response replace the list rather than append.
            mPage = 1;
            loadData();
        });

        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // Uses the mPage left by the last successful load, which already points at the next
            // page.
            loadData();
        });
    }

    private void loadData() {
        final Disposable disposable = Api.getInstance().service.getTixianList(matrixId, mPage, dateMonth)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    // Page 1 belongs to a refresh, any later page to load-more, so the matching
                    // indicator is stopped.
                    if (mPage == 1) mRefreshLayout.finishRefresh();
                    else mRefreshLayout.finishLoadMore();

                    // A response without a list leaves mPage, the list and the total as they were,
                    // so the next attempt requests the same page.
                    if (resp != null && resp.dataBean != null
                            && resp.dataBean.getList() != null) {
                        if (mPage == 1) listBeanList.clear();
                        tvMoney.setText(resp.dataBean.getCoin_number() + "");
                        // Moves to the next page before appending, so a later load-more continues
                        // after this one.
                        mPage += 1;
                        listBeanList.addAll(resp.dataBean.getList());
                        recordAdapter.notifyDataSetChanged();
                    }
                }, e -> {
                    // mPage stays put on failure; the same page is requested again on retry.
                    e.printStackTrace();
                    if (mPage == 1) mRefreshLayout.finishRefresh();
                    else mRefreshLayout.finishLoadMore();
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Clears the subscriptions gathered by loadData before the view goes; the kept rootView
        // may be shown again later.
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    protected void loadLazyData() {
        // Loads when the view is new or when a reused view still has no records; otherwise it
        // keeps what is shown.
        if (needBuild || (recordAdapter != null && recordAdapter.getItemCount() <= 0))
            mRefreshLayout.autoRefresh();
    }

    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        // Converts the picked time into yyyy-MM text, shows it on the button and uses it as the
        // filter for the refresh.
        dateMonth = format.format(new Date(millseconds));
        tvMonth.setText(dateMonth);
        mRefreshLayout.autoRefresh();
    }
}
