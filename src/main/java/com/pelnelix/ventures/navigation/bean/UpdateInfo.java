/*
 * Holds id, update_type, showedTime, is_force and a showedMap of Boolean flags keyed by string,
 * with plain accessors and no logic.
 */
package com.pelnelix.ventures.navigation.bean;

import java.util.HashMap;
import java.util.Map;

public class UpdateInfo {

    private int id;

    private int update_type;

    private int showedTime;

    private int is_force;

    /**
     * Starts as an empty HashMap, so getShowedMap returns non-null until setShowedMap(null); the
     * getter hands out this same map, so a caller's put changes this object.
     */
    private Map<String,Boolean> showedMap = new HashMap<>();

    public int getUpdate_type() {
        return update_type;
    }

    public void setUpdate_type(int update_type) {
        this.update_type = update_type;
    }

    public int getShowedTime() {
        return showedTime;
    }

    public void setShowedTime(int showedTime) {
        this.showedTime = showedTime;
    }

    public int getIs_force() {
        return is_force;
    }

    public void setIs_force(int is_force) {
        this.is_force = is_force;
    }

    public Map<String, Boolean> getShowedMap() {
        return showedMap;
    }

    public void setShowedMap(Map<String, Boolean> showedMap) {
        this.showedMap = showedMap;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
