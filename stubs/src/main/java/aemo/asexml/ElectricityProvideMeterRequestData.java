/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityProvideMeterRequestData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Body of a meter data missing notification. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityProvideMeterRequestData")
public class ElectricityProvideMeterRequestData {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    @XmlElement(name = "RequestPeriod")
    protected OpenPeriod requestPeriod;

    @XmlElement(name = "NMIStandingData")
    protected ElectricityStandingData nmiStandingData;

    public void setNMI(NMI value) { this.nmi = value; }

    public void setRequestPeriod(OpenPeriod value) { this.requestPeriod = value; }

    public void setNMIStandingData(ElectricityStandingData value) { this.nmiStandingData = value; }
}
