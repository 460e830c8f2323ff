/*
 * Works out which plate to show, fetches its categories and embeds a NewsSubMainFragment for them.
 * onActivityCreated takes the plate id from the plate_id argument, or else from the json_parameter
 * argument (plantId and buildType), or else from the bottom configuration's plateId3. It calls
 * loadDatas only when one of these sources yields a value. loadDatas requests the categories on an
 * IO thread, and on the main thread passes a non-empty list as JSON into a new NewsSubMainFragment
 * that replaces the fragment_sub_main container.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 按 plateId 加载分类，并嵌入 NewsSubMainFragment
 */

public class NewsSubMainSingleFragment extends TMFragment {

    private Context context;

    private int plateId = 0;

    /**
     * Stays 0 unless json_parameter supplies buildType, and is sent with the category request.
     */
    private int buildType;

    private String parameter;

    private Disposables disposables = new Disposables();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_sub_main_single_fragment, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();
        NewsUtils.initModule(context);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // getInt returns 0 when the key is missing, which lets the code fall through to the
            // other sources.
            plateId = bundle.getInt("plate_id");
            parameter = bundle.getString("json_parameter");
        }

        BottomConfig config = ServerConfig.getBottomConfig(context);
        if (plateId > 0) {
            loadDatas();
        } else if (!TextUtils.isEmpty(parameter)) {
            try {
                ServiceConfigResp serviceConfigResp = new Gson().fromJson(parameter, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    // A non-numeric or null plantId throws here and is caught below, so nothing
                    // loads.
                    plateId = Integer.parseInt(serviceConfigResp.plantId);
                    if (serviceConfigResp.buildType != null) {
                        buildType = Integer.parseInt(serviceConfigResp.buildType);
                    }
                    loadDatas();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (config != null && !TextUtils.isEmpty(config.plateId3)) {
            try {
                plateId = Integer.parseInt(config.plateId3);
                loadDatas();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void loadDatas() {
        Disposable disposable = Api.getInstance().service.getCategoryByPlateId(ServerConfig.getUserId(context), plateId, buildType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(category -> {
                    // Nothing is embedded for a null response or an empty list.
                    if (category != null && !category.categoryList.isEmpty()) {
                        NewsSubMainFragment subMainFragment = new NewsSubMainFragment();

                        Bundle bundle = new Bundle();
                        Gson gson = new Gson();
                        // The list travels as JSON under CATEGORY_LIST, the form that
                        // NewsSubMainFragment.loadCategory parses.
                        bundle.putString(NewsSubMainFragment.CATEGORY_LIST, gson.toJson(category.categoryList));
                        subMainFragment.setArguments(bundle);

                        // commitAllowingStateLoss lets the replace go through even when the
                        // response arrives after the state has been saved, though the change is
                        // then not restored.
                        getChildFragmentManager().beginTransaction()
                                .replace(R.id.fragment_sub_main, subMainFragment)
                                .commitAllowingStateLoss();
                    }
                }, Throwable::printStackTrace);
        disposables.add(disposable);
    }

    @Override
    public void onDestroyView() {
        // Clears the subscriptions collected by loadDatas as the view is destroyed.
        disposables.clear();
        super.onDestroyView();
    }
}
