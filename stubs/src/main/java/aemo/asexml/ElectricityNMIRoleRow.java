/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.ElectricityNMIRoleRow
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/** Replication row of the ElectricityNMIRoles table. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ElectricityNMIRoleRow")
public class ElectricityNMIRoleRow extends RowBase {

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

    @XmlElement(name = "Party")
    protected PartyIdentifier party;

    @XmlElement(name = "Role")
    protected String role;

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

    public PartyIdentifier getParty() { return party; }
    public void setParty(PartyIdentifier value) { this.party = value; }

    public String getRole() { return role; }
    public void setRole(String value) { this.role = value; }
}
