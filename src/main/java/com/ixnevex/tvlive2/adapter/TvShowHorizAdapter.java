/*
 * Renders a horizontal strip of TV or radio stations, each either as a circular logo or, when the
 * type string is "tv3" or "radio3", as a fixed-width card with logo and name. The constructor
 * reads the theme colour and computes the card width once; addTvList or addRadioList replaces the
 * data, and mType chooses which list binding reads (1 TV, 2 radio). Each station's checked flag
 * decides whether showCircleBg or showStation2Bg draws the theme-coloured outline. Taps are passed
 * by position to TvRadioItemClick.
 */
package com.ixnevex.tvlive2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixnevex.tvlive2.ServerConfig;
import com.ixnevex.tvlive2.data.RadioTvData;
import com.ixnevex.tvlive2.data.TvShowData;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class TvShowHorizAdapter extends RecyclerView.Adapter<TvShowHorizAdapter.HorizViewHolder> {

    private int mType = 0;
    private List<TvShowData.ListBean> tvList = new ArrayList<>();
    private List<RadioTvData.ListBean> radioList = new ArrayList<>();
    private TvRadioItemClick itemClick;
    /**
     * Static, so one circle-crop option set is shared by every instance; it is built on the first
     * construction only.
     */
    private static RequestOptions circleOptions;
    private Context context;
    private int themeColor;
    /**
     * Compared with "tv3" and "radio3" on each bind to choose the card layout over the circular
     * logo.
     */
    private String type;
    private int width;

    public TvShowHorizAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
        themeColor = ServerConfig.getThemeColor(context);
        if (circleOptions == null) {
            circleOptions = new RequestOptions().circleCrop();
        }

        // Card width is the window width divided by 3.5 and truncated: 1080 px gives 308.
        width = (int) (UITools.getWindowWidth(context) / 3.5);
    }

    public void setItemClick(TvRadioItemClick itemClick) {
        this.itemClick = itemClick;
    }

    @NonNull
    @Override
    public HorizViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HorizViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tvlive2_show_horizintal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HorizViewHolder holder, int position) {
        // For an mType other than 1 or 2 nothing is bound, while getItemCount still returns the
        // radio list size.
        if (mType == 1) {
            String logo = tvList.get(position).getTv_logo();
            if (TextUtils.equals("tv3", type)) {
                Glide.with(context).load(logo).into(holder.statinLogo);
                holder.stationName.setText(tvList.get(position).getTv_name());
                // Both layouts are toggled on every bind because a recycled holder may have shown
                // the other one.
                holder.linearStyle2.setVisibility(View.VISIBLE);
                holder.frame_show.setVisibility(View.GONE);
                showStation2Bg(holder.linearStyle2, holder.stationName, tvList.get(position).isChecked());
            } else {
                Glide.with(context).load(logo).apply(circleOptions).into(holder.show_logo);
                showCircleBg(holder.frame_show, tvList.get(position).isChecked());
                holder.linearStyle2.setVisibility(View.GONE);
                holder.frame_show.setVisibility(View.VISIBLE);
            }
        } else if (mType == 2) {
            String logo = radioList.get(position).getRadio_logo();
            if (TextUtils.equals("radio3", type)) {
                Glide.with(context).load(logo).into(holder.statinLogo);
                holder.stationName.setText(radioList.get(position).getRadio_name());
                holder.linearStyle2.setVisibility(View.VISIBLE);
                holder.frame_show.setVisibility(View.GONE);
                showStation2Bg(holder.linearStyle2, holder.stationName, radioList.get(position).isChecked());
            } else {
                Glide.with(context).load(logo).apply(circleOptions).into(holder.show_logo);
                showCircleBg(holder.frame_show, radioList.get(position).isChecked());
                holder.linearStyle2.setVisibility(View.GONE);
                holder.frame_show.setVisibility(View.VISIBLE);
            }
        }
        // The lambda captures this bind's position and is replaced on each bind.
        holder.itemView.setOnClickListener(v -> {
            if (itemClick != null) {
                itemClick.onItemClick(position);
            }
        });
    }

    private void showStation2Bg(LinearLayout linearStyle2, TextView textView, boolean checked) {
        if (checked) {
            // mutate() keeps the stroke change from reaching other views whose background came
            // from the same resource; the cast requires the background to be a GradientDrawable,
            // otherwise a ClassCastException is thrown.
            GradientDrawable drawable = (GradientDrawable) linearStyle2.getBackground().mutate();
            drawable.setStroke(UITools.dip2px(context, 1), themeColor);
            linearStyle2.setBackground(drawable);
            textView.setTextColor(themeColor);
        } else {
            // Reloading the resource drops any stroke a recycled view received while it was
            // checked.
            linearStyle2.setBackground(context.getResources().getDrawable(R.drawable.tv_live2_station_style2_bg));
            textView.setTextColor(Color.parseColor("#B9B5B5"));
        }
        //宽度为屏幕宽度的1/3.5
        ViewGroup.LayoutParams params = linearStyle2.getLayoutParams();
        // Width is reapplied on every bind so every card gets the same width computed in the
        // constructor.
        params.width = width;
        linearStyle2.setLayoutParams(params);
    }

    private void showCircleBg(FrameLayout frameShow, boolean checked) {
        if (checked) {
            // Checked logos get an oval white fill with a stroke in the theme colour, on a mutated
            // copy for the same sharing reason as the card.
            GradientDrawable gradientDrawable = (GradientDrawable) frameShow.getBackground().mutate();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(Color.WHITE);
            gradientDrawable.setStroke(UITools.dip2px(context, 2), themeColor);
            frameShow.setBackground(gradientDrawable);
        } else {
            // Unchecked logos get a fresh resource drawable, which clears a stroke left from an
            // earlier checked bind.
            frameShow.setBackground(context.getResources().getDrawable(R.drawable.tv_radio_circle_bg));
        }
    }

    @Override
    public int getItemCount() {
        // Any type other than 1 counts the radio list, matching the radio branch for type 2.
        if (mType == 1) {
            return tvList.size();
        } else {
            return radioList.size();
        }
    }

    /**
     * Copies the given stations and sets mType from the argument, so the type passed must match
     * the list for binding to read it.
     */
    public void addTvList(List<TvShowData.ListBean> list, int type) {
        tvList.clear();
        tvList.addAll(list);
        this.mType = type;
        notifyDataSetChanged();
    }

    public void addRadioList(List<RadioTvData.ListBean> list, int type) {
        radioList.clear();
        radioList.addAll(list);
        this.mType = type;
        notifyDataSetChanged();
    }


    class HorizViewHolder extends RecyclerView.ViewHolder {
        private ImageView show_logo;
        private FrameLayout frame_show;
        private LinearLayout linearStyle2;
        private ImageView statinLogo;
        private TextView stationName;

        public HorizViewHolder(@NonNull View itemView) {
            super(itemView);
            show_logo = itemView.findViewById(R.id.show_logo);
            frame_show = itemView.findViewById(R.id.frame_show);
            linearStyle2 = itemView.findViewById(R.id.linear_style2);
            statinLogo = itemView.findViewById(R.id.station_logo);
            stationName = itemView.findViewById(R.id.station_name);
        }
    }

    /**
     * Receives the bound adapter position of the tapped station.
     */
    public interface TvRadioItemClick {
        void onItemClick(int position);
    }
}
