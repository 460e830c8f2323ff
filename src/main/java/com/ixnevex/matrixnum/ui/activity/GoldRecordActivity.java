/*
 * Shows gold coin records for one matrix in three swipeable tabs, each a fragment built with the
 * same "matrix_id" extra. onCreate fills stringList and fragmentList in matching order, then
 * initIndicatorAndPager gives the fragments to the ViewPager, builds a CommonNavigator from the
 * titles and binds it to the pager so tab taps and swipes stay in step.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.ui.GainFragment;
import com.ixnevex.matrixnum.ui.GetMoneyFragment;
import com.ixnevex.matrixnum.ui.GoldRecordFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class GoldRecordActivity extends TMActivity {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab titles, index-aligned with fragmentList: all, withdrawals, earnings.
     */
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_record);
        if (this instanceof TitleChange) ((TitleChange) this).hideTitle();
        UITools.initTitleBar(this, findViewById(R.id.mygold_record));
        ImageView backImage = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImage);
        UITools.setTitleColor(tvTitle);
        tvTitle.setText("金币记录");
        backImage.setOnClickListener(v -> GoldRecordActivity.this.finish());
        magicIndicator = findViewById(R.id.magic_indicator);
        viewPager = findViewById(R.id.viewPager);
        stringList.add("全部");
        stringList.add("提现");
        stringList.add("收益");

        // Defaults to 0 when the caller passes no matrix id.
        int matrixId = getIntent().getIntExtra("matrix_id",0);

        fragmentList.add(GoldRecordFragment.newInstance(matrixId));
        fragmentList.add(GetMoneyFragment.newInstance(matrixId));
        fragmentList.add(GainFragment.newInstance(matrixId));
        initIndicatorAndPager(stringList);
    }
    /**
     * Reuses the pager's ViewPagerAdapter by resetting its data if one is already set, otherwise
     * creates one; either way the first tab is selected before the indicator is attached and
     * bound.
     */
    private void initIndicatorAndPager(List<String> strings) {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);//是否处理滑动事件
        commonNavigator.setAdjustMode(true);//是否自适应调整
        commonNavigator.setAdapter(new PagerNavigator(strings, viewPager));
        // On a first onCreate the pager has no adapter yet, so the else branch runs.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);
            // A limit of 8 is above the three tabs, so every page stays alive while swiping.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }
        // The navigator is set before binding, so ViewPagerHelper links a ready indicator to the
        // pager.
        magicIndicator.setNavigator(commonNavigator);
        //两个联动，需要配置
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
