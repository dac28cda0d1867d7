/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Life support equipment of a customer.
 */
@XmlType(name = "LifeSupportEquipmentType")
@XmlEnum
public enum LifeSupportEquipmentType {

    @XmlEnumValue("Oxygen Concentrator")
    OXYGEN_CONCENTRATOR("Oxygen Concentrator"),
    @XmlEnumValue("Kidney Dialysis Machine")
    KIDNEY_DIALYSIS_MACHINE("Kidney Dialysis Machine"),
    @XmlEnumValue("Ventilator")
    VENTILATOR("Ventilator"),
    @XmlEnumValue("Other")
    OTHER("Other");

    private final String value;

    LifeSupportEquipmentType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static LifeSupportEquipmentType fromValue(String v) {
        for (LifeSupportEquipmentType c : LifeSupportEquipmentType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
