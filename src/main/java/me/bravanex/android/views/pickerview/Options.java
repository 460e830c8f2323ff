package me.bravanex.android.views.pickerview;

import android.graphics.Color;

import me.bravanex.android.views.R;

/**
 * 构建相关的设置
 */
public class Options {

    /** 按手机back键能否关闭 */
    public boolean cancelable = true;

    /** 点击空白区域能否关闭 */
    public boolean cancelableOutside = true;

    /** 窗口动画 */
    public int windowAnimationsResId = R.style.DefaultPickerAnimation;

    /** 背景色 */
    public int backgroundColor = Color.WHITE;

    /** 是否循环滚动 */
    public boolean isCyclic = false;

    /** 滚轮文字颜色, 默认 0xFFA7A7A7 */
    public int textColor = 0xFFA7A7A7;

    /** 选中滚轮文字颜色, 默认 0xFF6B6B6B */
    public int selectedTextColor = 0xFF6B6B6B;

    /** 分割线颜色, 默认 0xFFCDCDCD */
    public int themeColor = 0xFFCDCDCD;

    /** 文字大小, 默认20 */
    public int textSize = 20;



    /** 确认按钮文本 */
    public CharSequence confirmText = "完成";

    /** 确认按钮文本颜色 */
    public int confirmTextColor = 0xFF6B6B6B;

    /** 确认按钮文本大小 */
    public int confirmTextSize = 18;

    /** 取消按钮文本颜色 */
    public int cancelTextColor = 0xFF6B6B6B;

    /** 取消按钮文本大小 */
    public int cancelTextSize = 18;

    /** 取消按钮文本 */
    public CharSequence cancelText = null;


    /** 标题文本颜色 */
    public int titleTextColor = 0xFF6B6B6B;

    /** 标题文本大小 */
    public int titleTextSize = 18;

}
