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

    /**
     * This stub has no getter for sequenceNumber, while xjc output gives each single-valued
     * property a getter and a setter.
     */
    @XmlElement(name = "SequenceNumber")
    protected BigInteger sequenceNumber;

    /**
     * fromDate, maintenanceDate and creationDate have no getter in this stub either, although the
     * sibling row stubs expose them, and no field in this class has a setter as generated code
     * would.
     */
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

    public XMLGregorianCalendar getToDate() { return toDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getNMI() { return nmi; }

    public JAXBElement<AustralianPartialAddress> getAddress() { return address; }

    public JAXBElement<Integer> getDeliveryPointIdentifier() { return deliveryPointIdentifier; }

    public JAXBElement<String> getLocationDescriptor() { return locationDescriptor; }

    public JAXBElement<String> getJurisdictionCode() { return jurisdictionCode; }

    public JAXBElement<String> getNMIClassificationCode() { return nmiClassificationCode; }

    public JAXBElement<String> getStatus() { return status; }

    public JAXBElement<String> getTransmissionNodeIdentifier() { return transmissionNodeIdentifier; }

    public JAXBElement<String> getDistributionLossFactorCode() { return distributionLossFactorCode; }

    public JAXBElement<String> getFeederClass() { return feederClass; }

    public JAXBElement<String> getCustomerClassificationCode() { return customerClassificationCode; }

    public JAXBElement<String> getCustomerThresholdCode() { return customerThresholdCode; }

    public JAXBElement<String> getParentEmbeddedNetworkIdentifier() { return parentEmbeddedNetworkIdentifier; }

    public JAXBElement<String> getChildEmbeddedNetworkIdentifier() { return childEmbeddedNetworkIdentifier; }
}
