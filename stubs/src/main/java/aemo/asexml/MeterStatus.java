/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of a meter or meter register (current or removed).
 */
@XmlType(name = "MeterStatus")
@XmlEnum
public enum MeterStatus {

    @XmlEnumValue("C")
    C("C"),
    @XmlEnumValue("R")
    R("R");

    private final String value;

    MeterStatus(String v) { value = v; }

    public String value() { return value; }
}
