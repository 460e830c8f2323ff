/*
 * Shows a member's personal home page, either another member's or the signed-in user's own, with a
 * follow button and a row of tabs set by the server. onCreate checks that the user is logged in,
 * settles which member to show, wires the click handlers and registers observers on the view
 * model's LiveData. Each onResume decides whether the page is the user's own and asks for the
 * member info again. The first successful info result also starts the tab-config request, and
 * showPersonalHomePageConfig turns that config into fragments. Follow and unfollow results update
 * the cached OtherMemberInfoBean in place and redraw the header from it.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.PersonalDataActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.databinding.ActivityPersonalHomePageBindingImpl;
import com.pelnelix.ventures.usercenter.databinding.DialogFocusOffBinding;
import com.pelnelix.ventures.usercenter.server.bean.OtherMemberInfoBean;
import com.pelnelix.ventures.usercenter.server.bean.PersonalHomePageConfigBean;
import com.pelnelix.ventures.usercenter.utils.NumberUtil;
import com.pelnelix.ventures.usercenter.utils.UCUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.view.web.UCWebContainerFragment;
import com.pelnelix.ventures.usercenter.viewModel.PersonalHomePageViewModel;
import com.quavovik.tm_new_time.ErrorFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 个人主页
 */
public class PersonalHomePageActivity extends UCBaseActivity {

    private ActivityPersonalHomePageBindingImpl binding;
    private PersonalHomePageViewModel viewModel;
    /**
     * Zero means no member was passed. onCreate then replaces it with the logged-in user's id, so
     * a page opened with no extras shows the user's own profile.
     */
    private int memberId = 0;
    /**
     * Only checkIsSelf sets this, and only to true. Nothing in this class sets it back to false.
     */
    private boolean isSelf = false;
    /**
     * Set from each successful info response. The follow and unfollow observers change its
     * is_focus and follow_count fields directly, so the header can be redrawn without fetching the
     * info again.
     */
    private OtherMemberInfoBean otherMemberInfoBean;
    /**
     * Makes the tab-config request happen once, after the first successful member-info response.
     * Later onResume refreshes only update the header.
     */
    private boolean isFirstLoad = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_personal_home_page);
        // Calling the factory's create method directly builds a new view model each time onCreate
        // runs, instead of getting one from a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()).create(PersonalHomePageViewModel.class);
        // 校验登录信息
        if (!UCUtil.isLogin(this)) {
            UCUtil.goToLogin(this);
            // Finishing and returning here stops initView and the observer setup from running, so
            // a logged-out visit never sends a request.
            finish();
            return;
        }
        // 取出传递值
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            memberId = extras.getInt("memberId", 0);
        }
        // Covers both a missing extra and a non-positive id. For example, memberId = -1 is
        // replaced with the stored user's member id.
        if (memberId <= 0) {
            memberId = TMSharedPUtil.getTMUser(this).getMember_id();
        }
        initView();
        initViewModelObserve();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The self check must run before the fetch, because showOtherMemberInfo reads isSelf to
        // decide whether to show the follow button again.
        checkIsSelf();
        getOtherMemberInfo();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.ll_fans_count) {
            // The member id is appended to the FANS constant to build the target, so the list
            // shown is for the member on this page, not the viewer.
            UrlUtil.goOuterChain(this, TMUCConstant.OuterChain.FANS + memberId, "粉丝");
        } else if (vId == R.id.ll_follow_count) {
            UrlUtil.goOuterChain(this, TMUCConstant.OuterChain.FOCUS + memberId, "关注");
        } else if (vId == R.id.stv_follow) {
            // Does nothing until the first info response has set otherMemberInfoBean. An is_focus
            // value other than 0 or 1 also does nothing.
            if (checkLogin() && otherMemberInfoBean != null) {
                if (otherMemberInfoBean.getIs_focus() == 0) {
                    doFocusOn();
                } else if (otherMemberInfoBean.getIs_focus() == 1) {
                    showFocusOffDialog();
                }
            }
        } else if (vId == R.id.iv_avatar) {
            // Only the owner of the page can open the profile editor. Tapping the avatar on
            // someone else's page does nothing.
            if (isSelf && isLogin()) {
                Intent intent = new Intent(mContext, PersonalDataActivity.class);
                Bundle bundle = new Bundle();
                // The key editInformation gets the value of cantEditInformation. The showNewInvite
                // extra is true only when useNewInviteAcInfo and useInvite are both true.
                bundle.putBoolean("editInformation", cantEditInformation);
                bundle.putBoolean("showChannel", showChannel);
                bundle.putBoolean("showNewInvite", useNewInviteAcInfo && useInvite);
                bundle.putString("inviteTitle", inviteTitle);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * 初始化页面控件
     */
    private void initView() {
        // The follow button starts visible. checkIsSelf hides it later, in onResume, when the page
        // turns out to be the user's own.
        binding.stvFollow.setVisibility(View.VISIBLE);
        binding.llFansCount.setOnClickListener(this);
        binding.llFollowCount.setOnClickListener(this);
        binding.stvFollow.setOnClickListener(this);
        binding.ivAvatar.setOnClickListener(this);
        binding.stvFollow.setSolid(TMColorUtil.getInstance().getThemeColor());
    }

    /**
     * 检查是否访问自己的主页
     */
    private void checkIsSelf() {
        // Passes false to checkLogin, which differs from the bare checkLogin() call in onClick.
        if (checkLogin(false)) {
            if (TMSharedPUtil.getTMUser(this).getMember_id() == memberId) {
                isSelf = true;
                // INVISIBLE keeps the button's space in the layout, whereas a deleted member's
                // page uses GONE in showOtherMemberInfo.
                binding.stvFollow.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 初始化viewModel的观察者
     */
    private void initViewModelObserve() {
        if (viewModel == null) return;
        // observeForever is not tied to the activity lifecycle, so these callbacks can fire even
        // while the activity is not started.
        viewModel.otherMemberInfoBeanLiveData.observeForever(baseModel -> {
            // Hides the dialog that getOtherMemberInfo showed, before the result is checked, so a
            // failed or null response still clears it.
            hideLoadingDialog();
            if (null == baseModel) {
                showToast("获取会员信息失败");
                return;
            }
            // Only code 200 counts as success. Any other code shows the server message and leaves
            // the old otherMemberInfoBean and header as they were.
            if (200 != baseModel.getCode()) {
                showToast(baseModel.getMsg());
                return;
            }
            otherMemberInfoBean = baseModel.getData();
            showOtherMemberInfo();
            // 获取个人配置
            if (isFirstLoad) {
                // Runs after showOtherMemberInfo, so otherMemberInfoBean is usually set by the
                // time the config arrives and createFragment can put it into every tab's
                // arguments.
                viewModel.getPersonalHomePageConfig(this);
                isFirstLoad = false;
            }
        });
        // Does not hide the loading dialog, because no dialog is shown before this request.
        viewModel.personalHomePageConfigBeanLiveData.observeForever(baseModel -> {
            if (null == baseModel) {
                showToast("获取个人主页配置失败");
                return;
            }
            if (200 != baseModel.getCode()) {
                showToast(baseModel.getMsg());
                return;
            }
            showPersonalHomePageConfig(baseModel.getData());
        });
        viewModel.focusOnLiveData.observeForever(baseModel -> {
            hideLoadingDialog();
            if (null == baseModel) {
                showToast("关注失败");
                return;
            }
            // The server message is shown for success and failure alike. Local state changes only
            // on code 200.
            showToast(baseModel.getMsg());
            if (200 == baseModel.getCode()) {
                otherMemberInfoBean.setIs_focus(1);
                // follow_count is the figure shown as the fans count. For example, a fans count of
                // 10 becomes 11 right away, without fetching again.
                otherMemberInfoBean.setFollow_count(otherMemberInfoBean.getFollow_count() + 1);
                showOtherMemberInfo();
            }
        });
        viewModel.focusOffLiveData.observeForever(baseModel -> {
            hideLoadingDialog();
            if (null == baseModel) {
                showToast("取消关注失败");
                return;
            }
            showToast(baseModel.getMsg());
            if (200 == baseModel.getCode()) {
                otherMemberInfoBean.setIs_focus(0);
                // Mirrors the follow case: 11 fans drop back to 10, and is_focus returns to 0 so
                // the button reads 关注 again.
                otherMemberInfoBean.setFollow_count(otherMemberInfoBean.getFollow_count() - 1);
                showOtherMemberInfo();
            }
        });
    }

    /**
     * 获取他人主页信息
     */
    private void getOtherMemberInfo() {
        showLoadingDialog();
        // This is called on every onResume, so coming back from the fans or follow list or from
        // the profile editor reloads the header.
        viewModel.getOtherMemberInfo(this, memberId);
    }

    /**
     * 关注
     */
    private void doFocusOn() {
        showLoadingDialog();
        JsonObject params = new JsonObject();
        // The id is taken from the loaded info bean, not from the memberId field, so this needs a
        // prior successful info response, which onClick checks.
        params.addProperty("focus_id", otherMemberInfoBean.getMember_id());
        params.addProperty("focus_type", 1);
        params.addProperty("component_code", "personal");
        viewModel.focusOn(this, params);
    }

    /**
     * 取消关注
     */
    private void doFocusOff() {
        showLoadingDialog();
        JsonObject params = new JsonObject();
        // Sends the same three fields as doFocusOn. Only the view-model call differs.
        params.addProperty("focus_id", otherMemberInfoBean.getMember_id());
        params.addProperty("focus_type", 1);
        params.addProperty("component_code", "personal");
        viewModel.focusOff(this, params);
    }

    /**
     * 显示个人信息
     */
    private void showOtherMemberInfo() {
        // Returns without drawing anything until member info has loaded.
        if (otherMemberInfoBean == null) return;
        RequestOptions mRequestOptions = new RequestOptions()
                .error(R.drawable.ic_user_center_default_avatar_style_1)
                .error(R.drawable.ic_user_center_default_avatar_style_1);
        // Loads with the application context, so the request is not bound to this activity's
        // lifecycle. The error drawable is used when the image fails to load.
        Glide.with(getApplicationContext())
                .load(UrlUtil.formatUrl(otherMemberInfoBean.getHead_pic()))
                .apply(mRequestOptions)
                .into(binding.ivAvatar);
        binding.tvNickName.setText(otherMemberInfoBean.getMember_nickname());
        // A deleted member (deleted == 1) shows only the avatar and nickname. The early return
        // also skips the signature, birthday and address updates, so they keep whatever they
        // showed before.
        if (otherMemberInfoBean.getDeleted() == 1) {
            binding.llFansFollowCount.setVisibility(View.GONE);
            binding.llComponentContent.setVisibility(View.GONE);
            binding.ivSex.setVisibility(View.GONE);
            binding.stvFollow.setVisibility(View.GONE);
            return;
        } else {
            binding.llFansFollowCount.setVisibility(View.VISIBLE);
            binding.llComponentContent.setVisibility(View.VISIBLE);
        }
        // follow_count fills the fans count and focus_count fills the following count.
        binding.tvFansCount.setText(NumberUtil.formatNumber(otherMemberInfoBean.getFollow_count()));
        binding.tvFollowCount.setText(NumberUtil.formatNumber(otherMemberInfoBean.getFocus_count()));

        // 是否关注
        if (!isSelf) {
            binding.stvFollow.setVisibility(View.VISIBLE);
        }
        // Text and fill color follow is_focus: 0 shows 关注 on the theme color, 1 shows 已关注 on grey.
        // Any other value leaves the button as it was.
        if (otherMemberInfoBean.getIs_focus() == 0) {
            binding.stvFollow.setText("关注");
            binding.stvFollow.setSolid(TMColorUtil.getInstance().getThemeColor());
        } else if (otherMemberInfoBean.getIs_focus() == 1) {
            binding.stvFollow.setText("已关注");
            binding.stvFollow.setSolid(getResources().getColor(R.color.color_999999));
        }
        // 性别
        binding.ivSex.setVisibility(View.VISIBLE);
        // Sex 1 shows the male icon and 2 the female icon. Any other value, such as 0, hides the
        // icon.
        if (1 == otherMemberInfoBean.getSex()) {
            binding.ivSex.setImageResource(R.drawable.ic_php_male);
        } else if (2 == otherMemberInfoBean.getSex()) {
            binding.ivSex.setImageResource(R.drawable.ic_php_female);
        } else {
            binding.ivSex.setVisibility(View.GONE);
        }
        // 签名
        binding.llSignature.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(otherMemberInfoBean.getDesc())) {
            binding.llSignature.setVisibility(View.VISIBLE);
            binding.tvSignature.setText(otherMemberInfoBean.getDesc());
        }
        // 生日
        binding.tvBirthday.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(otherMemberInfoBean.getBirthday())) {
            binding.tvBirthday.setVisibility(View.VISIBLE);
            binding.tvBirthday.setText(otherMemberInfoBean.getBirthday());
        }
        // 地址
        binding.tvAddress.setVisibility(View.GONE);
        // The address needs both parts. Province "A" and city "B" show as "A-B", and if either is
        // empty the row stays hidden.
        if (!TextUtils.isEmpty(otherMemberInfoBean.getProvince()) && !TextUtils.isEmpty(otherMemberInfoBean.getCity())) {
            binding.tvAddress.setVisibility(View.VISIBLE);
            binding.tvAddress.setText(otherMemberInfoBean.getProvince() + "-" + otherMemberInfoBean.getCity());
        }
    }

    /**
     * 显示个人主页tab
     */
    private void showPersonalHomePageConfig(PersonalHomePageConfigBean bean) {
        // 顶部线，magicIndicator，viewPage默认隐藏
        binding.vTopLine.setVisibility(View.GONE);
        binding.magicPersonalHomePage.setVisibility(View.GONE);
        // The bottom line stays visible in both the hidden default and the populated case, while
        // the other three views appear only when tabs exist.
        binding.vBottomLine.setVisibility(View.VISIBLE);
        binding.vpPersonalHomePage.setVisibility(View.GONE);

        // A null bean, a null list or an empty list leaves the tab area hidden, and no adapter or
        // navigator is set.
        if (null == bean || null == bean.getList() || bean.getList().isEmpty()) {
            return;
        }
        // 动态创建tab标签页
        List<PersonalHomePageConfigBean.ListBean> list = bean.getList();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        if (!list.isEmpty()) {
            binding.vTopLine.setVisibility(View.VISIBLE);
            binding.magicPersonalHomePage.setVisibility(View.VISIBLE);
            binding.vBottomLine.setVisibility(View.VISIBLE);
            binding.vpPersonalHomePage.setVisibility(View.VISIBLE);
        }
        // Entries for which createFragment returns null are dropped. Titles and fragments are
        // added together, so index i in one always matches index i in the other.
        for (PersonalHomePageConfigBean.ListBean listBean : list) {
            Fragment fragment = createFragment(listBean);
            if (fragment == null) continue;
            titles.add(listBean.getName());
            fragments.add(fragment);
        }
        // 创建FragmentStatePagerAdapter
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Fragments are built once, up front, and handed out from the list. The adapter
                // never makes new instances.
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        binding.vpPersonalHomePage.setAdapter(adapter);
        // The limit equals the number of tabs, so every tab page stays alive next to the current
        // one instead of being destroyed while off screen.
        binding.vpPersonalHomePage.setOffscreenPageLimit(fragments.size()); // fragment预加载数量
        // magicIndicator
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                PersonalHomePageConfigBean.ListBean listBean = bean.getList().get(index);
                SimplePagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setTextSize(15f);
                colorTransitionPagerTitleView.setNormalColor(mContext.getResources().getColor(R.color.color_999999));
                colorTransitionPagerTitleView.setSelectedColor(themeColor);
                // The text comes from titles, which skips dropped entries, so it stays in line
                // with the pager pages.
                colorTransitionPagerTitleView.setText(titles.get(index));
                // Tapping a title moves the pager to that tab. ViewPagerHelper.bind below sends
                // pager scrolling back to the indicator, so both stay in step.
                colorTransitionPagerTitleView.setOnClickListener(v -> binding.vpPersonalHomePage.setCurrentItem(index));
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The indicator line is 2dp tall, converted to pixels for this context. It is
                // drawn in the theme color and as wide as the title text.
                indicator.setLineHeight(TMDensity.dipToPx(context, 2));
                indicator.setColors(themeColor);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }
        });
        binding.magicPersonalHomePage.setNavigator(commonNavigator);
        // Bind is called last, after the navigator is set on the indicator view.
        ViewPagerHelper.bind(binding.magicPersonalHomePage, binding.vpPersonalHomePage);
    }

    /**
     * 创建fragment
     */
    private Fragment createFragment(PersonalHomePageConfigBean.ListBean bean) {
        if (bean == null) return null;
        try {
            // A tab with status 2 is skipped and gets no page.
            if (bean.getStatus() == 2) return null;
            Bundle bundle = createBundleParam(bean);
            bundle.putString("title", bean.getName());
            String param = bean.getParam();
            JsonArray jsonArray = null;
            if (!TextUtils.isEmpty(param)) {
                jsonArray = GsonUtil.gson.fromJson(param, JsonArray.class);
            }
            // A missing or empty param becomes an empty array, so foreachParam below always gets
            // an array to walk.
            if (null == jsonArray) jsonArray = new JsonArray();
            JsonObject jsonObject = foreachParam(jsonArray);
            Fragment fragment = null;
            // Jump type 2 makes a fragment from the class name in android_info. Jump type 3 wraps
            // web_info in a web container. Any other type gives null, and the tab is dropped.
            if (bean.getJump_type() == 2) { // 原生
                String android_info = bean.getAndroid_info();
                fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), android_info);
                bundle.putBoolean("is_need_title_bar", false);
            } else if (bean.getJump_type() == 3) {  // 网页
                String web_info = bean.getWeb_info();
                fragment = new UCWebContainerFragment();
                // The URL and title go into the same flattened object as the tab's own params, and
                // that object is passed below as the param argument.
                jsonObject.addProperty("urlStr", web_info);
                jsonObject.addProperty("title", bean.getName());
            }
            if (null == fragment) return null;
            // Overwrites the param string that createBundleParam stored. This object lacks the
            // tmHideNavgation default added there, which the androidParam string still holds.
            if (jsonObject.size() > 0) {
                bundle.putString("param", GsonUtil.gson.toJson(jsonObject));
            }
            // 他人信息
            if (otherMemberInfoBean != null) {
                bundle.putSerializable("otherMemberInfoBean", otherMemberInfoBean);
            }
            fragment.setArguments(bundle);
            return fragment;
        } catch (Exception e) {
            // Any failure, such as a bad param string or a class name that cannot be instantiated,
            // turns the tab into an error page instead of dropping it.
            return new ErrorFragment();
        }
    }

    /**
     * 构建bundle数据
     */
    private Bundle createBundleParam(PersonalHomePageConfigBean.ListBean bean) {
        Bundle bundle = new Bundle();
        // memberId is put first, so a param entry with that name is skipped by the key loop below.
        bundle.putInt("memberId", memberId);
        try {
            String param = bean.getParam();
            JsonObject jsonObject = null;
            // Empty-array texts "[]" and "[ ]" skip parsing, so they yield an empty object with
            // only the navigation default.
            if (!TextUtils.isEmpty(param) && !"[]".equals(param) && !"[ ]".equals(param)) {
                jsonObject = foreachParam(GsonUtil.gson.fromJson(param, JsonArray.class));
            }
            if (null == jsonObject) {
                jsonObject = new JsonObject();
            }
            // Defaults to 1 unless the tab's params already set a value for this key.
            if (!jsonObject.has("tmHideNavgation")) {
                jsonObject.addProperty("tmHideNavgation", 1); // 隐藏本地导航栏
            }
            String plate_type = "";
            // plate_type is copied only when it reads as a non-empty string. plate_id is read as
            // an int, so a non-numeric plate_id throws and ends the method early.
            if (jsonObject.has("plate_type") && null != jsonObject.get("plate_type") && !TextUtils.isEmpty(jsonObject.get("plate_type").getAsString())) {
                plate_type = jsonObject.get("plate_type").getAsString();
                bundle.putString("plate_type", plate_type);
            }
            if (jsonObject.has("plate_id")) {
                int plate_id = jsonObject.get("plate_id").getAsInt();
                bundle.putInt("plate_id", plate_id);
            }
            // Both keys get the same JSON text. The loop below then skips them, as well as
            // plate_type, plate_id and memberId, because they are already in the bundle.
            bundle.putString("androidParam", GsonUtil.gson.toJson(jsonObject));
            bundle.putString("param", GsonUtil.gson.toJson(jsonObject));

            // Every other flattened key becomes its own typed extra. For example, objName "page"
            // with objValue "3" ends up as putInt("page", 3), because numeric strings become ints.
            for (String aKey : jsonObject.keySet()) {
                if (bundle.containsKey(aKey)) {
                    continue;
                }
                JsonPrimitive value = jsonObject.getAsJsonPrimitive(aKey);
                if (value.isJsonNull()) {
                    continue;
                } else if (isNumeric(value.getAsString())) {
                    // The numeric check comes before the type checks, so a digit-only string such
                    // as "42" goes in as an int, not a string.
                    bundle.putInt(aKey, value.getAsInt());
                } else if (value.isString()) {
                    bundle.putString(aKey, value.getAsString());
                } else if (value.isBoolean()) {
                    bundle.putBoolean(aKey, value.getAsBoolean());
                } else if (value.isNumber()) {
                    bundle.putInt(aKey, value.getAsInt());
                } else if (value.isJsonObject()) {
                    String v = GsonUtil.gson.toJson(value);
                    bundle.putString(aKey, v);
                }
            }

        } catch (Exception e) {

        }
        return bundle;
    }

    /**
     * 遍历参数
     */
    private JsonObject foreachParam(JsonArray jsonArray) {
        JsonObject jsonObject = new JsonObject();
        for (int i = 0; i < jsonArray.size(); i++) {
            JsonElement jsonElement = jsonArray.get(i);
            // An element that is not a JSON object throws here, and the caller's try block handles
            // it.
            JsonObject param = jsonElement.getAsJsonObject();
            // Pairs missing either key are skipped without error.
            if (param.has("objName") && param.has("objValue")) {
                String objName = param.get("objName").getAsString();
                JsonPrimitive objValue = param.get("objValue").getAsJsonPrimitive();
                if (objValue.isJsonNull()) {
                    continue;
                }
                // The order of checks matters. "12" becomes the int 12, "-3" stays a string
                // because isNumeric rejects the sign, and the number 1.5 reaches the isNumber
                // branch, where getAsInt truncates it to 1.
                if (isNumeric(objValue.getAsString())) {
                    jsonObject.addProperty(objName, objValue.getAsInt());
                } else if (objValue.isString()) {
                    jsonObject.addProperty(objName, objValue.getAsString());
                } else if (objValue.isBoolean()) {
                    jsonObject.addProperty(objName, objValue.getAsBoolean());
                } else if (objValue.isNumber()) {
                    jsonObject.addProperty(objName, objValue.getAsInt());
                } else if (objValue.isJsonObject()) {
                    String v = GsonUtil.gson.toJson(objValue);
                    jsonObject.addProperty(objName, v);
                }
            }
        }
        return jsonObject;
    }

    /**
     * This is true only when every character is a digit, as judged by Character.isDigit, and the
     * value fits in an int. A sign, a decimal point, a space, an empty string or a value too large
     * for an int makes it false, so "-3", "1.5", "" and "12345678901" stay strings.
     */
    public boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        // This parse is the step that rejects digit strings too long for an int. The loop above
        // only checks characters.
        try {
            Integer.parseInt(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 取消关注弹窗
     */
    protected void showFocusOffDialog() {
        // The dialog is built again on every tap and asks for confirmation before unfollowing.
        final BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_focus_off, null);
        DialogFocusOffBinding bindingDialog = DataBindingUtil.bind(dialogView);
        bindingDialog.tvConfirm.setOnClickListener(v -> {
            // Dismisses the dialog before the request starts, so the loading dialog shown by
            // doFocusOff is the only one visible.
            dialog.dismiss();
            doFocusOff();
        });
        // Cancel only closes the sheet and sends no request.
        bindingDialog.tvCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(dialogView);
        dialog.show();
    }

}
