/*
 * Pairs a share callback listener with an int selection type so both travel together as one event.
 * Both stay null and 0 until their setters are called.
 */
package com.pelnelix.ventures.share.event;

import cn.sharesdk.framework.PlatformActionListener;

//微信分享
public class WeixinShareEvent {
    private PlatformActionListener platformActionListener;

    /**
     * Plain int; this class neither limits nor checks its values.
     */
    private int mSelectType;

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener platformActionListener) {
        this.platformActionListener = platformActionListener;
    }

    public int getmSelectType() {
        return mSelectType;
    }

    public void setmSelectType(int mSelectType) {
        this.mSelectType = mSelectType;
    }
}
