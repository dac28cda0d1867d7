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
 * Message header.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Header")
public class Header {

    @XmlElement(name = "From")
    protected PartyIdentifier from;
    @XmlElement(name = "To")
    protected PartyIdentifier to;
    @XmlElement(name = "MessageID")
    protected String messageID;
    @XmlElement(name = "MessageDate")
    protected XMLGregorianCalendar messageDate;
    @XmlElement(name = "TransactionGroup")
    protected TransactionGroup transactionGroup;
    @XmlElement(name = "Priority")
    protected TransactionPriority priority;
    @XmlElement(name = "SecurityContext")
    protected String securityContext;
    @XmlElement(name = "Market")
    protected EnergyMarket market;

    public PartyIdentifier getFrom() { return from; }
    public void setFrom(PartyIdentifier value) { this.from = value; }
    public PartyIdentifier getTo() { return to; }
    public void setTo(PartyIdentifier value) { this.to = value; }
    public String getMessageID() { return messageID; }
    public void setMessageID(String value) { this.messageID = value; }
    /**
     * This stub has no getter for messageDate or market, so what is set here cannot be read back
     * through the class, unlike JAXB-generated bindings, which give each property a getter.
     */
    public void setMessageDate(XMLGregorianCalendar value) { this.messageDate = value; }
    public TransactionGroup getTransactionGroup() { return transactionGroup; }
    public void setTransactionGroup(TransactionGroup value) { this.transactionGroup = value; }
    public TransactionPriority getPriority() { return priority; }
    public void setPriority(TransactionPriority value) { this.priority = value; }
    public String getSecurityContext() { return securityContext; }
    public void setSecurityContext(String value) { this.securityContext = value; }
    public void setMarket(EnergyMarket value) { this.market = value; }
}
