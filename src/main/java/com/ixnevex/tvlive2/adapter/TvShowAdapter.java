/*
 * Shows one day's schedule of either TV or radio programs in a RecyclerView, one row per program
 * with its start time, name and an action label. addList or addRadioList replaces the data and
 * sets mType, and mType then decides which of the two lists onBindViewHolder and getItemCount
 * read: 1 selects the TV list and any other value the radio list. Each bind combines the program's
 * own isPlaying flag with UITools.isPlayingState, computed from its start time and the next row's,
 * to pick colours and the label. A tap on the label reports the row to the TvRadioProgramCallBack
 * and records it in radioPlayPosition and playShowId, which later binds and getRadioPosition read.
 */
package com.ixnevex.tvlive2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.fc.musicplayer.bean.Music;
import com.ixnevex.tvlive2.data.RadioProgram;
import com.ixnevex.tvlive2.data.TvProgramData;
import com.ixnevex.tvlive2.utils.UITools;
import com.ixnevex.tvlive2.view.callback.TvRadioProgramCallBack;
import com.xw.tvlive2.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TvShowAdapter extends RecyclerView.Adapter<TvShowAdapter.TvShowViewHolder> {

    private List<TvProgramData.DataBean.ListBean> listBeans = new ArrayList<>();
    private List<RadioProgram.DataBean.ListBean> radioList = new ArrayList<>();
    /**
     * 1 means the TV list is shown and anything else the radio list; starting at 0 makes the empty
     * radio list the source until data arrives.
     */
    private int mType = 0;
    /**
     * Formats start times as 24-hour hour:minute in the device's default time zone.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
    private TvRadioProgramCallBack trProgramCallBack;
    private List<Music> musicList = new ArrayList<>();
    private String radioIcon;
    /**
     * -1 means no row recorded yet; getRadioPosition reports that as 0.
     */
    private int radioPlayPosition = -1;
    /**
     * Stays 0 until a tap stores a tv or radio id; while it is 0, the live label of a non-playing
     * row is drawn in the highlight colour with no background.
     */
    private int playShowId = 0;

    public void setPlayShowId(int playShowId) {
        this.playShowId = playShowId;
    }

    public void setTrProgramCallBack(TvRadioProgramCallBack trProgramCallBack) {
        this.trProgramCallBack = trProgramCallBack;
    }

    @NonNull
    @Override
    public TvShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TvShowViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tvlive2_item_tv_show, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull TvShowViewHolder holder, int position) {
        // The top divider is hidden on the first row so the list does not start with a line.
        if (position > 0) {
            holder.viewLine.setVisibility(View.VISIBLE);
        } else {
            holder.viewLine.setVisibility(View.GONE);
        }
        boolean isPlaying = false;
        int playingState = 1;
        if (mType == 1) {
            TvProgramData.DataBean.ListBean dataList = listBeans.get(position);
            // start_time holds epoch seconds as text, multiplied by 1000L in long arithmetic for
            // Date's milliseconds: "60" becomes 60000 ms, shown as 00:01 in UTC. parseInt throws
            // NumberFormatException for non-numeric text or values above Integer.MAX_VALUE.
            Date date = new Date(Integer.parseInt(dataList.getStart_time()) * 1000L);
            holder.tv_time.setText(dateFormat.format(date));
            holder.tv_show_name.setText(dataList.getTv_program_name());

            // The bottom divider is hidden on the last row.
            if (position < listBeans.size() - 1) {
                holder.viewLine2.setVisibility(View.VISIBLE);
            } else {
                holder.viewLine2.setVisibility(View.GONE);
            }
            isPlaying = dataList.isPlaying();
            //最后一条
            if (position == listBeans.size() - 1) {
                // The last row has no successor, so null is passed as the end time.
                playingState = UITools.isPlayingState(listBeans.get(position).getStart_time(), null);
            } else {
                playingState = UITools.isPlayingState(listBeans.get(position).getStart_time(), listBeans.get(position + 1).getStart_time());
            }
        } else {
            RadioProgram.DataBean.ListBean dataList = radioList.get(position);
            Date date = new Date(Integer.parseInt(dataList.getStart_time()) * 1000L);
            holder.tv_time.setText(dateFormat.format(date));
            holder.tv_show_name.setText(dataList.getRadio_program_name());

            if (position < radioList.size() - 1) {
                holder.viewLine2.setVisibility(View.VISIBLE);
            } else {
                holder.viewLine2.setVisibility(View.GONE);
            }
            isPlaying = dataList.isPlaying();
            //最后一条
            if (position == radioList.size() - 1) {
                playingState = UITools.isPlayingState(dataList.getStart_time(), null);
            } else {
                // The next row's start time serves as this program's end time.
                playingState = UITools.isPlayingState(dataList.getStart_time(), radioList.get(position + 1).getStart_time());
            }
        }
        // The item's own isPlaying flag outranks the time-based state: a playing row always gets
        // the highlight styling, and playingState only picks its label.
        if (isPlaying) {//正在播放的视频
            holder.tv_time.setTextColor(Color.parseColor("#DD2324"));
            holder.tv_show_name.setTextColor(Color.parseColor("#DD2324"));
            holder.image_play_state.setVisibility(View.VISIBLE);
            holder.tv_butoom.setTextColor(Color.parseColor("#DD2324"));
            holder.tv_butoom.setBackground(null);
            holder.viewCircle.setBackground(holder.itemView.getContext().getDrawable(R.drawable.tv_live2_show_circle_red));
            // State 0 gives a replay label worded for TV or radio by mType; state 1 also records
            // this row in radioPlayPosition, so getRadioPosition returns the last bound playing
            // row.
            if (playingState == 0) {
                if (mType == 1) {
                    holder.tv_butoom.setText("回看中");
                } else {
                    holder.tv_butoom.setText("回听中");
                }

            } else if (playingState == 1) {
                holder.tv_butoom.setText("正在播放");
                radioPlayPosition = position;
            }
        } else {
            // Colour, background, icon and circle are reset explicitly because a recycled holder
            // may still carry the playing styling.
            holder.tv_butoom.setTextColor(Color.parseColor("#000000"));
            holder.tv_butoom.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.tvlive2_comm_text_bg));
            holder.image_play_state.setVisibility(View.GONE);
            holder.viewCircle.setBackground(holder.itemView.getContext().getDrawable(R.drawable.tv_live2_show_circle_gray));
            // State 2 greys the row and sets the 待播 label, which the click handler checks by its
            // text.
            if (playingState == 2) {
                holder.tv_time.setTextColor(Color.parseColor("#999999"));
                holder.tv_show_name.setTextColor(Color.parseColor("#999999"));
                holder.tv_butoom.setText("待播");
            } else {
                holder.tv_time.setTextColor(Color.parseColor("#000000"));
                holder.tv_show_name.setTextColor(Color.parseColor("#000000"));
                if (playingState == 0) {
                    if (mType == 1) {
                        holder.tv_butoom.setText("回看");
                    } else {
                        holder.tv_butoom.setText("回听");
                    }
                } else {
                    // Which of the two live-label styles applies depends only on whether any
                    // program has been tapped, not on this row's id.
                    if (playShowId == 0) {
                        holder.tv_butoom.setTextColor(Color.parseColor("#DD2324"));
                        holder.tv_butoom.setBackground(null);
                    } else {
                        holder.tv_butoom.setTextColor(Color.parseColor("#000000"));
                        holder.tv_butoom.setBackground(holder.itemView.getContext().getResources().getDrawable(R.drawable.tvlive2_comm_text_bg));
                    }
                    holder.tv_butoom.setText("直播中");
                }
            }
        }
        // A new listener is installed on every bind and captures this bind's position.
        holder.tv_butoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown label, not the program data, decides whether a tap is refused with a
                // toast.
                if ("待播".equals(holder.tv_butoom.getText())) {
                    UITools.toastShowLong(holder.itemView.getContext(), "还没到播放时间，请耐心等待");
                } else {
                    // The position is recorded before the callback check, so it changes even when
                    // no callback is set.
                    radioPlayPosition = position;
                    if (trProgramCallBack != null) {
                        if (mType == 1) {
                            TvProgramData.DataBean.ListBean dataList = listBeans.get(position);
                            // Storing the tapped id makes later binds use the non-highlighted
                            // live-label style.
                            playShowId = listBeans.get(position).getTv_id();
                            trProgramCallBack.ItemClick(position, listBeans.get(position));
                        } else {
                            RadioProgram.DataBean.ListBean dataList = radioList.get(position);
                            playShowId = radioList.get(position).getRadio_id();
                            trProgramCallBack.RadioItemClick(position, radioList.get(position));
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (mType == 1) {
            return listBeans.size();
        } else {
            return radioList.size();
        }
    }

    /**
     * The caller's list is copied into the adapter's own, so later changes to it have no effect
     * here; a type other than 1 makes the adapter show the radio list instead.
     */
    public void addList(List<TvProgramData.DataBean.ListBean> list, int type) {
        listBeans.clear();
        listBeans.addAll(list);
        this.mType = type;
        notifyDataSetChanged();
    }

    /**
     * Besides replacing the radio list and type, this stores radioIcon and empties musicList.
     */
    public void addRadioList(List<RadioProgram.DataBean.ListBean> list, int type, String radioIcon) {
        radioList.clear();
        radioList.addAll(list);
        this.mType = type;
        this.radioIcon = radioIcon;
        notifyDataSetChanged();
        musicList.clear();
    }

    class TvShowViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_time;
        private TextView tv_butoom;
        private TextView tv_show_name;
        private ImageView image_play_state;
        private View viewCircle;
        private View viewLine;
        private View viewLine2;

        public TvShowViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_butoom = itemView.findViewById(R.id.tv_butoom);
            tv_show_name = itemView.findViewById(R.id.tv_show_name);
            image_play_state = itemView.findViewById(R.id.image_play_state);
            viewCircle = itemView.findViewById(R.id.view_circle);
            viewLine = itemView.findViewById(R.id.view_line_show);
            viewLine2 = itemView.findViewById(R.id.view_line_show2);
        }
    }

    public int getRadioPosition() {
        return radioPlayPosition == -1 ? 0 : radioPlayPosition;
    }

    //获取播放的radio下标值
    public int getPlayIndex(String program_leap) {
        // Linear scan comparing each program id's decimal text with program_leap; the first match
        // wins, and -1 comes back when none matches, including for a null argument. Only the radio
        // list is searched, whatever mType is.
        int index = -1;
        for (int i = 0; i < radioList.size(); i++) {
            if (String.valueOf(radioList.get(i).getRadio_program_id()).equals(program_leap)) {
                index = i;
                break;
            }
        }
        return index;
    }
}
