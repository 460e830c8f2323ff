/*
 * Carries one mutable int switch value; GetUserCenterConfigService posts it with 1 as the default.
 */
package com.pelnelix.ventures.navigation.event;

/**
 * 控制百度统计的开关
 */
public class EnableBaiduStatisticsEvent {

    private int baiDuTjSwitch;

    public int getBaiDuTjSwitch() {
        return baiDuTjSwitch;
    }

    public void setBaiDuTjSwitch(int baiDuTjSwitch) {
        this.baiDuTjSwitch = baiDuTjSwitch;
    }
}
