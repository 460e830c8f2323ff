/*
 * Binds one Information entry into a news row of cover image, title, optional live badge and type
 * label, and sends a tap on the row to NavigateUtils. The holder's constructor builds the Glide
 * options, sizes the cover once and installs the click listener. Each bind stores the entry on the
 * holder, where that listener reads it at tap time, so a recycled row opens the entry it last
 * showed.
 */
package com.pelnelix.ventures.tm_qing_news.viewbinder;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.BaseViewHolder;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import me.drakeet.multitype.ItemViewBinder;

public class ThirdItemBinder extends ItemViewBinder<Information, ThirdItemBinder.ThirdViewHolder> {

    @NonNull
    @Override
    protected ThirdViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new ThirdViewHolder(inflater.inflate(R.layout.item_tm_qing_news_third_layout,parent,false));
    }

    @Override
    protected void onBindViewHolder(@NonNull ThirdViewHolder holder, @NonNull Information item) {
        // Must be set on every bind, because the click listener set in the constructor reads this
        // field when the row is tapped.
        holder.information = item;
        Glide.with(holder.itemView.getContext()).load(item.informationImg).apply(holder.options).into(holder.imageCover);
        holder.tvTitle.setText(item.informationTitle);

        // Only entries whose moduleName is "fslive" get live info. Every other entry clears
        // moduleInfo and hides liveState, so a recycled row keeps no old live badge. moduleInfo,
        // setLive and liveState come from BaseViewHolder.
        if("fslive".equals(item.moduleName)){
            holder.moduleInfo = item.moduleInfo;
            holder.setLive();
        }else{
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);
        }

        NavigateUtils.Type type = NavigateUtils.getNavigateType(item);
        // INVISIBLE rather than GONE keeps the label's space, so the layout is the same whether or
        // not a type is found.
        if(type == null){
            holder.tvType.setVisibility(View.INVISIBLE);
        }else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable drawable = holder.tvType.getContext().getDrawable(type.resId);
            // Only the left drawable (index 0) is replaced; the top, right and bottom drawables
            // already on the view are passed back as they are.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(drawable,holder.tvType.getCompoundDrawables()[1],holder.tvType.getCompoundDrawables()[2],holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }


        CommonUtils.setItemTextColor(holder.tvTitle);
    }

    class ThirdViewHolder extends BaseViewHolder{

        private ImageView imageCover;
        private TextView tvTitle;
        private TextView tvType;//文章类型

        private RequestOptions options;
        private Information information;
        public ThirdViewHolder(@NonNull View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.type);

            CommonUtils.setTextSpance(tvTitle);

            int hDefultImg = HostDrawable.getHorizantalDefaultImg();
            // Built once per holder and reused on each bind. The same default image serves as the
            // placeholder, the error image and the fallback for a null URL, and every loaded cover
            // gets the rounded transform.
            options = new RequestOptions()
                    .placeholder(hDefultImg)//站位图
                    .error(hDefultImg)//错误图
                    .fallback(hDefultImg)//请求的路径为null时候的加载图
                    .transform(new GlideRoundTransform(itemView.getContext(),8));

            // The cover takes a third of the window width less 42 dp. For example, a 1080 px
            // window where 42 dp converts to 126 px gives (1080 - 126) / 3 = 318 px.
            int cover = UIUtils.getWindowWidth(itemView.getContext()) - CommonUtils.dip2px(itemView.getContext(), 42);
            ViewGroup.LayoutParams lp = imageCover.getLayoutParams();
            int elWidth = cover / 3;
            lp.width = elWidth;
            imageCover.setLayoutParams(lp);

            itemView.setOnClickListener((v)->{
                NavigateUtils.navigate(itemView.getContext(),information);
            });
        }
    }
}
