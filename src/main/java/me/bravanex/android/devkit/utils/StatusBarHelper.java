package me.bravanex.android.devkit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import me.bravanex.android.devkit.R;

/**
 * Lets an activity draw under a transparent status bar, tints the bar's icons, paints a shade
 * behind them and moves views out from under the bar.
 */
public class StatusBarHelper {

    /**
     * After this, content starts at the very top of the screen, behind the bar; use offsetViews or
     * setShadeColor to keep views readable.
     */
    public static void translucent(Activity activity) {
        Window window = activity.getWindow();
        // With FLAG_TRANSLUCENT_STATUS set, the system draws its own scrim and ignores
        // setStatusBarColor; the colour also needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // The flags are ORed in so others already set, like light status bar, are kept;
        // LAYOUT_STABLE keeps insets steady as bars show and hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Dark icons on the status bar; returns false where the system has no light mode (before
     * Android 6).
     */
    public static boolean setStatusBarLightMode(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // The flag is only ever added here, so nothing in this class turns light icons back off.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }

    /**
     * Paints a view of the status bar's height at the top of the window; a second call recolours
     * the same view.
     */
    public static void setShadeColor(Activity activity, int color) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The id marks the shade, so repeat calls find and recolour it rather than stacking new
        // views.
        View shade = decor.findViewById(R.id.dev_status_bar_view);
        if (shade == null) {
            shade = new View(activity);
            shade.setId(R.id.dev_status_bar_view);
            // Added last to the decor view, so it is drawn above the content.
            decor.addView(shade, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getStatusBarHeight(activity), Gravity.TOP));
        }
        shade.setBackgroundColor(color);
    }

    /**
     * Moves each view down by the status bar height: through its top margin, or its top padding
     * when its parent gives no margins.
     */
    public static void offsetViews(View... views) {
        // Each call adds the height again, so offsetting the same view twice moves it down twice.
        for (View view : views) {
            int height = getStatusBarHeight(view.getContext());
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin += height;
                // The margin is changed in place; setLayoutParams is what makes the view lay out
                // again.
                view.setLayoutParams(lp);
            } else {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + height,
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing, and then every offset and shade
        // height is 0.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
