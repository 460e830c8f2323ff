/*
 * Shows the logged-in member's delivery addresses in a list and lets the user add, edit, delete or
 * mark one as default. onCreate registers with EventBus, builds the list, and then fetches the
 * addresses. Edit and add both open UserAddressEditActivity, delete waits for a confirmation
 * dialog, and the default choice is sent as an address edit. After a default change succeeds, an
 * AddressSettingEvent is posted, and refreshAddressInfo here receives it and reloads the list.
 * After a delete succeeds, refreshAddressInfo is called directly. In all three requests, a
 * response code from 501 to 549 clears the stored user and posts ModifyMemberSuccessEvent.
 */
package com.pelnelix.ventures.usercenter;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.JsonObject;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivityAddressSettingBinding;
import com.pelnelix.ventures.usercenter.event.AddressSettingEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.UserAddressList;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.AddressAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAddressSettingActivity extends UCBaseActivity {

    private ActivityAddressSettingBinding binding;

    private AddressAdapter adapter;

    /**
     * Flipped by the title bar's right text and handed to the adapter to switch the rows into
     * management mode. It starts false, so the page opens with the "管理" label.
     */
    private boolean isEdit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_address_setting);
        // EventBus throws if the same subscriber is registered twice, so registration is guarded.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        initView();
        // This runs after initView because the response handler uses the adapter and the binding
        // views that initView sets up.
        requestData();
    }

    private void initView() {
        setPageTitle("我的收货地址");

        adapter = new AddressAdapter();
        adapter.setListener(new AddressAdapter.OnItemSelectListener() {
            @Override
            public void itemEdit(UserAddressList.UserAddressBean bean) {
                // The edit screen gets the whole address as its Gson JSON string under the key
                // "addressInfo". The add path in onClick sends no such extra.
                String beanStr = GsonUtil.gson.toJson(bean);
                Intent intent = new Intent(UserAddressSettingActivity.this, UserAddressEditActivity.class);
                intent.putExtra("addressInfo", beanStr);
                startActivity(intent);
            }

            @Override
            public void itemDelete(UserAddressList.UserAddressBean bean) {
                // The delete request runs only from the positive button. The negative button just
                // dismisses the dialog.
                AlertDialog dialog = new AlertDialog.Builder(UserAddressSettingActivity.this)
                        .setMessage("确认删除地址")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                deleteAddress(bean);
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        })
                        .create();
                dialog.show();
            }

            @Override
            public void itemSetDefault(UserAddressList.UserAddressBean bean) {
                setDefaultAddress(bean);
            }
        });

        binding.rvAddress.setAdapter(adapter);
        binding.rvAddress.setLayoutManager(new LinearLayoutManager(this));
        // Both add buttons, the one under the list and the one in the empty layout, take the theme
        // colour at runtime.
        binding.stvAddAddress.setSolid(TMColorUtil.getInstance().getThemeColor());
        binding.stvAddAddressEmpty.setSolid(TMColorUtil.getInstance().getThemeColor());

        binding.icHeader.titleBar.getRightTextView().setText("管理");
        // Each tap flips isEdit and swaps the label and colour between "管理" (title bar colour) and
        // "完成" (theme colour). It then redraws every row with notifyDataSetChanged so all items
        // pick up the new mode.
        binding.icHeader.titleBar.getRightTextView().setOnClickListener(view -> {
            isEdit = !isEdit;
            if (isEdit) {
                binding.icHeader.titleBar.getRightTextView().setText("完成");
                binding.icHeader.titleBar.getRightTextView().setTextColor(TMColorUtil.getInstance().getThemeColor());
            } else {
                binding.icHeader.titleBar.getRightTextView().setText("管理");
                binding.icHeader.titleBar.getRightTextView().setTextColor(TMColorUtil.getInstance().getTitleBarTextColor());
            }
            adapter.setEdit(isEdit);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Reads the member id from the stored TMUser and builds the request with a fresh encrypted
     * header. Only code 200 updates the list. Other codes, errors and cancels leave the list as it
     * is with no message, and a null or code-less body shows "网络错误".
     */
    private void requestData() {
        TMUser tmUser = TMSharedPUtil.getTMUser(this);
        TMLoginedUserAjaxModelImpl.getInstance(this, new TMEncryptBean().getEncryptHeader())
                .getAddressList(tmUser.getMember_id(), new RxStringCallback() {
                    @Override
                    public void onNext(Object tag, String response) {
                        JsonObject object = GsonUtil.gson.fromJson(response, JsonObject.class);
                        if(object != null && object.has("code")){
                            int code = object.get("code").getAsInt();
                            if(200 == code){
                                // On success the payload under "data" is mapped to
                                // UserAddressList, and that drives both the adapter and the
                                // empty-state layout.
                                JsonObject datObj = object.get("data").getAsJsonObject();
                                UserAddressList list = GsonUtil.gson.fromJson(datObj, UserAddressList.class);
                                refreshData(list);
                            }
                            // The range is half-open: 501 and 549 clear the user, but 500 and 550
                            // do not.
                            if(501 <= code && 550 > code){
                                TMSharedPUtil.clearTMUser(UserAddressSettingActivity.this);
                                EventBus.getDefault().post(new ModifyMemberSuccessEvent());
                            }
                        }else{
                            showToast("网络错误");
                        }
                    }

                    @Override
                    public void onError(Object tag, Throwable e) {

                    }

                    @Override
                    public void onCancel(Object tag, Throwable e) {

                    }
                });
    }

    /**
     * With zero addresses, the list, the bottom add bar and the manage button are hidden and the
     * empty layout with its own add button is shown. Any non-empty list reverses this. For
     * example, deleting the last address triggers a reload that returns 0 items, so the empty
     * layout appears.
     */
    private void refreshData(UserAddressList list){
        adapter.refreshData(list.getList());
        if(list.getList().size() == 0){
            binding.rvAddress.setVisibility(View.GONE);
            binding.flAddAddress.setVisibility(View.GONE);
            binding.llEmpty.setVisibility(View.VISIBLE);
            binding.icHeader.titleBar.getRightTextView().setVisibility(View.GONE);
        }else{
            binding.rvAddress.setVisibility(View.VISIBLE);
            binding.flAddAddress.setVisibility(View.VISIBLE);
            binding.llEmpty.setVisibility(View.GONE);
            binding.icHeader.titleBar.getRightTextView().setVisibility(View.VISIBLE);
        }
    }

    private void setDefaultAddress(UserAddressList.UserAddressBean bean){
        showLoadingDialog();
        TMLoginedUserAjaxModel userAjaxModel = TMLoginedUserAjaxModelImpl.getInstance(
                this, new TMEncryptBean().getEncryptHeader());
        // The default flag is set on the bean received from the adapter before sending, and the
        // whole bean goes through editAddress. The rows are not redrawn until the event-driven
        // reload.
        bean.setIs_default(1);

        userAjaxModel.editAddress(bean, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                JsonObject object = GsonUtil.gson.fromJson(response, JsonObject.class);
                if(object != null && object.has("code")){
                    int code = object.get("code").getAsInt();
                    if(200 == code){
                        showToast("设置成功");
                        // refreshAddressInfo in this activity receives this event on the main
                        // thread and reloads, so the list shows the server's state after the
                        // change.
                        EventBus.getDefault().post(new AddressSettingEvent());
                    }else if(object.has("msg") && !TextUtils.isEmpty(object.get("msg").getAsString())){
                        showToast(object.get("msg").getAsString());
                    }
                    if(501 <= code && 550 > code){
                        TMSharedPUtil.clearTMUser(UserAddressSettingActivity.this);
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

    /**
     * Only the address id is sent for deletion.
     */
    private void deleteAddress(UserAddressList.UserAddressBean bean){
        showLoadingDialog();
        TMLoginedUserAjaxModelImpl.getInstance(this,
                new TMEncryptBean().getEncryptHeader()).deleteAddress(bean.getId(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                hideLoadingDialog();
                JsonObject object = GsonUtil.gson.fromJson(response, JsonObject.class);
                if(object != null && object.has("code")){
                    int code = object.get("code").getAsInt();
                    if(200 == code){
                        showToast("删除成功");
                        // This calls the subscriber method directly with a null event. The
                        // argument is unused, so this is just a reload.
                        refreshAddressInfo(null);
                    }
                    if(501 <= code && 550 > code){
                        TMSharedPUtil.clearTMUser(UserAddressSettingActivity.this);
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

    @Override
    public void onClick(View view) {
        int vId = view.getId();
        // Both add buttons open the edit screen without the "addressInfo" extra.
        if(vId == R.id.fl_add_address || vId == R.id.fl_add_address_empty){
            Intent intent = new Intent(this, UserAddressEditActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the guarded register in onCreate, so the destroyed activity stops receiving
        // AddressSettingEvent.
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, so requestData and the view updates that follow run there
     * whoever posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshAddressInfo(AddressSettingEvent event){
        requestData();
    }
}
