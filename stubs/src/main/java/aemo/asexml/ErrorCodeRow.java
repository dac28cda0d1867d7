/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Replicated row of the ErrorCodes table.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ErrorCodeRow")
public class ErrorCodeRow extends RowBase {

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
    @XmlElement(name = "Code")
    protected BigInteger code;
    @XmlElement(name = "Description")
    protected String description;

    public BigInteger getSequenceNumber() { return sequenceNumber; }
    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public XMLGregorianCalendar getToDate() { return toDate; }
    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }
    public XMLGregorianCalendar getCreationDate() { return creationDate; }
    public RowStatus getRowStatus() { return rowStatus; }
    public BigInteger getCode() { return code; }
    public String getDescription() { return description; }
}
