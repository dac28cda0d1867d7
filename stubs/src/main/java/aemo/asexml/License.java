/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Electrical contractor licence of an electricity service order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "License")
public class License {

    @XmlElement(name = "LicenseNumber")
    protected String licenseNumber;
    @XmlElement(name = "Licensee")
    protected PersonName licensee;
    @XmlElement(name = "BusinessName")
    protected BusinessName businessName;
    @XmlElement(name = "PhoneNumber")
    protected List<AustralianPhoneNumber> phoneNumber;
    @XmlElement(name = "DocumentReference")
    protected DocumentReferenceType documentReference;
    @XmlElement(name = "AttendanceRequired")
    protected Boolean attendanceRequired;

    public void setLicenseNumber(String value) { this.licenseNumber = value; }
    public void setLicensee(PersonName value) { this.licensee = value; }
    public void setBusinessName(BusinessName value) { this.businessName = value; }
    public List<AustralianPhoneNumber> getPhoneNumber() { if (phoneNumber == null) { phoneNumber = new ArrayList<AustralianPhoneNumber>(); } return phoneNumber; }
    public void setDocumentReference(DocumentReferenceType value) { this.documentReference = value; }
    public void setAttendanceRequired(Boolean value) { this.attendanceRequired = value; }
}
