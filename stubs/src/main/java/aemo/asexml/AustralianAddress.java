/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianAddress
 * (hand-written from the project's callers; replaces the missing generated class).
 */
package aemo.asexml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/** Australian address, structured or unstructured, with locality, state, post code and DPID. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AustralianAddress")
public class AustralianAddress {

    @XmlElement(name = "StructuredAddress")
    protected AustralianStructuredAddressComponents structuredAddress;

    @XmlElement(name = "UnstructuredAddress")
    protected AustralianAddress.UnstructuredAddress unstructuredAddress;

    @XmlElementRef(name = "SuburbOrPlaceOrLocality", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> suburbOrPlaceOrLocality;

    @XmlElement(name = "StateOrTerritory")
    protected AustralianStateOrTerritory stateOrTerritory;

    @XmlElement(name = "PostCode")
    protected String postCode;

    @XmlElementRef(name = "DeliveryPointIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> deliveryPointIdentifier;

    public AustralianStructuredAddressComponents getStructuredAddress() { return structuredAddress; }
    public void setStructuredAddress(AustralianStructuredAddressComponents value) { this.structuredAddress = value; }

    public AustralianAddress.UnstructuredAddress getUnstructuredAddress() { return unstructuredAddress; }
    public void setUnstructuredAddress(AustralianAddress.UnstructuredAddress value) { this.unstructuredAddress = value; }

    public JAXBElement<String> getSuburbOrPlaceOrLocality() { return suburbOrPlaceOrLocality; }
    public void setSuburbOrPlaceOrLocality(JAXBElement<String> value) { this.suburbOrPlaceOrLocality = value; }

    public AustralianStateOrTerritory getStateOrTerritory() { return stateOrTerritory; }
    public void setStateOrTerritory(AustralianStateOrTerritory value) { this.stateOrTerritory = value; }

    public String getPostCode() { return postCode; }
    public void setPostCode(String value) { this.postCode = value; }

    public JAXBElement<Integer> getDeliveryPointIdentifier() { return deliveryPointIdentifier; }
    public void setDeliveryPointIdentifier(JAXBElement<Integer> value) { this.deliveryPointIdentifier = value; }

    /** Not bound to XML: only the declared supertype of AustralianStructuredAddressComponents. */
    @XmlTransient
    public static class StructuredAddress {
    }

    /** Free text address lines. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UnstructuredAddress {

        @XmlElement(name = "AddressLine")
        protected List<String> addressLine;

        /** Live list: changes to the returned list change this object. */
        public List<String> getAddressLine() {
            if (addressLine == null) {
                addressLine = new ArrayList<String>();
            }
            return addressLine;
        }
    }
}
