/*
 * Fills the rows of a ranked list of BangList entries. Each row shows a title, a reply count and
 * rates, and an overall score as both text and a star bar. It also shows five per-level score
 * counts, drawn as progress bars scaled against their total. Data arrives only through addList,
 * which replaces the whole list and redraws every row. onBindViewHolder then styles each row by
 * its position: the first row gets its own background and divider, and the first three rows get
 * their own ranking icons.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BangList;
import com.ixnevex.matrixnum.view.RadiusProgressView;
import com.ixnevex.matrixnum.view.StarBar;

import java.util.ArrayList;
import java.util.List;

public class PoliticaListAdapter extends RecyclerView.Adapter<PoliticaListAdapter.PoliticListViewHolder> {
    /**
     * Owned by the adapter. addList copies entries into it, so later changes to the caller's list
     * are not seen until addList is called again.
     */
    private List<BangList> bangLists = new ArrayList<>();

    @NonNull
    @Override
    public PoliticListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PoliticListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_politic_list_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PoliticListViewHolder holder, int position) {
        BangList bangList = bangLists.get(position);
        holder.tvTitle.setText(bangList.matrix_name);
        holder.tvReplyNum.setText(String.valueOf(bangList.reply_num));
        holder.tvReplyLv.setText(bangList.reply_per);
        holder.tvTimelyLv.setText(bangList.timeliness);
        holder.tvScore.setText(bangList.score);
        // The same score text is parsed as a float for the star bar, so a score that is not a
        // number makes Float.parseFloat throw and this bind fails.
        holder.starBar.setStarMark(Float.parseFloat(bangList.score));

        holder.tvScore1.setText(String.valueOf(bangList.score1));
        holder.tvScore2.setText(String.valueOf(bangList.score2));
        holder.tvScore3.setText(String.valueOf(bangList.score3));
        holder.tvScore4.setText(String.valueOf(bangList.score4));
        holder.tvScore5.setText(String.valueOf(bangList.score5));
        holder.tvScorePersen.setText(String.valueOf(bangList.scoreNum));

        // Each of the five bars uses scoreNum as its maximum and its own count as progress, and
        // tvScorePersen shows that same total. For example, with scoreNum 20 and score1 5, the
        // first bar fills a quarter.
        holder.progress1.setMax(bangList.scoreNum);
        holder.progress1.setProgress(bangList.score1);

        holder.progress2.setMax(bangList.scoreNum);
        holder.progress2.setProgress(bangList.score2);

        holder.progress3.setMax(bangList.scoreNum);
        holder.progress3.setProgress(bangList.score3);

        holder.progress4.setMax(bangList.scoreNum);
        holder.progress4.setProgress(bangList.score4);

        holder.progress5.setMax(bangList.scoreNum);
        holder.progress5.setProgress(bangList.score5);

        // Both branches set the background and the divider because holders are recycled. Without
        // the else, a top-row holder reused further down would keep its special background and
        // visible divider.
        if(position > 0){
            Drawable drawable = holder.itemView.getResources().getDrawable(R.drawable.ic_matrix_politic_list_item_bg);
            holder.constrainMain.setBackground(drawable);
            holder.viewLine.setVisibility(View.GONE);
        }else{
            holder.constrainMain.setBackgroundResource(R.mipmap.image_matrix_politic_list_top1_bg);
            holder.viewLine.setVisibility(View.VISIBLE);
        }

        // Positions 0, 1 and 2 each get their own ranking icon; position 3 and beyond all share
        // one generic icon.
        if(position == 0){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top1);
        }else if(position == 1){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top2);
        }else if(position == 2){
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top3);
        }else{
            holder.imageIcon.setImageResource(R.mipmap.image_matrix_politic_top);
        }
    }

    @Override
    public int getItemCount() {
        return bangLists.size();
    }

    /**
     * Replaces rather than appends: old entries are cleared first, then the given ones are copied
     * in, and notifyDataSetChanged redraws every row since no finer change is reported. Passing
     * null makes addAll throw after the list has already been cleared.
     */
    public void addList(List<BangList> bangLists) {
        this.bangLists.clear();
        this.bangLists.addAll(bangLists);
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once, when a row is created, so that onBindViewHolder only has to
     * set values on these fields.
     */
    class PoliticListViewHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout constrainMain;
        private ImageView imageIcon;
        private View viewLine;
        private TextView tvTitle;
        private TextView tvReplyNum;
        private TextView tvReplyLv;
        private TextView tvTimelyLv;
        private TextView tvScore;
        private TextView tvScorePersen;
        private StarBar starBar;
        private RadiusProgressView progress5;
        private RadiusProgressView progress4;
        private RadiusProgressView progress3;
        private RadiusProgressView progress2;
        private RadiusProgressView progress1;
        private TextView tvScore5;
        private TextView tvScore4;
        private TextView tvScore3;
        private TextView tvScore2;
        private TextView tvScore1;

        public PoliticListViewHolder(@NonNull View itemView) {
            super(itemView);

            constrainMain = (ConstraintLayout) itemView.findViewById(R.id.constrain_main);
            imageIcon = (ImageView) itemView.findViewById(R.id.image_icon);
            viewLine = itemView.findViewById(R.id.view_line);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvReplyNum = (TextView) itemView.findViewById(R.id.tv_reply_num);
            tvReplyLv = (TextView) itemView.findViewById(R.id.tv_reply_lv);
            tvTimelyLv = (TextView) itemView.findViewById(R.id.tv_timely_lv);
            tvScore = (TextView) itemView.findViewById(R.id.tv_score);
            tvScorePersen = (TextView) itemView.findViewById(R.id.tv_score_persen);
            starBar = (StarBar) itemView.findViewById(R.id.star_bar);
            progress5 = (RadiusProgressView) itemView.findViewById(R.id.progress5);
            progress4 = (RadiusProgressView) itemView.findViewById(R.id.progress4);
            progress3 = (RadiusProgressView) itemView.findViewById(R.id.progress3);
            progress2 = (RadiusProgressView) itemView.findViewById(R.id.progress2);
            progress1 = (RadiusProgressView) itemView.findViewById(R.id.progress1);
            tvScore5 = (TextView) itemView.findViewById(R.id.tv_score5);
            tvScore4 = (TextView) itemView.findViewById(R.id.tv_score4);
            tvScore3 = (TextView) itemView.findViewById(R.id.tv_score3);
            tvScore2 = (TextView) itemView.findViewById(R.id.tv_score2);
            tvScore1 = (TextView) itemView.findViewById(R.id.tv_score1);
        }
    }
}
