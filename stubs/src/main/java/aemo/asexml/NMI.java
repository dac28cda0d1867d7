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
 * National Meter Identifier: the NMI as text content with an optional checksum attribute (0 when absent).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NMI")
public class NMI {

    @XmlValue
    protected String value;
    @XmlAttribute(name = "checksum")
    protected Integer checksum;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public int getChecksum() { return checksum == null ? 0 : checksum; }
    public void setChecksum(int value) { this.checksum = value; }
}
