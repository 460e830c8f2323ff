/*
 * Saves a remote image to the gallery. Glide downloads it on an io thread, and the file is copied
 * under DCIM with a time-based name and handed to the media scanner. Then, on the main thread, the
 * loading dialog is stopped and a toast reports success or failure, which is the only result
 * callers get.
 */
package com.tm.zl01xsq_yrpwrmodule.utils;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.tm.zl01xsq_yrpwrmodule.views.dialog.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class SaveImgUtil {

    /**
     * Returns at once; the download and copy run on an RxJava io scheduler thread.
     */
    public static void saveImgToGallery(final Context context, final String imgUrl) {

        Observable.create(new ObservableOnSubscribe<File>() {
            @Override
            public void subscribe(ObservableEmitter<File> observableEmitter) {

                try {
                    //Glide 下载图片
                    File sourceFile = Glide.with(context).download(imgUrl).submit().get();

                    String basePath = "";
                    // The brand match is exact and case-sensitive: Xiaomi devices save into
                    // DCIM/Camera, all others into the DCIM root.
                    if (Build.BRAND.equals("Xiaomi")) { // 小米手机
                        basePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
                    } else { // 其他品牌
                        basePath = Environment.getExternalStorageDirectory().getPath() + "/DCIM/";
                    }

                    File structureFile = new File(basePath);
                    // If the folder cannot be created, opening the output file below throws
                    // IOException, which goes to onError.
                    if (!structureFile.exists()) {
                        //创建文件夹
                        structureFile.mkdirs();
                    }

                    FileInputStream fis = new FileInputStream(sourceFile);

                    // The name is the current time in milliseconds plus .jpg, so the scanner below
                    // derives image/jpeg from it.
                    String filename = System.currentTimeMillis() + ".jpg";
                    // 最终文件名为
                    File savedFile = new File(structureFile, filename);
                    // 直接保存到dcim文件夹
                    FileOutputStream fos = new FileOutputStream(savedFile);
                    // Copies in 8 KB chunks until read returns -1, writing only the len bytes
                    // actually read.
                    byte[] buffer = new byte[1024 * 8];
                    int len;
                    while ((len = fis.read(buffer)) != -1) {
                        fos.write(buffer, 0, len);
                    }

                    fos.flush();
                    fis.close();
                    fos.close();

                    String path = savedFile.getAbsolutePath();

                    String extension = MimeTypeMap.getFileExtensionFromUrl(path);
                    String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    //通知相册更新图片
                    MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{mimeType}, null);

                    observableEmitter.onNext(savedFile);
                } catch (InterruptedException | ExecutionException | IOException e) {
                    // RxJava's create also routes runtime exceptions thrown in subscribe to
                    // onError.
                    observableEmitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    // The Disposable is dropped, so a save cannot be cancelled once started.
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    // observeOn puts both callbacks on the main thread, where the toast and dialog
                    // calls must run.
                    @Override
                    public void onNext(File file) {
                        LoadingDialog.stopLoading();
                        Toast.makeText(context, "已保存到本地相册，快去分享给好友吧~", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LoadingDialog.stopLoading();
                        Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
