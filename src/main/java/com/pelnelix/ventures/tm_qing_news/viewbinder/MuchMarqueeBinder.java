/*
 * Binds a Plates.Plate as a two-part scrolling news ticker. The first entry of serviceLists
 * scrolls in a TmMarqueeView. When there are more entries, the rest go to a MuchMarqueeView in a
 * section that is otherwise hidden. Each bind stops, refills and restarts the tickers, and
 * detaching the row stops both again. The holder keeps the plate's full list so both click paths
 * can map back to the right Information.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.widget.MuchMarqueeView;
import com.pelnelix.ventures.tm_qing_news.widget.TmMarqueeView;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class MuchMarqueeBinder extends ItemViewBinder<Plates.Plate, MuchMarqueeBinder.MuchMarqueeViewHolder> {
    @NonNull
    @Override
    protected MuchMarqueeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new MuchMarqueeViewHolder(inflater.inflate(R.layout.item_tm_qing_news_much_marquee, parent, false));
    }

    @Override
    protected void onBindViewHolder(@NonNull MuchMarqueeViewHolder holder, @NonNull Plates.Plate plate) {
        // Kept for the click listeners, which index into the full list, first entry included.
        holder.informationList = plate.serviceLists;

        // On every bind, scrolling is stopped, the text replaced and init called, in that order,
        // before scrolling restarts.
        holder.tmMarqueeView.stopScroll();

        // get(0) requires serviceLists to hold at least one entry.
        holder.tmMarqueeView.setText(plate.serviceLists.get(0).informationTitle);
        holder.tmMarqueeView.init(holder.windowManager);
        holder.tmMarqueeView.startScroll();

        if (plate.serviceLists.size() > 1) {
            holder.muchView.setVisibility(View.VISIBLE);
            // Copied so that removing index 0 leaves plate.serviceLists intact. For entries A, B,
            // C, the second ticker receives B and C.
            List<Information> informations = new ArrayList<>();
            informations.addAll(plate.serviceLists);
            informations.remove(0);
            holder.muchMarqueeView.stopScroll();
            holder.muchMarqueeView.setStrings(informations);
            holder.muchMarqueeView.startScroll();
        } else {
            // With a single entry the second section is hidden and its ticker is not restarted.
            holder.muchView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull MuchMarqueeViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.tmMarqueeView.stopScroll();
        holder.muchMarqueeView.stopScroll();
    }

    class MuchMarqueeViewHolder extends RecyclerView.ViewHolder {

        private List<Information> informationList;

        private ImageView viewIcon1;
        private ImageView viewIcon2;
        private TmMarqueeView tmMarqueeView;
        private MuchMarqueeView muchMarqueeView;
        private LinearLayout muchView;

        private WindowManager windowManager;

        public MuchMarqueeViewHolder(@NonNull View itemView) {
            super(itemView);

            viewIcon1 = itemView.findViewById(R.id.view_icon1);
            viewIcon2 = itemView.findViewById(R.id.view_icon2);
            tmMarqueeView = itemView.findViewById(R.id.marqueeView1);
            muchMarqueeView = itemView.findViewById(R.id.marqueeView2);
            muchView = itemView.findViewById(R.id.much_view);

            // One GradientDrawable instance, tinted with the theme color, is set as the background
            // of both icons.
            GradientDrawable gradientDrawable = (GradientDrawable) viewIcon1.getBackground();
            gradientDrawable.setColor(ServerConfig.getThemeColor(itemView.getContext()));
            viewIcon1.setBackground(gradientDrawable);
            viewIcon2.setBackground(gradientDrawable);

            // Obtained once per holder. The second ticker receives it here, and the first receives
            // it on every bind through init.
            windowManager = (WindowManager) itemView.getContext().getSystemService(Context.WINDOW_SERVICE);
            muchMarqueeView.setWindowManager(windowManager);

            tmMarqueeView.setOnClickListener(v -> NavigateUtils.navigate(itemView.getContext(), informationList.get(0)));
            // Positions in the second ticker are offset by one because it omits the first entry.
            // With A, B, C, position 1 maps to informationList.get(2), which is C.
            muchMarqueeView.setMarqueeItemListener(position -> NavigateUtils.navigate(itemView.getContext(), informationList.get(position + 1)));
        }

    }
}
