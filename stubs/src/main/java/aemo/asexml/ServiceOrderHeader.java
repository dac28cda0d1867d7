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
 * Identifying part of a service order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ServiceOrderHeader")
public class ServiceOrderHeader {

    @XmlElement(name = "ServiceOrderNumber")
    protected String serviceOrderNumber;
    @XmlElement(name = "ServiceOrderType")
    protected ElectricityServiceOrderType serviceOrderType;
    @XmlElement(name = "NMI")
    protected NMI nmi;
    @XmlElement(name = "Address")
    protected Address address;
    @XmlElement(name = "ServiceProviderReference")
    protected String serviceProviderReference;

    public String getServiceOrderNumber() { return serviceOrderNumber; }
    public void setServiceOrderNumber(String value) { this.serviceOrderNumber = value; }
    public void setServiceOrderType(ElectricityServiceOrderType value) { this.serviceOrderType = value; }
    public NMI getNMI() { return nmi; }
    public void setNMI(NMI value) { this.nmi = value; }
    public void setAddress(Address value) { this.address = value; }
    public void setServiceProviderReference(String value) { this.serviceProviderReference = value; }
}
