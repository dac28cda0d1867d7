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
 * Electrical safety certificate reference.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SafetyCertificateType")
public class SafetyCertificateType {

    @XmlElement(name = "ID")
    protected String id;
    @XmlElement(name = "MethodSent")
    protected MethodSent methodSent;

    public void setID(String value) { this.id = value; }
    public void setMethodSent(MethodSent value) { this.methodSent = value; }
}
