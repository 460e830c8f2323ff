/*
 * Shows the logged-in user's collected items of one type as a paged RecyclerView list with
 * pull-to-refresh and load-more. newInstance puts the type in the arguments; onViewCreated reads
 * it and calls initView, which loads the stored user, wires the item click handler and refresh
 * listeners, and requests the first page. getStarList sends the current page index, member code,
 * page size and type. On success it appends the parsed items to dataList, advances index and
 * switches between the list and the empty view. A click parses the item's extend JSON and opens
 * either a native Activity named by class or TMWebContainerActivity.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.FragmentUserCollectionBinding;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.UcCollectionListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.adapter.UserCollectionAdapter;
import com.quavovik.tm_new_time.container.TMWebContainerActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserCollectionFragment extends TMFragment implements View.OnClickListener {

    private static final String TAG = "UserCollectionFragment";
    private FragmentUserCollectionBinding binding;
    private Context context;
    private UserCollectionAdapter collectionAdapter;
    private TMUser tmUser;
    /**
     * Accumulates every loaded page and is handed whole to the adapter; it is cleared only when a
     * first-page reply arrives.
     */
    private final List<UcCollectionListData> dataList = new ArrayList<>();

    /**
     * Next page to request, starting at 1; advanced after each successful page and reset to 1 on
     * refresh.
     */
    private int index = 1;
    /**
     * Collection category sent with each request; overwritten from the arguments in onViewCreated.
     */
    private int type = 1;


    public static Fragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        Fragment fragment = new UserCollectionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_collection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        binding = DataBindingUtil.bind(view);

        Bundle args = getArguments();
        if (args != null) {
            // A missing key yields 0, not the field's initial 1.
            type = args.getInt("type", 0);
        }

        initView();
    }

    private void initView() {
        // Read once; getStarList takes the member code from this user on every request.
        tmUser = TMSharedPUtil.getTMUser(context);

        collectionAdapter = new UserCollectionAdapter(context);
        collectionAdapter.setClickListener((bean) -> {
            String extend = bean.getExtend();
            // Items without extend data ignore the click.
            if (TextUtils.isEmpty(extend)) return;
            Gson gson = new Gson();
            JsonObject jsonObject = gson.fromJson(extend, JsonObject.class);

            if (jsonObject != null && jsonObject.has("androidInfo")) {
                JsonObject androidInfo = jsonObject.get("androidInfo").getAsJsonObject();

                if (androidInfo == null) {
                    return;
                }
                // All four keys must be present, otherwise the click does nothing.
                if (!androidInfo.has("native") || !androidInfo.has("src") || !androidInfo.has("paramStr") || !androidInfo.has("wwwFolder")) {
                    return;
                }

                String src = androidInfo.get("src").getAsString();
                boolean isNative = androidInfo.get("native").getAsBoolean();
                String paramStr = androidInfo.get("paramStr").getAsString();
                String wwwFolder = androidInfo.get("wwwFolder").getAsString();

                // Native route: src is taken as a fully qualified Activity class name and loaded
                // by reflection, with paramStr passed through unchanged. An unknown class only
                // logs and toasts.
                if (isNative && !"".equals(src)) {
                    // 原生跳转
                    Class<?> clazz = null;
                    try {
                        clazz = Class.forName(src);
                        Intent intent = new Intent(context, clazz);
                        intent.putExtra("paramStr", paramStr);
                        startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                        showToast("未找到对应组件，请检查打包配置");
                    }
                }

                // Web route: an empty src matches neither branch, so nothing opens. Any src
                // starting with "http", https included, is used as is.
                if (!isNative && !"".equals(src)) {
                    // 跳转网页容器
                    Intent intent = new Intent();

                    // 不以 http 开头， 则添加本地路径
                    if (!src.startsWith("http")) {
                        // 新JS地址添加根路径
                        if (UrlUtil.isNewJS(src)) {
                            // Sources that UrlUtil.isNewJS accepts are joined directly onto
                            // TMServerConfig.BASE_URL.
                            src = TMServerConfig.BASE_URL + src;
                        } else {
                            src = "file:///android_asset/pages/" + wwwFolder + src;
                        }
                    }

                    // Gson returns null for an empty paramStr, so a fresh object is used in that
                    // case.
                    JsonObject jsonObject1 = GsonUtil.gson.fromJson(paramStr, JsonObject.class);

                    if (jsonObject1 == null) {
                        jsonObject1 = new JsonObject();
                    }

                    // The resolved address is added as urlStr, replacing any urlStr already in
                    // paramStr, and the whole object travels as the "param" extra.
                    jsonObject1.addProperty("urlStr", src);

                    intent.putExtra("param", GsonUtil.gson.toJson(jsonObject1));
                    intent.setClass(context, TMWebContainerActivity.class);
                    startActivity(intent);

                }
            }
        });
        binding.rvCollection.setAdapter(collectionAdapter);
        binding.rvCollection.setLayoutManager(new LinearLayoutManager(context));

        binding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a 100 ms delay both indicators are stopped at once and the page at the
                // current index is requested; the indicators do not wait for the reply.
                new Handler().postDelayed(() -> {
                    binding.srlRefresh.finishRefresh();
                    binding.srlRefresh.finishLoadMore();
                    getStarList();
                }, 100);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                new Handler().postDelayed(() -> {
                    binding.srlRefresh.finishRefresh();
                    binding.srlRefresh.finishLoadMore();
                    // Clears the no-more-data state and restarts at page 1, so the reply replaces
                    // dataList instead of appending to it.
                    binding.srlRefresh.resetNoMoreData();
                    index = 1;
                    getStarList();
                }, 100);
            }
        });

        binding.srlRefresh.setRefreshHeader(new ClassicsHeader(context));
        binding.srlRefresh.setRefreshFooter(new ClassicsFooter(context));

        // Only the first load shows the dialog. Each callback hides it anyway, which has no
        // visible effect for later refresh and load-more requests.
        showLoadingDialog();
        getStarList();
    }

    private void getStarList() {
        TMEncryptBean encrypt = new TMEncryptBean();
        // A fresh TMEncryptBean supplies the header for each request's model instance.
        TMLoginedUserAjaxModelImpl.getInstance(context, encrypt.getEncryptHeader()).getStarList(index, tmUser.getMember_code(), TMUCConstant.PAGE_SIZE, type, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "onNext: " + response);
                hideLoadingDialog();

                JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    if (200 == code) {
                        JsonObject data = jsonObject.get("data").getAsJsonObject();

                        // Without both keys, the list, index and views stay as they were.
                        if (data != null && data.has("totla_page") && data.has("list")) {
                            // Checked before index is advanced, so only the page-1 reply clears
                            // earlier results.
                            if (index == 1) {
                                dataList.clear();
                            }
                            index++;
                            JsonArray jsonArray = data.get("list").getAsJsonArray();
                            if (jsonArray != null) {
                                for (JsonElement listData : jsonArray) {
                                    UcCollectionListData collectionData = GsonUtil.gson.fromJson(listData, UcCollectionListData.class);
                                    dataList.add(collectionData);
                                }

                                // A short page ends paging: with a page size of 10, a reply of 7
                                // items disables further load-more until the next refresh.
                                if (jsonArray.size() < TMUCConstant.PAGE_SIZE) {
                                    binding.srlRefresh.finishLoadMoreWithNoMoreData();
                                }
                            }


                            collectionAdapter.setData(dataList);

                            // Swaps in the empty view when nothing has been collected, including
                            // after a refresh that returns no items.
                            if (dataList.isEmpty()) {
                                binding.rvCollection.setVisibility(View.GONE);
                                binding.llEmptyView.setVisibility(View.VISIBLE);
                            } else {
                                binding.rvCollection.setVisibility(View.VISIBLE);
                                binding.llEmptyView.setVisibility(View.GONE);
                            }
                        }
                    } else if (501 == code) {
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(context);
                        // Besides clearing the stored user, posts ModifyMemberSuccessEvent so its
                        // subscribers are notified before UserCenterActivity opens.
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        startActivity(new Intent(context, UserCenterActivity.class));
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                // Unlike errors, a cancelled request toasts its own message.
                showToast("请求取消");
            }
        });
    }
}
