package com.ixmenix.baselib.utils;

/**
 * Number formatting for display.
 */
public class NumberUtil {

    /**
     * Masks the middle four digits of an 11-digit mobile number (138****5678). Other values are
     * returned as given, null as "".
     */
    public static String PhoneNum(String phone) {
        if (phone == null) {
            return "";
        }
        String trimmed = phone.trim();
        if (trimmed.length() != 11) {
            // The wrong length returns phone as given, untrimmed.
            return phone;
        }
        // Built from the trimmed text: " 13812345678 " gives "138****5678".
        return trimmed.substring(0, 3) + "****" + trimmed.substring(7);
    }
}
