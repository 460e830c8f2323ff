/*
 * Builds the header bar at the top of a news fragment's main screen. addHeadView picks one of
 * several layouts from the numeric topStyle in the app configuration and wires its search, scan,
 * camera, weather and user-center controls. The constructor starts loadMenu, which fills
 * menuDataList asynchronously; that list feeds the two publish popups, and popupWindowClick routes
 * a tapped entry by its type code. Weather headers ask for location permission first, then either
 * locate the device once or fall back to the configured area before getWeather fills in the
 * temperature. updatePoint only has an effect after a style 6 header has been built, because only
 * that branch sets tvGrads.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.NmPopopWindowAdapter;
import com.pelnelix.ventures.tm_qing_news.adapter.PopupListAdapter;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.NewsDataUtils;
import com.pelnelix.ventures.tm_qing_news.common.RoundTransformation;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.MenuResp;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance serves one fragment and keeps its context. setBackgroundAlpha casts that context to
 * Activity, so the fragment must be hosted by an Activity when the bottom popup is shown.
 */
public class TMMainHeadView {

    /**
     * Shared by showPopWindow and showNmPopupwindow. Whichever runs first builds the window, and
     * later calls reuse it, only refreshing its adapter and showing it again.
     */
    private PopupWindow popupWindow;//发布窗口
    /**
     * Rounded-corner transform with an 8 dp radius converted to pixels by dip2px. Applied to the
     * logos of styles 2, 3, 5, 12 and 13 only.
     */
    private RequestOptions requestOptions;//圆角
    /**
     * Area name used for the weather request. It starts from config.area and is replaced by the
     * located district after a successful fix, so later fallbacks use the located name.
     */
    private String mArea;
    /**
     * Location client for the weather headers. initLocation creates a new one on every call and
     * overwrites this field.
     */
    private AMapLocationClient mLocationClient;
    /**
     * Entries are read by index: 0 for camera, 1 for fine location, 3 and 4 for storage.
     * Reordering the array changes which permission each request below asks for.
     */
    private String[] permission = {Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};//照相，定位，录音，读,写
    private Fragment mFragment;
    private Context mContext;
    private PopupListAdapter listAdapter;
    /**
     * Never reassigned, and both popup adapters are given this same list. loadMenu therefore
     * clears and refills it in place, so that notifyDataSetChanged shows the new entries.
     */
    private List<MenuResp.MenuData> menuDataList = new ArrayList<>();
    /**
     * Stays null until loadMenu receives a menu. It is assigned before menuDataList can become
     * non-empty, and the popups open only for a non-empty list, so popupWindowClick can read
     * identity, effect and matrix_id from it.
     */
    private MenuResp menuResp;
    private NmPopopWindowAdapter nmPopopWindowAdapter;
    /**
     * Root of the bottom grid popup, kept as a field because showAtLocation is given it as the
     * parent on each show.
     */
    private View view;
    /**
     * Set only by the style 6 branch of addHeadView. Until then updatePoint does nothing.
     */
    private TextView tvGrads;

    /**
     * The context is read once here, so the fragment should already be attached when this object
     * is constructed. The menu request starts right away, so the popups can have data by the time
     * a header button is tapped.
     */
    public TMMainHeadView(Fragment fragment) {
        this.mFragment = fragment;
        mContext = mFragment.getContext();
        requestOptions = new RequestOptions().transform(new RoundTransformation(CommonUtils.dip2px(mContext, 8)));
        //菜单权限
        loadMenu();
    }

    /**
     * 说明：加载菜单数据
     */
    public void loadMenu() {
        // The request runs on the io scheduler and its result is handled on the main thread, so
        // the shared list changes on the same thread that the adapters read it from. Errors are
        // only printed, and the list keeps its previous contents.
        Api.getInstance().service.getPublishMenu(ServerConfig.getUserId(mContext))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(menu -> {
                    if (null != menu.menuResp) {
                        menuResp = menu.menuResp;
                        // Only a non-empty menu replaces the list. A null or empty menu leaves the
                        // old entries, and while the list is empty the publish buttons do nothing.
                        if (null != menuResp.menuDataList && !menuResp.menuDataList.isEmpty()) {
                            menuDataList.clear();
                            // After the server entries, a personal-center entry with type -1 is
                            // appended, which popupWindowClick maps to navigatePersonMatrix. For
                            // example, three server entries give four rows.
                            menuDataList.addAll(menuResp.menuDataList);
                            //添加个人中心
                            menuDataList.add(new MenuResp.MenuData(-1, "个人中心"));
                        }
                    }
                }, throwable -> throwable.printStackTrace());
    }

    /**
     * 说明：更新积分
     */
    public void updatePoint() {
        // tvGrads exists only after a style 6 header has been added, so this refresh is a no-op
        // for every other style.
        if (null == tvGrads) {
            return;
        }
        // If no stored user is found, "0" is shown. The initial fill in the style 6 branch instead
        // leaves the layout's default text.
        if (TMSharedPUtil.getTMUser(mContext) != null) {
            int point = TMSharedPUtil.getTMUser(mContext).getPoint();
            tvGrads.setText(UIUtils.getPointNumber(point));
        } else {
            tvGrads.setText("0");
        }
    }

    /**
     * 说明：根据配置的头部样式添加头部视图
     */
    public void addHeadView(AppConfig.Config config, ViewGroup act_main_head) {
        //默认样式
        if (config.topStyle == 1) {
            // Each recognised topStyle (1 to 10, 12 and 13) inflates its own layout; every other
            // value adds nothing. Except for style 10, a branch inflates without attaching and
            // then calls addView itself. Nothing is removed first, so calling this twice stacks
            // two headers.
            View defalut = LayoutInflater.from(mContext).inflate(R.layout.tim_qing_news_default_head, act_main_head, false);
            ImageView matrixa = defalut.findViewById(R.id.matrixa);
            ImageView logo = defalut.findViewById(R.id.logo);
            ImageView search = defalut.findViewById(R.id.search);
            //加载logo
            GlideApp.with(mContext).load(config.siteHomeLogo).into(logo);
            //设置显示
            if (config.matrixSwitch) {
                // The matrix icon is shown only when matrixSwitch is on. INVISIBLE keeps the
                // icon's space, so the logo stays in place when it is hidden.
                matrixa.setVisibility(View.VISIBLE);
                GlideApp.with(mContext).load(config.matrixLogo).into(matrixa);
            } else {
                matrixa.setVisibility(View.INVISIBLE);
            }
            CommonUtils.setImageColor(search);
            //事件
            matrixa.setOnClickListener(v -> {
                // A tap does something only when media publishing is enabled and the menu has
                // loaded. Type 0 gives the popup its left-hand arrow.
                if (config.isEnableMedia) {
                    if ( menuDataList == null||menuDataList.isEmpty()) {
                        return;
                    } else {
                        //弹出popwindow
                        showPopWindow(matrixa,0);
                    }

                }
            });
            // Each style's search control opens TMNewsSearchActivity with a plain explicit intent.
            search.setOnClickListener(v -> mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class)));
            act_main_head.addView(defalut);
        } else if (config.topStyle == 2) {
            //白色带搜索
            View whiteSearch = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_white_search_head, act_main_head, false);

            ImageView white_search_logo = whiteSearch.findViewById(R.id.white_search_logo);
            LinearLayout linear_white_search = (LinearLayout) whiteSearch.findViewById(R.id.linear_white_search);
            ImageView image_whitehead_scan = whiteSearch.findViewById(R.id.image_whitehead_scan);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).apply(requestOptions).into(white_search_logo);
            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //二维码
            image_whitehead_scan.setOnClickListener(v -> {
                // qrCode asks for camera and both storage permissions before the scanner is
                // opened.
                qrCode();
            });
            act_main_head.addView(whiteSearch);
        } else if (config.topStyle == 3) {
            //黄色天气头
            View yellow = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_yellow_wea_head, act_main_head, false);
            ImageView yellow_wea_logo = yellow.findViewById(R.id.yellow_wea_logo);
            TextView tv_yellow_area = yellow.findViewById(R.id.tv_yellow_area);
            TextView yellow_temperature = yellow.findViewById(R.id.yellow_temperature);

            LinearLayout linear_yellow_search = yellow.findViewById(R.id.linear_yellow_search);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).apply(requestOptions).into(yellow_wea_logo);

            // Both texts are tinted by CommonUtils so they match the configured title colour.
            CommonUtils.setTitleColor(tv_yellow_area);
            CommonUtils.setTitleColor(yellow_temperature);
            //处理区 后台可配置
            mArea = config.area;
            // Only fine location is requested, with an explanation dialog. Denied, onRequested or
            // not granted all lead to the configured area being shown and its weather fetched.
            // Only a granted location triggers a device fix.
            TMPermission.getInstance().requestByDialog(mFragment, "获取当前位置的天气信息", false, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> grantPermissions) {
                    // A single permission was requested, so a list of size one means location was
                    // granted.
                    if (grantPermissions.size() == 1) {
                        initLocation(tv_yellow_area, yellow_temperature);
                    } else {
                        tv_yellow_area.setText(mArea);
                        getWeather(yellow_temperature, mArea);
                    }
                }

                @Override
                public void onDenied(List<String> grantPermissions) {
                    tv_yellow_area.setText(mArea);
                    getWeather(yellow_temperature, mArea);
                }

                @Override
                public void onRequested(List<String> needGrantPermission) {
                    tv_yellow_area.setText(mArea);
                    getWeather(yellow_temperature, mArea);
                }
            }, permission[1]);

            // The search bar is wired after the permission request is started; the request's
            // callbacks fill in the area and weather later.
            linear_yellow_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            act_main_head.addView(yellow);
        } else if (config.topStyle == 5) {
            //相机
            View cameraView = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_camera_head, act_main_head, false);
            ImageView camera_logo = cameraView.findViewById(R.id.camera_logo);
            LinearLayout linear_camera_search = (LinearLayout) cameraView.findViewById(R.id.linear_camera_search);
            ImageView image_camera = cameraView.findViewById(R.id.image_camera);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).apply(requestOptions).into(camera_logo);

            // The camera icon is tinted by CommonUtils.
            CommonUtils.setImageColor(image_camera);
            //跳转到搜索界面
            linear_camera_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //相机
            image_camera.setOnClickListener(v -> {
                // With media publishing enabled and the menu loaded, this opens the publish popup
                // with its right-hand arrow (type 1). With publishing disabled, it asks for camera
                // permission and opens the system camera instead.
                if (config.isEnableMedia) {
                    //启用发布端
                    if (menuDataList == null || menuDataList.isEmpty()) {
                        return;
                    } else {
                        //弹出发布端
                        showPopWindow(image_camera,1);
                    }
                } else {
                    //反之
                    TMPermission.getInstance().request(mFragment, new OnRequestPermissionListener() {
                        @Override
                        public void onGranted(List<String> grantPermissions) {
                            // Only camera was requested, so size one means it was granted.
                            if (grantPermissions.size() == 1) {
                                // The system image-capture action is started with startActivity,
                                // so no captured photo is returned to this code.
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void onDenied(List<String> grantPermissions) {
                            // On denial, the app's permission settings are opened and a toast asks
                            // for camera access.
                            TMPermission.getInstance().openPermissionSetting(mContext);
                            Toast.makeText(mContext, "请开启相机权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequested(List<String> needGrantPermission) {
                        }
                    }, false, permission[0]);
                }

            });
            act_main_head.addView(cameraView);
        } else if (config.topStyle == 4) {
            //日期样式
            View dateView = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_wea_date_head, act_main_head, false);
            TextView wea_service_date = dateView.findViewById(R.id.wea_service_date);
            TextView wea_service_weak = dateView.findViewById(R.id.wea_service_weak);
            TextView wea_service_date_nl = dateView.findViewById(R.id.wea_service_date_nl);
            ImageView wea_service_search = dateView.findViewById(R.id.wea_service_search);
            ImageView wea_service_logo = dateView.findViewById(R.id.wea_service_logo);
            View dot = dateView.findViewById(R.id.dot);

            //加载图片logo
            GlideApp.with(mContext).load(config.siteHomeLogo).into(wea_service_logo);

            CommonUtils.setTitleColor(wea_service_date);
            CommonUtils.setTitleColor(wea_service_weak);
            CommonUtils.setTitleColor(wea_service_date_nl);
            CommonUtils.setImageColor(wea_service_search);
            CommonUtils.setViewBgDrawableColor(dot);

            // Gregorian date, weekday and lunar date are computed once when the header is built
            // and are not refreshed afterwards.
            wea_service_date.setText(NewsDataUtils.getYLDate());
            wea_service_weak.setText(NewsDataUtils.getWeek());
            wea_service_date_nl.setText(NewsDataUtils.lunar());
            //跳转搜索界面
            wea_service_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            act_main_head.addView(dateView);
        } else if (config.topStyle == 6) {
            //用户中心
            View user = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_add_user_center, act_main_head, false);
            ImageView image_logo = user.findViewById(R.id.image_logo);
            LinearLayout linear_white_search = (LinearLayout) user.findViewById(R.id.linear_white_search);
            LinearLayout linear_grads = user.findViewById(R.id.linear_grads);
            // Kept in the field so updatePoint can later rewrite the points.
            tvGrads = user.findViewById(R.id.tv_grads);
            ImageView image_userCenter = user.findViewById(R.id.image_userCenter);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).into(image_logo);
            //积分显示

            if (TMSharedPUtil.getTMUser(mContext) != null) {
                // Without a stored user, the points text keeps its layout default.
                int point = TMSharedPUtil.getTMUser(mContext).getPoint();
                tvGrads.setText(UIUtils.getPointNumber(point));
            }
            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //个人中心
            image_userCenter.setOnClickListener(v -> {
                try {
                    //登录跳转
                    String scheme = mContext.getPackageName() + ".find.normal";//自己配置
                    Intent intent = new Intent(scheme);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", "com.pelnelix.ventures.usercenter.UserCenterNew2Fragment");
                    JsonObject json = new JsonObject();
                    json.addProperty("tmHideNavgation", 1);
                    bundle.putString("param", new Gson().toJson(json));
                    bundle.putInt("type", 1);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            act_main_head.addView(user);
        } else if (config.topStyle == 7) {
            //白色长logo
            View longView = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_long_logo_head, act_main_head, false);
            ImageView white_long_logo = longView.findViewById(R.id.white_long_logo);
            LinearLayout linear_white_search = (LinearLayout) longView.findViewById(R.id.linear_white_search);

            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //加载logo图片
            GlideApp.with(mContext).load(config.siteHomeLogo).into(white_long_logo);
            act_main_head.addView(longView);
        } else if (config.topStyle == 8) {
            //白色短logo
            View shortView = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_long_short_head, act_main_head, false);
            ImageView white_short_logo = shortView.findViewById(R.id.white_short_logo);
            LinearLayout linear_white_search = (LinearLayout) shortView.findViewById(R.id.linear_white_search);

            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //加载logo图片
            GlideApp.with(mContext).load(config.siteLogo).into(white_short_logo);
            act_main_head.addView(shortView);
        } else if (config.topStyle == 9) {
            //线下创作二维码
            View qrcodeView = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_out_qrcode_head, act_main_head, false);
            ImageView white_short_logo = qrcodeView.findViewById(R.id.white_short_logo);
            LinearLayout linear_white_search = qrcodeView.findViewById(R.id.linear_white_search);
            ImageView image_whitehead_scan = qrcodeView.findViewById(R.id.image_whitehead_scan);

            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });

            //二维码点击
            image_whitehead_scan.setOnClickListener(v -> {
                qrCode();
            });
            GlideApp.with(mContext).load(config.siteLogo).into(white_short_logo);
            act_main_head.addView(qrcodeView);
        } else if (config.topStyle == 10) {
            //内蒙古头
            View nmView = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_neimeng_head, act_main_head);
            ImageView neimenglogo = nmView.findViewById(R.id.matrixa);
            LinearLayout linear_white_search = nmView.findViewById(R.id.linear_white_search);
            ImageView camera = nmView.findViewById(R.id.camera);
            ImageView image_whitehead_scan = nmView.findViewById(R.id.image_whitehead_scan);

            //设置相机颜色
            CommonUtils.setCameraColor(camera, config);

            //加载logo图片
            GlideApp.with(mContext).load(config.siteHomeLogo).into(neimenglogo);
            // The right icon is replaced only when topRightIcon is non-empty; otherwise the
            // layout's own image stays.
            if (!TextUtils.isEmpty(config.topRightIcon)) {
                //加载右边图片
                GlideApp.with(mContext).load(config.topRightIcon).into(camera);
            }
            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });

            //相机
            camera.setOnClickListener(v -> {
                // Same choice as style 5. Publishing enabled with a loaded menu opens the bottom
                // grid popup; otherwise the camera permission flow runs.
                if (config.isEnableMedia) {
                    //启用发布端
                    if (menuDataList == null || menuDataList.isEmpty()) {
                        return;
                    } else {
                        //弹出发布端
                        showNmPopupwindow();
                    }
                } else {
                    //反之
                    TMPermission.getInstance().request(mFragment, new OnRequestPermissionListener() {
                        @Override
                        public void onGranted(List<String> grantPermissions) {
                            // Only camera was requested, so size one means granted.
                            if (grantPermissions.size() == 1) {
                                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                                mContext.startActivity(intent);
                            }
                        }

                        @Override
                        public void onDenied(List<String> grantPermissions) {
                            TMPermission.getInstance().openPermissionSetting(mContext);
                            Toast.makeText(mContext, "请开启相机权限", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onRequested(List<String> needGrantPermission) {
                        }
                    }, false, permission[0]);
                }

            });

            //二维码
            image_whitehead_scan.setOnClickListener(v -> {
                qrCode();
            });
        } else if (config.topStyle == 12) {
            //右侧显示天气
            View yellow = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_right_weather_head, act_main_head, false);
            ImageView yellow_wea_logo = yellow.findViewById(R.id.yellow_wea_logo);
            TextView tv_yellow_area = yellow.findViewById(R.id.tv_yellow_area);
            TextView yellow_temperature = yellow.findViewById(R.id.yellow_temperature);

            LinearLayout linear_yellow_search = yellow.findViewById(R.id.linear_yellow_search);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).apply(requestOptions).into(yellow_wea_logo);

            CommonUtils.setTitleColor(tv_yellow_area);
            CommonUtils.setTitleColor(yellow_temperature);
            //处理区 后台可配置
            mArea = config.area;
            // Same flow as style 3, except the location permission is requested without the
            // explanation dialog.
            TMPermission.getInstance().request(mFragment, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> grantPermissions) {
                    if (grantPermissions.size() == 1) {
                        initLocation(tv_yellow_area, yellow_temperature);
                    } else {
                        tv_yellow_area.setText(mArea);
                        getWeather(yellow_temperature, mArea);
                    }
                }

                @Override
                public void onDenied(List<String> grantPermissions) {
                    tv_yellow_area.setText(mArea);
                    getWeather(yellow_temperature, mArea);
                }

                @Override
                public void onRequested(List<String> needGrantPermission) {
                    tv_yellow_area.setText(mArea);
                    getWeather(yellow_temperature, mArea);
                }
            }, false, permission[1]);

            linear_yellow_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            act_main_head.addView(yellow);
        } else if (config.topStyle == 13) {
            //二维码、语音、搜索框
            View qrCodeVoiceSearchHead = LayoutInflater.from(mContext).inflate(R.layout.tm_qings_news_qr_voice_search_head, act_main_head, false);
            ImageView white_search_logo = qrCodeVoiceSearchHead.findViewById(R.id.white_search_logo);
            LinearLayout linear_white_search = qrCodeVoiceSearchHead.findViewById(R.id.linear_search);
            ImageView image_voice = qrCodeVoiceSearchHead.findViewById(R.id.image_voice);
            ImageView image_whitehead_scan = qrCodeVoiceSearchHead.findViewById(R.id.image_whitehead_scan);

            //加载图片
            GlideApp.with(mContext).load(config.siteLogo).apply(requestOptions).into(white_search_logo);
            //跳转到搜索界面
            linear_white_search.setOnClickListener(v -> {
                mContext.startActivity(new Intent(mContext, TMNewsSearchActivity.class));
            });
            //语音搜索
            image_voice.setOnClickListener(v -> {
                // The voice icon only shows a toast with its label; no search is started.
                Toast.makeText(mContext, "语音搜索", Toast.LENGTH_SHORT).show();
            });

            //二维码
            image_whitehead_scan.setOnClickListener(v -> {
                qrCode();
            });
            act_main_head.addView(qrCodeVoiceSearchHead);
        }
    }

    /**
     * 二维码跳转
     */
    private void qrCode(){
        // Requests camera, read storage and write storage. The scanner opens only if all three
        // come back granted (size three), and any denial opens the settings screen with a toast.
        TMPermission.getInstance().request(mFragment, new OnRequestPermissionListener() {
            @Override
            public void onGranted(List<String> grantPermissions) {
                if (grantPermissions.size() == 3) {
                    try {
                        // The scanner activity is resolved by class name at run time. If the class
                        // is absent, the ClassNotFoundException is printed and nothing opens.
                        Intent intent = new Intent(mContext, Class.forName("com.pelnelix.ventures.qrcode.QRActivity"));
                        mContext.startActivity(intent);
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onDenied(List<String> grantPermissions) {
                TMPermission.getInstance().openPermissionSetting(mContext);
                Toast.makeText(mContext, "请开启必要的权限", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onRequested(List<String> needGrantPermission) {
            }
        }, false, permission[0], permission[3], permission[4]);
    }

    /**
     * 说明：初始化定位
     *
     * @param tv_yellow_area   文字
     * @param yellow_temperature 天气温度
     */
    private void initLocation(TextView tv_yellow_area, TextView yellow_temperature) {

        AMapLocationListener mLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // A null result or any non-zero error code counts as failure. A toast is shown,
                // and the weather uses the configured area.
                if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
                    //定位失败
                    ToastUtils.showToast(mContext, "获取位置信息失败");
                    tv_yellow_area.setText(mArea);
                    getWeather(yellow_temperature, mArea);
                } else {
                    // The district from the fix replaces mArea, so later fallbacks also use the
                    // located name.
                    String area = aMapLocation.getDistrict();
                    mArea = area;
                    tv_yellow_area.setText(area);
                    getWeather(yellow_temperature, area);
                }
            }
        };

        // High-accuracy mode with a single fix, so the listener is expected to fire once per call
        // rather than repeatedly.
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//高精度
        option.setOnceLocation(true);//获取单次，不轮询

        // The listener and option are set before startLocation. Any exception while creating or
        // starting the client is printed, and the area and weather text then stay unset.
        try {
            mLocationClient = new AMapLocationClient(mContext);
            mLocationClient.setLocationListener(mLocationListener);
            mLocationClient.setLocationOption(option);
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 说明：获取天气
     *
     * @param yellow_temperature
     * @param area
     */
    private void getWeather(TextView yellow_temperature, String area) {
        // The weather endpoint is passed as the request URL along with the area name, and the
        // response is handled on the main thread. Errors are only printed, leaving the previous
        // text in place.
        Api.getInstance().service.getWeather("http://saas.newsapp.example/saas/api/getweather", area)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The shown text is the weather description followed by the temperature
                    // formatted through a string resource. It is written only when both dataBean
                    // and weather are present.
                    if (null != response.dataBean && null != response.dataBean.weather) {
                        String temperature = mContext.getResources().getString(R.string.tm_qing_news_weather_temperature, response.dataBean.weather.nowWeather.temperature);
                        yellow_temperature.setText(response.dataBean.weather.nowWeather.weather + temperature);
                    }
                }, throwable -> throwable.printStackTrace());
    }


    /**
     * 说明：弹出窗口
     *
     * @param type 0:左侧箭头，向左下弹出 其他：右侧箭头，向右下弹出
     */
    private void showPopWindow(ImageView image_camera,int type) {
        // The list, adapter and window are built only on the first call. Later calls just notify
        // the adapter and show the existing window again.
        if (popupWindow == null) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_popup_layout, null);
            ListView popup_listView = view.findViewById(R.id.popup_listView);
            ImageView image_left = view.findViewById(R.id.image_left);
            ImageView image_right = view.findViewById(R.id.image_right);
            if (type==0){
                image_left.setVisibility(View.VISIBLE);
                image_right.setVisibility(View.GONE);
            }else{
                image_left.setVisibility(View.GONE);
                image_right.setVisibility(View.VISIBLE);
            }

            // The adapter receives the shared menuDataList itself, so the in-place refills in
            // loadMenu show up after notifyDataSetChanged.
            listAdapter = new PopupListAdapter(menuDataList, mContext);
            popup_listView.setAdapter(listAdapter);

            // A row tap is routed through popupWindowClick, and the window is then dismissed.
            popup_listView.setOnItemClickListener((parent, view1, position, id) -> {
                popupWindowClick(position);
                popupWindow.dismiss();
            });

            // The window is as wide as its widest row and as tall as its content. This gives the
            // list an explicit width instead of letting the list size itself.
            int width = measureContentWidth(listAdapter);
            popupWindow = new PopupWindow(view, width, LinearLayout.LayoutParams.WRAP_CONTENT);
            //触屏
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        listAdapter.notifyDataSetChanged();

        // Type 0 drops the popup below the icon, 20 px right, aligned to the left. Other types
        // align it to the right with offsets of -20 px and 20 px, so the arrow sits near the icon.
        if (type==0){
            popupWindow.showAsDropDown(image_camera, 20, 0,Gravity.LEFT);
        }else{
            popupWindow.showAsDropDown(image_camera, -20, 20, Gravity.RIGHT);
        }
    }

    /**
     * 计算popupwindow的宽度
     *
     * @return
     */
    private int measureContentWidth(PopupListAdapter listAdapter) {
        // Unspecified measure specs let each row report its natural width without a parent limit.
        int mMeasureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int mMeasureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        View itemView = null;
        // Row views are reused only while consecutive positions share a view type. When the type
        // changes, the cached view is dropped so getView never receives a convertView of another
        // type.
        int itemType = 0;
        FrameLayout frameLayout = null;

        final int count = listAdapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = listAdapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }

            // A FrameLayout is created once and passed as the parent to getView, so inflation can
            // build layout params for the row.
            if (null == frameLayout) {
                frameLayout = new FrameLayout(mContext);
            }
            itemView = listAdapter.getView(i, itemView, frameLayout);
            itemView.measure(mMeasureSpecWidth, mMeasureSpecHeight);

            final int itemWidth = itemView.getMeasuredWidth();

            // Keeps the largest width seen. For example, rows of 120, 180 and 150 px give 180. An
            // empty adapter returns 0.
            if (itemWidth > maxWidth) {
                maxWidth = itemWidth;
            }
        }

        return maxWidth;
    }

    /**
     * 说明：内蒙古样式弹出窗口
     */
    private void showNmPopupwindow() {
        // Grid popup for style 10, built once and shown at the bottom of the screen at full width.
        if (popupWindow == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.tm_qing_news_nm_popupwindow_layout, null);
            RecyclerView recycler = view.findViewById(R.id.recycler);
            // Five columns, so, for example, seven menu entries fill one row of five and a second
            // row of two.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
            recycler.setLayoutManager(gridLayoutManager);
            // The adapter holds the shared menuDataList, and a tap goes through popupWindowClick
            // before the window is dismissed.
            nmPopopWindowAdapter = new NmPopopWindowAdapter(menuDataList);
            recycler.setAdapter(nmPopopWindowAdapter);
            nmPopopWindowAdapter.setOnItemClickListener(position -> {
                popupWindowClick(position);
                popupWindow.dismiss();
            });
            // Full width and content height. The background drawable is set here along with
            // outside touch and focus.
            popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(mContext.getDrawable(R.drawable.tm_qing_news_nm_popupwindow_bg));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);

            //当popupWindow消失时事件处理
            popupWindow.setOnDismissListener(() -> {
                // Restores full window opacity once the popup closes, undoing the 0.4 dimming.
                setBackgroundAlpha(1f);//设置屏幕背景透明度
            });
        }

        // Dims the activity window to 40 % opacity before showing. The dismiss listener sets it
        // back to 1.
        setBackgroundAlpha(0.4f);//设置屏幕背景透明度
        nmPopopWindowAdapter.notifyDataSetChanged();
        //底部弹出
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 说明：弹出窗口作用于屏幕背景上
     *
     * @param alpha
     */
    private void setBackgroundAlpha(float alpha) {
        // Changes the alpha of the whole activity window through its attributes and adds
        // FLAG_DIM_BEHIND. The new attributes take effect only when they are written back with
        // setAttributes.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = alpha;
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ((Activity) mContext).getWindow().setAttributes(lp);
    }

    /**
     * 说明：发布端菜单点击事件
     *
     * @param position
     */
    private void popupWindowClick(int position) {
        // The checks run in order and each exit dismisses the popup. Login comes first; then the
        // Q&A type 11 is allowed whatever the account's identity or status; then identity 0 goes
        // to navigateAsset; then effect 0 shows the frozen-account toast. Only after all of these
        // is an entry routed by its type.
        if (CommonUtils.toLogin(mContext) == null) {
            popupWindow.dismiss();
            return;
        }
        if (menuDataList.get(position).type == 11) {
            //问答
            NavigateUtils.navigateMedia(mContext, "QA_type");
            popupWindow.dismiss();
            return;
        }

        // Identity 0 sends the user to navigateAsset for every remaining entry type, so the type
        // is not looked at.
        if (menuResp.identity == 0) {
            NavigateUtils.navigateAsset(mContext);
            popupWindow.dismiss();
            return;
        }
        if (menuResp.effect == 0) {
            ToastUtils.showToast(mContext, "当前账号已冻结");
            popupWindow.dismiss();
            return;
        }
        // Type codes: 1 article, 4 video, 10 short video, 6 live, -1 personal center, 2 picture
        // set, 99 manuscript. Any other code does nothing.
        if (menuDataList.get(position).type == 1) {
            NavigateUtils.navigateMedia(mContext, "article_type");
        } else if (menuDataList.get(position).type == 4) {
            //视频
            TMPermission.getInstance().request(mFragment, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> grantPermissions) {
                    // Both storage permissions were requested, so size two means both were
                    // granted. The picker then allows one video only, passes class_type video_type
                    // and a target activity name, and delivers its result to the fragment with
                    // request code 100.
                    if (grantPermissions.size() == 2) {
                        Map<String, String> keyValues = new HashMap<>();
                        keyValues.put("class_type", "video_type");
                        Matisse.from(mFragment)
                                .choose(MimeType.ofVideo())
                                .theme(R.style.Matisse_Dracula_ixnevex)
                                .showSingleMediaType(true)
                                .countable(false)
                                .maxSelectable(1)
                                .imageEngine(new GlideEngine())
                                .setTurnToClass("com.ixnevex.matrixnum.ui.activity.PostMediaActivity")
                                .setKeyValues(keyValues)
                                .forResult(100);
                    }
                }

                @Override
                public void onDenied(List<String> grantPermissions) {
                    TMPermission.getInstance().openPermissionSetting(mContext);
                    Toast.makeText(mContext, "请开启必要的权限", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> needGrantPermission) {
                }
            }, false, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        } else if (menuDataList.get(position).type == 10) {
            //短视频
            NavigateUtils.navigateShort(mContext);
        } else if (menuDataList.get(position).type == 6) {
            //直播
            NavigateUtils.navigateLive(mContext, "live_type", menuResp.matrix_id);
        } else if (menuDataList.get(position).type == -1) {
            //个人中心
            NavigateUtils.navigatePersonMatrix(mContext, menuResp.matrix_id);
        } else if (menuDataList.get(position).type == 2) {
            //图集
            NavigateUtils.navigatePic(mContext);
        } else if (menuDataList.get(position).type == 99) {
            //投稿
            NavigateUtils.navigateManuscript(mContext);
        }
    }

}
