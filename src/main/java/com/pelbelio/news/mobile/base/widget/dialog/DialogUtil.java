/*
 * Builds dialogs from a stored Context: bottom list sheets whose rows report the tapped position,
 * confirm/cancel alert dialogs 300 dp wide, and a camera capture launch. A list dialog is built in
 * createListDialog, which gets a column of rows with 1 px dividers from createListView and then
 * has setBottomOut pin its window to the bottom at full screen width. The alert overloads fill in
 * default title and button strings from resources and all end in the six-argument overload, which
 * shows the dialog before returning it.
 */
package com.pelbelio.news.mobile.base.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pelbelio.news.mobile.base.entity.LiveType;
import com.pelbelio.news.mobile.live_xm.R;

import java.io.File;
import java.util.List;

/**
 * *
 * ActionSheet dialog
 *
 */
public class DialogUtil {

    /**
     * Every view, string lookup and dialog created by the instance methods comes from this
     * context.
     */
    public Context mContext;

    public DialogUtil(Context mContext){
        this.mContext = mContext;
    }

    /**
     * 底部弹出，触摸外部自动消失ActionSheet dialog
     *
     * @param items
     * @param listener
     */
    public Dialog createListDialog(final DialogItemClickListener listener, final String... items) {
        // Builds one row per string, with positions counted from 0 in array order.
        Dialog dlg = new Dialog(mContext, R.style.higgess_news_base_dialog);
        LinearLayout container = createListView(dlg, listener, items);
        dlg.setContentView(container);
        setBottomOut(dlg);
        return dlg;
    }

    /**
     * 底部弹出，触摸外部自动消失ActionSheet dialog
     *
     * @param liveTypes
     * @param listener
     */
    public Dialog createListDialog(final DialogItemClickListener listener, final List<LiveType> liveTypes) {
        // Each row shows a LiveType's name, and the index passed back is its list position.
        Dialog dlg = new Dialog(mContext, R.style.higgess_news_base_dialog);
        LinearLayout container = createListView(dlg, listener, liveTypes);
        dlg.setContentView(container);
        setBottomOut(dlg);
        return dlg;
    }

    /**
     * 拍照
     *
     * @param context
     * @param file
     */
    public void take_photo(Activity context, File file) {
        // The caller's onActivityResult receives this code. If external storage is not mounted,
        // the intent is still started but carries no EXTRA_OUTPUT.
        int REQUEST_CODE_TAKE_PICTURE = 10000;
        int sdkVersion = Build.VERSION.SDK_INT;
        Intent getImageByCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (hasSdcard()) {
            if (sdkVersion < 24) {
                // Below API 24 the target file is passed as a file Uri. From API 24 on, a
                // MediaStore row is inserted with the path in its DATA column, and the returned
                // content Uri becomes the output.
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else {
                ContentValues contentValues = new ContentValues(1);
                contentValues.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
                getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT, context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues));
            }
        }
        context.startActivityForResult(getImageByCamera, REQUEST_CODE_TAKE_PICTURE);
    }

    /**
     * Returns true only for the exact MEDIA_MOUNTED state, so a read-only mount counts as absent.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Anchors the window bottom-left, with width set to the full screen width in pixels and height
     * wrapping the rows. The zero offsets keep it flush with the edge. Touching outside the sheet
     * or pressing back cancels it.
     */
    private void setBottomOut(Dialog dlg) {
        Window mWindow = dlg.getWindow();
        mWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        mWindow.setWindowAnimations(R.style.slide_dialog);
        dlg.setCanceledOnTouchOutside(true);
        dlg.setCancelable(true);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.width = getScreenWidth(dlg.getContext());
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.x = 0;
        lp.y = 0;
        mWindow.setAttributes(lp);
    }

    /**
     * Passes a null title, so no title row is added.
     */
    private LinearLayout createListView(Dialog d, final DialogItemClickListener listener, final String... items) {
        return createListView(d, listener, null, items);
    }

    private LinearLayout createListView(final Dialog dlg, final DialogItemClickListener listener, final String title, final String... items) {
        Context ctx = mContext;
        LinearLayout container = new LinearLayout(ctx);
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.VERTICAL);

        int textColor = Color.parseColor("#767778");
        int bg = R.drawable.higgess_news_base_normal_white_click_bg;
        // 间隔
        int padding = ctx.getResources().getDimensionPixelOffset(R.dimen.dialog_text_padding);
        int line = ContextCompat.getColor(ctx, R.color.higgess_news_base_default_line_color);
        if (title != null) {
            // 标题
            TextView view = new TextView(ctx);
            view.setClickable(true);
            view.setBackgroundResource(bg);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setText(title);
            container.addView(view);

            //分割线
            View dv = new View(ctx);
            dv.setBackgroundColor(line);
            // The divider is 1 pixel high, not 1 dp.
            container.addView(dv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }

        int index = 0;
        // 按钮列表
        for (String item : items) {
            TextView view = new TextView(ctx);
            // The position is stored as the row's tag and read back on click. For items "A", "B",
            // "C", tapping "C" reports 2.
            final int position = index++;
            view.setTag(position);
            view.setClickable(true);
            view.setBackgroundResource(bg);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setText(item);
            // The callback runs first, then cancel() closes the dialog, which also fires any
            // cancel listener. Every row, including the last, is followed by a divider.
            view.setOnClickListener(v -> {
                listener.itemClicked((int) v.getTag());
                dlg.cancel();
            });
            container.addView(view);

            View dv = new View(ctx);
            dv.setBackgroundColor(line);
            container.addView(dv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return container;
    }

    private LinearLayout createListView(final Dialog dlg, final DialogItemClickListener listener, final List<LiveType> liveTypes) {
        Context ctx = mContext;
        LinearLayout container = new LinearLayout(ctx);
        container.setBackgroundColor(Color.WHITE);
        container.setOrientation(LinearLayout.VERTICAL);

        // Lays out the same rows as the string version, but in blue text and with no title row.
        int textColor = ContextCompat.getColor(ctx, R.color.higgess_news_base_app_blue_color);
        int bg = R.drawable.higgess_news_base_normal_white_click_bg;
        // 间隔
        int padding = ctx.getResources().getDimensionPixelOffset(R.dimen.dialog_text_padding);
        // 分割线
        int line = ContextCompat.getColor(ctx, R.color.higgess_news_base_default_line_color);

        int index = 0;
        // 按钮列表
        for (LiveType liveType : liveTypes) {
            TextView view = new TextView(ctx);
            final int position = index++;
            view.setTag(position);
            view.setClickable(true);
            view.setBackgroundResource(bg);
            view.setTextColor(textColor);
            view.setGravity(Gravity.CENTER);
            view.setPadding(padding, padding, padding, padding);
            view.setText(liveType.getName());
            view.setOnClickListener(v -> {
                listener.itemClicked((int) v.getTag());
                dlg.cancel();
            });
            container.addView(view);

            View dv = new View(ctx);
            dv.setBackgroundColor(line);
            container.addView(dv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        return container;
    }

    /**
     * 得到屏幕宽度
     *
     * @param ctx
     * @return
     */
    public static int getScreenWidth(Context ctx) {
        // Comes from the context's resource DisplayMetrics, in pixels.
        return getDisplayMetrics(ctx).widthPixels;
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Receives the 0-based position of the tapped row.
     */
    public interface DialogItemClickListener {
        void itemClicked(int which);
    }


    /*-------------------

    常用对话框处理

     -------------------*/

    /**
     * 创建一个对话框
     *
     * @param msg 内容
     * @return dialog
     */
    public Dialog createAlertDialog(String msg) {
        // With both listeners null, the dialog has only a confirm button, and tapping it just
        // closes the dialog.
        return createAlertDialog(msg, null, null);
    }

    /**
     * 创建一个对话框
     *
     * @return dialog
     */
    public Dialog createAlertDialog(String msg, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        String title = mContext.getString(R.string.higgess_news_base_alert);
        String confirm = mContext.getString(R.string.higgess_news_base_confirm);
        String cancel = mContext.getString(R.string.higgess_news_base_cancel);
        return createAlertDialog(title, msg, confirm, cancel, confirmListener, cancelListener);
    }

    /**
     * 创建一个对话框
     *
     * @return dialog
     */
    public Dialog createAlertDialog(String title, String msg, String confirm, String cancel, DialogInterface.OnClickListener confirmListener, DialogInterface.OnClickListener cancelListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.Alert_Dialog);
        // A null or empty title falls back to the default alert title.
        builder.setTitle(TextUtils.isEmpty(title) ? mContext.getString(R.string.higgess_news_base_alert) : title);
        builder.setMessage(msg);
        builder.setPositiveButton(confirm, confirmListener);
        // With no cancel listener there is no negative button. The positive button is always
        // added, even with a null listener.
        if (cancelListener != null) {
            builder.setNegativeButton(cancel, cancelListener);
        }
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The dialog is shown here and its width is set afterwards, so the returned dialog is
        // already visible.
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = dip2px(mContext, 300);
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds half up for positive values. For example, 10 dp at density 1.25 gives 12.5 + 0.5
        // = 13.0, which becomes 13 px, and 300 dp at density 2 gives 600 px.
        return (int) (dpValue * scale + 0.5f);
    }

}
