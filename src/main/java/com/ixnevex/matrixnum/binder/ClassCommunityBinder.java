/*
 * Binds a feed item into a community-style row whose image area depends on how many
 * comma-separated URLs the item's thumbnail holds. The binder stores the callback and userSelf
 * value it was built with and passes both to each ViewHolder's base class. On each bind, the item
 * is first stored on the holder and setView is called. The image area is then chosen: two URLs go
 * to a side-by-side pair, three or more go to a three-column grid, and fewer than two show a
 * single cover.
 */
package com.ixnevex.matrixnum.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.binder.adapter.CommunityImage9Adapter;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.utils.UITools;

import me.drakeet.multitype.ItemViewBinder;

public class ClassCommunityBinder extends ItemViewBinder<Matrixlist, ClassCommunityBinder.ViewHolder> {

    private BinderViewCallBack binderViewCallBack;

    public ClassCommunityBinder(BinderViewCallBack binderViewCallBack, int userSelf) {
        this.binderViewCallBack = binderViewCallBack;
        this.userSelf = userSelf;
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ViewHolder(layoutInflater.inflate(R.layout.class_item_matrix_community1_layout, viewGroup, false), userSelf, binderViewCallBack);
    }

    /**
     * Field initializers run before the constructor body, so the value passed to the constructor
     * replaces this 0 even though the declaration sits below the constructor.
     */
    private int userSelf = 0;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull Matrixlist matrixlist) {
        holder.matrixlist = matrixlist;
        holder.setView();
        // thumbnail must be non-null here. String.split drops trailing empty strings, so "a,b,"
        // yields 2 entries, and an empty thumbnail yields one empty entry that falls to the
        // single-cover branch.
        String[] images = matrixlist.thumbnail.split(",");
        // Two URLs: the grid is hidden and both covers in the linear strip are shown and loaded.
        if (images.length == 2) {
            holder.recyclerImage9.setVisibility(View.GONE);
            holder.linearImage.setVisibility(View.VISIBLE);
            holder.imageCover2.setVisibility(View.VISIBLE);
            Glide.with(holder.itemView.getContext()).load(images[0]).into(holder.imageCover1);
            Glide.with(holder.itemView.getContext()).load(images[1]).into(holder.imageCover2);
        } else if (images.length >= 3) {
            // Three or more URLs: the linear strip is hidden and every URL goes to the grid
            // adapter.
            holder.recyclerImage9.setVisibility(View.VISIBLE);
            holder.linearImage.setVisibility(View.GONE);
            holder.image9Adapter.addItems(images);
        } else {
            // One URL, or an empty thumbnail, goes to the first cover.
            Glide.with(holder.itemView.getContext()).load(images[0]).into(holder.imageCover1);
            holder.recyclerImage9.setVisibility(View.GONE);
            holder.linearImage.setVisibility(View.VISIBLE);
            // INVISIBLE hides whatever a recycled holder last loaded into the second cover, while
            // still keeping its space in the strip.
            holder.imageCover2.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Each holder builds its own grid and adapter once. Bindings then reuse them as the holder is
     * recycled.
     */
    class ViewHolder extends BaseViewHolder {

        private ImageView imageCover1;
        private ImageView imageCover2;
        private LinearLayout linearImage;
        private RecyclerView recyclerImage9;
        private CommunityImage9Adapter image9Adapter;

        public ViewHolder(@NonNull View itemView, int userSelf, BinderViewCallBack viewCallBack) {
            super(itemView, userSelf, viewCallBack);
            linearImage = itemView.findViewById(R.id.linear_image);
            imageCover1 = itemView.findViewById(R.id.image_cover1);
            imageCover2 = itemView.findViewById(R.id.image_cover2);
            recyclerImage9 = itemView.findViewById(R.id.recycler_image9);
            ViewGroup.LayoutParams layoutParams = recyclerImage9.getLayoutParams();
            // The grid width is the window width minus 178 dp. For example, if dip2px turns 178 dp
            // into 534 px on a 1080 px window, the grid is 546 px wide.
            layoutParams.width = UITools.getWindowWidth(itemView.getContext()) - UITools.dip2px(itemView.getContext(), 178);
            recyclerImage9.setLayoutParams(layoutParams);
            // With three columns, nine URLs fill three rows.
            recyclerImage9.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            image9Adapter = new CommunityImage9Adapter();
            recyclerImage9.setAdapter(image9Adapter);
        }
    }
}
