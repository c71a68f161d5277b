/*
 * Eager singleton whose float2String rounds half up to two decimals, using a BigDecimal built from
 * the float's decimal text.
 */
package com.ixbebex.recorder2021.haizhen.hzsmartapp.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for prices.
 */
public class NumUtil {

    private static final NumUtil INSTANCE = new NumUtil();

    private NumUtil() {
    }

    public static NumUtil getInstance() {
        return INSTANCE;
    }

    /**
     * At most two decimals, without trailing zeros: 10.0 gives "10", 9.5 gives "9.5", 3.333 gives
     * "3.33".
     */
    public String float2String(float value) {
        // NaN and infinities have no BigDecimal form, so they print as "0".
        if (Float.isNaN(value) || Float.isInfinite(value)) {
            return "0";
        }
        // Float.toString avoids binary noise: 2.675f becomes "2.675", which HALF_UP rounds to
        // 2.68.
        BigDecimal decimal = new BigDecimal(Float.toString(value)).setScale(2, RoundingMode.HALF_UP);
        decimal = decimal.stripTrailingZeros();
        // A value that rounds to zero, such as 0.004, prints as "0" instead of a scaled zero.
        if (decimal.compareTo(BigDecimal.ZERO) == 0) {
            return "0";
        }
        // Stripping turns 10 into 1E+1; toPlainString writes it back as "10".
        return decimal.toPlainString();
    }
}
