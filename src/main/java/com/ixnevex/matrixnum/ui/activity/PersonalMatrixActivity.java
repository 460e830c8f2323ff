/*
 * Shows the profile page of one matrix account, whose id comes from the "matrix_id" extra or from
 * a "json_parameter" JSON extra. loadData fetches the account details, and setView fills the
 * header, builds one fragment per category tab and binds two tab bars to the same ViewPager. The
 * page also handles follow toggling, link sharing, and opening the gold, follow and fans screens,
 * each of which needs details to be loaded. When member_identify is 1, tapping the logo runs a
 * chain: permission check, album dialog, onActivityResult, postImage and then uploadImage. Every
 * network subscription goes into disposables, which onDestroy clears.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.JsonParameter;
import com.ixnevex.matrixnum.bean.PersonList;
import com.ixnevex.matrixnum.bean.PersonMatrixDetails;
import com.ixnevex.matrixnum.bean.PostImageData;
import com.ixnevex.matrixnum.binder.adapter.AtteentAdapter;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.event.EventRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.CommunityFragment;
import com.ixnevex.matrixnum.ui.MatrixClassFragment;
import com.ixnevex.matrixnum.ui.MatrixLiveFragment;
import com.ixnevex.matrixnum.ui.QaListFragment;
import com.ixnevex.matrixnum.ui.ShortWaterPullFragment;
import com.ixnevex.matrixnum.ui.dialog.AlbumDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GSEventManager;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.network.TmOkClient;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.EventBus;

public class PersonalMatrixActivity extends TMActivity implements View.OnClickListener, BinderViewCallBack {

    /**
     * Both bars get their own PagerNavigator over the same category list. Both are bound to
     * viewPager, so a swipe or a tap on either one moves both.
     */
    private MagicIndicator magicIndicator, person_indicator_title;
    private ViewPager viewPager;
    private Context mContext;

    private ImageView iv_logo, image_head_bg, image_identify, imageCreate;
    private ImageView image_triangle;
    private TextView text_factory;
    private TextView tv_message;
    private TextView tv_release_num;
    private TextView tv_attention_num;
    private TextView tv_fans_num;
    private TextView tv_like_num;
    private TextView certification, text_guanzhu;
    /**
     * Parsed from the stored theme colour before findView runs, because findView already paints
     * viewLine and the triangle background with it.
     */
    private int themeColor;

    private AtteentAdapter atteentAdapter;
    private RecyclerView hori_recycler;
    private ConstraintLayout text_hori_title;

    /**
     * Stays 0 when the intent has neither a "matrix_id" extra nor a parsable "json_parameter"
     * carrying one.
     */
    private int matrixId;

    /**
     * Null until the first loadData success. Each click branch that reads it checks for null
     * first, except share and image_create.
     */
    private PersonMatrixDetails details;

    private ConstraintLayout constrainHead;

    private Disposables disposables = new Disposables();

    /**
     * Tracks whether the related-accounts row is expanded. Each tap on relat_triangle flips it
     * together with the arrow image and the row visibility.
     */
    private boolean isShowRecommed = false;

    /**
     * Mirrors details.follow. loadData, the follow button callbacks and onRefreshView all write
     * it, and getState returns it for every index.
     */
    public int isFollowed = 0;

    /**
     * setView runs again after every reload, and this flag makes the tab fragments and indicators
     * get built only on the first pass.
     */
    private boolean isAddViewed = false;

    private MDProgressDialog mdProgressDialog;

    private UploadUtils uploadUtils;

    /**
     * Path of the logo image to upload. setFile sets it when the album dialog is built, and an
     * album result with request code 100 replaces it; postImage reads it.
     */
    private String logoFile;

    private GetUploaderConfig uploaderConfig;

    private ImageView ivShare, ivBlackShare;
    private TextView tv_gold;

    private AppConfig.Config appConfig;

    private View viewLine;
    private LinearLayout linearNum, linearMsgNum;

    /**
     * Gives file names of digits and underscores only, so setFile can use the formatted time
     * directly as a file name.
     */
    private SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.matrix_layout_person_matrix);
        getWindow().setStatusBarColor(Color.BLACK);
        MatrixnumUtis.initModule(this);

        // Must run before findView, because findView reads themeColor for viewLine and the
        // triangle background.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(this));

        mContext = this;

        findView();

        // The TmDevkit getters or the GetUploaderConfig constructor may throw. The catch leaves
        // uploaderConfig null, and then the logo click branch returns early.
        try {
            String ossEndpoint = TmDevkit.getInstance().getOssEndpoint();
            String ossBucketName = TmDevkit.getInstance().getOssBucketName();
            String ossStsServerUrl = TmDevkit.getInstance().getOssStsServerUrl();
            // The uploader config is built only when the bucket name, the endpoint and the STS
            // server URL are all set; in every other case uploaderConfig stays null and
            // tapping the logo does nothing.
            if (!TextUtils.isEmpty(ossBucketName) && !TextUtils.isEmpty(ossEndpoint)
                    && !TextUtils.isEmpty(ossStsServerUrl)) {
                //请求接口 存储对象
                uploaderConfig = new GetUploaderConfig(this);
            }
        } catch (Exception e) {
            uploaderConfig = null;
        }

        mdProgressDialog = new MDProgressDialog(this);

        // 0 is the fallback value and means "not given", which sends control into the JSON branch
        // below.
        matrixId = getIntent().getIntExtra("matrix_id", 0);

        if (matrixId == 0) {
            try {
                String json_parameter = getIntent().getStringExtra("json_parameter");

                if (!TextUtils.isEmpty(json_parameter)) {

                    // The JSON is mapped onto JsonParameter, and only its matrixId field is read.
                    // Malformed JSON lands in the catch, which finishes the activity.
                    JsonParameter jsonParameter = new Gson().fromJson(json_parameter, JsonParameter.class);

                    if (jsonParameter != null) {
                        matrixId = jsonParameter.matrixId;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();

                finish();
            }
        }
        // Asynchronous: the details arrive later on the main thread, so the views filled by
        // setView show layout defaults until then.
        loadData();

        // An empty placeholder adapter. setView installs a fresh one filled with related accounts
        // once details arrive.
        atteentAdapter = new AtteentAdapter(null, 1);
        hori_recycler.setAdapter(atteentAdapter);
    }

    /**
     * Looks up every view once, tints the triangle background and divider with themeColor, and
     * registers this activity as the click listener for each tappable view. relat_triangle's
     * background is cast to GradientDrawable, so the layout must give it a shape drawable.
     */
    private void findView() {
        magicIndicator = findViewById(R.id.person_indicator);
        person_indicator_title = findViewById(R.id.person_indicator_title);
        viewPager = findViewById(R.id.person_viewPager);
        iv_logo = findViewById(R.id.iv_logo);
        text_factory = findViewById(R.id.text_factory);
        tv_message = findViewById(R.id.tv_message);
        tv_release_num = findViewById(R.id.tv_release_num);
        tv_attention_num = findViewById(R.id.tv_attention_num);
        tv_fans_num = findViewById(R.id.tv_fans_num);
        tv_like_num = findViewById(R.id.tv_like_num);
        certification = findViewById(R.id.certification);
        image_triangle = findViewById(R.id.image_triangle);

        text_guanzhu = findViewById(R.id.text_guanzhu);

        text_hori_title = findViewById(R.id.text_hori_title);
        hori_recycler = findViewById(R.id.hori_recycler);

        image_head_bg = findViewById(R.id.image_head_bg);
        image_identify = findViewById(R.id.image_identify);

        tv_gold = findViewById(R.id.tv_gold);

        constrainHead = findViewById(R.id.constrain_head);

        linearNum = findViewById(R.id.linear_number);
        linearMsgNum = findViewById(R.id.linear_mes_num);

        ivShare = findViewById(R.id.iv_share);
        ivBlackShare = findViewById(R.id.iv_black_share);
        viewLine = findViewById(R.id.view_line);
        viewLine.setBackgroundColor(themeColor);
        RelativeLayout relat_triangle = findViewById(R.id.relat_triangle);
        // The drawable is recoloured in place rather than replaced, so its shape and corners from
        // the layout are kept.
        GradientDrawable gradientDrawable = (GradientDrawable) relat_triangle.getBackground();
        gradientDrawable.setColor(themeColor);
        relat_triangle.setBackground(gradientDrawable);

        // Lays the related-accounts list out as a single horizontal row.
        LinearLayoutManager linearLayout = new LinearLayoutManager(this);
        linearLayout.setOrientation(RecyclerView.HORIZONTAL);
        hori_recycler.setLayoutManager(linearLayout);

        imageCreate = findViewById(R.id.image_create);

        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_black_back).setOnClickListener(this);
        relat_triangle.setOnClickListener(this);
        ivShare.setOnClickListener(this);
        ivBlackShare.setOnClickListener(this);
        tv_gold.setOnClickListener(this);
        findViewById(R.id.text_attention).setOnClickListener(this);
        findViewById(R.id.text_fans).setOnClickListener(this);
        text_guanzhu.setOnClickListener(this);
        tv_attention_num.setOnClickListener(this);
        tv_fans_num.setOnClickListener(this);
        iv_logo.setOnClickListener(this);
        text_hori_title.setOnClickListener(this);
        imageCreate.setOnClickListener(this);

    }

    /**
     * Requests the details for matrixId, with the current user id, on the io scheduler and handles
     * the reply on the main thread. A reply with details copies follow into isFollowed and calls
     * setView. A reply without details, or an error, shows a toast and finishes the page.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.getInfomation(matrixId, ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.details != null) {
                        details = response.details;
                        isFollowed = details.follow;
                        setView();
                    } else {
                        UITools.toastShowLong(this, "获取媒体号信息失败");
                        finish();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(this, "获取媒体号信息失败");
                    finish();
                });
        disposables.add(disposable);
    }

    /**
     * Fills the page from details. Tabs and fragments are built only once, guarded by isAddViewed,
     * while the header, counters, follow button, share icons and related list are refreshed on
     * every call.
     */
    private void setView() {

        //设置媒体号事件统计
        GSEventManager.getInstance().setMatrix(details.matrix_id, details.matrix_name);

        // When statistics are hidden, the counter row is removed (GONE). The message-count row is
        // only hidden (INVISIBLE), so it still takes space, and the head is fixed at 160dp. The
        // LinearLayout.LayoutParams cast requires constrainHead's parent to be a LinearLayout.
        if (details.showStatistics == 1) {//0:不显示，1:显示
            linearNum.setVisibility(View.VISIBLE);
            linearMsgNum.setVisibility(View.VISIBLE);
        } else {
            linearNum.setVisibility(View.GONE);
            linearMsgNum.setVisibility(View.INVISIBLE);
            LinearLayout.LayoutParams params =
                    (LinearLayout.LayoutParams) constrainHead.getLayoutParams();
            params.height = UITools.dip2px(this, 160);
            constrainHead.setLayoutParams(params);
        }
        if (!isAddViewed) {
            // One fragment is added per category, in the same order as personLists, so fragment i,
            // tab i and categories.get(i) always match. fuc_id 10, 11, 6 and 12 get dedicated
            // fragments only when plateType is not "tagPlate". For example, ids [10, 3] with
            // plateType "tagPlate" give two MatrixClassFragments with type 10 and type 3.
            for (int i = 0; i < details.personLists.size(); i++) {

                if (details.personLists.get(i).fuc_id == 10 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    ShortWaterPullFragment shortWaterPullFragment = ShortWaterPullFragment.newInstance(matrixId);
                    fragmentList.add(shortWaterPullFragment);
                } else if (details.personLists.get(i).fuc_id == 11 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    QaListFragment qaListFragment = QaListFragment.newInstance(matrixId, details.matrix_name, details.member_identify, details.qaIcon);
                    fragmentList.add(qaListFragment);
                } else if (details.personLists.get(i).fuc_id == 6 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    MatrixLiveFragment matrixLiveFragment = MatrixLiveFragment.newInstance(matrixId, details.matrix_name, details.matrix_logo, details.member_identify);
                    fragmentList.add(matrixLiveFragment);
                } else if (details.personLists.get(i).fuc_id == 12 && !TextUtils.equals(details.plateType, "tagPlate")) {
                    CommunityFragment communityFragment = CommunityFragment.newInstance(matrixId);
                    fragmentList.add(communityFragment);
                } else {
                    // Any other category, and every category of a "tagPlate" account, uses the
                    // generic fragment. It receives the category id as "type", along with the
                    // account id and member_identify.
                    MatrixClassFragment matrixClassFragment = new MatrixClassFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", details.personLists.get(i).fuc_id);
                    bundle.putInt("matrix_id", details.matrix_id);
                    bundle.putInt("user_self", details.member_identify);
                    matrixClassFragment.setArguments(bundle);
                    fragmentList.add(matrixClassFragment);
                }

            }
            // Must come after the loop, because initIndicatorAndPager reads fragmentList.get(0)
            // and hands the whole list to the pager adapter.
            initIndicatorAndPager(details.personLists);

            isAddViewed = true;
        }

        //问答btn
        if (!TextUtils.isEmpty(details.qaIcon)) {
            // The default question image covers the load, a null model and a load error alike, so
            // imageCreate never stays blank once a URL is given.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.mipmap.matrix_image_question)
                    .fallback(R.mipmap.matrix_image_question)
                    .error(R.mipmap.matrix_image_question);
            Glide.with(this).load(details.qaIcon).apply(options).into(imageCreate);
        }
        // The gold entry is shown only when member_identify is 1; the tv_gold click branch repeats
        // the same check.
        if (details.member_identify == 1) {
            tv_gold.setText("金币");
            tv_gold.setVisibility(View.VISIBLE);
        } else {
            tv_gold.setVisibility(View.GONE);
        }
        Glide.with(this).load(details.matrix_background).into(image_head_bg);
        GlideUtils.loadCircleImage(this, details.matrix_logo, iv_logo);
        text_factory.setText(details.matrix_name);
        if (!TextUtils.isEmpty(details.matrix_intro)) {
            tv_message.setText(details.matrix_intro);
        } else {
            tv_message.setText("暂无简介");
        }
        // The four counters go through UITools.int2String rather than plain String.valueOf.
        tv_release_num.setText(UITools.int2String(details.publish_count));
        tv_attention_num.setText(UITools.int2String(details.focus_num));
        tv_fans_num.setText(UITools.int2String(details.follow_num));
        tv_like_num.setText(UITools.int2String(details.like_num));
        if (!TextUtils.isEmpty(details.identify_notes)) {
            certification.setText(details.identify_notes);
        } else {
            certification.setText("暂无认证信息");
        }
        // The badge needs both identify == 1 and a non-empty typeIcon; missing either one hides
        // it.
        if (details.identify == 1 && !TextUtils.isEmpty(details.typeIcon)) {
            GlideUtils.loadCircleImage(this, details.typeIcon, image_identify);
            image_identify.setVisibility(View.VISIBLE);
        } else {
            image_identify.setVisibility(View.GONE);
        }

        //0代表未关注 1代表已关注
        GradientDrawable gradientDrawable = (GradientDrawable) text_guanzhu.getBackground();
        if (details.follow == 1) {
            text_guanzhu.setText("已关注");
            gradientDrawable.setColor(Color.parseColor("#D4D4D4"));
            text_guanzhu.setBackground(gradientDrawable);
        } else {
            text_guanzhu.setText("+ 关注");
            gradientDrawable.setColor(themeColor);
            text_guanzhu.setBackground(gradientDrawable);
        }

        //判断是否需要配置分享
        if (ServerConfig.showShareIcon == 1) {//0:不显示，1:显示
            ivShare.setVisibility(View.VISIBLE);
            ivBlackShare.setVisibility(View.VISIBLE);
            //获取APP配置
            loadConfig();
        } else {
            ivShare.setVisibility(View.GONE);
            ivBlackShare.setVisibility(View.GONE);
        }

        // Related accounts are loaded into a fresh adapter on every setView call, including each refresh.
        atteentAdapter = new AtteentAdapter(null, 1);
        hori_recycler.setAdapter(atteentAdapter);
        atteentAdapter.addList(details.relatedMatrixBeans);

    }

    //初始化导航栏和绑定ViewPager
    private void initIndicatorAndPager(List<PersonList> categories) {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(new PagerNavigator(categories));

        //指示器
        CommonNavigator commonNavigator_title = new CommonNavigator(this);
        commonNavigator_title.setSkimOver(true);
        commonNavigator_title.setAdjustMode(false);
        commonNavigator_title.setAdapter(new PagerNavigator(categories));

        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), this, fragmentList);

        // Keeps up to 8 pages on each side of the current one alive, so fragments are not rebuilt
        // while switching among a handful of tabs.
        viewPager.setOffscreenPageLimit(8);

        viewPager.setAdapter(viewPagerAdapter);

        viewPager.setCurrentItem(0);

        // The ask button starts visible only if the first page is a QaListFragment, matched by its
        // fully qualified class name; onPageSelected handles later pages.
        String s = fragmentList.get(0).getClass().getName();

        if (!TextUtils.isEmpty(s) && "com.ixnevex.matrixnum.ui.QaListFragment".equals(s)) {
            imageCreate.setVisibility(View.VISIBLE);
        }

        GSEventManager.getInstance().setChannle(categories.get(0).fuc_id, categories.get(0).fuc_name);

        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);

        person_indicator_title.setNavigator(commonNavigator_title);
        ViewPagerHelper.bind(person_indicator_title, viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Works because fragmentList, categories and the tab indexes share one order,
                // which the setView loop guarantees.
                Fragment fragment = fragmentList.get(position);

                String name = fragment.getClass().getName();

                if (!TextUtils.isEmpty(name) && "com.ixnevex.matrixnum.ui.QaListFragment".equals(name)) {
                    imageCreate.setVisibility(View.VISIBLE);
                } else {
                    imageCreate.setVisibility(View.GONE);
                }

                // Reports the newly selected category's id and name, just as initIndicatorAndPager
                // does for page 0.
                GSEventManager.getInstance().setChannle(categories.get(position).fuc_id, categories.get(position).fuc_name);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Supplies tab titles and the underline for a CommonNavigator. A null list yields a count of
     * 0, so no titles are requested.
     */
    private class PagerNavigator extends CommonNavigatorAdapter {

        private List<PersonList> categoryList;

        PagerNavigator(List<PersonList> list) {
            categoryList = list;
        }

        @Override
        public int getCount() {
            return categoryList == null ? 0 : categoryList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int index) {
            // Each title fades from grey rgb(90,90,90) to themeColor as its page becomes selected.
            // Tapping it jumps viewPager to that index, which both bars then follow.
            ColorTransitionPagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
            simplePagerTitleView.setNormalColor(Color.rgb(90, 90, 90));
            simplePagerTitleView.setTextSize(16);
            simplePagerTitleView.setSelectedColor(themeColor);
            simplePagerTitleView.setText(categoryList.get(index).fuc_name);
            simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    viewPager.setCurrentItem(index);
                }
            });
            return simplePagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // MODE_EXACTLY draws a fixed 20dp by 2dp line with 4dp rounding under the selected
            // title, whatever the title width.
            LinePagerIndicator indicator = new LinePagerIndicator(context);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
            indicator.setLineWidth(UITools.dip2px(PersonalMatrixActivity.this, 20));
            indicator.setLineHeight(UITools.dip2px(PersonalMatrixActivity.this, 2));
            indicator.setRoundRadius(UITools.dip2px(PersonalMatrixActivity.this, 4));
            indicator.setColors(themeColor);
            return indicator;
        }
    }

    /**
     * Filled once by setView. Its order must match details.personLists, because the pager, both
     * navigators and onPageSelected all index them alike.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the subscriptions gathered by loadData, uploadImage and loadConfig.
        disposables.clear();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Each branch that reads details checks it for null
        // first, except share and image_create.
        if (view.getId() == R.id.iv_back || view.getId() == R.id.iv_black_back) {
            finish();
        } else if (view.getId() == R.id.relat_triangle) {
            // Expands or collapses the related-accounts title and list together, with the arrow
            // image pointing up when the row is open.
            if (!isShowRecommed) {
                image_triangle.setImageResource(R.mipmap.matrix_iv_tria_up);
                isShowRecommed = true;
                text_hori_title.setVisibility(View.VISIBLE);
                hori_recycler.setVisibility(View.VISIBLE);
            } else {
                image_triangle.setImageResource(R.mipmap.matrix_iv_tria_down);
                isShowRecommed = false;
                text_hori_title.setVisibility(View.GONE);
                hori_recycler.setVisibility(View.GONE);
            }
        } else if (view.getId() == R.id.iv_share || view.getId() == R.id.iv_black_share) {

            share();

        } else if (view.getId() == R.id.text_guanzhu) {
            if (details == null) return;
            // When member_identify is 1 the follow button does nothing.
            if (details.member_identify == 1) {
                return;

            }
            // UITools.toLogin returns null when there is no user, and the tap then ends here.
            TMUser userId = UITools.toLogin(mContext);
            if (userId == null) return;
            // The current details.follow is sent, and the button flips only after onSucc. For
            // example, follow 0 plus success gives "已关注", a grey background, and details.follow
            // and isFollowed both set to 1. On onFail only the message is shown and the state is
            // unchanged.
            FollowUtils.matrixFollowState(details.matrix_id, ServerConfig.getUserId(mContext), details.follow, new FollowUtils.FollowMatrixCallBack() {
                @Override
                public void onSucc(String msg) {
                    UITools.toastShowLong(mContext, msg);
                    GradientDrawable gradientDrawable = (GradientDrawable) text_guanzhu.getBackground();
                    if (details.follow == 0) {
                        text_guanzhu.setText("已关注");
                        details.follow = 1;
                        isFollowed = 1;
                        gradientDrawable.setColor(Color.parseColor("#D4D4D4"));
                        text_guanzhu.setBackground(gradientDrawable);
                    } else {
                        text_guanzhu.setText("+ 关注");
                        gradientDrawable.setColor(themeColor);
                        text_guanzhu.setBackground(gradientDrawable);
                        details.follow = 0;
                        isFollowed = 0;
                    }
                }

                @Override
                public void onFail(String msg) {
                    UITools.toastShowLong(mContext, msg);
                }
            });
        } else if (view.getId() == R.id.tv_gold) {
            // The gold, attention and fans branches all need details and member_identify == 1.
            // Gold also receives matrixId and coin_number.
            if (details == null) return;
            if (details.member_identify == 1) {
                Intent intent = new Intent(this, MyGoldActivity.class);
                intent.putExtra("matrix_id", matrixId);
                intent.putExtra("coin_num", details.coin_number);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.tv_attention_num || view.getId() == R.id.text_attention) {//关注
            if (details == null) return;
            if (details.member_identify == 1) {
                //关注
                Intent intent = new Intent(this, ConcerMoreActivity.class);
                intent.putExtra("view_type", 0);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.tv_fans_num || view.getId() == R.id.text_fans) {//粉丝
            if (details == null) return;
            if (details.member_identify == 1) {
                //粉丝列表
                Intent intent = new Intent(this, FansAttentActivity.class);
                intent.putExtra("matrix_id", matrixId);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.iv_logo) {

            // Changing the logo needs loaded details, a non-null uploaderConfig and
            // member_identify 1; failing any of these makes the tap a no-op.
            if (details == null) {
                return;
            }
            if (uploaderConfig == null) {
                return;
            }
            if (details.member_identify == 1) {
                //判断权限
                getPermission();
            }

        } else if (view.getId() == R.id.text_hori_title) {
            // Unlike the attention counter, the related-accounts title opens the follow list
            // without any member_identify check.
            Intent intent = new Intent(this, ConcerMoreActivity.class);
            intent.putExtra("view_type", 0);
            startActivity(intent);
        } else if (view.getId() == R.id.image_create) {//提问
            // Opens PostMediaActivity in "QA_type" mode for this account, with ban_change_matrix
            // set so the target account is fixed.
            TMUser userId = UITools.toLogin(this);
            if (userId == null) return;
            Intent intent = new Intent(this, PostMediaActivity.class);
            intent.putExtra("class_type", "QA_type");
            intent.putExtra("ban_change_matrix", true);
            intent.putExtra("matrix_id", matrixId);
            intent.putExtra("matrix_name", details.matrix_name);
            startActivity(intent);
        }
    }

    /**
     * Builds the link card from details. The thumbnail prefers appConfig.shareLogo, which
     * loadConfig fetches, and falls back to matrix_logo; with neither, no thumb is set. Only a
     * completed share gives feedback; errors and cancels are silent.
     */
    private void share() {
        TMLinkShare tmLinkShare = new TMLinkShare();
        tmLinkShare.setDescription("简介:欢迎来到" + details.matrix_name + "的主页");
        tmLinkShare.setTitle(details.matrix_name + "-" + UITools.getAppName(this));
        if (appConfig != null && !TextUtils.isEmpty(appConfig.shareLogo)) {
            tmLinkShare.setThumb(appConfig.shareLogo);
        } else if (!TextUtils.isEmpty(details.matrix_logo)) {
            tmLinkShare.setThumb(details.matrix_logo);
        }

        // For example, matrixId 42 yields VERSION_URL +
        // "/application/fcmatrix/matrixmobile/?matrix_id=42".
        tmLinkShare.setUrl(ServerConfig.VERSION_URL + "/application/fcmatrix/matrixmobile/?matrix_id=" + matrixId);
        TMShareUtil.getInstance(this).shareLink(tmLinkShare, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                UITools.toastShowLong(PersonalMatrixActivity.this, "分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        });
    }

    /**
     * Left empty, so the base class theme setup is replaced by nothing and the status bar colour
     * set in onCreate stands.
     */
    @Override
    protected void initTheme() {

    }

    /**
     * Stores the reported follow state, then reloads. Because isAddViewed is already true, only
     * the header, button and related list are redrawn; the tabs are not rebuilt.
     */
    @Override
    public void onRefreshView(int state) {
        this.isFollowed = state;
        loadData();
    }

    /**
     * The index is ignored: every caller gets this page's single follow state.
     */
    @Override
    public int getState(int index) {
        return isFollowed;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With request 10002 and result 10001, a returned matrix_id reopens this screen for that
        // account and closes the current one.
        if (requestCode == 10002 && resultCode == 10001) {
            if (data != null) {
                Intent intent = new Intent(mContext, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", data.getIntExtra("matrix_id", 0));
                startActivity(intent);
                finish();
            }
        } else if (requestCode == 100 && data != null) {
            // Request 100 is the code given to createAlbumDialog. The first selected path becomes
            // logoFile, is previewed in the logo and is uploaded.
            ArrayList<String> mImages = data.getStringArrayListExtra("select_result");
            GlideUtils.loadCircleImage(this, mImages.get(0), iv_logo);
            logoFile = mImages.get(0);
            postImage();
        } else if (requestCode == 10000 && resultCode == RESULT_OK) {
            // Reuses logoFile as last set, e.g. by setFile when the album dialog was built, then
            // previews and uploads it.
            GlideUtils.loadCircleImage(this, logoFile, iv_logo);
            postImage();
        }
    }

    /**
     * Reached only after the logo click checked that uploaderConfig is non-null. The remote name
     * suffix joins the current millis and the user id as text; for example, millis 1234 and id 57
     * give "123457".
     */
    private void postImage() {
        uploadUtils = uploaderConfig.getUploader();

        if (uploadUtils == null) {
            UITools.toastShowLong(this, "上传失败");
            return;
        }

        mdProgressDialog.show();
        String postfix = "" + System.currentTimeMillis() + ServerConfig.getUserId(this);

        uploadUtils.uploadFiles(postfix, logoFile, new UploadListener() {
            @Override
            public void uploadComplete(String url) {

                // No thread switch is needed here, because uploadImage delivers its own result on
                // the main thread.
                uploadImage(url);
            }

            @Override
            public void uploadFail(String message) {
                // Switches to the UI thread before touching the toast and dialog, unlike
                // uploadComplete.
                runOnUiThread(() -> {
                    UITools.toastShowLong(PersonalMatrixActivity.this, "上传失败");
                    mdProgressDialog.dismiss();
                });

            }

            @Override
            public void updateProgress(int i) {

            }
        });
    }

    /**
     * Sends the uploaded URL as the new matrix_logo. The progress dialog opened in postImage is
     * dismissed on both outcomes, and success posts EventRefresh on the default EventBus.
     */
    private void uploadImage(String logoUrl) {
        PostImageData data = new PostImageData();
        data.matrix_id = matrixId;
        data.matrix_logo = logoUrl;
        Disposable disposable = Api.getInstance().service.updateLogo(data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    UITools.toastShowLong(this, "上传成功");
                    mdProgressDialog.dismiss();
                    //通知其他页面刷新
                    EventBus.getDefault().post(new EventRefresh());
                }, throwable -> {
                    UITools.toastShowLong(this, "上传失败");
                    mdProgressDialog.dismiss();
                });

        disposables.add(disposable);

    }

    /**
     * Below Android M no runtime check is done. From M on, any missing permission among the three
     * checked triggers a request for camera and storage under code 1024. Otherwise the album
     * dialog opens with request code 100 and a fresh file from setFile.
     */
    private void getPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int camera_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int storage_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int record_permission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (camera_permission != PackageManager.PERMISSION_GRANTED || storage_permission != PackageManager.PERMISSION_GRANTED || record_permission != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
            } else {
                AlbumDialog dialog = new AlbumDialog(this, 1);
                dialog.createAlbumDialog(this, null, new File(setFile()), 100).show();
            }
        } else {
            AlbumDialog dialog = new AlbumDialog(this, 1);
            dialog.createAlbumDialog(this, null, new File(setFile()), 100).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Reads grantResults in the order of the requested array: index 0 is camera and index
            // 1 is storage. Both must be granted to open the dialog.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                AlbumDialog dialog = new AlbumDialog(this, 1);
                dialog.createAlbumDialog(this, null, new File(setFile()), 100).show();
            } else {
                //权限请求失败
                UITools.toastShowLong(this, "需要获取相关权限");
            }
        }
    }


    /**
     * Builds a timestamped .jpg path at the root of external storage and also stores it in
     * logoFile, so the later result handling can find it.
     */
    private String setFile() {
        String now = timeStampFormat.format(new Date());
        logoFile = Environment.getExternalStorageDirectory() + "/" + now + ".jpg";
        return logoFile;
    }

    /**
     * On a reply with a config, it keeps the config for share and saves it through AppConfiger. A
     * non-empty saasDomain overwrites the static TmOkClient.SAAS_V2 for the whole process. Errors
     * are only printed, and appConfig keeps its previous value.
     */
    private void loadConfig() {
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig
                .getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response != null && response.config != null) {

                        appConfig = response.config;
                        AppConfiger.getInstance().saveConfig(this, response.config);

                        if (!TextUtils.isEmpty(response.config.saasDomain)) {
                            TmOkClient.SAAS_V2 = response.config.saasDomain;
                        }
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    @Override
    public void onPause() {
        // Reports channelStay(true) on pause and channelStay(false) on resume, in each case before
        // calling the superclass method.
        GSEventManager.getInstance().channelStay(true);
        super.onPause();
    }

    @Override
    protected void onResume() {
        GSEventManager.getInstance().channelStay(false);
        super.onResume();
    }
}
