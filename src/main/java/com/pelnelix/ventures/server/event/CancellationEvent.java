/*
 * Carries the account_delete and order_delete values that ServerManager posts after a cancellation
 * attempt.
 */
package com.pelnelix.ventures.server.event;

import com.google.gson.internal.LinkedTreeMap;

public class CancellationEvent {

    private LinkedTreeMap<String, Double> map;

    public LinkedTreeMap<String, Double> getMap() {
        return map;
    }

    public void setMap(LinkedTreeMap<String, Double> map) {
        this.map = map;
    }
}
