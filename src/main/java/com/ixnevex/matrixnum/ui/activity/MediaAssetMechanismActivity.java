/*
 * Drives the sign-up form for an enterprise or organization media account. onCreate relabels the
 * form from the "asset_type" extra. The user picks a category on another screen, takes or picks a
 * licence scan and a logo, and asks for an SMS code. Submitting runs in order: the server checks
 * the code, addIdentity validates the fields and uploads both images, and after two upload matches
 * PostMsg sends the form with the uploaded names. Fields such as direction, clsId, the image
 * paths, fileMap and uploadedCount carry state between user actions and callbacks, and onDestroy
 * releases the subscriptions and the timer.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.BaseResult;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.network.Api3;
import com.ixnevex.matrixnum.ui.dialog.AlbumDialog;
import com.ixnevex.matrixnum.utils.AgreeMentDialog;
import com.ixnevex.matrixnum.utils.BitMapUtils;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.api.encrypt.EncryptInterceptor;
import com.pelnelix.ventures.api.utils.Utils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.pelnelix.ventures.tools.change_activity.TitleChange;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Activity that is also the click listener for its own views; onClick routes each click by view
 * id.
 */
public class MediaAssetMechanismActivity extends TMActivity implements View.OnClickListener {

    private ImageView ivAsset;
    private TextView tvType;
    private EditText etCard;
    private EditText etPhone;
    private EditText etPass;
    private EditText etDipict;
    private EditText etCaption;
    private Button btnAsset;
    private EditText mediaName;
    private LinearLayout linearLogo;
    private CircleImageView imageLogo;
    private ImageView imageBusiness;
    /**
     * Target files that setFile creates for a capture; onActivityResult reads them back for
     * request code 10000, and addIdentity deletes them before uploading.
     */
    private File logoFile,cardFile;
    /**
     * Paths that UITools.saveImageToGallery returns for the chosen images; addIdentity rejects the
     * form while either one is empty.
     */
    private String logoFilePath,cardFilePath;
    /**
     * Image slot for the next pick: 1 is the licence scan and 2 the logo. It is set before
     * getPermission, and setFile and onActivityResult both read it, so any value other than 1 is
     * treated as the logo.
     */
    private int direction;
    private CountDownTimer timer;
    /**
     * Upload key ("logo" or "card_front") mapped to a local image path; every attempt writes the
     * same two keys again.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Same keys mapped to the generated upload name; uploadComplete replaces each value with the
     * result string, which PostMsg then sends.
     */
    private Map<String, String> fileMap = new HashMap<>();
    private MDProgressDialog mdProgressDialog;
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;
    /**
     * Count of matched upload completions; reaching 2 triggers PostMsg.
     */
    int uploadedCount = 0;
    private Disposables disposables = new Disposables();
    /**
     * Category id returned by HotClassActivity; 0 means no category has been chosen yet.
     */
    private int clsId;
    /**
     * Account kind from the launch intent, 0 when the extra is missing. 3 selects the enterprise
     * labels and every other value the organization labels; the value is also sent to the server
     * in PostMsg.
     */
    private int asset_type;
    /**
     * Names capture files to the second, so two captures in the same second get the same name.
     */
    private SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE);
    private EditText mEtCode;
    /**
     * True while the 60-second resend timer runs; further code requests are ignored until onFinish
     * clears it.
     */
    private boolean isCountDown = false;
    private TextView mTvGetCode;
    private EditText mEtSurePwd;
    private TextView mechanismType, mechanismNumber, mechanismPapers, mTvTishi;
    private EditText editMechanismName, editMechanismNumber;
    private EditText mEtOperator, mEtEmail;
    private CheckBox checkAgree;
    /**
     * Mirrors the agreement checkbox; submission is refused while it is false.
     */
    private boolean isAgree; // 是否勾选
    private AgreeMentDialog agreeMentDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // findId must run before the branch below, because the branch writes to the views it
        // binds.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_asset_mechanism);
        // The default title is hidden only when this object implements TitleChange; the custom bar
        // is set up next either way.
        if (this instanceof TitleChange) {
            TitleChange tc = (TitleChange) this;
            tc.hideTitle();
        }
        UITools.initTitleBar(this, findViewById(R.id.frame_head_media_type));
        findId();
        asset_type = getIntent().getIntExtra("asset_type", 0);
        // Example: asset_type 4 takes the organization labels and the government header image; a
        // missing extra (0) takes the organization labels and the generic header image.
        if (asset_type == 3) {
            // 企业
            mechanismType.setText("企业名称");
            editMechanismName.setHint("输入企业名称");
            mechanismNumber.setText("营业执照注册号/统一社会信用代码");
            editMechanismNumber.setHint("输入注册/代码");
            mechanismPapers.setText("企业营业执照扫描件");
            mTvTishi.setText(getResources().getString(R.string.matrix_aseet_tishi5));
            ivAsset.setImageResource(R.mipmap.matrix_company_head_bg);
        }else{
            // 组织
            mechanismType.setText("组织名称");
            editMechanismName.setHint("输入组织名称");
            mechanismNumber.setText("组织机构代码");
            editMechanismNumber.setHint("输入组织机构代码");
            mechanismPapers.setText("组织机构代码证扫描件");
            mTvTishi.setText(getResources().getString(R.string.matrix_aseet_tishi6));
            if (asset_type == 2){
                ivAsset.setImageResource(R.mipmap.matrix_media_head_bg);
            }else if (asset_type == 4){
                ivAsset.setImageResource(R.mipmap.matrix_goverment_head_bg);
            }else{
                ivAsset.setImageResource(R.mipmap.matrix_other_head_bg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Clearing the subscriptions stops late network results from touching views after destroy,
        // and cancelling the timer stops onTick from updating the label.
        disposables.clear();
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Binds the views, applies theme colours, creates the upload, progress and agreement helpers,
     * and wires the click listeners.
     */
    private void findId() {
        ImageView imageBack = findViewById(R.id.image_media_back);
        TextView mediaTitle =  findViewById(R.id.image_media_title);

        UITools.setImageColor(imageBack);
        UITools.setTitleColor(mediaTitle);

        ivAsset =  findViewById(R.id.image_asset_type);
        tvType =  findViewById(R.id.tv_type);
        etCard =  findViewById(R.id.edit_card);
        etPhone =  findViewById(R.id.edit_phone);
        etPass =  findViewById(R.id.edit_pass);
        etDipict =  findViewById(R.id.edit_dipict);
        etCaption =  findViewById(R.id.edit_caption);
        btnAsset =  findViewById(R.id.btn_name_asset);
        mediaName =  findViewById(R.id.media_name);
        linearLogo =  findViewById(R.id.linear_logo);
        imageLogo =  findViewById(R.id.image_logo);
        mEtCode = findViewById(R.id.edit_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtSurePwd = findViewById(R.id.edit_sure_pass);
        imageBusiness =  findViewById(R.id.image_business);
        mechanismType = findViewById(R.id.mechanism_type);
        editMechanismName = findViewById(R.id.edit_mechanism_name);
        mechanismNumber = findViewById(R.id.mechanism_number);
        editMechanismNumber = findViewById(R.id.edit_mechanism_number);
        mechanismPapers = findViewById(R.id.mechanism_papers);
        mTvTishi = findViewById(R.id.tv_tishi);

        mEtOperator = findViewById(R.id.mechanism_operator);
        // This rebinds etCard to the mechanism ID-card field, replacing the binding made above, so
        // addIdentity reads the ID number from this view.
        etCard = findViewById(R.id.mechanism_idcard);
        mEtEmail = findViewById(R.id.mechanism_email);

        checkAgree = findViewById(R.id.check_agree);
        TextView tvContent = findViewById(R.id.tv_agree_content);

        // Blocks spaces in the password field.
        UITools.setEditTextInhibitInputSpace(etPass);
        mTvGetCode.setTextColor(ServerConfig.getThemeColor(this));

        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        agreeMentDialog = new AgreeMentDialog(this);


        imageBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        btnAsset.setOnClickListener(this);
        linearLogo.setOnClickListener(this);
        imageBusiness.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        tvContent.setOnClickListener(this);

        // isAgree follows the checkbox both ways, so unticking it blocks submission again.
        checkAgree.setOnCheckedChangeListener(((buttonView, isChecked) -> {
            isAgree = isChecked;
        }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a press, the code field loses focus and the keyboard closes when
        // UITools.isShouldHideInput reports true for it; the press then goes through normal
        // dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (UITools.isShouldHideInput(mEtCode, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    UITools.closeKeyboard(mEtCode);
                    if (mEtCode != null) {
                        mEtCode.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and fall back to onTouchEvent when nothing there
        // handles them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View view) {
        // The base TMActivity handler runs first for every click.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.image_media_back) {
            finish();
        } else if (id == R.id.tv_type) {
            // Opens the category picker with request code 10016; onActivityResult stores the
            // returned id and title.
            Intent intent = new Intent(this, HotClassActivity.class);
            intent.putExtra("type", "media_num");
            startActivityForResult(intent, 10016);
        } else if (id == R.id.image_business) {
            // direction must be set before getPermission, because the dialog's target file and the
            // later result are routed by it.
            direction = 1;
            getPermission();
        } else if (id == R.id.linear_logo) {
            direction = 2;
            getPermission();
        } else if (id == R.id.btn_name_asset) {
            // Submission starts with checkCode, which calls addIdentity only after the server
            // accepts the code.
            if (isAgree) {
                checkCode();
            } else {
                UITools.toastShowLong(this, "请先同意媒体号用户协议");
            }
        } else if (id == R.id.tv_get_code) {
            // Taps during the countdown are ignored.
            if (isCountDown) {
                return;
            }
            String phoneNum = etPhone.getText().toString().trim();
            // Only the length is checked, so any 11-character input passes here.
            if (phoneNum.length() != 11) {
                UITools.toastShowLong(this, "手机号码格式不正确");
                return;
            }
            // The countdown starts before the request is sent, so a failed request still locks the
            // button for 60 seconds.
            countDownTime();
            // The static encrypt flag on TMEncryptBean is set before the client and headers are
            // built.
            TMEncryptBean.encrypt = true;
            // Builds a separate OkHttpClient for each tap, with EncryptInterceptor added, instead
            // of going through the Api wrappers.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Interceptor encryptInterceptor = new EncryptInterceptor();
            builder.addInterceptor(Utils.checkNotNull(encryptInterceptor, "interceptor == null"));
            OkHttpClient client = builder.build();
            Request.Builder builder1 = new Request.Builder().url(ServerConfig.VERSION_URL + "/member/member/sendMsg");
            // Every encryption header from TMEncryptBean is copied onto the request.
            Map<String, String> headerMaps = new TMEncryptBean().getEncryptHeader();
            for (String key : headerMaps.keySet()) {
                builder1.addHeader(key, headerMaps.get(key));
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mobile", phoneNum);
            // The JSON body is {"mobile": phone, "state": 5}.
            jsonObject.addProperty("state", 5);
            RequestBody request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonObject.toString());
            builder1.post(request);
            // enqueue delivers callbacks off the main thread, which is why the toast below goes
            // through runOnUiThread.
            client.newCall(builder1.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String logStr = response.body().string();
                    BaseResult parsed = null;
                    try {
                        // A body that Gson cannot parse leaves parsed null, and the response is
                        // dropped without a message.
                        parsed = new Gson().fromJson(logStr, BaseResult.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (parsed == null) {
                        return;
                    }
                    final BaseResult baseResult = parsed;
                    runOnUiThread(() -> {
                        UITools.toastShowLong(MediaAssetMechanismActivity.this, baseResult.message);
                    });
                }
            });
        }else if (id == R.id.tv_agree_content) {
            // Accepting the agreement dialog ticks the box; its listener sets isAgree as well.
            agreeMentDialog.showDialog(() -> {
                isAgree = true;
                checkAgree.setChecked(true);
            });
        }
    }


    /**
     * Checks the phone length and a non-empty code locally before calling the server through Api3.
     */
    private void checkCode() {
        String phoneNum = etPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        if (phoneNum.length() != 11) {
            UITools.toastShowLong(this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)) {
            UITools.toastShowLong(this, "验证码不能为空");
            return;
        }
        Disposable disposable = Api3.getService().checkCode(phoneNum, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UITools.toastShowLong(this, result.message);
                    if (result.code == 200) addIdentity();
                }, error -> {
                    error.printStackTrace();
                    UITools.toastShowLong(this, "验证码验证失败");
                });
        // Tracked so onDestroy can cancel it.
        disposables.add(disposable);
    }

    /**
     * Reads every field, then validates in a fixed order; the first failure shows one message and
     * returns, so nothing is uploaded.
     */
    private void addIdentity() {
        String idcard_num = etCard.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        String medianame = mediaName.getText().toString().trim();
        String identify_notes = etDipict.getText().toString().trim();
        String identify_intro = etCaption.getText().toString().trim();
        String surePwd = mEtSurePwd.getText().toString().trim();
        String name = mEtOperator.getText().toString().trim();
        String email = mEtEmail.getText().toString().trim();
        String machanisName = editMechanismName.getText().toString().trim();
        String machanisNum = editMechanismNumber.getText().toString().trim();
        if (phone.length() != 11) {
            UITools.toastShowLong(this, "手机号码格式不正确");
            return;
        }
        // Length is counted after trimming: an 8-character password passes and a 17-character one
        // fails.
        if (pass.length() < 8 || pass.length() > 16) {
            UITools.toastShowLong(this, "密码长度位8-16个字");
            return;
        }
        if (!UITools.isLetterDigitSpecil(pass)) {
            UITools.toastShowLong(this, "密码格式不正确");
            return;
        }
        if (medianame.length() < 2 || medianame.length() > 15) {
            UITools.toastShowLong(this, "媒体号名称长度位2-15个字");
            return;
        }

        // Only a minimum of 18 characters is checked here.
        if (idcard_num.length() < 18) {
            UITools.toastShowLong(this, "身份证格式不正确");
            return;
        }
        // The confirmation is compared with the trimmed password, so surrounding spaces do not
        // count.
        if (!surePwd.equals(pass)) {
            UITools.toastShowLong(this, "两次密码输入不一致，请重新输出");
            return;
        }

        if (!UITools.isEmail(email)){
            UITools.toastShowLong(this, "邮箱格式不正确");
            return;
        }

        if (clsId == 0){
            UITools.toastShowLong(this, "选择分类不能为空");
            return;
        }

        // cardFilePath and logoFilePath are set only in onActivityResult, after an image has been
        // picked or captured.
        if (TextUtils.isEmpty(cardFilePath)){
            UITools.toastShowLong(this, "请上传营业执照");
            return;
        }
        if (TextUtils.isEmpty(logoFilePath)){
            UITools.toastShowLong(this, "请上传媒体号logo");
            return;
        }

        if (TextUtils.isEmpty(name)){
            UITools.toastShowLong(this, "运营者姓名不能为空");
            return;
        }

        // The message follows asset_type, matching the labels set in onCreate.
        if (TextUtils.isEmpty(machanisName)){
            if(asset_type == 3){
                UITools.toastShowLong(this, "企业名称不能为空");

            }else{
                UITools.toastShowLong(this, "组织名称不能为空");
            }
            return;
        }
        if (TextUtils.isEmpty(machanisNum)){
            if(asset_type == 3){
                UITools.toastShowLong(this, "营业执照注册号/统一社会信用代码不能为空");

            }else{
                UITools.toastShowLong(this, "组织机构代码不能为空");
            }
            return;
        }

        // If no uploader is available, the method aborts before the progress dialog is shown.
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null) {
            UITools.toastShowLong(this, "上传失败");
            return;
        }

        // The capture files are deleted if present; the uploads below read logoFilePath and
        // cardFilePath.
        if (logoFile != null && logoFile.exists()) {
            logoFile.delete();
        }

        if (cardFile != null && cardFile.exists()){
            cardFile.delete();
        }


        // Reset so completions from an earlier attempt do not count toward this one.
        uploadedCount = 0;
        // The dialog is closed in PostMsg's callbacks or in uploadFail.
        mdProgressDialog.show();
        map.put("logo", logoFilePath);
        map.put("card_front", cardFilePath);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Each entry gets a name built from the current time, the user id and the entry key, so
            // entries started in the same millisecond still get distinct names. uploadComplete
            // matches a result by that name.
            String fileName = "" + System.currentTimeMillis() + ServerConfig.getUserId(this) + entry.getKey();
            fileMap.put(entry.getKey(), fileName);
            // One upload per map entry, two in all, each reported to the listener below.
            uploadUtils.uploadFiles(fileName, entry.getValue(), new UploadListener() {
                @Override
                public void updateProgress(int progress) {
                }

                @Override
                public void uploadComplete(String s) {
                    // One result string can match several fileMap entries when their names are
                    // equal. Every match adds to uploadedCount, so the counter can reach 2 from a
                    // single completed upload.
                    for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                        if (s.contains(entry.getValue())) {
                            entry.setValue(s);
                            uploadedCount++;
                        }
                    }
                    // On the second match the form values read at the start of this method are
                    // posted, and the counter is reset so later completions start again from zero.
                    if (uploadedCount == 2) {
                        PostMsg(idcard_num, name, phone, pass, medianame, identify_notes, identify_intro, machanisName, machanisNum, email);
                        uploadedCount = 0;
                    }
                }

                // A failed upload logs, closes the progress dialog and shows a message. The count
                // never reaches 2, so nothing is posted.
                @Override
                public void uploadFail(String s) {
                    LogUtils.e("Create", s);
                    runOnUiThread(() -> {
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(MediaAssetMechanismActivity.this, "上传失败");
                    });
                }
            });
        }
    }

    /**
     * Sends the form with the uploaded logo and licence names read from fileMap, which
     * uploadComplete has replaced with the upload results.
     */
    private void PostMsg(String idCard, String name, String phone, String pass, String medianame, String identify_notes, String identify_intro,String machanisName,String machanisNum,String email) {
        // Runs on the io scheduler and delivers its result on the main thread.
        Disposable disposable = Api.getInstance().service.addIdentity2(ServerConfig.getUserId(this),
                asset_type, medianame, pass, fileMap.get("logo"), clsId, phone, name, idCard, identify_notes, identify_intro,machanisName,machanisNum,fileMap.get("card_front"),email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    // The dialog is closed first on both the success and the error path.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetMechanismActivity.this, baseResult.message);
                    // A refusal (a code other than 200) keeps the form for another try.
                    if (baseResult.code == 200) startActivityForResult(new Intent(this, MediaAssetSuccActivity.class), 10011);
                }, error -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetMechanismActivity.this, error.getMessage());
                    error.printStackTrace();

                });
        // Tracked so onDestroy can cancel the request.
        disposables.add(disposable);
    }

    private void getPermission() {
        // On API 23 and above, the album dialog opens directly only when camera, storage and
        // record-audio are all granted; otherwise camera and storage are requested with code 1024.
        if (Build.VERSION.SDK_INT >= 23) {
            int REQUEST_CODE_CONTACT = 1024;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            //验证是否许可权限
            int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int result3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED && result3 == PackageManager.PERMISSION_GRANTED) {
                AlbumDialog albumDialog = new AlbumDialog(this, 1);
                // setFile(direction) creates the capture target and stores it in cardFile or
                // logoFile; the dialog is given request code 100, which onActivityResult handles.
                Dialog dialog = albumDialog.createAlbumDialog(this, null, setFile(direction), 100);
                dialog.show();
            } else {
                //申请权限
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_CONTACT);
            }
        } else {
            // Below API 23, permissions are granted at install time, so the dialog opens without a
            // check.
            AlbumDialog albumDialog = new AlbumDialog(this, 1);
            Dialog dialog = albumDialog.createAlbumDialog(this, null, setFile(direction), 100);
            dialog.show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The first two results must both be granted; the length check also covers an empty array
        // from a cancelled request.
        if (requestCode == 1024) {
            if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                AlbumDialog albumDialog = new AlbumDialog(this, 1);
                Dialog dialog = albumDialog.createAlbumDialog(this, null, setFile(direction), 100);
                dialog.show();
            } else {
                UITools.toastShowLong(this, "需要获取相关权限");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is an album pick: the first "select_result" entry is decoded, shown, saved, and
        // its saved path is stored for the slot chosen by direction.
        if (requestCode == 100 && data != null) {
            ArrayList<String> selectResult = data.getStringArrayListExtra("select_result");
            String uri = selectResult.get(0);
            Bitmap bitmap = BitMapUtils.getimage(uri);
            if (direction == 1) {
                imageBusiness.setImageBitmap(bitmap);
                cardFilePath = UITools.saveImageToGallery(this, bitmap,"card1");
            } else {
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = UITools.saveImageToGallery(this, bitmap,"logo");
            }
        } else if (requestCode == 10000 && resultCode == RESULT_OK && (direction == 1 ? cardFile : logoFile) != null) {
            if (direction == 1) {
                Bitmap bitmap = BitMapUtils.getimage(cardFile.getAbsolutePath());
                imageBusiness.setImageBitmap(bitmap);
                cardFilePath = UITools.saveImageToGallery(this, bitmap,"card1");
            } else {
                Bitmap bitmap = BitMapUtils.getimage(logoFile.getAbsolutePath());
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = UITools.saveImageToGallery(this, bitmap,"logo");
            }
        }else if (requestCode == 10011){
            setResult(100);
            finish();
        }else if (requestCode == 10016 && data != null){
            String title = data.getStringExtra("title");
            clsId = data.getIntExtra("cls_id",0);
            tvType.setText(title);
        }
    }

    /**
     * Both branches create the same kind of file, the timestamp plus ".jpg" in the external
     * storage root; only the field that keeps it differs.
     */
    private File setFile(int direction) {
        String timeStamp = timeStampFormat.format(new Date());
        File file;
        if (direction == 1) {
            file = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
            cardFile = file;
        } else {
            file = new File(Environment.getExternalStorageDirectory(), timeStamp + ".jpg");
            logoFile = file;
        }
        return file;
    }

    /**
     * Starts the 60-second lock on code requests, with the label updated once a second.
     */
    private void countDownTime() {
        // 验证码重发倒计时
        isCountDown = true;
        timer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59 400 ms left shows as "59s".
                int secondsLeft = (int) (millisUntilFinished / 1000);
                mTvGetCode.setText(secondsLeft + "s");
            }

            @Override
            public void onFinish() {
                // Restores the label and clears the lock so another code can be requested.
                mTvGetCode.setText("获取验证码");
                isCountDown = false;
                //关闭定时器
                if (timer != null) {
                    timer.cancel();
                }
            }
        };
        timer.start();
    }
}
