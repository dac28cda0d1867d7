/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of a replicated row (active or inactive); constant name and XML value are the same.
 */
@XmlType(name = "RowStatus")
@XmlEnum
public enum RowStatus {

    @XmlEnumValue("A")
    A("A"),
    @XmlEnumValue("I")
    I("I");

    private final String value;

    RowStatus(String v) { value = v; }

    public String value() { return value; }
}
