/*
 * A lazily created singleton Observable keeps the latest box update string in a public field.
 * updateBoxInfo stores each new value, marks the object changed and sends the string to all
 * registered observers.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import java.util.Observable;

public class BoxUpdateObservable extends Observable {

    public String boxInfo =  "";

    private BoxUpdateObservable() {
    }

    public static BoxUpdateObservable instance = null;

    public static BoxUpdateObservable getInstance() {
        if (instance == null) {
            instance = new BoxUpdateObservable();
        }
        return instance;
    }

    public void updateBoxInfo(String boxInfo) {
        this.boxInfo = boxInfo;

        setChanged();
        notifyObservers(this.boxInfo);
    }

}
