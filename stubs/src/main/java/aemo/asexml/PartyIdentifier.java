/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Market participant id as text content with a description attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PartyIdentifier")
public class PartyIdentifier {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "description")
    protected String description;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String value) { this.description = value; }
}
