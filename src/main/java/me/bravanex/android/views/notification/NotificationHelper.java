package me.bravanex.android.views.notification;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.provider.Settings;
import android.widget.RemoteViews;

import androidx.annotation.DrawableRes;
import androidx.core.app.NotificationCompat;

/**
 * 通知辅助类
 * <p>
 * Android O以上的版本，通知必须设置 {@link NotificationChannel}才能够显示
 *
 * @see NotificationCompat.Builder
 */
public class NotificationHelper {

    private final static String DEFAULT_CHANNEL_ID = "default_channel_id";
    private final static String DEFAULT_CHANNEL_NAME = "默认通知";

    /**
     * 不重要：不显示通知
     */
    public static final int IMPORTANCE_NONE = 0;
    /**
     * 最小重要级别：不发出提示音
     */
    public static final int IMPORTANCE_MIN = 1;
    /**
     * 低重要级别：显示在通知抽屉
     */
    public static final int IMPORTANCE_LOW = 2;
    /**
     * 默认重要级别：发出提示音
     */
    public static final int IMPORTANCE_DEFAULT = 3;
    /**
     * 高重要级别：弹出通知且伴有提示音
     */
    public static final int IMPORTANCE_HIGH = 4;

    private NotificationManager mManager;
    private RemoteViews mContentView;
    private RemoteViews mBigContentView;
    private PendingIntent mContentPendingIntent;
    private PendingIntent mFullPendingIntent;
    private Context mContext;
    private String mChannelId;
    private String mChannelName;
    private int mImportance = IMPORTANCE_DEFAULT;
    private String mTitle;
    private String mContent;
    private int mLargeIcon;
    private int mSmallIcon;

    public NotificationHelper(Context context, String channelId, String channelName) {
        this.mContext = context.getApplicationContext();
        this.mChannelId = channelId;
        this.mChannelName = channelName;
        // The manager comes from the context passed in, while mContext is the application context.
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * 设置重要级别
     *
     * @param importance {@link #IMPORTANCE_NONE}、{@link #IMPORTANCE_MIN}、{@link #IMPORTANCE_LOW}、{@link #IMPORTANCE_DEFAULT}、{@link #IMPORTANCE_HIGH}
     * @return {@link NotificationHelper}
     * <p>
     * @see NotificationChannel#setImportance(int)
     */
    public NotificationHelper setImportance(int importance) {
        this.mImportance = importance;
        return this;
    }

    /**
     * 设置标题
     *
     * @param title {@link String}
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setContentTitle(CharSequence)
     */
    public NotificationHelper setTitle(String title) {
        this.mTitle = title;
        return this;
    }

    /**
     * 设置内容
     *
     * @param content {@link String}
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setContentText(CharSequence)
     */
    public NotificationHelper setContent(String content) {
        this.mContent = content;
        return this;
    }

    /**
     * 设置图标
     *
     * @param iconRes 图标资源 id
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setLargeIcon(android.graphics.Bitmap)
     */
    public NotificationHelper setLargeIcon(int iconRes) {
        this.mLargeIcon = iconRes;
        return this;
    }

    /**
     * 设置小图标
     *
     * @param iconRes id
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setSmallIcon(int)
     */
    public NotificationHelper setSmallIcon(@DrawableRes int iconRes) {
        this.mSmallIcon = iconRes;
        return this;
    }

    /**
     * 设置自定义内容和高级内容
     * <p>
     * 注意：两者需要一起设置才有效，否者还是使用默认样式
     *
     * @param contentView    自定义内容{@link RemoteViews}
     * @param bigContentView 高级内容{@link RemoteViews}
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setCustomContentView(RemoteViews)
     * @see NotificationCompat.Builder#setCustomBigContentView(RemoteViews)
     */
    public NotificationHelper setRemoteViews(RemoteViews contentView, RemoteViews bigContentView) {
        this.mBigContentView = bigContentView;
        this.mContentView = contentView;
        return this;
    }

    /**
     * 设置点击效果
     *
     * @param pendingIntent {@link PendingIntent}
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setContentIntent(PendingIntent)
     */
    public NotificationHelper setContentPendingIntent(PendingIntent pendingIntent) {
        this.mContentPendingIntent = pendingIntent;
        return this;
    }

    /**
     * 设置全屏点击效果
     *
     * @param pendingIntent {@link PendingIntent}
     * @return {@link NotificationHelper}
     * @see NotificationCompat.Builder#setContentIntent(PendingIntent)
     */
    public NotificationHelper setFullPendingIntent(PendingIntent pendingIntent) {
        this.mFullPendingIntent = pendingIntent;
        return this;
    }

    /**
     * 显示通知
     *
     * @param id 通知 Id
     */
    public void show(int id) {
        // From Android O a channel must exist before notify; recreating an existing channel id
        // does not reset user changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }

        final NotificationCompat.Builder notification = createNotification();
        mManager.notify(id, notification.build());
    }

    /**
     * 取消通知
     *
     * @param id 通知 id
     */
    public void cancel(int id) {
        if (mManager != null) {
            mManager.cancel(id);
        }
    }

    /**
     * 通知是否打开设置
     *
     * @return <b>true</b>：已经打开，<b>false</b>：没有打开
     */
    public boolean isOpen() {
        // Below Android O this always reports true. The channel is created here if it does not
        // exist yet; recreating an existing channel id does not reset user changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            final NotificationChannel channel = mManager.getNotificationChannel(mChannelId);
            return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        return true;
    }

    /**
     * 跳到通知设置页面
     */
    public void toSetting() {
        // Does nothing below Android O. The channel is created here if it does not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
            final NotificationChannel channel = mManager.getNotificationChannel(mChannelId);
            final Intent intent = new Intent(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, channel.getId());
            // mContext is always the application context, so NEW_TASK is always set here.
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(intent);
        }
    }

    /**
     * Android O 上后台通知notify前需要创建
     */
    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        // Maps this class's levels to the platform's; any unknown value falls back to DEFAULT.
        int level;
        switch (mImportance) {
            case IMPORTANCE_NONE:
                level = NotificationManager.IMPORTANCE_NONE;
                break;
            case IMPORTANCE_MIN:
                level = NotificationManager.IMPORTANCE_MIN;
                break;
            case IMPORTANCE_LOW:
                level = NotificationManager.IMPORTANCE_LOW;
                break;
            case IMPORTANCE_HIGH:
                level = NotificationManager.IMPORTANCE_HIGH;
                break;
            default:
                level = NotificationManager.IMPORTANCE_DEFAULT;
                break;
        }
        // Importance and most other channel settings cannot be changed by the app after the
        // channel is first created.
        final NotificationChannel channel = new NotificationChannel(mChannelId, mChannelName, level);
        //开启指示灯
        channel.enableLights(true);
        //设置是否应在锁定屏幕上显示此频道的通知
        channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //指示灯颜色
        channel.setLightColor(Color.RED);
        //是否在桌面icon右上角展示小红点
        channel.setShowBadge(true);
        //是否允许震动
        channel.enableVibration(true);
        //设置绕过请勿打扰模式
        channel.setBypassDnd(true);
        mManager.createNotificationChannel(channel);
    }

    private NotificationCompat.Builder createNotification() {
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, mChannelId)
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(mSmallIcon)
                .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), mLargeIcon))
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        // Custom views are used only when both are set; otherwise the default style is kept.
        if (mBigContentView != null && mContentView != null) {
            builder.setCustomContentView(mContentView)
                    .setCustomBigContentView(mBigContentView);
        }

        // Both intents go to setContentIntent; the content intent is set later and so wins when
        // both are given.
        if (mFullPendingIntent != null) {
            builder.setContentIntent(mFullPendingIntent);
        }

        if (mContentPendingIntent != null) {
            builder.setContentIntent(mContentPendingIntent);
        }

        return builder;
    }

}
