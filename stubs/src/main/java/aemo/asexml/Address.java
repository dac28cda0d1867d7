/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.Address
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Either an Australian or an international address. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Address")
public class Address {

    @XmlElement(name = "AustralianAddress")
    protected AustralianAddress australianAddress;

    @XmlElement(name = "InternationalAddress")
    protected InternationalAddress internationalAddress;

    public AustralianAddress getAustralianAddress() { return australianAddress; }
    public void setAustralianAddress(AustralianAddress value) { this.australianAddress = value; }

    public InternationalAddress getInternationalAddress() { return internationalAddress; }
    public void setInternationalAddress(InternationalAddress value) { this.internationalAddress = value; }
}
