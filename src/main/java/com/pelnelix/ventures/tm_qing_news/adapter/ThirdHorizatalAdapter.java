/*
 * Shows a horizontal list of Information items as cards, each with a rounded cover image, a title,
 * an optional type label with an icon, and live-state handling for "fslive" items. The caller
 * hands over items through addList, RecyclerView asks onCreateViewHolder for holders, and
 * onBindViewHolder fills them from the adapter's own list. Each holder's click listener reads the
 * item last bound to it and passes that item to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.GlideRoundTransform;
import com.pelnelix.ventures.tm_qing_news.common.HostDrawable;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class ThirdHorizatalAdapter extends RecyclerView.Adapter<ThirdHorizatalAdapter.ThirdItemViewHolder> {

    /**
     * The adapter owns this list and refills it only through addList, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<Information> informationList = new ArrayList<>();
    private Context mContext;
    private RequestOptions options;


    public ThirdHorizatalAdapter(Context mContext) {
        this.mContext = mContext;
        int horizantalDefaultImg = HostDrawable.getHorizantalDefaultImg();
        // Built once and reused on every bind, so each cover gets the same rounded transform. The
        // same default image is used as placeholder, error and fallback.
        options = new RequestOptions()
                .placeholder(horizantalDefaultImg)
                .error(horizantalDefaultImg)
                .fallback(horizantalDefaultImg)
                .transform(new GlideRoundTransform(mContext, 8));
    }

    @Override
    public ThirdItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_tm_qing_news_third_layout,
                parent, false);
        ThirdItemViewHolder holder = new ThirdItemViewHolder(inflate);
        return holder;
    }


    @Override
    public void onBindViewHolder(@NonNull ThirdItemViewHolder holder, int position) {
        // Stored on the holder because the click listener is created once per holder and reads
        // this field when clicked, so it always navigates to the item currently bound.
        holder.information = informationList.get(position);
        Glide.with(holder.itemView.getContext()).load(informationList.get(position).informationImg)
                .apply(options).into(holder.imageCover);
        holder.tvTitle.setText(informationList.get(position).informationTitle);
        // Holders are recycled, so both branches set the live fields. The else branch clears
        // moduleInfo and hides liveState so a holder reused from an "fslive" item does not keep
        // that item's live state.
        if ("fslive".equals(informationList.get(position).moduleName)) {
            holder.moduleInfo = informationList.get(position).moduleInfo;
            holder.setLive();
        } else {
            holder.moduleInfo = null;
            holder.liveState.setVisibility(View.GONE);

        }
        NavigateUtils.Type type = NavigateUtils.getNavigateType(informationList.get(position));
        // INVISIBLE, not GONE, keeps the label's space, so titles line up whether or not an item
        // has a type.
        if (type == null) {
            holder.tvType.setVisibility(View.INVISIBLE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
            Drawable d = holder.tvType.getContext().getDrawable(type.resId);
            // Replaces only the left drawable (index 0) with the type icon and passes back the
            // existing top, right and bottom drawables (indexes 1 to 3) so they are kept.
            holder.tvType.setCompoundDrawablesWithIntrinsicBounds(d, holder.tvType.getCompoundDrawables()[1],
                    holder.tvType.getCompoundDrawables()[2], holder.tvType.getCompoundDrawables()[3]);
            holder.tvType.setText(type.name);
        }
        CommonUtils.setItemTextColor(holder.tvTitle);
    }

    @Override
    public int getItemCount() {
        return informationList.size();
    }

    /**
     * Clears before adding, so each call replaces the whole contents rather than appending, then
     * redraws every row.
     */
    public void addList(List<Information> twoLineList) {
        this.informationList.clear();
        this.informationList.addAll(twoLineList);
        notifyDataSetChanged();
    }

    class ThirdItemViewHolder extends BaseViewHolder {
            private ImageView imageCover;
        private TextView tvTitle;
        private Information information;
        private TextView tvType;



        public ThirdItemViewHolder(View itemView) {
            super(itemView);
            imageCover = itemView.findViewById(R.id.image_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvType = itemView.findViewById(R.id.type);
            CommonUtils.setTextSpance(tvTitle);
            // The cover gets a third of the window width after 45 dp is taken off. For example,
            // with a 1080 px window where the 45 converts to 135 px, the cover is (1080 - 135) / 3
            // = 315 px wide.
            int windowWidth = UIUtils.getWindowWidth(itemView.getContext())
                    - CommonUtils.dip2px(itemView.getContext(), 45);
            ViewGroup.LayoutParams layoutParams1 = imageCover.getLayoutParams();
            layoutParams1.width = windowWidth / 3;
            imageCover.setLayoutParams(layoutParams1);
            itemView.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), information);
            });
        }
    }

}
