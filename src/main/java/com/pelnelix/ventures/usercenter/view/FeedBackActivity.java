/*
 * Collects a text feedback message and picked or captured images, then submits the message for the
 * logged-in user. onCreate builds a horizontal picture list seeded with one empty
 * FeedbackPictureBean. The adapter's add-picture callback checks permissions and opens the Matisse
 * picker, and onActivityResult merges the picker's result into that list. Submission is throttled
 * to one per second and needs a stored token and non-blank text. The reply code then decides
 * between a success panel, a forced re-login, a DialogDomain or a message toast. A title-bar
 * history link that opens FeedbackHistoryActivity is wired but hidden.
 */
package com.pelnelix.ventures.usercenter.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.coorchice.library.SuperTextView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jakewharton.rxbinding2.view.RxView;
import com.pelnelix.ventures.api.callback.RxStringCallback;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.log.TMLog;
import com.pelnelix.ventures.matisse.view.TMMatisseActivity;
import com.pelnelix.ventures.tools.Glide4Engine;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.UserCenterActivity;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;
import com.pelnelix.ventures.usercenter.server.bean.FeedbackPictureBean;
import com.pelnelix.ventures.usercenter.server.impl.TMLoginedUserAjaxModelImpl;
import com.pelnelix.ventures.usercenter.view.adapter.FeedBackPictureAdapter;
import com.pelnelix.ventures.usercenter.widget.dialog.DialogDomain;
import com.pelnelix.ventures.widget.TMTitleBar;
import com.quavovik.permissionlib.TMPermission;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class FeedBackActivity extends UCBaseActivity implements View.OnClickListener {

    /**
     * Request code that ties the Matisse result back to onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_IMG = 1207;
    private EditText etFeedback;
    private SuperTextView btnSubmit;
    private LinearLayout llSubmitSuccess;
    /**
     * Shared by reference with the adapter, so onActivityResult edits it in place and then
     * notifies the adapter.
     */
    private List<FeedbackPictureBean> feedbackPictureBeanList;
    private FeedBackPictureAdapter feedBackPictureAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        setPageTitle("意见反馈");

        etFeedback = findViewById(R.id.et_feedback);
        btnSubmit = findViewById(R.id.btn_submit);
        llSubmitSuccess = findViewById(R.id.ll_feed_success);
        TextView tvContentLength = findViewById(R.id.tv_content_length);
        RecyclerView imageVP = findViewById(R.id.rv_feedback_picture);

        imageVP.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        feedbackPictureBeanList = new ArrayList<>();
        // Starts with one empty bean, so the list is never empty and the first picker call allows
        // 4 - 1 = 3 images.
        feedbackPictureBeanList.add(new FeedbackPictureBean());
        feedBackPictureAdapter = new FeedBackPictureAdapter(feedbackPictureBeanList);

        // When permissions are missing, requestPermissions asks for them and returns false, so
        // this tap does not open the picker; a later tap after granting does.
        feedBackPictureAdapter.setAddPictureListener(new FeedBackPictureAdapter.OnAddPictureListener() {
            @Override
            public void addPicture() {
                //执行添加动作,先申请所需权限
                if (requestPermissions()) {
                    chooseImage();
                }

            }
        });
        imageVP.setAdapter(feedBackPictureAdapter);

        TMTitleBar titleBar = findViewById(R.id.title_bar);
        TextView historyTextView = titleBar.getRightTextView();
        historyTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        historyTextView.setTextColor(TMColorUtil.getInstance().getTitleBarTextColor());
        historyTextView.setText("反馈历史");
        // The history link is configured but hidden with GONE; its click wiring below stays in
        // place.
        historyTextView.setVisibility(View.GONE);
        RxView.clicks(historyTextView).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                startActivity(new Intent(FeedBackActivity.this, FeedbackHistoryActivity.class));
            }
        });

        // Submission taps are throttled to one per second. The keyboard is hidden after tijiaoData
        // returns, whichever branch it took.
        RxView.clicks(btnSubmit).throttleFirst(1, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                tijiaoData();
                hideSoftKeyboard(FeedBackActivity.this);
            }
        });

        etFeedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count against 200, for example 37/200; the text
                // itself is not cut at 200 here.
                tvContentLength.setText(s.length() + "/200");
            }
        });
    }

    @Override
    protected void initTheme() {
        super.initTheme();
        // Themes the submit button's fill, so it needs btnSubmit already bound by onCreate.
        btnSubmit.setSolid(TMColorUtil.getInstance().getThemeColor());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks leave the list unchanged.
        if (resultCode != RESULT_OK) return;
        if (requestCode == REQUEST_CODE_PICK_IMG) {
            List<String> obtainPathResult = Matisse.obtainPathResult(data);
            String pictureUrl = "";
            FeedbackPictureBean item = null;
            // Walking the paths backwards and inserting each at index 0 keeps picker order ahead
            // of the existing entries. Picks A, B, C on the seeded list give A, B, C, empty, with
            // ids 1, 2, 3.
            for (int i = obtainPathResult.size() - 1; i >= 0; i--) {
                pictureUrl = obtainPathResult.get(i);
                item = new FeedbackPictureBean();
                item.setLocalPath(pictureUrl);
                item.setId(i + 1);
                feedbackPictureBeanList.add(0, item);
            }
            // Drops the entry at index 3. In the example above the size is 4, so the seeded empty
            // bean is removed, leaving the three images.
            if (feedbackPictureBeanList.size() > 3) {
                feedbackPictureBeanList.remove(3);
            }
            feedBackPictureAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("CheckResult")
    private boolean requestPermissions() {
        // All four must already be held for a true result; if any is missing, the whole set is
        // requested and the method returns false.
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        TMPermission permissionsChecker = TMPermission.getInstance();
        if (!permissionsChecker.hasPermission(this, permissions)) {
            permissionsChecker.request(this, true, permissions);
            return false;
        }
        return true;
    }

    private void chooseImage() {
        // Capture files are shared through the provider authority packageName + .provider, which
        // must match a provider declared for the app.
        CaptureStrategy captureStrategy = new CaptureStrategy(true, getPackageName() + ".provider");
        Matisse.from(this)
                .choose(MimeType.ofImage())
                .countable(true)
                .maxSelectable(4 - feedbackPictureBeanList.size())
                .showSingleMediaType(true)
                .capture(true)
                .captureStrategy(captureStrategy)
                .spanCount(4)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .forResult(REQUEST_CODE_PICK_IMG, TMMatisseActivity.class);
    }

    private void tijiaoData() {
        // A missing token shows a login toast, starts the implicit action packageName +
        // .usercenter.login, and stops without sending.
        if (TextUtils.isEmpty(TMSharedPUtil.getTMToken(this))) {
            showToast("请先登录");
            startActivity(new Intent(getPackageName() + ".usercenter.login"));
            return;
        }
        // Blank or whitespace-only text is rejected, but the untrimmed text is what gets sent; the
        // body carries only the message field.
        if (TextUtils.isEmpty(etFeedback.getText()) || TextUtils.isEmpty(etFeedback.getText().toString().trim())) {
            showToast("请填写意见信息");
            return;
        }

        showLoadingDialog();

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("message", etFeedback.getText().toString());
        TMLoginedUserAjaxModelImpl.getInstance(this).addOpinionInfo(jsonObject.toString(), new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                hideLoadingDialog();
                TMLog.d(TAG, "onNext: " + s);
                Gson gson = new Gson();
                JsonObject jsonObject = gson.fromJson(s, JsonObject.class);
                // A null parse or a missing code field leads to the network-error toast.
                if (jsonObject != null && jsonObject.has("code")) {
                    int code = jsonObject.get("code").getAsInt();
                    // Code 200 reveals the success panel; the screen stays open.
                    if (200 == code) {
                        llSubmitSuccess.setVisibility(View.VISIBLE);
                    } else if (501 == code) {//用户信息过期
                        showToast("用户信息过期，请重新登录");
                        TMSharedPUtil.clearTMUser(FeedBackActivity.this);
                        startActivity(new Intent(FeedBackActivity.this, UserCenterActivity.class));
                    } else if (999 == code) {
                        TMLog.d("xxx", "bingo");
                        new DialogDomain(FeedBackActivity.this).show();
                    } else {
                        // Any other code shows msg, so that field must then be in the body.
                        showToast(jsonObject.get("msg").getAsString());
                    }
                } else {
                    showToast("网络错误");
                }
            }

            @Override
            public void onError(Object tag, Throwable e) {
                hideLoadingDialog();
                showToast("网络错误");
            }

            // Cancel only dismisses the dialog, unlike error, which also shows the network toast.
            @Override
            public void onCancel(Object tag, Throwable e) {
                hideLoadingDialog();
            }
        });
    }

    /**
     * 强制隐藏输入法键盘
     *
     * @param context context
     */
    public static void hideSoftKeyboard(Activity context) {
        // Uses the focused view's window token; with no focused view the keyboard is left as it
        // is.
        View view = context.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

}
