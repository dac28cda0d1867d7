/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianStateOrTerritory
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** State or territory; constant name and XML value are the same code (callers use both valueOf and fromValue). */
@XmlType(name = "AustralianStateOrTerritory")
@XmlEnum
public enum AustralianStateOrTerritory {

    @XmlEnumValue("AAT")
    AAT("AAT"),
    @XmlEnumValue("ACT")
    ACT("ACT"),
    @XmlEnumValue("NSW")
    NSW("NSW"),
    @XmlEnumValue("NT")
    NT("NT"),
    @XmlEnumValue("QLD")
    QLD("QLD"),
    @XmlEnumValue("SA")
    SA("SA"),
    @XmlEnumValue("TAS")
    TAS("TAS"),
    @XmlEnumValue("VIC")
    VIC("VIC"),
    @XmlEnumValue("WA")
    WA("WA");

    private final String value;

    AustralianStateOrTerritory(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static AustralianStateOrTerritory fromValue(String v) {
        for (AustralianStateOrTerritory c : AustralianStateOrTerritory.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
