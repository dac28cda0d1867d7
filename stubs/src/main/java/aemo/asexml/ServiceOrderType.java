/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Work type of a service order.
 */
@XmlType(name = "ServiceOrderType")
@XmlEnum
public enum ServiceOrderType {

    @XmlEnumValue("Supply Service Works")
    SUPPLY_SERVICE_WORKS("Supply Service Works"),
    @XmlEnumValue("Metering Service Works")
    METERING_SERVICE_WORKS("Metering Service Works"),
    @XmlEnumValue("Re-energisation")
    RE_ENERGISATION("Re-energisation"),
    @XmlEnumValue("De-energisation")
    DE_ENERGISATION("De-energisation"),
    @XmlEnumValue("Special Read")
    SPECIAL_READ("Special Read"),
    @XmlEnumValue("Miscellaneous")
    MISCELLANEOUS("Miscellaneous");

    private final String value;

    ServiceOrderType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static ServiceOrderType fromValue(String v) {
        for (ServiceOrderType c : ServiceOrderType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
