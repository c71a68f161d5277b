/*
 * A lazily created singleton Observable collects service HTTP results in a map keyed by int.
 * update adds or replaces the entry for a key, then notifies observers with the map object itself,
 * so they see the entries for every key. remove deletes an entry without notifying anyone.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.ServiceResponeEntity;

import java.util.HashMap;
import java.util.Observable;

public class ServiceHttpObservable extends Observable {
    private static ServiceHttpObservable instace = null;
    private HashMap<Integer,ServiceResponeEntity>map = null;

    private ServiceHttpObservable(){
        map = new HashMap<>();
    }
    public static ServiceHttpObservable getInstace(){
        if(instace==null){
            instace = new ServiceHttpObservable();
        }

        return instace;
    }

    /**
     * The same HashMap is passed on every call, so an observer that keeps it will also see later
     * puts and removals.
     */
    public void update(int key, ServiceResponeEntity obj){
        map.put(key, obj);
        setChanged();
        notifyObservers(map);
    }

    /**
     * No notification is sent, so observers learn of the removal only at the next update.
     */
    public void remove(int key){
        map.remove(key);
    }
}
