/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Base of the standing data of an NMI; on the wire it carries xsi:type="ase:ElectricityStandingData".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NMIStandingData")
@XmlSeeAlso({ElectricityStandingData.class})
public abstract class NMIStandingData {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    public NMI getNMI() { return nmi; }
    public void setNMI(NMI value) { this.nmi = value; }
}
