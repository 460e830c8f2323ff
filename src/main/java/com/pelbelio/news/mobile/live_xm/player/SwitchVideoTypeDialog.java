/*
 * Shows a list of SwitchVideoModel items in a dialog that is 80% of the screen width. initList
 * must be called to inflate the content view and attach the adapter. A tap on an item dismisses
 * the dialog and then passes the tapped position to the caller's listener.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pelbelio.news.mobile.live_xm.R;
import com.pelbelio.news.mobile.live_xm.player.model.SwitchVideoModel;

import java.util.List;

public class SwitchVideoTypeDialog extends Dialog {

    private ListView listView = null;
    private Context mContext;
    private ArrayAdapter<SwitchVideoModel> adapter = null;
    private OnListItemClickListener onItemClickListener;
    private List<SwitchVideoModel> data;

    public SwitchVideoTypeDialog(Context context) {
        super(context, R.style.s_dialog_style);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Builds the whole dialog content on each call. The ArrayAdapter shows each model using its
     * toString() text in the item layout.
     */
    public void initList(List<SwitchVideoModel> data, OnListItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        this.data = data;
        View view = LayoutInflater.from(mContext).inflate(R.layout.fc_switch_video_dialog, null);
        listView = view.findViewById(R.id.switch_dialog_list);
        setContentView(view);
        adapter = new ArrayAdapter<SwitchVideoModel>(mContext, R.layout.fc_switch_video_dialog_item, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new OnItemClickListener());

        // The width is set here rather than in onCreate, so it is applied when initList runs.
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics d = mContext.getResources().getDisplayMetrics(); // 获取屏幕宽、高用
        // On a screen 1080 pixels wide, 1080 × 0.8 = 864 pixels, which the int cast keeps as 864.
        lp.width = (int) (d.widthPixels * 0.8); // 宽度为屏幕的0.8
        dialogWindow.setAttributes(lp);
    }

    private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is dismissed before the callback, so the listener may open another dialog
            // or change the video without this one staying on screen.
            dismiss();
            onItemClickListener.onItemClick(position);
        }
    }

    public interface OnListItemClickListener {
        void onItemClick(int position);
    }

}
