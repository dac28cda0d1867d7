/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSNotification
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CATS transaction payload: notification of a change request and/or objection. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSNotification")
public class CATSNotification {

    @XmlElement(name = "Role")
    protected String role;

    @XmlElement(name = "ChangeRequest")
    protected CATSChangeRequestNotificationData changeRequest;

    @XmlElement(name = "Objection")
    protected CATSObjectionNotificationData objection;

    public String getRole() { return role; }
    public void setRole(String value) { this.role = value; }

    public CATSChangeRequestNotificationData getChangeRequest() { return changeRequest; }
    public void setChangeRequest(CATSChangeRequestNotificationData value) { this.changeRequest = value; }

    public CATSObjectionNotificationData getObjection() { return objection; }
    public void setObjection(CATSObjectionNotificationData value) { this.objection = value; }
}
