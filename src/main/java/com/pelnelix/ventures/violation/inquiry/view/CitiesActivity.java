/*
 * Shows the cities of one province, chosen by the province_id extra, as an alphabetically indexed
 * list that the user can narrow by typing and jump through with the side letter bar. getData reads
 * the stored city JSON, turns each city of the matching province into a CityBean with derived
 * engine and class flags and a sort letter, and sorts the cityBeans list the adapter was built
 * with. filterData sends a sorted subset to the adapter on each keystroke. Tapping a city returns
 * it as a Parcelable under "city" with result code 20 and closes the screen.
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
import com.pelnelix.ventures.violation.inquiry.adapter.CityAdapter;
import com.pelnelix.ventures.violation.inquiry.bean.CityBean;
import com.pelnelix.ventures.violation.inquiry.utils.CharacterParser;
import com.pelnelix.ventures.violation.inquiry.utils.PinyinComparator;
import com.pelnelix.ventures.violation.inquiry.utils.StatusBarUtil;
import com.pelnelix.ventures.violation.inquiry.utils.TMVISharePUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市列表
 */
public class CitiesActivity extends TMActivity implements CityAdapter.OnItemClickListener {

    private RecyclerView lv_list;
    private CityAdapter mAdapter;
    private WaveSideBar sideBar;
    private CharacterParser characterParser;//汉字转拼音
    private PinyinComparator pinyinComparator;//首字母排序

    private EditText searchEt;

    /**
     * Master list of the province's cities; the adapter is constructed with this same instance,
     * and getData fills it and then only calls notifyDataSetChanged, while filterData always
     * filters from this list rather than from what is shown.
     */
    private List<CityBean> cityBeans;
    private String provinceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_citys);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        findViewById(R.id.base_header_rl).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));

        TextView titleTv = findViewById(R.id.title_tv);
        titleTv.setText("选择查询地-城市");

        RelativeLayout backRl = findViewById(R.id.back_rl);
        backRl.setVisibility(View.VISIBLE);
        backRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        searchEt = findViewById(R.id.search_et);

        // The caller must supply extras carrying province_id, because getData calls equals on that
        // id.
        Bundle bundle = getIntent().getExtras();
        provinceName = bundle.getString("province_name");
        String provinceId = bundle.getString("province_id");

        // The search box filters the single cityBeans list, which is filled once by getData at the
        // end of onCreate; the list and the side bar use what the adapter shows.
        lv_list = findViewById(R.id.lv_1ist);
        lv_list.setLayoutManager(new LinearLayoutManager(this));//布局管理器
        cityBeans = new ArrayList<>();
        mAdapter = new CityAdapter(this, cityBeans, this);
        lv_list.setAdapter(mAdapter);

        sideBar = findViewById(R.id.side_bar);
        //选中索引事件的回调
        sideBar.setOnSelectIndexItemListener(new WaveSideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String section) {
                // This scrolls to the first shown city whose key matches, so it relies on the
                // adapter's list being sorted with equal keys next to each other. A letter with no
                // city leaves the list where it is.
                List<CityBean> shownCities = mAdapter.getCityBeans();
                for (int i = 0; i < shownCities.size(); i++) {
                    String sortStr = shownCities.get(i).getSortLetters();//右侧首字母列表数据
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
                // Filters on every change, so clearing the box (empty text) brings back the full
                // list.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Runs after the adapter and listeners are set up, so the notifyDataSetChanged call in
        // getData reaches a list that is already attached.
        getData(provinceId);
    }

    /**
     * 搜索
     */
    private void filterData(String filterStr) {
        // Before getData has added anything, or when the province has no cities, typing has no
        // effect.
        if (cityBeans == null || cityBeans.size() == 0) {
            return;
        }

        List<CityBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // Empty text reuses the master list itself, so the sort below reorders cityBeans in
            // place; it is already in comparator order from getData.
            filterDateList = cityBeans;
        } else {
            filterDateList.clear();
            for (CityBean sortModel : cityBeans) {
                String name = sortModel.getCity_name();
                // A city is kept if its name contains the typed text or its pinyin starts with it;
                // both tests are case-sensitive, and the pinyin test only looks at the beginning
                // of the pinyin string.
                if (name.contains(filterStr) || characterParser.getSelling(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        // Apart from empty text, the adapter receives a new list here, which is why the click and
        // side-bar handlers read mAdapter.getCityBeans() and not cityBeans.
        mAdapter.updateListView(filterDateList);
    }

    /**
     * 获取城市列表
     *
     * @param provinceId 所属省份
     */
    private void getData(String provinceId) {
        Gson gson = new Gson();
        String cities = TMVISharePUtil.getTMCities((this));
        // The stored string must parse to an object with a "data" array of provinces, each holding
        // "provinceId" and a "list" of city objects.
        JsonObject dataObj = gson.fromJson(cities, JsonObject.class);
        JsonArray citiesArr = dataObj.getAsJsonArray("data");
        for (JsonElement jsonElement : citiesArr) {
            JsonObject cityObj = gson.fromJson(jsonElement, JsonObject.class);
            // Only the entry whose provinceId equals the passed id is used; the break after its
            // cities stops at the first match, so a later entry with the same id is ignored.
            if (provinceId.equals(cityObj.get("provinceId").getAsString())) {
                JsonArray provinceCitiesArr = cityObj.getAsJsonArray("list");
                for (int a = 0; a < provinceCitiesArr.size(); a++) {
                    JsonObject cityJson = provinceCitiesArr.get(a).getAsJsonObject();
                    CityBean city = gson.fromJson(cityJson, CityBean.class);
                    // engineno must be an integer string, since parseInt throws on anything else,
                    // including an empty value. Traced: -1 becomes "0" with engine flag "1"; 0 or
                    // another negative keeps its value with flag "0"; a positive such as 6 stays
                    // "6" with flag "1".
                    int engine = Integer.parseInt(city.getEngineno());
                    if (engine == -1) {
                        city.setEngineno("0");
                    }
                    if (engine <= 0 && engine != -1) {
                        city.setEngine("0");
                    } else {
                        city.setEngine("1");
                    }
                    // classno follows the same rule: -1 becomes "0" with classX and classa set to
                    // "1", 0 or below gives "0" flags, and a positive value gives "1" flags.
                    int classA = Integer.parseInt(city.getClassno());
                    if (classA == -1) {
                        city.setClassno("0");
                    }
                    if (classA <= 0 && classA != -1) {
                        city.setClassX("0");
                        city.setClassa("0");
                    } else {
                        city.setClassX("1");
                        city.setClassa("1");
                    }
                    city.setAbbr(city.getCityPrefix());
                    String pinyin = characterParser.getSelling(city.getCity_name());
                    // Takes the first pinyin character upper-cased; substring throws if getSelling
                    // returns an empty string for the name.
                    String sortStr = pinyin.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortStr.matches("[A-Z]")) {
                        city.setSortLetters(sortStr.toUpperCase());
                    } else {
                        // Names whose pinyin does not start with A–Z get "#", which the comparator
                        // puts after every letter.
                        city.setSortLetters("#");
                    }
                    cityBeans.add(city);
                }
                break;
            }
        }

        // 根据a-z进行排序源数据
        Collections.sort(cityBeans, pinyinComparator);
        // The sorted master list is shown by notifying the adapter that was built on this same
        // instance.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume() {
        super.onResume();
        StatusBarUtil.translucentStatusBar(CitiesActivity.this, true);
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent intent = new Intent();
        // Position indexes the adapter's current, possibly filtered list, so it cannot be used on
        // cityBeans.
        CityBean city = mAdapter.getCityBeans().get(position);
        Bundle bundle = new Bundle();
        bundle.putParcelable("city", city);
        intent.putExtras(bundle);
        // The province screen forwards this result only by checking that data is non-null; it does
        // not look at the code 20.
        CitiesActivity.this.setResult(20, intent);
        finish();
    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

}
