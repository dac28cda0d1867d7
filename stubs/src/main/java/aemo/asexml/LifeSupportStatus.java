/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Life support registration status.
 */
@XmlType(name = "LifeSupportStatus")
@XmlEnum
public enum LifeSupportStatus {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Registered - No Medical Confirmation")
    REGISTERED_NO_MEDICAL_CONFIRMATION("Registered - No Medical Confirmation"),
    @XmlEnumValue("Registered - Medical Confirmation")
    REGISTERED_MEDICAL_CONFIRMATION("Registered - Medical Confirmation"),
    @XmlEnumValue("Deregistered - Customer Advice")
    DEREGISTERED_CUSTOMER_ADVICE("Deregistered - Customer Advice"),
    @XmlEnumValue("Deregistered - No Medical Confirmation")
    DEREGISTERED_NO_MEDICAL_CONFIRMATION("Deregistered - No Medical Confirmation"),
    @XmlEnumValue("Deregistered - No Customer Response")
    DEREGISTERED_NO_CUSTOMER_RESPONSE("Deregistered - No Customer Response");

    private final String value;

    LifeSupportStatus(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static LifeSupportStatus fromValue(String v) {
        for (LifeSupportStatus c : LifeSupportStatus.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
