/*
 * Shows the members the current user follows as a RecyclerView list of round avatars and
 * nicknames, and reports a tapped row to a registered callback. The presenter fills it through
 * setList, which replaces the adapter's own list and redraws. onBindViewHolder loads each avatar
 * with Glide and attaches a click handler to the whole row view. That handler forwards position,
 * follow id and nickname to the OnClickListener given to setOnClickListener, and a tap before any
 * listener is set does nothing.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.GlideApp;
import com.tm.zl01xsq_yrpwrmodule.R;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.personalFocus.PersonalFocusBean;
import com.tm.zl01xsq_yrpwrmodule.activitys.others.picture.PictureSelectorActivity;
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

class ConcernAdapter extends RecyclerView.Adapter<ConcernAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    /**
     * Owned by the adapter and created once; setList copies into it rather than keeping the
     * caller's list.
     */
    private List<PersonalFocusBean> list;
    private ConcernAdapter.OnClickListener listener;
    ConcernAdapter(Context concernActivity) {
        this.context = concernActivity;
        list = new ArrayList<>();
    }

    List<PersonalFocusBean> getList() {
        return list;
    }

    /**
     * Clears first and then copies, so passing getList() itself would leave the list empty; an
     * empty argument simply clears all rows.
     */
    void setList(List<PersonalFocusBean> mlist) {
        list.clear();
        list.addAll(mlist);
        notifyDataSetChanged();
    }

    void setOnClickListener(ConcernAdapter.OnClickListener listener) {
        this.listener = listener;
    }
    @Override
    public ConcernAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConcernAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.zl01xsq_yrpwr_my_concern_item,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull ConcernAdapter.ViewHolder holder, final int position) {
        final PersonalFocusBean concernSearchBean = list.get(position);
        // An empty or null avatar shows the default image.
        if (!TextUtils.isEmpty(concernSearchBean.getHead_pic())) {
            GlideApp.with(context).load(concernSearchBean.getHead_pic().contains("http://") ? concernSearchBean.getHead_pic() : RetrofitUtil.URL + concernSearchBean.getHead_pic())
                    .centerCrop()
                    .circleCrop()
                    .into(holder.concernIv);
        } else {
            GlideApp.with(context).load(R.drawable.zl01xsq_yrpwr_pic_head_default)
                    .centerCrop()
                    .circleCrop()
                    .into(holder.concernIv);
        }
        holder.concernTv.setText(concernSearchBean.getMember_nickname());

        // A new handler is attached on every bind and replaces the one left by the row's previous
        // item, so a recycled row reports the item it now shows.
        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!=null){
                    listener.onClick(position, concernSearchBean.getFollow_id(),concernSearchBean.getMember_nickname());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Reads the position stored as a tag under the concern_cl id and, for a view with that id,
     * opens PictureSelectorActivity with that row's nickname.
     */
    @Override
    public void onClick(View v) {
        int position = (int) v.getTag(R.id.concern_cl);
        if (v.getId() == R.id.concern_cl) {
            Intent intent = new Intent(context, PictureSelectorActivity.class);
            intent.putExtra("Member_nickname",list.get(position).getMember_nickname());
            context.startActivity(intent);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView concernIv;
        private TextView concernTv;
        /**
         * The whole item view is the click target, not one of its children.
         */
        private View cl;
        ViewHolder(@NonNull View itemView) {
            super(itemView);
            concernIv = itemView.findViewById(R.id.concern_iv);
            concernTv = itemView.findViewById(R.id.concern_tv);
            cl=itemView;
        }
    }

    /**
     * Implemented by the presenter; follow_id and the nickname are passed straight from the bound
     * item.
     */
    interface OnClickListener{
        void onClick(int position,int follow_id,String Member_nickname);
    }
}
