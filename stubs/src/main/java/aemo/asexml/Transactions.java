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
 * The transactions of a message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Transactions")
public class Transactions {

    @XmlElement(name = "Transaction")
    protected List<Transaction> transaction;

    public List<Transaction> getTransaction() { if (transaction == null) { transaction = new ArrayList<Transaction>(); } return transaction; }
}
