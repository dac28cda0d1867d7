/*
 * Stand-in: replaces the JAXB binding generated from the aseXML schema r38 (package aemo.asexml).
 * Written by hand from what the project's callers use; it is not the generated code.
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Copy of the transaction a notified party is told about.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NotificationPayload")
public class NotificationPayload {

    @XmlElement(name = "TransactionNotified")
    protected Transaction transactionNotified;

    public void setTransactionNotified(Transaction value) { this.transactionNotified = value; }
}
