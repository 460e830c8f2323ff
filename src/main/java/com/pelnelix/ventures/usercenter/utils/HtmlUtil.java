/*
 * Adapts web content to a font preference and clears web view state. The two page helpers read the
 * int stored under "Typeface" in the "Typeface" preferences file, and only the value 2 selects the
 * custom-font variant. clearWebViewCache removes cookies, the web view cache and older files under
 * the app_webview data folder.
 */
package com.pelnelix.ventures.usercenter.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class HtmlUtil {

    /**
     * When the preference is 2, mContent goes into the body of a template whose CSS loads
     * Songti.ttc from the assets as MyFont and applies it to every element. Any other value, or no
     * stored value, returns mContent unchanged.
     */
    public static String getResultHtml(Context mContext, String mContent){
        SharedPreferences mSharedPreferences = mContext.getApplicationContext().getSharedPreferences("Typeface", Context.MODE_PRIVATE);
        int powerValue = mSharedPreferences != null ? mSharedPreferences.getInt("Typeface", 0) : 0;
        if (powerValue == 2){
            String mHtmlContent = "<html><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, minimum-scale=1.0, maximum-scale=1.0, user-scalable=no\"/><head><style type=\"text/css\">@font-face {\n    font-family: MyFont;\n    src: url(\"file:///android_asset/Songti.ttc\")}* {\n    font-family: MyFont !important;\n    font-size: medium;\n    text-align: justify;}</style></head><body>tmContentHtml</body></html>";
            return  mHtmlContent.replace("tmContentHtml", mContent);
        } else {
            return mContent;
        }
    }

    /**
     * @return 根据字体设置获取cancellation页面对应的url
     */
    public static String getCancellation(Context mContext){
        SharedPreferences mSharedPreferences = mContext.getApplicationContext().getSharedPreferences("Typeface", Context.MODE_PRIVATE);
        int powerValue = mSharedPreferences != null ? mSharedPreferences.getInt("Typeface", 0) : 0;
        if (powerValue == 2){
            return "file:///android_asset/cancellation_font.html";
        } else {
            return "file:///android_asset/cancellation.html";
        }
    }

    /**
     * 清除webviw 缓存
     */
    public static void clearWebViewCache(Context context){
        try {
            // From Lollipop on, cookies are removed through the callback calls, whose results are
            // ignored, and then flushed. Older versions use CookieSyncManager, which is created
            // before getInstance is called on it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().removeSessionCookies(new com.tencent.smtt.sdk.ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {

                    }
                });
                CookieManager.getInstance().removeAllCookies(new com.tencent.smtt.sdk.ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                    }
                });
                com.tencent.smtt.sdk.CookieManager.getInstance().flush();
            } else {
                CookieSyncManager.createInstance(context);
                com.tencent.smtt.sdk.CookieManager.getInstance().removeAllCookie();
                CookieSyncManager.getInstance().sync();
            }
            // A temporary WebView is created only to clear the cache; passing true also removes
            // the cached disk files.
            new WebView(context).clearCache(true);
            File file = new File(context.getCacheDir().getParent() + "/app_webview");
            // Passing the current time deletes everything modified before this moment.
            clearCacheFolder(file, System.currentTimeMillis());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * @param dir 文件目录
     * @param addTime 时间
     * @return 删除的文件数
     */
    private static int clearCacheFolder(File dir, long addTime) {
        int deletedFiles = 0;
        try {
            if (dir != null && dir.isDirectory()) {
                File[] children = dir.listFiles();
                // Each directory's children are cleared first, because File.delete removes only an
                // empty directory, and deleted directories are counted too. If listFiles returns
                // null, the exception is caught and the count so far is returned.
                for (File child : children) {
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, addTime);
                    }
                    if (child.lastModified() < addTime) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return deletedFiles;
    }
}
