/*
 * Runs the invite-reward page. It shows the user's own invite code, how many people they have
 * invited and the score per invite, and it offers two inputs: one for an inviting person's code
 * and one for an inviting unit's code. On start it sends three requests: invite configs, the
 * user's existing invite info and the unit list. Their callbacks fill the views, hide rows that
 * are already bound or turned off by config, and build the unit picker. The configs and info
 * callbacks share the flags showPerson and showUnit, and checkShow hides the submit button once
 * both are false, whichever reply comes last. Submitting sends only the codes that differ from
 * those the server returned.
 */
package com.pelnelix.ventures.usercenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMThemeManager;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.TMUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.widget.TMTitleBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 邀请得奖
 */
public class InviteAwardActivity extends UCBaseActivity{

    private TextView tv_invite_copywriting,my_code_tv,tv_invite_score_per,tv_invite_man_count;

    private Button submit_btn;

    private EditText invite_code_et,invite_unit_code_et;

    private ImageView iv_select_invite_unit,ivInviteBg;
    private LinearLayout ll_invite_unit;

    /**
     * Cached logged-in user, read in initData before any request starts; its id and names feed the
     * share link and stand in for the user's own code when the info reply does not supply one.
     */
    private TMUser tmUser;

    /**
     * Unit picker, built by the first unit-list reply and reused afterwards; its selection
     * listener reads from the list it was built with.
     */
    private OptionsPickerView sexPickerView;

    /**
     * The old codes are values already bound on the server, kept as decimal strings (57 becomes
     * "57"); they stay empty until the info reply sets them, and addInvite sends a code only when
     * the field differs from its old value.
     */
    private String oldPersonCode="";
    private String newPersonCode="";
    private String oldUnitCode="";
    private String newUnitCode="";

    private RelativeLayout rl_invite_p_code;

    /**
     * Each flag is cleared when its row is hidden; once both are false, checkShow hides the submit
     * button because nothing is left to enter.
     */
    private boolean showPerson=true,showUnit=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_award);
        tv_invite_copywriting = (TextView) findViewById(R.id.tv_invite_copywriting);
        my_code_tv = (TextView) findViewById(R.id.my_code_tv);
        tv_invite_score_per= (TextView) findViewById(R.id.tv_invite_score_per);
        tv_invite_man_count= (TextView) findViewById(R.id.tv_invite_man_count);
        TextView invite_friend_btn= findViewById(R.id.invite_friend_btn);

        invite_code_et= (EditText) findViewById(R.id.invite_code_et);
        iv_select_invite_unit= (ImageView) findViewById(R.id.iv_select_invite_unit);
        ImageView iv_search_invite_unit= (ImageView) findViewById(R.id.iv_search_invite_unit);
        invite_unit_code_et= (EditText) findViewById(R.id.invite_unit_code_et);
        ll_invite_unit= (LinearLayout) findViewById(R.id.ll_invite_unit);

        rl_invite_p_code=  (RelativeLayout) findViewById(R.id.rl_invite_p_code);
        RelativeLayout rl_my_code=  (RelativeLayout) findViewById(R.id.rl_my_code);


        submit_btn= (Button) findViewById(R.id.submit_btn);

        ivInviteBg = findViewById(R.id.ivInviteBg);

        // throttleFirst passes the first tap and drops further taps for one second, so a quick
        // double tap cannot open two pickers or fire two submits; every button here uses the same
        // guard. Passing true asks for the picker to open once the unit list arrives.
        RxView.clicks(iv_select_invite_unit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        getUnitInviteCode(true);
                    }
                });

        RxView.clicks(iv_search_invite_unit)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Request code 333 is matched in onActivityResult to receive the chosen
                        // unit's code back from the search screen.
                        Intent intent = new Intent(InviteAwardActivity.this, SearchInviteCompanyActivity.class);
                        Bundle bundle = new Bundle();
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 333);
                    }
                });

        RxView.clicks(invite_friend_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        goToShareApp();
                    }
                });

        RxView.clicks(submit_btn)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        addInvite();
                    }
                });
        // initData loads the cached user and starts the three requests; the theme colours below
        // are then applied to the same views.
        initData();

        // Every accent on the page comes from the single theme colour: text colours, input and
        // button backgrounds, and icon tints.
        tv_invite_score_per.setTextColor(TMColorUtil.getInstance().getThemeColor());
        tv_invite_man_count.setTextColor(TMColorUtil.getInstance().getThemeColor());
        invite_code_et.setTextColor(TMColorUtil.getInstance().getThemeColor());
        invite_unit_code_et.setTextColor(TMColorUtil.getInstance().getThemeColor());
        rl_my_code.setBackground(createInputBg(TMColorUtil.getInstance().getThemeColor()));
        rl_invite_p_code.setBackground(createInputBg(TMColorUtil.getInstance().getThemeColor()));
        ll_invite_unit.setBackground(createInputBg(TMColorUtil.getInstance().getThemeColor()));
        submit_btn.setBackground(createInviteCodeButton(TMColorUtil.getInstance().getThemeColor()));
        invite_friend_btn.setBackground(createInviteCodeButton(TMColorUtil.getInstance().getThemeColor()));
        iv_select_invite_unit.setColorFilter(TMColorUtil.getInstance().getThemeColor());
        iv_search_invite_unit.setColorFilter(TMColorUtil.getInstance().getThemeColor());
    }

    /**
     * Closes the loading dialog opened in addInvite; each of its callbacks calls this, so the
     * dialog goes away on success, failure and cancel alike.
     */
    private void dismiss() {
        hideLoadingDialog();
    }


    private void goToShareApp() {
        TMLinkShare share = new TMLinkShare();

        // The title uses the nickname and falls back to the account name when the nickname is
        // empty.
        share.setTitle("您的好友" + (TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_name() : tmUser.getMember_nickname()) + "邀您一起加入");
        share.setDescription("下载体验");

        // A thumbnail is set only when a logo path was cached under local_logo; otherwise the
        // share object keeps its default.
        SharedPreferences sharedPreferences = getSharedPreferences("local_logo", MODE_PRIVATE);
        String localLogo = sharedPreferences.getString("local_logo", "");
        if(!TextUtils.isEmpty(localLogo)){
            share.setThumb(localLogo);
        }
        String inviteH5Url  ="";
        try {
            // The link carries the member id as code and the nickname URL-encoded as UTF-8. A
            // nickname "A B" becomes name=A+B, and an empty nickname leaves nothing after name=.
            inviteH5Url =TMServerConfig.BASE_URL + "/application/personal/inviteShare/invite.html?code="
                    + tmUser.getMember_id()
                    + "&name=" + URLEncoder.encode(TextUtils.isEmpty(tmUser.getMember_nickname()) ? "" : tmUser.getMember_nickname(), "utf8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If the charset name is rejected, the same link is built with the nickname left
            // unencoded.
            inviteH5Url =TMServerConfig.BASE_URL + "/application/personal/inviteShare/invite.html?code="
                    + tmUser.getMember_id()
                    + "&name=" + (!TextUtils.isEmpty(tmUser.getMember_nickname()) ? tmUser.getMember_nickname() : "");
        }

        share.setUrl(inviteH5Url);
        TMShareUtil.getInstance(this).shareLink(share);
    }

    private void initData() {
        Intent intent = getIntent();

        if (null!=intent){
            // The title extra replaces the page title only when it is non-empty; the default title
            // is set only when there is no intent at all.
            if (!TextUtils.isEmpty(intent.getStringExtra("inviteTitle"))){
                setPageTitle(intent.getStringExtra("inviteTitle"));
            }

            // Only when the caller passes showSkip=true does the title bar get a right-hand "跳过"
            // label at 14sp; tapping it closes the page without submitting.
            if (intent.getBooleanExtra("showSkip", false)) {
                TMTitleBar title_bar = findViewById(R.id.title_bar);
                title_bar.getRightTextView().setText("跳过");
                title_bar.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                title_bar.getRightTextView().setOnClickListener(view -> InviteAwardActivity.this.finish());
            }
        }else {
            setPageTitle("邀请得奖");
        }

        // tmUser is assigned before the requests below start, because the info callback and the
        // share button both read it.
        tmUser = TMSharedPUtil.getTMUser(this);

        getConfigs();
        getMyInviteInfo();
        getUnitInviteCode(false);

    }

    /**
     * Fetches every unit (get_all=1). Called with false from initData, it only builds the picker;
     * called with true from the select icon, it also opens the picker.
     */
    private void getUnitInviteCode(boolean showDialog) {

        TMUserAjaxModel tmUserAjaxModel= TMUserAjaxModelImpl.getInstance(this);
        JsonObject params=new JsonObject();
        params.addProperty("get_all",1);
        tmUserAjaxModel.getUnitInviteCode(params.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                TMLog.d(TAG, "getUnitInviteCode: "+response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);

                // The expected reply is {"code":200,"data":{"list":[...]}}, and the picker is
                // built only when all three keys are present.
                if (null != jsonObject && jsonObject.has("code")) {

                    if (200 == jsonObject.get("code").getAsInt()) {
                        if (jsonObject.has("data")) {
                            JsonObject jsonObject_data = jsonObject.getAsJsonObject("data");

                            if (jsonObject_data.has("list")){
                                JsonArray list=jsonObject_data.getAsJsonArray("list");
                                initSexPickerView(list,showDialog);
                            }
                        }
                    } else {
                        // A non-200 or missing code goes to onError, which is empty here, so the
                        // picker stays unbuilt; a later tap on the select icon fetches the list
                        // again.
                        onError(null, null);
                    }

                } else {
                    onError(null, null);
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
     * Fetches the codes already bound to this user, the invite count and the user's own code.
     */
    private void getMyInviteInfo() {
        TMLoginedUserAjaxModel tmLoginedUserAjaxModel= TMLoginedUserAjaxModelImpl.getInstance(this);
           tmLoginedUserAjaxModel.getMyInviteInfo(new RxStringCallback() {
               @Override
               public void onNext(Object tag, String response) {

                   TMLog.d(TAG, "getMyinviteInfo: "+response);
                   JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);

                   if (null != jsonObject && jsonObject.has("code")) {
                       if (200 == jsonObject.get("code").getAsInt()) {

                           if (jsonObject.has("data")){
                               JsonObject data = jsonObject.getAsJsonObject("data");
                               if (null!=data&&!data.isJsonNull()){

                                       // A nonzero invitep_code means a person code is already
                                       // bound. The row is hidden, the field is filled and locked,
                                       // and the value is stored as oldPersonCode so addInvite
                                       // will not resend it. A zero or absent value leaves the row
                                       // editable.
                                       if (data.has("invitep_code")&&0!=data.get("invitep_code").getAsInt()){
                                           rl_invite_p_code.setVisibility(View.GONE);
                                           showPerson=false;
                                           invite_code_et.setText(data.get("invitep_code").getAsInt()+"");
                                           invite_code_et.setEnabled(false);
                                           oldPersonCode= data.get("invitep_code").getAsInt()+"";
                                       }
                                       // Same handling for the unit code, which also disables the
                                       // picker icon so the locked field cannot be changed through
                                       // the picker.
                                       if (data.has("invitec_code")&&0!=data.get("invitec_code").getAsInt()){

                                           ll_invite_unit.setVisibility(View.GONE);
                                           showUnit=false;
                                           invite_unit_code_et.setText(data.get("invitec_code").getAsInt()+"");
                                           oldUnitCode=data.get("invitec_code").getAsInt()+"";
                                           invite_unit_code_et.setEnabled(false);
                                           iv_select_invite_unit.setEnabled(false);
                                       }

                                       if (data.has("invite_num")){
                                           tv_invite_man_count.setText(data.get("invite_num").getAsInt()+"");
                                       }

                                       // The own code prefers the server's member_id and otherwise
                                       // uses the cached user's id; the two else branches below
                                       // give the same fallback when data is missing or null.
                                       if (data.has("member_id")){
                                           my_code_tv.setText(data.get("member_id").getAsInt()+"");
                                       }else {
                                           my_code_tv.setText(tmUser.getMember_id()+"");
                                       }


                                   // Runs after both codes are checked, so a reply that binds both
                                   // codes hides the submit button at once.
                                   checkShow();
                                   }else {
                                   my_code_tv.setText(tmUser.getMember_id()+"");
                               }

                           }else {
                               my_code_tv.setText(tmUser.getMember_id()+"");
                           }

                       } else {
                           // A non-200 or missing code only logs through onError; with a null tag
                           // it logs "null", and my_code_tv keeps whatever text it already had.
                           onError(null, null);
                       }
                   } else {
                       onError(null, null);
                   }

               }

               @Override
               public void onError(Object tag, Throwable e) {
                   TMLog.i(TAG, String.valueOf(tag));
               }

               @Override
               public void onCancel(Object tag, Throwable e) {
                   TMLog.i(TAG, String.valueOf(tag));

               }
           });
    }

    /**
     * This only ever hides the button and never shows it again, since the flags are only cleared,
     * never set back to true.
     */
    private void checkShow() {
        TMLog.d("showwhl", "onNext: "+showPerson+"--"+showUnit);
            if (!showPerson&&!showUnit){
                submit_btn.setVisibility(View.GONE);
            }
    }

    /**
     * The configs reply nests its payload one level deeper than the others:
     * {"code":200,"data":{"data":{...}}}.
     */
    private void getConfigs() {
        TMUserAjaxModel tmUserAjaxModel= TMUserAjaxModelImpl.getInstance(this);
        tmUserAjaxModel.getInviteConfigs(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {

                TMLog.d(TAG, "getConfigs: "+response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);

                if (null != jsonObject && jsonObject.has("code")) {

                    if (200 == jsonObject.get("code").getAsInt()) {
                        if (jsonObject.has("data")) {
                            JsonObject jsonObject_data = jsonObject.getAsJsonObject("data");
                            if (jsonObject_data.has("data")) {

                                JsonObject data = jsonObject_data.getAsJsonObject("data");
                                if (null!=data&&!data.isJsonNull()){
                                    if (data.has("content")){
                                        tv_invite_copywriting.setText(data.get("content").getAsString());
                                    }

                                    // A kagezo_unit equal to 1 turns off the unit input entirely,
                                    // with the same effect on showUnit as an already bound unit
                                    // code.
                                    if (data.has("kagezo_unit")&&data.get("kagezo_unit").getAsInt()==1){
                                       ll_invite_unit.setVisibility(View.GONE);
                                        showUnit=false;
                                        checkShow();
                                    }

                                    if (data.has("point")){
                                        tv_invite_score_per.setText(data.get("point").getAsString());
                                    }
                                    if (data.has("background_url_self")) {
                                        String backgroundUrl = data.get("background_url_self").getAsString();
                                        if (!TextUtils.isEmpty(backgroundUrl)) {
                                            // A relative path gets the server base prepended, so
                                            // "/img/bg.png" becomes BASE_URL + "/img/bg.png";
                                            // anything starting with "http", "https" included, is
                                            // loaded as is.
                                            if (!backgroundUrl.startsWith("http")) {
                                                backgroundUrl = TMServerConfig.BASE_URL + backgroundUrl;
                                            }
                                            Glide.with(InviteAwardActivity.this).load(backgroundUrl).into(ivInviteBg);
                                        }
                                    }
                                }

                            }
                        }
                    } else {
                        onError(null, null);
                    }

                } else {
                    onError(null, null);
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                TMLog.i(TAG, String.valueOf(tag));

            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                TMLog.i(TAG, String.valueOf(tag));

            }
        });
    }

    private void addInvite() {
        // newPersonCode and newUnitCode are taken from the fields on every submit attempt. An
        // empty field gives an empty value, so a cleared field is neither compared nor sent.
        if (!TextUtils.isEmpty(invite_code_et.getText())){
            newPersonCode= invite_code_et.getText().toString();
        } else {
            newPersonCode= "";
        }
        if (!TextUtils.isEmpty(invite_unit_code_et.getText())){
            newUnitCode= invite_unit_code_et.getText().toString();
        } else {
            newUnitCode= "";
        }

        // At least one of the two fields must hold text before anything else is checked.
        if (TextUtils.isEmpty(invite_code_et.getText())&&TextUtils.isEmpty(invite_unit_code_et.getText())){
            showToast("您还没输入哦");
            return;
        }

        // A person code equal to the code shown as the user's own is refused. If my_code_tv shows
        // "1024" and the field holds "1024", the method shows a toast and stops.
        if (newPersonCode.equals(my_code_tv.getText().toString())){
            showToast("不能输入自己的邀请码");
            return;
        }

        // If nothing changed since the info reply, the method returns silently with no request and
        // no toast. Example: with old person "57", old unit "" and fields "57" and "88", the
        // person codes match but the unit differs, so the request goes out.
        if (newUnitCode.equals(oldUnitCode)&&newPersonCode.equals(oldPersonCode)){
            return;
        }

        // The dialog is shown before the request, and every callback closes it through dismiss.
        showLoadingDialog();
        TMLoginedUserAjaxModel tmLoginedUserAjaxModel= TMLoginedUserAjaxModelImpl.getInstance(this);
        JsonObject params=new JsonObject();
        // Only changed codes go into params. In the example above the body is
        // {"invitec_code":"88"}. At least one key is always present, since the check above returns
        // when both codes match.
        if (!newPersonCode.equals(oldPersonCode)){
            params.addProperty("invitep_code",newPersonCode);
        }
        if (!newUnitCode.equals(oldUnitCode)){
            params.addProperty("invitec_code",newUnitCode);
        }
        tmLoginedUserAjaxModel.addInvite(params.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                dismiss();
                TMLog.d(TAG, "addInvite: "+response);
                JsonObject jsonObject = new Gson().fromJson(response, JsonObject.class);

                if (null != jsonObject && jsonObject.has("code")) {
                    // On 200 the page closes after a toast. Any other code passes the server's msg
                    // through a Throwable into onError, so that text is what the user sees, with a
                    // default message when msg is absent.
                    if (200 == jsonObject.get("code").getAsInt()) {
                        showToast("提交成功");
                        finish();
                    } else {
                        onError(null, new Throwable(jsonObject.has("msg")?jsonObject.get("msg").getAsString():"提交失败,请联系管理员"));
                    }

                } else {
                    // A reply without a code reaches onError with a null Throwable, which shows
                    // the default failure toast.
                    onError(null, null);
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                dismiss();
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                } else {
                    showToast("提交失败,请联系管理员");
                }
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                dismiss();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

       // Only RESULT_OK from the search screen started with 333 fills the unit field from the
       // "result" extra; the user still has to tap submit to send it.
       if (requestCode==333&&resultCode==RESULT_OK){
           invite_unit_code_et.setText(data.getStringExtra("result"));
       }

    }



    //单位选择器
    private void initSexPickerView(JsonArray dataList,boolean showDialog) {

        // The picker is built only on the first call that brings a list; later calls skip straight
        // to the show step, so its options and listener stay those of the first list.
        if (sexPickerView==null){
            List<String> results=new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                // Each element must carry unit_name; picker row i matches list element i, which is
                // what lets the listener index back into the list.
                results.add(dataList.get(i).getAsJsonObject().get("unit_name").getAsString());
            }

            // In day mode the selected text and both buttons use the theme colour, and in night
            // mode fixed night colours. With setOutSideCancelable(false), tapping outside does not
            // close the picker.
            sexPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    // options1 is the index of the chosen row in the single wheel. Choosing row 0
                    // of [{"unit_name":"X","invitec_code":"12"}] puts "12" into the unit field.
                    invite_unit_code_et.setText(dataList.get(options1).getAsJsonObject().get("invitec_code").getAsString());
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("")//标题
                    .setSubCalSize(18)//确定和取消文字大小
                    .setTitleSize(20)//标题文字大小
                    .setContentTextSize(18)//滚轮文字大小
                    .setTextColorCenter(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources().getColor(R.color.wheel_center_text_color_night))//设置选中项文字颜色
                    .setTitleColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_title_color : R.color.wheel_title_color_night))//标题文字颜色
                    .setSubmitColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources().getColor(R.color.wheel_btn_color_night))//确定按钮文字颜色
                    .setCancelColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? TMColorUtil.getInstance().getThemeColor() : getResources().getColor(R.color.wheel_btn_color_night))//取消按钮文字颜色
                    .isCenterLabel(false)
                    .setOutSideCancelable(false)
                    .setBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .setTitleBgColor(getResources().getColor(TMThemeManager.getThemeMode() == TMThemeManager.ThemeMode.DAY ? R.color.wheel_bg_color : R.color.wheel_bg_color_night))
                    .build();

            sexPickerView.setPicker(results);
        }

       // The picker opens only when asked and when the list is non-empty, so tapping the icon with
       // an empty unit list shows nothing.
       if (showDialog){
           if (dataList.size()>0){
               sexPickerView.show();
           }
       }


    }






}
