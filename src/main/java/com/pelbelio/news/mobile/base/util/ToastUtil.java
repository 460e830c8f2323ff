package com.pelbelio.news.mobile.base.util;

import android.content.Context;
import android.widget.Toast;

import com.pelnelix.ventures.devkit.TmDevkit;

/**
 * Toast int/string 类型处理
 * 
 */
public class ToastUtil {

	/**
	 * 显示Toast
	 * @param msg
	 */
	public static void showToast(String msg) {
		// Concatenating with an empty string turns a null msg into the text null.
		Toast.makeText(ctx(), "" + msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示Toast
	 * @param msg
	 * @param duration
	 */
	public static void showToast(String msg, int duration) {
		Toast.makeText(ctx(), "" + msg, duration).show();
	}
	
	/**
	 * 显示Toast
	 * @param resId
	 */
	public static void showToast(int resId) {
		showToast("" + ctx().getResources().getString(resId));
	}

	/**
	 * 显示Toast
	 * @param resId
	 * @param duration
	 */
	public static void showToast(int resId, int duration) {
		showToast("" + ctx().getResources().getString(resId), duration);
	}
	
	/**
	 * Every toast uses the application context from TmDevkit, so callers pass no context.
	 */
	private static Context ctx() {
		return TmDevkit.getInstance().getApplicationContext();
	}
}
