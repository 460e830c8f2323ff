/*
 * Shows the logged-in member's notice and remind messages in one pull-to-refresh list, and opens a
 * message's link when it is tapped. onCreate reads the stored user and starts the first page load.
 * It then binds AdapterForList to the shared mDatas list and wires SmartRefreshLayout: load-more
 * fetches the next page, and refresh empties the list and restarts from page one. getFootprintList
 * sends two requests per page, and each callback appends its items to mDatas, so notice and remind
 * items appear in the order the responses arrive. A tap hands the URL to the web container through
 * gotoNewJS or opens UserCenterAdvActivity.
 */
package com.pelnelix.ventures.usercenter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMConstant;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.UserCenterAdvActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.config.TMUCConstant;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.UcMessageListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PcWeiduNewActivity extends UCBaseActivity implements View.OnClickListener {

    private static final String TAG = "PcUserHistoryActivity";
    /**
     * Backing list for the adapter. The adapter holds this same reference, so items appended in
     * the request callbacks show up after notifyDataSetChanged without any copying.
     */
    private final List<UcMessageListData> mDatas = new ArrayList<>();
    private SmartRefreshLayout springView;
    private TMUser tmUser;
    private AdapterForList listAdapter;
    /**
     * Next page number to request, starting at 1. Both callbacks set it to the requested page plus
     * one, and refresh resets it to 1.
     */
    private int index = 1;
    /**
     * Checked at the start of getFootprintList. Once it is false, no more requests go out until
     * refresh sets it back to true.
     */
    private Boolean isMore = true;
    /**
     * Whether the notice list reported more pages after the last one requested. It is combined
     * with remindMore to set isMore.
     */
    private boolean noticeMore = true;
    private boolean remindMore = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pc_weidu_new);
        setPageTitle("消息");

        // The member id from this user is sent with every list request below.
        this.tmUser = TMSharedPUtil.getTMUser(this);

        // The first page load starts here, with index 1 and isMore true from the field
        // initialisers.
        getFootprintList();

        ListView list = (ListView) findViewById(R.id.collection_list);
        list.setAdapter(listAdapter = new AdapterForList(this, mDatas));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes mDatas directly, because the adapter has no header rows and
                // reads the same list.
                String url = mDatas.get(position).getUrl();
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                // Relative links are made absolute: for example, "/msg/1" becomes BASE_URL
                // followed by "/msg/1". Links already starting with "http", including "https", are
                // kept as they are.
                if (!url.startsWith("http")) {
                    url = TMServerConfig.BASE_URL + url;
                }

                Intent i = new Intent(PcWeiduNewActivity.this, UserCenterAdvActivity.class);
                i.putExtra("launchAdvertisingLinksAndroid", url);
                i.putExtra("launchAdvertisingTitleAndroid", "消息");
                // The intent built above is started only when UrlUtil.isNewJS rejects the URL;
                // otherwise the web container route is used.
                if (UrlUtil.isNewJS(url)) {
                    gotoNewJS(url);
                } else {
                    startActivity(i);
                }
            }
        });

        springView = (SmartRefreshLayout) findViewById(R.id.springview);
        springView.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After a 100 ms delay, both handlers stop the header and footer animations before
                // loading, so the spinner does not wait on the network.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.finishLoadMore();
                        springView.finishRefresh();
                        getFootprintList();
                    }
                }, 100);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // 刷新
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        springView.finishLoadMore();
                        springView.finishRefresh();
                        // Clearing and notifying before the reload empties the visible list at
                        // once. Resetting isMore and index lets getFootprintList request page one
                        // again, even after the last page was reached.
                        mDatas.clear();
                        listAdapter.notifyDataSetChanged();

                        isMore = true;
                        index = 1;
                        getFootprintList();

                    }
                }, 100);
            }
        });

        springView.setRefreshHeader(new ClassicsHeader(this));
        springView.setRefreshFooter(new ClassicsFooter(this));

    }

    // Opens the URL in the app's web container using the new JS fragment
    private void gotoNewJS(String url) {
        String intentAction = getPackageName() + TMUCConstant.WEB_CONTAINER;
        Intent intent = new Intent(intentAction);
        Bundle b = new Bundle();
        // The web container receives the fragment class name under "url" and the real link as
        // urlStr inside the JSON "param" string.
        b.putString("url", "com.quavovik.tm_new_time.entrance.frag.TmNewJsFragment");
        JsonObject object = new JsonObject();
        object.addProperty("urlStr", url);
        // URLs containing this marker also get tmHideNavgation set to 1 in the parameters.
        if (url.contains("tenma02xsdwmjs_woryx")) {
            object.addProperty("tmHideNavgation", 1);
        }
        b.putString("param", GsonUtil.gson.toJson(object));
        b.putInt("type", 1);
        intent.putExtras(b);
        startActivity(intent);
    }


    private void getFootprintList() {

        // Returns without sending any request once both lists have reported their last page, so
        // load-more does nothing.
        if (!isMore) {
            return;
        }

        TMLoginedUserAjaxModel model = TMLoginedUserAjaxModelImpl.getInstance(this);
        // The notice and remind lists are both requested with the same page number and share index
        // and isMore. Each response that succeeds sets index to the page after the one requested,
        // and isMore stays true while either list has more pages.
        final int page = index;
        // Requests that page with 20 items per page.
        model.getNoticeList(page, 20, tmUser.getMember_id(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "getNoticeList: " + response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    // Only a 200 response whose data object holds both total_page and list changes
                    // state or adds items; other shapes fall through without a message.
                    if (200 == code) {
                        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                        if (dataObject != null) {
                            if (dataObject.has("total_page") && dataObject.has("list")) {
                                int total_page = dataObject.get("total_page").getAsInt();
                                // For example, page 1 with total_page 3 gives noticeMore true. If
                                // remind returned total_page 1, remindMore is false, isMore stays
                                // true and index becomes 2, so the next load asks both lists for
                                // page 2.
                                noticeMore = page < total_page;
                                isMore = noticeMore || remindMore;
                                index = page + 1;
                                JsonArray dataSubObjects = dataObject.get("list").getAsJsonArray();
                                if (dataSubObjects != null) {
                                    for (JsonElement jsonS : dataSubObjects) {
                                        UcMessageListData data = gson.fromJson(jsonS, UcMessageListData.class);
                                        mDatas.add(data);
                                    }
                                    listAdapter.notifyDataSetChanged();
                                }

                            }
                        }

                    } else if(501 == code){
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(PcWeiduNewActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        Intent loginIntent = new Intent(PcWeiduNewActivity.this, UserCenterActivity.class);
                        startActivity(loginIntent);
                    } else {
                        // Any other code shows the server's msg field as a toast.
                        showToast(jsonObject.get("msg").getAsString());
                    }

                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                showToast("请求取消");
            }
        });


        // Mirrors the notice request but updates remindMore. Both requests are sent back to back
        // without waiting for each other.
        model.getRemindList(page, 20, tmUser.getMember_id(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "getRemindList: " + response);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(response, JsonObject.class);
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();

                    if (200 == code) {
                        JsonObject dataObject = jsonObject.get("data").getAsJsonObject();
                        if (dataObject != null) {
                            if (dataObject.has("total_page") && dataObject.has("list")) {
                                int total_page = dataObject.get("total_page").getAsInt();
                                // Uses the same page value as the notice request, so both
                                // responses set index to the same next page, whichever arrives
                                // first.
                                remindMore = page < total_page;
                                isMore = noticeMore || remindMore;
                                index = page + 1;
                                JsonArray dataSubObjects = dataObject.get("list").getAsJsonArray();
                                if (dataSubObjects != null) {
                                    for (JsonElement jsonS : dataSubObjects) {
                                        UcMessageListData data = gson.fromJson(jsonS, UcMessageListData.class);
                                        mDatas.add(data);
                                    }
                                    listAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    } else if (501 == code) {
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(PcWeiduNewActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        Intent loginIntent = new Intent(PcWeiduNewActivity.this, UserCenterActivity.class);
                        startActivity(loginIntent);
                    } else {
                        showToast(jsonObject.get("msg").getAsString());
                    }

                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                showToast("请求取消");
            }
        });
    }

    /**
     * Adapter over the list passed in, which here is mDatas itself, so it always reflects what the
     * callbacks have appended.
     */
    private class AdapterForList extends BaseAdapter {
        private Context context = null;
        private List<UcMessageListData> results;

        private ImageView img_icon_video;

        public AdapterForList(Context context, List<UcMessageListData> array) {
            this.context = context;
            this.results = array;

        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Returns 1 for all rows, which lies within the two types declared above.
         */
        @Override
        public int getItemViewType(int position) {

            return 1;
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int id) {
            // Row ids are the positions themselves.
            return id;
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public View getView(int position, View cardView, ViewGroup parent) {
            View view = null;

            // Each call inflates a fresh row from content_pc_weidu_new and fills it from the entry
            // at position.
            view = LayoutInflater.from(context).inflate(R.layout.content_pc_weidu_new, parent, false);

            TextView title = view.findViewById(R.id.title);
            ImageView iv_logo_message = view.findViewById(R.id.iv_logo_message);
            TextView push_time = view.findViewById(R.id.push_time);
            TextView content = view.findViewById(R.id.content);
            TextView url = view.findViewById(R.id.url);

            title.setText(results.get(position).getTitle());
            // Every row shows the same logo from TMConstant.logo.
            iv_logo_message.setImageResource(TMConstant.logo);
            push_time.setText(results.get(position).getPush_time());
            content.setText(results.get(position).getContent());

            url.setText("查看详情>>");
            // The details label is hidden for entries without a URL, matching the click handler,
            // which ignores taps on those rows.
            if (TextUtils.isEmpty(results.get(position).getUrl())) {
                url.setVisibility(View.GONE);
            } else {
                url.setVisibility(View.VISIBLE);
            }


            return view;
        }

        /**
         * Creates the backing list if it is null, then appends and refreshes. While results is
         * mDatas, the item also lands in mDatas.
         */
        public void add(UcMessageListData newUserBean) {
            if (results == null) {
                results = new ArrayList<>();
            }
            results.add(newUserBean);
            notifyDataSetChanged();
        }


        /**
         * Empties the backing list when it exists and refreshes the rows either way.
         */
        public void clear() {
            if (results != null) {
                results.clear();
            }
            notifyDataSetChanged();
        }

    }
}
