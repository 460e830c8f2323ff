/*
 * Lets the user choose, for four message categories, whether the badge appears as a red dot (value
 * 1) or a number (value 2). Each row's TextView carries three view tags: a server record id, a
 * category key and the current value. initView seeds these tags with defaults, getMessageStyle
 * overwrites them from the server, and the click handlers read them to open
 * showSetMessageStyleDialog. Choosing an option sends the id, key and value through
 * setMessageStyle, and a reply with code 200 calls getMessageStyle again so the tags and labels
 * follow the saved state. These tags are the only state shared by the fetch, dialog and save
 * paths.
 */
package com.pelnelix.ventures.usercenter.view.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.widget.toast.TMToast;

public class MessageBadgeSettingsActivity extends UCBaseActivity {

    /**
     * Besides showing each row's current badge label, these views hold the id, key and value tags
     * that the other methods read and write.
     */
    private TextView tvCommentStyle, tvNoticeStyle, tvFollowStyle, tvLikeStyle;
    /**
     * Used both to read the styles in getMessageStyle and to write them in setMessageStyle.
     */
    private TMLoginedUserAjaxModel apiModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_bage_settings);
        apiModel = TMLoginedUserAjaxModelImpl.getInstance(this);
        initView();
        // Must run after initView, because the reply writes into the TextViews and tags that
        // initView looks up and seeds.
        getMessageStyle();
    }

    private void initView() {
        LinearLayout llCommentStyle = findViewById(R.id.ll_comment_style);
        LinearLayout llNoticeStyle = findViewById(R.id.ll_notice_style);
        LinearLayout llFollowStyle = findViewById(R.id.ll_follow_style);
        LinearLayout llLikeStyle = findViewById(R.id.ll_like_style);

        tvCommentStyle = findViewById(R.id.tv_comment_style);
        tvNoticeStyle = findViewById(R.id.tv_notice_style);
        tvFollowStyle = findViewById(R.id.tv_follow_style);
        tvLikeStyle = findViewById(R.id.tv_like_style);

        setPageTitle("消息设置");

        // Tags hold the style id, key and value of each row
        tvCommentStyle.setTag(R.id.tag_first, 0);
        // The defaults are id 0 (no server record yet), the row's category key and value 1 (red
        // dot).
        tvCommentStyle.setTag(R.id.tag_second, 3);
        tvCommentStyle.setTag(R.id.tag_three, 1);
        tvNoticeStyle.setTag(R.id.tag_first, 0);
        tvNoticeStyle.setTag(R.id.tag_second, 99);
        tvNoticeStyle.setTag(R.id.tag_three, 1);
        tvFollowStyle.setTag(R.id.tag_first, 0);
        tvFollowStyle.setTag(R.id.tag_second, 4);
        tvFollowStyle.setTag(R.id.tag_three, 1);
        tvLikeStyle.setTag(R.id.tag_first, 0);
        tvLikeStyle.setTag(R.id.tag_second, 5);
        tvLikeStyle.setTag(R.id.tag_three, 1);

        // Each listener reads the tags when the row is clicked, not when the listener is set up,
        // so it picks up the values getMessageStyle has stored since.
        llCommentStyle.setOnClickListener(v ->
                showSetMessageStyleDialog((int)tvCommentStyle.getTag(R.id.tag_first), (int)tvCommentStyle.getTag(R.id.tag_second), (int)tvCommentStyle.getTag(R.id.tag_three)));
        llNoticeStyle.setOnClickListener(v ->
                showSetMessageStyleDialog((int)tvNoticeStyle.getTag(R.id.tag_first), (int)tvNoticeStyle.getTag(R.id.tag_second), (int)tvNoticeStyle.getTag(R.id.tag_three)));
        llFollowStyle.setOnClickListener(v ->
                showSetMessageStyleDialog((int)tvFollowStyle.getTag(R.id.tag_first), (int)tvFollowStyle.getTag(R.id.tag_second), (int)tvFollowStyle.getTag(R.id.tag_three)));
        llLikeStyle.setOnClickListener(v ->
                showSetMessageStyleDialog((int)tvLikeStyle.getTag(R.id.tag_first), (int)tvLikeStyle.getTag(R.id.tag_second), (int)tvLikeStyle.getTag(R.id.tag_three)));
    }

    /**
     * Marks the current choice with a tinted icon and saves whichever option is tapped. For
     * example, a value of 2 shows only ivNumberStyle.
     */
    private void showSetMessageStyleDialog(int id, int key, int value) {
        BottomSheetDialog dialog = new BottomSheetDialog(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_set_message_style, null);
        TextView tvCancel = dialogView.findViewById(R.id.tv_cancel);
        LinearLayout llNumStyle = dialogView.findViewById(R.id.ll_num_style);
        LinearLayout llRedDotStyle = dialogView.findViewById(R.id.ll_red_dot_style);
        ImageView ivNumberStyle = dialogView.findViewById(R.id.iv_num_style);
        ImageView ivRedDotStyle = dialogView.findViewById(R.id.iv_red_dot_style);

        // Both icons start hidden so that, after the branch below, exactly one of them is visible.
        ivNumberStyle.setVisibility(View.GONE);
        ivRedDotStyle.setVisibility(View.GONE);
        ivNumberStyle.setColorFilter(TMColorUtil.getInstance().getThemeColor());
        ivRedDotStyle.setColorFilter(TMColorUtil.getInstance().getThemeColor());
        tvCancel.setTextColor(TMColorUtil.getInstance().getThemeColor());

        tvCancel.setOnClickListener(v -> dialog.dismiss());
        // Any value other than 1 marks the number option.
        if (value == 1) {
            ivRedDotStyle.setVisibility(View.VISIBLE);
        } else {
            ivNumberStyle.setVisibility(View.VISIBLE);
        }
        // Tapping either option dismisses the dialog and saves, even when it matches the current
        // value. The id and key are passed through unchanged and only the value is chosen here.
        llRedDotStyle.setOnClickListener(v -> {
            dialog.dismiss();
            setMessageStyle(id, key, 1);
        });
        llNumStyle.setOnClickListener(v -> {
            dialog.dismiss();
            setMessageStyle(id, key, 2);
        });
        dialog.setContentView(dialogView);
        dialog.show();
    }

    /**
     * Fetches the saved styles and copies each known category into its row's tags and label. It
     * runs on start and after each successful save.
     */
    private void getMessageStyle() {
        showLoadingDialog();
        apiModel.getMessageStyle(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, response);
                JsonObject obj = GsonUtil.gson.fromJson(response, JsonObject.class);
                // Only the presence of "code" is checked, not its value. A missing item
                // "key"/"value" would throw here.
                if (obj!=null && obj.has("code") && obj.has("data") && obj.get("data").isJsonArray()) {
                    JsonArray jsonArray = obj.getAsJsonArray("data");
                    for (int i = 0; i < jsonArray.size(); i++) {
                        // An item without "id" keeps id 0, so a later save for that row leaves
                        // "id" out of the request.
                        JsonObject item = jsonArray.get(i).getAsJsonObject();
                        int id = 0;
                        if (item.has("id")) {
                          id = item.get("id").getAsInt();
                        }
                        int key = item.get("key").getAsInt();
                        int value = item.get("value").getAsInt();
                        // Only keys 99, 3, 4 and 5 are handled and any other key is skipped. A row
                        // missing from the reply keeps its earlier tags and text.
                        if (key == 99) {
                            tvNoticeStyle.setTag(R.id.tag_first, id);
                            tvNoticeStyle.setTag(R.id.tag_second, key);
                            tvNoticeStyle.setTag(R.id.tag_three, value);
                            // The label is the red-dot text when the value is 1 and the number
                            // text for any other value.
                            tvNoticeStyle.setText((value==1?"红点角标":"数字角标"));
                        } else if (key == 3) {
                            tvCommentStyle.setTag(R.id.tag_first, id);
                            tvCommentStyle.setTag(R.id.tag_second, key);
                            tvCommentStyle.setTag(R.id.tag_three, value);
                            tvCommentStyle.setText((value==1?"红点角标":"数字角标"));
                        } else if (key == 4) {
                            tvFollowStyle.setTag(R.id.tag_first, id);
                            tvFollowStyle.setTag(R.id.tag_second, key);
                            tvFollowStyle.setTag(R.id.tag_three, value);
                            tvFollowStyle.setText((value==1?"红点角标":"数字角标"));
                        } else if (key == 5) {
                            tvLikeStyle.setTag(R.id.tag_first, id);
                            tvLikeStyle.setTag(R.id.tag_second, key);
                            tvLikeStyle.setTag(R.id.tag_three, value);
                            tvLikeStyle.setText((value==1?"红点角标":"数字角标"));
                        }
                    }
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                // On failure only the dialog is hidden, and the rows keep their default or earlier
                // tags.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * Sends the chosen style as JSON and, on a 200 code, reloads. An id of 0 means no stored
     * record, so "id" is left out. For example, a first save for the comment row sends
     * {"key":3,"value":2}, while a row with id 7 also sends "id":7.
     */
    private void setMessageStyle(int id, int key, int value) {
        showLoadingDialog();
        JsonObject obj = new JsonObject();
        if (id != 0) {
            obj.addProperty("id", id);
        }
        obj.addProperty("key", key);
        obj.addProperty("value", value);
        apiModel.setMessageStyle(obj.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                TMLog.d(TAG, response);
                JsonObject obj = GsonUtil.gson.fromJson(response, JsonObject.class);
                // The server's "msg" is shown for any code, but only 200 leads to a reload.
                if (obj != null && obj.has("code")) {
                    int code = obj.get("code").getAsInt();
                    TMToast.show(obj.get("msg").getAsString());
                    if (code == 200) {
                        // Fetches the styles again instead of writing the chosen value into the
                        // tags locally, so the labels and tags show what the server reports.
                        getMessageStyle();
                    }
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // A failed save leaves the tags and labels as they were, so the dialog opens with
                // the old value next time.
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                // Cancellation is handled the same way as an error: only the loading dialog is
                // hidden.
                hideLoadingDialog();
            }
        });
    }
}
