/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Reason a customer details notification is sent.
 */
@XmlType(name = "MovementType")
@XmlEnum
public enum MovementType {

    @XmlEnumValue("Site Vacant")
    SITE_VACANT,
    @XmlEnumValue("Update")
    UPDATE,
    @XmlEnumValue("Reconciliation")
    RECONCILIATION,
    @XmlEnumValue("Reconciliation per DNSP")
    REC_PER_DNSP,
    @XmlEnumValue("Reconciliation per Retailer")
    REC_PER_RETAILER,
    @XmlEnumValue("Reconciliation Customer Confirmed")
    REC_CUST_CONF
}
