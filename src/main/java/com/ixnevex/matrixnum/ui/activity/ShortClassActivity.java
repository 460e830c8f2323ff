/*
 * Shows a feed page for either a topic or a category, chosen by the "class_type" extra, with a
 * header and four swipeable tabs of fragments. onCreate reads the extras, fills the matching
 * header section and builds tab titles and fragments in the same order, then initIndicatorAndPager
 * binds them to the ViewPager and indicator. The follow button runs attent, which sends one follow
 * request and, on success, flips isFollow, the button style and the follower count. The public
 * methods showGroup, showTopic and follow set the count and follow state that attent later
 * adjusts.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.GroupTopicShortListFragment;
import com.ixnevex.matrixnum.ui.MicTopGroupFragment;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class ShortClassActivity extends TMActivity {

    private TextView tvTitle;
    private TextView tvFollow;
    private TextView tvFollowNum;
    private TextView tvJoinNum;

    private ConstraintLayout constrainClas;
    private ImageView ivAgenctIcon;
    private TextView tvAgenctName;
    private LinearLayout mLinearTopic;
    private TextView tvTopicName;

    /**
     * Id of the topic or category from the "id" extra, 0 if absent; given to every tab fragment
     * and sent as the group id in followGroup.
     */
    private int targetId;

    private ViewPager viewPager;
    private List<String> stringList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    private MagicIndicator magicIndicator;

    /**
     * 2 for a topic page and 1 otherwise; it is passed to every tab fragment.
     */
    private int clsType = 0;
    /**
     * Follower count on screen: set by showGroup, then raised or lowered by one in attent.
     */
    private int groupAttent;
    private int topicJion;
    private String classType;
    private String head_url;
    /**
     * 1 means followed and 0 not; attent picks its branch from this field, not from the server
     * reply.
     */
    private int isFollow;
    private Disposables disposables = new Disposables();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_activity_short_class);
        UITools.initTitleBar(this, findViewById(R.id.short_class_layout));
        findId();

        // Without this extra classType stays null and the page falls into the category branch.
        if (getIntent().hasExtra("class_type")) {
            classType = getIntent().getStringExtra("class_type");
        }

        targetId = getIntent().getIntExtra("id", 0);
        String title = getIntent().getStringExtra("title");

        // Calling equals on the literal keeps a null classType from throwing.
        if ("topic".equals(classType)) {
            clsType = 2;
            stringList.add("全部动态");
            tvTitle.setText("话题");
            String format = String.format(getResources().getString(R.string.matrix_topic_string), title);
            tvTopicName.setText(format);
            mLinearTopic.setVisibility(View.VISIBLE);
        } else {
            head_url = getIntent().getStringExtra("head_url");
            clsType = 1;
            stringList.add("全部");
            tvTitle.setText("分类");
            tvAgenctName.setText(title);
            GlideUtils.loadCircleImage(this, head_url, ivAgenctIcon);
            constrainClas.setVisibility(View.VISIBLE);
        }



        // Together with the first title these make four titles, which must line up index by index
        // with the four fragments below.
        stringList.add("最新");
        stringList.add("最热");
        stringList.add("微图文");

        // The middle argument is 1, 2 and 3 for the three list tabs, in the same order as their
        // titles.
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 1, targetId));
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 2, targetId));
        fragmentList.add(GroupTopicShortListFragment.newInstance(clsType, 3, targetId));
        fragmentList.add(MicTopGroupFragment.newInstance(clsType,targetId));
        // Called only after both lists are complete, since the navigator and adapter read them at
        // this point.
        initIndicatorAndPager(stringList);

    }

    private void initIndicatorAndPager(List<String> list) {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new PagerNavigator(list, viewPager));
        // An adapter already on the pager is reused with the new fragments instead of being
        // replaced.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) viewPager.getAdapter()).resetData(fragmentList);
        } else {
            ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);
            // A limit of 8 is above the four pages, so every tab fragment stays alive while
            // switching tabs.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(pagerAdapter);
        }
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Opens on index 1, the "最新" tab, not on the first tab whose title depends on the page
        // type.
        viewPager.setCurrentItem(1);
    }


    private void findId() {
        final ImageView ivBack = (ImageView) findViewById(R.id.image_media_back);
        tvTitle = (TextView) findViewById(R.id.image_media_title);

        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);

        ivAgenctIcon = (ImageView) findViewById(R.id.agency_icon);
        tvAgenctName = (TextView) findViewById(R.id.agency_name);

        tvFollowNum = (TextView) findViewById(R.id.follow_num);
        tvJoinNum = (TextView) findViewById(R.id.tv_join);
        tvFollow = (TextView) findViewById(R.id.tv_follow);

        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        constrainClas = (ConstraintLayout) findViewById(R.id.constrain_clas);
        mLinearTopic = (LinearLayout) findViewById(R.id.linear_topic);
        tvTopicName = (TextView) findViewById(R.id.topic_name);

        ivBack.setOnClickListener(v -> {
            finish();
        });

        tvFollow.setOnClickListener(v -> {
            attent();
        });
    }

    private void attent() {
        // A null user ends the call here without any request.
        TMUser loginUser = UITools.toLogin(this);
        if (loginUser == null) {
            return;
        }
        // Disabled so repeat taps send no second request; both callbacks enable it again.
        tvFollow.setEnabled(false);

        Disposable disposable = Api.getInstance().service.followGroup(targetId, loginUser.getMember_id())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((baseResult) -> {
                    if (baseResult.code == 200) {
                        // The same request is sent either way; the branch follows the local state,
                        // e.g. isFollow 0 with a count of 10 becomes 1 and 11.
                        if (isFollow == 0) {
                            isFollow = 1;
                            tvFollow.setText("取消关注");
                            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_fans_btn_bg));
                            tvFollow.setTextColor(Color.parseColor("#333333"));
                            UITools.toastShowLong(ShortClassActivity.this, "关注成功");
                            groupAttent++;
                            tvFollowNum.setText(groupAttent + "人关注");
                        } else {
                            isFollow = 0;
                            tvFollow.setText("关注");
                            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_asset_btn_bg));
                            tvFollow.setTextColor(Color.parseColor("#ffffff"));
                            UITools.toastShowLong(ShortClassActivity.this, "取消成功");
                            groupAttent--;
                            tvFollowNum.setText(groupAttent + "人关注");
                        }
                    } else {
                        // On a non-200 code the follow state and count stay as they were.
                        UITools.toastShowLong(ShortClassActivity.this, "操作失败");
                    }
                    tvFollow.setEnabled(true);
                }, throwable -> {
                    // On error no toast is shown and the state is left unchanged.
                    throwable.printStackTrace();
                    tvFollow.setEnabled(true);
                });
        disposables.add(disposable);
    }

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Sets the follower count that attent later raises or lowers by one.
     */
    public void showGroup(int count) {
        groupAttent = count;
        tvFollowNum.setText(groupAttent + "人关注");
    }

    /**
     * Sets the participant count; it is only displayed and never changed in this class.
     */
    public void showTopic(int count) {
        topicJion = count;
        tvJoinNum.setText(topicJion + "人参与");
    }

    /**
     * Any value other than 1 shows the unfollowed style, and the value is stored as given.
     */
    public void follow(int followState) {
        isFollow = followState;
        if (isFollow == 1) {
            tvFollow.setText("取消关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_fans_btn_bg));
            tvFollow.setTextColor(Color.parseColor("#333333"));
        } else {
            tvFollow.setText("关注");
            tvFollow.setBackground(getResources().getDrawable(R.drawable.matrix_asset_btn_bg));
            tvFollow.setTextColor(Color.parseColor("#ffffff"));
        }
    }
}
