/*
 * Builds Qiniu RTC objects: a merge job filled from its arguments, and an engine configured from
 * preset video tables. The three DEFAULT_ arrays are read by the same index, so index 1 yields
 * 640x480 at 20 fps and a bitrate of 1,000,000. createQNRTCEngine initialises QNRTCEnv with the
 * context itself before it creates the engine.
 */
package com.ixnevex.fc.android.elive.rtc

import android.content.Context

import com.qiniu.droid.rtc.QNRTCEngine
import com.qiniu.droid.rtc.QNRTCEngineEventListener
import com.qiniu.droid.rtc.QNRTCEnv
import com.qiniu.droid.rtc.QNRTCSetting
import com.qiniu.droid.rtc.QNVideoFormat
import com.qiniu.droid.rtc.model.QNMergeJob
import com.qiniu.droid.rtc.model.QNStretchMode

object RTCUtils {

    /**
     * Copies each argument onto a new QNMergeJob as given; no value is checked, so ranges such as
     * minBitrate <= bitrate <= maxBitrate are left to the caller.
     */
    fun createMergeJob(
        publishUrl: String, mergeJobId: String, width: Int, height: Int, bitrate: Int,
        minBitrate: Int, maxBitrate: Int, fps: Int, stretchMode: QNStretchMode
    ): QNMergeJob {
        val job = QNMergeJob()
        job.setMergeJobId(mergeJobId)
        job.setPublishUrl(publishUrl)
        job.setWidth(width)
        job.setHeight(height)
        job.setBitrate(bitrate)
        job.setMinBitrate(minBitrate)
        job.setMaxBitrate(maxBitrate)
        job.setFps(fps)
        job.setStretchMode(stretchMode)
        return job
    }

    /**
     * Width-height pairs; entry i goes with DEFAULT_FPS[i] and DEFAULT_BITRATE[i] in
     * createQNRTCEngine.
     */
    val DEFAULT_RESOLUTION =
        arrayOf(intArrayOf(352, 288), intArrayOf(640, 480), intArrayOf(960, 544), intArrayOf(1280, 720))

    val DEFAULT_FPS = intArrayOf(15, 20, 25, 30)

    val DEFAULT_BITRATE = intArrayOf(600000, 1000000, 1500000, 2000000)

    fun createQNRTCEngine(context: Context, eventListener: QNRTCEngineEventListener): QNRTCEngine {
        val width = DEFAULT_RESOLUTION[1][0]
        val height = DEFAULT_RESOLUTION[1][1]
        val fps = DEFAULT_FPS[1]
        val canvasBitrate = DEFAULT_BITRATE[1]
        //初始化 RTC 环境，传入当前 context
        QNRTCEnv.init(context)
        val videoFormat = QNVideoFormat(
            width,
            height, fps
        )
        val setting = QNRTCSetting()
        // Sets the front camera, hardware codec on, resolution not locked, bitrate 1,000,000, low
        // audio sample rate off and AEC3 off; the same 640x480 at 20 fps format is used for both
        // encoding and preview.
        setting //初始化摄像头配置
            .setCameraID(QNRTCSetting.CAMERA_FACING_ID.FRONT) //开启硬编
            .setHWCodecEnabled(true) //关闭锁定分辨率模式
            .setMaintainResolution(false) //设置初始码率
            .setVideoBitrate(canvasBitrate) //设置音频低采样率
            .setLowAudioSampleRateEnabled(false) //设置是否开启回音消除
            .setAEC3Enabled(false) //设置视频编码配置
            .setVideoEncodeFormat(videoFormat)
            .setVideoPreviewFormat(videoFormat)
        return QNRTCEngine.createEngine(context, setting, eventListener)
    }

}
