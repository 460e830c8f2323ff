/*
 * Shows the stored user's reading history as a paged list. The user can open an entry, or switch
 * to edit mode to select entries and delete them. onCreate wires up the adapter, the title-bar
 * edit toggle and pull-to-refresh, then loads page 1. getFootprintList requests the page held in
 * index, appends the results to historyList and advances index. Refresh and a successful delete
 * reset index to 1, so the next response replaces the list. A 501 response clears the stored user
 * and opens UserCenterActivity.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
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
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivityPcUserHistoryBinding;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.bean.UcHistoryListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.HistoryAdapter;
import com.pelnelix.ventures.widget.TMTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PcUserHistoryActivity extends UCBaseActivity implements View.OnClickListener {
    private final static String TAG = "PcUserHistoryActivity";
    private ActivityPcUserHistoryBinding binding;
    private HistoryAdapter historyAdapter;
    /**
     * Accumulates entries across pages and is handed to the adapter on each successful load; it is
     * cleared only when a response arrives while index is still 1.
     */
    private final List<UcHistoryListData> historyList = new ArrayList<>();
    /**
     * Next page number to request. It starts at 1 and goes up by one after each successful
     * response that carries both the page-count and list keys.
     */
    private int index = 1;
    private TMUser tmUser;
    private TextView editTextView;
    private boolean isEdit = false;
    /**
     * Last value passed to the adapter's setFull from the all-select button; each tap flips it.
     */
    private boolean isSetFull = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pc_user_history);
        // Read once here; every list request sends this user's member code.
        tmUser = TMSharedPUtil.getTMUser(this);
        historyAdapter = new HistoryAdapter(this);
        binding.rvHistory.setAdapter(historyAdapter);
        binding.rvHistory.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter.setClickListener(new HistoryAdapter.HistoryItemListener() {
            @Override
            public void onHistoryItemClick(UcHistoryListData collectionListData) {
                //点击跳转内容
                String extend = collectionListData.getExtend();
                if (TextUtils.isEmpty(extend)) {
                    return;
                }
                // extend must hold JSON with an androidInfo object carrying native, src, paramStr
                // and wwwFolder. If anything is missing or src is empty, the tap does nothing.
                JsonObject jsonObject = GsonUtil.gson.fromJson(extend, JsonObject.class);
                if (jsonObject == null || !jsonObject.has("androidInfo")) {
                    return;
                }
                JsonObject androidJsonObject = jsonObject.get("androidInfo").getAsJsonObject();
                if (androidJsonObject == null || !androidJsonObject.has("native") || !androidJsonObject.has("src") || !androidJsonObject.has("paramStr") || !androidJsonObject.has("wwwFolder")) {
                    return;
                }
                if (TextUtils.isEmpty(androidJsonObject.get("src").getAsString())) {
                    return;
                }
                boolean isNative = androidJsonObject.get("native").getAsBoolean();
                // For native entries, src is a class name that is loaded by reflection and started
                // with paramStr as an extra; an unknown class only prints the stack trace.
                if (isNative) {
                    String className = androidJsonObject.get("src").getAsString();
                    try {
                        Class<?> aClass = Class.forName(className);
                        Intent intent = new Intent(PcUserHistoryActivity.this, aClass);
                        intent.putExtra("paramStr", androidJsonObject.get("paramStr").getAsString());
                        PcUserHistoryActivity.this.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent intent = new Intent();
                    if (androidJsonObject.get("src").getAsString().startsWith("http")) {
                        intent.putExtra("paramStr", androidJsonObject.get("src").getAsString());
                    } else {
                        intent.putExtra("paramStr", "file:///android_asset/pages/" + androidJsonObject.get("wwwFolder").getAsString() + androidJsonObject.get("src").getAsString());
                    }
                    intent.setClass(PcUserHistoryActivity.this, PcUserCollectionWebActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onSelectSizeChange(int selectSize) {
                //控制删除按钮的样式
                if (selectSize == 0) {
                    binding.stvDelete.setEnabled(false);
                    binding.tvSelectSize.setText("");
                    binding.stvDelete.setStrokeColor(getResources().getColor(R.color.color_999999));
                    binding.stvDelete.setTextColor(getResources().getColor(R.color.color_999999));
                } else {
                    binding.stvDelete.setEnabled(true);
                    binding.tvSelectSize.setText("已选" + selectSize + "项");
                    binding.stvDelete.setStrokeColor(TMColorUtil.getInstance().getThemeColor());
                    binding.stvDelete.setTextColor(TMColorUtil.getInstance().getThemeColor());
                }
                //控制全选
                if (selectSize == historyList.size()) {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_cb_check);
                    // Tints the checked icon with the theme colour so it matches the enabled
                    // delete button.
                    drawable.setColorFilter(TMColorUtil.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
                    binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_cb_uncheck);
                    binding.tvAllSelect.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                }
            }
        });
        TMTitleBar titleBar = findViewById(R.id.title_bar);
        setPageTitle("阅读历史");
        editTextView = titleBar.getRightTextView();
        editTextView.setText("编辑");
        // The right-hand title text toggles edit mode; it is hidden and disabled while the list is
        // empty.
        editTextView.setOnClickListener(v -> {
            changeEdit();
        });
        binding.stvDelete.setOnClickListener(this);
        binding.tvAllSelect.setOnClickListener(this);
        //刷新的基本设置
        binding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载查询更多
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新和加载更多
                        binding.srlRefresh.finishRefresh();
                        binding.srlRefresh.finishLoadMore();
                        getFootprintList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //结束刷新和加载更多
                        binding.srlRefresh.finishRefresh();
                        binding.srlRefresh.finishLoadMore();
                        // Clears the no-more-data state set by an earlier short page so loading
                        // more works again, and index 1 makes the response replace the list.
                        binding.srlRefresh.resetNoMoreData();
                        index = 1;
                        getFootprintList();
                    }
                }, 100);
            }
        });
        binding.srlRefresh.setRefreshHeader(new ClassicsHeader(this));
        binding.srlRefresh.setRefreshFooter(new ClassicsFooter(this));
        // Each callback of getFootprintList hides this dialog, so only the first load shows it.
        showLoadingDialog();
        getFootprintList();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_back_iv) {
            finish();
        } else if (id == R.id.stv_delete) {
            //发送删除请求
            sendDeleteMessage();
        } else if (id == R.id.tv_all_select) {
            //全选
            isSetFull = !isSetFull;
            historyAdapter.setFull(isSetFull);
        }
    }

    private void sendDeleteMessage() {
        // An empty id string means nothing is selected, so no request is sent.
        if (TextUtils.isEmpty(historyAdapter.getSelectIdString())) {
            return;
        }
        showLoadingDialog();
        JsonObject jsonObject = new JsonObject();
        // The id string built by the adapter is sent unchanged as footprint_id.
        jsonObject.addProperty("footprint_id", historyAdapter.getSelectIdString());
        TMLoginedUserAjaxModelImpl.getInstance(this).deleteHistory(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                //关闭编辑，刷新列表
                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                showToast("删除成功");
                changeEdit();
                //刷新界面
                binding.srlRefresh.resetNoMoreData();
                index = 1;
                getFootprintList();
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("删除失败");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("删除失败");
            }
        });
    }

    /**
     * Selection is cleared before toggling, so entering or leaving edit mode always starts with
     * nothing selected.
     */
    private void changeEdit() {
        historyAdapter.setFull(false);
        if (isEdit) {
            editTextView.setText("编辑");
            editTextView.setTextColor(TMColorUtil.getInstance().getTitleBarTextColor());
            historyAdapter.setEdit(false);
            isEdit = false;
            binding.llDelete.setVisibility(View.GONE);
            binding.srlRefresh.setEnableLoadMore(true);
            binding.srlRefresh.setEnableRefresh(true);
        } else {
            editTextView.setText("完成");
            editTextView.setTextColor(TMColorUtil.getInstance().getThemeColor());
            historyAdapter.setEdit(true);
            isEdit = true;
            binding.llDelete.setVisibility(View.VISIBLE);
            // Stays disabled until onSelectSizeChange reports a non-zero count.
            binding.stvDelete.setEnabled(false);
            // Refresh and load-more are off while selecting, so the list cannot be replaced under
            // the current selection.
            binding.srlRefresh.setEnableLoadMore(false);
            binding.srlRefresh.setEnableRefresh(false);
        }
    }

    private void getFootprintList() {
        // Requests the page in index for the stored member. The third argument, 20, is the same
        // count used below to detect the last page.
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader()).getFootprintList(index, tmUser.getMember_code(), 20, 1, 1, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: "+response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                // A response that does not parse to an object, or has no code, is treated as a
                // network error.
                if (jsonObject == null || !jsonObject.has("code")) {
                    showToast("网络错误");
                    return;
                }
                int code = jsonObject.get("code").getAsInt();
                if (code == 200) {
                    //成功
                    JsonObject data = jsonObject.get("data").getAsJsonObject();
                    // Both keys must be present; the page-count key is checked only for presence,
                    // never read.
                    if (data != null && data.has("totla_page") && data.has("list")) {
                        // Clearing only on page 1 means refresh and post-delete reloads replace
                        // the list, while later pages append to it.
                        if (index == 1) {
                            historyList.clear();
                        }
                        // index advances even when no items are appended, e.g. when time_list is
                        // missing.
                        index++;
                        JsonArray listJsonArray = data.get("list").getAsJsonArray();
                        JsonArray timeJsonArray = null;
                        if (data.has("time_list")) {
                           timeJsonArray = data.get("time_list").getAsJsonArray();
                        }
                        // Items are appended only when time_list is also present; otherwise the
                        // adapter gets the list unchanged.
                        if (listJsonArray != null  && timeJsonArray != null) {
                            TMLog.d(TAG, "onNext: cfscds");
                            List<UcHistoryListData> dataList = new ArrayList<>();
                            for (JsonElement jsonElement : listJsonArray) {
                                TMLog.d(TAG, "onNext: 12232");
                                UcHistoryListData collectionListData = gson.fromJson(jsonElement, UcHistoryListData.class);
                                // Every fetched entry is marked as a normal item, not a title row.
                                collectionListData.setIs_title(false);
                                dataList.add(collectionListData);
                            }
                            // A short page marks the end, e.g. 13 items stops load-more. Exactly
                            // 20 keeps it on, and a later empty page (0 < 20) ends it.
                            if (dataList.size() < 20) {
                                binding.srlRefresh.finishLoadMoreWithNoMoreData();
                            }
                            historyList.addAll(dataList);
                        }
                        historyAdapter.setData(historyList);
                    }
                    // An empty result hides the list and the edit button and shows the empty view
                    // instead.
                    if (historyList.isEmpty()) {
                        editTextView.setVisibility(View.GONE);
                        editTextView.setEnabled(false);
                        binding.llContent.setVisibility(View.GONE);
                        binding.llEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        editTextView.setEnabled(true);
                        editTextView.setVisibility(View.VISIBLE);
                        binding.llContent.setVisibility(View.VISIBLE);
                        binding.llEmptyView.setVisibility(View.GONE);
                    }
                } else if (code == 501) {
                    //用户登录状态失效,需要重新登录
                    showToast("用户信息过期，请重新登录");
                    // On 501 the stored user is cleared, listeners are notified through EventBus
                    // and the user center is opened; this screen stays in the back stack.
                    TMSharedPUtil.clearTMUser(PcUserHistoryActivity.this);
                    //通知"我的"界面显示退出状态
                    EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    startActivity(new Intent(PcUserHistoryActivity.this, UserCenterActivity.class));
                } else {
                    //后台返回的其他错误
                    showToast(jsonObject.get("msg").getAsString());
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
                showToast("请求取消");
            }
        });
    }
}
