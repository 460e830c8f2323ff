/*
 * Runs the profile editing screen for the logged-in member. It shows the stored user's avatar,
 * nickname, sex, birthday, signature, address and invite code, and lets each be changed through a
 * dialog, picker, image selector or another activity. Every change is sent to the server with
 * updateMember. On success the user is saved to shared preferences and a ModifyMemberSuccessEvent
 * is posted; this activity subscribes to that event and redraws through showMemberInfo. Startup
 * runs in this order: register with EventBus, attach the config observer that first draws the
 * screen, preload regions, then fetch the review configuration, which chains into the
 * pending-review lookup. The two auto-pass flags decide whether a nickname or avatar tap opens the
 * editor at once or first checks for a pending review record.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.TMResponse;
import com.pelnelix.ventures.api.callback.RxResultCallback;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.model.TMUploadUnify;
import com.pelnelix.ventures.plugins.multi_image_selector.MultiImageSelector;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMCalendar;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMText;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.tools.encrypt.TMEncryptBean;
import com.pelnelix.ventures.usercenter.InviteAwardActivity;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UCCropActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.base.UCViewModelBaseActivity;
import com.pelnelix.ventures.usercenter.databinding.ActivityPersonalDataV2Binding;
import com.pelnelix.ventures.usercenter.event.CancellationDoneEvent;
import com.pelnelix.ventures.usercenter.event.MemberPointChangeEvent;
import com.pelnelix.ventures.usercenter.event.ModifyMemberSuccessEvent;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.bean.MemberInfo;
import com.pelnelix.ventures.usercenter.server.bean.ModifyExamineBean;
import com.pelnelix.ventures.usercenter.server.bean.PointConfig;
import com.pelnelix.ventures.usercenter.server.bean.RegionBean;
import com.pelnelix.ventures.usercenter.server.bean.RegionChildrenBean;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.utils.CheckRightUtil;
import com.pelnelix.ventures.usercenter.utils.UIUtil;
import com.pelnelix.ventures.usercenter.viewModel.UCBaseViewModel;
import com.pelnelix.ventures.usercenter.widget.dialog.AvatarNickNameDialog;
import com.pelnelix.ventures.usercenter.widget.dialog.DialogNoRights;
import com.quavovik.permissionlib.TMPermission;
import com.quavovik.ventures.tm_ucrop.UCrop;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description 个人资料
 */
public class PersonalDataV2Activity extends UCViewModelBaseActivity<UCBaseViewModel> {

    /**
     * Data-binding object for activity_personal_data_v2. It is assigned in onCreate, and every
     * binding.* access elsewhere depends on that assignment having happened first.
     */
    private ActivityPersonalDataV2Binding binding;
    /**
     * Birthday wheel picker. It is built on the first birthday tap and reused for later taps, so
     * its listener and colours are fixed when it is first built.
     */
    private TimePickerView birthdayPickerView;   //生日选择
    /**
     * Sex options picker. It is built lazily once in initSexPickerView and shown again on later
     * taps.
     */
    private OptionsPickerView sexPickerView;     //性别选择
    /**
     * The dialog most recently built by popNicknameDialog, popSignatureDialog or
     * showChangeChannelDialog. Each builder overwrites it, and the buttons dismiss whatever this
     * field holds at click time.
     */
    private AlertDialog alert = null;
    /**
     * Builder shared by the three input dialogs. A new one is created every time a dialog opens.
     */
    private AlertDialog.Builder builder = null;
    /**
     * Text field of the most recently inflated input dialog. It serves the nickname, signature and
     * invite-code dialogs alike.
     */
    private EditText etDialogNickName;
    private View dialogView;
    /**
     * Labels from R.array.sex. The picker index i is sent to the server as sex value i + 1.
     */
    private List<String> sex;
    /**
     * Copy of the stored user, reloaded from shared preferences in showMemberInfo. It is null
     * until that first runs. The pickers and update callbacks dereference it, and then write it
     * back with saveTMUser.
     */
    private TMUser tmUser;
    /**
     * Created on the first refused edit and reused after that, so only one instance exists per
     * activity.
     */
    private DialogNoRights dialogNoRights;

    /**
     * Province tree from the last successful getRegionList. The region picker indexes straight
     * into this list when a choice is confirmed, so its order must match the lists built in
     * showRegionPicker.
     */
    private final List<RegionBean> regionBeans = new ArrayList<>();
    /**
     * Title for the new invite row and for InviteAwardActivity, read from the "inviteTitle" intent
     * extra.
     */
    private String inviteTitle;
    /**
     * Avatar review record parsed from key "2" of the member-check response. It stays null until
     * such a key is seen.
     */
    private ModifyExamineBean mModifyExamineBeanAvatar;
    /**
     * Nickname review record parsed from key "1" of the member-check response.
     */
    private ModifyExamineBean mModifyExamineBeanNickName;
    /**
     * True means avatar changes apply directly. It becomes false when head_pic_check.value is 2.
     * Then taps go through getMemberCheck(2), and a successful upload only shows the submitted
     * tip.
     */
    private boolean isAutoPassAvatar = true;
    /**
     * Same as the avatar flag, driven by member_nickname_check.value. Nothing in this class sets
     * either flag back to true once it is false.
     */
    private boolean isAutoPassNickName = true;
    /**
     * Province name used to label the address and to preselect the picker. It is refreshed from
     * the stored user on each redraw, and it is overwritten by a picker choice before the server
     * confirms it.
     */
    private String provinceTemp = "";
    private String cityTemp = "";
    private String districtTemp = "";
    /**
     * Region codes, not names, are what updateUserAddress sends. These three are set only when a
     * region is picked.
     */
    private String provinceCode = "";
    private String cityCode = "";
    private String districtCode = "";
    /**
     * Reward for filling in sex, set by showMemberPointInfo. It is passed to updateMember, and a
     * value of 0 means a plain toast instead of the reward dialog.
     */
    private int sexPoint = 0;
    /**
     * Reward for filling in the birthday. It follows the same rule as sexPoint and is reset to 0
     * when the hint is hidden.
     */
    private int birthdayPoint = 0;

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // When the activity is recreated from saved state, it starts the activity registered for
        // the package name plus ".splash" action and finishes itself.
        if ( savedInstanceState != null ) {
            String action = getPackageName() + ".splash";
            startActivity( new Intent( action ) );
            finish();
        }
        binding = DataBindingUtil.setContentView( this, R.layout.activity_personal_data_v2 );
        // Registration is guarded because showMemberInfo, showMemberPointInfo and cancellationDone are
        // EventBus subscribers and must only be registered once.
        if ( !EventBus.getDefault().isRegistered( this ) ) {
            EventBus.getDefault().register( this );
        }
        // The observer must be attached before getConfig at the end of onCreate fires
        // getConfigCallback, because that callback is what first draws the profile and point
        // hints.
        initViewModelObserve();
        setPageTitle( "编辑资料" );
        // An extra of true here means read-only mode. checkRights then refuses every edit tap, and
        // the arrows below are hidden.
        cantEditInformation = getIntent().getBooleanExtra( "editInformation", false );
        showChannel = getIntent().getBooleanExtra( "showChannel", false );
        showNewInvite = getIntent().getBooleanExtra( "showNewInvite", false );
        inviteTitle = getIntent().getStringExtra( "inviteTitle" );
        // The invite-code row uses a plain click listener, so it is not throttled like the other
        // rows.
        binding.channelRl.setOnClickListener( v -> {
            if ( !checkRights() ) return;
            showChangeChannelDialog();
        } );
        // throttleFirst keeps the first tap and drops further taps for one second, so a quick
        // double tap cannot stack two pickers.
        RxView.clicks( binding.sexRl )
                .throttleFirst( 1, TimeUnit.SECONDS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    initSexPickerView();
                } );
        RxView.clicks( binding.birthdayRl )
                .throttleFirst( 1, TimeUnit.SECONDS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    initTimePickerView();
                } );
        RxView.clicks( binding.nickNameRl )
                .throttleFirst( 1, TimeUnit.SECONDS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    // With review disabled the nickname dialog opens at once. Otherwise
                    // getMemberCheck(1) decides whether to show the pending review record or the
                    // dialog.
                    if ( isAutoPassNickName ) {
                        popNicknameDialog();
                    } else {
                        getMemberCheck( 1 );
                    }
                } );
        RxView.clicks( binding.llAvatar )
                .throttleFirst( 1, TimeUnit.SECONDS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    // Mirrors the nickname row with code 2: either the image selector opens
                    // directly or the avatar review record is checked first.
                    if ( isAutoPassAvatar ) {
                        modifyHeadPic();
                    } else {
                        getMemberCheck( 2 );
                    }
                } );
        // This click is not throttled. Each tap reloads the region list and then opens the picker.
        RxView.clicks( findViewById( R.id.address_new_rl ) )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    getRegionList( true );
                } );
        RxView.clicks( binding.llSignature )
                .throttleFirst( 1, TimeUnit.SECONDS )
                .subscribeOn( AndroidSchedulers.mainThread() )
                .subscribe( o -> {
                    if ( !checkRights() ) return;
                    // The signature is edited in SignatureActivity. When that screen saves, this
                    // one is redrawn through the ModifyMemberSuccessEvent subscription.
                    startActivity( new Intent( this, SignatureActivity.class ) );
                } );
        // In read-only mode only the arrows are hidden. The rows stay clickable so that
        // checkRights can show the no-rights dialog.
        if ( cantEditInformation ) {
            binding.nickNameArrowIv.setVisibility( View.INVISIBLE );
            binding.sexArrowIv.setVisibility( View.INVISIBLE );
            binding.birthdayArrowIv.setVisibility( View.INVISIBLE );
            binding.channelArrowIv.setVisibility( View.INVISIBLE );
            binding.signatureArrowIv.setVisibility( View.INVISIBLE );
        }
        // Silent preload of the region list without opening the picker. A failure still shows the
        // failure toast.
        getRegionList( false );
        // isNeedMemberCheck sets the auto-pass flags and then calls getMemberCheck() in every
        // callback path except an unparseable response.
        isNeedMemberCheck();
        getConfig();
    }

    @Override
    protected void createViewModel() {
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance( getApplication() ).create( UCBaseViewModel.class );
    }

    private void initViewModelObserve() {
        if ( viewModel == null ) return;
        // observeForever has no lifecycle owner, so this observer stays attached regardless of the
        // activity state. Each config delivery copies the intent flags into CheckRightUtil and
        // redraws both the profile and the point hints.
        viewModel.getConfigCallback.observeForever( tmConfigBean -> {
            //处理UI必要的信息的更新
            if ( cantEditInformation ) CheckRightUtil.getInstance().canteditInformation = true;
            if ( showChannel ) CheckRightUtil.getInstance().showChannel = true;
            showMemberInfo( null );
            showMemberPointInfo( null );
        } );
    }

    /**
     * 获取会员审核配置信息
     */
    private void isNeedMemberCheck() {
        // Reads data.head_pic_check.value and data.member_nickname_check.value. For example, a
        // response with code 200 and head_pic_check {"value": 2} turns avatar auto-pass off and
        // leaves the nickname flag as it was.
        TMLoginedUserAjaxModelImpl.getInstance( this, new TMEncryptBean().getEncryptHeader() )
                .isNeedMemberCheck( new RxStringCallback() {
                    @Override
                    public void onNext( @Nullable Object tag, String response ) {
                        // hideLoadingDialog runs although this request shows no loading dialog, so
                        // it also closes any dialog another request left open.
                        hideLoadingDialog();
                        TMLog.d( TAG, "isNeedMemberCheck: " + response );
                        JsonObject jsonObject = GsonUtil.gson.fromJson( response, JsonObject.class );
                        // A null parse or a missing code stops here, and then getMemberCheck() is
                        // not called for this response.
                        if ( jsonObject == null || !jsonObject.has( "code" ) ) return;
                        if ( 200 == jsonObject.get( "code" ).getAsInt() ) {
                            // getAsJsonObject throws when an element is not an object. The catch
                            // keeps any flag already changed before the failing key.
                            try {
                                if ( jsonObject.has( "data" ) ) {
                                    JsonObject data = jsonObject.get( "data" ).getAsJsonObject();
                                    if ( data.has( "head_pic_check" ) ) {
                                        JsonObject jsonObject2 = data.get( "head_pic_check" ).getAsJsonObject();
                                        // Only the exact value 2 changes the flag. Any other
                                        // value, or a missing "value", leaves auto-pass on.
                                        if ( jsonObject2.has( "value" ) && jsonObject2.get( "value" ).getAsInt() == 2 ) {
                                            isAutoPassAvatar = false;
                                        }
                                    }
                                    if ( data.has( "member_nickname_check" ) ) {
                                        JsonObject jsonObject2 = data.get( "member_nickname_check" ).getAsJsonObject();
                                        if ( jsonObject2.has( "value" ) && jsonObject2.get( "value" ).getAsInt() == 2 ) {
                                            isAutoPassNickName = false;
                                        }
                                    }
                                }
                            } catch ( Exception e ) {
                                e.printStackTrace();
                            }
                        }
                        // This runs for every parsed response that carries a code, including
                        // non-200 codes.
                        getMemberCheck();
                    }

                    @Override
                    public void onError( @Nullable Object tag, Throwable e ) {
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                        // Errors and cancellations still continue to the pending-review lookup, so
                        // the startup chain does not stop here.
                        getMemberCheck();
                    }

                    @Override
                    public void onCancel( @Nullable Object tag, Throwable e ) {
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                        getMemberCheck();
                    }
                } );
    }

    /**
     * 更新审核信息
     */
    private void updateMemberCheckStatus( ModifyExamineBean modifyExamineBean ) {
        // Only records with check_status 2 or 4 are reported back. For example, a record with
        // status 1 returns here without any request.
        if ( modifyExamineBean.getCheck_status() != 2 && modifyExamineBean.getCheck_status() != 4 )
            return;
        showLoadingDialog();
        TMLoginedUserAjaxModel tmLoginedUserAjaxModel = TMLoginedUserAjaxModelImpl.getInstance( this, new
                TMEncryptBean().getEncryptHeader() );
        JsonObject jsonObject = new JsonObject();
        // The request body is just the record id, for example {"id": 12}.
        jsonObject.addProperty( "id", modifyExamineBean.getId() );
        tmLoginedUserAjaxModel.updateMemberCheckStatus( jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext( @Nullable Object tag, String response ) {
                // The response is only logged. No field or view changes on success.
                hideLoadingDialog();
                TMLog.d( TAG, "updateMemberCheckStatus: " + response );
                JsonObject jsonObject = GsonUtil.gson.fromJson( response, JsonObject.class );
                if ( jsonObject == null || !jsonObject.has( "code" ) ) return;
                if ( 200 == jsonObject.get( "code" ).getAsInt() ) {
                    jsonObject.get( "data" ).getAsJsonObject();
                }
            }

            @Override
            public void onError( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
                // Failures are only logged after the loading dialog is closed. The review record
                // is not retried.
                TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
                TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
            }
        } );
    }

    /**
     * 获取会员审核信息
     */
    private void getMemberCheck( int modifyChange ) {
        TMLoginedUserAjaxModelImpl.getInstance( this, new TMEncryptBean().getEncryptHeader() )
                .getMemberCheck( new RxStringCallback() {
                    @Override
                    public void onNext( @Nullable Object tag, String response ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + response );
                        JsonObject jsonObject = GsonUtil.gson.fromJson( response, JsonObject.class );
                        if ( jsonObject == null || !jsonObject.has( "code" ) ) return;
                        if ( 200 == jsonObject.get( "code" ).getAsInt() ) {
                            if ( jsonObject.has( "data" ) ) {
                                // An array, null or primitive data is treated the same as no
                                // pending records, so the user goes straight to the editor.
                                JsonObject data = jsonObject.get( "data" ).isJsonObject() ? jsonObject.get( "data" ).getAsJsonObject() : null;
                                if ( data == null ) {
                                    if ( modifyChange == 2 ) {
                                        modifyHeadPic();
                                    } else if ( modifyChange == 1 ) {
                                        popNicknameDialog();
                                    }
                                } else {
                                    if ( data.has( "2" ) ) {
                                        JsonObject jsonObject2 = data.get( "2" ).getAsJsonObject();
                                        // The record goes through a JSON string round trip so that
                                        // Gson can bind it to ModifyExamineBean.
                                        mModifyExamineBeanAvatar = GsonUtil.gson.fromJson( GsonUtil.gson.toJson( jsonObject2 ), ModifyExamineBean.class );
                                    }
                                    if ( data.has( "1" ) ) {
                                        JsonObject jsonObject2 = data.get( "1" ).getAsJsonObject();
                                        mModifyExamineBeanNickName = GsonUtil.gson.fromJson( GsonUtil.gson.toJson( jsonObject2 ), ModifyExamineBean.class );
                                    }
                                    if ( modifyChange == 2 ) {
                                        if ( mModifyExamineBeanAvatar != null ) {
                                            // The record is copied into a final local so the
                                            // anonymous callback keeps this record even if the
                                            // field is replaced by a later response.
                                            ModifyExamineBean finalModifyExamineBean = mModifyExamineBeanAvatar;
                                            new AvatarNickNameDialog( mContext, mModifyExamineBeanAvatar, new AvatarNickNameDialog
                                                    .RequestCallBack() {
                                                @Override
                                                public void onSure() {
                                                    // Confirming only reports the record through
                                                    // updateMemberCheckStatus, which itself skips
                                                    // statuses other than 2 and 4. The editor is not
                                                    // opened afterwards.
                                                    updateMemberCheckStatus( finalModifyExamineBean );
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            } ).show();
                                        } else {
                                            // With data present but no avatar record, the avatar
                                            // edit goes ahead as if no review existed.
                                            modifyHeadPic();
                                        }
                                    } else if ( modifyChange == 1 ) {
                                        if ( mModifyExamineBeanNickName != null ) {
                                            ModifyExamineBean finalModifyExamineBean = mModifyExamineBeanNickName;
                                            new AvatarNickNameDialog( mContext, mModifyExamineBeanNickName, new AvatarNickNameDialog
                                                    .RequestCallBack() {
                                                @Override
                                                public void onSure() {
                                                    updateMemberCheckStatus( finalModifyExamineBean );
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            } ).show();
                                        } else {
                                            popNicknameDialog();
                                        }
                                    }
                                }
                            } else {
                                // A 200 response without a data key also opens the editor
                                // directly.
                                if ( modifyChange == 2 ) {
                                    modifyHeadPic();
                                } else if ( modifyChange == 1 ) {
                                    popNicknameDialog();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError( @Nullable Object tag, Throwable e ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                    }

                    @Override
                    public void onCancel( @Nullable Object tag, Throwable e ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                    }
                } );
    }

    /**
     * 获取会员审核信息
     */
    private void getMemberCheck() {
        TMLoginedUserAjaxModelImpl.getInstance( this, new TMEncryptBean().getEncryptHeader() )
                .getMemberCheck( new RxStringCallback() {
                    @Override
                    public void onNext( @Nullable Object tag, String response ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + response );
                        JsonObject jsonObject = GsonUtil.gson.fromJson( response, JsonObject.class );
                        if ( jsonObject == null || !jsonObject.has( "code" ) ) return;
                        if ( 200 == jsonObject.get( "code" ).getAsInt() ) {
                            if ( jsonObject.has( "data" ) ) {
                                JsonObject data = jsonObject.get( "data" ).isJsonObject() ? jsonObject.get( "data" ).getAsJsonObject() : null;
                                // Non-object data ends the lookup silently, since there is nothing
                                // to show at startup.
                                if ( data == null ) return;
                                if ( data.has( "2" ) ) {
                                    JsonObject jsonObject2 = data.get( "2" ).getAsJsonObject();
                                    mModifyExamineBeanAvatar = GsonUtil.gson.fromJson( GsonUtil.gson.toJson( jsonObject2 ), ModifyExamineBean.class );
                                }
                                if ( data.has( "1" ) ) {
                                    JsonObject jsonObject2 = data.get( "1" ).getAsJsonObject();
                                    mModifyExamineBeanNickName = GsonUtil.gson.fromJson( GsonUtil.gson.toJson( jsonObject2 ), ModifyExamineBean.class );
                                }
                                // Iterating the entries handles each of the two keys at most once
                                // and ignores every other key. When both records qualify, two
                                // dialogs are shown, in the response's key order.
                                for ( Map.Entry<String, JsonElement> entry : data.entrySet() ) {
                                    if ( entry.getKey().toString().equals( "2" ) && mModifyExamineBeanAvatar != null ) {
                                        if ( mModifyExamineBeanAvatar.getCheck_status() == 2 || mModifyExamineBeanAvatar.getCheck_status() == 4 ) {
                                            ModifyExamineBean finalModifyExamineBean = mModifyExamineBeanAvatar;
                                            new AvatarNickNameDialog( mContext, mModifyExamineBeanAvatar, new AvatarNickNameDialog
                                                    .RequestCallBack() {
                                                @Override
                                                public void onCancel() {
                                                }

                                                @Override
                                                public void onSure() {
                                                }
                                            } ).show();
                                            // updateMemberCheckStatus is called right after
                                            // show(), not from onSure, so the status is reported
                                            // whether or not the dialog is confirmed.
                                            updateMemberCheckStatus( finalModifyExamineBean );
                                        }
                                    }
                                    if ( entry.getKey().toString().equals( "1" ) && mModifyExamineBeanNickName != null ) {
                                        if ( mModifyExamineBeanNickName.getCheck_status() == 2 || mModifyExamineBeanNickName.getCheck_status() == 4 ) {
                                            ModifyExamineBean finalModifyExamineBean = mModifyExamineBeanNickName;
                                            new AvatarNickNameDialog( mContext, mModifyExamineBeanNickName, new AvatarNickNameDialog
                                                    .RequestCallBack() {
                                                @Override
                                                public void onCancel() {
                                                }

                                                @Override
                                                public void onSure() {
                                                }
                                            } ).show();
                                            updateMemberCheckStatus( finalModifyExamineBean );
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onError( @Nullable Object tag, Throwable e ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                    }

                    @Override
                    public void onCancel( @Nullable Object tag, Throwable e ) {
                        hideLoadingDialog();
                        TMLog.d( TAG, "getMemberCheck: " + e.getMessage() );
                    }
                } );
    }

    //是否有权限编辑
    private boolean checkRights() {
        if ( cantEditInformation ) {
            if ( dialogNoRights == null ) {
                dialogNoRights = new DialogNoRights( this );
            }
            if ( !dialogNoRights.isShowing() ) {
                dialogNoRights.show();
            }
            return false;
        }
        return true;
    }


    /**
     * Runs on the main thread for posted ModifyMemberSuccessEvents, and is also called directly
     * with null after config load, failed updates and invite-code changes. The event itself is
     * never read. The whole screen is rebuilt from the stored user and the MemberInfo singleton.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void showMemberInfo( ModifyMemberSuccessEvent event ) {
        // The guard is needed because super.onDestroy runs before EventBus unregisters, and direct
        // calls can come from late network callbacks.
        if ( isDestroyed() ) return;
        // The stored user is reloaded, so any value a picker set on the old object without a
        // successful save is dropped here.
        tmUser = TMSharedPUtil.getTMUser( this );
        // The intent's showChannel flag decides the base visibility of the invite-code row and its
        // divider.
        if ( showChannel ) {
            findViewById( R.id.channel_rl ).setVisibility( View.VISIBLE );
            findViewById( R.id.line4_tv ).setVisibility( View.VISIBLE );
        } else {
            findViewById( R.id.channel_rl ).setVisibility( View.GONE );
            findViewById( R.id.line4_tv ).setVisibility( View.GONE );
        }
        String channelSources = MemberInfo.getInstance().getChannelSources();
        // Empty, "Default" and "OpenInstall", compared case-insensitively, count as no invite
        // code. For example, "openinstall" shows the placeholder, and in read-only mode it hides
        // the row even when showChannel made it visible.
        if ( !TextUtils.isEmpty( channelSources ) && !channelSources.equalsIgnoreCase( "Default" ) &&
                !channelSources.equalsIgnoreCase( "OpenInstall" ) ) {
            binding.channelTv.setText( channelSources );
        } else {
            binding.channelTv.setText( "请输入邀请码" );
            if ( cantEditInformation ) {
                findViewById( R.id.channel_rl ).setVisibility( View.GONE );
                findViewById( R.id.line4_tv ).setVisibility( View.GONE );
            }
        }
        if ( showNewInvite ) {
            binding.newInviteRl.setVisibility( View.VISIBLE );
            binding.newInviteTv.setVisibility( View.VISIBLE );
            binding.lineNewInviteTv.setVisibility( View.VISIBLE );
            binding.newInviteTv.setText( TextUtils.isEmpty( inviteTitle ) ? "邀请码" : inviteTitle );
            // The click listener is set again on every redraw, replacing the previous one. It
            // forwards inviteTitle to InviteAwardActivity.
            binding.newInviteRl.setOnClickListener( v -> {
                Intent intent = new Intent( this, InviteAwardActivity.class );
                Bundle intentBundle = new Bundle();
                intentBundle.putString( "inviteTitle", inviteTitle );
                intent.putExtras( intentBundle );
                startActivity( intent );
            } );
        }
        binding.nickNameTv.setText( TextUtils.isEmpty( tmUser.getMember_nickname() ) ? "" : tmUser
                .getMember_nickname() );
        // In read-only mode an empty nickname hides its row. No branch here makes it visible
        // again.
        if ( TextUtils.isEmpty( tmUser.getMember_nickname() ) && cantEditInformation ) {
            findViewById( R.id.nick_name_rl ).setVisibility( View.GONE );
            findViewById( R.id.line2_tv ).setVisibility( View.GONE );
        }
        // Only "1" maps to male. Any other non-empty value, such as "2" or "0", shows female, and
        // an empty value shows blank.
        binding.sexTv.setText( TextUtils.isEmpty( tmUser.getSex() ) ? "" : tmUser.getSex().equals( "1" ) ?
                getString( R.string.sex_male ) : getString( R.string.sex_female ) );
        if ( TextUtils.isEmpty( tmUser.getSex() ) && cantEditInformation ) {
            findViewById( R.id.sex_rl ).setVisibility( View.GONE );
            findViewById( R.id.line3_tv ).setVisibility( View.GONE );
        }
        binding.birthdayTv.setText( TextUtils.isEmpty( tmUser.getBirthday() ) ? "" : tmUser.getBirthday() );
        if ( TextUtils.isEmpty( tmUser.getBirthday() ) && cantEditInformation ) {
            findViewById( R.id.birthday_rl ).setVisibility( View.GONE );
            findViewById( R.id.line10_tv ).setVisibility( View.GONE );
        }
        // Without a head_pic the image view keeps whatever it already shows.
        if ( !TextUtils.isEmpty( tmUser.getHead_pic() ) ) {
            RequestOptions options = new RequestOptions().error( R.drawable
                    .ic_user_center_default_avatar_style_1 ).placeholder( R.drawable
                    .ic_user_center_default_avatar_style_1 );
            // A value containing "http" or ".com" loads as an absolute URL. Anything else is
            // appended to BASE_URL, for example "/img/a.png" becomes BASE_URL + "/img/a.png".
            if ( tmUser.getHead_pic().contains( "http" ) || tmUser.getHead_pic().contains( "https" ) || tmUser
                    .getHead_pic().contains( ".com" ) ) {
                Glide.with( this ).load( tmUser.getHead_pic() )
                        .apply( options )
                        .into( binding.ivAvatar );
            } else {
                Glide.with( this ).load( TMServerConfig.BASE_URL + tmUser.getHead_pic() )
                        .apply( options )
                        .into( binding.ivAvatar );
            }
        }
        binding.tvSignature.setText( TextUtils.isEmpty( tmUser.getDesc() ) ? "" : tmUser.getDesc() );
        // The address fields are refreshed from the stored user, so the next region picker
        // preselects the saved address.
        provinceTemp = tmUser.getProvince();
        cityTemp = tmUser.getCity();
        districtTemp = tmUser.getDistrict();
        // Any empty part, or a province of "0", clears the label instead of showing something like
        // "--".
        if ( TextUtils.isEmpty( provinceTemp ) || TextUtils.isEmpty( cityTemp ) || TextUtils.isEmpty( districtTemp ) || "0".equals( provinceTemp ) ) {
            binding.addressNewTv.setText( "" );
        } else {
            binding.addressNewTv.setText( provinceTemp + "-" + cityTemp + "-" + districtTemp );
        }
    }

    /**
     * Shows the "+N" point hints for sex and birthday. A hint needs an empty field, an edit time
     * of 0, the perfect-information switch on and a positive reward. For example, an empty sex, an
     * edit time of 0, the switch on and sex points 5 show "+5" and set sexPoint to 5.
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void showMemberPointInfo( MemberPointChangeEvent event ) {
        MemberInfo memberInfo = MemberInfo.getInstance();
        PointConfig pointConfig = memberInfo.getPointConfig();
        // This local user shadows the field, so the tmUser field is not refreshed by this method.
        TMUser tmUser = TMSharedPUtil.getTMUser( this );
        if ( TextUtils.isEmpty( tmUser.getSex() ) && memberInfo.getSexEditTime() == 0 && pointConfig
                .isPerfectInformationSwitch() && pointConfig.getSex() > 0 ) {
            findViewById( R.id.sex_hint_ll ).setVisibility( View.VISIBLE );
            ( ( TextView ) findViewById( R.id.sex_hint_point_tv ) ).setText( "+" + pointConfig.getSex() );
            sexPoint = pointConfig.getSex();
        } else {
            findViewById( R.id.sex_hint_ll ).setVisibility( View.GONE );
            // Resetting to 0 makes a later sex save show the server message instead of the reward
            // dialog.
            sexPoint = 0;
        }
        if ( TextUtils.isEmpty( tmUser.getBirthday() ) && memberInfo.getBirthdayEditTime() == 0 && pointConfig
                .isPerfectInformationSwitch() && pointConfig.getBirthday() > 0 ) {
            findViewById( R.id.birthday_hint_ll ).setVisibility( View.VISIBLE );
            ( ( TextView ) findViewById( R.id.birthday_hint_point_tv ) ).setText( "+" + pointConfig.getBirthday() );
            birthdayPoint = pointConfig.getBirthday();
        } else {
            findViewById( R.id.birthday_hint_ll ).setVisibility( View.GONE );
            birthdayPoint = 0;
        }
        // The same address refresh as in showMemberInfo, so either redraw path keeps the label and
        // picker preselection current.
        provinceTemp = tmUser.getProvince();
        cityTemp = tmUser.getCity();
        districtTemp = tmUser.getDistrict();
        if ( TextUtils.isEmpty( provinceTemp ) || TextUtils.isEmpty( cityTemp ) || TextUtils.isEmpty( districtTemp ) || "0".equals( provinceTemp ) ) {
            binding.addressNewTv.setText( "" );
        } else {
            binding.addressNewTv.setText( provinceTemp + "-" + cityTemp + "-" + districtTemp );
        }
    }

    /**
     * 注销成功
     */
    @Subscribe( threadMode = ThreadMode.MAIN )
    public void cancellationDone( CancellationDoneEvent event ) {
        // Closes the profile screen once the account has been cancelled elsewhere.
        finish();
    }

    @Override
    public void onActivityResult( final int requestCode, int resultCode, final Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Cancelled selections and crops are ignored. Both branches below read data, so they
        // expect a non-null intent with RESULT_OK.
        if ( resultCode != RESULT_OK ) return;
        // 17 is the request code used by modifyHeadPic for the image selector, and
        // UCrop.REQUEST_CROP is the one used by startCrop.
        if ( requestCode == 17 ) {
            // The selector runs in single mode, so only the first returned path is used and any
            // others are ignored.
            List< String > path = data.getStringArrayListExtra( "select_result" );
            if ( path != null && path.size() > 0 ) {
                String cameraImagePath = path.get( 0 );
                File file = new File( cameraImagePath );
                // A path whose file does not exist shows a toast and never reaches the crop
                // screen.
                if ( !file.exists() ) {
                    showToast( getString( R.string.common_file_not_exists ) );
                    return;
                }
                startCrop( cameraImagePath );
            }
        } else if ( requestCode == UCrop.REQUEST_CROP ) {
            handleCropResult( data );
        }
    }

    private void startCrop( @NonNull String path ) {
        Uri uri = Uri.parse( "file://" + path );
        Intent intent = new Intent();
        intent.setClass( this, UCCropActivity.class );
        intent.putExtra( "com.quavovik.tm_ucrop.InputUri", uri );
        intent.putExtra( "com.quavovik.tm_ucrop.AspectRatioX", 1f );
        intent.putExtra( "com.quavovik.tm_ucrop.AspectRatioY", 1f );
        startActivityForResult( intent, UCrop.REQUEST_CROP );
    }

    private void handleCropResult( @NonNull Intent result ) {
        // If UCrop gives no output URI, nothing is uploaded and no message is shown.
        final Uri resultUri = UCrop.getOutput( result );
        if ( resultUri != null ) {
            // The decoded path of the output URI is used as the local file path for the upload.
            final String cameraImagePath = Uri.decode( resultUri.getEncodedPath() );
            //上传
            new TMUploadUnify().upload( this, cameraImagePath, TMText.getFileName(), new TMUploadUnify
                    .OnListener() {
                @Override
                public void onSuccess( final String url ) {
                    PersonalDataV2Activity.this.runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            showToast( "上传成功" );
                            // An empty URL still shows the success toast but saves nothing.
                            if ( !TextUtils.isEmpty( url ) ) {
                                Map< String, String > map = new HashMap<>();
                                map.put( "head_pic", url );
                                // Points are 0 for avatars, so no reward dialog. The non-null
                                // head_pic tells updateMember to take the avatar branch.
                                updateMember( map, 0, url );
                            }
                        }
                    } );
                }

                @Override
                public void onFailure( Exception e ) {
                    PersonalDataV2Activity.this.runOnUiThread( new Runnable() {
                        @Override
                        public void run() {
                            showToast( "上传失败" );
                        }
                    } );
                }

                @Override
                public void onProgress( Long currentSize, Long totalSize ) {

                }
            } );
        }
    }


    //选择图片
    private void modifyHeadPic() {
        // Without read-storage permission it asks through AndPermission with request code 1207 and
        // returns without opening the selector. The selector opens only on a tap that finds the
        // permission already granted.
        if ( !TMPermission
                .getInstance().hasPermission( this, "android.permission.READ_EXTERNAL_STORAGE" ) ) {
            AndPermission.with( this ).requestCode( 1207 )
                    .permission( Permission.STORAGE, new String[]{"android.permission.WRITE_SECURE_SETTINGS", "android.permission.WRITE_SETTINGS"} )
                    .start();
        } else {
            // Single-image mode with a camera entry, started for result code 17, which
            // onActivityResult then handles.
            MultiImageSelector selector = MultiImageSelector.create();
            selector.single();
            selector.showCamera( true );
            selector.start( this, 17 );
        }
    }

    //修改性别
    private void modifySex( int sex ) {
        // The sex is sent as a string, for example 2 becomes "2". sexPoint goes along so the
        // reward can be shown on success.
        Map< String, String > map = new HashMap<>();
        map.put( "sex", String.valueOf( sex ) );
        updateMember( map, sexPoint, null );
    }

    //修改生日
    private void modifyBirthday( String birthday ) {
        // The birthday arrives already formatted as yyyy-MM-dd by the time picker.
        Map< String, String > map = new HashMap<>();
        map.put( "birthday", birthday );
        updateMember( map, birthdayPoint, null );
    }


    //更新会员信息
    private void updateMember( Map< String, String > memberInfo, final int point, final String head_pic ) {
        showLoadingDialog();
        JsonObject json = new JsonObject();
        json.addProperty( "member_code", tmUser.getMember_code() );
        json.addProperty( "site_code", tmUser.getSite_code() );
        for ( String key : memberInfo.keySet() ) {
            json.addProperty( key, memberInfo.get( key ) );
        }
        tmModelManager.updateMember( json.toString(), new RxResultCallback< TMResponse >() {
            @Override
            public void onNext( @Nullable Object tag, int code, String message, TMResponse response ) {
                hideLoadingDialog();
                // Because && binds tighter than ||, the test is (501 ≤ code < 550) or a transport
                // code of 501. For example, 520 clears the stored user, redraws and closes the
                // screen, while 550 only shows the toast.
                if ( response.getCode() != 200 ) {
                    showToast( response.getMsg() );
                    if ( response.getCode() >= 501 && response.getCode() < 550 || code == 501 ) {
                        TMSharedPUtil.clearTMUser( PersonalDataV2Activity.this );
                        EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                        finish();
                    }
                } else {
                    if ( head_pic != null ) {
                        // With avatar review on, the server keeps the new avatar pending, so only
                        // the submitted tip is shown. The local user and the screen keep the old
                        // avatar, and no event is posted.
                        if ( !isAutoPassAvatar ) {
                            showToast( getString( R.string.tip_of_submitted ) );
                            return;
                        }
                        tmUser.setHead_pic( head_pic );
                        TMSharedPUtil.saveTMUser( PersonalDataV2Activity.this, tmUser );
                    }
                    // Sex and birthday were already written onto tmUser by the pickers before the
                    // request. This save persists them now that the server accepted them.
                    TMSharedPUtil.saveTMUser( PersonalDataV2Activity.this, tmUser );
                    if ( point > 0 ) {
                        // A positive point value shows the gift dialog instead of the server
                        // message. For example, sexPoint 5 shows a reward of 5.
                        showRewardDialog( UCBaseActivity.DIALOG_GIFT_PICTURE, point, "获得奖励", null );
                    } else {
                        showToast( response.getMsg() );
                    }
                    // This activity is a subscriber too, so the post also redraws this screen from
                    // the stored user.
                    EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                }
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
            }

            @Override
            public void onError( @Nullable Object tag, @NonNull Throwable e ) {
                hideLoadingDialog();
                showToast( getString( R.string.common_modify_fail ) );
                // Redrawing reloads the stored user, which reverts the label the picker changed
                // before the request.
                showMemberInfo( null );
            }
        } );
    }

    private void initSexPickerView() {
        // The picker is built once. Its listener then updates the label, hides the point hint and
        // sets tmUser's sex before the server replies. For example, picking the second item sends
        // sex 2.
        if ( sexPickerView == null ) {
            sex = Arrays.asList( getResources().getStringArray( R.array.sex ) );
            sexPickerView = new OptionsPickerBuilder( this, ( options1, options2, options3, v ) -> {
                binding.sexTv.setText( sex.get( options1 ) );
                findViewById( R.id.sex_hint_ll ).setVisibility( View.GONE );
                tmUser.setSex( String.valueOf( options1 + 1 ) );
                modifySex( options1 + 1 );
            } ).setSubmitText( "确定" ).setCancelText( "取消" ).setTitleText( "性别" )
                    .setSubCalSize( 18 ).setTitleSize( 20 ).setContentTextSize( 18 )
                    .setTextColorCenter( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources()
                            .getColor( R.color.wheel_center_text_color_night ) )
                    .setTitleColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color
                            .wheel_title_color_night ) )
                    .setSubmitColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources
                            ().getColor( R.color.wheel_btn_color_night ) )
                    .setCancelColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources
                            ().getColor( R.color.wheel_btn_color_night ) )
                    .isCenterLabel( false ).setOutSideCancelable( true )
                    .setBgColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night ) )
                    .setTitleBgColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night ) )
                    .build();
            // The sex list is attached only at creation, so a later language change does not
            // relabel the reused picker.
            sexPickerView.setPicker( sex );
        }
        sexPickerView.show();
    }


    private void initTimePickerView() {
        // Built once and shown on later taps. setType enables only year, month and day.
        if ( birthdayPickerView == null ) {
            birthdayPickerView = new TimePickerBuilder( this, new OnTimeSelectListener() {
                @Override
                public void onTimeSelect( Date date, View v ) {
                    // Any picked instant at or after the current time is refused with a toast, and
                    // nothing is sent.
                    if ( date.getTime() >= System.currentTimeMillis() ) {
                        showToast( "生日不能超过今日日期" );
                        return;
                    }
                    // The date is formatted once and used for the label, for tmUser and for the
                    // request, so all three hold the same text.
                    String time = TMCalendar.formatStringWithDate( date, "yyyy-MM-dd" );
                    binding.birthdayTv.setText( time );
                    findViewById( R.id.birthday_hint_ll ).setVisibility( View.GONE );
                    tmUser.setBirthday( time );
                    modifyBirthday( time );
                }
            } ).setType( new boolean[]{true, true, true, false, false, false} )
                    .setSubmitText( "确定" ).setCancelText( "取消" ).setTitleText( "生日" )
                    .setSubCalSize( 18 ).setTitleSize( 20 )
                    .setTextColorCenter( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources()
                            .getColor( R.color.wheel_center_text_color_night ) )
                    .setTitleColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color
                            .wheel_title_color_night ) )
                    .setSubmitColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources()
                            .getColor( R.color.wheel_btn_color_night ) )
                    .setCancelColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources()
                            .getColor( R.color.wheel_btn_color_night ) )
                    .isCenterLabel( false )
                    .setLabel( "", "", "", "", "", "" )
                    .setOutSideCancelable( true )
                    .setBgColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night ) )
                    .setTitleBgColor( getResources().getColor( TMThemeManager.getThemeMode() ==
                            TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night ) )
                    .build();
        }
        birthdayPickerView.show();
    }

    //修改昵称
    private void modifyNickName( final String nickName ) {
        if ( TextUtils.isEmpty( nickName ) ) {
            showToast( getString( R.string.common_nick_name_is_null ) );
            return;
        }
        showLoadingDialog();
        JsonObject json = new JsonObject();
        json.addProperty( "member_code", tmUser.getMember_code() );
        json.addProperty( "site_code", tmUser.getSite_code() );
        json.addProperty( "member_nickname", nickName );
        tmModelManager.updateMember( json.toString(), new RxResultCallback< TMResponse >() {
            @Override
            public void onNext( @Nullable Object tag, int code, String message, TMResponse response ) {
                hideLoadingDialog();
                if ( response.getCode() != 200 ) {
                    showToast( response.getMsg() );
                    if ( response.getCode() >= 501 && response.getCode() < 550 || code == 501 ) {
                        TMSharedPUtil.clearTMUser( PersonalDataV2Activity.this );
                        EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                        finish();
                    }
                } else {
                    // With nickname review on, success only shows the submitted tip. The stored
                    // nickname stays the old one until the review is finished.
                    if ( !isAutoPassNickName ) {
                        showToast( getString( R.string.tip_of_submitted ) );
                        return;
                    }
                    tmUser.setMember_nickname( nickName );
                    TMSharedPUtil.saveTMUser( PersonalDataV2Activity.this, tmUser );
                    showToast( response.getMsg() );
                    EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                }
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
            }

            @Override
            public void onError( @Nullable Object tag, @NonNull Throwable e ) {
                hideLoadingDialog();
                showToast( getString( R.string.common_modify_fail ) );
            }
        } );
    }

    //修改签名
    private void modifySignature( String signature ) {
        if ( TextUtils.isEmpty( signature ) ) {
            showToast( "请输入签名" );
            return;
        }
        showLoadingDialog();
        JsonObject json = new JsonObject();
        json.addProperty( "member_code", tmUser.getMember_code() );
        json.addProperty( "site_code", tmUser.getSite_code() );
        json.addProperty( "desc", signature );
        tmModelManager.updateMember( json.toString(), new RxResultCallback< TMResponse >() {
            @Override
            public void onNext( @Nullable Object tag, int code, String message, TMResponse response ) {
                hideLoadingDialog();
                if ( response.getCode() != 200 ) {
                    showToast( response.getMsg() );
                    if ( response.getCode() >= 501 && response.getCode() < 550 || code == 501 ) {
                        TMSharedPUtil.clearTMUser( PersonalDataV2Activity.this );
                        EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                        finish();
                    }
                } else {
                    tmUser.setDesc( signature );
                    TMSharedPUtil.saveTMUser( PersonalDataV2Activity.this, tmUser );
                    showToast( response.getMsg() );
                    EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                }
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
            }

            @Override
            public void onError( @Nullable Object tag, @NonNull Throwable e ) {
                hideLoadingDialog();
                showToast( getString( R.string.common_modify_fail ) );
            }
        } );
    }

    //修改渠道来源
    private void modifyChannelSources( final String sourcesEdit ) {
        if ( TextUtils.isEmpty( sourcesEdit ) ) {
            showToast( "请输入邀请码" );
            return;
        }
        showLoadingDialog();
        JsonObject json = new JsonObject();
        json.addProperty( "member_code", tmUser.getMember_code() );
        json.addProperty( "site_code", tmUser.getSite_code() );
        json.addProperty( "channel_sources", sourcesEdit );
        tmModelManager.updateMember( json.toString(), new RxResultCallback< TMResponse >() {
            @Override
            public void onNext( @Nullable Object tag, int code, String message, TMResponse response ) {
                hideLoadingDialog();
                if ( response.getCode() != 200 ) {
                    showToast( response.getMsg() );
                    if ( response.getCode() >= 501 && response.getCode() < 550 || code == 501 ) {
                        TMSharedPUtil.clearTMUser( PersonalDataV2Activity.this );
                        EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                        finish();
                    }
                } else {
                    MemberInfo.getInstance().setChannelSources( sourcesEdit );
                    showToast( response.getMsg() );
                    showMemberInfo( null );
                    ModifyMemberSuccessEvent event = new ModifyMemberSuccessEvent();
                    // This is the only event in this class sent with setGetMemberNewMessage(true).
                    // The other posts leave it unset.
                    event.setGetMemberNewMessage( true );
                    EventBus.getDefault().post( event );
                }
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
            }

            @Override
            public void onError( @Nullable Object tag, @NonNull Throwable e ) {
                hideLoadingDialog();
                showToast( getString( R.string.common_modify_fail ) );
            }
        } );
    }


    /**
     * 昵称 Dialog
     */
    private void popNicknameDialog() {
        // A new non-cancelable dialog is built each time, so only its buttons close it. The field
        // is prefilled with the current nickname.
        builder = new AlertDialog.Builder( this );
        dialogView = getLayoutInflater().inflate( R.layout.activity_common_dialog_input, null, false );
        builder.setView( dialogView );
        builder.setCancelable( false );
        alert = builder.create();
        UIUtil.getInstance().handleAppPlaster( mContext, alert );
        alert.show();
        etDialogNickName = dialogView.findViewById( R.id.diglog_nick_name_et );
        etDialogNickName.setText( TextUtils.isEmpty( tmUser.getMember_nickname() ) ? "" : tmUser
                .getMember_nickname() );
        dialogView.findViewById( R.id.uc_password_line_tv ).setBackgroundColor( TMColorUtil
                .getInstance().getThemeColor() );
        ( ( TextView ) dialogView.findViewById( R.id.btn_dialog_confirm ) ).setTextColor( TMColorUtil
                .getInstance().getThemeColor() );
        dialogView.findViewById( R.id.btn_dialog_cancle ).setOnClickListener( v -> alert.dismiss() );
        dialogView.findViewById( R.id.btn_dialog_confirm ).setOnClickListener( v -> {
            // The dialog is dismissed even when modifyNickName refuses an empty value; the user
            // sees only the toast.
            modifyNickName( etDialogNickName.getText().toString().trim() );
            alert.dismiss();
        } );
        dialogView.findViewById( R.id.diglog_nick_name_et_clear ).setOnClickListener( v -> {
            // Clearing only empties the field. Confirming afterwards is refused by the blank
            // check.
            etDialogNickName.setText( "" );
        } );
    }

    /**
     * 签名 Dialog
     */
    private void popSignatureDialog() {
        // Reuses the nickname dialog layout, retitled for the signature, with input capped at 30
        // characters by LengthFilter.
        builder = new AlertDialog.Builder( this );
        dialogView = getLayoutInflater().inflate( R.layout.activity_common_dialog_input, null, false );
        builder.setView( dialogView );
        builder.setCancelable( false );
        alert = builder.create();
        UIUtil.getInstance().handleAppPlaster( mContext, alert );
        alert.show();
        etDialogNickName = dialogView.findViewById( R.id.diglog_nick_name_et );
        etDialogNickName.setText( TextUtils.isEmpty( tmUser.getDesc() ) ? "" : tmUser.getDesc() );
        etDialogNickName.setHint( "签名" );
        ( ( TextView ) dialogView.findViewById( R.id.commom_dialog_input_title ) ).setText( "输入签名" );
        etDialogNickName.setFilters( new InputFilter[]{new InputFilter.LengthFilter( 30 )} );
        dialogView.findViewById( R.id.uc_password_line_tv ).setBackgroundColor( TMColorUtil
                .getInstance().getThemeColor() );
        ( ( TextView ) dialogView.findViewById( R.id.btn_dialog_confirm ) ).setTextColor( TMColorUtil
                .getInstance().getThemeColor() );
        dialogView.findViewById( R.id.btn_dialog_cancle ).setOnClickListener( v -> alert.dismiss() );
        dialogView.findViewById( R.id.btn_dialog_confirm ).setOnClickListener( v -> {
            // The trimmed signature goes to modifySignature, which refuses an empty value after
            // the dialog is already gone.
            modifySignature( etDialogNickName.getText().toString().trim() );
            alert.dismiss();
        } );
        dialogView.findViewById( R.id.diglog_nick_name_et_clear ).setOnClickListener( v -> {
            etDialogNickName.setText( "" );
        } );
    }


    /**
     * 邀请码 Dialog
     */
    private void showChangeChannelDialog() {
        // Unlike the other two dialogs, this one is not passed to UIUtil before it is shown.
        builder = new AlertDialog.Builder( this );
        dialogView = getLayoutInflater().inflate( R.layout.activity_common_dialog_input, null, false );
        builder.setView( dialogView );
        builder.setCancelable( false );
        alert = builder.create();
        alert.show();
        ( ( TextView ) dialogView.findViewById( R.id.commom_dialog_input_title ) ).setText( "输入邀请码" );
        etDialogNickName = dialogView.findViewById( R.id.diglog_nick_name_et );

        String channelSources = MemberInfo.getInstance().getChannelSources();
        // The same rule as showMemberInfo: empty, "Default" or "OpenInstall" prefill an empty
        // field rather than those values.
        if ( TextUtils.isEmpty( channelSources ) || channelSources.equalsIgnoreCase( "Default" ) || channelSources
                .equalsIgnoreCase( "OpenInstall" ) ) {
            channelSources = "";
        }

        etDialogNickName.setText( channelSources );
        etDialogNickName.setHint( "邀请码" );
        dialogView.findViewById( R.id.uc_password_line_tv ).setBackgroundColor( TMColorUtil
                .getInstance().getThemeColor() );
        ( ( TextView ) dialogView.findViewById( R.id.btn_dialog_confirm ) ).setTextColor( TMColorUtil
                .getInstance().getThemeColor() );
        dialogView.findViewById( R.id.btn_dialog_cancle ).setOnClickListener( new View
                .OnClickListener() {
            @Override
            public void onClick( View v ) {
                alert.dismiss();
            }
        } );
        dialogView.findViewById( R.id.btn_dialog_confirm ).setOnClickListener( new View
                .OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The trimmed code is sent, and the dialog closes whatever the outcome of the
                // check inside modifyChannelSources.
                modifyChannelSources( etDialogNickName.getText().toString().trim() );
                alert.dismiss();
            }
        } );
        dialogView.findViewById( R.id.diglog_nick_name_et_clear ).setOnClickListener( new View
                .OnClickListener() {
            @Override
            public void onClick( View v ) {
                etDialogNickName.setText( "" );
            }
        } );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The registration check makes this safe even if registration never happened in onCreate.
        if ( EventBus.getDefault().isRegistered( this ) )
            EventBus.getDefault().unregister( this );
    }

    //获取地区信息
    private void getRegionList( boolean isShowPicker ) {
        // The loading dialog appears only when the picker should follow, but every callback hides
        // it. This getInstance call takes no encrypt header.
        if ( isShowPicker ) showLoadingDialog();
        TMLoginedUserAjaxModelImpl.getInstance( mContext ).getRegionList( new RxStringCallback() {
            @Override
            public void onNext( @Nullable Object tag, String result ) {
                hideLoadingDialog();
                TMLog.d( TAG, "getRegionList: " + result );
                // An empty result or an empty JSON array shows the failure toast and leaves the
                // previous regionBeans untouched.
                if ( result.equals( "[]" ) || result.equals( "[ ]" ) || TextUtils.isEmpty( result ) ) {
                    showToast( "获取地址信息失败" );
                    return;
                }
                // The list is cleared only after a non-empty reply, then refilled in server order.
                // Null elements are skipped.
                regionBeans.clear();
                JsonArray jsonArray = GsonUtil.gson.fromJson( result, JsonArray.class );
                for ( JsonElement jsonElement : jsonArray ) {
                    if ( jsonElement == null ) continue;
                    JsonObject data = jsonElement.getAsJsonObject();
                    RegionBean regionBean = GsonUtil.gson.fromJson( data, RegionBean.class );
                    regionBeans.add( regionBean );
                }
                // The picker opens only after the list is rebuilt, so its indices match this load.
                if ( isShowPicker ) {
                    showRegionPicker();
                }
            }

            @Override
            public void onError( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
                showToast( "获取地址信息失败" );
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
                hideLoadingDialog();
            }
        } );
    }

    private void showRegionPicker() {
        // 收起键盘
        View v = getCurrentFocus();
        // The keyboard is hidden first so that it does not cover the bottom picker.
        if ( v != null ) ( ( InputMethodManager ) getSystemService( INPUT_METHOD_SERVICE ) ).hideSoftInputFromWindow( v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS );
        List< String > options1Items = new ArrayList<>();
        List< List< String > > options2Items = new ArrayList<>();
        List< List< List< String > > > options3Items = new ArrayList<>();
        // The preselect indices default to 0 when no name matches, so the first province, city and
        // district are shown.
        int select1 = 0;
        int select2 = 0;
        int select3 = 0;
        for ( int i = 0; i < regionBeans.size(); i++ ) {
            RegionBean regionBeanTemp = regionBeans.get( i );
            if ( regionBeanTemp == null ) continue;
            // Names are compared exactly. If duplicates exist, the last match wins.
            if ( regionBeanTemp.getName().equals( provinceTemp ) ) {
                select1 = i;
            }
            options1Items.add( regionBeanTemp.getName() );
            if ( regionBeanTemp.getChildren() != null ) {
                List< String > options2List = new ArrayList<>();
                List< List< String > > options3List = new ArrayList<>();
                List< RegionChildrenBean > childrenList = regionBeanTemp.getChildren();
                for ( int j = 0; j < childrenList.size(); j++ ) {
                    RegionChildrenBean regionChildrenBean = childrenList.get( j );
                    if ( regionChildrenBean == null ) continue;
                    // Cities are matched against cityTemp across every province, so select2 is the
                    // index of the last city with that name in any province.
                    if ( regionChildrenBean.getName().equals( cityTemp ) ) {
                        select2 = j;
                    }
                    options2List.add( regionChildrenBean.getName() );
                    if ( regionChildrenBean.getChildren() != null ) {
                        List< String > options3SimpleList = new ArrayList<>();
                        List< RegionChildrenBean > childrenSimpleList = regionChildrenBean.getChildren();
                        for ( int k = 0; k < childrenSimpleList.size(); k++ ) {
                            RegionChildrenBean regionChildrenBeanSimple = childrenSimpleList.get( k );
                            if ( regionChildrenBeanSimple == null ) continue;
                            if ( regionChildrenBeanSimple.getName().equals( districtTemp ) ) {
                                select3 = k;
                            }
                            options3SimpleList.add( regionChildrenBeanSimple.getName() );
                        }
                        options3List.add( options3SimpleList );
                    }
                }
                // Second and third level lists are added only for provinces whose children are
                // non-null. This keeps each level a list of lists parallel to its parent.
                options2Items.add( options2List );
                options3Items.add( options3List );
            }
        }
        OptionsPickerView pickerView = new OptionsPickerBuilder( this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect( int options1, int options2, int options3, View v ) {
                // The picker indices are mapped back into regionBeans and its children, so they
                // rely on the lists above following the same order.
                RegionBean regionBeanTemp = regionBeans.get( options1 );
                RegionChildrenBean regionChildrenBean = regionBeanTemp.getChildren().get( options2 );
                RegionChildrenBean regionChildrenBeanSimple = regionChildrenBean.getChildren().get( options3 );
                // Codes go to the server and names go to the temp fields. The temp names are
                // written to the stored user only after a 200 reply.
                provinceCode = regionBeanTemp.getCode();
                cityCode = regionChildrenBean.getCode();
                districtCode = regionChildrenBeanSimple.getCode();
                provinceTemp = regionBeanTemp.getName();
                cityTemp = regionChildrenBean.getName();
                districtTemp = regionChildrenBeanSimple.getName();

                binding.addressNewTv.setText( regionBeanTemp.getName() + "-" + regionChildrenBean.getName() + "-" + regionChildrenBeanSimple.getName() );
                updateUserAddress();
            }
        } ).setCancelColor( Color.parseColor( TMSharedPUtil.getTMThemeColor( this ) ) ).
                setSubmitColor( Color.parseColor( TMSharedPUtil.getTMThemeColor( this ) ) ).
                setLineSpacingMultiplier( 2.5f ).
                setSelectOptions( select1, select2, select3 ).build();
        // The three levels are linked: the picker shows options2Items[i] for province i, and
        // options3Items[i][j] for its city j.
        pickerView.setPicker( options1Items, options2Items, options3Items );
        pickerView.show();
    }

    private void updateUserAddress() {
        // Unlike the other updates, the body holds only the three region codes, with no
        // member_code or site_code, and no loading dialog is shown.
        JsonObject json = new JsonObject();
        json.addProperty( "province", provinceCode );
        json.addProperty( "city", cityCode );
        json.addProperty( "district", districtCode );
        tmModelManager.updateMember( json.toString(), new RxResultCallback< TMResponse >() {
            @Override
            public void onNext( @Nullable Object tag, int code, String message, TMResponse response ) {
                // The server message is shown for every reply, success included.
                showToast( response.getMsg() );
                // The session check runs before the 200 check here. For example, 501 clears the
                // user and closes the screen, while 400 falls to the redraw below.
                if ( response.getCode() >= 501 && response.getCode() < 550 || code == 501 ) {
                    TMSharedPUtil.clearTMUser( PersonalDataV2Activity.this );
                    EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
                    finish();
                    return;
                }
                if ( response.getCode() != 200 ) {
                    // Redrawing reloads the stored user and its address, so the label returns to
                    // the last saved address.
                    showMemberInfo( null );
                    return;
                }
                // Only a 200 code reaches this point. The picked address is then written to the
                // stored user.
                tmUser.setProvince( provinceTemp );
                tmUser.setCity( cityTemp );
                tmUser.setDistrict( districtTemp );
                TMSharedPUtil.saveTMUser( PersonalDataV2Activity.this, tmUser );
                EventBus.getDefault().post( new ModifyMemberSuccessEvent() );
            }

            @Override
            public void onCancel( @Nullable Object tag, Throwable e ) {
            }

            @Override
            public void onError( @Nullable Object tag, @NonNull Throwable e ) {
                // On failure the toast is followed by a redraw from the stored user, which
                // restores the previous address label.
                showToast( getString( R.string.common_modify_fail ) );
                showMemberInfo( null );
            }
        } );
    }
}
