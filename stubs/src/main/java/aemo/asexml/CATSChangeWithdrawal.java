/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CATSChangeWithdrawal
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CATS transaction payload: withdrawal of a change request. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CATSChangeWithdrawal")
public class CATSChangeWithdrawal {

    @XmlElement(name = "RequestID")
    protected long requestID;

    public void setRequestID(long value) { this.requestID = value; }
}
