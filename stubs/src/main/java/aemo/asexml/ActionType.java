/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ActionType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/** Service order action. */
@XmlType(name = "ActionType")
@XmlEnum
public enum ActionType {

    @XmlEnumValue("New")
    NEW("New"),
    @XmlEnumValue("Cancel")
    CANCEL("Cancel");

    private final String value;

    ActionType(String v) {
        value = v;
    }

    /** The XML value of this constant. */
    public String value() {
        return value;
    }

    /** Constant for an XML value; throws IllegalArgumentException for an unknown value. */
    public static ActionType fromValue(String v) {
        for (ActionType c : ActionType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }
}
