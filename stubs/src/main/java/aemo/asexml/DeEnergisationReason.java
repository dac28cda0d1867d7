/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.DeEnergisationReason
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Reason for a de-energisation service order. */
@XmlType(name = "DeEnergisationReason")
@XmlEnum
public enum DeEnergisationReason {

    @XmlEnumValue("Customer Request")
    CUSTOMER_REQUEST("Customer Request"),
    @XmlEnumValue("Illegal Usage")
    ILLEGAL_USAGE("Illegal Usage"),
    @XmlEnumValue("Non Payment")
    NON_PAYMENT("Non Payment");

    private final String value;

    DeEnergisationReason(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static DeEnergisationReason fromValue(String v) {
        for (DeEnergisationReason c : DeEnergisationReason.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
