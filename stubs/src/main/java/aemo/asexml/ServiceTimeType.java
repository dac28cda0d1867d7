/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Requested service time of a service order.
 */
@XmlType(name = "ServiceTimeType")
@XmlEnum
public enum ServiceTimeType {

    @XmlEnumValue("Any Time")
    ANY_TIME("Any Time"),
    @XmlEnumValue("Business Hours")
    BUSINESS_HOURS("Business Hours"),
    @XmlEnumValue("After Hours")
    AFTER_HOURS("After Hours");

    private final String value;

    ServiceTimeType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static ServiceTimeType fromValue(String v) {
        for (ServiceTimeType c : ServiceTimeType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
