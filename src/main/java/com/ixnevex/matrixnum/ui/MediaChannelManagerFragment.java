/*
 * Shows a region picker (a vertical list of top-level areas plus a horizontal strip of their
 * sub-areas), an optional horizontal strip of hot categories, and a paged list of media accounts
 * filtered by area, plate type, search keyword and follow flag. On view creation it either fetches
 * the server settings first, when the shared ServerConfig area code is empty or category display
 * is off, or uses the cached ServerConfig values directly; both paths lead to loadArea, which
 * fills the area lists and then loads page 1 of accounts. Clicking an area or sub-area, or
 * submitting a search, resets mPage to 1 and reloads through loadAreaMatrix, while the footer's
 * load-more fetches the next page. Every request runs on the io scheduler, delivers on the main
 * thread and is kept in disposables, which onDestroyView clears.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.AreaMatrix;
import com.ixnevex.matrixnum.bean.MatrixConfig;
import com.ixnevex.matrixnum.bean.TemplateConf;
import com.ixnevex.matrixnum.binder.adapter.AreaClassAdapter;
import com.ixnevex.matrixnum.binder.adapter.AreaMediaAdapter;
import com.ixnevex.matrixnum.binder.adapter.ClassItemAdapter;
import com.ixnevex.matrixnum.binder.adapter.MediaNmAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.HotClassActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.LinearSpaceItemDecoration;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.MediaGetConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaChannelManagerFragment extends TMFragment {
    /**
     * Collects every subscription so onDestroyView can cancel all pending requests in one call.
     */
    private Disposables disposables = new Disposables();
    /**
     * Top-level areas from the last getAreaList response; the isChecked flags on these entries and
     * on their childrenList drive the highlighting in both area adapters.
     */
    private List<AreaList> areaLists = new ArrayList<>();
    /**
     * Index into areaLists of the selected top-level area; it starts at 0, so loadArea marks the
     * first entry the first time.
     */
    private int selectCityIndexArea = 0;
    /**
     * Index into the selected area's childrenList; only the sub-area click listener and the area
     * click listener change it.
     */
    private int selectAreaIndexArea = 0;
    /**
     * Next page to request; when it is 1 the response replaces the list instead of appending, and
     * loadAreaMatrix increments it after each non-null response.
     */
    private int mPage = 1;
    /**
     * Account rows gathered across pages; the whole list is handed to nmAdapter after every page.
     */
    private List<AreaMatrix> areaMatrixList = new ArrayList<>();
    private RecyclerView cityRecycler,recyclerClas,recyclerArea;
    private ClassItemAdapter classItemAdapter;
    private RecyclerView mediaRecycler;
    private AreaMediaAdapter areaMediaAdapter;
    private MediaNmAdapter nmAdapter;
    private SmartRefreshLayout refreshLayout;
    //    areaCode为省市县code
    private String areaCode;
    /**
     * Taken from the "plate_type" argument and passed unchanged to getAreaMatrixs; it stays null
     * when the fragment is built by the boolean factory.
     */
    private String plateType;
    //    搜索关键字
    private String keyWord;
    //    是否关注 0：所有，1：已关注的媒体号
    private int isFollow = 0;
    private AreaClassAdapter areaClassAdapter;
    private EditText editSearch;
    private ConstraintLayout matrixListTitle;

    /**
     * Builds a fragment for one plate type; isFollow keeps its default of 0, so accounts of every
     * follow state are listed.
     */
    public static MediaChannelManagerFragment newInstance(String plateType) {
        MediaChannelManagerFragment fragment = new MediaChannelManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("plate_type", plateType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Builds a fragment whose onViewCreated sets isFollow to 1 when the flag is true; no plate
     * type is stored, so plateType stays null.
     */
    public static MediaChannelManagerFragment newInstance(boolean isAttentedMedicNum) {
        MediaChannelManagerFragment fragment = new MediaChannelManagerFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("only_show_attented", isAttentedMedicNum);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //初始化模块
        MatrixnumUtis.initModule(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_channel_manager, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        cityRecycler = view.findViewById(R.id.city_recycler);
        mediaRecycler = view.findViewById(R.id.media_recycler);
        editSearch = view.findViewById(R.id.edit_search);
        recyclerClas = view.findViewById(R.id.recycler_clas);
        matrixListTitle = view.findViewById(R.id.matrix_list_title);
        recyclerArea = view.findViewById(R.id.recycler_area);
        ((TextView)view.findViewById(R.id.text_title)).setText("分类");
        MediaGetConfig.getSpace(view.getContext());
        refreshLayout = view.findViewById(R.id.refreshLayout);
        // The right-hand image and the "more" text both open the same hot-category screen.
        view.findViewById(R.id.image_right).setOnClickListener(v -> {
            startActivity(new Intent(view.getContext(),HotClassActivity.class));
        });
        view.findViewById(R.id.text_more).setOnClickListener(v -> {
            startActivity(new Intent(view.getContext(),HotClassActivity.class));
        });
        cityRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        mediaRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerClas.setLayoutManager(layoutManager);
        // Has to run after refreshLayout is looked up, since it configures that view.
        initRefreshAndLoad(view.getContext());

        // Arguments are read before any request starts, because loadAreaMatrix sends plateType and
        // isFollow.
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateType = bundle.getString("plate_type");
            if (bundle.getBoolean("only_show_attented", false)) {
                isFollow = 1;
            }
        }


        areaMediaAdapter = new AreaMediaAdapter();
        cityRecycler.setAdapter(areaMediaAdapter);

        nmAdapter = new MediaNmAdapter();
        mediaRecycler.setAdapter(nmAdapter);

        classItemAdapter = new ClassItemAdapter();
        recyclerClas.setAdapter(classItemAdapter);

        LinearLayoutManager areaLayoutManager = new LinearLayoutManager(view.getContext());
        areaLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerArea.setLayoutManager(areaLayoutManager);
        LinearSpaceItemDecoration itemDecoration1 = new LinearSpaceItemDecoration(view.getContext(), 0, 8);
        // The count check adds the spacing decoration only when recyclerArea has none yet.
        if (recyclerArea.getItemDecorationCount() == 0) {
            recyclerArea.addItemDecoration(itemDecoration1);
        }
        areaClassAdapter = new AreaClassAdapter();
        recyclerArea.setAdapter(areaClassAdapter);

        // Chooses the start path: with no cached area code, or with category display off, the
        // settings are fetched and loadConfig triggers the rest; otherwise the cached area code is
        // copied into areaCode, loadArea runs directly and setClss applies the cached category
        // flag.
        if (TextUtils.isEmpty(ServerConfig.areaCode) || !ServerConfig.isShowClassType) {
            loadConfig();
        } else {
            if (!TextUtils.isEmpty(ServerConfig.areaCode)) {
                areaCode = ServerConfig.areaCode;
                loadArea();
            }
            setClss();
        }
        setListener();

    }

    /**
     * Loads the hot-category strip when ServerConfig.isShowClassType is true, otherwise hides the
     * strip together with its title row.
     */
    private void setClss() {
        if (ServerConfig.isShowClassType) {
            loadClas();
        } else {
            recyclerClas.setVisibility(View.GONE);
            matrixListTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 刷新与加载刷新
     */
    private void initRefreshAndLoad(Context context) {
        // Pull-to-refresh is switched off, so only dragging the footer (auto load-more is also
        // off) calls loadAreaMatrix for the next page; the finishRefresh calls elsewhere only
        // close any refresh state left open.
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80f);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnLoadMoreListener((refreshLayout1) -> {
            loadAreaMatrix();
        });
    }

    /**
     * 加载分类
     */
    private void loadClas() {
        // Requests the hot categories with argument 1 and passes them to classItemAdapter only
        // when contentBean is present and its list is non-empty; a failure is only printed.
        Disposable subscribe = Api.getInstance().service.gethot(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    if (item.contentBean != null && !item.contentBean.contentLists.isEmpty()) {
                        classItemAdapter.addList(item.contentBean.contentLists, true);
                    }

                }, Throwable::printStackTrace);
        disposables.add(subscribe);
    }

    /**
     * 点击监听
     */
    private void setListener() {
        // Area click: clears every top-level check, marks the clicked entry and resubmits the
        // list. If that area has children, its first child becomes the selected sub-area and
        // supplies areaCode, and the strip is shown; otherwise the area's own code is used and the
        // strip hidden. Example: clicking position 2 whose children are [A, B] sets areaCode to
        // A's code and selectAreaIndexArea to 0. Keyword and search box are then cleared and page
        // 1 is loaded.
        areaMediaAdapter.setOnItemClickListener((position) -> {
            selectCityIndexArea = position;
            for (AreaList entity : areaLists) {
                entity.isChecked = false;
            }
            areaLists.get(selectCityIndexArea).isChecked = true;
            areaMediaAdapter.addList(areaLists);
            if (areaLists.get(selectCityIndexArea).childrenList != null && !areaLists.get(selectCityIndexArea).childrenList.isEmpty()) {
                areaCode = areaLists.get(selectCityIndexArea).childrenList.get(0).areaCode;
                selectAreaIndexArea = 0;
                for (AreaList entity : areaLists.get(selectCityIndexArea).childrenList) {
                    entity.isChecked = false;
                }
                areaLists.get(selectCityIndexArea).childrenList.get(0).isChecked = true;
                areaClassAdapter.addList(areaLists.get(selectCityIndexArea).childrenList);
                if (recyclerArea.getVisibility() == View.GONE) {
                    recyclerArea.setVisibility(View.VISIBLE);
                }
            } else {
                areaCode = areaLists.get(selectCityIndexArea).areaCode;
                recyclerArea.setVisibility(View.GONE);
            }
            keyWord = "";
            editSearch.setText("");
            mPage = 1;
            loadAreaMatrix();
        });

        // Sub-area click: the position indexes the childrenList of the currently selected
        // top-level area, so the strip's content must match selectCityIndexArea; the chosen
        // child's code becomes areaCode and the search is cleared before page 1 loads.
        areaClassAdapter.setOnItemClickListener((position) -> {
            refreshLayout.finishRefresh();
            selectAreaIndexArea = position;
            areaCode = areaLists.get(selectCityIndexArea).childrenList.get(selectAreaIndexArea).areaCode;
            keyWord = "";
            editSearch.setText("");
            List<AreaList> areaLists1 = areaLists.get(selectCityIndexArea).childrenList;
            for (AreaList entity : areaLists1) {
                entity.isChecked = false;
            }
            areaLists1.get(selectAreaIndexArea).isChecked = true;
            areaClassAdapter.addList(areaLists1);
            mPage = 1;
            loadAreaMatrix();
        });

        // Only the IME search action is handled. The keyword is trimmed, so a blank entry becomes
        // empty and loadAreaMatrix goes back to the selected area code. Returning false leaves the
        // event to the default handling.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                refreshLayout.finishRefresh();
                keyWord = editSearch.getText().toString().trim();
                mPage = 1;
                loadAreaMatrix();
                UITools.closeKeyboard(editSearch);
            }
            return false;
        });
    }

    /**
     * 加载区域
     */
    private void loadArea() {
        // Fetches the areas below areaCode, then reuses areaCode for the selection: on a non-empty
        // result it replaces areaLists, marks the entry at selectCityIndexArea and switches
        // areaCode to that entry's first child's code, or to the entry's own code when it has
        // none. Example: the configured code X returns cities whose entry 0 has children [A, B],
        // so areaCode becomes A's code. An empty result leaves the lists and areaCode unchanged,
        // but page 1 is still loaded.
        Disposable subscribe = Api.getInstance().service.getAreaList(areaCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(areaListTResult -> {
                    if (!areaListTResult.data.isEmpty()) {
                        areaLists.clear();
                        areaLists.addAll(areaListTResult.data);
                        areaLists.get(selectCityIndexArea).isChecked = true;
                        areaMediaAdapter.addList(areaLists);
                        if (areaLists.get(selectCityIndexArea) != null) {
                            if (!areaLists.get(selectCityIndexArea).childrenList.isEmpty()) {
                                areaCode = areaLists.get(selectCityIndexArea).childrenList.get(0).areaCode;
                                areaLists.get(selectCityIndexArea).childrenList.get(0).isChecked = true;
                                areaClassAdapter.addList(areaLists.get(selectCityIndexArea).childrenList);
                                recyclerArea.setVisibility(View.VISIBLE);
                            } else {
                                areaCode = areaLists.get(selectCityIndexArea).areaCode;
                                recyclerArea.setVisibility(View.GONE);
                            }
                        } else {
                            recyclerArea.setVisibility(View.GONE);
                        }
                    }
                    mPage = 1;
                    loadAreaMatrix();
                }, Throwable::printStackTrace);

        disposables.add(subscribe);
    }

    /**
     * 加载区域媒体号
     */
    private void loadAreaMatrix() {
        // With a keyword, the search covers the configured root area in ServerConfig.areaCode
        // instead of the selected sub-area; with an empty keyword, the selected areaCode is sent.
        String areaCode1 = TextUtils.isEmpty(keyWord) ? this.areaCode : ServerConfig.areaCode;
        Disposable subscribe = Api.getInstance().service.getAreaMatrixs(ServerConfig.getUserId(getContext()), areaCode1, plateType, keyWord, isFollow, mPage)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null data block ends the request without touching the list: on page 1 it
                    // closes the refresh, on later pages it marks that no more data exists.
                    if (result.data == null) {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        return;
                    }
                    // Page 1 clears the old rows before appending; mPage then moves on. Example:
                    // the first load sends page 1 and leaves mPage at 2, so the next load-more
                    // sends page 2 and leaves 3.
                    if (mPage == 1) {
                        areaMatrixList.clear();
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                    areaMatrixList.addAll(result.data.datas);
                    nmAdapter.addList(areaMatrixList);
                    mPage++;
                }, Throwable::printStackTrace);
        disposables.add(subscribe);
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending requests here keeps their callbacks from touching views that are
        // being torn down.
        disposables.clear();
        super.onDestroyView();
    }


    /**
     * 加载配置
     */
    private void loadConfig() {
        // Walks the server's key/value settings and stores them in static ServerConfig fields.
        // Numeric values go through Integer.parseInt, so a value it cannot parse throws inside
        // this callback and the keys after it are not processed.
        Disposable subscribe = Api.getInstance().service.getSetting()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    for (MatrixConfig.DataBean data : result.getData()) {
                        if ("content_statistics_show".equals(data.getKey())) {
                            ServerConfig.showStatistics = Integer.parseInt(data.getValue());
                        } else if ("recommend_scan_num_show".equals(data.getKey())) {
                            ServerConfig.showScanNum = Integer.parseInt(data.getValue());
                        } else if ("recommend_issue_num_show".equals(data.getKey())) {
                            ServerConfig.showRecommendNum = Integer.parseInt(data.getValue());
                        } else if ("weixin".equals(data.getKey())) {
                            ServerConfig.showShareIcon = Integer.parseInt(data.getValue());
                        } else if ("qa".equals(data.getKey())) {
                            ServerConfig.showSendQuestion = Integer.parseInt(data.getValue());
                        } else if ("banner_show".equals(data.getKey())) {
                            ServerConfig.bannerShow = Integer.parseInt(data.getValue()) == 1;
                        } else if ("follow_show".equals(data.getKey())) {
                            ServerConfig.follow_show = (Integer.parseInt(data.getValue()) == 1);
                        } else if ("recommend_secend".equals(data.getKey())) {
                            ServerConfig.recommendSecend = Integer.parseInt(data.getValue());
                        } else if ("area_code".equals(data.getKey())) {
                            // The configured area code is kept both in ServerConfig, for later
                            // searches and later fragments, and in this fragment's areaCode for
                            // the first loadArea.
                            ServerConfig.areaCode = data.getValue();
                            areaCode = data.getValue();
                        }else if ("type_show".equals(data.getKey())) {
                            // The category strip is shown or hidden as soon as this key arrives,
                            // so setClss runs only when the settings include "type_show".
                            ServerConfig.isShowClassType = Integer.parseInt(data.getValue()) == 1;
                            setClss();
                        }else if ("template_conf".equals(data.getKey())) {
                                // The value is a JSON text parsed with Gson into TemplateConf;
                                // only its style is kept.
                                ServerConfig.imageStyle = new Gson().fromJson(data.getValue(),TemplateConf.class).style;
                        }
                    }
                    // When no area code is known after the loop, neither the area lists nor the
                    // accounts are requested.
                    if (!TextUtils.isEmpty(areaCode)) {
                        loadArea();
                    }
                }, Throwable::printStackTrace);
        disposables.add(subscribe);
    }
}
