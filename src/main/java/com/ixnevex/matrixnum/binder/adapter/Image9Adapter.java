/*
 * Inflates image cells whose image height is set from the screen width when each holder is
 * created; the bind step sets nothing.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.utils.UITools;

public class Image9Adapter extends RecyclerView.Adapter<Image9Adapter.Image9ViewHolder> {
    @Override
    public Image9ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        return new Image9ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_check_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Image9ViewHolder image9ViewHolder, int i) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    class Image9ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageAdd;

        public Image9ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageAdd = itemView.findViewById(R.id.image_add);
            int windowWidth = UITools.getWindowWidth(itemView.getContext());
            ViewGroup.LayoutParams layoutParams = imageAdd.getLayoutParams();
            // Height is a third of the window width after subtracting 40 dp, using integer
            // division: at 1080 px wide and 3 px per dp, (1080 - 120) / 3 = 320 px.
            layoutParams.height = (windowWidth - UITools.dip2px(itemView.getContext(), 40.0F)) / 3;
            imageAdd.setLayoutParams(layoutParams);
        }
    }
}
