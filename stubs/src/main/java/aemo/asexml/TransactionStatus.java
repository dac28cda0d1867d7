/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Status of a message or transaction acknowledgement.
 */
@XmlType(name = "TransactionStatus")
@XmlEnum
public enum TransactionStatus {

    @XmlEnumValue("Accept")
    ACCEPT,
    @XmlEnumValue("Reject")
    REJECT,
    @XmlEnumValue("Partial")
    PARTIAL
}
