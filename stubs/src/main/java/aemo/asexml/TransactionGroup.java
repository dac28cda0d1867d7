/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Transaction group of a message header; XML value and constant name are the same.
 */
@XmlType(name = "TransactionGroup")
@XmlEnum
public enum TransactionGroup {

    @XmlEnumValue("NMID")
    NMID("NMID"),
    @XmlEnumValue("CATS")
    CATS("CATS"),
    @XmlEnumValue("SORD")
    SORD("SORD"),
    @XmlEnumValue("CUST")
    CUST("CUST"),
    @XmlEnumValue("MDMT")
    MDMT("MDMT"),
    @XmlEnumValue("MTRD")
    MTRD("MTRD"),
    @XmlEnumValue("NPNX")
    NPNX("NPNX"),
    @XmlEnumValue("SITE")
    SITE("SITE"),
    @XmlEnumValue("OWNP")
    OWNP("OWNP"),
    @XmlEnumValue("MRSR")
    MRSR("MRSR"),
    @XmlEnumValue("OWNX")
    OWNX("OWNX"),
    @XmlEnumValue("PTPE")
    PTPE("PTPE");

    private final String value;

    TransactionGroup(String v) { value = v; }

    public String value() { return value; }
}
