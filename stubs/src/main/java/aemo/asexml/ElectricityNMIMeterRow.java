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

    public String getSerialNumber() { return serialNumber; }
    public void setSerialNumber(String value) { this.serialNumber = value; }

    public JAXBElement<String> getLocation() { return location; }
    public void setLocation(JAXBElement<String> value) { this.location = value; }

    public JAXBElement<String> getHazard() { return hazard; }
    public void setHazard(JAXBElement<String> value) { this.hazard = value; }

    public JAXBElement<String> getInstallationTypeCode() { return installationTypeCode; }
    public void setInstallationTypeCode(JAXBElement<String> value) { this.installationTypeCode = value; }

    public JAXBElement<String> getRoute() { return route; }
    public void setRoute(JAXBElement<String> value) { this.route = value; }

    public JAXBElement<String> getAdditionalSiteInformation() { return additionalSiteInformation; }
    public void setAdditionalSiteInformation(JAXBElement<String> value) { this.additionalSiteInformation = value; }

    public JAXBElement<String> getManufacturer() { return manufacturer; }
    public void setManufacturer(JAXBElement<String> value) { this.manufacturer = value; }

    public JAXBElement<String> getModel() { return model; }
    public void setModel(JAXBElement<String> value) { this.model = value; }

    public JAXBElement<String> getReadTypeCode() { return readTypeCode; }
    public void setReadTypeCode(JAXBElement<String> value) { this.readTypeCode = value; }

    public JAXBElement<String> getMeasurementType() { return measurementType; }
    public void setMeasurementType(JAXBElement<String> value) { this.measurementType = value; }

    public JAXBElement<String> getConstant() { return constant; }
    public void setConstant(JAXBElement<String> value) { this.constant = value; }

    public JAXBElement<String> getPoint() { return point; }
    public void setPoint(JAXBElement<String> value) { this.point = value; }

    public JAXBElement<String> getTransformerRatio() { return transformerRatio; }
    public void setTransformerRatio(JAXBElement<String> value) { this.transformerRatio = value; }

    public JAXBElement<String> getStatus() { return status; }
    public void setStatus(JAXBElement<String> value) { this.status = value; }

    public XMLGregorianCalendar getNextScheduledReadDate() { return nextScheduledReadDate; }
    public void setNextScheduledReadDate(XMLGregorianCalendar value) { this.nextScheduledReadDate = value; }

    public XMLGregorianCalendar getLastTestDate() { return lastTestDate; }
    public void setLastTestDate(XMLGregorianCalendar value) { this.lastTestDate = value; }

    public XMLGregorianCalendar getNextTestDate() { return nextTestDate; }
    public void setNextTestDate(XMLGregorianCalendar value) { this.nextTestDate = value; }
}
