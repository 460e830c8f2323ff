/*
 * Shows a strip of matrix account cards, each with a logo, a name, an optional badge and a view
 * count, and opens PersonalMatrixActivity with the item's matrix_id when a card is tapped. addList
 * replaces the data, and getItemCount caps the display at ten, so items past the tenth are held
 * but never bound. The holder stores the bound item so that its click listener, set once in the
 * constructor, reads the current item.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

public class CardItemBinder extends RecyclerView.Adapter<CardItemBinder.CarditemViewHoldre> {

    private List<Matrixlist> stringList = new ArrayList<>();

    @NonNull
    @Override
    public CarditemViewHoldre onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CarditemViewHoldre(LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_item_matrix_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CarditemViewHoldre holdre, int position) {
        // The holder keeps the item so that the click listener set in its constructor knows which
        // matrix_id to open.
        holdre.matrixlist = stringList.get(position);
        holdre.title.setText(stringList.get(position).matrix_name);
        holdre.scan_num.setText(String.valueOf(stringList.get(position).scan_num));
        GlideUtils.loadCircleImage(holdre.itemView.getContext(), stringList.get(position).matrix_logo, holdre.icon);

        // The badge shows only with identify equal to 1 and a non-empty typeIcon; otherwise it is
        // hidden so that recycled cards drop an older badge.
        if (stringList.get(position).identify == 1 && !TextUtils.isEmpty(stringList.get(position).typeIcon)) {
            holdre.image_identify.setVisibility(View.VISIBLE);
            GlideUtils.loadCircleImage(holdre.itemView.getContext(), stringList.get(position).typeIcon, holdre.image_identify);
        } else {
            holdre.image_identify.setVisibility(View.GONE);
        }
        // View count visibility follows the global ServerConfig.showScanNum flag, where the value
        // 1 shows the count and any other value hides it.
        if (ServerConfig.showScanNum == 1) {
            holdre.scan_num.setVisibility(View.VISIBLE);
        } else {
            holdre.scan_num.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // The list is capped at ten cards: 7 items show 7, and 25 items show 10.
        return stringList.size() <= 10 ? stringList.size() : 10;
    }

    /**
     * 添加数据
     *
     * @param lists
     */
    public void addList(List<Matrixlist> lists) {
        // This replaces the data rather than appending, then redraws every card.
        stringList.clear();
        this.stringList.addAll(lists);
        notifyDataSetChanged();
    }

    class CarditemViewHoldre extends RecyclerView.ViewHolder {


        private TextView title, scan_num;
        private ImageView icon, image_identify;
        private FrameLayout frameLayout;

        private Matrixlist matrixlist;

        public CarditemViewHoldre(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            scan_num = itemView.findViewById(R.id.scan_num);
            icon = itemView.findViewById(R.id.icon);
            image_identify = itemView.findViewById(R.id.image_identify);
            frameLayout = itemView.findViewById(R.id.cardview_layout);

            int width = UITools.getWindowWidth(itemView.getContext());

            // The width is the window width divided by 4.15 and truncated, for example 260 px on a
            // 1080 px window. The item's own params object is changed and then set on the
            // cardview_layout frame.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = (int) (width / 4.15);
            frameLayout.setLayoutParams(params);

            // matrixlist is read at tap time, so this opens the item bound most recently.
            itemView.setOnClickListener(view -> {
                Intent intent = new Intent(itemView.getContext(), PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", matrixlist.matrix_id);
                itemView.getContext().startActivity(intent);
            });

        }

    }

}
