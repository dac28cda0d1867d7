/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityMasterStandingData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;

/** NMI master data (standing data element MasterData). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityMasterStandingData")
public class ElectricityMasterStandingData {

    @XmlElementRef(name = "JurisdictionCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> jurisdictionCode;

    @XmlElementRef(name = "NMIClassificationCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> nmiClassificationCode;

    @XmlElementRef(name = "TransmissionNodeIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transmissionNodeIdentifier;

    @XmlElementRef(name = "DistributionLossFactorCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> distributionLossFactorCode;

    @XmlElementRef(name = "ParentEmbeddedNetworkIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> parentEmbeddedNetworkIdentifier;

    @XmlElementRef(name = "ChildEmbeddedNetworkIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> childEmbeddedNetworkIdentifier;

    @XmlElementRef(name = "Address", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<AustralianPartialAddress> address;

    @XmlElementRef(name = "PoleNumber", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> poleNumber;

    @XmlElementRef(name = "AccessDetails", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> accessDetails;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> status;

    @XmlElementRef(name = "FeederClass", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> feederClass;

    @XmlElementRef(name = "VoltageType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> voltageType;

    @XmlElementRef(name = "CustomerClassificationCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerClassificationCode;

    @XmlElementRef(name = "CustomerThresholdCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerThresholdCode;

    /**
     * Unlike a JAXB-generated binding class, which has a setter for each single-valued property,
     * this stub has setters only for NMIClassificationCode, ParentEmbeddedNetworkIdentifier,
     * Status, FeederClass and CustomerThresholdCode, so every other field here can be filled only
     * by JAXB field access during unmarshalling.
     */
    public JAXBElement<String> getJurisdictionCode() { return jurisdictionCode; }

    public JAXBElement<String> getNMIClassificationCode() { return nmiClassificationCode; }
    public void setNMIClassificationCode(JAXBElement<String> value) { this.nmiClassificationCode = value; }

    public JAXBElement<String> getTransmissionNodeIdentifier() { return transmissionNodeIdentifier; }

    public JAXBElement<String> getDistributionLossFactorCode() { return distributionLossFactorCode; }

    public JAXBElement<String> getParentEmbeddedNetworkIdentifier() { return parentEmbeddedNetworkIdentifier; }
    public void setParentEmbeddedNetworkIdentifier(JAXBElement<String> value) { this.parentEmbeddedNetworkIdentifier = value; }

    public JAXBElement<String> getChildEmbeddedNetworkIdentifier() { return childEmbeddedNetworkIdentifier; }

    public JAXBElement<AustralianPartialAddress> getAddress() { return address; }

    public JAXBElement<String> getPoleNumber() { return poleNumber; }

    public JAXBElement<String> getAccessDetails() { return accessDetails; }

    public JAXBElement<String> getStatus() { return status; }
    public void setStatus(JAXBElement<String> value) { this.status = value; }

    public JAXBElement<String> getFeederClass() { return feederClass; }
    public void setFeederClass(JAXBElement<String> value) { this.feederClass = value; }

    public JAXBElement<String> getVoltageType() { return voltageType; }

    public JAXBElement<String> getCustomerClassificationCode() { return customerClassificationCode; }

    public JAXBElement<String> getCustomerThresholdCode() { return customerThresholdCode; }
    public void setCustomerThresholdCode(JAXBElement<String> value) { this.customerThresholdCode = value; }
}
