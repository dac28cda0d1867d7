/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianPhoneNumber
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** Australian telephone number. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AustralianPhoneNumber")
public class AustralianPhoneNumber {

    @XmlElement(name = "Prefix")
    protected String prefix;

    @XmlElement(name = "Number")
    protected String number;

    @XmlElement(name = "ServiceType")
    protected AustralianTelephoneServiceType serviceType;

    @XmlElement(name = "ServiceComment")
    protected String serviceComment;

    public String getPrefix() { return prefix; }
    public void setPrefix(String value) { this.prefix = value; }

    public String getNumber() { return number; }
    public void setNumber(String value) { this.number = value; }

    public AustralianTelephoneServiceType getServiceType() { return serviceType; }
    public void setServiceType(AustralianTelephoneServiceType value) { this.serviceType = value; }

    public String getServiceComment() { return serviceComment; }
    public void setServiceComment(String value) { this.serviceComment = value; }
}
