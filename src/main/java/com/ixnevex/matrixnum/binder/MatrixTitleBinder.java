/*
 * Binds a TitleData section header: the plate name as the title, a "more" link whose visibility
 * depends on the section style, and a bar tinted with the stored theme colour. The holder keeps
 * the bound bean, so the click listener made in the constructor picks its target from the style of
 * the current item at click time.
 */
package com.ixnevex.matrixnum.binder;

import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.TitleData;
import com.ixnevex.matrixnum.ui.activity.ConcerMoreActivity;
import com.ixnevex.matrixnum.ui.activity.HotClassActivity;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import me.drakeet.multitype.ItemViewBinder;

public class MatrixTitleBinder extends ItemViewBinder<TitleData, MatrixTitleBinder.TitleHolder> {

    @Override
    protected TitleHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        return new TitleHolder(layoutInflater.inflate(R.layout.matrix_item_title, viewGroup, false));
    }

    @Override
    protected void onBindViewHolder(TitleHolder titleHolder, TitleData mediaListBean) {
        // Stored so the "more" listener reads the style of the item now bound, not the one bound
        // when the holder was made.
        titleHolder.bean = mediaListBean;
        titleHolder.text_title.setText(mediaListBean.getPlate_name());
        //判断模块的类型 列表：list 不显示“更多”，其他类型显示
        if ("list".equals(mediaListBean.getStyle())) {
            titleHolder.text_more.setVisibility(View.GONE);
        } else {
            titleHolder.text_more.setVisibility(View.VISIBLE);
        }
    }

    class TitleHolder extends RecyclerView.ViewHolder {
        private TextView text_title;
        private TextView text_more;
        private View image_view;
        private TitleData bean;

        public TitleHolder(@NonNull View view) {
            super(view);
            text_title = view.findViewById(R.id.text_title);
            text_more = view.findViewById(R.id.text_more);
            image_view = view.findViewById(R.id.image_view);

            // The colour is read once per holder, so a change to the stored theme colour only
            // reaches holders created afterwards. Color.parseColor accepts forms such as "#RRGGBB"
            // and throws IllegalArgumentException for a string it cannot parse.
            String color = TMSharedPUtil.getTMThemeColor(view.getContext());
            image_view.setBackgroundColor(Color.parseColor(color));

            text_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "recommend" opens ConcerMoreActivity with view_type 0, "field" opens
                    // HotClassActivity, and any other style does nothing on click. A "list"
                    // section never reaches here, because bind hides the link for it.
                    if ("recommend".equals(bean.getStyle())) {
                        Intent intent = new Intent(itemView.getContext(), ConcerMoreActivity.class);
                        intent.putExtra("view_type", 0);
                        itemView.getContext().startActivity(intent);
                    } else if ("field".equals(bean.getStyle())) {
                        itemView.getContext().startActivity(new Intent(itemView.getContext(), HotClassActivity.class));
                    }
                }
            });
        }
    }
}
