/*
 * Shows a paged list of questions for one matrix, with pull-to-refresh, manual load-more, like
 * toggling and a link to the reply screen. The inflated root view is cached, and needBuild makes
 * the adapter and listener setup run only when a new view was inflated. loadData fetches page
 * mPage; page 1 replaces the shared list, later pages append to it, and mPage then advances.
 * loadLazyData and EventRefresh both call autoRefresh, which goes through the refresh listener and
 * starts again from page 1. Network subscriptions and the EventBus registration are released in
 * onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.QuestionResp;
import com.ixnevex.matrixnum.binder.adapter.QaListAdapter;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.Track;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class QaListFragment extends LazyFragment {
    private View rootView;
    /**
     * True only when onCreateView inflated a new root; a reused root skips setup in onViewCreated.
     */
    private boolean needBuild;
    private Context mContext;
    private RecyclerView mRecyclerView;
    private QaListAdapter qaListAdapter;
    private SmartRefreshLayout refreshLayout;
    /**
     * Next page to request: it starts at 1, is reset by refresh and grows by one after each
     * successful load.
     */
    private int mPage = 1;
    private Disposables disposables = new Disposables();

    private int matrixId;
    private String matrixName;
    private int userSelf;
    private TMUser tmUser;

    /**
     * The adapter holds this same instance, so it is changed in place and never reassigned.
     */
    private List<QuestionResp.QuestionData> questionDataList = new ArrayList<>();


    public static QaListFragment newInstance(int matrixId,String matrixName,int userSelf,String qaIcon) {

        QaListFragment fragment = new QaListFragment();

        final Bundle args = new Bundle();
        args.putInt("matrix_id",matrixId);
        args.putString("matrix_name",matrixName);
        args.putInt("user_self",userSelf);
        args.putString("qa_icon",qaIcon);
        fragment.setArguments(args);

        return fragment;

    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        needBuild = rootView == null;
        if (needBuild) {
            rootView = inflater.inflate(R.layout.matrix_water_full_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guarded because register throws if this subscriber is already registered. A reused view
        // registers again too, since onDestroyView unregistered it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // When the view is reused, the listeners and adapter from the first build are kept.
        if (!needBuild) {
            return;
        }
        mContext = view.getContext();
        mRecyclerView = view.findViewById(R.id.water_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        Bundle bundle = getArguments();
        if (bundle != null){
            matrixId = bundle.getInt("matrix_id");
            matrixName = bundle.getString("matrix_name");
            userSelf = bundle.getInt("user_self");
        }
        // The host activity must implement BinderViewCallBack, otherwise this cast throws
        // ClassCastException.
        qaListAdapter = new QaListAdapter(questionDataList,mContext,((BinderViewCallBack)getActivity()));
        mRecyclerView.setAdapter(qaListAdapter);
        qaListAdapter.setUserSelf(userSelf,matrixId);

        initRefreshAndLoad(view.getContext());

        // The user is read once per build, and the like handler and loadData both use this cached
        // value.
        tmUser = TMSharedPUtil.getTMUser(mContext);
        qaListAdapter.setOnItemLikeListener(new QaListAdapter.OnItemLikeListener() {
            @Override
            public void lickLstener(int postion, TextView textView) {
                // Taps from a missing user, or a member id of 0 or below, are ignored without
                // feedback.
                if (tmUser != null){
                    if (tmUser.getMember_id() > 0)
                        like(postion,textView);
                }

            }

            @Override
            public void answerQa(int id) {
                // The id argument is used as an index into questionDataList, not as a question id.
                Intent intent = new Intent(getActivity(),ReplyQuestionActivity.class);
                intent.putExtra("qa_id",questionDataList.get(id).getQa_id());
                startActivity(intent);
            }
        });
    }

    /**
     * Toggles the like based on the item's current is_like. For example, is_like 0 with like_num 3
     * becomes 1 and 4, and a second toggle goes back to 0 and 3. Only the tapped TextView is
     * redrawn, so no full adapter notify happens.
     */
    private void like(int position,TextView textView){
        QuestionResp.QuestionData questionData = questionDataList.get(position);
        Disposable disposable = Api.getInstance().service.likeQa(questionData.getQa_id(),tmUser.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        result -> {
                            // Any code other than 200 leaves the local like state unchanged.
                            if (result.code  == 200){
                                UITools.toastShowLong(getActivity(), result.message);
                                if (questionData.getIs_like() == 0){
                                    questionData.setIs_like(1);
                                    questionData.setLike_num(questionData.getLike_num() + 1);
                                    Track.like(questionData.getQa_id());
                                }else {
                                    questionData.setIs_like(0);
                                    questionData.setLike_num(questionData.getLike_num() - 1);
                                    Track.disLike(questionData.getQa_id());
                                }
                                qaListAdapter.setDrawableLeft(textView,questionData.getIs_like(),questionData.getLike_num());
                            }

                        }, error -> {
                            error.printStackTrace();
                        }
                );
        disposables.add(disposable);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        // With auto load-more off, the next page loads only when the user drags the footer.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作

        // Resetting to page 1 makes loadData's success branch clear the list before adding the new
        // results.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        // Load-more keeps the current mPage, which already points past the last page loaded.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> loadData());
    }

    private void loadData(){
        Disposable disposable = Api.getInstance().service.getQaList(
                matrixId,tmUser.getMember_id(),mPage
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        resp -> {
                            // mPage decides both which indicator to stop and whether old items are
                            // dropped.
                            if (mPage == 1) {
                                questionDataList.clear();
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                            questionDataList.addAll(resp.questionDataList);
                            qaListAdapter.notifyDataSetChanged();
                            // The page number moves forward only on success, so a failed page is
                            // requested again with the same number.
                            mPage++;
                        }, error->{
                            // On failure only the indicator is stopped; the list and mPage stay as
                            // they were.
                            if (mPage == 1) {
                                refreshLayout.finishRefresh();
                            } else {
                                refreshLayout.finishLoadMore();
                            }
                        }
                );
        disposables.add(disposable);
    }


    @Override
    protected void loadLazyData() {
        // Loads when the view is newly built or the list is still empty, so a reused view that
        // already has items is not reloaded.
        if (needBuild || (qaListAdapter != null && qaListAdapter.getItemCount() <= 0)) {
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(EventRefresh eventRefresh){
        // autoRefresh fires the refresh listener, so the event reloads the list from page 1.
        if (refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onDestroyView() {
        // Unregistered when the view is destroyed; onViewCreated registers a rebuilt or reused
        // view again.
        EventBus.getDefault().unregister(this);
        // Dropping the pending requests stops their callbacks from updating the refresh layout
        // after the view is gone.
        disposables.clear();
        super.onDestroyView();
    }
}
