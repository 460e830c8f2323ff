/*
 * Hosts the short-video community page: it loads the app config, then the user's column list, and
 * builds one pager tab per column with an indicator above it. The config decides whether a
 * group-and-topic list is shown, and a login listener reloads the columns and reapplies that
 * choice. The menu button routes by community state: with no matrixId it shows the agreement
 * dialog and registers; otherwise it checks the posting status and opens either the image-text
 * editor or a video source sheet. Recorded or picked videos come back through onActivityResult and
 * are handed to the publish screen. Every network subscription is collected in mDisposables and
 * cleared when the view is destroyed.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.bean.RegisterMicResp;
import com.ixnevex.matrixnum.bean.ShortListResp;
import com.ixnevex.matrixnum.binder.adapter.CommunityAdapter;
import com.ixnevex.matrixnum.binder.adapter.PagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.MicrographicsActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.ixnevex.matrixnum.utils.AgreeMentDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.SelectPhotoBottom;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * 短视频页面
 */
public class ShortVideoListFragment extends TMFragment {
    /**
     * Built on the first showPopupWindows call and reused after that, so its click listeners are
     * attached only once.
     */
    private PopupWindow popupWindow;
    private Disposables mDisposables = new Disposables();
    private CommunityAdapter communityAdapter;
    private CommunityFragment communityFragment;
    private ShortWaterPullFragment shortWaterPullFragment;
    private RecyclerView mRecyclerView;
    /**
     * Tab titles, rebuilt together with fragments from columnList on each initIndicatorAndPager
     * call.
     */
    private List<String> strings = new ArrayList<>();
    /**
     * Pages backing the ViewPager; a column can add a title without adding a page here.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private AppConfig.Config appConfig;
    private ImageView imageMenu;
    /**
     * Zero means no community is registered yet, which sends a menu tap to the agreement dialog;
     * set by loadData and syncResult.
     */
    private long matrixId;
    private int matrixAttr;
    private List<ShortListResp.Column> columnList = new ArrayList<>();
    private SelectPhotoBottom mSelectPhotoBottom;
    /**
     * Request codes that onActivityResult uses to tell a picked video from a recorded one.
     */
    private static final int REQUEST_VIDEO = 1003;
    private static final int REQUEST_TAKE_IMAGE_VIDEO = 1004;
    /**
     * Callers pass subsets of this array by index rather than the whole array.
     */
    private String[] permission = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Registered in onViewCreated and unregistered in onDestroyView, so it only fires while the
     * view exists.
     */
    private TMLoginManager.OnLoginListener mOnLoginListener = new TMLoginManager.OnLoginListener() {//登录的回调处理
        @Override
        public void onLogin() {
            // Reloads the columns, because matrixId and the column list depend on the logged-in
            // user id.
            loadData();

            if (appConfig != null && appConfig.isShowMatrixClassTopicGroup) {
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mRecyclerView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onLogout() {

        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_short_video_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both modules are initialised before any view below can start recording or picking.
        MatrixnumUtis.initModule(getContext());
        PLShortVideoEnv.init(view.getContext().getApplicationContext());


        // Bottom sheet shown by getMatrixStatus for any postType other than 1; its callbacks start
        // recording or picking.
        mSelectPhotoBottom = new SelectPhotoBottom(view.getContext());
        mSelectPhotoBottom.setOnSelectListener(new SelectPhotoBottom.OnSelectedListener() {
            @Override
            public void onTakePhoto() {

                // Requests camera, audio and storage read and write, four permissions in all.
                TMPermission.getInstance().request(ShortVideoListFragment.this, new OnRequestPermissionListener() {
                    @Override
                    public void onGranted(List<String> authorizedList) {
                        // Recording starts only when all four requested permissions are in the
                        // granted list.
                        if (authorizedList.size() == 4) {
                            TakeVideoActivity.start(ShortVideoListFragment.this,
                                    REQUEST_TAKE_IMAGE_VIDEO, true, false);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissionList) {
                        // Any denial opens the system permission settings and shows a hint toast.
                        TMPermission.getInstance().openPermissionSetting(ShortVideoListFragment.this.getActivity());
                        Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequested(List<String> authorizedList) {

                    }
                }, false, permission[0], permission[2], permission[3], permission[4]);


            }

            @Override
            public void onPickPhoto() {

            }

            @Override
            public void onPickVideo() {
                // Picking only needs storage read and write, so the picker opens only when both
                // are granted.
                TMPermission.getInstance().request(ShortVideoListFragment.this, new OnRequestPermissionListener() {
                    @Override
                    public void onGranted(List<String> authorizedList) {
                        if (authorizedList.size() == 2) {
                            // A single video picker that can also capture, using a FileProvider
                            // authority built from the package name; the chosen uri returns to
                            // onActivityResult under REQUEST_VIDEO.
                            Matisse.from(ShortVideoListFragment.this)
                                    .choose(MimeType.ofVideo())
                                    .theme(R.style.Matisse_Dracula_ixnevex)
                                    .showSingleMediaType(true)
                                    .countable(false)
                                    .maxSelectable(1)
                                    .captureStrategy(
                                            new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                                    .imageEngine(new GlideEngine())
                                    .forResult(REQUEST_VIDEO);
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissionList) {
                        TMPermission.getInstance().openPermissionSetting(ShortVideoListFragment.this.getActivity());
                        Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onRequested(List<String> authorizedList) {

                    }
                }, false, permission[3], permission[4]);
            }


        });


        mRecyclerView = view.findViewById(R.id.water_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext()));
        communityAdapter = new CommunityAdapter(view.getContext());
        mRecyclerView.setAdapter(communityAdapter);
        magicIndicator = view.findViewById(R.id.community_indicator);//指示器
        viewPager = view.findViewById(R.id.community_viewPager);//viewPager

        TMLoginManager.registerLoginChangeListener(mOnLoginListener);//注册登录监听

        communityFragment = new CommunityFragment();
        shortWaterPullFragment = new ShortWaterPullFragment();

        imageMenu = view.findViewById(R.id.image_menu);
        AgreeMentDialog agreeMentDialog = new AgreeMentDialog(view.getContext());
        // Starts the config request, which always ends in loadData, so appConfig is settled before
        // the first column load.
        loadConfig();
        // Example: with a non-zero matrixId and one column of type 12 the tap opens the image-text
        // editor; with one column of another type it shows the video sheet; with two or more
        // columns it shows the popup with both choices.
        imageMenu.setOnClickListener(v -> {
            // A null result from UITools.toLogin drops the tap entirely.
            if (UITools.toLogin(getActivity()) == null)
                return;
            if (matrixId == 0) {
                // registerMic is passed as the dialog's callback, which is how matrixId gets its
                // value.
                agreeMentDialog.showDialog(this::registerMic);
            } else if (columnList.size() == 1) {
                if (columnList.get(0).type == 12) {
                    getMatrixStatus(1);

                } else {
                    getMatrixStatus(2);
                }
            } else {
                showPopupWindows();
            }

        });
    }

    /**
     * postType == 1 opens the image-text editor and any other value shows the video source sheet; a
     * non-empty server message blocks both and is shown instead.
     */
    private void getMatrixStatus(int postType) {
        // The status is looked up by the current matrixId; a non-empty message is shown instead of
        // opening anything.
        Disposable disposable = Api.getInstance().service.getMatrixStates(matrixId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(matrixStatuResp -> {
                    if (!TextUtils.isEmpty(matrixStatuResp.message)) {
                        UITools.toastShowLong(getActivity(), matrixStatuResp.message);
                    } else {
                        if (postType == 1) {
                            startActivity(new Intent(getActivity(), MicrographicsActivity.class));
                        } else {
                            mSelectPhotoBottom.show();
                        }
                    }
                }, Throwable::printStackTrace);

        // Tracked so onDestroyView can cancel a status check still in flight.
        mDisposables.add(disposable);
    }

    /**
     * Rebuilds tab titles and pages from columnList; the two page instances are created once in
     * onViewCreated and reused on every rebuild.
     */
    private void initIndicatorAndPager() {
        strings.clear();
        fragments.clear();
        for (ShortListResp.Column column : columnList) {
            strings.add(column.title);
            // Type 12 maps to the community page and type 10 to the video waterfall; any other
            // type adds a title only.
            if (column.type == 12) {
                fragments.add(communityFragment);
            } else if (column.type == 10) {
                fragments.add(shortWaterPullFragment);
            }
        }
        // A single tab hides the indicator; nothing in this code shows it again.
        if (strings.size() == 1) {
            magicIndicator.setVisibility(View.GONE);
        }
        // Skim-over with adjust mode spreads the tabs evenly across the indicator width.
        CommonNavigator titleIndicator = new CommonNavigator(getActivity());
        titleIndicator.setSkimOver(true);
        titleIndicator.setAdjustMode(true);
        titleIndicator.setAdapter(new PagerNavigator(strings, viewPager));

        // On a reload the existing adapter is notified after the shared lists are refilled, rather
        // than setting a new one.
        if (viewPager.getAdapter() instanceof ViewPagerAdapter) {
            ((ViewPagerAdapter) (viewPager.getAdapter())).notifyDataSetChanged();
            viewPager.setCurrentItem(0);
        } else {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragments);
            // Keeps up to eight pages on each side alive, so switching tabs does not recreate the
            // pages.
            viewPager.setOffscreenPageLimit(8);
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(0);
        }

        magicIndicator.setNavigator(titleIndicator);
        // Binds after setNavigator so the indicator follows pager swipes and tab taps.
        ViewPagerHelper.bind(magicIndicator, viewPager);

    }

    /**
     * Fetches the columns for the current user and rebuilds the page from them.
     */
    private void loadData() {
        Disposable disposable = Api.getInstance().service.getColumnPage(ServerConfig.getUserId(getActivity()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null column list returns early, leaving the previous columns, matrixId and
                    // tabs as they were.
                    if (result.shortListResp.columnList == null) {//没有栏目时不处理
                        return;
                    }
                    columnList.clear();
                    matrixId = result.shortListResp.matrixId;
                    matrixAttr = result.shortListResp.matrixAttr;
                    // The config flag decides whether group and topic data is bound or the list
                    // hidden; without a config the list is hidden.
                    if (appConfig != null && appConfig.isShowMatrixClassTopicGroup) {//判断分组主题 数据填充
                        mRecyclerView.setVisibility(View.VISIBLE);
                        communityAdapter.setGroupList(result.shortListResp.groups);
                        communityAdapter.setTopicList(result.shortListResp.topicList);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }


                    // columnList has to be filled before initIndicatorAndPager, which reads it.
                    columnList.addAll(result.shortListResp.columnList);
                    initIndicatorAndPager();
                    communityAdapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    /**
     * Shows the two-choice menu used when there are several columns.
     */
    private void showPopupWindows() {

        if (popupWindow == null) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.matrix_community_popup_layout, null);
            LinearLayout linearLayout = inflate.findViewById(R.id.linear_img_text);
            LinearLayout linear_short = inflate.findViewById(R.id.linear_short);
            // Each choice checks the posting status with its own postType and then closes the
            // popup.
            linearLayout.setOnClickListener(v -> {
                getMatrixStatus(1);
                popupWindow.dismiss();
            });
            linear_short.setOnClickListener(v -> {
                getMatrixStatus(2);
                popupWindow.dismiss();
            });


            // The popup is 150 by 110 dp; focusable and outside-touchable let a tap outside close
            // it.
            popupWindow = new PopupWindow(inflate, UITools.dip2px(inflate.getContext(), 150), UITools.dip2px(inflate.getContext(), 110));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        // Offsets of -100 dp across and -180 dp down place the popup left of the menu icon and
        // above it.
        popupWindow.showAsDropDown(imageMenu, -(UITools.dip2px(getContext(), 100)), -(UITools.dip2px(getContext(), 180)), 0);
    }

    /**
     * Registers the user's community and passes the response to syncResult.
     */
    private void registerMic() {
        Disposable disposable = Api.getInstance().service.regCommunity(ServerConfig.getUserId(getActivity())).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::syncResult, Throwable::printStackTrace);
        mDisposables.add(disposable);
    }

    /**
     * Stores the returned matrixId; a response without dataBean leaves it at zero, so the next tap
     * shows the agreement dialog again.
     */
    private void syncResult(RegisterMicResp registerMicResp) {
        if (registerMicResp.dataBean != null) {
            matrixId = Long.parseLong(registerMicResp.dataBean.matrixId);//拿到id
        }
    }

    /**
     * Closes the bottom sheet, stops login callbacks and cancels pending requests before the views
     * they touch go away.
     */
    @Override
    public void onDestroyView() {
        if (mSelectPhotoBottom.isShowing()) {
            mSelectPhotoBottom.dismiss();
        }
        TMLoginManager.unregisterLoginChangeListener(mOnLoginListener);
        mDisposables.clear();
        super.onDestroyView();
    }


    /**
     * Loads the app config and stores it in AppConfiger and appConfig before the column data is
     * loaded.
     */
    private void loadConfig() {//加载配置项
        Disposable disposable = com.pelnelix.ventures.devkit.ServerConfig.getAppConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<AppConfig>() {
                    @Override
                    public void accept(AppConfig appConfig) throws Exception {
                        // A null config or config.config leaves appConfig unchanged, which hides
                        // the group and topic list.
                        if (appConfig != null) {
                            if (appConfig.config != null) {
                                AppConfiger.getInstance().saveConfig(getContext(), appConfig.config);
                                ShortVideoListFragment.this.appConfig = appConfig.config;
                            }
                        }
                        loadData();
                    }
                }, e -> {
                    e.printStackTrace();
                    // A failed config load still loads the columns, just without the config flag.
                    loadData();
                });

        mDisposables.add(disposable);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, for example after a cancelled screen, is ignored.
        if(data==null){
            return;
        }
        if (requestCode == REQUEST_VIDEO) {
            // The picker returns the chosen video uri as a string extra under this key.
            String result = data.getStringExtra("extra_result_video_uri");
            toPushVideo(result);
        } else if (requestCode == REQUEST_TAKE_IMAGE_VIDEO) {
            String result = TakeVideoActivity.obtain(data);
            toPushVideo(result);
        }

    }

    /**
     * An empty or null uri does not open the publish screen.
     */
    private void toPushVideo(String result) {

        if (!TextUtils.isEmpty(result)) {
            PushShortActivity.pushNewVideo(this, result);
        }
    }
}
