/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Priority of a message header.
 */
@XmlType(name = "TransactionPriority")
@XmlEnum
public enum TransactionPriority {

    @XmlEnumValue("High")
    HIGH,
    @XmlEnumValue("Medium")
    MEDIUM,
    @XmlEnumValue("Low")
    LOW
}
