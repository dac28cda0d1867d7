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
 * CATS objection response payload.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSObjectionResponse")
public class CATSObjectionResponse {

    @XmlElement(name = "ObjectionID")
    protected Long objectionID;
    @XmlElement(name = "Event")
    protected List<Event> event;

    public Long getObjectionID() { return objectionID; }
    public List<Event> getEvent() { if (event == null) { event = new ArrayList<Event>(); } return event; }
}
