/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * Work sub type of a service order.
 */
@XmlType(name = "ServiceOrderSubType")
@XmlEnum
public enum ServiceOrderSubType {

    @XmlEnumValue("Recipient Discretion")
    RECIPIENT_DISCRETION("Recipient Discretion"),
    @XmlEnumValue("Allocate NMI")
    ALLOCATE_NMI("Allocate NMI"),
    @XmlEnumValue("Establish Permanent Supply")
    ESTABLISH_PERMANENT_SUPPLY("Establish Permanent Supply"),
    @XmlEnumValue("Supply Abolishment")
    SUPPLY_ABOLISHMENT("Supply Abolishment"),
    @XmlEnumValue("Install Meter")
    INSTALL_METER("Install Meter"),
    @XmlEnumValue("Remove Meter")
    REMOVE_METER("Remove Meter"),
    @XmlEnumValue("Exchange Meter")
    EXCHANGE_METER("Exchange Meter");

    private final String value;

    ServiceOrderSubType(String v) { value = v; }

    public String value() { return value; }

    /** Looks a constant up by its XML value; an unknown value throws IllegalArgumentException. */
    public static ServiceOrderSubType fromValue(String v) {
        for (ServiceOrderSubType c : ServiceOrderSubType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
