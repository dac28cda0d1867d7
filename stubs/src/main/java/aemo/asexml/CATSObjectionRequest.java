/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSObjectionRequest
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CATS transaction payload: objection request (callers read its children back as plain text). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSObjectionRequest")
public class CATSObjectionRequest {

    @XmlElement(name = "InitiatingRequestID")
    protected Long initiatingRequestID;

    @XmlElement(name = "Role")
    protected String role;

    @XmlElement(name = "ObjectionCode")
    protected String objectionCode;

    public void setInitiatingRequestID(Long value) { this.initiatingRequestID = value; }

    public void setRole(String value) { this.role = value; }

    public void setObjectionCode(String value) { this.objectionCode = value; }
}
