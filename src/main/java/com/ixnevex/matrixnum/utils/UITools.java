/*
 * Static helpers shared by the screens, in several groups: toasts, pixel and screen sizes, and
 * title-bar theming from the host's stored colours. Further groups cover the login gate, saving
 * pictures, topic-coloured text, count formatting, the keyboard, video thumbnails, input filters
 * and checks, MD5 hashing, and finding the newest file. The only state held is the single toast.
 * All its other methods work only from their arguments, the stored user and theme settings, or the
 * file system.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.matrixnum.bean.VideoInfo;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

public class UITools {

    private static Toast toast;

    /**
     * Shows the text in one reused toast; empty text shows nothing.
     */
    public static void toastShowLong(Context context, String str) {
        if (context == null || TextUtils.isEmpty(str)) {
            return;
        }
        if (toast != null) {
            toast.setText(str);
        } else {
            // Built from the application context, so the shared toast does not hold on to an
            // activity; later calls only replace its text.
            toast = Toast.makeText(context.getApplicationContext(), str, Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, giving 5 rather than
        // 4.
        return (int) (dipValue * scale + 0.5f);
    }

    public static int getWindowWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Puts the title bar under a translucent status bar, in the app's title bar colour or image.
     */
    public static void initTitleBar(Activity activity, View titleBar) {
        TMStatusBarUtil.translucentStatusBar(activity, true);
        // The platform's status_bar_height dimension is looked up by name; if it cannot be found,
        // the padding is 0.
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBar = resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
        // Top padding equal to the status bar height keeps the title content below the bar now
        // that the layout extends under it.
        titleBar.setPadding(0, statusBar, 0, 0);
        // Background type 1 uses the stored bitmap; any other type uses the stored solid colour.
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1) {
            titleBar.setBackground(new BitmapDrawable(activity.getResources(), TMColorUtil.getInstance().getTitleBarBgBitmap()));
        } else {
            titleBar.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        }
    }

    /**
     * Puts the title bar under a translucent status bar, in the given colour.
     */
    public static void initTitleBar(Activity activity, View titleBar, int color) {
        initTitleBar(activity, titleBar);
        // Runs after the two-argument version, so the given colour replaces the themed background.
        titleBar.setBackgroundColor(color);
    }

    public static void setTitleColor(TextView textView) {
        try {
            // The colour string comes from stored settings; a value parseColor rejects is caught,
            // and the text keeps its current colour.
            textView.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(textView.getContext().getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setImageColor(ImageView imageView) {
        try {
            // Same as setTitleColor, but the stored colour tints the image instead.
            imageView.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(imageView.getContext().getApplicationContext())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The signed-in user; without one the login screen is opened and null is returned.
     */
    public static TMUser toLogin(Context context) {
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        // A stored user whose member_id is 0 is treated as not signed in.
        if (tmUser == null || tmUser.getMember_id() == 0) {
            try {
                // An implicit action built from the package name lets the host app's login screen
                // answer; if nothing resolves it, the exception shows a toast instead.
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                if (!(context instanceof Activity)) {
                    // Starting an activity from a non-activity context requires a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            } catch (Exception e) {
                toastShowLong(context, "请先登录");
            }
            return null;
        }
        return tmUser;
    }

    /**
     * Writes the bitmap as a JPEG into the app's pictures folder and returns its path (null on failure).
     */
    public static String saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (bitmap == null) {
            return null;
        }
        File dir = context.getExternalFilesDir("Pictures");
        // getExternalFilesDir returns null when external storage is unavailable; in that case the
        // picture goes to the internal files folder.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "Pictures");
        }
        dir.mkdirs();
        // The time suffix keeps names unique, so saving with name "poster" twice makes two
        // separate files.
        File file = new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The text led by its topic as "#topic#" in the theme colour.
     */
    public static SpannableString getSpannableString(Context context, String content, String topic) {
        String text = content == null ? "" : content;
        if (TextUtils.isEmpty(topic)) {
            return new SpannableString(text);
        }
        // Topic "news" with content "Hello" gives "#news#Hello", with only its first 6 characters
        // coloured.
        String tag = "#" + topic + "#";
        SpannableString span = new SpannableString(tag + text);
        span.setSpan(new ForegroundColorSpan(ServerConfig.getThemeColor(context)), 0, tag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * A count for display: from ten thousand on in 万 with one decimal.
     */
    public static String int2String(int num) {
        if (num < 10000) {
            return String.valueOf(num);
        }
        // 12345 gives "1.2万" and 19999 rounds to "2.0万"; the fixed locale keeps a dot as the
        // decimal mark.
        return String.format(java.util.Locale.CHINA, "%.1f万", num / 10000f);
    }

    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * A video's first frame, scaled for the kind of thumbnail, with the video's own size.
     */
    public static VideoInfo getVideoThumbnail(String videoPath, int kind) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // The width and height are kept as the metadata strings; if reading fails they stay
            // unset, but the thumbnail below is still attempted.
            info.setWidth(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.setHeight(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // Released in finally on both paths; errors from release itself are ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        // ThumbnailUtils opens the video again on its own and gives a null bitmap when it cannot
        // read a frame.
        info.setBitmap(ThumbnailUtils.createVideoThumbnail(videoPath, kind));
        return info;
    }

    public static void setTextSpance(TextView textView) {
        // Only the line-spacing multiplier is set; the extra spacing stays 0.
        textView.setLineSpacing(0, ServerConfig.textViewLineSpance);
    }

    /**
     * Keeps spaces out of the field.
     */
    public static void setEditTextInhibitInputSpace(EditText editText) {
        InputFilter filter = (source, start, end, dest, dstart, dend) ->
                " ".contentEquals(source) ? "" : null;
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Whether a touch falls outside the given input field.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            // The field's window position plus its size gives the bounds; a touch exactly on an
            // edge counts as outside, and any view that is not an EditText gives false.
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            return !(event.getX() > left && event.getX() < left + v.getWidth()
                    && event.getY() > top && event.getY() < top + v.getHeight());
        }
        return false;
    }

    /**
     * A password of letters and digits together (special characters allowed too).
     */
    public static boolean isLetterDigitSpecil(String str) {
        // "abc123" passes; "123456" fails because it has no letter, and "abc 123" fails because a
        // space lies outside 0x21–0x7e.
        return Pattern.compile("[a-zA-Z]").matcher(str).find()
                && Pattern.compile("[0-9]").matcher(str).find()
                && str.matches("[\\x21-\\x7e]+");
    }

    public static boolean isEmail(String email) {
        return email != null && email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static String parseStrToMd5L32(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            // Hashes the string's bytes in the platform default charset; the result is 32
            // lower-case hex characters.
            for (byte b : md5.digest(str.getBytes())) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The newest file in a folder (the last recorded short video), or null.
     */
    public static String getNewsShort(String dir) {
        // Only regular files are considered; a missing or unreadable folder gives a null array,
        // and the method then returns null.
        File[] files = new File(dir).listFiles(File::isFile);
        File newest = null;
        if (files != null) {
            for (File f : files) {
                // The comparison is strictly greater, so among files with the same modification
                // time the first one listed wins.
                if (newest == null || f.lastModified() > newest.lastModified()) {
                    newest = f;
                }
            }
        }
        return newest == null ? null : newest.getAbsolutePath();
    }

    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        // The label declared for the application, turned into a plain String.
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }
}
