/*
 * Shows a list of PersonalFansBean rows, each with an avatar, a nickname and, only when isSelf is
 * true, a follow-state button. The adapter keeps its own list: setList replaces the contents and
 * redraws everything, and addList appends and notifies just the new range. A click on a row opens
 * PersonalActivity for that user. A click on the button passes the row position to the registered
 * OnClickListener, so another class can run the follow request. A bind with any payload reloads
 * only the button icon, which keeps the avatar from reloading when only the follow state changes.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFans;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personal.PersonalActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener{
    private Context context;
    /**
     * Created empty in the constructor and filled by copying, so rows never share the caller's
     * list object.
     */
    private List<PersonalFansBean> list;
    /**
     * Decides per bind whether the follow button is shown or set to GONE.
     */
    private boolean isSelf;

    /**
     * Returns the backing list itself, so a caller that changes it must also call a notify method.
     */
    List<PersonalFansBean> getList() {
        return list;
    }

    /**
     * Clears and then copies, so the adapter's list ends up with exactly the given items.
     */
    void setList(List<PersonalFansBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The start position is read before the append. For example, with 10 rows and 5 new items,
     * positions 10 to 14 are reported as inserted.
     */
    void addList(List<PersonalFansBean> list) {
        int index = this.list.size();
        this.list.addAll(list);
        notifyItemRangeInserted(index,list.size());
    }

    RecyAdapter(Context context,boolean isSelf) {
        this.context = context;
        this.isSelf=isSelf;
        list = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // All rows use one layout, and ViewHolder looks up its four child views once per inflated
        // row.
        View view = View.inflate(context, R.layout.zl01xsq_yrpwr_personal_state_recy_item,null);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // No payload means a full bind. Any payload only swaps the button icon: to_each == 1 shows
        // the huguan drawable, and any other value shows guan.
        if (payloads.isEmpty()){
            onBindViewHolder(holder,position);
        }else {
            PersonalFansBean bean = list.get(position);
            GlideApp.with(context)
                    .load(bean.getTo_each()==1?R.drawable.zl01xsq_yrpwr_pic_person_huguan:R.drawable.zl01xsq_yrpwr_pic_person_guan)
                    .into(holder.ivPersonalStateRecyItemBtn);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        PersonalFansBean bean = list.get(i);
        // A head_pic value without "http" is taken as a relative path and prefixed with
        // RetrofitUtil.URL; an empty one shows the default head image.
        if (!TextUtils.isEmpty(bean.getHead_pic())) {
            GlideApp.with(context)
                    .load(bean.getHead_pic().contains("http") ? bean.getHead_pic() : RetrofitUtil.URL + bean.getHead_pic())
                    .error(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivPersonalStateRecyItemHead);
        } else {
            GlideApp.with(context)
                    .load(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.ivPersonalStateRecyItemHead);
        }
        // The nickname is set on every full bind, because recycled holders still hold the previous
        // row's text.
        holder.tvPersonalStateRecyItemName.setText(bean.getMember_nickname());
        // The button icon uses the same to_each rule as the payload bind. Visibility is set in
        // both branches so a recycled view never keeps the wrong state.
        if (isSelf){
            GlideApp.with(context)
                    .load(bean.getTo_each()==1?R.drawable.zl01xsq_yrpwr_pic_person_huguan:R.drawable.zl01xsq_yrpwr_pic_person_guan)
                    .into(holder.ivPersonalStateRecyItemBtn);

            holder.ivPersonalStateRecyItemBtn.setVisibility(View.VISIBLE);
        }else {
            holder.ivPersonalStateRecyItemBtn.setVisibility(View.GONE);
        }

        // Both clickable views store the bound position under the same tag key, which lets the one
        // onClick read it without knowing which view was hit.
        holder.llPersonalStateRecyItem.setTag(R.id.ll_personal_state_recy_item,i);
        holder.llPersonalStateRecyItem.setOnClickListener(this);

        holder.ivPersonalStateRecyItemBtn.setTag(R.id.ll_personal_state_recy_item,i);
        holder.ivPersonalStateRecyItemBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Works for either view because onBindViewHolder set this tag on both before attaching the
        // listener.
        int index= (int) view.getTag(R.id.ll_personal_state_recy_item);
        if (view.getId()==R.id.ll_personal_state_recy_item) {
            // The follower_id of the tapped row goes out as "noteuserid", together with the row
            // position as "personalindex".
            Intent intent=new Intent(context, PersonalActivity.class);
            intent.putExtra("noteuserid",list.get(index).getFollower_id());
            intent.putExtra("personalindex",index);
            context.startActivity(intent);
        }else if (view.getId()==R.id.iv_personal_state_recy_item_btn){
            // With no listener registered, button taps do nothing.
            if (onClickListener != null) {
                onClickListener.onClick(index);
            }
        }
    }

    /**
     * Holds the row's views so binding avoids repeated findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        ImageView ivPersonalStateRecyItemHead;
        TextView tvPersonalStateRecyItemName;
        ImageView ivPersonalStateRecyItemBtn;
        LinearLayout llPersonalStateRecyItem;

        ViewHolder(View view) {
            super(view);
            ivPersonalStateRecyItemHead=view.findViewById(R.id.iv_personal_state_recy_item_head);
            tvPersonalStateRecyItemName=view.findViewById(R.id.tv_personal_state_recy_item_name);
            ivPersonalStateRecyItemBtn=view.findViewById(R.id.iv_personal_state_recy_item_btn);
            llPersonalStateRecyItem=view.findViewById(R.id.ll_personal_state_recy_item);
        }
    }

    /**
     * Receives the position of the row whose follow button was tapped.
     */
    interface OnClickListener{
        void onClick(int index);
    }
    private OnClickListener onClickListener;

    void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
