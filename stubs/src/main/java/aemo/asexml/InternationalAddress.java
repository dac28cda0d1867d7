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
 * Address outside Australia.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "InternationalAddress")
public class InternationalAddress {

    @XmlElement(name = "UnstructuredAddress")
    protected InternationalAddress.UnstructuredAddress unstructuredAddress;
    @XmlElement(name = "PostCode")
    protected String postCode;
    @XmlElement(name = "CountryCode")
    protected String countryCode;

    public void setUnstructuredAddress(InternationalAddress.UnstructuredAddress value) { this.unstructuredAddress = value; }
    public String getPostCode() { return postCode; }
    public void setPostCode(String value) { this.postCode = value; }
    public String getCountryCode() { return countryCode; }
    public void setCountryCode(String value) { this.countryCode = value; }

    /** Address lines. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class UnstructuredAddress {

        @XmlElement(name = "AddressLine")
        protected List<String> addressLine;

        public List<String> getAddressLine() { if (addressLine == null) { addressLine = new ArrayList<String>(); } return addressLine; }
    }
}
