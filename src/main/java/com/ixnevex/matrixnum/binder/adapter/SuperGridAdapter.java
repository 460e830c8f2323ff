/*
 * Shows up to six followable entries in a grid, each with a round logo that opens that entry's
 * PersonalMatrixActivity and a follow button drawn from its followed flag. The click listeners are
 * created once per holder and act on holder.atten, which each bind points at the current entry. A
 * follow tap goes through FollowUtils, and on success the entry's flag is flipped and its row
 * rebound.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.HrAtten;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.utils.FollowUtils;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;

import java.util.ArrayList;
import java.util.List;

//超级航母页 九宫格 adapter
public class SuperGridAdapter extends RecyclerView.Adapter<SuperGridAdapter.SuperGridViewHolder> {


    /**
     * addList copies into this adapter-owned list, so later changes to the caller's list don't
     * reach the grid.
     */
    private List<HrAtten> hrAttenList = new ArrayList<>();

    @Override
    public SuperGridViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SuperGridViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_matrix_super_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SuperGridViewHolder holder, int position) {
        HrAtten hrAtten = hrAttenList.get(position);
        // The listeners built in the holder read this field, so it must be set on every bind.
        holder.atten = hrAtten;
        GlideUtils.loadCircleImage(holder.itemView.getContext(), hrAtten.matrixLogo, holder.matrixHead);
        holder.textFrom.setText(hrAtten.matrixName);
        // The button background must be a GradientDrawable. Its 2px stroke is recoloured along
        // with the text: grey when followed is 1, and the theme color for any other value.
        GradientDrawable gradientDrawable = (GradientDrawable) holder.textAttent.getBackground();
        if (hrAtten.followed == 1) {
            holder.textAttent.setText("已关注");
            holder.textAttent.setTextColor(Color.parseColor("#D4D4D4"));
            gradientDrawable.setStroke(2, Color.parseColor("#D4D4D4"));
            holder.textAttent.setBackground(gradientDrawable);
        } else {
            holder.textAttent.setText("+ 关注");
            holder.textAttent.setTextColor(holder.themeColor);
            gradientDrawable.setStroke(2, holder.themeColor);
            holder.textAttent.setBackground(gradientDrawable);
        }
    }

    @Override
    public int getItemCount() {
        // Caps the grid at 6 cells; entries after the sixth are kept in the list but never bound.
        return Math.min(hrAttenList.size(), 6);
    }

    class SuperGridViewHolder extends RecyclerView.ViewHolder {
        private ImageView matrixHead;
        private TextView textFrom;
        private TextView textAttent;
        private int themeColor;
        private HrAtten atten;

        public SuperGridViewHolder(View itemView) {
            super(itemView);
            matrixHead = itemView.findViewById(R.id.matrix_head);
            textFrom = itemView.findViewById(R.id.text_from);
            textAttent = itemView.findViewById(R.id.text_attent);
            // The theme color is read once per holder and reused on every bind.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            matrixHead.setOnClickListener(view -> {
                Context context = itemView.getContext();
                Intent intent = new Intent(context, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", atten.matrixId);
                context.startActivity(intent);
            });
            textAttent.setOnClickListener(view -> {
                // No follow request is sent when UITools.toLogin returns null.
                if (UITools.toLogin(itemView.getContext()) == null) {
                    return;
                }
                // Captures the entry now, because the holder may be rebound to a different entry
                // before the asynchronous callback runs.
                final HrAtten tapped = atten;
                FollowUtils.followOrCancel(atten.matrixId, ServerConfig.getUserId(itemView.getContext()), atten.followed, new FollowUtils.FollowCallBack() {
                    @Override
                    public void onSucc(Matrixlist matrixlist, String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
                        // Flips the tapped entry's flag only after the server call succeeds, then
                        // rebinds its row (if still listed) so the button reflects it.
                        tapped.followed = (tapped.followed == 1 ? 0 : 1);
                        int pos = hrAttenList.indexOf(tapped);
                        // The payload variant of onBindViewHolder isn't overridden, so this change
                        // still runs the full two-argument bind for that row.
                        if (pos >= 0) notifyItemChanged(pos, tapped);
                    }

                    @Override
                    public void onFail(String msg) {
                        UITools.toastShowLong(itemView.getContext(), msg);
                    }
                });
            });

        }
    }

    /**
     * Replaces the contents and redraws everything; a follow callback still in flight then finds
     * its entry with indexOf only if the new list holds an equal object.
     */
    public void addList(List<HrAtten> hrAttenList) {
        this.hrAttenList.clear();
        this.hrAttenList.addAll(hrAttenList);
        notifyDataSetChanged();
    }
}
