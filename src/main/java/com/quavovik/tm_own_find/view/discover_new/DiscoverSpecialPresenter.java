/*
 * Loads the discover page data, turns the JSON reply into banner items, top items and keyed model
 * groups held in a DiscoverModel, and then pushes the groups into a DiscoverSpecialAdapter shown
 * by the view. start installs the click listener on the adapter and hands the adapter to the view,
 * and getData later fills that same adapter. A click on an item records its id and name in this
 * presenter and then passes the item to AppUtil.clickService. attachView and detachView swap or
 * clear the view reference, and refresh only notifies the view while one is attached.
 */
package com.quavovik.tm_own_find.view.discover_new;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.quavovik.tm_own_find.Adapter.DiscoverSpecialAdapter;
import com.quavovik.tm_own_find.server.impl.TMDiscoverAjaxModelImpl;
import com.quavovik.tm_own_find.utils.AppUtil;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverBannerItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelItem;
import com.quavovik.tm_own_find.view.discover_new.bean.DiscoverModelList;

public class DiscoverSpecialPresenter implements DiscoverSpecialContract.Presenter {



    /**
     * The view is set by the constructor, replaced by attachView and cleared by detachView, so it
     * may be null between those calls.
     */
    @SuppressLint("StaticFieldLeak")
    private DiscoverSpecialContract.View mView;//view层对象

    private final Context context;

    private final DiscoverModel discoverModel;

    private final DiscoverSpecialAdapter contentAdapter;

    private final DiscoverContract.DiscoverItemClickListener clickListener;

    /**
     * Holds the id of the most recently clicked item as a string; it stays empty until the first
     * click.
     */
    private String clickServiceId = "";

    /**
     * Holds the model name of the most recently clicked item; it stays empty until the first
     * click.
     */
    private String clickServiceName = "";

    public DiscoverSpecialPresenter(DiscoverSpecialContract.View mView , final Context context) {
        this.mView = mView;
        this.context = context;
        this.discoverModel = new DiscoverModel();
        this.contentAdapter = new DiscoverSpecialAdapter(context);
        // The listener stores the clicked item's id and name before delegating, so the getters
        // below report the last click even while clickService is running.
        this.clickListener = new DiscoverContract.DiscoverItemClickListener() {

            @Override
            public void onItemClick(DiscoverModelItem item) {
                // String.valueOf converts the id to text, so an id of 12 is stored as "12".
                setClickServiceId(String.valueOf(item.getId()));
                setClickServiceName(item.getModelName());
                AppUtil.clickService(context, item);
            }
        };
    }

    @Override
    public void getData() {
        // The callback parses the reply and either rebuilds the model or shows a toast.
        TMDiscoverAjaxModelImpl.getInstance(this.context).discoverInfoNew(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Log.d(TAG, "onNext: " + response);
                JsonObject json = new Gson().fromJson(response, JsonObject.class);
                // A reply that parses to null or has no "code" field is reported with the same
                // generic error text that onError uses.
                if(null != json && json.has("code")){


                    int code = json.get("code").getAsInt();
                    if(200 == code){
                        if (json.has("data")) {
                            // A JSON null "data" is treated like missing data, so the model is not
                            // cleared but refresh below still runs with the previous content.
                            JsonObject data = json.get("data").isJsonNull() ? null : json.getAsJsonObject("data");
                            if(null != data){
                                // Clearing before parsing stops a repeated getData call from
                                // appending a second copy of every banner, top item and group.
                                discoverModel.clear();

                                if(data.has("banner_list")){
                                    JsonArray banners = data.get("banner_list").getAsJsonArray();
                                    JsonObject info;
                                    DiscoverBannerItem bannerItem;
                                    for (JsonElement banner : banners) {
                                        info = banner.getAsJsonObject();
                                        bannerItem = new DiscoverBannerItem();
                                        bannerItem.setInfo(info);
                                        discoverModel.addBannerItem(bannerItem);
                                    }
                                }

                                if(data.has("model_top_list")){
                                    JsonArray topModels = data.get("model_top_list").getAsJsonArray();
                                    JsonObject info;
                                    DiscoverModelItem item;
                                    for (JsonElement topModel : topModels) {
                                        info = topModel.getAsJsonObject();
                                        item = new DiscoverModelItem();
                                        item.setInfo(info);
                                        discoverModel.addDiscoverTopModelItem(item);
                                    }
                                }

                                // Each "model_list" entry is one group with its own "list" of
                                // items, a name and a key; "style" defaults to 1 and "num" to 4.
                                // For example, an entry with only list, model_type_name and key 3
                                // becomes a group with key 3, style 1 and num 4.
                                if (data.has("model_list")) {
                                    JsonArray clumn_list = data.get("model_list").getAsJsonArray();
                                    JsonObject listInfo;
                                    DiscoverModelItem item;
                                    for (JsonElement cl : clumn_list) {
                                        listInfo = cl.getAsJsonObject();
                                        JsonArray list = listInfo.get("list").getAsJsonArray();
                                        String modelTypeName = listInfo.get("model_type_name").getAsString();
                                        int key = listInfo.get("key").getAsInt();
                                        int style = 1;
                                        int num = 4;
                                        if(listInfo.has("style")){
                                            style = listInfo.get("style").getAsInt();
                                        }
                                        if(listInfo.has("num")){
                                            num = listInfo.get("num").getAsInt();
                                        }
                                        DiscoverModelList dml = new DiscoverModelList();
                                        dml.setKey(key);
                                        dml.setStyle(style);
                                        dml.setNum(num);
                                        dml.setModelTyeName(modelTypeName);
                                        for (JsonElement serviceInfo : list) {
                                            item = new DiscoverModelItem();
                                            item.setInfo(serviceInfo.getAsJsonObject());
                                            dml.getDiscoverModelItems().add(item);
                                        }
                                        discoverModel.addDiscoverModelItem(dml);
                                    }
                                }
                            }
                            // This runs whenever a "data" key is present, even if its value is
                            // JSON null; a reply without "data" skips the refresh entirely.
                            refresh();
                        }
                    }else{
                        // Any code other than 200 shows the server's "msg" text in a long toast.
                        Toast.makeText(context,
                                json.get("msg").getAsString(),
                                Toast.LENGTH_LONG)
                                .show();
                    }
                }else{
                    Toast.makeText(context,
                            "网络错误",
                            Toast.LENGTH_LONG)
                            .show();
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A transport failure gets the same generic toast as a reply without a code.
                Toast.makeText(context,
                        "网络错误",
                        Toast.LENGTH_LONG)
                        .show();
            }

            // Cancellation is deliberately ignored, and no toast is shown.
            @Override
            public void onCancel(Object tag, Throwable e) {

            }
        });
    }

    /**
     * The adapter is updated even when no view is attached; only the view notification depends on
     * attachment.
     */
    private void refresh() {
        // Only the grouped model lists reach the adapter. Banners and top items are collected in
        // the model but not passed on here.
        contentAdapter.setContent(discoverModel.getModelLists());

        if (isViewAttached()) {
            mView.refresh();
        }
    }

    @Override
    public void start() {
        // The listener is set before the adapter is handed to the view, so no item can be
        // displayed without a click handler.
        contentAdapter.setDiscoverItemClickListener(clickListener);
        mView.setAdapter(contentAdapter);
    }




    /**
     * 关联View层，建立Presenter与View之间的关系
     *
     * @param view DiscoverSpecialContract.View
     */
    @Override
    public void attachView(DiscoverSpecialContract.View view) {
        // This replaces the view passed to the constructor, so later refreshes go to this view.
        this.mView = view;
    }

    /**
     * 取消建立Presenter与View之间的关系
     */
    @Override
    public void detachView() {
        // After this, isViewAttached returns false and a late response no longer refreshes a view.
        this.mView = null;
    }

    /**
     * Presenter是否持有View的引用
     */
    @Override
    public boolean isViewAttached() {
        // refresh relies on this check to skip notifying a view that has been detached.
        return mView != null;
    }

    /**
     * Returns the id stored by the last click, or an empty string if nothing has been clicked.
     */
    public String getClickServiceId() {
        return clickServiceId;
    }

    public void setClickServiceId(String clickServiceId) {
        this.clickServiceId = clickServiceId;
    }

    public String getClickServiceName() {
        return clickServiceName;
    }

    public void setClickServiceName(String clickServiceName) {
        this.clickServiceName = clickServiceName;
    }

}
