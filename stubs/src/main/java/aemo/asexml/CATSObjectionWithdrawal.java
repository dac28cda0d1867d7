/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSObjectionWithdrawal
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CATS transaction payload: withdrawal of an objection. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSObjectionWithdrawal")
public class CATSObjectionWithdrawal {

    @XmlElement(name = "InitiatingRequestID")
    protected long initiatingRequestID;

    @XmlElement(name = "ObjectionID")
    protected long objectionID;

    @XmlElement(name = "Role")
    protected String role;

    @XmlElement(name = "ObjectionCode")
    protected String objectionCode;

    public void setInitiatingRequestID(long value) { this.initiatingRequestID = value; }

    public void setObjectionID(long value) { this.objectionID = value; }

    public void setRole(String value) { this.role = value; }

    public void setObjectionCode(String value) { this.objectionCode = value; }
}
