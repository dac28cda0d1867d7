/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.CustomerDetailsNotification
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/** CUST transaction payload: customer details notification. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CustomerDetailsNotification")
public class CustomerDetailsNotification {

    @XmlElement(name = "Customer")
    protected CustomerData customer;

    public CustomerData getCustomer() { return customer; }
    public void setCustomer(CustomerData value) { this.customer = value; }
}
