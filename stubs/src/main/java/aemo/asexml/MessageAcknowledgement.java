/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

/**
 * Acknowledgement of a whole message; written as an empty element with attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MessageAcknowledgement")
public class MessageAcknowledgement {

    @XmlAttribute(name = "initiatingMessageID")
    protected String initiatingMessageID;
    @XmlAttribute(name = "status")
    protected TransactionStatus status;

    public String getInitiatingMessageID() { return initiatingMessageID; }
    public TransactionStatus getStatus() { return status; }
}
