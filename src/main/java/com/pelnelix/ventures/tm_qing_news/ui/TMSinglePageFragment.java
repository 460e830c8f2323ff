/*
 * Hosts one news plate as a child fragment, under a title bar that can be hidden and a head area
 * built from the server app config. onViewCreated sets up the title bar and works out the plate id
 * and the plate fragment's class name. It tries the arguments first, then JSON in the androidParam
 * argument, then the stored base config, and adds the plate fragment once. onActivityCreated
 * registers for login changes and fetches the app config, which fills the head area when it
 * arrives. EventBus String events reload the menu or release playing videos, and onDestroyView
 * undoes the registrations made in both setup callbacks.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TMSinglePageFragment extends TMFragment {

    /**
     * Container that the head view fills once the app config arrives.
     */
    private FrameLayout mFrameHead;

    /**
     * Id handed to the child plate fragment; 0 means not yet resolved, and only a value above 0
     * lets the child be added.
     */
    private int plateId;
    /**
     * Class name of the child plate fragment, passed to Fragment.instantiate; null until resolved
     * from androidParam or the base config.
     */
    private String plateAddress;
    private FrameLayout titleContainer;
    private boolean mHideTitle;//控制标题栏是否显示

    private TMMainHeadView headView;
    private Disposables disposables = new Disposables();

    /**
     * Registered in onActivityCreated and removed in onDestroyView; login refreshes the tracked
     * user, the menu and the point display, while logout refreshes only the point display.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            Track.setUser(getContext());
            if (headView != null) {
                headView.loadMenu();
                headView.updatePoint();
            }
        }

        @Override
        public void onLogout() {
            headView.updatePoint();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_fragment_single_page, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewsUtils.initModule(getContext());
        if (getActivity() instanceof TitleChange) {
            ((TitleChange) getActivity()).hideTitle();
        }
        // Balanced by unregister in onDestroyView; EventBus rejects a subscriber that is already
        // registered, so a recreated view depends on that pairing.
        EventBus.getDefault().register(this);
        mFrameHead = view.findViewById(R.id.frame_title_head);
        headView = new TMMainHeadView(this);
        titleContainer = view.findViewById(R.id.title_container);
        // The title container must be looked up before getAndroidParam runs, because that method
        // sets its visibility.
        CommonUtils.initTitleBar(getActivity(), titleContainer);
        //设置传过来的android param
        getAndroidParam(view.getContext());
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        NewsUtils.initModule(getContext());
        TMLoginManager.registerLoginChangeListener(mOnLoginListener);
        // Replaces the head view built in onViewCreated; the config callback, the login listener
        // and menu events all use this later instance.
        headView = new TMMainHeadView(this);

        //初始化标题
        Disposable disposable = ServerConfig.getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(args -> {
                    // A null response or missing config leaves the head area empty and is only
                    // logged; request errors are just printed.
                    if (args != null && args.config != null) {
                        AppConfiger.getInstance().saveConfig(getContext(), args.config);
                        headView.addHeadView(args.config, mFrameHead);
                    } else {
                        LogUtils.e("info", "app config error");
                    }
                }, e -> e.printStackTrace());
        // Tracked so onDestroyView can cancel the request if the view goes away before the config
        // returns.
        disposables.add(disposable);
    }

    /**
     * Tries three sources in order: the plate_id argument, then keys in the androidParam JSON,
     * then the stored base config; the JSON only fills values that are still missing.
     */
    private void getAndroidParam(Context mContext) {
        String androidParam = null;
        Bundle bundle = getArguments();
        if (bundle != null) {
            plateId = bundle.getInt("plate_id", 0);
            androidParam = bundle.getString("androidParam");
        }
        if (!TextUtils.isEmpty(androidParam)) {
            Gson gson = new Gson();
            // The string must parse to a JSON object; each key is used only when present and of
            // the expected primitive type, so "hide_title":"true" given as a string is ignored and
            // the layout's visibility stays.
            JsonObject jsonObject = gson.fromJson(androidParam, JsonObject.class);
            if (jsonObject.has("hide_title") && jsonObject.get("hide_title").isJsonPrimitive() && jsonObject.get("hide_title").getAsJsonPrimitive().isBoolean()) {
                mHideTitle = jsonObject.get("hide_title").getAsBoolean();
                if (mHideTitle) {//隐藏标题栏
                    titleContainer.setVisibility(View.GONE);
                } else {
                    titleContainer.setVisibility(View.VISIBLE);
                }
            }
            // For example, a plate_id argument of 0 and androidParam {"plate_id":12} give plateId
            // 12.
            if (plateId == 0) {
                //没配置plateId,那么可能会配置plate_id
                if (jsonObject.has("plate_id") && jsonObject.get("plate_id").isJsonPrimitive() && jsonObject.get("plate_id").getAsJsonPrimitive().isNumber()) {
                    plateId = jsonObject.get("plate_id").getAsInt();
                }
            }

            if (TextUtils.isEmpty(plateAddress)) {
                //没有配置plateAddress，可能会配置plate_address
                if (jsonObject.has("plate_address") && jsonObject.get("plate_address").isJsonPrimitive() && jsonObject.get("plate_address").getAsJsonPrimitive().isString()) {
                    plateAddress = jsonObject.get("plate_address").getAsString();
                }
            }
        }
        // Runs when either value is still missing, and then takes both from the base config;
        // plateId 12 from JSON with no address becomes plateId4 from the config.
        if (plateId == 0 || TextUtils.isEmpty(plateAddress)) {
            String tmBaseConfig = TMSharedPUtil.getTMBaseConfigString(mContext);
            BottomConfig bottomConfig = new Gson().fromJson(tmBaseConfig, BottomConfig.class);
            // If the config is absent or plateId4 is not a number, the exception is caught and
            // plateId keeps its earlier value.
            try {
                plateId = Integer.parseInt(bottomConfig.plateId4);
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                plateAddress = bottomConfig.fcNewsPlateAddress;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The findFragmentById check stops a second plate fragment being added when the view is
        // recreated and the child manager already holds one.
        if (plateId > 0 && !TextUtils.isEmpty(plateAddress)
                && getChildFragmentManager().findFragmentById(R.id.framelayout_page) == null) {
            try {
                Bundle args = new Bundle();
                args.putInt("plate_id", plateId);
                // plateAddress must name a Fragment class; an unknown or unsuitable name throws
                // here and is shown as a toast about a bad configured address.
                Fragment plateFragment = Fragment.instantiate(mContext, plateAddress, args);
                getChildFragmentManager().beginTransaction().add(R.id.framelayout_page, plateFragment).commit();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showToast(getContext(), "配置地址错误");
            }
        }

    }

    /**
     * EventBus hands every posted String to both String subscribers in this class, and each one
     * acts only on its own value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void uploadMenu(String msg) {
        if (!TextUtils.isEmpty(msg) && "uploadMenu".equals(msg)) {
            this.headView.loadMenu();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the pending config request and drops both registrations, so no callback reaches
        // this fragment after its view is gone.
        disposables.clear();
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTMViewPageSelected(String data) {
        if ("stop_tv_original".equals(data)) {
            // Videos are released only while the shared playing flag is set.
            if (com.pelnelix.ventures.tm_qing_news.config.ServerConfig.itemPlayerPlaying) {
                GSYVideoManager.releaseAllVideos();
            }
        }
    }
}
