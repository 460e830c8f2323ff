/*
 * Shows a category list loaded once from the server beside a paged list of matrix accounts, either
 * for the selected category or for a typed search. loadClass selects the first category, sets
 * fieldId and resets mPage, then calls loadMatrix. Tapping a category or receiving a follow or
 * unfollow event restarts paging at page 1. mPage, matrixInfos and searchName are shared by the
 * search path and the category path, and searchName decides which one the load-more footer
 * continues. Requests run on an IO thread, deliver on the main thread and are held in disposables
 * until onDestroyView.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.MatrixInfo;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.AreaMediaAdapter;
import com.ixnevex.matrixnum.binder.adapter.MediaClassAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventAddAttention;
import com.ixnevex.matrixnum.event.EventCancelAttention;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassChannelManagerFragment extends TMFragment {

    /**
     * Read from the "plate_type" argument and sent with both the search and the category requests;
     * stays null when the fragment has no arguments.
     */
    private String plateType;
    private EditText editSearch;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView mediaRecycler,recyclerClas;
    private Disposables disposables = new Disposables();
    private MediaClassAdapter classAdapter;
    private AreaMediaAdapter classItemAdapter;
    /**
     * Categories shown by classItemAdapter; after a load or a tap exactly one of them has
     * isChecked set.
     */
    private List<Matrixlist> contentLists = new ArrayList<>();
    /**
     * Next page to request, shared by search and category loading; it only advances after a
     * response that added items.
     */
    private int mPage = 1;
    /**
     * matrix_id of the selected category; stays 0 until loadClass gets a non-empty list.
     */
    private int fieldId = 0;
    /**
     * Accumulated accounts; a page-1 response clears it, and the whole list is handed to
     * classAdapter after every page.
     */
    private List<MatrixInfo> matrixInfos = new ArrayList<>();
    /**
     * The search text whose results are shown, or null while a category is shown.
     */
    private String searchName;

    /**
     * Stores the type under the same "plate_type" key that onViewCreated reads back.
     */
    public static ClassChannelManagerFragment newInstance(String type){
          ClassChannelManagerFragment fragment = new ClassChannelManagerFragment();
          Bundle bundle = new Bundle();
          bundle.putString("plate_type",type);
          fragment.setArguments(bundle);
          return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_class_channel_manager,container,false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        editSearch = view.findViewById(R.id.edit_search);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        mediaRecycler = view.findViewById(R.id.media_recycler);
        mediaRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recyclerClas = view.findViewById(R.id.clas_recycler);
        recyclerClas.setLayoutManager(new LinearLayoutManager(view.getContext()));

        Bundle bundle = getArguments();
        if(bundle!=null){
             plateType = bundle.getString("plate_type");
        }

        // Registration is not guarded here, so it relies on onDestroyView unregistering before the
        // next view is created.
        EventBus.getDefault().register(this);
        classAdapter = new MediaClassAdapter();
        mediaRecycler.setAdapter(classAdapter);

        classItemAdapter = new AreaMediaAdapter();
        recyclerClas.setAdapter(classItemAdapter);

        // The adapters must already exist: loadClass's callback fills classItemAdapter, and
        // setListener attaches to it.
        initRefreshAndLoad(view.getContext());
        loadClass();
        setListener();
    }

    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);//设置footer 高度
        refreshLayout.setEnableAutoLoadMore(false);//关闭自动加载功能
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        refreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        // Pull-to-refresh is off. Only load-more is used, and it keeps loading pages of the
        // current search, or of the current category when no search is shown.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            // 加载更多
            if (searchName != null) {
                searchMatrix(searchName);
            } else {
                loadMatrix();
            }
        });
    }

    private void setListener() {
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            //软键盘搜索键
            if (actionId == 3) {
                // Resetting to page 1 makes the first response replace the list instead of
                // appending to it.
                mPage = 1;
                // Even empty text is stored as a non-null searchName, so load-more keeps following
                // the search until a category is picked.
                searchName = editSearch.getText().toString().trim();
                searchMatrix(searchName);
                //隐藏软键盘
                UITools.closeKeyboard(editSearch);
            }
            // Returning false leaves the editor's default action handling in place.
            return false;
        });

        classItemAdapter.setOnItemClickListener(position -> {
            // All flags are cleared before the tapped one is set, which keeps a single category
            // checked.
            for(Matrixlist matrixlist : contentLists){
                matrixlist.isChecked = false;
            }
            contentLists.get(position).isChecked = true;
            classItemAdapter.addList(contentLists,true);
            // The new category starts from page 1; loadMatrix also clears searchName, so load-more
            // now follows this category.
            fieldId = contentLists.get(position).matrix_id;
            mPage = 1;
            loadMatrix();
        });
    }

    private void searchMatrix(String name) {
        Disposable disposable = Api.getInstance().service.searchMatrix(ServerConfig.getUserId(getContext()),name,plateType,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixInfo -> {
                    // Called on every response, including page 1 of a new search where no
                    // load-more is running.
                    refreshLayout.finishLoadMore();
                    // A missing or empty result leaves the list untouched and mPage unchanged. For
                    // example, if page 2 added items then mPage is 3, and an empty page 3 keeps it
                    // at 3, so the next load-more asks for page 3 again.
                    if(matrixInfo.attent != null&&!matrixInfo.attent.matrixInfos.isEmpty()){
                        if(mPage==1){
                            matrixInfos.clear();
                        }
                        matrixInfos.addAll(matrixInfo.attent.matrixInfos);
                        classAdapter.addList(matrixInfos);
                        // Load-more calls searchMatrix while a search is shown, so the mPage
                        // advanced here is used by the next search page request.
                        mPage = mPage+1;
                    }else {
                        UITools.toastShowLong(getContext(),"暂无该媒体号");
                    }
                },throwable -> {
                     // On failure mPage stays where it was, and the footer is closed so the user
                     // can retry.
                     throwable.printStackTrace();
                     refreshLayout.finishLoadMore();
                     UITools.toastShowLong(getContext(),"搜索失败");
                });
        disposables.add(disposable);
    }


    private void loadMatrix() {
        // Clearing searchName hands load-more back to the category path, whoever calls this.
        searchName = null;
        Disposable disposable = Api.getInstance().service.getFieldMatrix(fieldId,ServerConfig.getUserId(getActivity()),plateType,mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(attentionBean -> {
                    // Page 1 comes from a tap, loadClass or an event rather than the footer, so
                    // only later pages close the footer.
                    if (mPage == 1){
                        matrixInfos.clear();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                    matrixInfos.addAll(attentionBean.attent.matrixInfos);
                    classAdapter.addList(matrixInfos);
                    // Advanced after each successful category page; for example, page 1 moves
                    // mPage to 2 for the next load-more.
                    mPage = mPage+1;
                },throwable -> {
                    throwable.printStackTrace();
                    refreshLayout.finishLoadMore();
                });
        disposables.add(disposable);
    }

    private void loadClass() {
        // Categories are fetched once per view. A missing or empty list leaves both lists as they
        // were, and errors are only logged.
        Disposable disposable = Api.getInstance().service.gethot(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixClassBean -> {

                    if(matrixClassBean.contentBean != null &&!matrixClassBean.contentBean.contentLists.isEmpty()){
                        contentLists.clear();
                        contentLists.addAll(matrixClassBean.contentBean.contentLists);

                        // The first category is shown as selected, and its accounts are loaded
                        // below.
                        contentLists.get(0).isChecked = true;

                        classItemAdapter.addList(contentLists,true);

                        fieldId = contentLists.get(0).matrix_id;
                        mPage = 1;
                        loadMatrix();
                    }
                },throwable -> throwable.printStackTrace());
        disposables.add(disposable);
    }

    /**
     * Both events reload page 1 of the current category through loadMatrix, which also replaces
     * any search results on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnAdd(EventAddAttention addAttention){
        mPage=1;
        loadMatrix();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnCancel(EventCancelAttention addAttention){
        mPage=1;
        loadMatrix();
    }

    @Override
    public void onDestroyView() {
        // Requests held in disposables are cleared, and the fragment leaves EventBus so events no
        // longer reach a destroyed view.
        disposables.clear();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroyView();
    }
}
