/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * A party holding a market role for an NMI.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RoleAssignment")
public class RoleAssignment {

    @XmlElementRef(name = "Party", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<PartyIdentifier> party;
    @XmlElement(name = "Role")
    protected String role;
    @XmlElement(name = "FromDate")
    protected XMLGregorianCalendar fromDate;
    @XmlElement(name = "ToDate")
    protected XMLGregorianCalendar toDate;

    public JAXBElement<PartyIdentifier> getParty() { return party; }
    public void setParty(JAXBElement<PartyIdentifier> value) { this.party = value; }
    public String getRole() { return role; }
    public void setRole(String value) { this.role = value; }
    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public XMLGregorianCalendar getToDate() { return toDate; }
}
