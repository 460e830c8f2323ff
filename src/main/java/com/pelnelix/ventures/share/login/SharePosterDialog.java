/*
 * Builds a full-screen poster dialog from a TMPosterShare and lets the user save the poster to the
 * album or share it as a picture. Setup runs as a chain of asynchronous steps. onCreate fills in
 * texts, colours, the date and the QR code. The optional slogan load then leads to
 * createPosterCover, whose cover load leads to createPosterBg, which waits for a layout pass
 * before loading, scaling and cropping the background. The loading view stays up and the poster
 * stays hidden until the background load ends, or until the no-cover branch reveals the poster
 * early. goClick renders flPoster to a bitmap and saves it, then either reports the save or hands
 * the file path to doSharePoster, which wires up result callbacks and starts ShareActivity.
 */
package com.pelnelix.ventures.share.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.sharesdk.framework.ErrorPlatform;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.R;
import com.pelnelix.ventures.share.bean.TMBaseShare;
import com.pelnelix.ventures.share.bean.TMPictureShare;
import com.pelnelix.ventures.share.bean.TMPosterShare;
import com.pelnelix.ventures.share.bean.TMSharePlatform;
import com.pelnelix.ventures.share.event.WeixinShareEvent;
import com.pelnelix.ventures.share.util.BitmapUtil;
import com.pelnelix.ventures.share.util.ZXingUtils;
import com.pelnelix.ventures.share.widget.shadowLayout.ShadowLayout;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMBitmap;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.widget.toast.TMToast;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The poster data must be set with setPosterShare before the dialog is first shown, because
 * onCreate reads it and closes the dialog when it is null.
 */
public class SharePosterDialog extends ShareDialog {
    /**
     * Tapping anywhere on this view dismisses the dialog; it is only made visible once the poster
     * is ready or its background step has ended.
     */
    private LinearLayout llPoster; // 海报视图父视图
    /**
     * Loading indicator shown while the images load; it is hidden at the same points where
     * llPoster is revealed.
     */
    private LinearLayout llLoading;
    /**
     * The container goClick renders into the saved image, so whatever is visible inside it ends up
     * in the album.
     */
    private FrameLayout flPoster;
    /**
     * Its measured width and height, read after layout, set the size the background picture is
     * scaled and cropped to.
     */
    private LinearLayout llShareContent; // 海报分享内容视图父视图
    private ShadowLayout slHasCover; // 有封面的阴影视图
    private LinearLayout llNoCover; // 无封面视图
    private TextView tvTime;
    private TextView tvNoCoverTime;
    private TextView tvNoCoverTitle;
    private LinearLayout llQrCode;
    private LinearLayout llTime; // 日期视图父视图
    private LinearLayout llSlogan; // 通栏视图父视图
    private TextView tvContent; // 内容
    private ImageView ivSlogan;
    private ImageView ivCover;
    private ImageView ivPosterBg;
    private ImageView ivQrCode;

    /**
     * Poster data read throughout setup; when it is null, onCreate dismisses the dialog and show
     * reports an error toast.
     */
    private TMPosterShare tmPosterShare;

    /**
     * Optional receiver of share results; every use checks it for null, and it is also passed
     * along in the share event.
     */
    private PlatformActionListener platformActionListener;

    public SharePosterDialog(Context context, List<TMSharePlatform> shareTypeList, ShareTypeSelectListener shareTypeSelectListener) {
        super(context, shareTypeList, shareTypeSelectListener);
    }

    /**
     * 设置海报分享内容
     */
    public void setPosterShare(TMPosterShare tmPosterShare) {
        this.tmPosterShare = tmPosterShare;
    }

    /**
     * 设置平台回调监听
     */
    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        // The login callbacks built in doSharePoster read this field when they fire, while the
        // share event receives the value held when the share starts.
        this.platformActionListener = platformActionListener;
    }

    @Override
    public int getContentViewId() {
        return R.layout.dialog_share_poster_picture;
    }

    @Override
    public RecyclerView.LayoutManager getLayoutManager() {
        // Horizontal, non-reversed layout manager for the dialog's list of share platforms.
        return new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag already reads true while the inherited setup
        // runs.
        isSharePoster = true;
        super.onCreate(savedInstanceState);

        // A missing poster leaves nothing to draw, so the dialog closes before any view lookup.
        if (tmPosterShare == null) {
            dismiss();
            return;
        }

        llPoster = findViewById(R.id.ll_poster);
        llLoading = findViewById(R.id.ll_loading);

        llPoster.setOnClickListener(view -> dismiss());

        flPoster = findViewById(R.id.fl_poster);
        llShareContent = findViewById(R.id.ll_share_content);
        slHasCover = findViewById(R.id.sl_has_cover);
        llNoCover = findViewById(R.id.ll_no_cover);
        tvTime = findViewById(R.id.tv_time);
        tvNoCoverTime = findViewById(R.id.tv_no_cover_time);
        llQrCode = findViewById(R.id.ll_qr_code);
        llTime = findViewById(R.id.ll_time);
        llSlogan = findViewById(R.id.ll_slogan);
        ivSlogan = findViewById(R.id.iv_slogan);

        // Kept so the width of the date block can be switched below, depending on whether the QR
        // block is shown.
        ViewGroup.LayoutParams llTimeLayoutParams = llTime.getLayoutParams();

        TextView tvCurrentDay = findViewById(R.id.tv_current_day);
        TextView tvCurrentWeek = findViewById(R.id.tv_current_week);
        View vCurrentDateLine = findViewById(R.id.v_current_date_line);
        TextView tvQrCode = findViewById(R.id.tv_qr_code);

        // Both colours arrive as strings; Color.parseColor throws IllegalArgumentException for an
        // unrecognised value, which would end onCreate here.
        int timeColor = Color.parseColor(tmPosterShare.getTimeColor());
        int qrRightColor = Color.parseColor(tmPosterShare.getQrRightColor());

        tvCurrentDay.setTextColor(timeColor);
        tvCurrentWeek.setTextColor(timeColor);
        vCurrentDateLine.setBackgroundColor(timeColor);
        tvQrCode.setTextColor(qrRightColor);

        tvContent = findViewById(R.id.tv_content);

        ivCover = findViewById(R.id.iv_cover);
        ivPosterBg = findViewById(R.id.iv_poster_bg);
        ivQrCode = findViewById(R.id.iv_qr_code);
        tvNoCoverTitle = findViewById(R.id.tv_no_cover_title);

        tvContent.setText(tmPosterShare.getContent());
        tvTime.setText(tmPosterShare.getTime());
        tvNoCoverTime.setText(tmPosterShare.getTime());

        Calendar calendar = Calendar.getInstance();
        // Shows today's date in month/day form, with the year and a weekday name on the line
        // below.
        tvCurrentDay.setText(new SimpleDateFormat("MM/dd").format(calendar.getTime()));
        tvCurrentWeek.setText(calendar.get(Calendar.YEAR) + " " + getDayOfWeek(calendar.get(Calendar.DAY_OF_WEEK)));

        String appDownloadLink = tmPosterShare.getAppDownloadLink(); // 下载链接
        String contentLink = tmPosterShare.getContentLink(); // 内容链接
        // With neither link there is nothing to encode, so the QR block is hidden and the date
        // block stretches to the full row; otherwise the date block wraps its content to leave
        // room for the code.
        if (TextUtils.isEmpty(appDownloadLink) && TextUtils.isEmpty(contentLink)) {
            llQrCode.setVisibility(View.GONE);
            llTimeLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        } else {
            llQrCode.setVisibility(View.VISIBLE);
            llTimeLayoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;

            // 二维码地址
            String qrCodeText;
            // Type 1 prefers the download link and any other value prefers the content link, each
            // falling back to the other; for example, type 1 with an empty download link and
            // content link "x" encodes "x".
            int qrCodeType = tmPosterShare.getQrCodeType();
            if (qrCodeType == 1) { // 1 代表 下载地址模式
                if (!TextUtils.isEmpty(appDownloadLink)) {
                    qrCodeText = appDownloadLink;
                } else {
                    qrCodeText = contentLink;
                }
            } else { // 其他 优先内容链接
                if (!TextUtils.isEmpty(contentLink)) {
                    qrCodeText = contentLink;
                } else {
                    qrCodeText = appDownloadLink;
                }
            }

            // 生成二维码
            Bitmap bitmap = ZXingUtils.createQRCode(qrCodeText, TMDensity.dipToPx(getContext(), 44), 0);
            // The code image is generated at a size of 44dp, converted to pixels for this screen.
            ivQrCode.setImageBitmap(bitmap);
        }

        String sloganPic = tmPosterShare.getSloganPic();
        // Null is turned into an empty string so the single isEmpty check below covers both cases.
        if (sloganPic == null) {
            sloganPic = "";
        }

        LinearLayout.LayoutParams llSloganLayoutParams = (LinearLayout.LayoutParams) llSlogan.getLayoutParams();

        // 如果有slogan相关信息，显示slogan
        if (!TextUtils.isEmpty(sloganPic) && tmPosterShare.getShowPosterSloganPic() == 1) {
            // The slogan shows only when its picture URL is non-empty and getShowPosterSloganPic
            // is exactly 1; any other value takes the else branch.
            llSloganLayoutParams.topMargin = TMDensity.dipToPx(getContext(), 15);
            llSloganLayoutParams.bottomMargin = TMDensity.dipToPx(getContext(), 10);

            // The slogan load runs first, and both of its outcomes continue to createPosterCover,
            // so a failed slogan still yields a poster, just without that image.
            Glide.with(getContext())
                    .asBitmap()
                    .load(sloganPic)
                    .addListener(new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                            TMLog.i("SharePosterDialog", "onLoadFailed");
                            createPosterCover();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            TMLog.i("SharePosterDialog", "onResourceReady");
                            int width = resource.getWidth();
                            int height = resource.getHeight();

                            int maxHeight = TMDensity.dipToPx(getContext(), 60);
                            // Images shorter than 60dp set the row height to their own pixel
                            // height; taller ones keep the height from the layout file.
                            if (height < maxHeight) {
                                llSloganLayoutParams.height = height;
                            }

                            ivSlogan.setImageBitmap(resource);

                            createPosterCover();
                            return false;
                        }
                    })
                    .submit();
        } else {
            // Without a slogan the row collapses to a 1px strip with a 15dp top margin and no
            // bottom margin, which keeps the spacing above it.
            llSloganLayoutParams.topMargin = TMDensity.dipToPx(getContext(), 15);
            llSloganLayoutParams.bottomMargin = 0;
            llSloganLayoutParams.height = 1;

            createPosterCover();
        }
    }

    /**
     * 显示海报封面
     */
    private void createPosterCover() {
        String cover = tmPosterShare.getCover();

        if (cover == null) {
            cover = "";
        }

        // A non-empty cover shows the shadowed cover layout; the poster stays hidden here and is
        // revealed later by createPosterBg.
        if (!TextUtils.isEmpty(cover)) { // 封面存在，展示出来
            slHasCover.setVisibility(View.VISIBLE);
            llNoCover.setVisibility(View.GONE);

            tvTime.setVisibility(View.VISIBLE);

            tvNoCoverTime.setVisibility(View.GONE);

            // A value of 2 hides both content and time; otherwise each shows only when its text is
            // non-empty.
            if (tmPosterShare.getShowPosterTitle() == 2) { // 不显示 标题 和 时间
                tvContent.setVisibility(View.GONE);
                tvTime.setVisibility(View.GONE);
            } else {
                tvContent.setVisibility(TextUtils.isEmpty(tmPosterShare.getContent()) ? View.GONE : View.VISIBLE);
                tvTime.setVisibility(TextUtils.isEmpty(tmPosterShare.getTime()) ? View.GONE : View.VISIBLE);
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivCover.getLayoutParams();
            DisplayMetrics displayMetrics = TMAndroid.getDisplayMetrics(getContext());
            // The cover width is the screen width minus 84dp; for example, a 1080px-wide screen at
            // density 3 loses 252px, giving 828px.
            int maxWidth = displayMetrics.widthPixels - TMDensity.dipToPx(getContext(), 84);

            Glide.with(getContext())
                    .load(cover)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // A failed cover still continues to the background step, so the dialog
                            // does not stay stuck on the loading view.
                            createPosterBg();
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The height keeps the cover's aspect ratio at maxWidth: a 1200x800
                            // cover gives a ratio of 1.5, and 828 / 1.5 = 552px. FIT_XY then fills
                            // exactly that box.
                            float scaleWidth = (float) resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
                            int actualHeight = (int) ((float) maxWidth / scaleWidth);
                            // 根据actualHeight调整ImageView的LayoutParams和scaleType
                            layoutParams.height = actualHeight;
                            ivCover.setLayoutParams(layoutParams);
                            ivCover.setScaleType(ImageView.ScaleType.FIT_XY);
                            ivCover.setImageDrawable(resource);

                            createPosterBg();
                            return false;
                        }
                    })
                    .submit();
        } else { // 封面不存在，只显示非封面视图
            // The no-cover branch has no image to wait for, so the poster is revealed at once and
            // the background loads afterwards.
            slHasCover.setVisibility(View.GONE);
            llNoCover.setVisibility(View.VISIBLE);

            llPoster.setVisibility(View.VISIBLE);
            llLoading.setVisibility(View.GONE);

            tvTime.setVisibility(View.GONE);

            // Only the no-cover time label is shown, and only when the time text is non-empty; the
            // content text becomes its title.
            tvNoCoverTime.setVisibility(TextUtils.isEmpty(tmPosterShare.getTime()) ? View.GONE : View.VISIBLE);

            tvNoCoverTitle.setText(tmPosterShare.getContent());

            createPosterBg();
        }
    }

    /**
     * 展示背景图
     */
    private void createPosterBg() {
        // The background is sized to llShareContent, so its width and height are read in a global
        // layout callback, after the view has been measured.
        llShareContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                TMLog.i("SharePosterDialog", "onGlobalLayout");
                int width = llShareContent.getWidth();
                int height = llShareContent.getHeight();

                // Loaded as a bitmap so it can be scaled and cropped by hand to the container size
                // captured above.
                Glide.with(getContext())
                        .asBitmap()
                        .load(tmPosterShare.getPosterBg())
                        .addListener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // On failure the poster is revealed anyway, without a background
                                // image.
                                TMLog.i("SharePosterDialog", "createPosterBg = onLoadFailed");
                                llPoster.setVisibility(View.VISIBLE);
                                llLoading.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                TMLog.i("SharePosterDialog", "createPosterBg = onResourceReady");
                                // Scales the bitmap to the container width while keeping its
                                // aspect ratio; for example, an 1800x4000 image in a 900px-wide
                                // container gives a ratio of 2 and a scaled height of 2000.
                                float widthRadio = (float) resource.getWidth() / (float) width;
                                int actualWidth = width;
                                float scaledHeight = (float) resource.getHeight() / widthRadio;
                                int actualHeight = (int) scaledHeight;

                                Bitmap newBitmap = TMBitmap.scaleBitmap(resource, actualWidth, actualHeight);

                                // 裁剪弧度
                                int radius = TMDensity.dipToPx(getContext(), 8);
                                int x = 0;
                                int y = 0;
                                int cropWidth = width;
                                int cropHeight = actualHeight;
                                boolean isActionHeight = true;

                                // When the scaled image is taller than the container, the top is
                                // cut off and the bottom kept: a height of 2000 in a 1600px
                                // container gives y = 400, leaving 1600 rows. A cropped image gets
                                // all four corners rounded; an uncropped one gets only its bottom
                                // corners rounded.
                                if (scaledHeight > height) {
                                    y = (int) (scaledHeight - (float) height);
                                    cropHeight = height;
                                    isActionHeight = false;
                                }

                                Bitmap cropBitmap = Bitmap.createBitmap(
                                        newBitmap,
                                        x, y,
                                        cropWidth, cropHeight
                                );

                                Bitmap roundCornerCropBitmap = getRoundedCornerBitmap(cropBitmap, radius, isActionHeight);
                                ivPosterBg.setImageBitmap(roundCornerCropBitmap);
                                ivPosterBg.setVisibility(View.VISIBLE);

                                // Releases the scaled intermediate after the crop and the rounded
                                // copy have been made from it.
                                if (!newBitmap.isRecycled()) {
                                    newBitmap.recycle();
                                }
                                // Revealing the poster here ends the loading phase for the cover
                                // paths.
                                llPoster.setVisibility(View.VISIBLE);
                                llLoading.setVisibility(View.GONE);
                                return false;
                            }
                        })
                        .submit();
                // The listener removes itself after its first call, so the background is loaded
                // once rather than on every later layout pass.
                llShareContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * 获取圆角矩形图片方法
     */
    private Bitmap getRoundedCornerBitmap(Bitmap bitmap, int radius, boolean isActionHeight) {
        // Draws the input through a clamped BitmapShader onto a new ARGB_8888 bitmap of the same
        // size, so pixels outside the rounded rectangle stay transparent.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP); //根据原始图片生成bitmapShader

        // 使用BitmapShader作为画笔来绘制,获取到的是原始图片?还是bitmap所截[0,0,bitmap.getWidth(),bitmap.getHeight()]取的图片?  (答案是bitmap所截取的)
        int x = (bitmap.getWidth() - width) / 2;
        int y = (bitmap.getHeight() - height) / 2;

        if (x != 0 || y != 0) {//说明目标图片在原始图片的某一部分，需要进行取舍
            //根据图片绘制一个与原图大小和位置相符的RectF对象
            Matrix matrix = new Matrix();
            matrix.setTranslate(-x, -y); //偏移到对应位置
            bitmapShader.setLocalMatrix(matrix); //进行填充图片
        }

        paint.setShader(bitmapShader);
        paint.setAntiAlias(true); //抗锯齿
        RectF rectF = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());//新建一个与原始bitmap一样大的矩形
        // The same radius is used on both axes, giving circular corners of 8dp as passed by
        // createPosterBg.
        canvas.drawRoundRect(rectF, radius, radius, paint); // 圆角半径

        // 左上角正方形
        if (isActionHeight) {
            // When isActionHeight is true, radius-sized squares in both top corners are painted
            // with the same shader, filling the rounded areas back in so only the bottom corners
            // stay rounded.
            canvas.drawRect(0f, 0f, radius, radius, paint);
        }
        // 右上角正方形
        if (isActionHeight) {
            canvas.drawRect(canvas.getWidth() - radius, 0f, canvas.getWidth(), radius, paint);
        }

        return output;
    }

    @Override
    protected void goClick(int selectType) {
        // Without storage permission this only starts the permission request and returns with the
        // dialog still open, so the user has to tap again after granting it.
        if (AndPermission.hasPermission(getContext(), Permission.STORAGE)) {
            try {
                // The poster container is rendered to a bitmap and written to the album; an empty
                // returned path counts as failure.
                Bitmap bitmap = BitmapUtil.createBitmapByView(flPoster);
                String path = BitmapUtil.saveBitmapToAlbum(getContext(), bitmap);

                // 25 为保存海报
                if (TextUtils.isEmpty(path)) {
                    // The failure message differs for saving and for sharing, and the early return
                    // keeps the dialog open so the user can retry.
                    if (selectType == LoginConstant.DOWNLOAD_POSTER) {
                        TMToast.show("海报保存失败，请重试");
                    } else {
                        TMToast.show("海报保存失败，无法分享");
                    }
                    return;
                }
                if (selectType == LoginConstant.DOWNLOAD_POSTER) {
                    TMToast.show("海报已保存到相册");
                } else {
                    // Any other type shares the saved image, passing its file path as the picture
                    // content.
                    TMPictureShare tmPictureShare = new TMPictureShare();
                    tmPictureShare.setContent(path);
                    doSharePoster(selectType, tmPictureShare);
                }
            } catch (Exception ignored) {
            }
            // The dialog closes after the save or share has been started.
            dismiss();
        } else {
            AndPermission.with(getContext())
                    .permission(Permission.STORAGE)
                    .start();
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first show, so a null poster has already triggered
        // dismiss by the time this check shows its toast.
        super.show();
        if (tmPosterShare == null) {
            TMToast.show("分享内容有误");
            return;
        }

        Window dialogWindow = getWindow();
        if (dialogWindow == null) {
            return;
        }

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window is set to full screen in both directions so the poster overlay fills the
        // display.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
    }

    private void doSharePoster(int selectType, TMPictureShare tmPictureShare) {
        // Registers a listener on ShareActivity that turns its callbacks into
        // platformActionListener calls, using the platform from getPlatform and selectType as the
        // action code.
        ShareActivity.setLoginListener(new LoginUtil.LoginListener() {
            @Override
            public void onComplete(int login_type, HashMap<String, Object> res) {
                if (platformActionListener != null) {
                    platformActionListener.onComplete(getPlatform(selectType), selectType, null);
                }
            }

            @Override
            public void onError(int login_type, String error_msg) {
                if (platformActionListener != null) {
                    platformActionListener.onError(getPlatform(selectType), selectType, null);
                }
            }

            @Override
            public void onCancel(int login_type) {
                if (platformActionListener != null) {
                    platformActionListener.onCancel(getPlatform(selectType), selectType);
                }
            }
        });

        // The same listener and type are also posted on the default EventBus, before the activity
        // starts, for subscribers of WeixinShareEvent.
        WeixinShareEvent event = new WeixinShareEvent();
        event.setPlatformActionListener(platformActionListener);
        event.setmSelectType(selectType);

        EventBus.getDefault().post(event);

        // The activity is launched last, after both callback routes are in place.
        goShare(selectType, tmPictureShare);
    }

    private void goShare(int shareType, TMBaseShare tmBaseShare) {
        // Extras: "type" is the chosen platform, "share_type" marks a picture share, and
        // "share_param" carries the share bean with the saved file path.
        Intent intent = new Intent(getContext(), ShareActivity.class);
        intent.putExtra("type", shareType);
        intent.putExtra("share_type", LoginConstant.SHARE_PIC);
        intent.putExtra("share_param", tmBaseShare);
        getContext().startActivity(intent);
    }

    private Platform getPlatform(int shareType) {
        // Maps the five share constants to new ShareSDK platform objects, creating a fresh one on
        // each call; any other type yields an ErrorPlatform.
        switch (shareType) {
            case LoginConstant.WX_SESSION_SHARE:
                return new WeChat();
            case LoginConstant.WX_TIME_SHARE:
                return new WechatMoments();
            case LoginConstant.QQ_SESSION_SHARE:
                return new QQ();
            case LoginConstant.QQ_ZONE_SHARE:
                return new QZone();
            case LoginConstant.WB_SHARE:
                return new Weibo();
        }
        return new ErrorPlatform();
    }

    private String getDayOfWeek(int dayValue) {
        // Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0
        // to 6 in Sunday-first order; for example, 2 (Monday) maps to case 1, 星期一.
        switch (dayValue - 1) {
            case 0:
                return "星期日";
            case 1:
                return "星期一";
            case 2:
                return "星期二";
            case 3:
                return "星期三";
            case 4:
                return "星期四";
            case 5:
                return "星期五";
            case 6:
                return "星期六";
        }
        // Values outside 1 to 7 give an empty name.
        return "";
    }
}
