/*
 * Renders the user center's function menu sections as rows of a RecyclerView, one row per
 * NewFunctionBean. Rows whose type is "grid" get a grid holder, and every other type shares one
 * holder that shows either an ad carousel or a nested list. Before each bind the adapter gives the
 * holder its UI style and fragment, and the holder passes both to a NewFunctionChildAdapter built
 * from that row's visible entries. Carousel rows fetch their ads over the network and send taps
 * through bannerClick, which opens the login page, a web page or a web container depending on the
 * ad's fields.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterAdvActivity;
import com.pelnelix.ventures.usercenter.UserCenterStyleBaseFragment;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.server.bean.BannerBean;
import com.pelnelix.ventures.usercenter.server.bean.NewFunctionBean;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.GlideRoundTransform;
import com.pelnelix.ventures.usercenter.utils.JumpUtil;
import com.pelnelix.ventures.usercenter.utils.UCUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;
import com.pelnelix.ventures.usercenter.widget.MaxRecyclerView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 新版本功能菜单主页适配器
 */
public class NewFunctionAdapter extends RecyclerView.Adapter<NewFunctionAdapter.FunctionBaseViewHolder> {

    /**
     * @UI  1*3风格，也是最简单的风格
     * */
    public static  final int STYLE_TYPE_1 = 1;

    /**
     * @UI  每个菜单中一个或者多个icon
     * */
    public static final int STYLE_TYPE_2 = 2;


    /**
     * @UI  每个菜单中一个或者多个长条
     * */
    public static final int STYLE_TYPE_3 = 3;

    /**
     * grid 类型
     * */
    public static  final int VIEW_TYPE_GRID = 1;

    /**
     * list 类型
     * */
    public static final int VIEW_TYPE_LIST = 2;
    /**
     * 长条banner
     * */
    public static final int VIEW_TYPE_LONG_BANNER = 3;
    /**
     * 短条banner,竖行并列排列
     * */
    public static final int VIEW_TYPE_SHORT_BANNER = 4;
    //UI风格
    private final int styleType;

    private final Context context;
    //数据源
    private final List<NewFunctionBean> data;

    /**
     * Not read by the adapter itself; it is handed to every holder on bind and from there to each
     * child adapter.
     */
    private final UserCenterStyleBaseFragment userCenterStyleBaseFragment;

    /**
     * Keeps the given list by reference, so later changes to it show only after the caller
     * notifies the adapter.
     */
    public NewFunctionAdapter(Context context, UserCenterStyleBaseFragment userCenterStyleBaseFragment, List<NewFunctionBean> data, int styleType) {
        this.context = context;
        this.data = data;
        this.styleType = styleType;
        this.userCenterStyleBaseFragment = userCenterStyleBaseFragment;
    }


    /**
     * Grid rows inflate the grid layout; view type 0, which getItemViewType returns for every
     * other row type, falls to the shared menu layout and holder.
     */
    @Override
    public FunctionBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GRID){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu_grid, parent, false);
            return new FunctionGridViewHolder(view);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user_center_function_menu, parent, false);
            return new FunctionViewHolder(view);

        }
    }

    /**
     * Only a type equal to "grid" yields VIEW_TYPE_GRID; any other type, such as "banner" or
     * "menu", gets the base class default of 0.
     */
    @Override
    public int getItemViewType(int position) {
        if (data.get(position).getType().equals("grid")){
            return VIEW_TYPE_GRID;
        }
        return super.getItemViewType(position);
    }

    /**
     * Style and fragment are set before bind because bind reads them when it builds the child
     * adapter; a recycled holder receives both again on every bind.
     */
    @Override
    public void onBindViewHolder(FunctionBaseViewHolder holder, int position) {
        NewFunctionBean newFunctionBean = data.get(position);
        holder.setStyleType(styleType);
        holder.setUserCenterStyleBaseFragment(userCenterStyleBaseFragment);
        holder.bind(newFunctionBean);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Base holder that takes its context from the item view and provides the ad fetch and ad tap
     * routing used by the menu holder.
     */
    static class FunctionBaseViewHolder extends RecyclerView.ViewHolder {

        protected Context context;

        /**
         * Holds the image URLs of the latest successful ad response, cleared and refilled in
         * response order.
         */
        protected final  List <String> bannerUrls = new ArrayList<>();

        //UI风格
        protected int styleType;


        /**
         * Set by the adapter on each bind and forwarded to every child adapter this holder
         * creates.
         */
        protected UserCenterStyleBaseFragment userCenterStyleBaseFragment;


        public FunctionBaseViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
        }

        /**
         * Empty here; each subclass fills its own views.
         */
        protected void bind(NewFunctionBean item){}


        /**
         * 网络请求获取广告列表
         * */
        protected void requestAdvList(Context context , Banner banner , boolean setImage){
            // The ad list is fetched asynchronously; errors and cancellations run empty handlers,
            // so the banner keeps whatever it showed before.
            TMUserAjaxModelImpl.getInstance(context).getAdvList(new RxStringCallback() {
                @Override
                public void onNext(Object tag, String response) {
                    TMLog.d(TAG, "onNext: " + response);
                    // A response that parses to null or has no "data" member ends here, leaving
                    // bannerUrls and the banner unchanged.
                    JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                    if (jsonObject == null || !jsonObject.has("data")) {
                        return;
                    }
                    JsonArray data = jsonObject.get("data").getAsJsonArray();
                    // bannerBeans and images are filled in the same order, so the slide position
                    // reported by a tap indexes straight into bannerBeans; a tap on the second
                    // slide opens bannerBeans.get(1).
                    ArrayList<BannerBean> bannerBeans = new ArrayList<>();
                    List<String> images = new ArrayList<>();

                    for (int i = 0; i < data.size(); i++) {
                        JsonObject advJson = data.get(i).getAsJsonObject();
                        BannerBean bannerBean = GsonUtil.gson.fromJson(advJson, BannerBean.class);
                        bannerBeans.add(bannerBean);
                        images.add(bannerBean.getImage());
                    }
                    bannerUrls.clear();
                    bannerUrls.addAll(images);
                    // With setImage false only bannerUrls is refreshed and the banner view is left
                    // alone.
                    if (setImage){
                        // Auto-play is stopped before the loader, images and tap listener are
                        // replaced, and start() runs only after the new set is in place.
                        banner.stopAutoPlay();
                        //设置图片加载器
                        banner.setImageLoader(new ImageLoaderInterface() {
                            @Override
                            public void displayImage(Context context, Object path, View imageView) {
                                // Every slide gets rounded corners with radius 10 and falls back
                                // to the banner drawable when loading fails.
                                RequestOptions options = new RequestOptions().error(R.drawable.banner).transform(new GlideRoundTransform(context,10));
                                ImageView imageView1 = (ImageView) imageView;
                                imageView1.setScaleType(ImageView.ScaleType.FIT_XY);
                                // An Integer path is loaded as a drawable resource id; any other
                                // path is cast to a URL string.
                                if (path instanceof Integer) {
                                    Glide.with(context).load(((Integer) path).intValue()).apply(options).into(imageView1);
                                } else {
                                    String url = ((String) path);
                                    Glide.with(context).load(url).apply(options).into(imageView1);
                                }
                            }

                            @Override
                            public View createImageView(Context context) {
                                return null;
                            }
                        });
                        banner.setImages(images);
                        banner.setOnBannerListener(position -> bannerClick(context,bannerBeans.get(position)));
                        banner.start();
                    }
                }

                @Override
                public void onError(Object tag, Throwable e) {

                }

                @Override
                public void onCancel(Object tag, Throwable e) {

                }
            });
        }

        /**
         * 广告点击为不同内容
         */
        protected void bannerClick(Context context, BannerBean bannerBean) {
            // Any exception while routing, such as malformed param JSON or no activity for the
            // intent, is caught and only printed, so the tap then does nothing visible.
            try {
                // Ads with is_login_skip 1 send a logged-out user to the login page, and the tap
                // goes no further.
                if (bannerBean.getIs_login_skip() == 1 && !UCUtil.isLogin(context)) {
                    UCUtil.goToLogin(context);
                    return;
                }
                int form = bannerBean.getForm();
                String urlStr = bannerBean.getUrl();
                // Form 0 opens only a URL that starts with "http"; an empty or other URL matches
                // neither branch and nothing opens.
                if (form == 0 && !TextUtils.isEmpty(urlStr) && urlStr.startsWith("http")) {
                    if (UrlUtil.isNewJS(urlStr)) {
                        JumpUtil.gotoNewJS(context, urlStr);
                    } else {
                        // Links that UrlUtil.isNewJS rejects open in UserCenterAdvActivity,
                        // passing the URL and a one-space title as extras.
                        Intent intentJs = new Intent(context, UserCenterAdvActivity.class);
                        intentJs.putExtra("launchAdvertisingLinksAndroid", urlStr);
                        intentJs.putExtra("launchAdvertisingTitleAndroid", " ");
                        context.startActivity(intentJs);
                    }
                } else if (form == 1) {
                    // Form 1 builds an implicit intent whose action is the package name followed
                    // by the web container constant, carrying the form, an empty model name and
                    // the android_info value as url. Forms other than 0 and 1 open nothing.
                    String str = context.getPackageName() + TMUCConstant.WEB_CONTAINER;
                    Intent webIntent = new Intent(str);
                    Bundle webBundle = new Bundle();
                    webBundle.putInt("type", bannerBean.getForm());
                    webBundle.putString("model_name", "");
                    webBundle.putString("url", bannerBean.getAndroid_info());
                    //开始处理参数
                    String paramsStr = bannerBean.getParam();
                    // param holds a JSON array of key/value objects flattened into one object,
                    // dropping any entry with an empty key or value:
                    // [{"key":"a","value":"1"},{"key":"","value":"2"}] becomes {"a":"1"}. A null
                    // or empty param gives "{}".
                    List<NewFunctionBean.DataBean.ParamsBean> paramsBeans = GsonUtil.gson.fromJson(paramsStr, new TypeToken<List<NewFunctionBean.DataBean.ParamsBean>>() {
                    }.getType());
                    JsonObject paramsObj = new JsonObject();
                    if (paramsBeans != null && paramsBeans.size() > 0) {
                        for (NewFunctionBean.DataBean.ParamsBean paramsBean : paramsBeans) {
                            if (!TextUtils.isEmpty(paramsBean.getKey()) && !TextUtils.isEmpty(paramsBean.getValue())) {
                                paramsObj.addProperty(paramsBean.getKey(), paramsBean.getValue());
                            }
                        }
                    }
                    webBundle.putString("param", GsonUtil.gson.toJson(paramsObj));
                    webIntent.putExtras(webBundle);
                    context.startActivity(webIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        public void setStyleType(int styleType) {
            this.styleType = styleType;
        }

        public void setUserCenterStyleBaseFragment(UserCenterStyleBaseFragment userCenterStyleBaseFragment) {
            this.userCenterStyleBaseFragment = userCenterStyleBaseFragment;
        }


    }


    /**
     * Holder for "grid" rows: an optional title above a four-column grid of the row's visible
     * entries.
     */
    static class FunctionGridViewHolder extends FunctionBaseViewHolder {

        private final MaxRecyclerView rvFunction;

        private final TextView functionTitleTv;
        public FunctionGridViewHolder(View itemView) {
            super(itemView);
            // The cast holds because the view was inflated against its RecyclerView parent, which
            // supplies RecyclerView.LayoutParams; the 10dp top margin spaces the grid row from the
            // row above.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = TMDensity.dipToPx(context,10);
            rvFunction = itemView.findViewById(R.id.rv_function);
            functionTitleTv = itemView.findViewById(R.id.function_title_tv);
        }

        @Override
        public void bind(NewFunctionBean item) {
            // The title is hidden first and shown only when non-empty, so a recycled holder does
            // not keep an earlier row's title.
            functionTitleTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTitle())){
                functionTitleTv.setText(item.getTitle());
                functionTitleTv.setVisibility(View.VISIBLE);
            }
            List<NewFunctionBean.DataBean> dataBeans ;
            // A null data list becomes an empty one, which gives an empty grid.
            if (item.getData() == null){
                dataBeans = new ArrayList<>();
            }else {
                dataBeans = item.getData();
            }
            //删除不显示的菜单
            Iterator<NewFunctionBean.DataBean> iterator = dataBeans.listIterator();
            while (iterator.hasNext()) {
                NewFunctionBean.DataBean next = iterator.next();
                boolean show = next.isShow();
                if (!show) {
                    iterator.remove();
                }
            }
            // A new child adapter and layout manager are made on every bind; nested scrolling is
            // turned off so the inner grid scrolls with the page.
            NewFunctionChildAdapter adapter = new NewFunctionChildAdapter(context,userCenterStyleBaseFragment,dataBeans, NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1);
            rvFunction.setLayoutManager(new GridLayoutManager(context,4));
            rvFunction.setNestedScrollingEnabled(false);
            rvFunction.setAdapter(adapter);
        }
    }

    /**
     * Holder for every non-grid row: an optional title plus either an ad banner or a nested list,
     * chosen by the row's type.
     */
    static class FunctionViewHolder extends FunctionBaseViewHolder {

        private final Banner functionBanner;

        private final TextView functionTitleTv;

        private final MaxRecyclerView rvFunction;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            rvFunction = itemView.findViewById(R.id.rv_function);
            functionBanner = itemView.findViewById(R.id.function_banner);
            functionTitleTv = itemView.findViewById(R.id.function_title_tv);
        }

        @Override
        public void bind(NewFunctionBean item) {
            // All three views start hidden so a recycled holder shows only what this row's type
            // turns back on.
            rvFunction.setVisibility(View.GONE);
            functionBanner.setVisibility(View.GONE);
            functionTitleTv.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(item.getTitle())){
                functionTitleTv.setText(item.getTitle());
                functionTitleTv.setVisibility(View.VISIBLE);
            }
            // A "banner" row shows only the carousel and fills it from the ad request; the row's
            // data entries are not read.
            if (item.getType().equals("banner")){
                functionBanner.setVisibility(View.VISIBLE);
                requestAdvList(context,functionBanner,true);
            }else {
                // Maps the row type to a child view type: long_banner and short_banner under any
                // style, grid and menu only when styleType is 1. Any other combination leaves
                // style at 0.
                int style = 0;
                if (item.getType().equals("long_banner")){
                    rvFunction.setVisibility(View.VISIBLE);
                    style = NewFunctionChildAdapter.VIEW_TYPE_LONG_BANNER;
                }else if (item.getType().equals("short_banner")){
                    rvFunction.setVisibility(View.VISIBLE);
                    style = NewFunctionChildAdapter.VIEW_TYPE_SHORT_BANNER;
                }else if (item.getType().equals("grid") && styleType == 1){
                    style = NewFunctionChildAdapter.VIEW_TYPE_GRID_STYLE_1;
                }else if (item.getType().equals("menu") && styleType == 1){
                    rvFunction.setVisibility(View.VISIBLE);
                    style = NewFunctionChildAdapter.VIEW_TYPE_LIST_STYLE_1;
                }
                List<NewFunctionBean.DataBean> dataBeans ;
                if (item.getData() == null){
                    dataBeans = new ArrayList<>();
                }else {
                    dataBeans = item.getData();
                }
                //删除不显示的菜单
                Iterator<NewFunctionBean.DataBean> iterator = dataBeans.listIterator();
                while (iterator.hasNext()) {
                    NewFunctionBean.DataBean next = iterator.next();
                    boolean show = next.isShow();
                    if (!show) {
                        iterator.remove();
                    }
                }

                // The cast needs rvFunction's parent in the menu layout to be a LinearLayout;
                // every non-banner row gets an 8dp top margin.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvFunction.getLayoutParams();

                layoutParams.topMargin = TMDensity.dipToPx(context,8);
                NewFunctionChildAdapter adapter = new NewFunctionChildAdapter(context,userCenterStyleBaseFragment,dataBeans,style);
                rvFunction.setLayoutManager(new LinearLayoutManager(context));
                // Short banners get 16dp side margins and a two-column grid that replaces the
                // linear manager set just above; long banners keep one column with the same side
                // margins.
                if (style == NewFunctionChildAdapter.VIEW_TYPE_SHORT_BANNER){
                    layoutParams.leftMargin = TMDensity.dipToPx(context,16);
                    layoutParams.rightMargin = TMDensity.dipToPx(context,16);
                    rvFunction.setLayoutManager(new GridLayoutManager(context,2));
                }else if (style == NewFunctionChildAdapter.VIEW_TYPE_LONG_BANNER){
                    layoutParams.leftMargin = TMDensity.dipToPx(context,16);
                    layoutParams.rightMargin = TMDensity.dipToPx(context,16);
                }
                rvFunction.setNestedScrollingEnabled(false);
                rvFunction.setAdapter(adapter);
            }
        }
    }

}
