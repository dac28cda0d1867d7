/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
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

/**
 * Replicated row of the Participants table.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ParticipantRow")
public class ParticipantRow extends RowBase {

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
    @XmlElement(name = "ParticipantID")
    protected PartyIdentifier participantID;
    @XmlElement(name = "Name")
    protected String name;
    @XmlElementRef(name = "ShortName", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> shortName;
    @XmlElement(name = "ContactPhoneArea")
    protected String contactPhoneArea;
    @XmlElement(name = "ContactPhone")
    protected String contactPhone;
    @XmlElementRef(name = "Address1", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> address1;
    @XmlElementRef(name = "Address2", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> address2;
    @XmlElementRef(name = "Address3", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> address3;
    @XmlElementRef(name = "City", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> city;
    @XmlElementRef(name = "State", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> state;
    @XmlElementRef(name = "Postcode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> postcode;
    @XmlElementRef(name = "Country", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> country;
    @XmlElementRef(name = "ContactMobile", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> contactMobile;
    @XmlElementRef(name = "DeregistrationCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> deregistrationCode;

    /**
     * Unlike a class that xjc generates, which pairs each single-valued field with a setter, this
     * stub has only getters, so these fields can be filled only by unmarshalling.
     */
    public BigInteger getSequenceNumber() { return sequenceNumber; }
    public XMLGregorianCalendar getFromDate() { return fromDate; }
    public XMLGregorianCalendar getToDate() { return toDate; }
    public XMLGregorianCalendar getMaintenanceDate() { return maintenanceDate; }
    public XMLGregorianCalendar getCreationDate() { return creationDate; }
    public RowStatus getRowStatus() { return rowStatus; }
    public PartyIdentifier getParticipantID() { return participantID; }
    public String getName() { return name; }
    public JAXBElement<String> getShortName() { return shortName; }
    public String getContactPhoneArea() { return contactPhoneArea; }
    public String getContactPhone() { return contactPhone; }
    public JAXBElement<String> getAddress1() { return address1; }
    public JAXBElement<String> getAddress2() { return address2; }
    public JAXBElement<String> getAddress3() { return address3; }
    public JAXBElement<String> getCity() { return city; }
    public JAXBElement<String> getState() { return state; }
    public JAXBElement<String> getPostcode() { return postcode; }
    public JAXBElement<String> getCountry() { return country; }
    public JAXBElement<String> getContactMobile() { return contactMobile; }
    public JAXBElement<String> getDeregistrationCode() { return deregistrationCode; }
}
