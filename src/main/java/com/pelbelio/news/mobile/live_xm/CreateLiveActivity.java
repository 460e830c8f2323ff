/*
 * Form screen for creating a live broadcast with a title, summary, category, start and end times,
 * location and a cropped 16:9 cover image. The category dialog is filled by a list request in
 * onCreate, the times come from a TimePickerDialog rebuilt on each tap, and the location comes
 * back from MapAddressActivity under code 10001. The cover image follows a chain of results: the
 * permission check (1024), then the Matisse picker (REQUEST_IMAGE), then CropActivity (69). create
 * checks the collected state and posts one multipart request to Api or Api2, chosen by the
 * configured live version. On success it broadcasts LiveCreatedEvent and closes the screen.
 */
package com.pelbelio.news.mobile.live_xm;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.pelbelio.news.mobile.base.entity.LiveType;
import com.pelbelio.news.mobile.base.event.LiveCreatedEvent;
import com.pelbelio.news.mobile.base.rep.LiveRep;
import com.pelbelio.news.mobile.base.rep.LiveTypeRep;
import com.pelbelio.news.mobile.base.util.ToastUtil;
import com.pelbelio.news.mobile.base.widget.dialog.DialogUtil;
import com.pelbelio.news.mobile.base.widget.dialog.LoadingDialog;
import com.pelbelio.news.mobile.live_xm.common.AppConfiger;
import com.pelbelio.news.mobile.live_xm.crop.UCrop;
import com.pelbelio.news.mobile.live_xm.lbs.MapAddressActivity;
import com.pelbelio.news.mobile.live_xm.network.Api;
import com.pelbelio.news.mobile.live_xm.network.Api2;
import com.pelbelio.news.mobile.live_xm.util.CommonUtils;
import com.pelbelio.news.mobile.live_xm.util.ServerConfig;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class CreateLiveActivity extends AppCompatActivity implements View.OnClickListener, OnDateSetListener {
    private FrameLayout startTimeLayout, endTimeLayout;
    private TextView typeTv, startTimeTv, endTimeTv, locationTv;
    private Dialog typeDiaLog;
    private FrameLayout getCoverImg;
    /**
     * Picked times in epoch millis; 0 means not chosen yet, which the end-time tap and create both
     * test.
     */
    private long start, end;
    private ImageView coverImg;
    private static final int REQUEST_IMAGE = 10011;
    /**
     * Local path of the cropped cover, set only in handleCropResult; create refuses to submit
     * while it is null.
     */
    private String saveImagePath;
    private TimePickerDialog mPickerDialog;
    /**
     * Remembers which time row opened the shared picker, so onDateSet knows whether to fill start
     * or end.
     */
    private View currentTimeLayout;
    /**
     * Id of the chosen LiveType; 0 is treated as "no category chosen" by create.
     */
    private int currentCategoryId;
    /**
     * Left at 0.0 unless a location result arrives, and sent as-is in that case.
     */
    double lat, lng;
    private AppConfig.Config config;

    private String address;
    private LoadingDialog loadingDialog = null;
    /**
     * Minute-precision format, used both for the time labels and for the start_time and end_time
     * values sent to the server.
     */
    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.videoa01_activity_create_live);
        try {
			// The theme colour comes from stored preferences; a missing or unparsable value only
			// leaves the button's default background.
			findViewById(R.id.create_btn).setBackgroundColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(this)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        CommonUtils.initTitleBar(this, findViewById(R.id.title_container));
        loadingDialog = new LoadingDialog(this);
        FrameLayout typeLayout = findViewById(R.id.type_layout);
        coverImg = findViewById(R.id.cover_img);
        getCoverImg = findViewById(R.id.get_cover_img);
        View coverLayout = findViewById(R.id.get_cover_layout);
        typeTv = findViewById(R.id.type_tv);
        startTimeLayout = findViewById(R.id.start_time_layout);
        startTimeTv = findViewById(R.id.start_time_tv);
        endTimeLayout = findViewById(R.id.end_time_layout);
        endTimeTv = findViewById(R.id.end_time_tv);
        FrameLayout locationLayout = findViewById(R.id.location_layout);
        locationTv = findViewById(R.id.location_tv);
        ImageView backImg = findViewById(R.id.back_img);
        TextView backTv = findViewById(R.id.back_tv);
        TextView titleTv = findViewById(R.id.tv_title);

        CommonUtils.setImageColor(backImg);
        CommonUtils.setTitleColor(backTv);
        CommonUtils.setTitleColor(titleTv);

        findViewById(R.id.create_btn).setOnClickListener(this);
        coverLayout.setOnClickListener(this);
        typeLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        startTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        backTv.setOnClickListener(v -> finish());
        backImg.setOnClickListener(v -> finish());
        config = AppConfiger.getInstance().getConfig(CreateLiveActivity.this);
        // Needs config set on the line above, because getLivetype picks the V1 or V2 service from
        // it.
        getLivetype();
    }

    private EditText getTitleEt() {
        return findViewById(R.id.title_et);
    }

    private EditText getDescEt() {
        return findViewById(R.id.desc_et);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.create_btn) {
            create();
        } else if (id == R.id.get_cover_layout) {
            getPermisson();
        } else if (id == R.id.type_layout) {
            // The dialog exists only after the category list request succeeds; until then, or if
            // that request failed, the tap does nothing.
            if (typeDiaLog == null) return;
            typeDiaLog.show();
        } else if (id == R.id.start_time_layout) {
            // Opening the picker sets start to now only if no start was picked before. It also
            // counts as "chosen" for the end-time guard, though the label stays empty until a date
            // is confirmed.
            long now = System.currentTimeMillis();
            if (start <= 0) start = now;
            // Both the minimum and the initial value are now, so a start in the past can't be
            // picked.
            initPicker("直播开始时间", Type.MONTH_DAY_HOUR_MIN, now, now);
            currentTimeLayout = v;
            mPickerDialog.show(getSupportFragmentManager(), "all");
        } else if (id == R.id.end_time_layout) {
            if (start <= 0) {
                ToastUtil.showToast("请选择直播开始时间");
                return;
            }
            // Minimum and initial value are the current start, so the end picker can't go before
            // it.
            initPicker("直播结束时间", Type.MONTH_DAY_HOUR_MIN, start, start);
            currentTimeLayout = v;
            mPickerDialog.show(getSupportFragmentManager(), "all");
        } else if (id == R.id.location_layout) {
            Intent intent = new Intent();
            intent.setClass(this, MapAddressActivity.class);
            // The result arrives in onActivityResult under code 10001 with lat, lng and addr
            // extras.
            startActivityForResult(intent, 10001);
        }
    }

    /**
     * Builds a new picker on every call, allowing dates from startTime up to ten years ahead;
     * defalut is the wheel's initial position.
     */
    private void initPicker(String title, Type type, long defalut, long startTime) {
        mPickerDialog = new TimePickerDialog.Builder()
                .setCallBack(this)
                .setCancelStringId("取消")
                .setSureStringId("确认")
                .setTitleStringId(title)
                .setYearText("年")
                .setMonthText("月")
                .setDayText("日")
                .setCyclic(false)
                .setMinMillseconds(startTime)
                .setMaxMillseconds(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(365 * 10))
                .setCurrentMillseconds(defalut)
                .setThemeColor(getResources().getColor(R.color.higgess_news_base_app_blue_color))
                .setType(type)
                .setWheelItemTextNormalColor(getResources().getColor(R.color.higgess_news_base_text_color666))
                .setWheelItemTextSelectorColor(getResources().getColor(R.color.higgess_news_base_app_blue_color))
                .setWheelItemTextSize(12)
                .build();

    }

    /**
     * Called when the user confirms; both the field and its label are set, and the label is what
     * create later checks and sends.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
        if (currentTimeLayout == startTimeLayout) {
            start = millseconds;
            startTimeTv.setText(format.format(new Date(start)));
        } else if (currentTimeLayout == endTimeLayout) {
            end = millseconds;
            endTimeTv.setText(format.format(new Date(end)));
        }
    }


    private void create() {
        String title = getTitleEt().getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.showToast("请输入直播标题");
            return;
        }
        String desc = getDescEt().getText().toString().trim();
        if (TextUtils.isEmpty(desc)) {
            ToastUtil.showToast("请输入直播简介");
            return;
        }

        // The label is checked rather than start, so a start counts for submission only once a
        // date is confirmed.
        String startTime = startTimeTv.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtil.showToast("请选择开始时间");
            return;
        }

        String endTime = endTimeTv.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            ToastUtil.showToast("请选择结束时间");
            return;
        }

        if (currentCategoryId == 0) {
            ToastUtil.showToast("请选择直播分类");
            return;
        }
        if (saveImagePath == null) {
            ToastUtil.showToast("请选择直播封面");
            return;
        }
        // The end must be more than one minute after the start: 10:00 to 10:01 gives 60000, which
        // is not above 60000, so it is rejected; 10:00 to 10:02 passes.
        if (end - start <= 1000 * 60) {
            ToastUtil.showToast("结束时间不能早于开始时间");
            return;
        }


        File file = new File("" + saveImagePath);

        TMUser tmUser = TMSharedPUtil.getTMUser(CreateLiveActivity.this);
        // With no stored user the request still goes out, with user_id "0" and a null reporter
        // that toBody turns into two spaces.
        int userId = 0;
        String reporter = null;
        if (tmUser != null) {
            userId = tmUser.getMember_id();
            reporter = CommonUtils.getUserName(tmUser);
        }

        HashMap<String, RequestBody> bodyMap = new HashMap<>();
        bodyMap.put("user_id", toBody("" + userId));
        bodyMap.put("channel_id", toBody(ServerConfig.getChannelId(this)));
        bodyMap.put("title", toBody(title));
        bodyMap.put("summary", toBody(desc));
        bodyMap.put("start_time", toBody(startTime));
        bodyMap.put("end_time", toBody(endTime));
        bodyMap.put("longitude", toBody("" + lng));
        bodyMap.put("latitude", toBody("" + lat));
        // A missing location is sent as a fixed placeholder address, while latitude and longitude
        // stay 0.0.
        if (TextUtils.isEmpty(address)) address = "未知地址";
        bodyMap.put("address", toBody(address));
        bodyMap.put("reporter", toBody(reporter));
        bodyMap.put("category_id", toBody(currentCategoryId + ""));
        // The cover file is sent as part "fm_img" under a fixed file name, whatever the cropped
        // file is called.
        MultipartBody.Part body = MultipartBody.Part.createFormData("fm_img", "temg.jpg", RequestBody.create(MediaType.parse("multipart/form-data"), file));
        loadingDialog.show();

        Observable<LiveRep> observable =
                Api.getInstance().service.createQiniuLive(bodyMap, body);
        // When the config names live version "V2", the request goes through Api2 with
        // config.header instead of the default service.
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            observable = Api2.getService().createQiniuLiveV2(config.header, bodyMap, body);
        }

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(resp -> {
                    loadingDialog.dismiss();
                    // When isRet is false the dialog closes but the screen stays open, so the user
                    // can submit again.
                    if (resp.isRet()) {
                        EventBus.getDefault().post(new LiveCreatedEvent());
                        finish();
                    }
                }, e -> {
                    loadingDialog.dismiss();
                    e.printStackTrace();
                });
    }


    /**
     * Loads the categories for this channel and user, using the same V1/V2 choice as create.
     */
    private void getLivetype() {
        Observable<LiveTypeRep> observable = Api.getInstance().service.getLiveTypeList(ServerConfig.getChannelId(this), ServerConfig.getUserId(this));
        if (config != null && !TextUtils.isEmpty(config.liveVersion) && config.liveVersion.equals("V2")) {
            observable = Api2.getService().getLiveTypeListV2(config.header, ServerConfig.getChannelId(this), ServerConfig.getUserId(this));
        }
        // Each successful load replaces typeDiaLog; errors are only printed, which leaves the
        // category row inert.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(liveTypeListRep -> {
            initListDialog(liveTypeListRep.getData());
        }, Throwable::printStackTrace);


    }


    /**
     * Null or empty values become two spaces, so every form part carries some text.
     */
    private static RequestBody toBody(String value) {
        if (TextUtils.isEmpty(value)) {
            value = "  ";
        }
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // No result code is checked; only a missing intent stops processing, so a cancelled screen
        // that still returns data is handled.
        if (data == null) return;

        if (requestCode == REQUEST_IMAGE) {
            if (data == null) return;
            List<String> result = Matisse.obtainPathResult(data);

            // maxSelectable(1) in pickPhoto means only the first path matters.
            if (result.size() > 0) {
               startCrop(result.get(0));
            }

        }

        // Code 69 is the CropActivity request started in startCrop.
        if (requestCode == 69) {
            handleCropResult(data);
        } else if (requestCode == 10001) {
            lat = data.getDoubleExtra("lat", 0);
            lng = data.getDoubleExtra("lng", 0);
            address = data.getStringExtra("addr");
            locationTv.setText(data.getStringExtra("addr"));
        }

    }

    /**
     * Sends the picked file to CropActivity with a 16:9 ratio; MAX_SIZE_SET is on without explicit
     * sizes, so CropActivity falls back to 500 by 500.
     */
    private void startCrop(String filePath) {
        Uri sourceUri = Uri.parse("file://" + filePath);

        Intent intent = new Intent();
        intent.setClass(this, CropActivity.class);
        intent.putExtra(CropActivity.INPUT_URI, sourceUri);
        intent.putExtra(CropActivity.ASPECT_RATIO_SET, true);
        intent.putExtra(CropActivity.ASPECT_RATIO_X, 16f);
        intent.putExtra(CropActivity.ASPECT_RATIO_Y, 9f);
        intent.putExtra(CropActivity.MAX_SIZE_SET,true);
        startActivityForResult(intent, 69);
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
                // The encoded path is decoded so that escaped characters such as spaces form a
                // usable file path for upload.
                String path= Uri.decode(resultUri.getEncodedPath());
                // Hides the placeholder overlay so the loaded cover shows through.
                getCoverImg.setVisibility(View.INVISIBLE);
                String url = "file://" + path;
                Glide.with(this).load(url).into(coverImg);
                saveImagePath = path;
        }
    }


    /**
     * The callback index points into the same list shown in the dialog; the chosen LiveType is
     * also kept as typeTv's tag.
     */
    private void initListDialog(List<LiveType> list) {
        typeDiaLog = new DialogUtil(this).createListDialog(index -> {
            typeTv.setText(list.get(index).getName());
            typeTv.setTag(list.get(index));
            currentCategoryId = list.get(index).getId();
        }, list);
    }


    // 6.0 需要动态申请权限
    public void getPermisson() {
        // 判断 Android 版本是否大于等于23
        if (Build.VERSION.SDK_INT >= 23) {
            int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int j = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int k = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            // If any of the three checks fails, permissions are requested under code 1024 and the
            // picker opens later from onRequestPermissionsResult.
            if (i != PackageManager.PERMISSION_GRANTED || j != PackageManager.PERMISSION_GRANTED || k != PackageManager.PERMISSION_GRANTED) {
                //没有授权，申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,},
                        1024);
            } else {
                pickPhoto();
            }
        } else {
            pickPhoto();
        }
    }

    /**
     * Opens a single-image picker that also allows taking a photo, saved through the file provider
     * named from the package; the path comes back under REQUEST_IMAGE.
     */
    private void pickPhoto() {
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, getPackageName() + ".video.LiveFileProvider"))
                .maxSelectable(1)
                .showSingleMediaType(true)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_IMAGE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Needs at least two results, with the first two both granted; otherwise a toast is
            // shown and no picker opens.
            if (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("需要获取相关权限");
            } else {
                pickPhoto();
            }
        }
    }
}
