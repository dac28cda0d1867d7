/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSObjectionNotificationData
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Objection part of a CATS notification. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSObjectionNotificationData")
public class CATSObjectionNotificationData {

    @XmlElement(name = "ObjectionAction")
    protected ObjectionAction objectionAction;

    @XmlElement(name = "Participant")
    protected PartyIdentifier participant;

    @XmlElement(name = "ObjectionData")
    protected ObjectionData objectionData;

    public ObjectionAction getObjectionAction() { return objectionAction; }

    public PartyIdentifier getParticipant() { return participant; }

    public ObjectionData getObjectionData() { return objectionData; }
}
