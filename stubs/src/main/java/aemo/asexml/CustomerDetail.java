/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CustomerDetail
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Customer or contact: names, phone numbers, e-mail and postal address. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerDetail")
public class CustomerDetail {

    @XmlElement(name = "PersonName")
    protected PersonName personName;

    @XmlElement(name = "BusinessName")
    protected BusinessName businessName;

    @XmlElement(name = "ContactName")
    protected List<PersonName> contactName;

    @XmlElement(name = "PhoneNumber")
    protected List<AustralianPhoneNumber> phoneNumber;

    @XmlElement(name = "EmailAddress")
    protected List<String> emailAddress;

    @XmlElement(name = "PostalAddress")
    protected Address postalAddress;

    public PersonName getPersonName() { return personName; }
    public void setPersonName(PersonName value) { this.personName = value; }

    public BusinessName getBusinessName() { return businessName; }
    public void setBusinessName(BusinessName value) { this.businessName = value; }

    /** Live list: changes to the returned list change this object. */
    public List<PersonName> getContactName() {
        if (contactName == null) {
            contactName = new ArrayList<PersonName>();
        }
        return contactName;
    }

    /** Live list: changes to the returned list change this object. */
    public List<AustralianPhoneNumber> getPhoneNumber() {
        if (phoneNumber == null) {
            phoneNumber = new ArrayList<AustralianPhoneNumber>();
        }
        return phoneNumber;
    }

    /** Live list: changes to the returned list change this object. */
    public List<String> getEmailAddress() {
        if (emailAddress == null) {
            emailAddress = new ArrayList<String>();
        }
        return emailAddress;
    }

    public Address getPostalAddress() { return postalAddress; }
    public void setPostalAddress(Address value) { this.postalAddress = value; }
}
