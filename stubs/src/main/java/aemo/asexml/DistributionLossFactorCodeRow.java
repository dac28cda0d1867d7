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

    /**
     * Unlike a JAXB-generated binding class, which has a setter for each single-valued property,
     * this stub has getters only, so these fields are filled only by JAXB field access during
     * unmarshalling.
     */
    public BigInteger getSequenceNumber() { return sequenceNumber; }

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getCode() { return code; }

    public BigDecimal getValue() { return value; }

    public String getJurisdiction() { return jurisdiction; }

    public String getDescription() { return description; }
}
