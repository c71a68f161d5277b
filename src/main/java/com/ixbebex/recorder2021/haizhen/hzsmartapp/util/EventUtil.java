/*
 * Declares one public string constant for other code to share by name.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

public class EventUtil {
    public static final String DISCOUNTASK = "DiscountAsk";
}
