/*
 * A process-wide, lazily created Observable holds the latest box info string, which starts empty.
 * updateBoxInfo stores a new value and pushes it to every registered Observer, and getBoxInfo
 * returns the last value stored.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import java.util.Observable;

public class BoxObservable extends Observable {

    public String boxInfo =  "";

    public String getBoxInfo() {
        return boxInfo;
    }

    private BoxObservable() {
    }

    public static BoxObservable instance = null;

    public static BoxObservable getInstance() {
        if (instance == null) {
            instance = new BoxObservable();
        }
        return instance;
    }

    public void updateBoxInfo(String boxInfo) {
        this.boxInfo = boxInfo;

        // notifyObservers does nothing unless the changed flag is set, so this call must come
        // first.
        setChanged();
        notifyObservers(this.boxInfo);
    }

}
