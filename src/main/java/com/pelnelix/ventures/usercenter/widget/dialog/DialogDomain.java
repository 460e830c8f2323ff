/*
 * Lets the user enter a server address and saves it in the "domain" shared preferences as a small
 * JSON object. It then schedules the app's launch activity for one second later and ends the
 * process, so the app starts again. Input that is empty or does not start with "http" is not
 * saved, and the dialog simply closes. The cancel button only closes the dialog.
 */
package com.pelnelix.ventures.usercenter.widget.dialog;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.base.TMDialog;
import com.pelnelix.ventures.usercenter.R;

/**
 * 设置域名
 */
public class DialogDomain extends TMDialog implements View.OnClickListener {
    /**
     * A Context is needed for the preferences file, the package manager and the alarm service used
     * when a new address is saved.
     */
    private final Context mContext;
    private EditText et_domain;

    public DialogDomain(Context context) {
        super(context, R.style.TMHealthDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_domain);
        initView();
    }

    private void initView() {
        et_domain = findViewById(R.id.et_domain);
        TextView okBtn = findViewById(R.id.ok_btn);
        TextView cancelBtn = findViewById(R.id.cancel_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(et_domain.getText()) && et_domain.getText().toString().startsWith("http")) {
                    SharedPreferences sp = mContext.getSharedPreferences("domain", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sp.edit();
                    Gson gson = new Gson();
                    JsonObject json = new JsonObject();
                    // The stored string has the form {"url":"<input>","hasUsed":false} under the
                    // key "domain". hasUsed is reset to false on every save.
                    json.addProperty("url", et_domain.getText().toString());
                    json.addProperty("hasUsed", false);
                    editor.putString("domain", gson.toJson(json));
                    // commit() writes synchronously, so the saved value reaches disk before the
                    // exit below.
                    editor.commit();
                    // 杀死进程并重启应用。
                    Intent startIntent = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
                    // FLAG_ONE_SHOT lets this PendingIntent be sent only once. Request code 0 is
                    // used with the launch intent of this package.
                    PendingIntent restartIntent = PendingIntent.getActivity(mContext, 0, startIntent, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager mgr = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    // An RTC alarm fires at wall-clock time now + 1000 ms and does not wake a
                    // sleeping device. The alarm is held by the system, so it outlives the exit
                    // below.
                    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                    // Ending the process means the app starts fresh from the launch intent when
                    // the alarm fires.
                    System.exit(0);
                }
                // Reached only when the input is rejected, because System.exit does not return.
                dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }


    @Override
    public void onClick(View view) {

    }
}
