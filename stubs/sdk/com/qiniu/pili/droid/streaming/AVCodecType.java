/* Stand-in for the Qiniu streaming SDK codec choice (not served). */
package com.qiniu.pili.droid.streaming;

public enum AVCodecType { SW_VIDEO_WITH_SW_AUDIO_CODEC }
