/*
 * Shows a list of user addresses as cards with name, phone, full address and a default badge. The
 * host supplies data through refreshData and receives edit, delete and set-default taps through an
 * OnItemSelectListener. The adapter never changes an entry itself; it only reports the bean that
 * was tapped. An edit flag, read at bind time, decides whether each card shows its operation row
 * and divider.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.AddressViewHolder> {
    /**
     * Starts empty so getItemCount works before any data arrives; refreshData then replaces it
     * with the caller's own list object.
     */
    private List<UserAddressList.UserAddressBean> addressList;
    /**
     * Read only inside onBindViewHolder, so setEdit affects rows bound afterwards; rows already on
     * screen change only after the list is rebound.
     */
    private boolean isEdit;
    private OnItemSelectListener listener;
    public AddressAdapter() {
        addressList = new ArrayList<>();
        isEdit = false;
    }

    public boolean isEdit() {
        return isEdit;
    }

    public void setEdit(boolean edit) {
        isEdit = edit;
    }

    public void setListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Swaps in the caller's list and rebinds every row. Later edits the caller makes to that same
     * list show up once a notify is issued.
     */
    public void refreshData(List<UserAddressList.UserAddressBean> list){
        addressList = list;
        notifyDataSetChanged();
    }

    @Override
    public AddressViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_address_item, parent, false);
        return new AddressViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressViewHolder holder, int position) {
        UserAddressList.UserAddressBean bean = addressList.get(position);

        // The badge text and stroke take the current theme color on every bind, so recycled rows
        // pick up the theme too.
        holder.tvDefault.setTextColor(TMColorUtil.getInstance().getThemeColor());
        holder.tvDefault.setStrokeColor(TMColorUtil.getInstance().getThemeColor());

        holder.tvName.setText(bean.getReal_name());
        holder.tvPhone.setText(bean.getMobile());
        holder.tvAddress.setText(bean.getFullAddress());

        // An is_default value of 1 marks the default address. Any other value hides the badge and
        // shows the unchecked icon.
        holder.tvDefault.setVisibility(bean.getIs_default() == 1 ? View.VISIBLE : View.GONE);

        Drawable drawable;
        if (bean.getIs_default() == 1) {
            // SRC_ATOP tints only the icon's drawn pixels with the theme color and leaves its
            // transparent areas clear.
            drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_cb_check);
            drawable.setColorFilter(TMColorUtil.getInstance().getThemeColor(), PorterDuff.Mode.SRC_ATOP);
        } else {
            drawable = holder.itemView.getContext().getResources().getDrawable(R.drawable.ic_cb_uncheck);
        }

        holder.tvSetDefault.setCompoundDrawablesWithIntrinsicBounds(drawable, null,null,null);

        // Both branches set visibility explicitly because a recycled holder may still carry the
        // other mode's state.
        if (isEdit()) {
            holder.vLine.setVisibility(View.VISIBLE);
            holder.llOperation.setVisibility(View.VISIBLE);
        } else {
            holder.vLine.setVisibility(View.GONE);
            holder.llOperation.setVisibility(View.GONE);
        }

        // Tapping set-default on the current default does nothing. Otherwise the host is asked to
        // change it, and the icon updates only after the host refreshes the data.
        holder.tvSetDefault.setOnClickListener(view -> {
            if (bean.getIs_default() == 1) {
                return;
            }

            if (listener != null) {
                listener.itemSetDefault(bean);
            }
        });

        // Every tap handler checks for a listener, so taps are ignored until setListener is
        // called.
        holder.ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.itemEdit(bean);
                }
            }
        });

        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.itemDelete(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    static class AddressViewHolder extends RecyclerView.ViewHolder{
        TextView tvName;
        TextView tvPhone;
        TextView tvAddress;
        SuperTextView tvDefault;

        View ivEdit;
        TextView tvDelete;
        TextView tvSetDefault;

        View vLine;
        LinearLayout llOperation;

        public AddressViewHolder(View view) {
            super(view);

            tvName = view.findViewById(R.id.tv_name);
            tvPhone = view.findViewById(R.id.tv_phone);
            tvAddress = view.findViewById(R.id.tv_address);
            tvDefault = view.findViewById(R.id.tv_default);

            ivEdit = view.findViewById(R.id.iv_edit);
            tvDelete = view.findViewById(R.id.tv_delete);
            tvSetDefault = view.findViewById(R.id.tv_set_default);

            vLine = view.findViewById(R.id.v_line);
            llOperation = view.findViewById(R.id.ll_operation);
        }
    }

    /**
     * Callbacks receive the bean captured when the row was bound, not its position.
     */
    public interface OnItemSelectListener {
        void itemEdit(UserAddressList.UserAddressBean addressBean);
        void itemDelete(UserAddressList.UserAddressBean addressBean);
        void itemSetDefault(UserAddressList.UserAddressBean addressBean);
    }
}
