/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Kind of person name (preferred or legal).
 */
@XmlType(name = "PersonNameType")
@XmlEnum
public enum PersonNameType {

    @XmlEnumValue("PRF")
    PRF("PRF"),
    @XmlEnumValue("LGL")
    LGL("LGL");

    private final String value;

    PersonNameType(String v) { value = v; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static PersonNameType fromValue(String v) {
        for (PersonNameType c : PersonNameType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
