/*
 * A tab page that gates a set of sub-columns behind an authorization code before showing them.
 * onViewCreated reads plate_id and the code saved for that plate, using "default" when none is
 * saved. When LazyFragment calls loadLazyData, refresh checks that code with the server. A 200 or
 * 201 result closes the dialog and runs getFirstData, whose plate list builds a ViewPager of child
 * fragments and a bordered title strip bound to it. A 500 error opens AuthCodeDialog: its confirm
 * button runs checkAuth with the typed code, and its cancel button leaves the page through a
 * parent fragment or activity callback.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.pelnelix.ventures.devkit.TmDevkit;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.TMPoliticalAdapter;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsMainCallback;
import com.pelnelix.ventures.tm_qing_news.callback.TMNewsNavigateCallback;
import com.pelnelix.ventures.tm_qing_news.common.AuthCodeUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.dialog.AuthCodeDialog;
import com.pelnelix.ventures.tm_qing_news.widget.PagerTitleView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 政协信息
 */
public class TMPoliticalInfoFragment extends LazyFragment {
    /**
     * Sent to the server when no code has been saved for this plate.
     */
    private static final String DEFAULT_AUTHORIZE_CODE="default";

    private MagicIndicator mMagicIndicator;
    private ViewPager mViewPager;
    private int mThemeColor;

    /**
     * User id from ServerConfig, sent with getIndexList.
     */
    private int userId;
    private int plateId;//栏目的id
    private Disposables disposables=new Disposables();
    /**
     * The saved or default code until a check succeeds; after a 200 result checkAuth replaces it
     * with the code that passed.
     */
    private String authorizeCode;
    /**
     * Created on the first showDialog call and reused after that.
     */
    private AuthCodeDialog dialog;//提示输入授权码的弹框
    /**
     * 是否需要显示输入授权码的弹框
     */
    private boolean dialogCancel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_political_info,container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        mMagicIndicator = view.findViewById(R.id.magic_indicator);
        mViewPager = view.findViewById(R.id.political_view_pager);
        // Taken from ServerConfig when the view is created, before any request runs.
        userId = ServerConfig.getUserId(view.getContext());
        // 获取参数
        Bundle bundle = getArguments();

        // Without arguments plateId stays 0 and authorizeCode stays null, and checkAuth still
        // sends both.
        if (bundle != null) {
            plateId = bundle.getInt("plate_id");
            authorizeCode = AuthCodeUtils.getCode(getContext(), plateId);
            // An empty or missing saved code becomes "default", so the server check always
            // receives some value.
            authorizeCode = TextUtils.isEmpty(authorizeCode) ? DEFAULT_AUTHORIZE_CODE : authorizeCode;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Both run before super.onActivityCreated, so they are ready for anything the superclass
        // starts from that call.
        TmDevkit.init(getContext());
        mThemeColor = ServerConfig.getThemeColor(getContext());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Requests still running are dropped with the view; a new view loads again.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * 检测授权码
     * @param byUser 是否是用户手动触发
     * @param authorizeCode 授权码
     */
    private void checkAuth(boolean byUser, String authorizeCode) {
        // The map step runs on the io thread: on a 200 result it saves a new non-empty code
        // through AuthCodeUtils and adopts it as the field; any other result leaves state alone.
        // For example, with "default" stored, a typed "abc" that gets 200 is saved and becomes
        // authorizeCode, while a 201 loads the data but saves nothing.
        Disposable disposable = Api.getInstance().service.checkAuthorizeCode(plateId, authorizeCode)
                .subscribeOn(Schedulers.io())
                .map(result -> {
                    if (result != null && result.code==200){
                        // The parameter shadows the field here; this.authorizeCode is the field,
                        // authorizeCode the code being checked.
                        if (!TextUtils.isEmpty(authorizeCode)&& !TextUtils.equals(this.authorizeCode, authorizeCode)){
                            AuthCodeUtils.saveCode(getContext(),plateId,authorizeCode);
                        }
                        this.authorizeCode=authorizeCode;
                    }
                    return result;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Both 200 and 201 count as authorized and lead to loading the plate list.
                    if (result!=null && (result.code==200||result.code==201)){
                        dismissDialog();
                        getFirstData();
                    }
                }, e -> {
                    e.printStackTrace();
                    // Error 500 opens the code dialog, with a toast only when the user typed the
                    // code, so the automatic check on load stays silent; every other error code
                    // always shows its toast.
                    switch (NetDataUtil.getErrorCode(e)){
                        case 500:
                            showDialog();
                            if(byUser) {
                                ToastUtils.showToast(getContext(), NetDataUtil.getMessage(e));
                            }
                            break;
                        default:
                            ToastUtils.showToast(getContext(), NetDataUtil.getMessage(e));
                            break;
                    }

                });
        disposables.add(disposable);
    }


    /**
     * Clears the flag and closes the dialog if one was ever created.
     */
    private void dismissDialog() {
        dialogCancel =false;
        if (dialog!=null) dialog.dismiss();
    }

    @Override
    protected void loadLazyData() {
        // Every lazy load checks the current code again instead of reusing an earlier result.
        refresh();
    }

    private void refresh() {
        checkAuth(false, authorizeCode);
    }

    /**
     * The flag is set first; when the fragment is not visible to the user, nothing more happens
     * and no dialog appears.
     */
    private void showDialog() {
        dialogCancel =true;
        if (!getUserVisibleHint()) return;
        if (dialog ==null){
            dialog = new AuthCodeDialog(getContext()).setOnAuthCodeListener(new AuthCodeDialog.OnAuthCodeListener() {
                @Override
                public void onAuthCancel() {
                    if (dialog!=null) dialog.dismiss();
                    // On cancel a parent implementing TMNewsMainCallback scrolls back to item 0;
                    // otherwise an activity implementing TMNewsNavigateCallback finishes
                    // navigation; with neither, only the dialog closes.
                    if (getParentFragment() instanceof TMNewsMainCallback){
                        ((TMNewsMainCallback)getParentFragment()).scrollItem(0,true);
                    } else if(getActivity() instanceof TMNewsNavigateCallback){
                        ((TMNewsNavigateCallback) getActivity()).finishNavigate();
                    }
                }

                @Override
                public void onAuthEnsure(String code) {
                    // The typed code is checked with byUser true, so a rejected code also shows
                    // the server's message.
                    checkAuth(true,code);
                }
            });
        }
        dialog.show();
    }


    /**
     * 初始化第一次的数据
     */
    private void getFirstData() {
        // Fetches page 1 of the plate list for this plate, user and area code; a null plateList
        // leaves the page empty, and an error only shows a toast.
        Disposable disposable = Api.getInstance().service.getIndexList(plateId, userId, ServerConfig.areaCode, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(plates -> {
                    if (plates.plateList!=null) initIndicatorAndViewpager(plates.plateList);
                }, e -> {
                    e.printStackTrace();
                    ToastUtils.showToast(getContext(), NetDataUtil.getMessage(e));
                });
        disposables.add(disposable);
    }

    /**
     * 设置 MagicIndicator 和 ViewPager
     * @param plates 栏目列表
     */
    private void initIndicatorAndViewpager(List<Plates.Plate> plates) {
        FragmentManager fragmentManager = getChildFragmentManager();
        TMPoliticalAdapter pagerAdapter = new TMPoliticalAdapter(fragmentManager, plates);
        // Keeps up to three pages on each side of the current one alive, so switching tabs does
        // not rebuild those child fragments.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(0);

        // 设置 MagicIndicator 的样式
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(3, mThemeColor);
        float radius = 8f;
        drawable.setCornerRadii(new float[] { radius, radius, radius, radius, radius, radius, radius, radius });
        mMagicIndicator.setBackground(drawable);

        // 设置 MagicIndicator 的标题导航
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        PoliticalAdapter politicalAdapter = new PoliticalAdapter(plates);
        commonNavigator.setAdapter(politicalAdapter);
        mMagicIndicator.setNavigator(commonNavigator);
        // 关联两个控件
        ViewPagerHelper.bind(mMagicIndicator, mViewPager);
    }

    /**
     * 内部类，搭配 viewPager的 MagicIndicator 的适配器
     */
    private class PoliticalAdapter extends CommonNavigatorAdapter {
        /**
         * Plates in page order, so a title's index equals its ViewPager page.
         */
        private List<Plates.Plate> mPlateList;

        private PoliticalAdapter(List<Plates.Plate> plateList) {
            this.mPlateList = plateList;
        }


        @Override
        public int getCount() {
            return mPlateList == null ? 0 : mPlateList.size();
        }

        @Override
        public IPagerTitleView getTitleView(Context context, final int i) {
            // Titles are bold, padded by 120 on the left and right, dark grey normally and white
            // when selected.
            PagerTitleView pagerTitleView = new PagerTitleView(context, mThemeColor);
            pagerTitleView.setPadding(120, 0, 120, 0);
            Typeface tf = pagerTitleView.getTypeface();
            pagerTitleView.setTypeface(Typeface.create(tf, Typeface.BOLD));
            pagerTitleView.setNormalColor(Color.parseColor("#323232"));
            pagerTitleView.setSelectedColor(Color.WHITE);
            pagerTitleView.setText(mPlateList.get(i).plateName);
            // A click moves the ViewPager, and the binding then carries the change back to the
            // strip.
            pagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(i));
            return pagerTitleView;
        }

        @Override
        public IPagerIndicator getIndicator(Context context) {
            // No line indicator is drawn under the titles.
            return null;
        }
    }

}
