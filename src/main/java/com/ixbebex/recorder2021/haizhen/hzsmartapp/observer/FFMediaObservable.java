/*
 * A lazily created singleton Observable relays media progress. update keeps the given
 * FFMediaProgressEntity, marks the object changed and passes that same entity to every registered
 * observer, which may be null if null is supplied.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import com.ixbebex.recorder2021.haizhen.hzsmartapp.entity.FFMediaProgressEntity;

import java.util.Observable;

public class FFMediaObservable extends Observable {
    public static FFMediaObservable instance = null;

    public static FFMediaObservable getInstance() {
        if (instance == null) {
            instance = new FFMediaObservable();
        }
        return instance;
    }

    private FFMediaProgressEntity entity = null;

    private FFMediaObservable() {}

    public void update(FFMediaProgressEntity entity){
        this.entity = entity;
        setChanged();
        notifyObservers(this.entity);
    }




}
