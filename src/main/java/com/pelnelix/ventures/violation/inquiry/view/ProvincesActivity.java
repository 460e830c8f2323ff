/*
 * Shows every province from the stored city JSON as a letter-sorted, searchable list using the
 * same layout as the city screen, and hands the chosen province to CitiesActivity. getData builds
 * one ProvinceBean per entry of the "data" array, gives it a pinyin sort letter and sorts the
 * provinceBeans list the adapter was constructed with; filterData sends a sorted subset to the
 * adapter on each keystroke. Tapping a province starts the city screen for a result, and any
 * result that comes back with data is copied into this screen's own result (code 1) before it
 * closes.
 */
package com.pelnelix.ventures.violation.inquiry.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gjiazhe.wavesidebar.WaveSideBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.adapter.ProvinceAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.ProvinceBean;
import com.pelnelix.ventures.violation.inquiry.utils.CharacterParser;
import com.pelnelix.ventures.violation.inquiry.utils.PinyinComparator;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 省份列表
 */
public class ProvincesActivity extends TMActivity implements ProvinceAdapter.OnItemClickListener {

    private RecyclerView lv_list;
    private ProvinceAdapter mAdapter;
    private WaveSideBar sideBar;
    private CharacterParser characterParser;//汉字转拼音
    private PinyinComparator pinyinComparator;//首字母排序
    private EditText searchEt;
    /**
     * Master list of all provinces; filterData always builds its subsets from this list, not from
     * what the adapter shows.
     */
    private List<ProvinceBean> provinceBeans;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // Reuses the city screen's layout, so the view ids looked up below are the same ones
        // CitiesActivity uses.
        setContentView(R.layout.activity_citys);

        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("选择查询地-省份");

        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEt = findViewById(R.id.search_et);

        lv_list = findViewById(R.id.lv_1ist);
        lv_list.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        provinceBeans = new ArrayList<>();
        mAdapter = new ProvinceAdapter(this, provinceBeans, this);
        lv_list.setAdapter(mAdapter);

        sideBar = findViewById(R.id.side_bar);
        //选中索引事件的回调
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String section) {
                // This depends on the adapter's list already being sorted so the first key match is
                // the start of its section.
                List<ProvinceBean> shownProvinces = mAdapter.getProvinceBeans();
                for (int i = 0; i < shownProvinces.size(); i++) {
                    String sortStr = shownProvinces.get(i).getSortLetters();//右侧首字母列表数据
                    if (sortStr.equals(section)) {
                        ((LinearLayoutManager) lv_list.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                        return;
                    }
                }
            }

        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters on every change, so emptying the box shows every province again.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Called after the adapter is attached, so notifyDataSetChanged in getData updates a
        // visible list.
        getData();
    }

    /**
     * 获取省份列表
     */
    private void getData() {
        Gson gson = new Gson();
        // Reads the same stored string as the city screen, so a province is listed even when its
        // "list" of cities is empty.
        String cities = TMVISharePUtil.getTMCities((this));
        JsonObject dataObj = gson.fromJson(cities, JsonObject.class);
        JsonArray citiesArr = dataObj.getAsJsonArray("data");
        for (JsonElement jsonElement : citiesArr) {
            JsonObject cityObj = gson.fromJson(jsonElement, JsonObject.class);
            ProvinceBean province = new ProvinceBean();
            // This provinceId is passed on as province_id, and the city screen matches it against
            // the same field.
            province.setProvinceCode(cityObj.get("provinceId").getAsString());
            province.setProvinceName(cityObj.get("province").getAsString());
            String pinyin = characterParser.getSelling(province.getProvinceName());
            // Takes the first pinyin character upper-cased; an empty pinyin string would make
            // substring throw.
            String sortStr = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortStr.matches("[A-Z]")) {
                province.setSortLetters(sortStr.toUpperCase());
            } else {
                // Anything outside A–Z gets "#", which the comparator sorts after every letter.
                province.setSortLetters("#");
            }
            provinceBeans.add(province);
        }

        // 根据a-z进行排序源数据
        Collections.sort(provinceBeans, pinyinComparator);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 筛选
     */
    private void filterData(String filterStr) {
        // Typing does nothing until getData has added at least one province.
        if (provinceBeans == null || provinceBeans.size() == 0) {
            return;
        }

        List<ProvinceBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses the master list itself, which the sort below leaves in the order
            // getData already gave it.
            filterDateList = provinceBeans;
        } else {
            filterDateList.clear();
            for (ProvinceBean sortModel : provinceBeans) {
                String name = sortModel.getProvinceName();
                // A province is kept if its name contains the text or its pinyin starts with it;
                // both tests are case-sensitive.
                if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        mAdapter.updateListView(filterDateList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Backing out of the city screen without a choice gives null data, so this screen stays
        // open.
        if (data == null) {
            return;
        }
        // The returned extras, such as the "city" Parcelable, are copied unchanged into result
        // code 1; neither requestCode nor resultCode is checked.
        Bundle extras = data.getExtras();
        Intent intent = new Intent();
        intent.putExtras(extras);
        setResult(1, intent);

        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(ProvincesActivity.this, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Position indexes the adapter's current, possibly filtered list, not provinceBeans.
        ProvinceBean province = mAdapter.getProvinceBeans().get(position);
        Intent intent = new Intent();
        intent.putExtra("province_name", province.getProvinceName());
        intent.putExtra("province_id", province.getProvinceCode());
        intent.setClass(this, CitiesActivity.class);
        // Request code 20; onActivityResult only needs non-null data to tell that a city was
        // chosen.
        startActivityForResult(intent, 20);
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
