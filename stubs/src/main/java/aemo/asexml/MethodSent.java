/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * How a safety certificate was sent.
 */
@XmlType(name = "MethodSent")
@XmlEnum
public enum MethodSent {

    @XmlEnumValue("Email")
    EMAIL("Email"),
    @XmlEnumValue("Fax")
    FAX("Fax"),
    @XmlEnumValue("Post")
    POST("Post");

    private final String value;

    MethodSent(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static MethodSent fromValue(String v) {
        for (MethodSent c : MethodSent.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
