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
 * Parties to be notified of a service order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotifiedParties")
public class NotifiedParties {

    @XmlElement(name = "NotifiedPartyID")
    protected List<PartyIdentifier> notifiedPartyID;

    public List<PartyIdentifier> getNotifiedPartyID() { if (notifiedPartyID == null) { notifiedPartyID = new ArrayList<PartyIdentifier>(); } return notifiedPartyID; }
}
