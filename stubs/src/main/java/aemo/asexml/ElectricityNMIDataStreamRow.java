/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityNMIDataStreamRow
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

/** Replication row of the ElectricityNMIDataStreams table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityNMIDataStreamRow")
public class ElectricityNMIDataStreamRow extends RowBase {

    /**
     * Unlike xjc-generated JAXB classes, which give every single-valued property a getter and a
     * setter, this stub has no getter for sequenceNumber and no setters at all, so the values here
     * are read only through the getters below.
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

    @XmlElement(name = "Suffix")
    protected String suffix;

    @XmlElementRef(name = "DataStreamType", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> dataStreamType;

    @XmlElementRef(name = "AveragedDailyLoad", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<BigInteger> averagedDailyLoad;

    @XmlElementRef(name = "Status", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> status;

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getNMI() { return nmi; }

    public String getSuffix() { return suffix; }

    public JAXBElement<String> getDataStreamType() { return dataStreamType; }

    public JAXBElement<BigInteger> getAveragedDailyLoad() { return averagedDailyLoad; }

    public JAXBElement<String> getStatus() { return status; }
}
