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

    /**
     * sequenceNumber has no getter and no field has a setter in this stub, whereas xjc generates
     * both for each single-valued property.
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

    @XmlElement(name = "Party")
    protected PartyIdentifier party;

    @XmlElement(name = "Role")
    protected String role;

    public XMLGregorianCalendar getFromDate() { return fromDate; }

    public XMLGregorianCalendar getToDate() { return toDate; }

    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }

    public XMLGregorianCalendar getCreationDate() { return creationDate; }

    public RowStatus getRowStatus() { return rowStatus; }

    public String getNMI() { return nmi; }

    public PartyIdentifier getParty() { return party; }

    public String getRole() { return role; }
}
