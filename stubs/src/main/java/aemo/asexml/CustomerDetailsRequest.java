/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CustomerDetailsRequest
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CUST transaction payload: request for customer details. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerDetailsRequest")
public class CustomerDetailsRequest {

    @XmlElement(name = "NMI")
    protected NMI nmi;

    public NMI getNMI() { return nmi; }
}
