/*
 * Shows a follow or fans list of members, each row with an avatar, a nickname and, when focusType
 * is 1, a follow button. Tapping a row opens that member's home page. Tapping the button follows
 * at once, or, for a member already followed, asks in a bottom sheet before unfollowing. focusOn
 * and focusOff send the request through TMLoginedUserAjaxModelImpl; on a 200 code they flip the
 * bean's follow flag and rebind the whole list so the button redraws. Failures show as toasts.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.GlideApp;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.BaseModel;
import com.pelnelix.ventures.usercenter.server.bean.FocusFansBean;
import com.pelnelix.ventures.usercenter.server.callback.RxUCCommonCallback;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.PersonalHomePageActivity;
import com.pelnelix.ventures.widget.textview.TMSuperTextView;
import com.pelnelix.ventures.widget.textview.TMTextView;
import com.pelnelix.ventures.widget.toast.TMToast;

import java.util.List;

public class FocusFansAdapter extends RecyclerView.Adapter<FocusFansAdapter.FocusViewHolder> {
    private final List<FocusFansBean> focusBeans;
    private final Context context;
    /**
     * Only the value 1 shows the follow button; any other value hides it on every row.
     */
    private int focusType;

    public FocusFansAdapter(Context context, List<FocusFansBean> messageBeans, int focusType) {
        this.focusType = 1;
        this.context = context;
        this.focusBeans = messageBeans;
        this.focusType = focusType;
    }

    @Override
    public FocusViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_focus_fans, parent, false);
        return new FocusViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull FocusViewHolder holder, int position) {
        FocusFansBean bean = focusBeans.get(position);

        holder.tvUserName.setText(bean.getMemberNickName());
        // The radius is 90dp in pixels, which rounds the avatar fully when the image is no larger
        // than 180dp; a failed load shows the default head icon.
        RequestOptions options = new RequestOptions()
                .error(R.drawable.icon_head_default)
                .transform(new RoundedCorners(TMDensity.dipToPx(context, 90)))
                .error(R.drawable.icon_head_default);

        GlideApp.with(context)
                .load(bean.getHeadPic())
                .apply(options)
                .into(holder.ivAvatar);

        // The button state comes from the bean's follow flag on each bind. A followed member gets
        // the followed label in fixed resource colors, and anyone else gets the follow label in
        // the theme color.
        if (bean.isFollow()) {
            holder.tvFollow.setText("已关注");
            holder.tvFollow.setTextColor(context.getResources().getColor(R.color.color_n6));
            holder.tvFollow.setStrokeColor(context.getResources().getColor(R.color.color_n2));
        } else {
            holder.tvFollow.setText("关注");
            holder.tvFollow.setTextColor(TMColorUtil.getInstance().getThemeColor());
            holder.tvFollow.setStrokeColor(TMColorUtil.getInstance().getThemeColor());
        }

        // The follow flag is read at tap time from the bound bean to choose between the
        // confirmation sheet and an immediate follow.
        holder.tvFollow.setOnClickListener(view -> {
            if (bean.isFollow()) {
                showUnFocusDialog(bean);
            } else {
                focusOn(bean);
            }
        });

        // Visibility is set in both branches so a recycled row keeps no leftover state.
        if (focusType == 1) {
            holder.tvFollow.setVisibility(View.VISIBLE);
        } else {
            holder.tvFollow.setVisibility(View.GONE);
        }

        // The home page receives the bean's focusId under the memberId key.
        holder.itemView.setOnClickListener(view -> {
            Intent intent = new Intent(context, PersonalHomePageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("memberId", bean.getFocusId());
            intent.putExtras(bundle);
            context.startActivity(intent);
        });
    }

    /**
     * Inflated with a null parent because the sheet supplies the container when setContentView is
     * called.
     */
    private void showUnFocusDialog(FocusFansBean item) {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_un_focus, null);
        TextView cancelView = contentView.findViewById(R.id.tv_cancel);
        TextView unFocusView = contentView.findViewById(R.id.tv_un_focus);

        unFocusView.setTextColor(TMColorUtil.getInstance().getThemeColor());

        cancelView.setOnClickListener(v -> {
            dialog.dismiss();
        });
        // The sheet closes before the request starts, and the row changes only if the request
        // later succeeds.
        unFocusView.setOnClickListener(v -> {
            dialog.dismiss();
            focusOff(item);
        });
        dialog.setContentView(contentView);
        dialog.show();
    }

    /**
     * The request body is a JSON object with focus_id, a focus_type of 1 and a component_code of
     * personal. focusOff sends the same shape through a different call.
     */
    public void focusOn(FocusFansBean item) {
        JsonObject object = new JsonObject();
        object.addProperty("focus_id", item.getFocusId());
        object.addProperty("focus_type", 1);
        object.addProperty("component_code", "personal");

        TMLoginedUserAjaxModelImpl.getInstance(context)
                .focusOn(GsonUtil.gson.toJson(object), new RxUCCommonCallback<BaseModel<Object>>() {
                    @Override
                    public void onNext(Object tag, int id, String msg, BaseModel<Object> response) {
                        // Only code 200 counts as success. Any other code shows the server message
                        // and leaves the bean unchanged.
                        if (response.getCode() == 200) {
                            item.setFollow(true);
                            // A full notifyDataSetChanged is used because the bean's position is
                            // not tracked here.
                            FocusFansAdapter.this.notifyDataSetChanged();
                        } else {
                            TMToast.show(msg);
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        // Errors and cancellations both show the throwable's message as a toast.
                        TMToast.show(e.getMessage());
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        TMToast.show(e.getMessage());
                    }
                });
    }

    public void focusOff(FocusFansBean item) {
        JsonObject object = new JsonObject();
        object.addProperty("focus_id", item.getFocusId());
        object.addProperty("focus_type", 1);
        object.addProperty("component_code", "personal");

        TMLoginedUserAjaxModelImpl.getInstance(context)
                .focusOff(GsonUtil.gson.toJson(object), new RxUCCommonCallback<BaseModel<Object>>() {
                    @Override
                    public void onNext(Object tag, int id, String msg, BaseModel<Object> response) {
                        if (response.getCode() == 200) {
                            item.setFollow(false);
                            FocusFansAdapter.this.notifyDataSetChanged();
                        } else {
                            TMToast.show(msg);
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {
                        TMToast.show(e.getMessage());
                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {
                        TMToast.show(e.getMessage());
                    }
                });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return focusBeans == null ? 0 : focusBeans.size();
    }

    static class FocusViewHolder extends RecyclerView.ViewHolder {
        public final TMTextView tvUserName;
        public final TMSuperTextView tvFollow;
        public final ImageView ivAvatar;
        public final Context context;

        public FocusViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();

            tvUserName = itemView.findViewById(R.id.tv_user_name);
            tvFollow = itemView.findViewById(R.id.tv_follow);
            ivAvatar = itemView.findViewById(R.id.iv_avatar);
        }
    }
}
