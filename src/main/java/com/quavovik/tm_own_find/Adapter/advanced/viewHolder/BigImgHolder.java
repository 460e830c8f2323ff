/*
 * Binds a section with an optional heading and a nested vertical list built by
 * DiscoverAdvancedBigImgAdapter. title_type 1 with non-empty text shows a text heading. title_type
 * 2 with a non-empty image URL loads an image heading, capping its height at 32dp. The click
 * listener is read from the base holder at bind time and passed to the child adapter, so it has to
 * be set before convert runs.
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
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedBigImgAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;

public class BigImgHolder extends BaseViewHolder<AdvancedStyleData> {

    private final Context context;

    public BigImgHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View itemView, int position, AdvancedStyleData item) {
        TextView tvTypeName = itemView.findViewById(R.id.tvTypeName);
        ImageView ivTypeName = itemView.findViewById(R.id.ivTypeName);
        RecyclerView recyclerView = itemView.findViewById(R.id.rvGridChild);

        // Both headings are hidden first so a recycled holder drops the previous section's
        // heading. Any other title_type, or an empty text or URL, leaves both hidden.
        tvTypeName.setVisibility(View.GONE);
        ivTypeName.setVisibility(View.GONE);
        if (item.getTitle_type() == 1 && !TextUtils.isEmpty(item.getTitle_text())) {
            tvTypeName.setVisibility(View.VISIBLE);
            tvTypeName.setText(item.getTitle_text());
        }else if (item.getTitle_type() == 2 && !TextUtils.isEmpty(item.getTitle_img())) {
            ivTypeName.setVisibility(View.VISIBLE);
            // Loads into ivTypeName, so the request is tied to the view and its callbacks run on
            // the main thread.
            Glide.with(context)
                    .load(item.getTitle_img())
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Tall heading images are capped at 32dp. At density 3 that is 96px,
                            // so a 150px-tall drawable gets height 96. An 80px one leaves the
                            // layout height unchanged.
                            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTypeName.getLayoutParams();
                            int standardHeight = TMDensity.dipToPx(context, 32);
                            int intrinsicHeight = resource.getIntrinsicHeight();
                            if (intrinsicHeight > standardHeight) {
                                layoutParams.height= standardHeight;
                            }
                            ivTypeName.setImageDrawable(resource);
                            // Returning false lets Glide also deliver the drawable to the target
                            // as usual.
                            return false;
                        }
                    })
                    .into(ivTypeName);
        }

        // A new child adapter is built on each bind, using the listener present at this moment. If
        // none has been set, the child receives null.
        DiscoverAdvancedBigImgAdapter discoverAdvancedBigImgAdapter = new DiscoverAdvancedBigImgAdapter(context, item.getData(), getOnDiscoverAdvancedItemClickListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // With nested scrolling disabled, the inner list does not scroll separately from the outer
        // list that contains it.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(discoverAdvancedBigImgAdapter);
    }
}
