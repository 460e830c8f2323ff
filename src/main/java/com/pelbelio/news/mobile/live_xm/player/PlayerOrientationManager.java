/*
 * Holds one process-wide registry that maps an instance id to its OrientationEventListener.
 * Registering a listener disables all the other registered listeners, so at most one is left able
 * to work. The singleton is created lazily with a double-checked lock.
 */
package com.pelbelio.news.mobile.live_xm.player;

import android.view.OrientationEventListener;

import java.util.HashMap;
import java.util.Map;

public class PlayerOrientationManager {

    public static PlayerOrientationManager instance;

    private Map<Integer ,OrientationEventListener> mOrientationMap;

    public static PlayerOrientationManager getInstance() {
        if (instance == null) {
            synchronized (PlayerOrientationManager.class) {
                if (instance == null) {
                    instance = new PlayerOrientationManager();
                }
            }
        }
        return instance;
    }

    public Map<Integer ,OrientationEventListener> getMap(){
        // Creates the map on first access, so callers never get null back.
        if(mOrientationMap == null){
            mOrientationMap =  new HashMap<>();
        }

        return mOrientationMap;
    }

    public void putOrientation(int instanceId, OrientationEventListener orientation){
        if(mOrientationMap == null){
            mOrientationMap =  new HashMap<>();
        }
        //控制只有一个在工作
        mOrientationMap.put(instanceId,orientation);
        for (Map.Entry<Integer ,OrientationEventListener> entry : mOrientationMap.entrySet()) {
            // The Integer key is unboxed for this comparison, so ids match by value. Every other
            // listener is disabled; the newly put listener is neither enabled nor disabled here.
            if(entry.getKey() != instanceId){
                OrientationEventListener listener =  entry.getValue();
                listener.disable();
            }
        }
    }

    /**
     * Disables every registered listener, including the most recent one. The entries stay in the
     * map.
     */
    public void disableOtherState(){
        if(mOrientationMap == null){
            return;
        }
        if(mOrientationMap.size() > 0){
            for (Map.Entry<Integer ,OrientationEventListener> entry : mOrientationMap.entrySet()) {
                OrientationEventListener listener =  entry.getValue();
                listener.disable();
            }
        }
    }
}
