/*
 * Hosts one news page in a bottom container and picks its plate id from the first source present.
 * Sources are checked in this order: an int "plate_id" argument, then a "json_parameter" JSON
 * argument parsed with Gson into ServiceConfigResp, then the plate id in the server's bottom
 * config. The chosen id goes to gotoNext, which adds a TMNewsNoLazyPageFragment through the child
 * fragment manager unless the container already holds one. If the source that is picked fails to
 * parse, the exception is printed, no page is added and later sources are not tried.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NewsUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.BottomConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.ServiceConfigResp;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

public class TMNewsBottomFragment extends TMFragment {
    /**
     * Raw JSON from the "json_parameter" argument. It stays null when there are no arguments or
     * the key is absent, which sends control to the bottom-config branch.
     */
    private String parameter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tm_qing_news_bottom_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Only a host that implements TitleChange has its title hidden; any other host keeps its
        // title bar.
        if (getActivity() instanceof TitleChange) {
            ((TitleChange)getActivity()).hideTitle();
        }
        NewsUtils.initModule(getContext());
        Bundle arguments = getArguments();
        // Defaults to 0, so without arguments the int branch is skipped and the JSON or
        // bottom-config source decides the page.
        int plantId = 0;
        if(arguments != null){
            plantId = arguments.getInt("plate_id",0);
            //增加json_parameter，获取传下来的参数 兼容资讯导航版块
            parameter = arguments.getString("json_parameter");

        }
        BottomConfig bottomConfig = ServerConfig.getBottomConfig(view.getContext());
        // The else-if chain stops at the first true condition. A non-empty JSON parameter
        // therefore wins over the bottom config even when parsing it throws.
        if (plantId > 0) {
            gotoNext(plantId);
        } else if(!TextUtils.isEmpty(parameter)) {//增加兼容，判断parament是否为空
            //资讯导航栏
            try {
                Gson gson = new Gson();
                // Malformed JSON, or a plantId that is null or not a decimal number, throws here
                // or in parseInt; the catch prints it and no page is added.
                ServiceConfigResp serviceConfigResp = gson.fromJson(parameter, ServiceConfigResp.class);
                if (serviceConfigResp != null) {
                    gotoNext(Integer.parseInt(serviceConfigResp.plantId));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else if (bottomConfig != null && !TextUtils.isEmpty(bottomConfig.plateId)) {
            try {
                // plateId must be a decimal string, for example "7" opens plate 7; anything else
                // is caught and leaves the container empty.
                gotoNext(Integer.parseInt(bottomConfig.plateId));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 跳转到子页面，进行具体的版块数据处理
     */
    private void gotoNext(int plantId) {
        //单页动态模块
        if (getChildFragmentManager().findFragmentById(R.id.frameLayout_bottom) != null) {
            return;
        }
        TMNewsNoLazyPageFragment fragment = new TMNewsNoLazyPageFragment();
        Bundle args = new Bundle();
        args.putInt("plate_id", plantId);
        fragment.setArguments(args);
        // Added to the child manager so the page lives and dies with this fragment; a page already
        // present in the container, such as one restored from saved state, is kept instead.
        getChildFragmentManager().beginTransaction().add(R.id.frameLayout_bottom, fragment).commit();
    }
}
