/*
 * Builds four fragment pages and binds them to a ViewPager and to a MagicIndicator whose labels
 * are given in the same order. The fragment list and the label list must keep the same length and
 * order, because tab i selects page i.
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
import com.ixnevex.matrixnum.ui.ManuscriptOtherFragment;
import com.ixnevex.matrixnum.ui.ManuscriptPassFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * The user's own manuscripts in tabs: all (drafts can be deleted there), under review (status 1),
 * passed (status 2, split on and off the shelf) and rejected (status 3).
 */
public class ManuscriptActivity extends TMActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gold_record);
        // Hides the base title only when this activity implements TitleChange. The layout brings
        // its own title bar.
        if (this instanceof TitleChange) ((TitleChange) this).hideTitle();
        UITools.initTitleBar(this, findViewById(R.id.mygold_record));
        ImageView backImage = findViewById(R.id.image_media_back);
        TextView tvTitle = findViewById(R.id.image_media_title);
        UITools.setImageColor(backImage);
        UITools.setTitleColor(tvTitle);
        tvTitle.setText("我的稿件");
        backImage.setOnClickListener(v -> finish());

        List<Fragment> fragments = new ArrayList<>();
        // The argument is the manuscript status the page shows: 0 for all, 1 for under review, 3
        // for rejected. The passed page uses its own fragment class.
        fragments.add(ManuscriptOtherFragment.newInstance(0));
        fragments.add(ManuscriptOtherFragment.newInstance(1));
        fragments.add(new ManuscriptPassFragment());
        fragments.add(ManuscriptOtherFragment.newInstance(3));
        ViewPager viewPager = findViewById(R.id.viewPager);
        // With the limit equal to the page count, every page is created and kept alive, so swiping
        // between tabs never rebuilds a list.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), this, fragments));
        CommonNavigator navigator = new CommonNavigator(this);
        // Adjust mode spreads the four tabs evenly across the width instead of letting them
        // scroll.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new PagerNavigator(Arrays.asList("全部", "待审核", "已通过", "未通过"), viewPager));
        MagicIndicator magicIndicator = findViewById(R.id.magic_indicator);
        magicIndicator.setNavigator(navigator);
        // ViewPagerHelper.bind forwards page scroll and selection events to the indicator, so it
        // tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
