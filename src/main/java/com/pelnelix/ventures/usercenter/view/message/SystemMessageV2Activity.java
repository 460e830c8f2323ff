/*
 * Message center that shows unread counts for each category and opens the message list on the
 * matching page. Counts are fetched in every onResume, so they refresh after the user returns from
 * a list. A tap on comments, follows or notices first asks the server to mark that category read.
 * It then opens SelfAndSystemMessageActivity without waiting for the answer. On success it posts
 * RefreshNoticeNumberEvent. Category codes are 3 comment, 4 follow, 5 praise and 99 notice.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.coorchice.library.SuperTextView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivityMyMessageBinding;
import com.pelnelix.ventures.usercenter.event.RefreshNoticeNumberEvent;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.MessageUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 消息中心：评论、关注、点赞、通知四类及未读数（type 3 / 4 / 5 / 99）
 */
public class SystemMessageV2Activity extends UCBaseActivity {

    private ActivityMyMessageBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_message);
        String title = getIntent().getStringExtra("title");
        // The title extra is optional and falls back to a default title when missing.
        setPageTitle(title == null ? "消息" : title);
        // Each tap passes a server category and a page index: comment 3 opens page 2, follow 4
        // opens page 3 and notice 99 opens page 1.
        binding.llComment.setOnClickListener(v -> open(3, SelfAndSystemMessageActivity.INDEX_COMMENT));
        binding.llFollow.setOnClickListener(v -> open(4, SelfAndSystemMessageActivity.INDEX_FOCUS));
        binding.llSystem.setOnClickListener(v -> open(99, SelfAndSystemMessageActivity.INDEX_NOTICE));
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCount();
    }

    private void open(int type, int index) {
        JsonObject request = new JsonObject();
        request.addProperty("type", type);
        // Errors and cancellations are ignored, so a failed mark posts no refresh event.
        TMLoginedUserAjaxModelImpl.getInstance(this).setMessageRead(request.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                EventBus.getDefault().post(new RefreshNoticeNumberEvent());
            }

            @Override
            public void onError(Object tag, Throwable e) {
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
        // Started right after the request is sent, not in its callback, so navigation never
        // depends on the network.
        startActivity(new Intent(this, SelfAndSystemMessageActivity.class).putExtra("index", index));
    }

    private void loadCount() {
        TMLoginedUserAjaxModelImpl.getInstance(this).getAllMessageCount(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                JsonObject jsonObject = GsonUtil.gson.fromJson(response, JsonObject.class);
                // A missing body or a code other than 200 leaves the badges as they are.
                if (jsonObject == null || !jsonObject.has("code") || 200 != jsonObject.get("code").getAsInt()) {
                    return;
                }
                for (JsonElement element : jsonObject.getAsJsonObject("data").getAsJsonArray("count_arr")) {
                    JsonObject item = element.getAsJsonObject();
                    int num = item.get("num").getAsInt();
                    // Types other than 3, 4, 5 and 99 are skipped. When a type appears twice, the
                    // later entry wins.
                    switch (item.get("type").getAsInt()) {
                        case 3:
                            showCount(binding.stvCommentCount, num);
                            break;
                        case 4:
                            showCount(binding.stvFollowCount, num);
                            break;
                        case 5:
                            showCount(binding.stvPraiseCount, num);
                            break;
                        case 99:
                            showCount(binding.stvSystemCount, num);
                            break;
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
            }
        });
    }

    private void showCount(SuperTextView view, int num) {
        // Counts of zero or below hide the badge. Its text comes from MessageUtil's getShowNum
        // either way.
        view.setVisibility(num > 0 ? View.VISIBLE : View.GONE);
        view.setText(MessageUtil.getInstance().getShowNum(num));
    }
}
