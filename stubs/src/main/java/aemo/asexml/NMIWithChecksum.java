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
 * NMI as text content with its checksum attribute.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NMIWithChecksum")
public class NMIWithChecksum {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "checksum")
    protected Integer checksum;

    public void setValue(String value) { this.value = value; }
    public void setChecksum(int value) { this.checksum = value; }
}
