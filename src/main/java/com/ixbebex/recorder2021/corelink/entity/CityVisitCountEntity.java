/*
 * Read-only pairing of a city name with its visit count; the class itself never assigns either
 * field.
 */
package com.ixbebex.recorder2021.corelink.entity;

public class CityVisitCountEntity {
    /**
     * 访问次数
     */
    private int count;

    private String city;

    public String getCity() {
        return city;
    }

    public int getCount() {
        return count;
    }
}
