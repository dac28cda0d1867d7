/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.DistributionLossFactorCodeRow
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Replication row of the DistributionLossFactorCodes table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DistributionLossFactorCodeRow")
public class DistributionLossFactorCodeRow extends RowBase {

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
    protected String code;

    @XmlElement(name = "Value")
    protected BigDecimal value;

    @XmlElement(name = "Jurisdiction")
    protected String jurisdiction;

    @XmlElement(name = "Description")
    protected String description;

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

    public String getCode() { return code; }
    public void setCode(String value) { this.code = value; }

    public BigDecimal getValue() { return value; }
    public void setValue(BigDecimal value) { this.value = value; }

    public String getJurisdiction() { return jurisdiction; }
    public void setJurisdiction(String value) { this.jurisdiction = value; }

    public String getDescription() { return description; }
    public void setDescription(String value) { this.description = value; }
}
