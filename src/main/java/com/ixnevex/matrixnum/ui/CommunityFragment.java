/*
 * Shows a paged list of community posts for one matrix id, loaded by pull-to-refresh and
 * load-more. The inflated root view is kept across view recreation; needBuild records whether
 * onCreateView inflated a new one, and onViewCreated only wires views when it did. loadLazyData
 * starts an auto-refresh when the view was just built or the list is empty. loadData then fills
 * micInfosList and the adapter's Items together. Comment and reply taps open EditInputActivity
 * under request code 10201, and onActivityResult copies the returned comments into the matching
 * post.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.EditInputActivity;
import com.ixnevex.matrixnum.utils.BinderUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class CommunityFragment extends LazyFragment{

    /**
     * Kept after the first inflation, so a recreated view reuses the same widgets, adapter and
     * loaded posts.
     */
    private View rootView;
    private RecyclerView mRecyclerView;
    private int mPage = 1;
    private MultiTypeAdapter adapter;
    private Disposables disposables = new Disposables();
    private SmartRefreshLayout refreshLayout;
    private TMUser tmUser;
    /**
     * Mirrors the posts in the adapter's Items; positions from the binder callbacks and from
     * activity results index into it.
     */
    private List<MicInfos> micInfosList = new ArrayList<>();
    private boolean needBuild;
    /**
     * Filled from an int argument, so it only holds int-range ids; it is 0 when there are no
     * arguments.
     */
    private long matrixId;

    public static CommunityFragment newInstance(int matrixId) {
        CommunityFragment communityFragment = new CommunityFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("matrix_id",matrixId);
        communityFragment.setArguments(bundle);
        return communityFragment;
    }

    @Override
    protected void loadLazyData() {
        // Refreshes only for a newly built view or an adapter with no items; a kept view that
        // already holds posts is left as it is.
        if (needBuild||(adapter!=null&&adapter.getItemCount()<=0)){
            refreshLayout.autoRefresh();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is null only on the first call for this fragment instance, so later calls skip
        // inflation.
        needBuild = rootView == null;
        if(needBuild){
            rootView = inflater.inflate(R.layout.matrix_community_layout,container,false);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A reused view already has its recycler, refresh layout and adapter wired, so wiring it
        // again is skipped.
        if(!needBuild){
            return;
        }
        mRecyclerView =  view.findViewById(R.id.community_recycler);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        Bundle bundle = getArguments();
        if(bundle != null){
             matrixId = bundle.getInt("matrix_id");
        }
        initRefreshAndLoad(view.getContext());
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter();
        // This one Items instance stays on the adapter; loadData and onActivityResult cast
        // getItems() back to Items and mutate it in place.
        Items items = new Items();
        adapter.setItems(items);
        BinderUtils.registerCommunityBinder(adapter, new OnCommentListener() {
            @Override
            public void onComments(int position) {
                //评论
                tmUser = UITools.toLogin(getActivity());
                // When toLogin returns null, no editor is opened.
                if (tmUser == null) return;
                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                intent.putExtra("data", (Parcelable) micInfosList.get(position));
                // A comment is sent with pid 0, while onReplys passes the pid and name it
                // receives.
                intent.putExtra("pid",0);
                intent.putExtra("position", position);
                // The request code must match the check in onActivityResult, or the returned
                // comments are ignored.
                startActivityForResult(intent,10201);
            }

            @Override
            public void onReplys(int position,long pid,String name) {
                tmUser = UITools.toLogin(getActivity());
                if (tmUser == null) return;

                Intent intent = new Intent(getActivity(), EditInputActivity.class);
                intent.putExtra("data", (Parcelable) micInfosList.get(position));
                intent.putExtra("pid",pid);
                intent.putExtra("name",name);
                intent.putExtra("position", position);
                startActivityForResult(intent,10201);
            }
        });

        mRecyclerView.setAdapter(adapter);
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);//设置footer 高度
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            // 重新刷新
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 加载更多
            loadData();
        });
    }

    private void loadData() {
        Disposable disposable = Api.getInstance().service.micInfoList(ServerConfig.getUserId(getActivity()), mPage, matrixId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(micInfo -> {
                    // Only a non-empty page changes the lists or mPage.
                    if (micInfo.micData != null && micInfo.micData.micInfosList != null && !micInfo.micData.micInfosList.isEmpty()) {
                        Items items = (Items)adapter.getItems();
                        // Page 1 replaces both micInfosList and Items and closes the header; later
                        // pages append the same items to both and close the footer.
                        if (mPage == 1){
                            micInfosList.clear();
                            refreshLayout.finishRefresh();
                            micInfosList.addAll(micInfo.micData.micInfosList);
                            items.clear();
                            items.addAll(micInfosList);
                        }else {
                            refreshLayout.finishLoadMore();
                            micInfosList.addAll(micInfo.micData.micInfosList);
                            items.addAll(micInfo.micData.micInfosList);
                        }

                        adapter.notifyDataSetChanged();
                        // Advanced only after a non-empty page; for example, a refresh leaves
                        // mPage at 2, so the next load-more asks for page 2.
                        mPage++;
                    }else {
                        // An empty or missing page closes the header if it was a refresh, and then
                        // puts the footer into its no-more-data state.
                        if (mPage == 1){
                            refreshLayout.finishRefresh();
                        }
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    // On failure mPage is not advanced, so a retry asks for the same page.
                    if (mPage == 1){
                        refreshLayout.finishRefresh();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                });
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        disposables.clear();
        super.onDestroyView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10102 with data is applied; any other result leaves the list unchanged.
        if(data!=null && requestCode == 10201 && resultCode == 10102){
            MicInfos micInfos = data.getParcelableExtra("datas");
            int position = data.getIntExtra("position",0);
            // Checked because a refresh while the editor was open may have left fewer posts than
            // the returned position.
            if(position<micInfosList.size()){
                // The post's comment list is replaced in place with the returned comments.
                micInfosList.get(position).commentsList.clear();
                micInfosList.get(position).commentsList.addAll(micInfos.commentsList);

                // Items is rebuilt from micInfosList before the single-row notify, so the adapter
                // and the mirror list stay the same length.
                Items items = (Items) adapter.getItems();
                items.clear();
                items.addAll(micInfosList);

                adapter.notifyItemChanged(position);
            }
        }
    }
}
