/*
 * Lists Information entries as tappable title rows inside a nested RecyclerView. addList replaces
 * the whole backing list and refreshes it. onBindViewHolder then writes each entry's title into a
 * holder and stores the entry there, and the click listener set in the holder's constructor reads
 * that stored entry when it navigates. Each row's icon background is tinted with the theme colour
 * once, when its holder is created.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class NoScrollAdapter extends RecyclerView.Adapter<NoScrollAdapter.NoItemScrollViewHolder> {

    /**
     * Owned by the adapter. addList copies entries in rather than keeping the caller's list, so
     * later changes to that list show only after another addList call.
     */
    private List<Information> informationList=new ArrayList<>();

    @NonNull
    @Override
    public NoItemScrollViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NoItemScrollViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_scroll_layout,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull NoItemScrollViewHolder holder, int position) {
        Information information= informationList.get(position);
        holder.information=information;
        holder.textView.setText(information.informationTitle);
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Clears before adding, so each call replaces the rows rather than appending to them. An empty
     * list leaves no rows.
     */
    public void addList(List<Information> list){
        informationList.clear();
        informationList.addAll(list);
        notifyDataSetChanged();
    }

    class NoItemScrollViewHolder extends RecyclerView.ViewHolder {
        private ImageView viewIcon;
        private TextView textView;

        private Information information;
        public NoItemScrollViewHolder(@NonNull View itemView) {
            super(itemView);
            viewIcon=itemView.findViewById(R.id.view_icon);
            textView=itemView.findViewById(R.id.text_info);
            CommonUtils.setTextSpance(textView);

            // The cast requires the layout to give view_icon a GradientDrawable background; any
            // other drawable makes holder creation throw ClassCastException.
            GradientDrawable background=(GradientDrawable) viewIcon.getBackground();
            background.setColor(ServerConfig.getThemeColor(itemView.getContext()));
            viewIcon.setBackground(background);

            itemView.setOnClickListener(v ->{
                NavigateUtils.navigate(itemView.getContext(),information);
            });
        }
    }
}
