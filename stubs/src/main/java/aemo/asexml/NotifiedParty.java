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
 * Notified party notification payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotifiedParty")
public class NotifiedParty {

    @XmlElement(name = "ServiceOrder")
    protected ServiceOrderHeader serviceOrder;
    @XmlElement(name = "ServiceRequestor")
    protected PartyIdentifier serviceRequestor;
    @XmlElement(name = "ServiceProvider")
    protected PartyIdentifier serviceProvider;
    @XmlElement(name = "ScheduledDate")
    protected XMLGregorianCalendar scheduledDate;
    @XmlElement(name = "NotificationStatus")
    protected NotificationStatus notificationStatus;
    @XmlElement(name = "RefTransaction")
    protected NotificationPayload refTransaction;

    public void setServiceOrder(ServiceOrderHeader value) { this.serviceOrder = value; }
    public void setServiceRequestor(PartyIdentifier value) { this.serviceRequestor = value; }
    public void setServiceProvider(PartyIdentifier value) { this.serviceProvider = value; }
    public void setScheduledDate(XMLGregorianCalendar value) { this.scheduledDate = value; }
    public void setNotificationStatus(NotificationStatus value) { this.notificationStatus = value; }
    public void setRefTransaction(NotificationPayload value) { this.refTransaction = value; }
}
