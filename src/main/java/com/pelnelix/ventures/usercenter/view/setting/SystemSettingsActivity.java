/*
 * Shows three switches: push, load images only on Wi-Fi, and autoplay video in lists. Each starts
 * from its stored value and writes every toggle straight back to storage, and each is then tinted
 * from the theme colour by setSwitchColor.
 */
package com.pelnelix.ventures.usercenter.view.setting;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMSharedP;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.base.UCBaseActivity;

public class SystemSettingsActivity extends UCBaseActivity implements View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_settings);
        setPageTitle("推送与网络设置");
        SwitchCompat sb_push = findViewById(R.id.push_sw);
        SwitchCompat onlyWiFiLoadImg = findViewById(R.id.onlyWiFiLoadImg);
        SwitchCompat listVideoAutoPlay = findViewById(R.id.listVideoAutoPlay);
        // Push defaults to on when the tm_push key under tm_sp has never been saved.
        sb_push.setChecked(TMSharedP.getBoolean(this,"tm_sp","tm_push",true));
        onlyWiFiLoadImg.setChecked(TMSharedPUtil.getTMOnlyWiFiLoad(this));
        listVideoAutoPlay.setChecked(TMSharedPUtil.getTMListVideoAutoPlay(this));
        // Listeners are attached after the initial setChecked calls, so loading the stored values
        // does not write them back.
        sb_push.setOnCheckedChangeListener((buttonView, isChecked) -> {
            TMSharedPUtil.saveTMPush(this,isChecked);
        });
        onlyWiFiLoadImg.setOnCheckedChangeListener((compoundButton, b) -> {
            TMSharedPUtil.saveTMOnlyWiFiLoad(this,b);
        });
        listVideoAutoPlay.setOnCheckedChangeListener((compoundButton, b) -> {
            TMSharedPUtil.saveTMListVideoAutoPlay(this,b);
        });

        setSwitchColor(sb_push);
        setSwitchColor(onlyWiFiLoadImg);
        setSwitchColor(listVideoAutoPlay);
    }

    @Override
    protected void initTheme() {
        super.initTheme();

    }

    /**
     * Tints thumb and track from the theme colour. States are matched in order and the empty state
     * set matches anything, so the checked entry must come first in each list.
     */
    private void setSwitchColor(SwitchCompat switchCompat){
        // 定义选中和未选中状态下的Thumb颜色
        ColorStateList thumbColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},  // 选中状态
                        new int[]{}                               // 未选中状态
                },
                new int[]{TMColorUtil.getInstance().getThemeColor(), 0xFFF1F1F1}  // 对应的颜色
        );
        DrawableCompat.setTintList(switchCompat.getThumbDrawable(), thumbColorStateList);

        // 定义选中和未选中状态下的Track颜色
        int themeColor = TMColorUtil.getInstance().getThemeColor();
        int newAlphaColor;
        // The colour is compared as a signed int. An opaque theme colour such as 0xFF2196F3 is
        // negative, so it takes the add branch, which wraps to 0x4C2196F3 and gives a translucent
        // track. A positive value above 0x4D000000 (alpha 0x4D to 0x7F) instead has 0x4D taken off
        // its alpha byte.
        if (themeColor > 0x4D000000) {
            newAlphaColor = themeColor - 0x4D000000;
        } else {
            newAlphaColor = themeColor + 0x4D000000;
        }

        // The unchecked track is 0x4D2F2F2F, the grey 0x2F2F2F at alpha 0x4D.
        ColorStateList trackColorStateList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},  // 选中状态
                        new int[]{}                               // 未选中状态
                },
                new int[]{newAlphaColor,0x4d000000|0x002F2F2F}  // 对应的颜色
        );
        DrawableCompat.setTintList(switchCompat.getTrackDrawable(), trackColorStateList);
    }
}
