/*
 * Binds a list of data beans into a grid of icon-and-label cells that alternate between left-hand
 * and right-hand placement. The adapter inflates one layout per cell and wraps it in a GridHolder.
 * Before each bind it hands the holder the parent section position and the click listener. The
 * base convert then wires a click that reports the bean together with that parent position.
 * GridHolder sets side margins by position parity, shows a bundled drawable or a Glide-loaded
 * icon, and turns escaped line breaks in the label into real ones.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BaseViewHolder;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

public class DiscoverAdvancedGrid2Adapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData.DataBean>> {

    /**
     * The list may be null; getItemCount then reports 0, so onBindViewHolder is never asked to
     * read from it.
     */
    private final List<AdvancedStyleData.DataBean> dataBeanList;
    private final OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;
    private final Context context;
    /**
     * Index of this grid within the outer list. Every holder receives it, so a tap reports the
     * section's position rather than the cell's own position.
     */
    private final int parentPosition;

    public DiscoverAdvancedGrid2Adapter(Context context, List<AdvancedStyleData.DataBean> dataBeanList, int parentPosition, OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.parentPosition = parentPosition;
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_grid_style_2, parent, false);
        return new GridHolder(context, view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Both setters run before convert. The click handler that the base convert installs reads
        // these fields only when tapped.
        holder.setParentPosition(parentPosition);
        holder.setOnDiscoverAdvancedItemClickListener(onDiscoverAdvancedItemClickListener);
        holder.convert(holder.itemView, position, dataBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public static class GridHolder extends BaseViewHolder<AdvancedStyleData.DataBean> {
        private final Context context;

        public GridHolder(Context context, @NonNull View itemView) {
            super(itemView);
            this.context = context;
        }

        @Override
        public void convert(View itemView, int position, final AdvancedStyleData.DataBean item) {
            super.convert(itemView, position, item);
            RecyclerView.LayoutParams layoutParams  = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            // Margins are set on every bind because a recycled holder may carry the other column's
            // margins. Position 1 gives (1+1)%2 == 0, so it gets 12dp left and 16dp right.
            // Position 0 gets 16dp left and 12dp right. Both get 16dp bottom and 0 top.
            if ((position + 1) % 2 == 0) {
                layoutParams.setMargins(TMDensity.dipToPx(context, 12), 0, TMDensity.dipToPx(context, 16), TMDensity.dipToPx(context, 16));
            }else {
                layoutParams.setMargins(TMDensity.dipToPx(context, 16), 0, TMDensity.dipToPx(context, 12), TMDensity.dipToPx(context, 16));
            }

            ImageView menuIcon = itemView.findViewById(R.id.ivMenu);
            TextView menuName = itemView.findViewById(R.id.tvMenuName);

            // The literal "more" selects a bundled drawable instead of a network load. img_src is
            // expected to be non-null here because equals is called on it.
            if (item.getImg_src().equals("more")) {
                menuIcon.setImageResource(R.drawable.find_default_more_advanced);
            }else {
                // The memory cache stays on and every decoded size is kept on disk, so scrolling
                // back to a cell can reuse the icon.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .skipMemoryCache(false)
                        .format(DecodeFormat.PREFER_ARGB_8888);//设置解码模式
                Glide.with(context).load(CommonUtil.transferUrl(item.getImg_src()))
                        .apply(requestOptions)
                        .into(menuIcon);
            }
            // The label text may contain the two characters backslash and n, which are replaced
            // with a real newline. A label of "Top\nUp" therefore shows on two lines.
            menuName.setText(item.getText().replace("\\n","\n"));
        }
    }
}
