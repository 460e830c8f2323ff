/*
 * Binds a card-style section: an optional heading, either text or image chosen by title_type,
 * above a nested vertical list built by DiscoverAdvancedCardAdapter. Heading images load through
 * Glide, with a callback that caps their height at 32dp. The holder's current click listener is
 * passed to the child adapter at bind time, so it must be set before convert.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedCardAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;

public class CardHolder extends BaseViewHolder<AdvancedStyleData> {

    private final Context context;

    public CardHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View itemView, int position, AdvancedStyleData item) {
        TextView tvTypeName = itemView.findViewById(R.id.tvTypeName);
        ImageView ivTypeName = itemView.findViewById(R.id.ivTypeName);
        RecyclerView recyclerView = itemView.findViewById(R.id.rvGridChild);

        // Resetting both headings to GONE keeps recycled holders from showing a stale heading. A
        // title_type other than 1 or 2, or empty content, shows neither.
        tvTypeName.setVisibility(View.GONE);
        ivTypeName.setVisibility(View.GONE);
        if (item.getTitle_type() == 1 && !TextUtils.isEmpty(item.getTitle_text())) {
            tvTypeName.setVisibility(View.VISIBLE);
            tvTypeName.setText(item.getTitle_text());
        }else if (item.getTitle_type() == 2 && !TextUtils.isEmpty(item.getTitle_img())) {
            ivTypeName.setVisibility(View.VISIBLE);
            // The load goes into ivTypeName, so it is tied to the view and onResourceReady runs
            // on the main thread.
            Glide.with(context)
                    .load(item.getTitle_img())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The height is limited to 32dp. At density 2 that is 64px, so a 100px
                            // drawable is shown at 64px high, while a 40px drawable keeps its
                            // existing layout height.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTypeName.getLayoutParams();
                            int standardHeight = TMDensity.dipToPx(context, 32);
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            if (intrinsicHeight > standardHeight) {
                                layoutParams.height= standardHeight;
                            }
                            ivTypeName.setImageDrawable(resource);
                            // Returning false leaves Glide's normal delivery to ivTypeName in
                            // place after the manual setImageDrawable.
                            return false;
                        }
                    })
                    .into(ivTypeName);
        }

        // Each bind creates a fresh child adapter over item.getData(), taking whatever listener
        // the holder has at this moment.
        DiscoverAdvancedCardAdapter discoverAdvancedBigImgAdapter = new DiscoverAdvancedCardAdapter(context, item.getData(), getOnDiscoverAdvancedItemClickListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Nested scrolling is off, so the card list scrolls only as part of its parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(discoverAdvancedBigImgAdapter);
    }
}
