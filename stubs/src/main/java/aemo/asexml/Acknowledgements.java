/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.Acknowledgements
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Acknowledgements part of an aseXML message: message and transaction acknowledgements. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Acknowledgements")
public class Acknowledgements {

    @XmlElement(name = "MessageAcknowledgement")
    protected List<MessageAcknowledgement> messageAcknowledgement;

    @XmlElement(name = "TransactionAcknowledgement")
    protected List<TransactionAcknowledgement> transactionAcknowledgement;

    /** Live list: changes to the returned list change this object. */
    public List<MessageAcknowledgement> getMessageAcknowledgement() {
        if (messageAcknowledgement == null) {
            messageAcknowledgement = new ArrayList<MessageAcknowledgement>();
        }
        return messageAcknowledgement;
    }

    /** Live list: changes to the returned list change this object. */
    public List<TransactionAcknowledgement> getTransactionAcknowledgement() {
        if (transactionAcknowledgement == null) {
            transactionAcknowledgement = new ArrayList<TransactionAcknowledgement>();
        }
        return transactionAcknowledgement;
    }
}
