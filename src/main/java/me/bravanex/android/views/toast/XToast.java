/*
 * Shows short, centered custom toasts built in code: a message in a TextView with an optional icon
 * above it. info, error and msg all pass through show, with INVALID_ID meaning no icon. show keeps
 * one toast in the static sToast and cancels the previous one before building a new one. It builds
 * the view with createView, then swaps the toast's internal handler by reflection before
 * displaying it. It runs only on the main looper.
 */
package me.bravanex.android.views.toast;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;

import java.lang.reflect.Field;

import me.bravanex.android.views.R;

public class XToast {
    private static final String TAG = XToast.class.getName();
    private static final int INVALID_ID = -999;
    /**
     * Reflective handles to Toast's private mTN and its mHandler field; they stay null if the
     * lookup below fails.
     */
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        // Failures are swallowed; hook then throws on the null field, catches it, and leaves the
        // toast unwrapped.
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");
            sField_TN.setAccessible(true);
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");
            sField_TN_Handler.setAccessible(true);
        } catch (Exception ignored) {

        }
    }

    private static Toast sToast;

    /**
     * Wraps the existing handler in a SafelyHandlerWrapper; show calls this before display so the
     * swap is already in place.
     */
    private static void hook(Toast toast) {
        try {
            Object tn = sField_TN.get(toast);
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);
            sField_TN_Handler.set(tn, new SafelyHandlerWrapper(preHandler));
        } catch (Exception ignored) {
        }
    }

    public static void info(Context ctx, CharSequence msg) {
        show(ctx, msg, R.drawable.view_done);
    }

    public static void error(Context ctx, CharSequence msg) {
        show(ctx, msg, R.drawable.view_error);
    }

    public static void msg(Context context, CharSequence msg) {
        show(context, msg, INVALID_ID);
    }

    public static void show(final Context context, final CharSequence msg, @DrawableRes final int icon) {
        // Calls from other threads are logged and dropped, so only the main thread touches the
        // static sToast.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.e(TAG, "xToast can't created in workThread");
            return;
        }
        // Cancelling first means a quick series of calls leaves only the latest message showing.
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = new Toast(context);
        sToast.setView(createView(context, msg, icon));
        sToast.setDuration(Toast.LENGTH_SHORT);
        sToast.setGravity(Gravity.CENTER, 0, 0);
        hook(sToast);
        sToast.show();
    }

    @SuppressWarnings("deprecation")
    private static void setTopDrawable(Context ctx, TextView textView, @DrawableRes int icon) {
        Drawable topDrawable = null;
        // With no icon the top drawable stays null, clearing any earlier one. Bounds are set by
        // hand because setCompoundDrawables draws with the bounds as given.
        if (icon != INVALID_ID) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                topDrawable = ctx.getResources().getDrawable(icon, null);
            } else {
                topDrawable = ctx.getResources().getDrawable(icon);
            }
            topDrawable.setBounds(0, 0,
                    topDrawable.getMinimumWidth(), topDrawable.getMinimumHeight());
        }
        textView.setCompoundDrawables(null, topDrawable, null, null);
    }

    private static View createView(Context context, CharSequence msg, @DrawableRes int icon) {
        WindowManager wm = getWindowManager(context);
        int width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Half the display width when a WindowManager is found, e.g. 1080 px gives 540; otherwise
        // the text wraps its content.
        if (wm != null) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            float widthMult = 0.5f;
            width = (int) (dm.widthPixels * widthMult);
        }
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(width, WindowManager.LayoutParams.WRAP_CONTENT));
        textView.setText(msg);
        textView.setBackgroundResource(R.drawable.x_toast_bg);
        int padding = dp2px(context, 20);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        textView.setTextColor(0xB4FFFFFF);
        textView.setCompoundDrawablePadding(dp2px(context, 10));
        setTopDrawable(context, textView, icon);
        FrameLayout frameLayout = new FrameLayout(context);
        frameLayout.addView(textView);
        return frameLayout;
    }

    private static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 20 dp at density 2.625
        // gives 52.5 + 0.5, so 53.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Follows getBaseContext down the wrapper chain looking for an Activity. If none is found,
     * context now holds the innermost base context, and WINDOW_SERVICE comes from that.
     */
    private static WindowManager getWindowManager(Context context) {
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    activity = (Activity) context;
                    break;
                }
            }
        }
        if (activity != null) {
            return activity.getWindowManager();
        }
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
