/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * Event code: the number as text content, with a description attribute, e.g. <Code description="Bad">123</Code>.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EventCode")
public class EventCode {

    @XmlValue
    protected BigInteger value;
    @XmlAttribute(name = "description")
    protected String description;

    public BigInteger getValue() { return value; }
    public void setValue(BigInteger value) { this.value = value; }
    public String getDescription() { return description; }
    public void setDescription(String value) { this.description = value; }
}
