/*
 * Shows one AdvancedStyleData entry, passed as JSON in the intent extra "data", in a RecyclerView,
 * and routes taps on its items. initView must run before initData, because initView creates the
 * list and adapter that initData fills. A tap on a "more" component reopens this activity for the
 * entry at that position. Other taps may post a recent-used event, then dispatch on the item's
 * jump type.
 */
package com.quavovik.tm_own_find.view.advanced;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedAdapter;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_new_time.base.NewTimeBaseActivity;
import com.quavovik.tm_own_find.event.AddRecentUsedEvent;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.AppUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiscoverAdvancedMoreActivity extends NewTimeBaseActivity implements View.OnClickListener, TitleChange {
    private static final String TAG = DiscoverAdvancedMoreActivity.class.getSimpleName();

    private final Gson gson = new Gson();
    private DiscoverAdvancedAdapter discoverAdvancedAdapter;
    /**
     * The same list object is held by the adapter, so it is filled in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<AdvancedStyleData> advancedStyleDataList;
    private String clickServiceId = "";
    private String clickServiceName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discover_advanced_more);
        setTheme(R.style.BlueTheme);
        initView();
        initData();
        TMStatusBarUtil.translucentStatusBar(this, true);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        String styleData = bundle.getString("data");
        // Without a "data" extra the list stays empty and nothing is shown.
        if (styleData != null) {
            AdvancedStyleData advancedStyleData = gson.fromJson(styleData, AdvancedStyleData.class);
            // After this the list holds exactly one entry.
            advancedStyleDataList.clear();
            advancedStyleDataList.add(advancedStyleData);
            discoverAdvancedAdapter.notifyDataSetChanged();
        }
    }

    private void initView() {
        RecyclerView rvDiscoverAdvanced = findViewById(R.id.rvDiscoverAdvanced);
        advancedStyleDataList = new ArrayList<>();
        discoverAdvancedAdapter = new DiscoverAdvancedAdapter(this, advancedStyleDataList, true);
        rvDiscoverAdvanced.setLayoutManager(new LinearLayoutManager(this));
        rvDiscoverAdvanced.setAdapter(discoverAdvancedAdapter);

        discoverAdvancedAdapter.setOnDiscoverAdvancedItemClickListener(new OnDiscoverAdvancedItemClickListener() {
            @Override
            public void onItemClick(Object bean, int position) {
                discoverAdvancedItemClick(bean, position);
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
    }

    @Override
    public void showTitle() {
        findViewById(R.id.header_ic).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideTitle() {
        findViewById(R.id.header_ic).setVisibility(View.GONE);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    private void discoverAdvancedItemClick(Object clickParam, int itemPosition) {
        // Null clicks and click objects that are not DataBean items are ignored.
        if (clickParam == null) {
            return;
        }
        if (clickParam instanceof AdvancedStyleData.DataBean) {
            AdvancedStyleData.DataBean itemBean = (AdvancedStyleData.DataBean) clickParam;
            String componentId = itemBean.getComponent_id();
            // A "more" component serializes the entry at itemPosition from this activity's list
            // and opens a new instance of this activity with it.
            if (!TextUtils.isEmpty(componentId) && componentId.equals("more")) {
                Intent intent = new Intent(this, DiscoverAdvancedMoreActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("data", new Gson().toJson(advancedStyleDataList.get(itemPosition)));
                intent.putExtras(bundle);
                startActivity(intent);
                return;
            }
            // A recent-used event is posted on the default EventBus only for items with a content
            // id, before any jump, so even jump type 0 items are recorded.
            if (!TextUtils.isEmpty(itemBean.getContent_id())) {
                AddRecentUsedEvent event = new AddRecentUsedEvent();
                event.setItem(itemBean);
                EventBus.getDefault().post(event);
            }
            // Item params become a flat JSON object of key/value strings, and a later duplicate
            // key overwrites an earlier one.
            JsonObject openAppParams = new JsonObject();
            if (itemBean.getParams() != null) {
                for (AdvancedStyleData.DataBean.ParamsBean paramsBean : itemBean.getParams()) {
                    openAppParams.addProperty(paramsBean.getKey(), paramsBean.getValue());
                }
            }
            // Type 0 stops here, and type 1 sends only the params to goWxApp.
            if (itemBean.getJump_type() == 0) {
                return;
            } else if (itemBean.getJump_type() == 1) {
                //小程序
                AppUtil.goWxApp(this, openAppParams);
                return;
            }
            clickServiceId = itemBean.getContent_id();
            clickServiceName = itemBean.getText();
            // Every other type goes to clickService: type 2 maps to 1, and any other value, such
            // as 3, maps to 0.
            AppUtil.clickService(this, itemBean.getJump_type() == 2 ? 1 : 0,
                    itemBean.getContent_id(),
                    itemBean.getText(),
                    itemBean.getJump_url(),
                    itemBean.getAndroid_url(),
                    openAppParams);
        }
    }
}
