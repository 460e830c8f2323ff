/*
 * Carries a single float saturation value through plain accessors.
 */
package com.pelnelix.ventures.event;

public class TMAppPlasterEvent {

    private float saturation;
    public void setSaturation(float saturation) {
        this.saturation = saturation;
    }
    public float getSaturation(){
        return saturation;
    }
}
