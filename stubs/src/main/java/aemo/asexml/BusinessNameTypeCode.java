/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.BusinessNameTypeCode
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Kind of business name (callers use fromValue). */
@XmlType(name = "BusinessNameTypeCode")
@XmlEnum
public enum BusinessNameTypeCode {

    @XmlEnumValue("Registered Name")
    REGISTERED_NAME("Registered Name"),
    @XmlEnumValue("Trading Name")
    TRADING_NAME("Trading Name");

    private final String value;

    BusinessNameTypeCode(String v) {
        value = v;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static BusinessNameTypeCode fromValue(String v) {
        for (BusinessNameTypeCode c : BusinessNameTypeCode.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
