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

    public CATSChangeRequestNotificationData getChangeRequest() { return changeRequest; }

    public CATSObjectionNotificationData getObjection() { return objection; }
}
