/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianPostalDeliveryType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Postal delivery type (callers use fromValue). */
@XmlType(name = "AustralianPostalDeliveryType")
@XmlEnum
public enum AustralianPostalDeliveryType {

    @XmlEnumValue("CARE PO")
    CARE_PO("CARE PO"),
    @XmlEnumValue("CMA")
    CMA("CMA"),
    @XmlEnumValue("CMB")
    CMB("CMB"),
    @XmlEnumValue("CPA")
    CPA("CPA"),
    @XmlEnumValue("GPO BOX")
    GPO_BOX("GPO BOX"),
    @XmlEnumValue("LOCKED BAG")
    LOCKED_BAG("LOCKED BAG"),
    @XmlEnumValue("MS")
    MS("MS"),
    @XmlEnumValue("PO BOX")
    PO_BOX("PO BOX"),
    @XmlEnumValue("PRIVATE BAG")
    PRIVATE_BAG("PRIVATE BAG"),
    @XmlEnumValue("RMB")
    RMB("RMB"),
    @XmlEnumValue("RMS")
    RMS("RMS"),
    @XmlEnumValue("RSD")
    RSD("RSD");

    private final String value;

    AustralianPostalDeliveryType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static AustralianPostalDeliveryType fromValue(String v) {
        for (AustralianPostalDeliveryType c : AustralianPostalDeliveryType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
