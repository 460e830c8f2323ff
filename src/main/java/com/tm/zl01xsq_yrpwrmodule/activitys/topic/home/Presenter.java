/*
 * Drives the topic home screen: it wires the view's two adapters and pull-to-refresh control to a
 * Model, then receives every Model reply through requestSuccess or requestError, keyed by an
 * integer code. A refresh fires three requests (banner, grid, first note page), and a shared
 * counter closes the refresh spinner and progress once more than two replies have arrived. The
 * note list pages by the last note id, where "0" means the first page. Like and unlike taps are
 * serialized by a flag and a remembered row position. Other screens report comment, like, delete
 * and new-note changes through the send methods, which patch the list adapter in place.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.topic.home;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crystal.loopbanner.holder.CBViewHolderCreator;
import com.crystal.loopbanner.holder.Holder;
import com.crystal.loopbanner.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.main.MainFragment;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed.DetailedBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.bases.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

class Presenter implements Contract.PresenterI,
        RequestCallBack {

    private Contract.ViewI viewI;
    private Model model;
    private Context context;
    private RecyAdapter adapter;
    private RecyAdapter1 adapter1;
    private List<TopicBannerBean> bannerList;
    private List<TopicGridBean> gridList;
    /**
     * Note id of the last row loaded, sent as the paging cursor; "0" asks for the first page and
     * makes the next list reply replace the rows instead of appending.
     */
    private String lastid;
    /**
     * Row index of the like or unlike tap in flight, read when the 4 or -4 reply arrives.
     */
    private int pos;
    /**
     * Allows one like/unlike request at a time; cleared on any 4/-4 reply, success or error.
     */
    private boolean loading;
    private SmartRefreshLayout refresh;
    /**
     * Replies counted since the last refresh; each reply of any code, success or error, adds one,
     * and above 2 the refresh and progress are closed.
     */
    private int index;

    Presenter(Contract.ViewI viewI, Context context) {
        this.viewI = viewI;
        this.context = context;
        model = new Model(this);
        adapter = new RecyAdapter(context);
        adapter1 = new RecyAdapter1(context);
        bannerList = new ArrayList<>();
        gridList = new ArrayList<>();
        lastid = "0";
    }

    @Override
    public void start() {
        viewI.setAdapter(adapter, adapter1);
        adapter1.setOnClickListener(new RecyAdapter1.OnClickListener() {
            @Override
            public void onClick(int index, String noteid, boolean isZan) {
                // Taps while a request is pending are dropped, so pos cannot be overwritten before
                // the reply that uses it.
                if (!loading) {
                    pos = index;
                    loading = true;
                    // isZan is the row's current state: a liked note gets the cancel request,
                    // otherwise the like request.
                    if (isZan)
                        model.setTopicCancleZan(MainFragment.tmUser.getMember_id(), noteid);
                    else
                        model.setTopicZan(MainFragment.tmUser.getMember_id(), noteid);
                }
            }
        });
        adapter1.setOnClickListener1(new RecyAdapter1.OnClickListener1() {
            @Override
            public void onClick(String noteuserid) {
                // The reply comes back as code 5, which opens the personal page.
                model.getUserId(noteuserid);
            }
        });
        refresh = viewI.getRefresh();
        refresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新
                index = 0;
                // index was reset first so that the three replies below, for banner, grid and
                // first list page, bring it to 3 and finish the refresh.
                refresh.setEnableLoadMore(true);
                viewI.setNoMore(false);
                model.getTopicBanner();
                model.getTopicGrid(MainFragment.tmUser.getMember_id());
                // Set before the request so that the list reply replaces the rows instead of
                // appending.
                lastid = "0";
                model.getTopicRecy(MainFragment.tmUser.getMember_id(), lastid);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Continues from the last note id stored by the previous list reply.
                model.getTopicRecy(MainFragment.tmUser.getMember_id(), lastid);
            }
        });
    }

    @Override
    public void sendNotify() {
        // Each part is fetched only while it is still empty, so returning to the screen does not
        // reload data already shown.
        if (bannerList.size() == 0) {
            model.getTopicBanner();
        }
        if (gridList.size() == 0) {
            model.getTopicGrid(MainFragment.tmUser.getMember_id());
        }
        if (adapter1.getList().size() == 0) {
            lastid = "0";
            model.getTopicRecy(MainFragment.tmUser.getMember_id(), lastid);
        }
    }

    @Override
    public void sendTopicGridRefresh() {
        model.getTopicGrid(MainFragment.tmUser.getMember_id());
    }

    @Override
    public void sendRefreshIndex(int index, int type, int hit){
        // type is added to the comment count; hit is added to the like count and its sign sets
        // self_hit, e.g. hit -1 on 5 likes gives 4 and self_hit 0.
        adapter1.getList().get(index).setComment_num(adapter1.getList().get(index).getComment_num() + type);
        if (hit != 0) {
            adapter1.getList().get(index).setHits(adapter1.getList().get(index).getHits() + hit);
            if (hit < 0)
                adapter1.getList().get(index).setSelf_hit(0);
            else
                adapter1.getList().get(index).setSelf_hit(1);
            // The payload value, 1 or 2, is handed to the adapter's partial bind for this row.
            adapter1.notifyItemChanged(index, 1);
        } else {
            adapter1.notifyItemChanged(index, 2);
        }
    }

    @Override
    public void sendDeleteIndex(int index) {
        adapter1.getList().remove(index);
        adapter1.notifyItemRemoved(index);
        // Rows after the removed one are rebound so any position they hold matches the shifted
        // list.
        adapter1.notifyItemRangeChanged(index, adapter1.getList().size() - index);
    }

    @Override
    public void sendNewNote(String noteid) {
        // The reply arrives as code 6 and is turned into a list row.
        model.getDetailedInfo(MainFragment.tmUser.getMember_id(), noteid);
    }

    @Override
    public void loginOutChange() {
        //刷新
        index = 0;
        // Same reset as a pull-to-refresh, so banner, grid and list are refetched for the member
        // now in MainFragment.tmUser.
        refresh.setEnableLoadMore(true);
        viewI.setNoMore(false);
        model.getTopicBanner();
        model.getTopicGrid(MainFragment.tmUser.getMember_id());
        lastid = "0";
        model.getTopicRecy(MainFragment.tmUser.getMember_id(), lastid);
    }

    @Override
    public void requestSuccess(int i, Object o) {
        switch (i) {
            case 1:
                bannerList.clear();
                bannerList.addAll((List<TopicBannerBean>) o);
                // The banner is rebuilt from bannerList on each reply; the click listener reads
                // bannerList by page position to pass that banner's url and image to the web page.
                viewI.getLoopBanner()
                        .setPages(new CBViewHolderCreator() {
                            @Override
                            public int getLayoutId() {
                                return R.layout.zl01xsq_yrpwr_topic_banner_item;
                            }

                            @Override
                            public Holder createHolder(View itemView) {
                                return new ImageHolder(itemView);
                            }
                        }, bannerList)
                        .setPageIndicator(new int[]{R.drawable.zl01xsq_yrpwr_pic_topic_uncheck, R.drawable.zl01xsq_yrpwr_pic_topic_check})
                        .setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                Intent intent = new Intent(context, WebActivity.class);
                                intent.putExtra("url", bannerList.get(position).getUrl());
                                intent.putExtra("imgurl", bannerList.get(position).getBanner_path());
                                context.startActivity(intent);
                            }
                        })
                        .startTurning();
                break;
            case 2:
                // An earlier -2 reply may have set the empty state; a grid reply clears it.
                viewI.setNoHua(false);
                gridList.clear();
                gridList.addAll((List<TopicGridBean>) o);
                adapter.setList(gridList);
                break;
            case 3:
                List<TopicRecyBean> list = (List<TopicRecyBean>) o;
                // A page shorter than 10 notes is taken as the end, so load-more is turned off and
                // the no-more footer shown, e.g. a page of 7 stops paging.
                if (list.size() < 10) {
                    refresh.setEnableLoadMore(false);
                    viewI.setNoMore(true);
                }
                if (TextUtils.equals("0", lastid))
                    adapter1.setList(list);
                else
                    adapter1.addList(list);
                // The cursor becomes the note id of the last row now in the adapter, whether the
                // page replaced or was appended.
                lastid = adapter1.getList().get(adapter1.getList().size() - 1).getNote_id();

                refresh.finishLoadMore();
                break;
            // -3 ends paging the same way as a short page.
            case -3:
                refresh.setEnableLoadMore(false);
                viewI.setNoMore(true);
                refresh.finishLoadMore();
                break;
            case -2:
                viewI.setNoHua(true);
                break;
            case 4:
                // The like result is applied locally to the stored row pos: code 4 sets self_hit
                // and adds one hit, -4 clears it and takes one away.
                adapter1.getList().get(pos).setSelf_hit(1);
                adapter1.getList().get(pos).setHits(adapter1.getList().get(pos).getHits() + 1);
                adapter1.notifyItemChanged(pos, 1);
                if (loading) loading = false;
                break;
            case -4:
                adapter1.getList().get(pos).setSelf_hit(0);
                adapter1.getList().get(pos).setHits(adapter1.getList().get(pos).getHits() - 1);
                adapter1.notifyItemChanged(pos, 1);
                if (loading) loading = false;
                break;
            case 5:
                Intent intent = new Intent(context, PersonalActivity.class);
                // The reply object is turned into an int user id through its string form.
                intent.putExtra("noteuserid", Integer.parseInt(o.toString()));
                context.startActivity(intent);
                break;
            case 6:
                DetailedBean detailedBean = (DetailedBean) o;
                // Copies the detail fields into a new list row, with read, hits, comment count and
                // self_hit set to zero.
                DetailedBean.NoteDetailBean noteDetailBean = detailedBean.getNote_detail();
                TopicRecyBean topicRecyBean = new TopicRecyBean();
                topicRecyBean.setNote_id(noteDetailBean.getNote_id());
                topicRecyBean.setNote_user_id(noteDetailBean.getNote_user_id());
                topicRecyBean.setCate_id(noteDetailBean.getCate_id());
                topicRecyBean.setContent_words(noteDetailBean.getContent_words());
                topicRecyBean.setContent_vedio_path(noteDetailBean.getContent_vedio_path());
                // The thumbnail is copied only when present and its string form is non-empty;
                // picture info likewise only when its list has entries.
                if (noteDetailBean.getVedio_thumb() != null && noteDetailBean.getVedio_thumb().toString().length() > 0) {
                    TopicRecyBean.VedioThumbBean vedioThumbBean = new TopicRecyBean.VedioThumbBean();
                    vedioThumbBean.setUrl(noteDetailBean.getVedio_thumb().getUrl());
                    vedioThumbBean.setHeight(noteDetailBean.getVedio_thumb().getHeight());
                    vedioThumbBean.setWidth(noteDetailBean.getVedio_thumb().getWidth());
                    topicRecyBean.setVedio_thumb(vedioThumbBean);
                }
                topicRecyBean.setIs_vedio(noteDetailBean.getIs_vedio());
                topicRecyBean.setRead(0);
                topicRecyBean.setHits(0);
                topicRecyBean.setComment_num(0);
                topicRecyBean.setNote_created(noteDetailBean.getNote_created());
                topicRecyBean.setNote_status(noteDetailBean.getNote_status());
                topicRecyBean.setMember_nickname(noteDetailBean.getMember_nickname());
                topicRecyBean.setHead_pic(noteDetailBean.getHead_pic());
                topicRecyBean.setCate_name(noteDetailBean.getCate_name());
                topicRecyBean.setSelf_hit(0);
                if (noteDetailBean.getContent_pic_info() != null && noteDetailBean.getContent_pic_info().size() > 0) {
                    List<TopicRecyBean.ContentPicInfoBean> picInfoList = new ArrayList<>();
                    for (int i1 = 0; i1 < noteDetailBean.getContent_pic_info().size(); i1++) {
                        TopicRecyBean.ContentPicInfoBean contentPicInfoBean = new TopicRecyBean.ContentPicInfoBean();
                        contentPicInfoBean.setUrl(noteDetailBean.getContent_pic_info().get(i1).getUrl());
                        contentPicInfoBean.setHeight(noteDetailBean.getContent_pic_info().get(i1).getHeight());
                        contentPicInfoBean.setWidth(noteDetailBean.getContent_pic_info().get(i1).getWidth());
                        picInfoList.add(contentPicInfoBean);
                    }
                    topicRecyBean.setContent_pic_info(picInfoList);
                }
                // Only notes with status "1" are added to the list.
                if (topicRecyBean.getNote_status().equals("1"))
                    adapter1.addItem(topicRecyBean);
                break;
        }
        // Every reply code counts here, so after a refresh the third reply closes the spinner;
        // like, profile and new-note replies also add to the count.
        index += 1;
        if (index > 2) {
            refresh.finishRefresh();
            viewI.toDismissProgress();
        }
    }

    @Override
    public void requestError(int i, int httpCode, String msg) {
        // Errors count like successes, so a failed request does not leave the refresh spinner
        // running.
        index += 1;
        if (index > 2) {
            refresh.finishRefresh();
            viewI.toDismissProgress();
        }
        refresh.finishLoadMore();
        // Frees the like guard so the user can tap again after a failure.
        if (i == 4 || i == -4)
            if (loading) loading = false;
        // A toast is shown only for HTTP codes 0, 200 and 500; other codes show nothing.
        if (httpCode == 0 || httpCode == 200 || httpCode == 500) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Banner page holder that loads each banner picture with a 300 ms cross-fade.
     */
    private class ImageHolder extends Holder<TopicBannerBean> {
        private ImageView iv;

        private ImageHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View itemView) {
            iv = itemView.findViewById(R.id.iv_topic_banner_item);
        }

        @Override
        public void updateUI(TopicBannerBean data) {
            GlideApp.with(context)
                    .load(data.getBanner_path())
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(iv);
        }
    }
}
