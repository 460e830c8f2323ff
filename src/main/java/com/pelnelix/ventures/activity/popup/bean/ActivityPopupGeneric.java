/*
 * Serializable holder for one payload of any type, fixed at construction; serializing only works
 * when the payload itself is serializable.
 */
package com.pelnelix.ventures.activity.popup.bean;

import java.io.Serializable;

public class ActivityPopupGeneric<T> implements Serializable {

    private final T activityPopup;

    public ActivityPopupGeneric(T t) {

        this.activityPopup = t;
    }

    public T getActivityPopup() {
        return activityPopup;
    }
}
