/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianFlatOrUnitType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Flat or unit type code; the constant names are the stored codes (callers use valueOf). */
@XmlType(name = "AustralianFlatOrUnitType")
@XmlEnum
public enum AustralianFlatOrUnitType {

    @XmlEnumValue("APT")
    APT("APT"),
    @XmlEnumValue("CTGE")
    CTGE("CTGE"),
    @XmlEnumValue("DUP")
    DUP("DUP"),
    @XmlEnumValue("F")
    F("F"),
    @XmlEnumValue("FY")
    FY("FY"),
    @XmlEnumValue("HSE")
    HSE("HSE"),
    @XmlEnumValue("KSK")
    KSK("KSK"),
    @XmlEnumValue("MB")
    MB("MB"),
    @XmlEnumValue("MSNT")
    MSNT("MSNT"),
    @XmlEnumValue("OFF")
    OFF("OFF"),
    @XmlEnumValue("PTHS")
    PTHS("PTHS"),
    @XmlEnumValue("RM")
    RM("RM"),
    @XmlEnumValue("SE")
    SE("SE"),
    @XmlEnumValue("SHED")
    SHED("SHED"),
    @XmlEnumValue("SHOP")
    SHOP("SHOP"),
    @XmlEnumValue("SITE")
    SITE("SITE"),
    @XmlEnumValue("SL")
    SL("SL"),
    @XmlEnumValue("STU")
    STU("STU"),
    @XmlEnumValue("TNCY")
    TNCY("TNCY"),
    @XmlEnumValue("TNHS")
    TNHS("TNHS"),
    @XmlEnumValue("U")
    U("U"),
    @XmlEnumValue("VLLA")
    VLLA("VLLA"),
    @XmlEnumValue("WARD")
    WARD("WARD"),
    @XmlEnumValue("WE")
    WE("WE");

    private final String value;

    AustralianFlatOrUnitType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }
}
