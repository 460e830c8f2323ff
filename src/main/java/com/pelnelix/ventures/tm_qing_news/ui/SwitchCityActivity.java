/*
 * Lets the user pick an area either from the current location or by drilling down through area
 * levels. The choice goes back to the caller as city_code and city_name with result code 10102.
 * onCreate loads the top level (parent id 0), which is also cached as provinceList, and starts a
 * one-shot location lookup that can replace the default code and name. Tapping an item loads its
 * children or, at the final level, returns it. The label above the list steps back up, and typing
 * in the search box replaces the list with search results until the text is cleared.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.AreaCityAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SwitchCityActivity extends TMActivity {

    private TextView tvCity;
    private RecyclerView mRecycler;
    private TextView mTvSelectCity;
    private LinearLayout mLinearLocation;
    private EditText editCity;
    private Disposables disposables = new Disposables();
    private AreaCityAdapter cityAdapter;
    private AMapLocationClient mLocationClient;
    /**
     * Returned when the location row is tapped. A successful lookup in initLocation overwrites
     * both this and areaName.
     */
    private String cityCode = "510107";
    private String areaName = "武侯区";
    /**
     * The area whose children are listed now. It is null while the top level or search results are
     * shown, and it decides where a tap on the label leads.
     */
    private AreaResp mCityArea;
    /**
     * Top-level areas, filled by loadData(0). The label and an empty search both restore this
     * list.
     */
    private List<AreaResp> provinceList = new ArrayList<>();
    private List<AreaResp> cityList = new ArrayList<>();
    private String mProvince;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_switch_city_activity);
        CommonUtils.initTitleBar(this, findViewById(R.id.head_frame));
        editCity = findViewById(R.id.edit_city);
        setEditHint();
        findViewById(R.id.image_close).setOnClickListener(view -> finish());
        tvCity = findViewById(R.id.tv_city);
        mRecycler = findViewById(R.id.recycler_city);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        mTvSelectCity = findViewById(R.id.select_city);
        mLinearLocation = findViewById(R.id.linear_location);

        loadData(0);

        initLocation();
        cityAdapter = new AreaCityAdapter();
        mRecycler.setAdapter(cityAdapter);
        setListener();
    }

    private void setListener() {
        mLinearLocation.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("city_code", cityCode);
            intent.putExtra("city_name", areaName);
            setResult(10102, intent);
            finish();
        });
        // If an area's children are shown, tapping the label goes back to the saved cityList under
        // the province name and forgets that area. Otherwise it returns to the top level.
        mTvSelectCity.setOnClickListener(view -> {
            if (mCityArea != null) {
                cityAdapter.setList(cityList);
                mTvSelectCity.setText(mProvince);
                mCityArea = null;
            } else {
                cityAdapter.setList(provinceList);
                mTvSelectCity.setText("全国");
            }
        });
        cityAdapter.setOnItemClickListener(cityArea -> {
            if (cityArea != null) {
                // Items with no pids are treated as top level, so their name is kept as the
                // province for the back label.
                if (TextUtils.isEmpty(cityArea.pids)) {
                    mProvince = cityArea.name;
                } else {
                    mCityArea = cityArea;
                    if (!TextUtils.isEmpty(cityArea.pids)) {
                        // Keeps what the adapter returns here, so a tap on the label can restore
                        // it after the next level loads.
                        cityList = cityAdapter.getChildrenBeanList();
                    }
                }

                // An item whose pids splits into two ids, such as "1,5", ends the selection and is
                // returned to the caller. Any other item has its children loaded and its name
                // shown on the label.
                if (cityArea.pids.split(",").length == 2) {
                    Intent intent = new Intent();
                    intent.putExtra("city_code", cityArea.code);
                    intent.putExtra("city_name", cityArea.name);
                    setResult(10102, intent);
                    finish();
                } else {
                    mTvSelectCity.setText(cityArea.name);
                    loadData(cityArea.id);
                }
            }
        });
        editCity.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String s = editable.toString();
                // Each text change sends a new search. Clearing the text returns to the top level
                // and drops the current area.
                if (!TextUtils.isEmpty(s)) {
                    searchCity(s);
                } else {
                    mTvSelectCity.setText("全国");
                    cityAdapter.setList(provinceList);
                    mCityArea = null;
                }
            }
        });
    }

    private void searchCity(String s) {
        Disposable disposable = Api.getInstance().service.searchAreaCode(s)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(areaListResponse -> {
                    // Results replace the list only when data is present; errors are only printed.
                    if (areaListResponse.data != null) {
                        cityAdapter.setList(areaListResponse.data);
                        mRecycler.scrollToPosition(0);
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void loadData(int pid) {
        Disposable disposable = Api.getInstance().service.getAreaCode(pid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(areaListResponse -> {
                    // Only top-level results are kept in provinceList. Every result replaces the
                    // list and scrolls it to the top.
                    if(pid == 0){
                        provinceList.addAll(areaListResponse.data);
                    }
                    cityAdapter.setList(areaListResponse.data);
                    mRecycler.scrollToPosition(0);
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    private void setEditHint() {
        // The leading spaces leave room for the search icon, which takes the place of the first
        // character through an ImageSpan.
        SpannableString spannableString = new SpannableString("   输入区县名称");
        Drawable drawable = getResources().getDrawable(R.mipmap.tm_qing_news_switch_city_search);
        // Bounds must be set, or the span has no size to draw the drawable at.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        editCity.setHint(spannableString);
    }

    private void initLocation() {
        AMapLocationListener mLocationListener = aMapLocation -> {
            // An error code of 0 means success, and then the district name and its ad code replace
            // the defaults. On failure the default name is shown.
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                areaName = aMapLocation.getDistrict();
                cityCode = aMapLocation.getAdCode();
                tvCity.setText(areaName);
            } else {
                tvCity.setText(areaName);
            }
        };
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One fix is enough, so the client stops after the first result.
        mLocationOption.setOnceLocation(true);
        //初始化client
        try {
            mLocationClient = new AMapLocationClient(this);
            mLocationClient.setLocationListener(mLocationListener);
            //设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            // Any earlier request is stopped before the new one starts.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            // A failure here is only printed, and the location row keeps returning the default
            // code and name.
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Subscriptions are cleared before the base onDestroy so pending responses stop updating
        // this screen's views.
        disposables.clear();
        super.onDestroy();
    }
}
