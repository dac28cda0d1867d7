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
 * Life support notification payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LifeSupportNotification")
public class LifeSupportNotification {

    @XmlElement(name = "LifeSupportData")
    protected LifeSupportData lifeSupportData;

    public LifeSupportData getLifeSupportData() { return lifeSupportData; }
    public void setLifeSupportData(LifeSupportData value) { this.lifeSupportData = value; }
}
