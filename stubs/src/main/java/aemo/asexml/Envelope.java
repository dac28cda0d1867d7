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
 * The message: a Header, then either Transactions or Acknowledgements. Its root element {urn:aseXML:r38}aseXML
 * is declared only in ObjectFactory.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Envelope")
public class Envelope {

    @XmlElement(name = "Header")
    protected Header header;
    @XmlElement(name = "Transactions")
    protected Transactions transactions;
    @XmlElement(name = "Acknowledgements")
    protected Acknowledgements acknowledgements;

    public Header getHeader() { return header; }
    public Transactions getTransactions() { return transactions; }
    public void setTransactions(Transactions value) { this.transactions = value; }
    public Acknowledgements getAcknowledgements() { return acknowledgements; }
    public void setAcknowledgements(Acknowledgements value) { this.acknowledgements = value; }
}
