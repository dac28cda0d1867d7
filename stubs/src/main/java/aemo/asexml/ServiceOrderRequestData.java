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
 * Base of the request data of a service order; on the wire it carries xsi:type="ase:ElectricityServiceOrderDetails".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceOrderRequestData")
@XmlSeeAlso({ElectricityServiceOrderDetails.class})
public abstract class ServiceOrderRequestData {

    @XmlElement(name = "NMIStandingData")
    protected NMIStandingData nmiStandingData;

    public void setNMIStandingData(NMIStandingData value) { this.nmiStandingData = value; }
}
