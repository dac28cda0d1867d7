/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityVerifyMeterRequestData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Body of a meter data verify request. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityVerifyMeterRequestData")
public class ElectricityVerifyMeterRequestData {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    @XmlElement(name = "RequestPeriod")
    protected OpenPeriod requestPeriod;

    @XmlElement(name = "InvestigationCode")
    protected ElecIndexInvestigationCode investigationCode;

    @XmlElement(name = "InvestigationDescription")
    protected SpecialComments investigationDescription;

    @XmlElement(name = "NMIStandingData")
    protected ElectricityStandingData nmiStandingData;

    @XmlElement(name = "Current")
    protected ElectricityMeterReadData current;

    @XmlElement(name = "NMIConfiguration")
    protected NMIConfigurationType nmiConfiguration;

    /**
     * Only setters exist here, unlike xjc-generated classes, which add a getter for each property.
     */
    public void setNMI(NMI value) { this.nmi = value; }

    public void setRequestPeriod(OpenPeriod value) { this.requestPeriod = value; }

    public void setInvestigationCode(ElecIndexInvestigationCode value) { this.investigationCode = value; }

    public void setInvestigationDescription(SpecialComments value) { this.investigationDescription = value; }

    public void setNMIStandingData(ElectricityStandingData value) { this.nmiStandingData = value; }

    public void setCurrent(ElectricityMeterReadData value) { this.current = value; }

    public void setNMIConfiguration(NMIConfigurationType value) { this.nmiConfiguration = value; }
}
