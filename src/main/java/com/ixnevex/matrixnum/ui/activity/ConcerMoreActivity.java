/*
 * Hosts two ConcerFragment pages in a ViewPager, with a MagicIndicator tab strip whose titles come
 * from stringList. Each fragment gets an int "type" argument equal to its page index, matching the
 * title order. The search box opens SearchMediaActivity with the trimmed keyword on the keyboard's
 * search action.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.ui.ConcerFragment;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ConcerMoreActivity extends TMActivity {

    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private EditText editSearch;
    /**
     * This is set from the "view_type" extra and stays -1 when the extra is absent.
     */
    public int viewType = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_concer_more);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.title_container));
        magicIndicator = findViewById(R.id.concer_indicator);
        viewPager = findViewById(R.id.concerviewPager);
        ImageView ivBack = findViewById(R.id.iv_back);
        TextView titleTie = findViewById(R.id.title);
        editSearch = findViewById(R.id.edit_search);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(titleTie);
        ivBack.setOnClickListener(v -> finish());

        viewType = getIntent().getIntExtra("view_type", -1);
        stringList.add("未关注");
        stringList.add("已关注");

        // The loop index becomes each fragment's "type" argument, so page 0 gets type 0 with the
        // first title and page 1 gets type 1 with the second. The count of 2 has to match the two
        // titles added above.
        for (int i = 0; i < 2; i++) {
            ConcerFragment concerFragment = new ConcerFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", i);
            concerFragment.setArguments(bundle);
            fragmentList.add(concerFragment);
        }
        initIndicatorAndPager(stringList);

        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action launches a search; other editor actions fall through.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String key = editSearch.getText().toString().trim();
                // Input is trimmed first, so text of only spaces becomes empty and opens nothing.
                if (!TextUtils.isEmpty(key)) {
                    Intent intent = new Intent(this, SearchMediaActivity.class);
                    intent.putExtra("key_word", key);
                    startActivity(intent);
                }
            }
            // Returning false reports the action as unhandled, leaving the default editor handling
            // in place.
            return false;
        });
    }


    /**
     * This pairs the title strip with the pager; if the pager already has a ViewPagerAdapter, its
     * fragments are replaced instead of building a new adapter.
     */
    private void initIndicatorAndPager(List<String> titleStringList) {
        CommonNavigator commonNavigator = new CommonNavigator(ConcerMoreActivity.this);
        commonNavigator.setSkimOver(true);
        // Adjust mode lays the titles out to share the navigator's width rather than scrolling.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator(titleStringList, viewPager));

        // On the call from onCreate, getAdapter returns null, so instanceof fails and the else
        // branch creates the adapter.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), ConcerMoreActivity.this, fragmentList);
            // A limit of 8 is above the two pages here, so neither fragment is destroyed when
            // swiped away.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setCurrentItem(0);
        }

        magicIndicator.setNavigator(commonNavigator);
        // Binding after setNavigator makes the indicator follow page scrolls and selection
        // changes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }
}
