/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianFloorOrLevelType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Floor or level type code; the constant names are the stored codes (callers use valueOf). */
@XmlType(name = "AustralianFloorOrLevelType")
@XmlEnum
public enum AustralianFloorOrLevelType {

    @XmlEnumValue("B")
    B("B"),
    @XmlEnumValue("FL")
    FL("FL"),
    @XmlEnumValue("G")
    G("G"),
    @XmlEnumValue("L")
    L("L"),
    @XmlEnumValue("LG")
    LG("LG"),
    @XmlEnumValue("M")
    M("M"),
    @XmlEnumValue("OD")
    OD("OD"),
    @XmlEnumValue("P")
    P("P"),
    @XmlEnumValue("PDM")
    PDM("PDM"),
    @XmlEnumValue("PLF")
    PLF("PLF"),
    @XmlEnumValue("PLS")
    PLS("PLS"),
    @XmlEnumValue("RT")
    RT("RT"),
    @XmlEnumValue("SB")
    SB("SB"),
    @XmlEnumValue("UG")
    UG("UG");

    private final String value;

    AustralianFloorOrLevelType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }
}
