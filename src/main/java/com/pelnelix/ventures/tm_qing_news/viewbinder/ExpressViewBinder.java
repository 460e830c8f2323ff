/*
 * Renders a plate as a row where a NoticeView cycles through the plate's service entries, an icon
 * beside it is sized from a configurable ratio, and a more button opens TMNewsListMoreActivity for
 * the plate. The constructor wires both click handlers once. bind stores the current plate, so the
 * more handler reads whichever plate the recycled holder shows when it is clicked.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.ui.TMNewsListMoreActivity;
import com.pelnelix.ventures.tm_qing_news.widget.NoticeView;

import me.drakeet.multitype.ItemViewBinder;

public class ExpressViewBinder extends ItemViewBinder<Plates.Plate, ExpressViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.tm_qing_news_express_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, Plates.Plate item) {
        holder.bind(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;
        private NoticeView newsTitle;
        private ImageView imageExpress;

        private Plates.Plate item;

        ViewHolder(View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.linearLayout);
            newsTitle = itemView.findViewById(R.id.news_title);
            imageExpress = itemView.findViewById(R.id.image_express);

            // Each notice click passes the tapped entry to NavigateUtils.navigate.
            newsTitle.setOnNoticeClickListener((index, information) -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });

            itemView.findViewById(R.id.news_more).setOnClickListener(v -> {
                Context context = itemView.getContext();

                // A plate without templateConf sends a null plate_style extra.
                String style = null;
                if (item.templateConf != null){
                    style = item.templateConf.style ;
                }
                Intent intent = new Intent(context, TMNewsListMoreActivity.class);
                intent.putExtra("title", item.plateName);
                intent.putExtra("plate_id", item.plateId);
                intent.putExtra("plate_style", style);
                context.startActivity(intent);
            });
        }

        /**
         * Expects item.serviceLists to be non-null, because it is iterated and sized here without
         * a check.
         */
        private void bind(Plates.Plate item) {

            this.item = item;

            // Reports every entry to Track.showItem on each bind, so a row scrolled back into view
            // reports its entries again.
            for (int i = 0; i < item.serviceLists.size(); i++) {
                Track.showItem(item.serviceLists.get(i).informationId);
            }

            // When extendStyle is null, no background is set here, so it stays as the layout or an
            // earlier binding left it.
            if (item.extendStyle != null) {
                if (item.extendStyle.kuaixunIsShadow == 1) {
                    linearLayout.setBackgroundResource(R.drawable.tm_qing_news_express_margin);
                } else {
                    Drawable drawable = itemView.getResources().getDrawable(R.mipmap.tm_qing_news_expressview_bg);
                    linearLayout.setBackground(drawable);
                }
            }

            newsTitle.addNotice(item.serviceLists);
            // The ratio is width over height, with a default of 2. For example, "16:9" gives about
            // 1.78. Input that fails to split or parse, such as "16" or "a:b", is caught and keeps
            // 2, because ratio is assigned only after both numbers parse.
            float ratio = 2;
            try {
                if (item.extendStyle != null) {
                    if (!TextUtils.isEmpty(item.extendStyle.kuaixunProportion)) {
                        String[] split = item.extendStyle.kuaixunProportion.split(":");
                        float v1 = Float.parseFloat(split[0]);
                        float v2 = Float.parseFloat(split[1]);
                        ratio = v1 / v2;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            ViewGroup.LayoutParams layoutParams1 = imageExpress.getLayoutParams();
            // Height is fixed at 60dp and width follows the ratio: at 3 px per dp, 180 px high
            // with 16:9 gives (int)(180 × 16 / 9) = 320 px wide.
            int imageHeight = UIUtils.dip2px(itemView.getContext(), 60);
            int imageWidth = (int)(imageHeight * ratio);
            layoutParams1.width = imageWidth;
            layoutParams1.height = imageHeight;
            imageExpress.setLayoutParams(layoutParams1);
            Glide.with(itemView.getContext()).load(item.icon).into(imageExpress);

            // Flipping runs only with two or more entries; stopping for a single entry also halts
            // any flipping left over from the plate this holder showed before.
            if (item.serviceLists.size() > 1) {
                newsTitle.startFlipping();
            } else {
                newsTitle.stopFlipping();
            }
        }
    }
}
