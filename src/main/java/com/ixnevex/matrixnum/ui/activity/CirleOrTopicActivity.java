/*
 * Lets the user pick either a circle or a topic from a paged server list, chosen by the "type"
 * intent extra. Only the exact value "circle" selects circle mode; any other value, including a
 * missing extra, gives topic mode. Loading follows a single scheme in both modes: refresh resets
 * mPage to 1, page 1 replaces the list, and later pages append. Tapping a row returns the chosen
 * GroupResp under "circle" or the TopicResp under "topic" with RESULT_OK, then finishes.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.TopicResp;
import com.ixnevex.matrixnum.binder.adapter.CircleOrTopicAdapter;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.tools.change_activity.TitleChange;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class CirleOrTopicActivity extends TMActivity {
    private RecyclerView mRecycler;
    private RefreshLayout refreshLayout;
    private Disposables disposables = new Disposables();
    private CircleOrTopicAdapter circleOrTopicAdapter;

    /**
     * This is read once in onCreate; loadData, the adapter choice and the click handler all branch
     * on it, so it must be set before the first load.
     */
    private String type;
    private int mPage = 1;
    /**
     * Only one of these two lists is filled in a given instance, whichever matches the mode.
     */
    private List<GroupResp> groupRespList = new ArrayList<>();
    private List<TopicResp> topicRespList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cirle_or_topic);
        if (this instanceof TitleChange){
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.circle_topic_head));
        ImageView imageBack=findViewById(R.id.image_media_back);
        TextView textTitle=findViewById(R.id.image_media_title);
        UITools.setImageColor(imageBack);
        UITools.setTitleColor(textTitle);
        imageBack.setOnClickListener(v -> finish());
        refreshLayout = findViewById(R.id.refreshLayout);
        mRecycler = findViewById(R.id.recyclerview);
        mRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Listeners are attached before type is read, which works because nothing fires until
        // autoRefresh, after type and the adapter are set.
        initRefreshAndLoad(this);
        type = getIntent().getStringExtra("type");
        if ("circle".equals(type)) {
            textTitle.setText("圈子");
            circleOrTopicAdapter = new CircleOrTopicAdapter(groupRespList);
        } else {
            textTitle.setText("话题");
            // In topic mode the adapter also receives the raw type value.
            circleOrTopicAdapter= new CircleOrTopicAdapter(topicRespList, type);
        }
        mRecycler.setAdapter(circleOrTopicAdapter);
        // This must come after setAdapter, because the first response calls notifyDataSetChanged
        // on circleOrTopicAdapter.
        refreshLayout.autoRefresh();
        // The position indexes the list that matches the mode; the item goes into the intent as an
        // object extra, so GroupResp and TopicResp must be Serializable or Parcelable for these
        // putExtra overloads to compile.
        circleOrTopicAdapter.setOnItemCliclListener(position -> {
            Intent intent = new Intent();
            if ("circle".equals(type)){
                intent.putExtra("circle",groupRespList.get(position));
            }else {
                intent.putExtra("topic",topicRespList.get(position));
            }
            setResult(RESULT_OK,intent);
            finish();
        });
    }


    private void initRefreshAndLoad(Context context) {
        refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        refreshLayout.setFooterHeight(80);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setDisableContentWhenRefresh(false);
        refreshLayout.setDisableContentWhenLoading(false);
        // The lambda parameter shadows the refreshLayout field, but the body only touches mPage
        // and loadData.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            mPage = 1;
            loadData();
        });
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            loadData();
        });
    }

    private void loadData() {
        if ("circle".equals(type)){
            Disposable disposable = Api.getInstance().service.getCircle(mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(circleBasePerPageResp -> {
                        // A check against 1 tells whether this response is a refresh; for example,
                        // after refresh and two pull-ups, mPage is 4.
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                            groupRespList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // Here the counter advances before the items are added, unlike the topic
                        // branch; addAll does not read mPage, so the result is the same.
                        mPage++;
                        // Null circleResp or getData still counts as a loaded page, and on page 1
                        // it leaves the list empty.
                        if (circleBasePerPageResp.circleResp!=null && circleBasePerPageResp.circleResp.getData!=null){
                            groupRespList.addAll(circleBasePerPageResp.circleResp.getData);
                        }
                        circleOrTopicAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        throwable.printStackTrace();
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
            disposables.add(disposable);
        }else {
            Disposable disposable = Api.getInstance().service.getTopic(mPage)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(topicBasePerPageResp -> {
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                            topicRespList.clear();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // This response type also exposes its items through circleResp.getData,
                        // just like the circle response.
                        if (topicBasePerPageResp.circleResp!=null && topicBasePerPageResp.circleResp.getData!=null){
                            topicRespList.addAll(topicBasePerPageResp.circleResp.getData);
                        }
                        mPage++;
                        circleOrTopicAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        // Only the spinner is stopped; the list and the page counter stay as they
                        // were.
                        throwable.printStackTrace();
                        if (mPage == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    });
            disposables.add(disposable);
        }
    }



    @Override
    protected void onDestroy() {
        // Clears every subscription collected by loadData in either mode.
        disposables.clear();
        super.onDestroy();
    }
}
