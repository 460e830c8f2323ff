/*
 * Lists the user's scheduled and past live broadcasts, each with a time range, a title, a cover
 * rounded on its top corners and a status button styled by status code. A tap on the status button
 * calls toLive. A scheduled session, status 0, is blocked until its start time. Otherwise camera,
 * storage and audio permissions are requested through TMPermission. Once all four are granted, the
 * push activity chosen by TmDevkit's live type is started with the push url, the live id and the
 * end time in milliseconds. Each bind stores its History in the holder, and the click path reads
 * it.
 */
package com.pelbelio.news.mobile.live_xm.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelbelio.news.mobile.base.entity.History;
import com.pelbelio.news.mobile.live_xm.HwLivePushActivity;
import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.SWCameraStreamingActivity;
import com.pelbelio.news.mobile.live_xm.util.RoundedCornersTransform2;
import com.pelnelix.ventures.devkit.TmDevkit;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 *@desc 历史直播适配器
 */
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryHolder> {

    private List<History> mList;
    private Activity activity;
    /**
     * Rounds only the top corners, with radius 8. It is built once in the constructor and shared
     * by every row.
     */
    private final RequestOptions optionsRounded;
    /**
     * This format parses the server's start and end times. The next format builds the displayed
     * text.
     */
    private SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private SimpleDateFormat toDateFormat=new SimpleDateFormat("yyyy.MM.dd HH:mm",Locale.getDefault());

    public HistoryAdapter(List<History> list, AppCompatActivity activity){
        mList=list;
        this.activity=activity;
        RoundedCornersTransform2 transform= new RoundedCornersTransform2(activity,8, RoundedCornersTransform2.CornerType.TOP);
        optionsRounded = new RequestOptions().transform(transform);
    }

    @Override
    public HistoryHolder onCreateViewHolder(ViewGroup parent, int i) {
        // The row is inflated with the stored activity rather than the parent's context.
        View view= LayoutInflater.from(activity).inflate(R.layout.videoa01_history_item_layout,parent,false);
        HistoryHolder holder=new HistoryHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(HistoryHolder holder, int i) {
        History history=mList.get(i);
        holder.item=history;

        String time=null;
        try {
            // The start time is shown in full, and substring(11,16) keeps only HH:mm of the end
            // time, so the row reads "<start day> <start time> - <end time>".
            time=toDateFormat.format(dateFormat.parse(history.getStart_time()))+
                    " - "+
                    toDateFormat.format(dateFormat.parse(history.getEnd_time())).substring(11,16);

        } catch (Exception e) {
            // If either time is null or unparsable, time stays null and setText(null) leaves the
            // text view empty.
            e.printStackTrace();
        }
        holder.timeTv.setText(time);
        holder.titleTv.setText(history.getTitle());

        // A history item with no attachment loads "" instead of a cover url.
        String url="";
        if(history.getAttachment()!=null) url=history.getAttachment().getUrl();
        Glide.with(holder.coverImg)
                .load(url)
                .apply(optionsRounded)
                .into(holder.coverImg);

        // Statuses 0 (waiting), 1 (live) and 3 (disconnected) all get the blue style. Every other
        // value, 2 included, shows "已完成" in grey.
        int status=history.getStatus();
        if(status==0){
            holder.statusBtn.setText("待直播");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }
        else if(status==1){
            holder.statusBtn.setText("直播中");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }
        else if(status==3){
            holder.statusBtn.setText("已断开");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#147ad8"));
            holder.statusBtn.setTextColor(Color.WHITE);
        }
        else{
            holder.statusBtn.setText("已完成");
            holder.statusBtn.setBackgroundColor(Color.parseColor("#eaebec"));
            holder.statusBtn.setTextColor(Color.parseColor("#939495"));
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HistoryHolder extends RecyclerView.ViewHolder{

        private History item;
        private ImageView coverImg;
        public TextView titleTv;
        private TextView timeTv;
        private Button statusBtn;

        HistoryHolder(View view){
            super(view);
            coverImg=view.findViewById(R.id.cover_img);
            titleTv=view.findViewById(R.id.title_tv);
            timeTv=view.findViewById(R.id.time_tv);
            statusBtn=view.findViewById(R.id.status_btn);

            // Only the status button starts a broadcast. Tapping elsewhere on the row does nothing
            // here.
            statusBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toLive();
                }
            });
        }

        private void toLive() {
            // The start-time check applies only to status 0. Any other status goes straight to the
            // permission request, and an unparsable start time blocks a status-0 item because
            // checkTime then returns false.
            if (item.getStatus() == 0 && !checkTime(item.getStart_time())) {
                Toast.makeText(coverImg.getContext(), "时间未到，暂不能开始直播", Toast.LENGTH_SHORT).show();
                return;
            }

            // Asks for the four permissions listed at the end of this call. The result arrives in
            // one of the three callbacks below.
            TMPermission.getInstance().request(activity, new OnRequestPermissionListener() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    // The push screen opens only when four permissions are granted, matching the
                    // four requested. Any other count leaves the user on this list with no
                    // feedback.
                    if (permissionsGranted.size() == 4) {
                        try {
                            // The end time is sent as epoch milliseconds. If it fails to parse,
                            // the catch below logs the error and no activity starts.
                            long endTime=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(item.getEnd_time()).getTime();

                            Intent intent;
                            // A live type of 1 selects HwLivePushActivity, and any other value
                            // selects SWCameraStreamingActivity. Both receive the same three
                            // extras.
                            int type=TmDevkit.getInstance().getLiveType();
                            if(type==1){
                                intent=new Intent(activity, HwLivePushActivity.class);
                            }
                            else{
                                intent = new Intent(activity, SWCameraStreamingActivity.class);
                            }

                            intent.putExtra("stream_publish_url", item.getPush_url());
                            intent.putExtra("live_id", item.getId());
                            intent.putExtra("end_time",endTime);
                            activity.startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onDenied(List<String> permissionsDenied) {
                    // After a denial the app's permission settings screen is opened, and a toast
                    // explains that the broadcast cannot start.
                    TMPermission.getInstance().openPermissionSetting(activity);
                    Toast.makeText(activity, "直播权限被拒绝，无法开始直播", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onRequested(List<String> permissionsLack) {
                }
            }, false,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.RECORD_AUDIO);
        }

        /**
         * Returns true only when the current time has reached the given time. A null or unparsable
         * value returns false. For example, a start one hour from now gives false, and toLive then
         * shows the "时间未到" toast.
         */
        private boolean checkTime(String time){
            boolean res = false;
            try {
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse(time);
                long startTime = date.getTime();
                res = System.currentTimeMillis() >= startTime;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return res;
        }
    }
}
