/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CustomerType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Customer type of a service order. */
@XmlType(name = "CustomerType")
@XmlEnum
public enum CustomerType {

    @XmlEnumValue("Commercial")
    COMMERCIAL("Commercial"),
    @XmlEnumValue("Residential")
    RESIDENTIAL("Residential");

    private final String value;

    CustomerType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static CustomerType fromValue(String v) {
        for (CustomerType c : CustomerType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
