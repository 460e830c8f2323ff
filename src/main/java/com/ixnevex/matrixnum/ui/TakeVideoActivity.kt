/*
 * Full-screen camera screen built on the library's JCameraView that takes a photo, records a video
 * or allows both, depending on two boolean extras that start() puts in the launching intent.
 * onCreate configures the view and registers this activity as its JCameraListener. The view then
 * calls recordSuccess or captureSuccess. Each callback puts the media path under VIDEO_PHOTO as
 * the result and closes the screen, and the caller reads that path back with obtain() and
 * isPicture().
 */
package com.ixnevex.matrixnum.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cjt2325.cameralibrary.listener.ClickListener
import com.cjt2325.cameralibrary.listener.ErrorListener
import com.cjt2325.cameralibrary.listener.JCameraListener
import com.ixnevex.matrixnum.R
import com.ixnevex.matrixnum.view.LoadingDialog
import com.pelnelix.ventures.devkit.utils.LogUtils
import kotlinx.android.synthetic.main.nc_activity_take_video.*
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 录制视频 or 照片
 */
class TakeVideoActivity : AppCompatActivity(), JCameraListener {

    /**
     * Created lazily on first use; captureSuccess shows it around the JPEG write, and onDestroy
     * dismisses it if it is still showing.
     */
    private val mLoadingDialog: LoadingDialog by lazy { LoadingDialog(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The immersive flags are applied before super.onCreate so the window is laid out full
        // screen, with navigation hidden, from the start.
        window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        setContentView(R.layout.nc_activity_take_video)

        // 拍摄 or 录制
        val canRecord = intent?.getBooleanExtra("can_record", true) ?: true
        // A missing extra or a null intent counts as true, so a plain launch allows both modes.
        val canTake = intent?.getBooleanExtra("can_take", true) ?: true
        // 257: 仅拍照, 258: 仅录像, 259: 两者皆可
        val captureMode: Int
        // If both flags are false, neither branch matches and the mode falls through to 259, the
        // same as when both are true.
        if (canRecord && !canTake) {
            captureMode = 258
            jcameraview.setTip("长按摄像")
        } else if (!canRecord && canTake) {
            captureMode = 257
            jcameraview.setTip("轻触拍照")
        } else {
            jcameraview.setTip("轻触拍照，长按摄像")
            captureMode = 259
        }

        // 视频路径
        jcameraview.setSaveVideoPath(getTargetDir())
        // The save path is computed once here; captureSuccess calls getTargetDir again for each
        // photo.
        jcameraview.setFeatures(captureMode)
        // 质量
        jcameraview.setMediaQuality(8 * 200 * 1000)
        // 录制错误监听
        jcameraview.setErrorLisenter(object : ErrorListener {
            // Any camera error ends the screen without setting a result.
            override fun onError() {
                //错误监听
                toast("录制失败")
                finish()
            }

            override fun AudioPermissionError() {
                //没有录取权限
                toast("权限被拒绝")
                finish()
            }
        })

        // 录制回调
        jcameraview.setJCameraLisenter(this)
        jcameraview.setLeftClickListener(object : ClickListener {
            override fun onClick() {
                // Going back without a capture also leaves no result.
                onBackPressed()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        jcameraview.onResume()
    }

    override fun onPause() {
        super.onPause()
        jcameraview.onPause()
    }

    /**
     * Uses public Pictures/Camera when external storage reports "mounted", and falls back to the
     * app-private filesDir/DCIM otherwise. The directory is created if it is missing, and its
     * absolute path is returned.
     */
    private fun getTargetDir(): String {
        var parent: File = File(filesDir, "DCIM")

        if (TextUtils.equals("mounted", Environment.getExternalStorageState())) {
            parent = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
            if (parent != null) {
                parent = File(parent, "Camera")
            } else {
                parent = File(filesDir, "DCIM")
            }
        }

        if (!parent.exists()) {
            parent.mkdirs()
        }
        return parent.absolutePath
    }

    /**
     * The media-scan broadcast is sent only for a non-null url. The result is set either way, so a
     * null url reaches the caller as a null obtain().
     */
    override fun recordSuccess(url: String?, firstFrame: Bitmap?) {
        // 通知系统相册刷新
        url?.let {
            val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
            intent.data = Uri.fromFile(File(url))
            sendBroadcast(intent)
        }
        LogUtils.e("TAGTAG", "URL $url")
        val intent = Intent()
        intent.putExtra(VIDEO_PHOTO, url)
        setResult(Activity.RESULT_OK, intent)
        // The result must be set before this call so the finishing activity delivers it.
        onBackPressed()
    }

    override fun captureSuccess(bitmap: Bitmap) {
        val time = System.currentTimeMillis()
        val simpleDateFormat = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINESE)
        // The name is the capture time at millisecond precision, 17 digits in the form
        // yyyyMMddHHmmssSSS, followed by ".jpg".
        val file = "${getTargetDir()}/${simpleDateFormat.format(time)}$PICTURE_FILE_TYPE"
        val targetFile = File(file)
        try {
            mLoadingDialog.show()
            val fos = FileOutputStream(targetFile)
            // JPEG at quality 70.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)
            fos.flush()
            fos.close()
            val intent = Intent()
            intent.putExtra(VIDEO_PHOTO, file)
            setResult(Activity.RESULT_OK, intent)
        } catch (e: Exception) {
            // On failure no result is set, so the caller receives RESULT_CANCELED, but the screen
            // still closes below.
            toast("保存失败")
            e.printStackTrace()
        } finally {
            mLoadingDialog.dismiss()
        }
        onBackPressed()
    }

    private fun toast(msg: String) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()
    }

    override fun onDestroy() {
        // Dismissing here keeps a still-open dialog from outliving its activity window.
        if (mLoadingDialog.isShowing) {
            mLoadingDialog.dismiss()
        }
        super.onDestroy()
    }

    companion object {
        private const val VIDEO_PHOTO = "video_photo"
        private const val VIDEO_THUMBNAIL = "video_thumbnail"
        private const val PICTURE_FILE_TYPE = ".jpg"

        private val PICTURES_PATH = Environment.DIRECTORY_PICTURES

        @JvmStatic
        fun start(fragment: Fragment, requestCode: Int,
                  canRecord: Boolean = true, canTake: Boolean = true) {
            val intent = Intent(fragment.activity, TakeVideoActivity::class.java)
            intent.putExtra("can_record", canRecord)
            intent.putExtra("can_take", canTake)
            // The result arrives in the fragment's onActivityResult with this requestCode.
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * 返回视频/图片路径
         */
        @JvmStatic
        fun obtain(data: Intent?): String? {
            return data?.getStringExtra(VIDEO_PHOTO)
        }

        /**
         * 照片 or 视频
         */
        @JvmStatic
        fun isPicture(path: String?): Boolean {
            // This is a substring test, so any path containing ".jpg" anywhere counts as a
            // picture, and null gives false.
            return path?.contains(PICTURE_FILE_TYPE) ?: false
        }

        @JvmStatic
        fun obtainThumbnail(data: Intent?): String {
            // Returns an empty string, not null, when data is null or the extra is absent.
            return data?.getStringExtra(VIDEO_THUMBNAIL) ?: ""
        }
    }

}
