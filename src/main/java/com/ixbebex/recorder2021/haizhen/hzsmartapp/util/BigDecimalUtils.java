/*
 * Rounds numbers to two decimal places with half-up rounding and returns either a BigDecimal or
 * its string form. The overloads differ in input type and in how empty input is handled.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import android.text.TextUtils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * BigDecimal.valueOf(double) starts from the double's decimal text (Double.toString), so 1.005
     * rounds to 1.01.
     */
    public static BigDecimal twoDecimal(double d) {
        BigDecimal b = BigDecimal.valueOf(d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
    }
    public static String twoDecimalStr(double d) {
        BigDecimal b = BigDecimal.valueOf(d);
        return String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP));//保留两位小数
    }

    public static String twoDecimalStr(String d) {
        // Null or empty text gives "0.00" instead of reaching the constructor; text that is not a
        // number still throws NumberFormatException.
        if (TextUtils.isEmpty(d)) {
            return "0.00";
        }
        BigDecimal b = new BigDecimal(d);
        return String.valueOf(b.setScale(2, BigDecimal.ROUND_HALF_UP));//保留两位小数
    }

    public static BigDecimal twoDecimal(String d) {
        // This overload has no empty check, so null or empty text throws from the constructor
        // rather than giving zero.
        BigDecimal b = new BigDecimal(d);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP);//保留两位小数
    }


    public static String twoDecimalStr(BigDecimal d) {
        // A null value gives an empty string here, not "0.00" as the String overload does.
        if (d == null){
            return "";
        }
        return String.valueOf(d.setScale(2, BigDecimal.ROUND_HALF_UP));//保留两位小数
    }
}
