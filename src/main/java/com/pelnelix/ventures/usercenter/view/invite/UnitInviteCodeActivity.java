/*
 * Lets a logged-in user bind their real name to a unit invite code. onCreate styles the views and
 * wires the listeners. onResume checks login and loads any existing binding through
 * getMyInviteInfo, which locks the fields when one exists. Typing in the invite-code field calls
 * getCompany, which fills a suggestion list. Picking a suggestion, or a unit returned from
 * SearchUnitActivity, sets unitCode. addInvite then posts the name and unitCode, and the screen
 * finishes once the server answers with code 200.
 */
package com.pelnelix.ventures.usercenter.view.invite;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.tools.GsonUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.bean.UnitBean;
import com.pelnelix.ventures.usercenter.databinding.ActivityUnitInviteCodeBinding;
import com.pelnelix.ventures.usercenter.server.TMLoginedUserAjaxModel;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.server.impl.TMUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.SearchUnitAdapter;

import java.util.List;

public class UnitInviteCodeActivity extends UCBaseActivity {

    private ActivityUnitInviteCodeBinding binding;
    /**
     * Stays true until the first onResume ends. It is passed to checkLogin and decides whether a
     * failed login check closes the screen: on the first resume it does not, on later resumes it
     * does.
     */
    private boolean isFirst = true;
    /**
     * This is the code sent by addInvite. A tap on a listed unit or a unit picked on the search
     * screen sets it, so typing text alone leaves it unchanged.
     */
    private String unitCode;
    /**
     * Shows getCompany results in rvUnit; its click callback is one of the two places that set
     * unitCode.
     */
    private SearchUnitAdapter searchUnitAdapter;
    /**
     * Matched in onActivityResult to recognise the result coming back from SearchUnitActivity.
     */
    private final static int REQ_SEARCH_UNIT = 1207;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_unit_invite_code);
        binding.btnSubmit.setBackground(createInviteCodeButton45(TMColorUtil.getInstance().getThemeColor()));
        binding.llName.setBackground(createInputBg5dp(Color.parseColor("#BFBFBF")));
        binding.llInviteCode.setBackground(createInputBg5dp(Color.parseColor("#BFBFBF")));
        binding.tvSearch.setTextColor(TMColorUtil.getInstance().getThemeColor());
        binding.tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty bundle is attached; the chosen unit comes back through onActivityResult
                // under REQ_SEARCH_UNIT.
                Intent intent = new Intent(UnitInviteCodeActivity.this, SearchUnitActivity.class);
                Bundle bundle = new Bundle();
                intent.putExtras(bundle);
                startActivityForResult(intent, REQ_SEARCH_UNIT);
            }
        });

        binding.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addInvite();
            }
        });
        // The title bar's right text acts as a second submit control and calls the same addInvite
        // as btnSubmit.
        binding.titleBar.getRightTextView().setText("提交");
        binding.titleBar.getRightTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        binding.titleBar.getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addInvite();
            }
        });
        binding.etUnitInviteCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field hides the suggestion list, while any non-empty text starts a
                // server query on every edit. The setText calls in clickUnit, onActivityResult and
                // getMyInviteInfo also fire this watcher, so they query with the combined
                // code-and-name text.
                if (TextUtils.isEmpty(s)) {
                    binding.llUnit.setVisibility(View.GONE);
                } else {
                    getCompany();
                }

            }
        });

        searchUnitAdapter = new SearchUnitAdapter(this, new com.pelnelix.ventures.usercenter.inf.ItemListener.Unit() {
            @Override
            public void clickUnit(UnitBean bean) {
                // The field shows code and name joined by a space, for example "1001 Sales". Only
                // the bare invite code is kept in unitCode for submission.
                unitCode = bean.getInviteCCode();
                binding.llUnit.setVisibility(View.GONE);
                binding.etUnitInviteCode.setText(bean.getInviteCCode() + " " + bean.getUnitName());

            }
        });

        binding.rvUnit.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //control soft keyboard state
                hideKeyboard(recyclerView);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.rvUnit.setLayoutManager(new LinearLayoutManager(this));
        binding.rvUnit.setAdapter(searchUnitAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetches the invite info on every resume while logged in. After the first resume, a
        // failed login check closes the screen instead.
        if (checkLogin(isFirst)) {//登陆
            getMyInviteInfo();
        } else if (!isFirst) {//未登陆
            finish();
        }

        if (isFirst) {
            isFirst = false;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed search returns here before data is read, leaving unitCode and the
        // field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQ_SEARCH_UNIT:
                // Expects the extras "unitCode" and "unitName". The field shows both joined by a
                // space, the same format clickUnit uses.
                unitCode = data.getStringExtra("unitCode");
                String unitName = data.getStringExtra("unitName");
                binding.etUnitInviteCode.setText(unitCode + " " + unitName);
                break;
        }
    }

    private void getMyInviteInfo() {
        TMLoginedUserAjaxModelImpl.getInstance(this).getMyInviteInfo(new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                TMLog.d(TAG, "getMyinviteInfo: " + s);
                // A body without "code" goes to onError, which here only logs.
                JsonObject response = new Gson().fromJson(s, JsonObject.class);
                if (response == null || !response.has("code")) {
                    onError(null, null);
                    return;
                }
                int code = response.get("code").getAsInt();
                String name = "";
                String inviteCode = "";
                String unitName = "";
                // Only code 200 reads "data". Any other code is passed to onError and the form
                // stays editable.
                if (200 == code) {
                    if (response.has("data")) {
                        JsonObject data = response.getAsJsonObject("data");
                        if (data != null && !data.isJsonNull()) {
                            if (data.has("real_name")) {
                                // A non-empty real_name is shown and locks the name field so it
                                // cannot be edited.
                                if (!TextUtils.isEmpty(data.get("real_name").getAsString())) {
                                    name = data.get("real_name").getAsString();
                                    binding.etName.setEnabled(false);

                                }
                            }

                            if (data.has("invitec_code")) {
                                // A non-zero invitec_code means the user is already bound. The
                                // screen then switches to the same read-only layout that addInvite
                                // applies after a successful submit, hiding the title-bar submit
                                // text and the hints and turning the input backgrounds white.
                                if (data.get("invitec_code").getAsInt() != 0) {
                                    inviteCode = data.get("invitec_code").getAsString();
                                    binding.etUnitInviteCode.setEnabled(false);
                                    binding.etName.setEnabled(false);
                                    binding.tvSuccessTips.setVisibility(View.VISIBLE);
                                    binding.titleBar.getRightTextView().setVisibility(View.GONE);
                                    binding.tvSelectTips.setVisibility(View.GONE);
                                    binding.tvSelected.setVisibility(View.GONE);
                                    binding.tvName.setVisibility(View.GONE);
                                    binding.tvUnitInviteCode.setVisibility(View.GONE);
                                    binding.llName.setBackground(createInputBg5dp(Color.parseColor("#FFFFFF")));
                                    binding.llInviteCode.setBackground(createInputBg5dp(Color.parseColor("#FFFFFF")));
                                }

                            }
                            // A non-empty unit_name also locks the code field, even when
                            // invitec_code is zero.
                            if (data.has("unit_name")) {
                                if (!TextUtils.isEmpty(data.get("unit_name").getAsString())) {
                                    unitName = data.get("unit_name").getAsString();
                                    binding.etUnitInviteCode.setEnabled(false);
                                }
                            }


                            // Runs whenever data is present, so an empty real_name clears the
                            // field. The code field is filled only when a non-zero invite code was
                            // read.
                            binding.etName.setText(name);
                            if (!TextUtils.isEmpty(inviteCode)) {
                                binding.etUnitInviteCode.setText(inviteCode + " " + unitName);
                            }

                        }
                    }


                } else {
                    onError(null, null);
                }

            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Only the tag is logged. Calls from onNext pass null, so the log shows "null".
                TMLog.i(TAG, String.valueOf(tag));
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                TMLog.i(TAG, String.valueOf(tag));
            }
        });
    }

    private void addInvite() {
        // The name is checked before unitCode, so a missing name is reported first. unitCode is
        // never set from typed text alone, only by a selection.
        String name = binding.etName.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入您的姓名");
            return;
        }
        if (TextUtils.isEmpty(unitCode)) {
            showToast("请选择所在单位邀请码");
            return;
        }
        showLoadingDialog();
        TMLoginedUserAjaxModel model = TMLoginedUserAjaxModelImpl.getInstance(this);
        JsonObject object = new JsonObject();
        object.addProperty("real_name", name);
        // unitCode is sent as a string property alongside real_name in a single JSON body.
        object.addProperty("invitec_code", unitCode);
        showLoadingDialog();
        model.addInvite(object.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                // Every callback path hides the loading dialog before anything else, so an error
                // or cancel does not leave it showing.
                hideLoadingDialog();
                TMLog.d(TAG, "addInvite: " + s);
                JsonObject response = new Gson().fromJson(s, JsonObject.class);
                if (response == null || !response.has("code")) {
                    onError(null, null);
                    return;
                }
                int code = response.get("code").getAsInt();
                // On success the fields are locked as in getMyInviteInfo, a toast is shown and the
                // activity finishes.
                if (200 == code) {//提交成功
                    binding.etUnitInviteCode.setEnabled(false);
                    binding.etName.setEnabled(false);
                    binding.tvSuccessTips.setVisibility(View.VISIBLE);
                    binding.titleBar.getRightTextView().setVisibility(View.GONE);
                    binding.tvSelectTips.setVisibility(View.GONE);
                    binding.tvSelected.setVisibility(View.GONE);
                    binding.tvName.setVisibility(View.GONE);
                    binding.tvUnitInviteCode.setVisibility(View.GONE);
                    binding.llName.setBackground(createInputBg5dp(Color.parseColor("#FFFFFF")));
                    binding.llInviteCode.setBackground(createInputBg5dp(Color.parseColor("#FFFFFF")));
                    showToast("提交成功");
                    finish();
                } else {
                    // The server's "msg" is used as the toast text when present; otherwise a fixed
                    // failure message is used.
                    Throwable throwable = new Throwable(response.has("msg") ? response.get("msg").getAsString() : "提交失败,请联系管理员");
                    onError(null, throwable);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                // A null or message-less throwable, as passed when "code" is missing, falls back
                // to the generic failure toast.
                if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                    showToast(e.getMessage());
                } else {
                    showToast("提交失败,请联系管理员");
                }


            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });

    }

    private void getCompany() {
        // Queries with the trimmed field text. After a selection that text includes the unit name,
        // for example "1001 Sales".
        TMUserAjaxModelImpl.getInstance(this).getUnitInviteCodeV2(binding.etUnitInviteCode.getText().toString().trim(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                TMLog.d(TAG, "getUnitInviteCode: " + s);
                JsonObject response = GsonUtil.gson.fromJson(s, JsonObject.class);
                if (response == null || !response.has("code")) {
                    onError(null, null);
                    return;
                }

                int code = response.get("code").getAsInt();
                if (200 == code) {
                    List<UnitBean> list;
                    if (response.has("data")) {
                        // "data" is read as a list of UnitBean and handed to the adapter. When
                        // "data" is absent, the adapter and the list's visibility are left as they
                        // were.
                        list = GsonUtil.gson.fromJson(response.get("data"), new TypeToken<List<UnitBean>>() {
                        }.getType());
                        searchUnitAdapter.setData(list);
                        // The field text is checked again because it may have been cleared while
                        // the request was pending. The list shows only when there are results and
                        // text remains.
                        if (!list.isEmpty() && !TextUtils.isEmpty(binding.etUnitInviteCode.getText().toString())) {
                            binding.llUnit.setVisibility(View.VISIBLE);
                        } else binding.llUnit.setVisibility(View.GONE);


                    }

                } else {
                    onError(null, null);
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                // Any failure or cancel hides the suggestion list rather than leaving stale
                // results visible.
                binding.llUnit.setVisibility(View.GONE);
            }

            @Override
            public void onCancel(Object tag, Throwable e) {
                binding.llUnit.setVisibility(View.GONE);
            }
        });
    }
}
