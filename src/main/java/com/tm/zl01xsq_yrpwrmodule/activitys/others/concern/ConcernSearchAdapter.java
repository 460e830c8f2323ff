/*
 * Displays keyword search results in the same avatar-and-nickname rows used for the followed list,
 * and forwards a tapped row to a callback. The presenter replaces its contents through setList
 * after each successful search. onBindViewHolder loads the avatar through Glide, sets the nickname
 * and attaches a click handler to the whole row. That handler passes position, follow id and
 * nickname to the listener registered with setOnClickListener.
 */
package com.tm.zl01xsq_yrpwrmodule.activitys.others.concern;

import android.content.Context;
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
import com.tm.zl01xsq_yrpwrmodule.utils.RetrofitUtil;

import java.util.ArrayList;
import java.util.List;

class ConcernSearchAdapter extends RecyclerView.Adapter<ConcernSearchAdapter.ViewHolder> implements View.OnClickListener {
    private Context context;
    private List<ConcernSearchBean> list;
    private OnClickListener listener;

    public ConcernSearchAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    List<ConcernSearchBean> getList() {
        return list;
    }

    /**
     * Copies into the adapter's own list after clearing it, so the caller may keep and reuse its
     * list; passing getList() itself would empty it.
     */
    void setList(List<ConcernSearchBean> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.zl01xsq_yrpwr_my_concern_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final ConcernSearchBean concernSearchBean = list.get(position);
        // Null or empty avatar shows the default image.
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

        holder.cl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before a listener is registered is ignored; the presenter registers one in
                // start().
                if (listener != null) {
                    listener.onClick(position,concernSearchBean.getFollow_id(), concernSearchBean.getMember_nickname());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Required by View.OnClickListener; row taps go through the per-row handler set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView concernIv;
        private TextView concernTv;
        private View cl;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            concernIv = itemView.findViewById(R.id.concern_iv);
            concernTv = itemView.findViewById(R.id.concern_tv);
            cl = itemView;
        }
    }

    void setOnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    interface OnClickListener {
        void onClick(int position, int follow_id, String member_nickname);
    }
}
