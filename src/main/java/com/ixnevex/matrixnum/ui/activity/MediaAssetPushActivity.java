/*
 * Collects a media-account application: a form, three images (ID front, ID back and logo) taken
 * from an album dialog or the camera, and an SMS code. The submit button goes ahead only when the
 * agreement box is ticked. Then checkCode asks the server to verify the code, and on code 200
 * addIdentity validates the fields and uploads the three images through the configured uploader.
 * Once all three upload results arrive, PostMsg sends them along with the form. The field
 * direction is shared state: the clicked image sets it, setFile reads it, and onActivityResult
 * reads it again to decide which preview and path to fill. On success the success screen opens
 * with request code 10011, and when it returns this activity finishes with result 100.
 */
package com.ixnevex.matrixnum.ui.activity;

import android.Manifest;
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
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 申请认证
 */
public class MediaAssetPushActivity extends TMActivity {
    private ImageView ivAsset,ivCamera,ivCard1,ivCard2;
    private TextView tvType,mTvGetCode;
    private Button btnAsset;
    private LinearLayout linearLogo;
    private EditText etName, etPhone, etCard, etCaption,etDipict,
            etPass,mEtSurePwd, mediaName, mEtCode;

    private CheckBox checkAgree;

    private CircleImageView imageLogo;

    /**
     * Non-null while a countdown runs; onClick uses this to ignore repeat code requests until
     * onFinish clears it.
     */
    private CountDownTimer timer;

    /**
     * Image slot being filled: 1 front, 2 back, anything else the logo. It is set before
     * getPermission and must still hold when the picker result comes back.
     */
    private int direction;
    /**
     * Kept in step with the checkbox by its listener, and also set by the agreement dialog's
     * confirm callback.
     */
    private boolean isAgree;
    /**
     * Camera target files created by setFile, one per slot, replaced each time a picker is opened
     * for that slot.
     */
    private File cardFile1, cardFile2, logoFile;
    /**
     * Paths returned by saveImageToGallery; validation checks these, and these are the paths that
     * are uploaded.
     */
    private String cardFile1Path,cardFile2Path,logoFilePath;

    private UploadUtils  uploadUtils;
    private GetUploaderConfig uploaderConfig;
    private int asset_type;
    /**
     * Category id returned by HotClassActivity; 0 means none has been chosen, and addIdentity
     * rejects it.
     */
    private int clsId;
    private MDProgressDialog mdProgressDialog;

    /**
     * Image key to local path, filled just before uploading; its three keys fix the expected
     * upload count at 3.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Image key to upload queue id, and after completion key to the uploader's result string,
     * which PostMsg sends.
     */
    private Map<String, String> fileMap = new HashMap<>();
    /**
     * Number of matched upload results; reaching 3 triggers the submit.
     */
    int uploadedCount = 0;
    private Disposables disposables = new Disposables();
    /**
     * Names camera files down to the second, so two files created in the same second get the same
     * name.
     */
    private SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINESE);

    private AgreeMentDialog agreeMentDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matrix_media_type_activity);
        if (this instanceof TitleChange) {
            ((TitleChange) this).hideTitle();
        }
        UITools.initTitleBar(this,findViewById(R.id.frame_head_media_type));
        findId();
    }

    private void findId() {
        ImageView ivBack = (ImageView) findViewById(R.id.image_media_back);
        TextView tvTitle = (TextView) findViewById(R.id.image_media_title);
        UITools.setImageColor(ivBack);
        UITools.setTitleColor(tvTitle);

        ivAsset = (ImageView) findViewById(R.id.image_asset_type);
        tvType = (TextView) findViewById(R.id.tv_type);
        etCard = (EditText) findViewById(R.id.edit_card);
        ivCamera = (ImageView) findViewById(R.id.image_camera);
        etName = (EditText) findViewById(R.id.edit_name);
        etPhone = (EditText) findViewById(R.id.edit_phone);
        etPass = (EditText) findViewById(R.id.edit_pass);
        etDipict = (EditText) findViewById(R.id.edit_dipict);
        etCaption = (EditText) findViewById(R.id.edit_caption);
        ivCard1 = (ImageView) findViewById(R.id.iv_card1);
        ivCard2 = (ImageView) findViewById(R.id.iv_card2);
        btnAsset = (Button) findViewById(R.id.btn_name_asset);

        mediaName = (EditText) findViewById(R.id.media_name);
        linearLogo = (LinearLayout) findViewById(R.id.linear_logo);
        imageLogo = (CircleImageView) findViewById(R.id.image_logo);
        mEtCode = findViewById(R.id.edit_code);
        mTvGetCode = findViewById(R.id.tv_get_code);
        mEtSurePwd = findViewById(R.id.edit_sure_pass);
        checkAgree = findViewById(R.id.check_agree);
        TextView tvAgreeContent = findViewById(R.id.tv_agree_content);
        UITools.setEditTextInhibitInputSpace(etPass);
        mTvGetCode.setTextColor(ServerConfig.getThemeColor(this));

        uploaderConfig = new GetUploaderConfig(this);
        mdProgressDialog = new MDProgressDialog(this);
        agreeMentDialog = new AgreeMentDialog(this);

        ivBack.setOnClickListener(this);
        tvType.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        ivCard1.setOnClickListener(this);
        ivCard2.setOnClickListener(this);
        btnAsset.setOnClickListener(this);
        linearLogo.setOnClickListener(this);
        mTvGetCode.setOnClickListener(this);
        tvAgreeContent.setOnClickListener(this);
        // The checkbox listener is the only place that clears isAgree.
        checkAgree.setOnCheckedChangeListener((buttonView, isChecked) -> isAgree = isChecked);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            getCurrentFocus();
            if (UITools.isShouldHideInput(mEtCode, ev)) {
                InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    UITools.closeKeyboard(mEtCode);
                    if (mEtCode != null) {
                        mEtCode.clearFocus();
                    }
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.image_media_back) {
            finish();
        } else if (id == R.id.tv_type) {
            Intent intent = new Intent(MediaAssetPushActivity.this, HotClassActivity.class);
            intent.putExtra("type", "media_num");
            // Request code 10016 matches the onActivityResult branch that reads title and cls_id.
            startActivityForResult(intent, 10016);
        } else if (id == R.id.iv_card1) {
            // The direction must be set before getPermission, because setFile and the later result
            // both read it.
            direction = 1;
            getPermission();
        } else if (id == R.id.iv_card2) {
            direction = 2;
            getPermission();
        } else if (id == R.id.btn_name_asset) {
            if (isAgree) {
                checkCode();
            }else {
                UITools.toastShowLong(this, "请先同意媒体号用户协议");
            }
        } else if (id == R.id.linear_logo) {
            direction = 3;
            getPermission();
        } else if (id == R.id.tv_get_code) {
            // A running countdown blocks a second SMS request.
            if (timer != null) {
                return;
            }
            String phone = etPhone.getText().toString().trim();
            // Only the length is checked, so any 11 characters pass here.
            if (phone.length() != 11) {
                UITools.toastShowLong(this, "手机号码格式不正确");
                return;
            }
            // The countdown starts before the request is sent, so the button stays locked for 60 s
            // even if sending fails.
            countDownTime();
            // Sets the shared static encrypt flag before the encrypt header bean is created;
            // nothing here resets it.
            TMEncryptBean.encrypt = true;

            // A one-off OkHttpClient with EncryptInterceptor is built here instead of going
            // through the Api services used elsewhere.
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(Utils.checkNotNull(new EncryptInterceptor(), "interceptor == null"));
            OkHttpClient client = builder.build();
            Request.Builder mRequestBuilder = new Request.Builder().url(ServerConfig.VERSION_URL + "/member/member/sendMsg");
            Map<String, String> encryptHeader = new TMEncryptBean().getEncryptHeader();
            // Copies every encryption header from TMEncryptBean onto the request.
            for (String key : encryptHeader.keySet()) {
                mRequestBuilder.addHeader(key, encryptHeader.get(key));
            }
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("mobile", phone);
            // The body is the JSON object {"mobile": phone, "state": 5}.
            jsonObject.addProperty("state", 5);

            MediaType type = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(type, jsonObject.toString());
            mRequestBuilder.post(body);
            Request request = mRequestBuilder.build();

            Call call = client.newCall(request);
            // The request runs asynchronously; both callbacks run on an OkHttp thread, not the UI
            // thread.
            call.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failed send is only logged; no toast is shown and the countdown keeps
                    // running.
                    e.printStackTrace();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    String result = response.body().string();
                    BaseResult parsed = null;
                    // Malformed JSON leaves parsed null, and the method then returns without any
                    // message.
                    try {
                        parsed = new Gson().fromJson(result, BaseResult.class);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    if (parsed == null) {
                        return;
                    }
                    final BaseResult baseResult = parsed;
                    // Toasts must be shown on the UI thread, hence runOnUiThread.
                    runOnUiThread(() -> {
                        UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                    });

                }
            });
        } else if (id == R.id.tv_agree_content) {
            // Confirming the agreement dialog ticks the box, which also sets isAgree through the
            // listener.
            agreeMentDialog.showDialog(() -> {
                isAgree = true;
                checkAgree.setChecked(true);
            });
        }
    }

    // 校验验证码
    private void checkCode() {
        String phone = etPhone.getText().toString().trim();
        String code = mEtCode.getText().toString().trim();
        // The phone length is checked again because the submit path does not pass through the
        // get-code click.
        if (phone.length() != 11) {
            UITools.toastShowLong(this, "手机号码格式不正确");
            return;
        }
        if (TextUtils.isEmpty(code)){
            UITools.toastShowLong(this, "验证码不能为空");
            return;
        }

        Disposable disposable = Api3.getService().checkCode(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                    // The server message is shown either way; only code 200 goes on to field
                    // validation and upload.
                    if (baseResult.code == 200) addIdentity();
                }, throwable -> {
                    throwable.printStackTrace();
                    UITools.toastShowLong(MediaAssetPushActivity.this, "验证码验证失败");
                });
        // Held so that onDestroy can dispose of it if the activity closes while the request is in
        // flight.
        disposables.add(disposable);
    }

    //提交认证
    private void addIdentity() {
        String card = etCard.getText().toString().trim();
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        String pass = etPass.getText().toString().trim();
        String medianame = mediaName.getText().toString().trim();
        String dipict = etDipict.getText().toString().trim();
        String caption = etCaption.getText().toString().trim();
        String surePass = mEtSurePwd.getText().toString().trim();
        // The checks run in this order, and the first failure shows a toast and stops, so the user
        // sees one problem at a time.
        if (name.length() < 2 || name.length() > 15) {
            UITools.toastShowLong(this, "名字长度位2-15个字");
            return;
        }
        if (phone.length() != 11) {
            UITools.toastShowLong(this, "手机号码格式不正确");
            return;
        }
        // The length is checked first, then the character rule in UITools.isLetterDigitSpecil.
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

        // Only a minimum of 18 characters is enforced; longer or non-numeric input passes.
        if (card.length() < 18) {
            UITools.toastShowLong(this, "身份证格式不正确");
            return;
        }

        // The confirmation must match the trimmed password exactly.
        if (!surePass.equals(pass)) {
            UITools.toastShowLong(this, "两次密码输入不一致，请重新输出");
            return;
        }

        if (clsId == 0) {
            UITools.toastShowLong(this, "选择分类不能为空");
            return;
        }

        // Both ID sides must have been picked, and the logo as well (next check).
        if (TextUtils.isEmpty(cardFile1Path) || TextUtils.isEmpty(cardFile2Path)) {
            UITools.toastShowLong(this, "请上传身份证图片");
            return;
        }

        if (TextUtils.isEmpty(logoFilePath)) {
            UITools.toastShowLong(this, "请上传媒体号logo");
            return;
        }
        // The uploader is fetched on each submit; a null result aborts before any file work.
        uploadUtils = uploaderConfig.getUploader();
        if (uploadUtils == null){
            UITools.toastShowLong(this, "上传失败");
            return;
        }
        // Removes the camera target files created by setFile. The upload reads the gallery paths
        // in the *Path fields, not these files.
        if (logoFile != null && logoFile.exists()) {
            logoFile.delete();
        }
        if (cardFile1 != null && cardFile1.exists()) {
            cardFile1.delete();
        }
        if (cardFile2 != null && cardFile2.exists()) {
            cardFile2.delete();
        }

        // Reset so that a previous, partly finished attempt does not count toward this one.
        uploadedCount = 0;
        mdProgressDialog.show();
        map.put("logo", logoFilePath);
        map.put("card_front",cardFile1Path);
        map.put("card_back",cardFile2Path);

        //开始一张张上传图片
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // 上传队列 id
            String fileId = "" + System.currentTimeMillis() + ServerConfig.getUserId(this) + entry.getKey();
            fileMap.put(entry.getKey(), fileId);
            // 上传文件
            uploadUtils.uploadFiles(fileId, entry.getValue(), new UploadListener() {
                @Override
                public void updateProgress(int progress) {

                }

                @Override
                public void uploadComplete(String result) {
                    // The uploads finish on the uploader's threads; each result is counted on the
                    // main thread, one at a time, so no count is lost.
                    runOnUiThread(() -> {
                        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                            // A result is matched to its image when it contains that image's queue
                            // id. The entry's value is then replaced with the full result string,
                            // and that string is what PostMsg sends.
                            if (result.contains(entry.getValue())) { // 替换成远程 url
                                entry.setValue(result);
                                uploadedCount++;
                            }
                        }
                        //三张图片上传完毕后执行提交
                        if (uploadedCount == 3) {
                            PostMsg(card,name,phone,pass,medianame,dipict,caption);
                            // Reset so that any further completions cannot trigger a second
                            // submit.
                            uploadedCount = 0;
                        }
                    });
                }

                @Override
                public void uploadFail(String result) {
                    LogUtils.e("Create", result);
                    runOnUiThread(() -> {
                        mdProgressDialog.dismiss();
                        UITools.toastShowLong(MediaAssetPushActivity.this, "上传失败");
                    });
                }
            });
        }

    }

    //发送
    private void PostMsg(String card, String name, String phone, String pass, String medianame, String dipict, String caption) {
        // Sends the form together with the remote results stored in fileMap under logo, card_front
        // and card_back, plus the chosen clsId.
        Disposable disposable = Api.getInstance().service.addIdentity(ServerConfig.getUserId(this), 1
                , medianame, pass, fileMap.get("logo"), clsId, phone,
                name, card, fileMap.get("card_front"), fileMap.get("card_back"), dipict, caption)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResult -> {
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetPushActivity.this, baseResult.message);
                    // Request code 10011: when the success screen returns, this activity sets
                    // result 100 and finishes. A refusal (a code other than 200) keeps the form.
                    if (baseResult.code == 200) startActivityForResult(new Intent(MediaAssetPushActivity.this, MediaAssetSuccActivity.class), 10011);
                }, throwable -> {
                    // A network error dismisses the progress dialog and shows the throwable's own
                    // message.
                    mdProgressDialog.dismiss();
                    UITools.toastShowLong(MediaAssetPushActivity.this, throwable.getMessage());
                    throwable.printStackTrace();
                });
        disposables.add(disposable);
    }

    private void getPermission() {
        // Runtime permissions apply only from API 23 onward; below that the picker opens straight
        // away.
        if (Build.VERSION.SDK_INT >= 23) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int checkCameraPermission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int checkCameraPermission3 = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            // The picker opens only when camera, storage read and audio are all granted; otherwise
            // camera and storage read are requested under code 1024.
            if (checkCameraPermission == PackageManager.PERMISSION_GRANTED
                    && checkCameraPermission2 == PackageManager.PERMISSION_GRANTED
                    && checkCameraPermission3 == PackageManager.PERMISSION_GRANTED) {
                // setFile creates a new timestamped camera target for the current slot each time;
                // the picker result comes back under request code 100.
                new AlbumDialog(this, 1).createAlbumDialog(this, null, setFile(direction), 100).show();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{ Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1024);
            }
        } else {
            new AlbumDialog(this, 1).createAlbumDialog(this, null, setFile(direction), 100).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Only the first two grant results are checked, matching the two permissions requested
            // above.
            if (grantResults.length > 1
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                new AlbumDialog(this, 1).createAlbumDialog(this, null, setFile(direction), 100).show();
            } else {
                UITools.toastShowLong(this, "需要获取相关权限");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album pick: the first path in select_result is loaded, shown in the matching preview,
        // and saved under a fixed name for the slot.
        if (requestCode == 100 && data != null) {
            String mSeleImages = data.getStringArrayListExtra("select_result").get(0);
            Bitmap bitmap = BitMapUtils.getimage(mSeleImages);
            if (direction == 1) {   // 正面
                ivCard1.setImageBitmap(bitmap);
                cardFile1Path = UITools.saveImageToGallery(this, bitmap, "card1");
            } else if(direction == 2) { // 反面
                ivCard2.setImageBitmap(bitmap);
                cardFile2Path = UITools.saveImageToGallery(this, bitmap, "card2");
            } else { // logo
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = UITools.saveImageToGallery(this, bitmap, "logo");
            }
        } else if(requestCode == 10000 && resultCode == RESULT_OK && (direction == 1 ? cardFile1 : direction == 2 ? cardFile2 : logoFile) != null) {
            // 返回需要拍照后的图片显示
            if (direction == 1) {   // 正面
                Bitmap bitmap = BitMapUtils.getimage(cardFile1.getAbsolutePath());
                ivCard1.setImageBitmap(bitmap);
                cardFile1Path = UITools.saveImageToGallery(this, bitmap, "card1");
            } else if(direction == 2) { // 反面
                Bitmap bitmap = BitMapUtils.getimage(cardFile2.getAbsolutePath());
                ivCard2.setImageBitmap(bitmap);
                cardFile2Path = UITools.saveImageToGallery(this, bitmap, "card2");
            } else { // logo
                Bitmap bitmap = BitMapUtils.getimage(logoFile.getAbsolutePath());
                imageLogo.setImageBitmap(bitmap);
                logoFilePath = UITools.saveImageToGallery(this, bitmap, "logo");
            }
        } else if(requestCode == 10011) {
            setResult(100);
            finish();
        } else if (requestCode == 10016 && data != null) {
            String title = data.getStringExtra("title");
            clsId = data.getIntExtra("cls_id", 0);
            tvType.setText(title);
        }
    }

    /**
     * Creates a new timestamped file on external storage and assigns it to the slot for direction: 1 is
     * the front, 2 the back, anything else the logo.
     */
    private File setFile(int direction) {
        String date = (timeStampFormat.format(new Date()));
        if (direction == 1) {   // 正面
            cardFile1 = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
            return cardFile1;
        } else if (direction == 2){ // 反面
            cardFile2 =  new File(Environment.getExternalStorageDirectory(), date + ".jpg");
            return cardFile2;
        } else { // logo  3
            logoFile = new File(Environment.getExternalStorageDirectory(), date + ".jpg");
            return logoFile;
        }
    }

    @Override
    protected void onDestroy() {
        // Disposing of pending requests stops their callbacks from touching views after destroy;
        // the countdown is cancelled for the same reason.
        disposables.clear();
        if (timer != null) timer.cancel();
        super.onDestroy();
    }

    // 验证码倒计时
    private void countDownTime(){
        // Runs for 60 s in 1 s ticks.
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds left, rounded down; for example 42500 ms becomes "42s".
                int value = (int) (millisUntilFinished / 1000);
                mTvGetCode.setText(value + "s");
            }

            @Override
            public void onFinish() {
                mTvGetCode.setText("获取验证码");
                cancel();
                // Clearing the field re-enables the get-code click.
                timer = null;
            }
        };
        timer.start();
    }
}
