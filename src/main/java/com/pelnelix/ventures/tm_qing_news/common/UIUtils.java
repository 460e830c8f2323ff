/*
 * Static helpers for a news app's screens. They turn "yyyy-MM-dd HH:mm:ss" strings or millisecond
 * timestamps into relative Chinese time text, live-broadcast state and countdown text. They also
 * shorten large counts, convert dp to px, read window width, blend ARGB colors, send network calls
 * through Api that return a Disposable, and save a downloaded image to the gallery. The methods do
 * not call each other, except that saveBitMape uses getFilePath, getMimeType and getSuffix, and
 * toFrendlyDate uses long2Times. The only shared state is the static dateFormat, which only
 * getRemainingTime reads.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.FileUtils;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.callback.BitMapCallback;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.pojo.BaseResult;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class UIUtils {

    /**
     * Shared formatter read only by getRemainingTime; every other date method builds its own local
     * SimpleDateFormat.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);

    /**
     * 格式化时间字符串
     * @param strDate 时间
     * @return 格式化时间
     */
    public static String toFrendlyDate(String strDate){
        // Unparseable input is returned unchanged. Parsed dates go through long2Times, and when
        // that yields null the date part before the first space is returned, so "2020-01-02
        // 10:00:00" becomes "2020-01-02".
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        Date date = null;
        try {
            date = simpleDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date==null){
            return strDate;
        }
        String frendlyDate= long2Times(date.getTime());
        if (!TextUtils.isEmpty(frendlyDate)){
            return frendlyDate;
        }else {
            String[] split = strDate.split(" ");
            return split[0];
        }
    }

    /**
     * Buckets the elapsed time: under a minute, minutes, hours, then days up to 365 days, after
     * which it returns null. Example: 90 minutes ago gives mss 5,400,000 and minite 90, so the
     * result is "1小时前". A future time makes mss negative and lands in the first branch.
     */
    public static String long2Times(long time){
        long mss = System.currentTimeMillis() - time;
        int minite = (int) (mss / (1000 * 60));
        if (mss < 1000 * 60) {
            return "刚刚";
        } else if (minite < 60) {
            return minite + "分钟前";
        }else if (minite<60*24){
            return minite /60+ "小时前";
        }else if (minite<60*24*365){
            return minite /(60*24) +"天前";
        }else {
            return null;
        }

    }


    /**
     * 随机 8~17 位
     *
     * @return
     */
    public static String getRequestId() {
        Random random= new Random();
        //8~17位
        int length = random.nextInt(10) + 8;

        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The alphabet has exactly 62 characters, so nextInt(62) reaches every index from 0 to
            // 61.
            int number = random.nextInt(62);
            stringBuffer.append(str.charAt(number));
        }
        return stringBuffer.toString();


    }

    /**
     * 增加浏览量或转发量
     *
     * @param context
     * @param id
     * @param type  1文稿，2主题
     * @param mode  1浏览，其他转发
     * @return
     */
    public static Disposable incNum(Context context, int id,String token,int type,int mode) {
        //type 1文稿 ，2主题
        Observable<BaseResult> observable ;
        // Type 1 calls the information counter and any other value calls the theme counter. The
        // user id is read from ServerConfig on each call.
        if (1 == type){
            observable = Api.getInstance().service.incInformationNum(ServerConfig.getUserId(context), id, token);
        }else {
            observable = Api.getInstance().service.incThemeInInformationNum(ServerConfig.getUserId(context),id,token);
        }
        // The request runs on the io scheduler and the result is handled on the main thread.
        // Keeping the returned Disposable lets the caller cancel it; errors are only printed.
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // mode changes only the log message, not which request is sent.
                    if ( mode ==1 ){
                        LogUtils.d("TAG","浏览量+1");
                    }else {
                        LogUtils.d("TAG","转发量+1");
                    }
                }, Throwable::printStackTrace);
    }

    /**
     * Fire-and-forget point request; type is passed to the service unchanged, and the result is
     * only logged.
     */
    public static Disposable addPoint(Context context,int informationId,String token,int type ){

        return Api.getInstance().service.addPoint(  ServerConfig.getUserId(context),informationId,token,type)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        .subscribe(baseResult -> {
            LogUtils.d("积分","");
        },Throwable::printStackTrace);


    }

    /**
     * 显示格式化时间显示
     *
     * @param time ms级时间戳
     * @return 格式化时间
     */
    public static String getTimeFormatText(long time) {
        // Negative timestamps return null. A month is fixed at 31 days and a year at 12 such
        // months (372 days).
        if (time < 0)
            return null;
        long minute = 60 * 1000;// 1分钟
        long hour = 60 * minute;// 1小时
        long day = 24 * hour;// 1天
        long month = 31 * day;// 月
        long year = 12 * month;// 年

        long diff = System.currentTimeMillis() - time;
        // Each comparison is strict, so exactly one minute still gives "刚刚". Example: a diff of 3
        // h 10 min is not above a day but is above an hour, giving "3小时前". Future timestamps give
        // a negative diff and fall through to "刚刚".
        if (diff > year)
            return diff / year + "年前";
        if (diff > month) {
            return diff / month + "个月前";
        }
        if (diff > day) {
            return diff / day + "天前";
        }
        if (diff > hour) {
            return diff / hour + "小时前";
        }
        if (diff > minute) {
            return diff / minute + "分钟前";
        }

        return "刚刚";
    }

    /**
     * 获取窗口的宽度
     *
     * @param context
     * @return
     */
    public static int getWindowWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // Fills outMetrics from the default display, so the width is in pixels for the current
        // orientation.
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        int windowWidth = outMetrics.widthPixels;
        return windowWidth;
    }

    /**
     * 根据density转换成dp到px
     *
     * @param context
     * @param dpValue
     * @return
     */
    public static int dip2px(Context context, float dpValue) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        // 把3.5 转换成 int值,不足一 ,按照 四舍五入
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 获取全媒体直播状态
     * @param startTime 开始时间
     * @param endTime   结束时间
     * @return 直播状态
     */
    public static String getLiveState(Context context, String startTime, String endTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        Date startDate = null;
        Date endDate = null;
        Date date = null;
        String state = null;
        try {
            startDate = formatter.parse(startTime);
            endDate = formatter.parse(endTime);
            date = new Date(System.currentTimeMillis());

            // The comparisons are strict, so a current time exactly equal to the start or end
            // matches no branch and null is returned. null is also returned when either string
            // fails to parse.
            if (date.before(startDate) ){
                state =  context.getResources().getString(R.string.tm_qing_news_live_state_after);
            } else if ( date.after(startDate) && date.before(endDate)) {
                state =  context.getResources().getString(R.string.tm_qing_news_live_state_now);
            } else if (date.after(endDate)){
                state =  context.getResources().getString(R.string.tm_qing_news_live_state_before);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * 根据结束时间获取网络直播剩余时间
     * @param endTime 结束时间
     * @param context 上下文Context
     * @return 剩余时间
     */
    public static String getRemainingTime(String endTime, Context context) {
        String remainTime = "00:00:00";
        try {
            // On a parse failure or less than one second remaining, the count stays "00:00:00".
            long end = dateFormat.parse(endTime).getTime();
            long now = System.currentTimeMillis();
            long millis = end - now;
            if (millis >= 1000) {
                // Example: 3725 s gives hour 1, then 125 s left, minute 2 and second 5, formatted
                // as "01:02:05". Hours are not capped at 24, so 100 hours prints as "100:".
                millis = millis / 1000;
                int hour = (int) (millis / 3600);
                millis = millis - hour * 3600;
                int minute = (int) (millis / 60);
                millis = millis - minute * 60;
                int second = (int) (millis);
                String hourStr = null;
                String minuteStr = null;
                String secondStr = null;
                if (hour < 10) {
                    hourStr = "0" + hour + ":";
                } else {
                    hourStr = hour + ":";
                }
                if (minute < 10) {
                    minuteStr = hourStr + "0" + minute + ":";
                } else {
                    minuteStr = hourStr + minute + ":";
                }
                if (second < 10) {
                    secondStr = minuteStr + "0" + second;
                } else {
                    secondStr = minuteStr + second;
                }

                remainTime = secondStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The padded time string fills the placeholder of the countdown string resource.
        return String.format(context.getResources().getString(R.string.tm_qing_news_live2_count_down), remainTime);
    }

    /**
     * 获取正在浏览和评论数
     *
     * @param number    浏览数/评论数
     * @param identify  标志，用于区别是浏览还是评论
     * @return  String 浏览数/评论数
     */
    public static String getScanNumber(int number, String identify) {
        String countText = null;
        // Counts above 9999 are shown in units of ten thousand with one decimal, e.g. 12345 gives
        // "1.2万在看". Any identify other than "scan", including null, gives the comment form, and in
        // the large case that form has no 万, e.g. "1.2评".
        if (number > 9999) {
            float thousandNumber = number / 10000.0f;
            if ("scan".equals(identify)) {
                countText = String.format("%.1f", thousandNumber) + "万在看";
            } else {
                countText = String.format("%.1f", thousandNumber) + "评";
            }
        } else {
            if ("scan".equals(identify)) {
                countText = number + "在看";
            } else {
                countText = number + "评";
            }
        }
        return countText;
    }

    /**
     *获取直播开始时间显示
     *
     * @param beginTime 开播时间
     * @return 时间格式
     */
    public static String getLiveStartTime(String beginTime) {//yyyy-MM-dd HH:mm:ss
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE);
        String show = beginTime;
        try {
            long beginLong = format.parse(beginTime).getTime();
            long nowLong = System.currentTimeMillis();
            // The minute count is taken from the absolute difference, so past and future share the
            // bucketing. Only the sign picks 前 (past) or 后 (future).
            long abs = Math.abs(nowLong - beginLong);
            int minute = (int) (abs / 1000 / 60);
            if (nowLong - beginLong > 0) //已过开播时间
            {
                // Whole hours from 1 to 24 give hour text and under an hour gives minute text.
                // Anything longer keeps the original string. Example: started 150 minutes ago
                // gives "2小时前".
                if (minute / 60 > 0 && minute / 60 <= 24) {
                    show = minute / 60 + "小时前";
                } else if (minute / 60 == 0) {
                    show = minute + "分钟前";
                }
            } else {
                if (minute / 60 > 0 && minute / 60 <= 24) {
                    show = minute / 60 + "小时后";
                } else if (minute / 60 == 0) {
                    show = minute + "分钟后";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An unparseable start time yields an empty string, not the input.
            show = "";
        }
        return show;
    }

    /**
     * Uses the same scaling as getScanNumber with a bare 万 suffix, e.g. 25000 gives "2.5万" and
     * 9999 stays "9999".
     */
    public static String getPointNumber(int point) {
        String pointText = null;
        if (point > 9999) {
            float f=(float) point/10000;
            pointText = String.format("%.1f",f) + "万";
        } else {
            pointText = point + "";
        }
        return pointText;
    }

    /**
     * fraction取值范围为[0,1]
     * @param fraction  fraction取值范围为[0,1]
     * @param startColor 起始颜色
     * @param endColor 结束颜色
     * @return 渐变中的颜色
     */
    public static int getCurrentColor(float fraction, int startColor, int endColor) {
        int redCurrent;
        int blueCurrent;
        int greenCurrent;
        int alphaCurrent;

        int redStart = Color.red(startColor);
        int blueStart = Color.blue(startColor);
        int greenStart = Color.green(startColor);
        int alphaStart = Color.alpha(startColor);

        int redEnd = Color.red(endColor);
        int blueEnd = Color.blue(endColor);
        int greenEnd = Color.green(endColor);
        int alphaEnd = Color.alpha(endColor);

        int redDifference = redEnd - redStart;
        int blueDifference = blueEnd - blueStart;
        int greenDifference = greenEnd - greenStart;
        int alphaDifference = alphaEnd - alphaStart;

        // Each channel is interpolated linearly and truncated. Example: fraction 0.5 from red 0 to
        // red 255 gives (int) 127.5 = 127. The fraction should stay in [0,1] so every channel
        // stays in 0..255.
        redCurrent = (int) (redStart + fraction * redDifference);
        blueCurrent = (int) (blueStart + fraction * blueDifference);
        greenCurrent = (int) (greenStart + fraction * greenDifference);
        alphaCurrent = (int) (alphaStart + fraction * alphaDifference);

        return Color.argb(alphaCurrent, redCurrent, greenCurrent, blueCurrent);
    }


    public static void saveBitMape(Context mAcitvity, String imgPath, BitMapCallback callback){
        // The download and decode run on an io thread, and saving runs on a new thread. The
        // callback is therefore not called on the main thread for the Q branch. If decoding yields
        // null, RxJava 2 turns it into an error that the last consumer only prints.
        Observable.create((ObservableOnSubscribe<Bitmap>) e -> {
            HttpURLConnection conn = (HttpURLConnection) new URL(imgPath).openConnection();
            conn.setConnectTimeout(6000);//设置超时
            conn.setDoInput(true);
            conn.setUseCaches(false);//不缓存
            conn.connect();
            InputStream is = conn.getInputStream();//获得图片的数据流
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            e.onNext(bitmap);
            e.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.newThread())
                .subscribe(b -> {
                    //首先保存图片
                    File appDir = new File(getFilePath(mAcitvity), "picsaver");
                    if (!appDir.exists()) {
                        appDir.mkdirs();
                    }
                    String fileName = System.currentTimeMillis() + ".jpg";

                    File file = new File(appDir, fileName);
                    try {
                        BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                        // JPEG at quality 100. Compression must finish before the bitmap is
                        // recycled just below.
                        b.compress(Bitmap.CompressFormat.JPEG, 100, bufferedOutputStream);
                        bufferedOutputStream.close();
                        //recycle
                        if(!b.isRecycled()){
                            b.recycle();
                        }

                        // From Android Q on, a MediaStore entry under DCIM is created and the
                        // saved file is copied into it. The MIME type comes from the .jpg
                        // extension through getMimeType.
                        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ){
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                            values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType(file));
                            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM);

                            ContentResolver resolver = mAcitvity.getContentResolver();
                            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                            // A failed insert reports false to the callback. Exceptions in this
                            // block are only printed, and the callback is not called for them.
                            if (uri == null) {
                                callback.onSaveBitmapState(false);
                                return;
                            }

                            OutputStream outputStream = resolver.openOutputStream(uri);
                            FileInputStream fileInputStream = new FileInputStream(file);

                            FileUtils.copy(fileInputStream, outputStream);
                            callback.onSaveBitmapState(true);

                            fileInputStream.close();
                            outputStream.close();
                        }else {
                            //通知图库更新
                            MediaScannerConnection.scanFile(mAcitvity.getApplicationContext(),
                                    new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, (path, uri) -> callback.onSaveBitmapState(true));
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }, e -> e.printStackTrace());
    }




    /**
     * 获取外部文件存储地址
     * @param context
     * @return
     */
    private static String getFilePath(Context context) {
        // App-specific external storage directory; passing null selects its root.
        return context.getExternalFilesDir(null).getPath();
    }

    private static String getMimeType(File file) {
        String typeCustom = "file/*";
        if (file == null) {
            return typeCustom;
        }
        String fileNameSuffix = getSuffix(file);
        if (fileNameSuffix == null) {
            return typeCustom;
        }
        String typeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileNameSuffix);
        if (TextUtils.isEmpty(typeFromExtension)) {
            return typeCustom;
        } else {
            return typeFromExtension;
        }
    }

    /**
     * 获取文件后缀
     *
     * @param file
     * @return 如果有，返回文件后缀名，没有，返回null
     */
    private static String getSuffix(File file) {
        String suffix = null;
        // The file must exist and not be a directory, so this only works after the file has been
        // written.
        if (file == null || !file.exists() || file.isDirectory()) {
            return null;
        }
        String fileName = file.getName();
        // Names ending in a dot, and names with no dot at all, yield null.
        if (fileName.equals("") || fileName.endsWith(".")) {
            return null;
        }
        int index = fileName.lastIndexOf(".");
        if (index != -1) {
            // Lowercased with Locale.US so "A.JPG" gives "jpg" whatever the device locale.
            suffix = fileName.substring(index + 1).toLowerCase(Locale.US);
        }
        return suffix;
    }

    public static boolean isToDay(String date) {
        //时间格式化工具
        boolean isToDay = false;
        try {
            SimpleDateFormat simpDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            SimpleDateFormat simpTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);

            Date now;
            if (!TextUtils.isEmpty(date)) {
                // Non-empty input is parsed with the date-time formatter above, falling back to the
                // deprecated Date(String) constructor; failures return false.
                try {
                    now = simpTime.parse(date);
                } catch (ParseException pe) {
                    now = new Date(date);
                }
            } else {//当前系统时间
                // Empty or null input tests the current moment, which is normally today.
                now = new Date();
            }

            // The window runs from today's 00:00:00 to 23:59:59, with both ends excluded by the
            // strict after/before checks. Any parse or other exception returns false.
            String str = simpDate.format(new Date());
            //时间范围的开始
            Date timeStart = simpTime.parse(str + " 00:00:00");
            //时间范围的结束
            Date timeEnd = simpTime.parse(str + " 23:59:59");
            //当前时间大于timeStart，并且小于timeEnd，才是符合条件的
            isToDay = now.after(timeStart) && now.before(timeEnd);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return isToDay;
    }
    public static Uri getMediaUriFromPath(Context context, String path) {
        Uri mediaUri = null;
        if (context == null || path == null) return mediaUri;

        // Only the external video collection is searched, matched on the file name after the last
        // "/".
        Uri contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = context.getContentResolver().query(contentUri,
                null,
                MediaStore.Video.VideoColumns.DISPLAY_NAME + "= ?",
                new String[] {path.substring(path.lastIndexOf("/") + 1)},
                null);
        // When several rows share the name, the first row's _ID is used. With no match, null is
        // returned.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.
                    getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = ContentUris.withAppendedId(contentUri, id);
        }
        cursor.close();

        return mediaUri;
    }
}
