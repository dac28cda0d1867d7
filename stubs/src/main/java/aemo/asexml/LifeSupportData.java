/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Life support details of a site.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LifeSupportData")
public class LifeSupportData {

    @XmlElement(name = "NMI")
    protected NMI nmi;
    @XmlElement(name = "Reason")
    protected UpdateReason reason;
    @XmlElement(name = "Status")
    protected LifeSupportStatus status;
    @XmlElement(name = "RegistrationOwner")
    protected YesNo registrationOwner;
    @XmlElement(name = "DateRequired")
    protected XMLGregorianCalendar dateRequired;
    @XmlElement(name = "Equipment")
    protected LifeSupportEquipmentType equipment;
    @XmlElement(name = "ManagementContactDetail")
    protected CustomerDetail managementContactDetail;
    @XmlElement(name = "SpecialNotes")
    protected SpecialComments specialNotes;
    @XmlElement(name = "LastModifiedDateTime")
    protected XMLGregorianCalendar lastModifiedDateTime;

    public NMI getNMI() { return nmi; }
    public void setNMI(NMI value) { this.nmi = value; }
    public UpdateReason getReason() { return reason; }
    public void setReason(UpdateReason value) { this.reason = value; }
    public LifeSupportStatus getStatus() { return status; }
    public void setStatus(LifeSupportStatus value) { this.status = value; }
    public YesNo getRegistrationOwner() { return registrationOwner; }
    public void setRegistrationOwner(YesNo value) { this.registrationOwner = value; }
    public XMLGregorianCalendar getDateRequired() { return dateRequired; }
    public void setDateRequired(XMLGregorianCalendar value) { this.dateRequired = value; }
    public LifeSupportEquipmentType getEquipment() { return equipment; }
    public void setEquipment(LifeSupportEquipmentType value) { this.equipment = value; }
    public CustomerDetail getManagementContactDetail() { return managementContactDetail; }
    public void setManagementContactDetail(CustomerDetail value) { this.managementContactDetail = value; }
    public SpecialComments getSpecialNotes() { return specialNotes; }
    public void setSpecialNotes(SpecialComments value) { this.specialNotes = value; }
    public XMLGregorianCalendar getLastModifiedDateTime() { return lastModifiedDateTime; }
    public void setLastModifiedDateTime(XMLGregorianCalendar value) { this.lastModifiedDateTime = value; }
}
