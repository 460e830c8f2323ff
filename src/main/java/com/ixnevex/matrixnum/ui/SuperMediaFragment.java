/*
 * Builds a media home screen with a rounded, auto-rotating banner, a row of server-defined tabs
 * over a ViewPager, and a bottom popup of publish actions. onViewCreated finds the views, applies
 * the optional title bar and the line-spacing config, then starts three independent network loads.
 * Their results arrive on the main thread and fill bannerRespList, tabDataList with fragmentList,
 * and menuResp. Every subscription goes into one Disposables set that onDestroyView clears, and
 * the same method unregisters the login listener that reloads the menu. The publish popup is built
 * lazily from menuResp and dropped whenever a new menu arrives, and its item clicks pass through
 * login, identity and frozen-account checks before opening a posting screen.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.ixnevex.banner.Banner;
import com.ixnevex.banner.Transformer;
import com.ixnevex.banner.loader.ImageLoaderInterface;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.BottomConfig;
import com.ixnevex.matrixnum.bean.MenuResp;
import com.ixnevex.matrixnum.bean.TabData;
import com.ixnevex.matrixnum.binder.adapter.SuperMenuAdapter;
import com.ixnevex.matrixnum.binder.adapter.TopPagerNavigator;
import com.ixnevex.matrixnum.binder.adapter.ViewPagerAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.ManuscriptActivity;
import com.ixnevex.matrixnum.ui.activity.MediaAttestActivity;
import com.ixnevex.matrixnum.ui.activity.MediaSearchActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.JumpUtils;
import com.ixnevex.matrixnum.utils.MatrixnumUtis;
import com.ixnevex.matrixnum.utils.RoundAngleImageView;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMLoginManager;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

public class SuperMediaFragment extends TMFragment {
    /**
     * Collects the subscriptions from loadTabs, loadBanner and loadMenu so onDestroyView can clear
     * them with one call.
     */
    private Disposables disposables = new Disposables();
    private Banner bannerHead;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private FrameLayout frameContainer;
    private LinearLayout linearSearch;
    private ImageView imagePost, imageUser;
    private PopupWindow popupWindow;
    private MenuResp menuResp;
    /**
     * Holds the slides in display order, so a banner click position indexes straight back into
     * this list for the jump target.
     */
    private List<BannerResp> bannerRespList = new ArrayList<>();
    /**
     * tabDataList and fragmentList stay index-aligned, because addFragment adds exactly one
     * fragment per tab and onPageSelected reads the tab at the pager position.
     */
    private List<TabData> tabDataList = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Read by position: popupListener requests only entries 3 and 4, the two storage permissions,
     * before the video pick.
     */
    private String[] permission = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_media_super, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Module setup runs before any network call below. The login listener registered here is
        // removed again in onDestroyView.
        MatrixnumUtis.initModule(getContext());
        TMLoginManager.registerLoginChangeListener(onLoginListener);
        FrameLayout frameTitle = view.findViewById(R.id.frame_title);
        bannerHead = view.findViewById(R.id.banner_head);
        magicIndicator = view.findViewById(R.id.magic_indicator);
        viewPager = view.findViewById(R.id.viewPager);
        frameContainer = view.findViewById(R.id.frame_container);
        imagePost = view.findViewById(R.id.image_post);
        linearSearch = view.findViewById(R.id.linear_camera_search);
        imageUser = view.findViewById(R.id.image_user);
        Bundle bundle = getArguments();
        // With no arguments the title bar keeps its layout visibility; when arguments exist but
        // lack is_show, the bar is treated as shown.
        if (bundle != null) {
            boolean isShow = bundle.getBoolean("is_show", true);
            if (!isShow) {
                frameTitle.setVisibility(View.GONE);
            } else {
                frameTitle.setVisibility(View.VISIBLE);
                UITools.initTitleBar(getActivity(), frameTitle);
            }
        }

        // The stored config is parsed as JSON, and Gson returns null for a null or empty string.
        // Only a spacing of at least 1 replaces the global line spacing.
        String config = TMSharedPUtil.getTMBaseConfigString(view.getContext());
        BottomConfig bottomConfig = new Gson().fromJson(config, BottomConfig.class);
        if (bottomConfig != null && bottomConfig.textLineSpace >= 1) {
            ServerConfig.textViewLineSpance = bottomConfig.textLineSpace;
        }
        // initBanner runs synchronously, so size, loader and style are already set before any
        // banner response reaches setBanner.
        initBanner();
        loadBanner();
        loadTabs();
        loadMenu();
        setListener();
    }

    private void loadTabs() {
        Disposable main = Api.getInstance().service.getHrTabs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // A null or empty tab list leaves the previous tabs and pages untouched.
                    if (result.data != null && !result.data.isEmpty()) {
                        tabDataList.clear();
                        tabDataList.addAll(result.data);
                        addFragment();
                    }
                }, e -> e.printStackTrace());
        disposables.add(main);
    }

    /**
     * Rebuilds the pages in tab order. Type 1 tabs get content pages, and the code followed maps
     * to SuperAttendFragment. Every other type gets an empty placeholder so page indexes still
     * match the indicator titles, which are collected in the same loop and handed to
     * initIndicator.
     */
    private void addFragment() {
        fragmentList.clear();
        List<String> list = new ArrayList<>();
        for (TabData tabData : tabDataList) {
            list.add(tabData.name);
            if (tabData.type == 1) {
                if ("followed".equals(tabData.code)) {
                    fragmentList.add(SuperAttendFragment.newInstance(tabData.code));
                } else
                    fragmentList.add(MediaClassFragment.newInstance(tabData.code, null));
            } else {
                // Placeholder only; a type 2 tab is handled in onPageSelected by opening a web
                // screen instead of showing this page.
                fragmentList.add(new Fragment());
            }
        }
        initIndicator(list);
    }

    private void loadBanner() {
        Disposable main = Api.getInstance().service.getBannerList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (!result.data.isEmpty()) {
                        // Replaces the previous slides, so another call does not duplicate them.
                        bannerRespList.clear();
                        bannerRespList.addAll(result.data);
                        setBanner();
                    }
                }, e -> e.printStackTrace());
        disposables.add(main);
    }

    /**
     * Builds parallel image and title lists from bannerRespList, then restarts the banner with
     * them.
     */
    private void setBanner() {
        List<String> list = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (BannerResp bannerResp : bannerRespList) {
            list.add(bannerResp.img);
            titles.add(bannerResp.title);
        }
        bannerHead.setImages(list);
        bannerHead.setBannerTitles(titles);
        bannerHead.setOnBannerListener(position -> {
            BannerResp resp = bannerRespList.get(position);
            JumpUtils.bannerJump(getContext(), resp);
        });
        bannerHead.start();
    }

    private void setListener() {
        imagePost.setOnClickListener(v -> {
            showPopup();
        });
        linearSearch.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), MediaSearchActivity.class));
        });
        imageUser.setOnClickListener(v -> {
            try {
                Intent intent = new Intent();
                // The user center is looked up by class name at runtime. If it cannot be found or
                // started, the exception is caught and a long toast is shown instead.
                Class clazz = Class.forName("com.pelnelix.ventures.usercenter.UserCenterActivity");
                intent.setClass(getActivity(), clazz);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                UITools.toastShowLong(getContext(), "跳转失败");
            }
        });
    }

    /**
     * Width is the window width less 30dp, and height keeps a 1.77 ratio. For example, a 1080px
     * window where 30dp is 90px gives 990px wide and 990 / 1.77 ≈ 559px high after the int cast.
     */
    private void initBanner() {
        int windowWidth = UITools.getWindowWidth(getContext()) - UITools.dip2px(getContext(), 30);
        // The cast requires the banner's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) bannerHead.getLayoutParams();
        linearParams.width = windowWidth;
        linearParams.height = (int) (windowWidth / 1.77);
        //设置banner样式
        bannerHead.setBannerStyle(6);
        bannerHead.setImageLoader(new CustomRoundedImageLoader());
        // Slides advance every 5000 ms.
        bannerHead.setDelayTime(5000);
        bannerHead.setBannerAnimation(Transformer.RotateDown);
        bannerHead.setIndicatorGravity(7);

    }

    /**
     * Fetches the publish menu for the current user id, both at start and again from onLogin. Each
     * success appends a local entry of type -1, which popupListener sends to
     * PersonalMatrixActivity. It also dismisses and drops any built popup so the next showPopup
     * uses the new list.
     */
    private void loadMenu() {
        Disposable main = Api.getInstance().service.getPublishMenu(ServerConfig.getUserId(getContext()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    // Until this succeeds menuResp stays null, and showPopup does nothing.
                    if (menu.menuResp != null) {
                        menuResp = menu.menuResp;
                        menuResp.menuDataList.add(new MenuResp.MenuData(-1, "个人中心"));
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                }, e -> e.printStackTrace());
        disposables.add(main);
    }

    /**
     * Runs after every tab load, building a new navigator and pager adapter over fragmentList and
     * binding them to the indicator.
     */
    private void initIndicator(List<String> list) {
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdjustMode(true);
        TopPagerNavigator pagerNavigator = new TopPagerNavigator(list, viewPager);
        commonNavigator.setAdapter(pagerNavigator);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(getChildFragmentManager(), getActivity(), fragmentList);
        // Keeps up to eight pages on each side of the current one alive, so moving among that many
        // tabs does not recreate them.
        viewPager.setOffscreenPageLimit(8);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A type 2 tab is never meant to stay visible. Selecting it opens its url in
                // MatrixH5Activity with the tab name as title and description, and after one
                // second the pager returns to the first tab so the blank placeholder is not left
                // selected.
                if (tabDataList.get(position).type == 2) {
                    Intent intent = new Intent(getContext(), MatrixH5Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("TITLE",
                            tabDataList.get(position).name);
                    bundle.putString("LOAD_URL",
                            tabDataList.get(position).url);
                    bundle.putString("DESCRIPTION",
                            tabDataList.get(position).name);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    viewPager.postDelayed(() -> viewPager.setCurrentItem(0), 1000);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 帖子发布
     */
    private void showPopup() {
        // The popup and its adapter are built from the menu list held at that time. A later
        // loadMenu replaces menuResp and drops the popup, so it is rebuilt from the new list.
        if (menuResp == null) {
            return;
        }
        if (popupWindow == null) {
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_super_add, null);
            RecyclerView recyclerMenu = contentView.findViewById(R.id.recycler_menu);
            ImageView imageClose = contentView.findViewById(R.id.image_calcle);
            // Menu items are laid out four per row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerMenu.setLayoutManager(gridLayoutManager);
            SuperMenuAdapter menuAdapter = new SuperMenuAdapter(menuResp.menuDataList);
            recyclerMenu.setAdapter(menuAdapter);
            menuAdapter.setItemClickListener(position -> {
                // The click reads menuResp at click time. This matches the list the adapter shows
                // only because loadMenu drops the popup whenever menuResp is replaced.
                popupListener(menuResp.menuDataList.get(position).type);
            });
            imageClose.setOnClickListener(v -> {
                popupWindow.dismiss();
            });
            // Full width with a fixed 280dp height, shown at the bottom of frameContainer.
            popupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, UITools.dip2px(contentView.getContext(), 280));
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            // Focusable and outside-touchable, so a tap outside or the back key dismisses it. That
            // in turn fires the dismiss listener, which restores full window alpha.
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
            popupWindow.setOnDismissListener(() -> {
                //popupwindow消失后的监听方法
                //调节透明度
                setBackgroundAlpha(1f);
            });
        }
        // Dims the host window to 0.4 alpha while the popup is open, and the dismiss listener sets
        // it back to 1.
        popupWindow.showAtLocation(frameContainer, Gravity.BOTTOM, 0, 0);
        //手机屏幕弹出popupWindow的透明度
        setBackgroundAlpha(0.4f);
    }

    /**
     * Handles a menu item by type, with the UITools.toLogin check first. Type 11 then opens the QA
     * post screen and closes the popup without the identity or frozen checks. Other types need a
     * non-zero identity, otherwise the attest screen opens, and a non-zero effect, otherwise a
     * toast is shown. The branches are 1 article, 2 atlas, 4 video pick, 6 live with matrix_id, 99
     * manuscripts and -1 personal matrix. Unmatched types do nothing.
     */
    private void popupListener(int type) {
        if (UITools.toLogin(getContext()) == null) {
            return;
        }
        if (type == 11) {
            Intent intent = new Intent(getContext(), PostMediaActivity.class);
            intent.putExtra("class_type", "QA_type");
            startActivity(intent);
            popupWindow.dismiss();
            return;
        }
        if (menuResp.identity == 0) {
            //未认证
            startActivity(new Intent(getContext(), MediaAttestActivity.class));
            return;
        }
        if (menuResp.effect == 0) {
            UITools.toastShowLong(getContext(), "当前账号已冻结");
            return;
        }
        if (type == 1) {
            Intent intent = new Intent(getContext(), PostMediaActivity.class);
            intent.putExtra("class_type", "article_type");
            startActivity(intent);
        } else if (type == 2) {
            Intent intent = new Intent(getContext(), PostMediaActivity.class);
            intent.putExtra("class_type", "Atlas_type");
            startActivity(intent);
        } else if (type == 4) {
            // Asks only for the two storage permissions. On denial, the app settings screen opens
            // with a short toast.
            TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
                @Override
                public void onRequested(List<String> grantedList) {

                }

                @Override
                public void onGranted(List<String> grantedList) {
                    // The picker opens only when both requested permissions appear in the granted
                    // list.
                    if (grantedList.size() == 2) {
                        // 已经允许该组权限
                        Map<String, String> map = new HashMap<>();
                        map.put("class_type", "video_type");
                        // Limits the picker to one video. The class name and map passed to
                        // setTurnToClass and setKeyValues carry the video_type marker, and 100 is
                        // the request code.
                        Matisse.from(SuperMediaFragment.this)
                                .choose(MimeType.ofVideo())
                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true)
                                .countable(false)
                                .maxSelectable(1)
                                .imageEngine(new GlideEngine())
                                .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                .setKeyValues(map).forResult(100);
                    }

                }

                @Override
                public void onDenied(List<String> deniedList) {
                    TMPermission.getInstance().openPermissionSetting(getActivity());
                    Toast.makeText(getContext(), "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }
            }, false, permission[3], permission[4]);

        } else if (type == 6) {
            Intent intent = new Intent(getContext(), PostMediaActivity.class);
            intent.putExtra("class_type", "live_type");
            intent.putExtra("matrix_id", menuResp.matrix_id);
            startActivity(intent);
        } else if (type == 99) {
            startActivity(new Intent(getContext(), ManuscriptActivity.class));
        } else if (type == -1) {
            Intent intent = new Intent(getContext(), PersonalMatrixActivity.class);
            intent.putExtra("matrix_id", menuResp.matrix_id);
            startActivity(intent);
        }
    }

    /**
     * pop弹窗下 背景半透明
     */
    private void setBackgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, not just this fragment, and adds
        // FLAG_DIM_BEHIND on each call. getActivity must be non-null here, meaning the fragment is
        // attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * After a login, reloads the publish menu only when a positive user id is stored, so menuResp
     * follows the new account. A logout leaves the current menu in place.
     */
    private TMLoginManager.OnLoginListener onLoginListener = new TMLoginManager.OnLoginListener() {
        @Override
        public void onLogin() {
            if (ServerConfig.getUserId(getActivity()) > 0) {
                loadMenu();
            }
        }

        @Override
        public void onLogout() {

        }
    };


    /**
     * Removes the login listener registered in onViewCreated and clears the collected
     * subscriptions before the view is torn down.
     */
    @Override
    public void onDestroyView() {
        TMLoginManager.unregisterLoginChangeListener(onLoginListener);
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Each slide view is a RoundAngleImageView created here, which is why the cast in displayImage
     * holds when Glide loads the slide path into it.
     */
    private class CustomRoundedImageLoader implements ImageLoaderInterface {

        @Override
        public void displayImage(Context context, Object path, View imageView) {
            Glide.with(context).load(path).into((ImageView) imageView);
        }

        @Override
        public ImageView createImageView(Context context) {
            return new RoundAngleImageView(context);
        }
    }

}
