/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianPartialAddress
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
import javax.xml.bind.annotation.XmlType;

/** Australian address in which every part is optional (standing data). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AustralianPartialAddress")
public class AustralianPartialAddress {

    @XmlElement(name = "StructuredAddress")
    protected AustralianStructuredAddressPartialComponents structuredAddress;

    @XmlElement(name = "UnstructuredAddress")
    protected AustralianPartialAddress.UnstructuredAddress unstructuredAddress;

    @XmlElementRef(name = "SuburbOrPlaceOrLocality", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> suburbOrPlaceOrLocality;

    @XmlElementRef(name = "StateOrTerritory", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<AustralianStateOrTerritory> stateOrTerritory;

    @XmlElementRef(name = "PostCode", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> postCode;

    @XmlElementRef(name = "DeliveryPointIdentifier", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<Integer> deliveryPointIdentifier;

    /**
     * This stub has no setter for this field, nor for the suburb, state and post code fields
     * below, unlike xjc-generated binding classes, which give each single-valued property a
     * setter. Here those fields can only be filled by JAXB unmarshalling, which writes the fields
     * directly because of the FIELD access type.
     */
    public AustralianStructuredAddressPartialComponents getStructuredAddress() { return structuredAddress; }

    public AustralianPartialAddress.UnstructuredAddress getUnstructuredAddress() { return unstructuredAddress; }
    public void setUnstructuredAddress(AustralianPartialAddress.UnstructuredAddress value) { this.unstructuredAddress = value; }

    public JAXBElement<String> getSuburbOrPlaceOrLocality() { return suburbOrPlaceOrLocality; }

    public JAXBElement<AustralianStateOrTerritory> getStateOrTerritory() { return stateOrTerritory; }

    public JAXBElement<String> getPostCode() { return postCode; }

    public JAXBElement<Integer> getDeliveryPointIdentifier() { return deliveryPointIdentifier; }
    public void setDeliveryPointIdentifier(JAXBElement<Integer> value) { this.deliveryPointIdentifier = value; }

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
