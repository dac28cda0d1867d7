package com.dranorex.market.dto;

/**
 * Base for DTOs whose text fields go into fixed-width columns. Setters pass their values
 * through constrict so that a value never exceeds its column width.
 */
public abstract class FieldSizeRestrictedDTO {

    protected FieldSizeRestrictedDTO() {
    }

    /**
     * Returns the value cut to at most maxLength characters. A null value stays null, and a
     * value that already fits is returned unchanged. A negative width is treated as 0.
     */
    protected String constrict(String value, int maxLength) {
        if (value == null) {
            return null;
        }
        int width = Math.max(0, maxLength);
        if (value.length() <= width) {
            return value;
        }
        return value.substring(0, width);
    }
}
