/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Sensitive load classification of a site.
 */
@XmlType(name = "SensitiveLoadType")
@XmlEnum
public enum SensitiveLoadType {

    @XmlEnumValue("None")
    NONE("None"),
    @XmlEnumValue("Sensitive Load")
    SENSITIVE_LOAD("Sensitive Load"),
    @XmlEnumValue("Life Support")
    LIFE_SUPPORT("Life Support");

    private final String value;

    SensitiveLoadType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static SensitiveLoadType fromValue(String v) {
        for (SensitiveLoadType c : SensitiveLoadType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
