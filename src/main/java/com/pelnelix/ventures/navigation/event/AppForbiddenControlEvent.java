/*
 * Holds the result of a forbidden-control lookup in four public fields set by the constructor;
 * GetUserCenterConfigService posts it on the event bus.
 */
package com.pelnelix.ventures.navigation.event;

public class AppForbiddenControlEvent {

    public boolean isSuccess;
    public int forbiddenDo;
    public String forbiddenTips;
    public String forbiddenImage;

    public AppForbiddenControlEvent(boolean isSuccess, int forbiddenDo, String forbiddenTips, String forbiddenImage) {
        this.isSuccess = isSuccess;
        this.forbiddenDo = forbiddenDo;
        this.forbiddenTips = forbiddenTips;
        this.forbiddenImage = forbiddenImage;
    }
}
