/*
 * Shows a Plates.Service as a tappable image tile, three tiles across the screen. The holder sizes
 * its tile once, when it is created. Bind stores the service on the holder and loads its image
 * with Glide. A tap hands the stored service to NavigateUtils.navigate.
 */
package com.pelnelix.ventures.tm_discover.viewbinder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_discover.R;
import com.pelnelix.ventures.tm_discover.common.CommonUtils;
import com.pelnelix.ventures.tm_discover.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_discover.pojo.Plates;

import me.drakeet.multitype.ItemViewBinder;

public class NineImageBinder extends ItemViewBinder<Plates.Service, NineImageBinder.NineViewHolder> {

    @NonNull
    @Override
    protected NineViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.tm_discover_item_nine_image, parent, false);
        return new NineViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull NineViewHolder holder, @NonNull Plates.Service item) {
         holder.service =  item;

        String url = item.img;
        // Any value that contains "http" anywhere is used as it is. Every other value gets
        // ServerConfig.VERSION_URL put in front of it.
        if (!url.contains("http")) {
            url = ServerConfig.VERSION_URL + item.img;
        }
         Glide.with(holder.itemView.getContext()).load(url).into(holder.imageIcon);

    }

    class NineViewHolder extends RecyclerView.ViewHolder{

         private ImageView imageIcon;
         private LinearLayout linear_image;
         private Plates.Service service;  //serviceCode 跳转 serviceName 显示

        public NineViewHolder(@NonNull View itemView) {
            super(itemView);

            imageIcon =itemView.findViewById(R.id.image_icon);
            linear_image = itemView.findViewById(R.id.linear_image);


            //屏幕宽度
             int screenWidth = CommonUtils.getWindowWidth(itemView.getContext());
            //设置控件宽度
            ViewGroup.LayoutParams params = itemView.getLayoutParams();

            // Width is a third of the screen width after subtracting CommonUtils.dip2px(context,
            // 30), and the height keeps a 1.77 ratio. For example, with a 1080-pixel screen and a
            // deduction of 90, the width is (1080-90)/3 = 330 and the height is (int)(330/1.77) =
            // 186.
            params.width = (screenWidth - CommonUtils.dip2px(itemView.getContext(), 30)) / 3;
            params.height = (int) (params.width / 1.77);
            // The sizes are written into the LayoutParams object obtained from itemView, and that
            // object is then set on linear_image.
            linear_image.setLayoutParams(params);

            // The listener reads service at click time, so it follows whatever item was last bound
            // to this recycled holder.
            imageIcon.setOnClickListener(view -> {
                NavigateUtils.navigate(itemView.getContext(), service);
            });

        }
    }
}
