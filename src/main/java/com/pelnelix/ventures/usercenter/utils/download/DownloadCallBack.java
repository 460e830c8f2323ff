/*
 * Declares a callback interface with two no-argument hooks, onLoad and onFinish.
 */
package com.pelnelix.ventures.usercenter.utils.download;

public interface DownloadCallBack {
	public abstract void onLoad();
	public abstract void onFinish();
}
