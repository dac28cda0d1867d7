/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianTelephoneServiceType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Telephone service type. */
@XmlType(name = "AustralianTelephoneServiceType")
@XmlEnum
public enum AustralianTelephoneServiceType {

    @XmlEnumValue("Fixed Voice")
    FIXED_VOICE("Fixed Voice"),
    @XmlEnumValue("Mobile Voice")
    MOBILE_VOICE("Mobile Voice"),
    @XmlEnumValue("Fax")
    FAX("Fax");

    private final String value;

    AustralianTelephoneServiceType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static AustralianTelephoneServiceType fromValue(String v) {
        for (AustralianTelephoneServiceType c : AustralianTelephoneServiceType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
