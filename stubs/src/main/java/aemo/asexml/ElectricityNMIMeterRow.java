/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityNMIMeterRow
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

/** Replication row of the ElectricityNMIMeters table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityNMIMeterRow")
public class ElectricityNMIMeterRow extends RowBase {

    /**
     * Unlike xjc output, this stub has no getter for sequenceNumber, so a caller outside the
     * package cannot read it.
     */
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

    @XmlElement(name = "SerialNumber")
    protected String serialNumber;

    @XmlElementRef(name = "Location", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> location;

    @XmlElementRef(name = "Hazard", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> hazard;

    @XmlElementRef(name = "InstallationTypeCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> installationTypeCode;

    @XmlElementRef(name = "Route", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> route;

    @XmlElementRef(name = "AdditionalSiteInformation", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> additionalSiteInformation;

    @XmlElementRef(name = "Manufacturer", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> manufacturer;

    @XmlElementRef(name = "Model", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> model;

    @XmlElementRef(name = "ReadTypeCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> readTypeCode;

    @XmlElementRef(name = "MeasurementType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> measurementType;

    @XmlElementRef(name = "Constant", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> constant;

    @XmlElementRef(name = "Point", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> point;

    @XmlElementRef(name = "TransformerRatio", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> transformerRatio;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> status;

    @XmlElement(name = "NextScheduledReadDate")
    protected XMLGregorianCalendar nextScheduledReadDate;

    @XmlElement(name = "LastTestDate")
    protected XMLGregorianCalendar lastTestDate;

    @XmlElement(name = "NextTestDate")
    protected XMLGregorianCalendar nextTestDate;

    /**
     * The stub declares getters only. Generated JAXB classes pair each single-valued property with
     * a setter, so these rows cannot be filled through methods, only by unmarshalling or by
     * package or subclass code writing the protected fields.
     */
    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getNMI() { return nmi; }

    public String getSerialNumber() { return serialNumber; }

    public JAXBElement<String> getLocation() { return location; }

    public JAXBElement<String> getHazard() { return hazard; }

    public JAXBElement<String> getInstallationTypeCode() { return installationTypeCode; }

    public JAXBElement<String> getRoute() { return route; }

    public JAXBElement<String> getAdditionalSiteInformation() { return additionalSiteInformation; }

    public JAXBElement<String> getManufacturer() { return manufacturer; }

    public JAXBElement<String> getModel() { return model; }

    public JAXBElement<String> getReadTypeCode() { return readTypeCode; }

    public JAXBElement<String> getMeasurementType() { return measurementType; }

    public JAXBElement<String> getConstant() { return constant; }

    public JAXBElement<String> getPoint() { return point; }

    public JAXBElement<String> getTransformerRatio() { return transformerRatio; }

    public JAXBElement<String> getStatus() { return status; }

    public XMLGregorianCalendar getNextScheduledReadDate() { return nextScheduledReadDate; }

    public XMLGregorianCalendar getLastTestDate() { return lastTestDate; }

    public XMLGregorianCalendar getNextTestDate() { return nextTestDate; }
}
