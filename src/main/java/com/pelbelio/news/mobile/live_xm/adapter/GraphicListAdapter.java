/*
 * Lists image-and-text live sessions, each with a time range, a title and a cover taken from its
 * first attachment. The list passed to the constructor is stored by reference. Each bind stores
 * its item in the holder's mItem, and the three click handlers created in the holder's constructor
 * read it. A tap on the row opens VideoNewPlayActivity when the item has no H5 live url and
 * otherwise calls LiveUtils.startLive. The add and edit buttons open CreateGraphicLiveActivity and
 * LiveImgEditActivity for the same live id.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.entity.Live;
import com.pelbelio.news.mobile.live_xm.CreateGraphicLiveActivity;
import com.pelbelio.news.mobile.live_xm.LiveImgEditActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.VideoNewPlayActivity;
import com.pelbelio.news.mobile.live_xm.pojo.LiveDetailsRes;
import com.pelbelio.news.mobile.live_xm.util.LiveUtils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 *@desc 图文直播列表适配器
 */
public class GraphicListAdapter extends RecyclerView.Adapter<GraphicListAdapter.GraphicListViewHolder> {

    private List<LiveDetailsRes> mList;
    /**
     * Parses the server's start and end times. The second format below builds the displayed text.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * Produces 16-character strings in which characters 11 to 15 are the HH:mm part.
     */
    private SimpleDateFormat toDateFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm",Locale.getDefault());

    public GraphicListAdapter(List<LiveDetailsRes> mList) {
        this.mList = mList;
    }

    @NonNull
    @Override
    public GraphicListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.videoa01_pic_history_item_layout,parent,false);
        GraphicListViewHolder holder=new GraphicListViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull GraphicListViewHolder holder, int position) {
        LiveDetailsRes res=mList.get(position);
        holder.mItem=res;

        String time=null;
        try {
            // The start time is shown in full, while substring(11,16) keeps only HH:mm of the end
            // time. The result reads "<start day> <start time> - <end time>".
            time=toDateFormat.format(dateFormat.parse(res.startTime))+
                " - "+
                toDateFormat.format(dateFormat.parse(res.endTime)).substring(11,16);

        } catch (Exception e) {
            // If either time is null or fails to parse, time stays null and the text view is
            // cleared by setText(null).
            e.printStackTrace();
        }
        holder.timeTv.setText(time);
        holder.titleTv.setText(res.getTitle());
        // Uses the first attachment as the cover; with no attachments the cover is cleared.
        Glide.with(holder.coverImg)
                .load(res.getAttchments() == null || res.getAttchments().isEmpty() ? null
                        : res.getAttchments().get(0).getUrl())
                .into(holder.coverImg);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * The holder is static, so its listeners depend only on the views and on mItem, which each
     * bind sets.
     */
    static  class GraphicListViewHolder extends  RecyclerView.ViewHolder{

        private LiveDetailsRes mItem;
        private ImageView coverImg;
        private TextView timeTv,titleTv;
        private TextView editTv,addTv;

        GraphicListViewHolder(View view){
            super(view);
            coverImg=view.findViewById(R.id.cover_img);
            titleTv=view.findViewById(R.id.title_tv);
            timeTv=view.findViewById(R.id.time_tv);

            editTv=view.findViewById(R.id.tv_edit);
            addTv=view.findViewById(R.id.tv_add);
            view.setOnClickListener(view1 -> {
                Context context=view1.getContext();
                // TextUtils.isEmpty is true for both null and "", so either case opens the in-app
                // player with the live id.
                if(TextUtils.isEmpty(mItem.h5LiveUrl)){
                    Intent intent=new Intent(context, VideoNewPlayActivity.class);
                    intent.putExtra("PARAM_LIVE_ID",mItem.getId());
                    context.startActivity(intent);
                }else{
                    LiveUtils.startLive(context,mItem);
                }
            });
            //跳转添加图文直播
            addTv.setOnClickListener(v -> {
                // The add button passes only the live id, under the key "live_id".
                Intent intent = new Intent(view.getContext(), CreateGraphicLiveActivity.class);
                intent.putExtra("live_id", mItem.getId());
                view.getContext().startActivity(intent);
            });

            //跳转编辑列表
            editTv.setOnClickListener(v -> {
                // The edit screen receives the same "live_id" key plus the title.
                Intent intent = new Intent(view.getContext(), LiveImgEditActivity.class);
                intent.putExtra("live_id", mItem.getId());
                intent.putExtra("live_title", mItem.getTitle());
                view.getContext().startActivity(intent);
            });
        }


    }
}
