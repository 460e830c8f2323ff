/*
 * Shows reminder messages; a tap marks a message read and opens the page given by its extend
 * value. The owner fills the list with setData and can read it back with getData. When markRead
 * succeeds it posts the shared ReadedEventForFragment instance with type 0 and leaves the item's
 * own status unchanged.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.event.ReadedEventForFragment;
import com.pelnelix.ventures.usercenter.server.bean.SelfMessageData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.JumpUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 提醒消息列表：点击标为已读，有 extend 时打开对应页面
 */
public class SelfMessageAdapter extends RecyclerView.Adapter<SelfMessageAdapter.Holder> {

    private final Context context;
    /**
     * Empty until setData is called, so no rows show before then.
     */
    private List<SelfMessageData> data = new ArrayList<>();

    public SelfMessageAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<SelfMessageData> data) {
        // Only swaps the reference, so the owner must call a notify method for the rows to change.
        this.data = data;
    }

    public List<SelfMessageData> getData() {
        return data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_pc_weidu_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SelfMessageData item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.pushTime.setText(item.getPush_time());
        holder.content.setText(item.getContent());
        // The indicator follows whether extend is empty. Both states are set because holders are
        // recycled.
        holder.url.setVisibility(TextUtils.isEmpty(item.getExtend()) ? View.GONE : View.VISIBLE);
        // Status 1 counts as read and dims the row to 60% opacity.
        holder.itemView.setAlpha(item.getStatus() == 1 ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The request is asynchronous and the page opens at once. A message without extend is
            // still marked read but opens nothing.
            markRead(item, holder.getAdapterPosition());
            if (!TextUtils.isEmpty(item.getExtend())) {
                JumpUtil.gotoNewPage(context, item.getExtend());
            }
        });
    }

    private void markRead(SelfMessageData item, int position) {
        // Read messages send no request, so tapping one again only navigates.
        if (item.getStatus() == 1) {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", item.getId());
        TMLoginedUserAjaxModelImpl.getInstance(context).remindReading(request.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // Type 0 tells listeners the event comes from the reminder list;
                // SystemMessageAdapter posts the same instance with type 1.
                ReadedEventForFragment.INSTANCE.setPosition(position);
                ReadedEventForFragment.INSTANCE.setEventType(0);
                EventBus.getDefault().post(ReadedEventForFragment.INSTANCE);
            }

            @Override
            public void onError(Object tag, Throwable e) {
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView pushTime;
        final TextView content;
        final TextView url;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            pushTime = itemView.findViewById(R.id.push_time);
            content = itemView.findViewById(R.id.content);
            url = itemView.findViewById(R.id.url);
        }
    }
}
