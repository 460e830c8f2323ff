/*
 * Form for adding or editing a delivery address. onCreate picks the mode from whether the
 * addressInfo extra is non-empty, fills the fields from the parsed address or a new one, and wires
 * the save button. save checks name, mobile and details, copies the form back into the same
 * address object and sends it with the add or edit call. The callback hides the loading dialog on
 * every outcome, and on code 200 posts an AddressSettingEvent and closes the screen.
 */
package com.pelnelix.ventures.usercenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMAccountValidatorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.event.AddressSettingEvent;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;

import org.greenrobot.eventbus.EventBus;

/**
 * 新增或编辑收货地址（extra addressInfo 为要编辑的地址 JSON）
 */
public class UserAddressEditActivity extends UCBaseActivity {

    /**
     * Address being saved: parsed from the extra in edit mode, otherwise new. save writes the form
     * into this same object, so parsed values the form does not show go out unchanged with the
     * edit call.
     */
    private UserAddressList.UserAddressBean bean;
    private EditText etName;
    private EditText etMobile;
    private EditText etProvince;
    private EditText etCity;
    private EditText etDistrict;
    private EditText etDetails;
    private CheckBox cbDefault;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_edit);
        String addressInfo = getIntent().getStringExtra("addressInfo");
        // Null and empty both mean a new address.
        boolean isEdit = !TextUtils.isEmpty(addressInfo);
        setPageTitle(isEdit ? "编辑地址" : "新增地址");
        bean = isEdit ? GsonUtil.gson.fromJson(addressInfo, UserAddressList.UserAddressBean.class) : new UserAddressList.UserAddressBean();
        etName = findViewById(R.id.et_name);
        etMobile = findViewById(R.id.et_mobile);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etDistrict = findViewById(R.id.et_district);
        etDetails = findViewById(R.id.et_details);
        cbDefault = findViewById(R.id.cb_default);
        etName.setText(bean.getReal_name());
        etMobile.setText(bean.getMobile());
        etProvince.setText(bean.getProvince());
        etCity.setText(bean.getCity());
        etDistrict.setText(bean.getDistrict());
        etDetails.setText(bean.getDetails());
        // Only an is_default of exactly 1 checks the box; save writes back 1 or 0.
        cbDefault.setChecked(bean.getIs_default() == 1);
        // isEdit is captured here, so every save uses the mode chosen at creation.
        findViewById(R.id.btn_save).setOnClickListener(v -> save(isEdit));
    }

    /**
     * Each failed check shows a toast and returns before anything is changed or sent; province,
     * city and district are not checked and may be empty.
     */
    private void save(boolean isEdit) {
        String name = etName.getText().toString().trim();
        String mobile = etMobile.getText().toString().trim();
        String details = etDetails.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入收货人");
            return;
        }
        if (!TMAccountValidatorUtil.isMobile(mobile)) {
            showToast(getString(R.string.common_mobile_not_incorrect));
            return;
        }
        if (TextUtils.isEmpty(details)) {
            showToast("请输入详细地址");
            return;
        }
        // Fields are written only after every check passes, so a rejected save leaves bean as it
        // was.
        bean.setReal_name(name);
        bean.setMobile(mobile);
        bean.setProvince(etProvince.getText().toString().trim());
        bean.setCity(etCity.getText().toString().trim());
        bean.setDistrict(etDistrict.getText().toString().trim());
        bean.setDetails(details);
        bean.setIs_default(cbDefault.isChecked() ? 1 : 0);
        // Success is judged from the response body: code 200 succeeds, otherwise the server's msg
        // is shown, and a body with neither gets the generic network error.
        RxStringCallback callback = new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                JsonObject object = GsonUtil.gson.fromJson(response, JsonObject.class);
                // The has checks guard the reads; for example {"code":500,"msg":"x"} fails here
                // and falls through to show x.
                if (object != null && object.has("code") && 200 == object.get("code").getAsInt()) {
                    showToast("保存成功");
                    // Tells listeners the address list changed before this screen closes.
                    EventBus.getDefault().post(new AddressSettingEvent());
                    finish();
                } else if (object != null && object.has("msg")) {
                    showToast(object.get("msg").getAsString());
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        };
        // Shown before the request; onNext, onError and onCancel each hide it.
        showLoadingDialog();
        // Each save passes the header of a new TMEncryptBean.
        TMLoginedUserAjaxModelImpl model = TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader());
        if (isEdit) {
            model.editAddress(bean, callback);
        } else {
            model.addAddress(bean, callback);
        }
    }
}
