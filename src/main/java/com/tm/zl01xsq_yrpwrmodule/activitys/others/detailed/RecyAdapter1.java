/*
 * Shows the avatars of users who liked a note as circle-cropped images. setList replaces the
 * contents and redraws, while changeList replaces them without notifying, so its caller must
 * trigger the refresh. Each bind picks the image source from the bean's head_pic.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.detailed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description: 点赞头像Recy适配器</p>
 */

class RecyAdapter1 extends RecyclerView.Adapter<RecyAdapter1.ViewHolder> {
    private Context context;
    private List<DetailedBean.HitsDetailBean.HitsListBean> list;

    RecyAdapter1(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }
    List<DetailedBean.HitsDetailBean.HitsListBean> getList() {
        return list;
    }
    void setList(List<DetailedBean.HitsDetailBean.HitsListBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Same copy as setList but without notifyDataSetChanged; the RecyclerView keeps showing the
     * old rows until the caller notifies it.
     */
    void changeList(List<DetailedBean.HitsDetailBean.HitsListBean> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_detailed_recy_item1, null));
    }

    @Override
    public void onBindViewHolder(RecyAdapter1.ViewHolder holder, int position) {
        // A null or empty head_pic loads the bundled default head drawable instead of a URL.
        if(TextUtils.isEmpty(list.get(position).getHead_pic())){
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_detailed_head)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivDetailedRecyItem1);
        }else{
            // Values containing "http" are used as full URLs; anything else is treated as a path
            // after RetrofitUtil.URL, so "/a.jpg" becomes RetrofitUtil.URL + "/a.jpg". A failed
            // load shows the default head picture.
            GlideApp.with(context)
                    .load(list.get(position).getHead_pic().contains("http")?list.get(position).getHead_pic() : RetrofitUtil.URL+list.get(position).getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivDetailedRecyItem1);
        }
    }
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivDetailedRecyItem1;
        ViewHolder(View itemView) {
            super(itemView);
            ivDetailedRecyItem1 = (ImageView) itemView.findViewById(R.id.iv_detailed_recy_item1);
        }
    }
}
