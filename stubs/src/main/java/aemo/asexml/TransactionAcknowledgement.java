/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Acknowledgement of one transaction; written as an empty element with attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TransactionAcknowledgement")
public class TransactionAcknowledgement {

    @XmlAttribute(name = "initiatingTransactionID")
    protected String initiatingTransactionID;
    @XmlAttribute(name = "receiptID")
    protected String receiptID;
    @XmlAttribute(name = "receiptDate")
    protected XMLGregorianCalendar receiptDate;
    @XmlAttribute(name = "status")
    protected TransactionStatus status;

    public String getInitiatingTransactionID() { return initiatingTransactionID; }
    public void setInitiatingTransactionID(String value) { this.initiatingTransactionID = value; }
    public void setReceiptID(String value) { this.receiptID = value; }
    public void setReceiptDate(XMLGregorianCalendar value) { this.receiptDate = value; }
    public TransactionStatus getStatus() { return status; }
    public void setStatus(TransactionStatus value) { this.status = value; }
}
