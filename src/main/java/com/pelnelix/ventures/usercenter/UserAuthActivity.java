/*
 * Real-name verification screen: it shows the member's name, ID number and ID card photos from
 * MemberInfo, lets the user pick a front and a back photo, uploads each, and submits the details.
 * A picked photo is previewed, uploaded, and its returned URL is written into MemberInfo.
 * uploadNum counts uploads in flight, and goSave records a submit that was tapped while uploads
 * were running. A successful upload then retries that submit. A successful submit sets the
 * certification state to 2 in both MemberInfo and the stored TMUser, posts
 * ModifyMemberSuccessEvent and closes the screen.
 */
package com.pelnelix.ventures.usercenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMText;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.IDCardUtil;
import com.quavovik.permissionlib.TMPermission;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UserAuthActivity extends UCBaseActivity {

    private ImageView authIv1;
    private ImageView authIv2;
    private TextView nameTv;
    private TextView idTv;
    // 身份证正反面图片的选择请求码
    private final int AUTH_IMAGE_1 = 1;
    /**
     * Each request code also serves as the upload type, which picks the MemberInfo field that
     * receives the URL: 1 for the front photo and 2 for the back.
     */
    private final int AUTH_IMAGE_2 = 2;
    // 上传中的图片数量
    private volatile int uploadNum = 0;
    // 上传完成后是否自动去保存
    private boolean goSave = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the system restores this activity, it starts the app's "<package name>.splash"
        // action and finishes.
        if (savedInstanceState != null){
            //系统默认恢复启动方式
            String splashUrl = getPackageName()+".splash";
            Intent intent = new Intent(splashUrl);
            startActivity(intent);
            finish();
        }
        setContentView(R.layout.activity_auth);
        initView();
        initMessage();
    }

    private void initView(){
        setPageTitle("实名认证");
        authIv1 = findViewById(R.id.auth_image_1);
        authIv2 = findViewById(R.id.auth_image_2);

        nameTv = (TextView) findViewById(R.id.tv_name);
        idTv = (TextView) findViewById(R.id.idcard_tv);


    }

    private void initMessage(){
        MemberInfo info = MemberInfo.getInstance();
        if (!TextUtils.isEmpty(info.getPicIdcardZ())) {
            Glide.with(this).load(info.getPicIdcardZ()).into(authIv1);
        }
        if (!TextUtils.isEmpty(info.getPicIdcardF())) {
            Glide.with(this).load(info.getPicIdcardF()).into(authIv2);
        }
        nameTv.setText(info.getRealName());
        idTv.setText(info.getIdcard());
        View authLayout = findViewById(R.id.auth_ll);
        TextView saveTv = findViewById(R.id.save_tv);
        // The cases follow the certification state. In state 1, the upload area and save button
        // are hidden and both fields are locked. In state 2, save is relabelled "审核中" and the
        // fields are locked. State 0 clears both fields and falls through into state 3, which
        // shows the upload area. Any other value leaves the layout as inflated.
        switch (info.getIsCertification()) {
            case 1:
                authLayout.setVisibility(View.GONE);
                saveTv.setVisibility(View.GONE);
                nameTv.setEnabled(false);
                idTv.setEnabled(false);
                break;
            case 2:
                saveTv.setText("审核中");
                nameTv.setEnabled(false);
                idTv.setEnabled(false);
                break;
            case 0:
                nameTv.setText("");
                idTv.setText("");
                // 未认证时同样显示上传区域
            case 3:
                authLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }


    }

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        if(vId == R.id.auth_fl_1){
            getImage(AUTH_IMAGE_1);
        }else if(vId == R.id.auth_fl_2){
            getImage(AUTH_IMAGE_2);
        }else if(vId == R.id.save_tv){
            // Taps on save are ignored while the state is 2, matching the "审核中" label.
            if (MemberInfo.getInstance().getIsCertification() != 2) {
                goSave();
            }
        }
    }

    /**
     * 获取文件
     * @param num
     */
    private void getImage(int num) {
        // Both storage read and camera permissions are required. If either is missing, only the
        // permission request (code 1207) runs, and the user must tap again to open the picker.
        if (TMPermission.getInstance().hasPermission(this,Manifest.permission.READ_EXTERNAL_STORAGE) && TMPermission.getInstance().hasPermission(this,Manifest.permission.CAMERA)) {
            MultiImageSelector multiImageSelector = MultiImageSelector.create();
            // The picker is limited to one image with a camera option, and num comes back as
            // requestCode in onActivityResult.
            multiImageSelector.single();
            multiImageSelector.showCamera(true);
            multiImageSelector.start(UserAuthActivity.this, num);
        } else {
            AndPermission.with(this).requestCode(1207).permission(
                    Permission.STORAGE,Permission.CAMERA,new String[]{Manifest.permission.WRITE_SECURE_SETTINGS,Manifest.permission.WRITE_SETTINGS}).start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the first selected path is used. A path whose file no longer exists is rejected
        // before any preview or upload.
        List<String> path = data.getStringArrayListExtra("select_result");
        if (path != null && path.size() > 0) {
            File file = new File(path.get(0));
            if (!file.exists()) {
                showToast(getString(R.string.common_file_not_exists));
                return;
            }
            // The preview is shown before the upload finishes, so it stays visible even if the
            // upload fails.
            if (requestCode == AUTH_IMAGE_1) {
                Glide.with(this).load(file).into(authIv1);
            } else if (requestCode == AUTH_IMAGE_2) {
                Glide.with(this).load(file).into(authIv2);
            }
            goUpload(file, requestCode);
        }
    }

    /**
     * 上传服务器
     * @param file
     * @param num
     */
    private void goUpload(File file, int num) {
        // The counter is raised before the upload starts so that a save tapped in the meantime is
        // deferred.
        uploadNum ++;
        uploadIdPic(file.getAbsolutePath(), TMText.getFileName(), num);
    }

    /**
     * 上传图片
     * @param path 图片路径
     * @param fileName 文件名称
     */
    private void uploadIdPic(String path, String fileName, final int type) {
        new TMUploadUnify().upload(this, path, fileName, new TMUploadUnify.OnListener() {
            @Override
            public void onSuccess(final String ret) {
                // The result is handled on the UI thread, so the counter, MemberInfo and the
                // deferred save are all changed there.
                runOnUiThread(() -> {
                    showToast("上传成功");
                    if (!TextUtils.isEmpty(ret)){
                        uploadNum--;
                        if(type == AUTH_IMAGE_1){
                            MemberInfo.getInstance().setPicIdcardZ(ret);
                        }else if(type == AUTH_IMAGE_2){
                            MemberInfo.getInstance().setPicIdcardF(ret);
                        }
                        // A save that was deferred during upload is retried once the upload
                        // finishes.
                        if (goSave) {
                            // The flag is cleared before the retry so that goSave can set it again
                            // if another upload is still pending. For example, with two uploads
                            // running and save tapped, the first success leaves uploadNum 1 and
                            // the flag is set again. The second success brings it to 0 and
                            // submits.
                            goSave = false;
                            goSave();
                        }
                    }
                });
            }

            @Override
            public void onFailure(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed upload lowers the count but does not retry the save, so a
                        // deferred save waits for a later successful upload.
                        uploadNum--;
                        showToast(getString(R.string.common_modify_fail));
                    }
                });
            }

            @Override
            public void onProgress(Long currentSize, Long totalSize) {

            }
        });
    }

    /**
     * 提交
     */
    private void goSave() {
        // Checks run in a fixed order: the name is non-empty, the ID passes IDCardUtil (a
        // non-empty message means invalid), both photo URLs exist, and no upload is pending. The
        // first failing check shows its message and stops.
        String name = nameTv.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        String idCard = idTv.getText().toString();
        String idMsg = IDCardUtil.identityCardVerification(idCard);
        if (!TextUtils.isEmpty(idMsg)) {
            showToast(idMsg);
            return;
        }
        MemberInfo user = MemberInfo.getInstance();
        String z = user.getPicIdcardZ();
        String f = user.getPicIdcardF();
        // These URLs come from MemberInfo, either loaded earlier or set by a finished upload in
        // this screen.
        if (TextUtils.isEmpty(z) || TextUtils.isEmpty(f)) {
            showToast("请上传身份证");
            return;
        }

        if (uploadNum > 0) {
            goSave = true;
            return;
        }

        // 提交实名认证
        showLoadingDialog();
        TMLoginedUserAjaxModel loginedUserModel = TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader());
        loginedUserModel.putAuth(name, idCard, z, f, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                JsonObject object = GsonUtil.gson.fromJson(response, JsonObject.class);
                if(object != null && object.has("code")){
                    int code = object.get("code").getAsInt();
                    if(200 == code){
                        showToast("提交审核成功，请耐心等待审核！");
                        // State 2 is written both to the in-memory MemberInfo and to the persisted
                        // TMUser, so screens that read either one see the pending review.
                        MemberInfo.getInstance().setIsCertification(2);
                        TMUser tmUser = TMSharedPUtil.getTMUser(mContext);
                        tmUser.setIs_certification(2);
                        TMSharedPUtil.saveTMUser(mContext,tmUser);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                        finish();
                    }
                    // As in the other member requests, codes 501 through 549 clear the stored user
                    // and post ModifyMemberSuccessEvent.
                    if(501 <= code && 550 > code){
                        TMSharedPUtil.clearTMUser(UserAuthActivity.this);
                        EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                    }
                }else{
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }
}
