/*
 * Builds and shows a bottom-anchored action sheet where a user can follow or unfollow, or file a
 * complaint by ticking preset reasons or typing free text. One shared instance owns the reason
 * list, so ticked state carries over from one dialog to the next until the finish button clears
 * the ticks it submits. showDialog inflates one layout and wires its buttons to swap between three
 * panels: the action buttons, the reason list and the text box. Network work goes to FollowUtils,
 * and the caller learns of a completed follow change only through its refresh callback.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.binder.adapter.ListViewAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.ViewMsgCallBack;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;

import java.util.ArrayList;
import java.util.List;

public class DialogUtils {
    /**
     * Created lazily by getInstance with double-checked locking; the constructor is public, so
     * other instances can still be made.
     */
    public static DialogUtils instance;

    /**
     * Reason rows behind the list, filled once by the constructor and handed to the adapter
     * whenever the list is refreshed.
     */
    private List<CheckBean> checkBeanList = new ArrayList<>();

    /**
     * One adapter serves every dialog; each showDialog call attaches it to the newly inflated
     * ListView.
     */
    private ListViewAdapter listViewAdapter = new ListViewAdapter();

    public static DialogUtils getInstance() {
        if (instance == null) {
            synchronized (DialogUtils.class) {
                if (instance == null) {
                    instance = new DialogUtils();
                }
            }
        }
        return instance;
    }

    /**
     * Reason labels in display order; the last entry is treated as the row that opens the
     * free-text panel, not as a tickable reason.
     */
    private String[] msgItem = {"淫秽色情", "违法信息", "营销广告", "恶意攻击谩骂", "我有话要说"};

    public DialogUtils() {
        getCheckBeanList();
    }

    //初始化举报选项列表
    private void getCheckBeanList() {
        // Guarded so a repeat call does not add the five rows again; each new row starts unticked.
        if (checkBeanList == null || checkBeanList.size() < 1) {
            for (String msg : msgItem) {
                CheckBean bean = new CheckBean(msg, false);
                checkBeanList.add(bean);
            }
        }
    }

    /**
     * type, from, to and categoryId go unchanged into addComplaint; type and followCode also
     * choose the follow request.
     */
    public void showDialog(Context mContext, int type, int from, int to, int categoryId, int isFollowType, int showType,
                           int followCode, ViewMsgCallBack back) {

        Dialog dialog = new Dialog(mContext);
        View view = LayoutInflater.from(mContext).inflate(R.layout.matrix_layout_dialog, null);

        TextView tv_lookToo = view.findViewById(R.id.tv_unsubscribe);
        TextView tv_report = view.findViewById(R.id.tv_report);
        TextView tv_cancle = view.findViewById(R.id.tv_cancle);

        LinearLayout linear_listView = view.findViewById(R.id.linear_listView);
        ListView listView = view.findViewById(R.id.listView);
        TextView tv_finish = view.findViewById(R.id.tv_finish);
        // Binding and then calling addList shows the rows, including any ticks left from an
        // earlier dialog.
        listView.setAdapter(listViewAdapter);
        listViewAdapter.addList(checkBeanList);

        LinearLayout lineat_btn = view.findViewById(R.id.lineat_btn);
        LinearLayout linear_write = view.findViewById(R.id.linear_write);
        TextView text_back = view.findViewById(R.id.text_back);
        EditText edit_msg = view.findViewById(R.id.edit_msg);
        TextView text_finish = view.findViewById(R.id.text_finish);

        // followCode 0 means not yet followed, so the button offers follow; any other value offers
        // unfollow, matching the branch in matrixFollowState.
        if (followCode == 0) {
            tv_lookToo.setText("关注");
        } else {
            tv_lookToo.setText("取消关注");
        }
        tv_lookToo.setOnClickListener(v -> {
            // When toLogin returns null, the sheet closes and nothing is sent.
            if (UITools.toLogin(mContext) == null) {
                dialog.dismiss();
                return;
            }
            // The dialog is dismissed as soon as the request starts, so the toast and onRefresh
            // arrive after it is gone; a failure only shows the toast.
            FollowUtils.matrixFollowState(type, ServerConfig.getUserId(mContext), followCode, new FollowUtils.FollowMatrixCallBack() {
                @Override
                public void onSucc(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    back.onRefresh();
                }

                @Override
                public void onFail(String msg) {
                    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                }
            });
            dialog.dismiss();
        });

        tv_report.setOnClickListener(v -> {
            if (UITools.toLogin(mContext) == null) {
                dialog.dismiss();
                return;
            }
            // Replaces the action buttons with the reason list inside the same dialog rather than
            // opening a new one.
            linear_listView.setVisibility(View.VISIBLE);
            lineat_btn.setVisibility(View.GONE);
        });

        tv_cancle.setOnClickListener(v ->
                dialog.dismiss());
        // Going back from the text panel returns to the reason list with its ticks kept.
        text_back.setOnClickListener(v -> {
            linear_write.setVisibility(View.GONE);
            linear_listView.setVisibility(View.VISIBLE);
        });

        tv_finish.setOnClickListener(v -> {
            // Joins every ticked title with a trailing comma, so ticking the first two rows gives
            // "first,second,"; each submitted row is unticked in the shared list so the next
            // dialog starts clear.
            StringBuilder msg = new StringBuilder();
            List<CheckBean> checkBeans = listViewAdapter.getCheckBeans();
            for (int i = 0; i < checkBeans.size(); i++) {
                if (checkBeans.get(i).isChecked) {
                    msg.append(checkBeans.get(i).getTitle()).append(",");
                    checkBeanList.get(i).setChecked(false);
                }
            }

            // With nothing ticked, no complaint is sent, but the sheet still closes.
            if (!TextUtils.isEmpty(msg.toString())) {
                FollowUtils.addComplaint(mContext, type, from, to, categoryId, msg.toString());
            }
            dialog.dismiss();
        });

        View.OnClickListener listener = v -> {
            // Trimmed, so input of only spaces counts as empty and the click does nothing; after
            // sending, the box is cleared and then the dialog closes.
            String msg = edit_msg.getText().toString().trim();
            if (!TextUtils.isEmpty(msg)) {       //edittext中有内容，点击完成按钮，提交数据
                FollowUtils.addComplaint(mContext, type, from, to, categoryId, msg);
                edit_msg.setText("");

                dialog.dismiss();
            }
        };

        text_finish.setOnClickListener(listener);

        //edittext文本改变监听，当内容不为空时，完成按钮可点击。内容为空时，完成按钮不可点击
        edit_msg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (!TextUtils.isEmpty(charSequence.toString())) {
                    // mutate() gives this view its own drawable state, so recoloring does not
                    // spread to other views built from the same resource; the cast requires the
                    // background to be a GradientDrawable.
                    GradientDrawable gradientDrawable = (GradientDrawable) text_finish.getBackground().mutate();
                    gradientDrawable.setShape(GradientDrawable.RECTANGLE);//设置形状  矩形
                    gradientDrawable.setCornerRadius(18);//设置圆角
                    // Color.parseColor throws IllegalArgumentException if the stored theme string
                    // is not a valid color.
                    gradientDrawable.setColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext)));//设置主题色
                    text_finish.setBackground(gradientDrawable);

                    text_finish.setEnabled(true);
                } else {
                    text_finish.setBackground(mContext.getResources().getDrawable(R.drawable.matrix_text_tucao_bg));

                    text_finish.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        listView.setOnItemClickListener((parent, view1, position, id) -> {
            // The last row (index 4 of five) opens the text panel; any other row flips its tick
            // and pushes the list again so it redraws.
            if (position == checkBeanList.size() - 1) {
                linear_listView.setVisibility(View.GONE);
                linear_write.setVisibility(View.VISIBLE);
            } else {
                checkBeanList.get(position).setChecked(!checkBeanList.get(position).isChecked);   //切换该项的勾选状态
                listViewAdapter.addList(checkBeanList);  //刷新列表显示
            }
        });

        // requestFeature must run before setContentView or Android throws; the transparent
        // background and MATCH_PARENT width let the layout span the bottom edge.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    /**
     * One reason row: its display title and a ticked flag, which row clicks toggle and the finish
     * button clears.
     */
    public static class CheckBean {
        private String title;
        private boolean isChecked;


        public CheckBean(String title, boolean isChecked) {
            this.title = title;
            this.isChecked = isChecked;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }


}
