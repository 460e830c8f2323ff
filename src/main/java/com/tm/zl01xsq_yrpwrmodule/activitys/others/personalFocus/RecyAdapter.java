/*
 * Adapter for a RecyclerView that shows PersonalFocusBean rows with an avatar, a nickname and,
 * only when isSelf is true, a button image picked from isCancle and getTo_each. The adapter keeps
 * its own list, which setList replaces and addList appends to, and it sends the matching change
 * notification after each. Every bind stores the row position as a tag on the row and on its
 * button, and the adapter is the click listener for both. A row tap opens PersonalActivity for
 * that entry, and a button tap passes the position to the registered OnClickListener. A bind that
 * carries payloads redraws only the button image.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus;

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

class RecyAdapter extends RecyclerView.Adapter<RecyAdapter.ViewHolder> implements View.OnClickListener
{
    private Context context;
    private List<PersonalFocusBean> list;
    private boolean isSelf;

    RecyAdapter(Context context,boolean isSelf)
    {
        this.context = context;
        this.isSelf = isSelf;

        // Created once and never reassigned, so getList always hands out this same instance.
        list = new ArrayList<>();
    }

    /**
     * Returns the live backing list, not a copy, so a caller that changes it must also send the
     * adapter notification itself.
     */
    List<PersonalFocusBean> getList()
    {
        return list;
    }

    void setList(List<PersonalFocusBean> foucsList)
    {
        // The rows are copied into the adapter's own list, so later changes to the caller's list
        // do not reach the adapter.
        list.clear();
        list.addAll(foucsList);

        notifyDataSetChanged();
    }

    void addList(List<PersonalFocusBean> foucsList)
    {
        // The old size is read before addAll because it is where the insert starts: 10 existing
        // rows plus 5 new ones gives notifyItemRangeInserted(10, 5).
        int num = list.size();

        list.addAll(foucsList);

        notifyItemRangeInserted(num,foucsList.size());
    }

    @Override
    public int getItemCount()
    {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Inflating with a null parent means the layout params of the item's root are not resolved
        // against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.zl01xsq_yrpwr_personal_state_recy_item,null));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads)
    {
        // Any non-empty payload, whatever it contains, takes the partial path, which leaves the
        // avatar, the name, the visibility and the click tags as they were.
        if (payloads.isEmpty()) onBindViewHolder(holder,position);
        else
        {
            // Partial update: only refresh the follow button state
            PersonalFocusBean focusBean = list.get(position);

            // The button image is chosen three ways: isCancle true gives the guan drawable,
            // otherwise getTo_each() == 1 gives huguan and any other value gives yiguan.
            if (focusBean.isCancle())
            {
                GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_person_guan).into(holder.ivPersonalStateRecyItemBtn);
            }
            else
            {
                GlideApp.with(context).load(focusBean.getTo_each()==1?R.drawable.zl01xsq_yrpwr_pic_person_huguan:R.drawable.zl01xsq_yrpwr_pic_person_yiguan).into(holder.ivPersonalStateRecyItemBtn);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position)
    {
        PersonalFocusBean focusBean = list.get(position);

        // Relative avatar paths get RetrofitUtil.URL prefixed; any path containing "http" is used
        // as given. Empty paths load the default avatar.
        if (!TextUtils.isEmpty(focusBean.getHead_pic())) GlideApp.with(context).load(focusBean.getHead_pic().contains("http")?focusBean.getHead_pic():RetrofitUtil.URL+focusBean.getHead_pic()).error(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivPersonalStateRecyItemHead);
        else GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_head_default).centerCrop().circleCrop().into(holder.ivPersonalStateRecyItemHead);

        holder.tvPersonalStateRecyItemName.setText(focusBean.getMember_nickname());

        // The own-list view shows the button with the same three-way image choice used in the
        // partial bind. Other views hide it with GONE, so it takes up no space.
        if (isSelf)
        {
            GlideApp.with(context).load(focusBean.isCancle()?R.drawable.zl01xsq_yrpwr_pic_person_guan:(focusBean.getTo_each()==1?R.drawable.zl01xsq_yrpwr_pic_person_huguan:R.drawable.zl01xsq_yrpwr_pic_person_yiguan)).into(holder.ivPersonalStateRecyItemBtn);

            holder.ivPersonalStateRecyItemBtn.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.ivPersonalStateRecyItemBtn.setVisibility(View.GONE);
        }

        // Both views use the same tag key, so onClick can read the position the same way whichever
        // view was tapped.
        holder.llPersonalStateRecyItem.setTag(R.id.ll_personal_state_recy_item,position);
        // The adapter is the single listener for both views, and onClick tells them apart by view
        // id.
        holder.llPersonalStateRecyItem.setOnClickListener(this);
        holder.ivPersonalStateRecyItemBtn.setTag(R.id.ll_personal_state_recy_item,position);
        holder.ivPersonalStateRecyItemBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        int position = (int)v.getTag(R.id.ll_personal_state_recy_item);

        if (v.getId()==R.id.ll_personal_state_recy_item)
        {
            // The follow id and the list position go to PersonalActivity as the "noteuserid" and
            // "personalindex" extras.
            Intent intent = new Intent(context,PersonalActivity.class);
            intent.putExtra("noteuserid",list.get(position).getFollow_id());
            intent.putExtra("personalindex",position);
            context.startActivity(intent);
        }
        else if (v.getId()==R.id.iv_personal_state_recy_item_btn)
        {
            // A button tap is dropped when no listener has been set.
            if (listener!=null) listener.onClick(position);
        }
    }

    /**
     * Looks up the four child views once for each inflated row so that binds can reuse them.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        ImageView ivPersonalStateRecyItemHead;
        TextView tvPersonalStateRecyItemName;
        ImageView ivPersonalStateRecyItemBtn;
        LinearLayout llPersonalStateRecyItem;

        ViewHolder(View itemView)
        {
            super(itemView);

            ivPersonalStateRecyItemHead = itemView.findViewById(R.id.iv_personal_state_recy_item_head);
            tvPersonalStateRecyItemName = itemView.findViewById(R.id.tv_personal_state_recy_item_name);
            ivPersonalStateRecyItemBtn = (ImageView) itemView.findViewById(R.id.iv_personal_state_recy_item_btn);
            llPersonalStateRecyItem = itemView.findViewById(R.id.ll_personal_state_recy_item);
        }
    }

    /**
     * Callback that receives the list position of a tapped follow button.
     */
    interface OnClickListener{void onClick(int position);}
    private OnClickListener listener;
    /**
     * Replaces any earlier listener, and passing null turns off button callbacks.
     */
    void setOnClickListener(OnClickListener listener)
    {
        this.listener = listener;
    }
}
