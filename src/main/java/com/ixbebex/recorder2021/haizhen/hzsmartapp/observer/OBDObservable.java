/*
 * A lazily created singleton Observable relays OBD reports. Both updateReport overloads set the
 * private type to Type_Report and notify observers with their argument. An observer therefore has
 * to check whether it received a String or a HashMap.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.observer;

import java.util.HashMap;
import java.util.Observable;

public class OBDObservable extends Observable {

    private static OBDObservable instance = null;
    public static int Type_Inquire = 1;
    public static int Type_Report = 2;
    public static int Type_Notify = 3;
    private int type = 0;


    public static OBDObservable getInstance() {
        if (instance == null) {
            instance = new OBDObservable();
        }
        return instance;
    }

    private OBDObservable(){}



    public void updateReport(String info){
        type = Type_Report;
        setChanged();
        notifyObservers(info);
    }

    public void updateReport(HashMap<String, String> map){
        type = Type_Report;
        setChanged();
        notifyObservers(map);
    }





}
