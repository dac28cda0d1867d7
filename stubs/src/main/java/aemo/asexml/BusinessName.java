/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.BusinessName
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/** Business name with its type code as an attribute. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessName")
public class BusinessName {

    @XmlValue
    protected String value;

    @XmlAttribute(name = "businessNameTypeCode")
    protected BusinessNameTypeCode businessNameTypeCode;

    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }

    public BusinessNameTypeCode getBusinessNameTypeCode() { return businessNameTypeCode; }
    public void setBusinessNameTypeCode(BusinessNameTypeCode value) { this.businessNameTypeCode = value; }
}
