/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.DocumentReferenceType
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Reference to a paper form. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DocumentReferenceType")
public class DocumentReferenceType {

    @XmlElement(name = "FormNumber")
    protected String formNumber;

    @XmlElement(name = "FormReference")
    protected String formReference;

    public void setFormNumber(String value) { this.formNumber = value; }

    public void setFormReference(String value) { this.formReference = value; }
}
