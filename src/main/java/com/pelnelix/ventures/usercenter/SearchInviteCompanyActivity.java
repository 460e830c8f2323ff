/*
 * Lets the user search units by name and pick one, returning its invite code to the caller as the
 * result extra with RESULT_OK. Every refresh resets mPage to 0 and calls getCompany; a refresh
 * starts when the page opens and on any edit of the search box. getCompany posts the trimmed text
 * with get_all set to 1 and fills CompanyAdapter from the data.list field of the reply. Load-more
 * is turned off, and CompanyAdapter reports row taps back through clickCom.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.inf.ItemListener;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.CompanyAdapter;

import java.util.List;

/**
 * 搜索单位邀请码
 */
public class SearchInviteCompanyActivity extends UCBaseActivity implements ItemListener.Company {


    private CompanyAdapter companyAdapter;

    private EditText et_key;
    private SmartRefreshLayout refreshLayout;

    /**
     * Page index for the current request. A value of 0 makes the reply replace the adapter's rows
     * instead of appending to them, and the refresh listener sets it to 0 before each request.
     */
    private int mPage;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_company);

        RecyclerView companyList = (RecyclerView) findViewById(R.id.companyList);
        refreshLayout=(SmartRefreshLayout)findViewById(R.id.refreshLayout);
        et_key=(EditText) findViewById(R.id.et_key);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        companyList.setLayoutManager(manager);
        // The activity is passed twice: once as context and once as the ItemListener.Company that
        // receives clickCom for a tapped row.
        companyAdapter=new CompanyAdapter(this,this);
        companyList.setHasFixedSize(true);
        companyList.setNestedScrollingEnabled(false);
        companyList.setAdapter(companyAdapter);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.uc_user_list_divider));
        companyList.addItemDecoration(itemDecoration);
        initRefreshAndLoad();
        // Runs the first search, with an empty key, as soon as the page opens, by going through
        // the refresh listener.
        refreshLayout.autoRefresh();
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                TMLog.d("Seachal:","变化:$s;$start;$before;$count");
                // Each text change starts a new refresh, so every edit sends a fresh request; no
                // delay is applied between keystrokes.
                refreshLayout.autoRefresh();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }



    private void initRefreshAndLoad() {
        refreshLayout.setRefreshHeader(new ClassicsHeader(this));
        refreshLayout.setRefreshFooter(new ClassicsFooter(this));
        refreshLayout.setFooterHeight(80f);
        // Load-more is disabled both automatically and manually, leaving the refresh header as the
        // only trigger for getCompany. Content stays usable while a refresh runs.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPage = 0;
                getCompany();
            }
        });
        refreshLayout.setEnableLoadMore(false);
    }

    private void getCompany(){
        // The dialog shown here is hidden on every callback path, and each path also ends both the
        // refresh and load-more states.
        showLoadingDialog();
        TMUserAjaxModel tmUserAjaxModel = TMUserAjaxModelImpl.getInstance(this);
        JsonObject object = new JsonObject();
        object.addProperty("get_all", 1);
        object.addProperty("unit_name", et_key.getText().toString().trim());
        tmUserAjaxModel.getUnitInviteCode(object.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                // The dialog and spinners are closed before parsing, so they end even when the
                // reply is then rejected.
                hideLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                TMLog.d(TAG,"getUnitInviteCode: "+s);
                JsonObject json = GsonUtil.gson.fromJson(s, JsonObject.class);
                // A reply that does not parse to an object, or that has no code field, goes to
                // onError, which here only repeats the cleanup already done.
                if(json == null || !json.has("code")){
                    onError(null, null);
                    return;
                }
                // Only code 200 changes the list. A 200 reply that lacks data or data.list leaves
                // the current rows as they are, and any other code goes to onError.
                if(200 == json.get("code").getAsInt()) {
                    if (json.has("data")){
                        JsonObject data = json.getAsJsonObject("data");
                        if (data.has("list")){
                            List<JsonObject> list = GsonUtil.gson.fromJson(data.get("list"), new TypeToken<List<JsonObject>>(){}.getType());
                            // Because the refresh listener sets mPage to 0, a new search result
                            // replaces the earlier rows rather than adding to them.
                            if(mPage == 0) {
                                companyAdapter.setData(list);
                            } else {
                                companyAdapter.addData(list);
                            }
                        }
                    }
                } else {
                    onError(null, null);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void clickCom(JsonObject jsonObject) {
        Intent intent = new Intent();
        // Returns the tapped item's invitec_code string under the result key and closes the page.
        intent.putExtra("result",jsonObject.get("invitec_code").getAsString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
