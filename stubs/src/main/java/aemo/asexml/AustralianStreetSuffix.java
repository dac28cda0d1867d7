/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianStreetSuffix
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Street suffix code; the constant names are the stored codes (callers use valueOf). */
@XmlType(name = "AustralianStreetSuffix")
@XmlEnum
public enum AustralianStreetSuffix {

    @XmlEnumValue("CN")
    CN("CN"),
    @XmlEnumValue("E")
    E("E"),
    @XmlEnumValue("EX")
    EX("EX"),
    @XmlEnumValue("LR")
    LR("LR"),
    @XmlEnumValue("N")
    N("N"),
    @XmlEnumValue("NE")
    NE("NE"),
    @XmlEnumValue("NW")
    NW("NW"),
    @XmlEnumValue("S")
    S("S"),
    @XmlEnumValue("SE")
    SE("SE"),
    @XmlEnumValue("SW")
    SW("SW"),
    @XmlEnumValue("UP")
    UP("UP"),
    @XmlEnumValue("W")
    W("W");

    private final String value;

    AustralianStreetSuffix(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }
}
