/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityNMIMasterRow
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Replication row of the ElectricityNMIMaster table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityNMIMasterRow")
public class ElectricityNMIMasterRow extends RowBase {

    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;

    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;

    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    @XmlElement(name = "MaintenanceDate")
    protected XMLGregorianCalendar maintenanceDate;

    @XmlElement(name = "CreationDate")
    protected XMLGregorianCalendar creationDate;

    @XmlElement(name = "RowStatus")
    protected RowStatus rowStatus;

    @XmlElement(name = "NMI")
    protected String nmi;

    @XmlElementRef(name = "Address", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<AustralianPartialAddress> address;

    @XmlElementRef(name = "DeliveryPointIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> deliveryPointIdentifier;

    @XmlElementRef(name = "LocationDescriptor", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> locationDescriptor;

    @XmlElementRef(name = "JurisdictionCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> jurisdictionCode;

    @XmlElementRef(name = "NMIClassificationCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> nmiClassificationCode;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> status;

    @XmlElementRef(name = "TransmissionNodeIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transmissionNodeIdentifier;

    @XmlElementRef(name = "DistributionLossFactorCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> distributionLossFactorCode;

    @XmlElementRef(name = "FeederClass", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> feederClass;

    @XmlElementRef(name = "CustomerClassificationCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerClassificationCode;

    @XmlElementRef(name = "CustomerThresholdCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> customerThresholdCode;

    @XmlElementRef(name = "ParentEmbeddedNetworkIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> parentEmbeddedNetworkIdentifier;

    @XmlElementRef(name = "ChildEmbeddedNetworkIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> childEmbeddedNetworkIdentifier;

    public BigInteger getSequenceNumber() { return sequenceNumber; }
    public void setSequenceNumber(BigInteger value) { this.sequenceNumber = value; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public void setFromDate(XMLGregorianCalendar value) { this.fromDate = value; }

    public XMLGregorianCalendar getToDate() { return toDate; }
    public void setToDate(XMLGregorianCalendar value) { this.toDate = value; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }
    public void setMaintenanceDate(XMLGregorianCalendar value) { this.maintenanceDate = value; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }
    public void setCreationDate(XMLGregorianCalendar value) { this.creationDate = value; }

    public RowStatus getRowStatus() { return rowStatus; }
    public void setRowStatus(RowStatus value) { this.rowStatus = value; }

    public String getNMI() { return nmi; }
    public void setNMI(String value) { this.nmi = value; }

    public JAXBElement<AustralianPartialAddress> getAddress() { return address; }
    public void setAddress(JAXBElement<AustralianPartialAddress> value) { this.address = value; }

    public JAXBElement<Integer> getDeliveryPointIdentifier() { return deliveryPointIdentifier; }
    public void setDeliveryPointIdentifier(JAXBElement<Integer> value) { this.deliveryPointIdentifier = value; }

    public JAXBElement<String> getLocationDescriptor() { return locationDescriptor; }
    public void setLocationDescriptor(JAXBElement<String> value) { this.locationDescriptor = value; }

    public JAXBElement<String> getJurisdictionCode() { return jurisdictionCode; }
    public void setJurisdictionCode(JAXBElement<String> value) { this.jurisdictionCode = value; }

    public JAXBElement<String> getNMIClassificationCode() { return nmiClassificationCode; }
    public void setNMIClassificationCode(JAXBElement<String> value) { this.nmiClassificationCode = value; }

    public JAXBElement<String> getStatus() { return status; }
    public void setStatus(JAXBElement<String> value) { this.status = value; }

    public JAXBElement<String> getTransmissionNodeIdentifier() { return transmissionNodeIdentifier; }
    public void setTransmissionNodeIdentifier(JAXBElement<String> value) { this.transmissionNodeIdentifier = value; }

    public JAXBElement<String> getDistributionLossFactorCode() { return distributionLossFactorCode; }
    public void setDistributionLossFactorCode(JAXBElement<String> value) { this.distributionLossFactorCode = value; }

    public JAXBElement<String> getFeederClass() { return feederClass; }
    public void setFeederClass(JAXBElement<String> value) { this.feederClass = value; }

    public JAXBElement<String> getCustomerClassificationCode() { return customerClassificationCode; }
    public void setCustomerClassificationCode(JAXBElement<String> value) { this.customerClassificationCode = value; }

    public JAXBElement<String> getCustomerThresholdCode() { return customerThresholdCode; }
    public void setCustomerThresholdCode(JAXBElement<String> value) { this.customerThresholdCode = value; }

    public JAXBElement<String> getParentEmbeddedNetworkIdentifier() { return parentEmbeddedNetworkIdentifier; }
    public void setParentEmbeddedNetworkIdentifier(JAXBElement<String> value) { this.parentEmbeddedNetworkIdentifier = value; }

    public JAXBElement<String> getChildEmbeddedNetworkIdentifier() { return childEmbeddedNetworkIdentifier; }
    public void setChildEmbeddedNetworkIdentifier(JAXBElement<String> value) { this.childEmbeddedNetworkIdentifier = value; }
}
