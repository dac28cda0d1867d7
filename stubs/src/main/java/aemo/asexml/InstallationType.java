/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Supply installation type of an electricity service order.
 */
@XmlType(name = "InstallationType")
@XmlEnum
public enum InstallationType {

    @XmlEnumValue("Overhead")
    OVERHEAD("Overhead"),
    @XmlEnumValue("Underground")
    UNDERGROUND("Underground");

    private final String value;

    InstallationType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static InstallationType fromValue(String v) {
        for (InstallationType c : InstallationType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
