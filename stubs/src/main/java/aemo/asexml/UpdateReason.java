/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Reason given in life support data.
 */
@XmlType(name = "UpdateReason")
@XmlEnum
public enum UpdateReason {

    @XmlEnumValue("Update")
    UPDATE("Update"),
    @XmlEnumValue("Reconciliation")
    RECONCILIATION("Reconciliation");

    private final String value;

    UpdateReason(String v) { value = v; }

    public String value() { return value; }
}
