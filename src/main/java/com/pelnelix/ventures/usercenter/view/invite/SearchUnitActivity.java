/*
 * Lets the user pick a unit from a server list and hands its invite code and name back to the
 * caller. The list loads once in onCreate and again on each pull-to-refresh. Load-more is turned
 * off, so one request brings the whole list. Taps arrive through ItemListener.Unit, and clickUnit
 * puts the result into an Intent and closes the screen, so callers must start this screen for a
 * result.
 */
package com.pelnelix.ventures.usercenter.view.invite;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.bean.UnitBean;
import com.pelnelix.ventures.usercenter.databinding.ActivitySearchUnitBinding;
import com.pelnelix.ventures.usercenter.inf.ItemListener;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.SearchUnitAdapter;

import java.util.List;

/**
 * 选择单位邀请码：选中后返回 unitCode / unitName
 */
public class SearchUnitActivity extends UCBaseActivity implements ItemListener.Unit {

    private ActivitySearchUnitBinding binding;
    private SearchUnitAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_search_unit);
        setPageTitle("选择单位");
        adapter = new SearchUnitAdapter(this, this);
        binding.companyList.setLayoutManager(new LinearLayoutManager(this));
        binding.companyList.setAdapter(adapter);
        binding.refreshLayout.setEnableLoadMore(false);
        binding.refreshLayout.setOnRefreshListener(refreshLayout -> loadUnits());
        loadUnits();
    }

    private void loadUnits() {
        // Each callback ends the refresh animation first, so the spinner stops whether the request
        // succeeds, fails or is cancelled.
        TMUserAjaxModelImpl.getInstance(this).getUnitInviteCodeV2("", new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                binding.refreshLayout.finishRefresh();
                JsonObject response = GsonUtil.gson.fromJson(s, JsonObject.class);
                // Only a body whose code is 200 and that has data replaces the rows. Anything
                // else, including an empty body that parses to null, shows a network error toast
                // and keeps the old rows.
                if (response != null && response.has("code") && 200 == response.get("code").getAsInt() && response.has("data")) {
                    List<UnitBean> list = GsonUtil.gson.fromJson(response.get("data"), new TypeToken<List<UnitBean>>() {
                    }.getType());
                    adapter.setData(list);
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                binding.refreshLayout.finishRefresh();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                binding.refreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public void clickUnit(UnitBean unitBean) {
        Intent data = new Intent();
        // The caller reads these extras under "unitCode" and "unitName" when the result is
        // RESULT_OK.
        data.putExtra("unitCode", unitBean.getInviteCCode());
        data.putExtra("unitName", unitBean.getUnitName());
        setResult(RESULT_OK, data);
        finish();
    }
}
