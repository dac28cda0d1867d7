/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Objection data of a CATS objection notification.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ObjectionData")
public class ObjectionData {

    @XmlElement(name = "ObjectionCode")
    protected String objectionCode;
    @XmlElement(name = "Role")
    protected String role;

    public String getObjectionCode() { return objectionCode; }
    public String getRole() { return role; }
}
