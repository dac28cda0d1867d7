package com.dranorex.global.util;

import java.math.BigDecimal;

/**
 * Type conversions for values bound to SQL parameters.
 */
public final class ConversionUtil {

    private ConversionUtil() {
    }

    /**
     * The value as BigDecimal; null gives null.
     */
    public static BigDecimal toBigDecimal(Long value) {
        return value == null ? null : BigDecimal.valueOf(value.longValue());
    }
}
