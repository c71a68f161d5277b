/*
 * A lazily created singleton Observable tracks an OBD status, which starts at 0. updateOBD stores
 * the new Integer and notifies observers with it. getStatus returns the last value stored, even to
 * code that registered after the change.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import java.util.Observable;

public class OBDStatusObservable extends Observable {
    private static OBDStatusObservable instance = null;


    private Integer status = 0;

    private OBDStatusObservable(){}

    public static OBDStatusObservable getInstance() {
        if (instance == null) {
            instance = new OBDStatusObservable();
        }
        return instance;
    }



    public void updateOBD(Integer status) {
        this.status = status;
        setChanged();
        notifyObservers(this.status);
    }

    public Integer getStatus(){
        return this.status;
    }

}
