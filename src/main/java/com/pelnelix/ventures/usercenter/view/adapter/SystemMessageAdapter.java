/*
 * Shows system notices and lets a tap mark a notice read and open its link. onBindViewHolder fills
 * each row from the caller's list and dims rows that are already read. The click handler calls
 * markRead, turns the link into an absolute URL and opens it through JumpUtil or
 * UserCenterAdvActivity. When markRead succeeds it posts the shared ReadedEventForFragment
 * instance with type 1, so listeners can update the row; the adapter does not change the item's
 * status itself.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterAdvActivity;
import com.pelnelix.ventures.usercenter.event.ReadedEventForFragment;
import com.pelnelix.ventures.usercenter.server.bean.UcMessageListData;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.JumpUtil;
import com.pelnelix.ventures.usercenter.utils.UrlUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * 系统通知列表：点击标为已读并打开链接
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<SystemMessageAdapter.Holder> {

    private final Context context;
    /**
     * Held by reference, not copied, so changes the owner makes to this list show once the owner
     * notifies the adapter.
     */
    private final List<UcMessageListData> list;

    public SystemMessageAdapter(Context context, List<UcMessageListData> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_pc_weidu_new, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        UcMessageListData data = list.get(position);
        holder.title.setText(data.getTitle());
        holder.pushTime.setText(data.getPush_time());
        holder.content.setText(data.getContent());
        // Both visibility states are set on every bind because holders are recycled, so a row
        // without a link must not keep the indicator from an earlier row.
        holder.url.setVisibility(TextUtils.isEmpty(data.getUrl()) ? View.GONE : View.VISIBLE);
        // Status 1 counts as read: such rows are drawn at 60% opacity, and rows with any other
        // status are drawn at full opacity.
        holder.itemView.setAlpha(data.getStatus() == 1 ? 0.6f : 1f);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time rather than taken from the bind, since the holder
            // may have moved. The read request is asynchronous, so the navigation below does not
            // wait for it.
            markRead(data, holder.getAdapterPosition());
            String url = data.getUrl();
            if (TextUtils.isEmpty(url)) {
                return;
            }
            // Relative links get the server base as a prefix, so "/notice/7" becomes
            // TMServerConfig.BASE_URL + "/notice/7". Links starting with "http", including
            // "https", are used as they are.
            if (!url.startsWith("http")) {
                url = TMServerConfig.BASE_URL + url;
            }
            if (UrlUtil.isNewJS(url)) {
                JumpUtil.gotoNewJS(context, url);
            } else {
                Intent intent = new Intent(context, UserCenterAdvActivity.class);
                intent.putExtra("launchAdvertisingLinksAndroid", url);
                intent.putExtra("launchAdvertisingTitleAndroid", "消息");
                context.startActivity(intent);
            }
        });
    }

    private void markRead(UcMessageListData data, int position) {
        // Already-read notices send no request and post no event.
        if (data.getStatus() == 1) {
            return;
        }
        JsonObject request = new JsonObject();
        request.addProperty("id", data.getId());
        TMLoginedUserAjaxModelImpl.getInstance(context).markReadingStatus(request.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                // The event is one shared instance whose fields are overwritten before each post.
                // Type 1 marks it as coming from this list, and SelfMessageAdapter uses 0.
                ReadedEventForFragment.INSTANCE.setPosition(position);
                ReadedEventForFragment.INSTANCE.setEventType(1);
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
        return list.size();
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
