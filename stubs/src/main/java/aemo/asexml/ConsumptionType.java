/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Consumption type of a meter register (accumulation or consumption).
 */
@XmlType(name = "ConsumptionType")
@XmlEnum
public enum ConsumptionType {

    @XmlEnumValue("A")
    A("A"),
    @XmlEnumValue("C")
    C("C");

    private final String value;

    ConsumptionType(String v) { value = v; }

    public String value() { return value; }
}
