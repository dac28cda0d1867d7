/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianStructuredAddressPartialComponents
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

/** Structured parts of an Australian partial address (inbound standing data); every part optional. */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AustralianStructuredAddressPartialComponents")
public class AustralianStructuredAddressPartialComponents {

    @XmlElement(name = "FlatOrUnit")
    protected AustralianStructuredAddressPartialComponents.FlatOrUnit flatOrUnit;

    @XmlElement(name = "FloorOrLevel")
    protected AustralianStructuredAddressPartialComponents.FloorOrLevel floorOrLevel;

    @XmlElement(name = "BuildingOrPropertyName")
    protected List<String> buildingOrPropertyName;

    @XmlElementRef(name = "LocationDescriptor", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> locationDescriptor;

    @XmlElement(name = "Lot")
    protected AustralianStructuredAddressPartialComponents.Lot lot;

    @XmlElement(name = "House")
    protected List<AustralianStructuredAddressPartialComponents.House> house;

    @XmlElement(name = "Street")
    protected List<AustralianStructuredAddressPartialComponents.Street> street;

    @XmlElement(name = "PostalDelivery")
    protected AustralianStructuredAddressPartialComponents.PostalDelivery postalDelivery;

    public AustralianStructuredAddressPartialComponents.FlatOrUnit getFlatOrUnit() { return flatOrUnit; }
    public void setFlatOrUnit(AustralianStructuredAddressPartialComponents.FlatOrUnit value) { this.flatOrUnit = value; }

    public AustralianStructuredAddressPartialComponents.FloorOrLevel getFloorOrLevel() { return floorOrLevel; }
    public void setFloorOrLevel(AustralianStructuredAddressPartialComponents.FloorOrLevel value) { this.floorOrLevel = value; }

    /** Live list: changes to the returned list change this object. */
    public List<String> getBuildingOrPropertyName() {
        if (buildingOrPropertyName == null) {
            buildingOrPropertyName = new ArrayList<String>();
        }
        return buildingOrPropertyName;
    }

    public JAXBElement<String> getLocationDescriptor() { return locationDescriptor; }
    public void setLocationDescriptor(JAXBElement<String> value) { this.locationDescriptor = value; }

    public AustralianStructuredAddressPartialComponents.Lot getLot() { return lot; }
    public void setLot(AustralianStructuredAddressPartialComponents.Lot value) { this.lot = value; }

    /** Live list: changes to the returned list change this object. */
    public List<AustralianStructuredAddressPartialComponents.House> getHouse() {
        if (house == null) {
            house = new ArrayList<AustralianStructuredAddressPartialComponents.House>();
        }
        return house;
    }

    /** Live list: changes to the returned list change this object. */
    public List<AustralianStructuredAddressPartialComponents.Street> getStreet() {
        if (street == null) {
            street = new ArrayList<AustralianStructuredAddressPartialComponents.Street>();
        }
        return street;
    }

    /**
     * Only a getter here. Bindings generated by xjc also give a setter for each single-valued
     * property, so code that assigns a PostalDelivery part will not compile against this stub.
     */
    public AustralianStructuredAddressPartialComponents.PostalDelivery getPostalDelivery() { return postalDelivery; }

    /**
     * The nested types in this stub have getters only, whereas xjc also generates setters for
     * their single-valued fields. Unmarshalling still fills them, because access is by field.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FlatOrUnit {

        @XmlElementRef(name = "FlatOrUnitType", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<AustralianFlatOrUnitType> flatOrUnitType;

        @XmlElementRef(name = "FlatOrUnitNumber", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> flatOrUnitNumber;

        public JAXBElement<AustralianFlatOrUnitType> getFlatOrUnitType() { return flatOrUnitType; }

        public JAXBElement<String> getFlatOrUnitNumber() { return flatOrUnitNumber; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FloorOrLevel {

        @XmlElementRef(name = "FloorOrLevelType", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<AustralianFloorOrLevelType> floorOrLevelType;

        @XmlElementRef(name = "FloorOrLevelNumber", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> floorOrLevelNumber;

        public JAXBElement<AustralianFloorOrLevelType> getFloorOrLevelType() { return floorOrLevelType; }

        public JAXBElement<String> getFloorOrLevelNumber() { return floorOrLevelNumber; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class House {

        @XmlElementRef(name = "HouseNumber", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<Integer> houseNumber;

        @XmlElementRef(name = "HouseNumberSuffix", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> houseNumberSuffix;

        public JAXBElement<Integer> getHouseNumber() { return houseNumber; }

        public JAXBElement<String> getHouseNumberSuffix() { return houseNumberSuffix; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Lot {

        @XmlElementRef(name = "LotNumber", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> lotNumber;

        public JAXBElement<String> getLotNumber() { return lotNumber; }
    }

    /** Postal delivery part; callers only check whether it is present. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PostalDelivery {
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Street {

        @XmlElementRef(name = "StreetName", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> streetName;

        @XmlElementRef(name = "StreetType", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> streetType;

        @XmlElementRef(name = "StreetSuffix", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<AustralianStreetSuffix> streetSuffix;

        public JAXBElement<String> getStreetName() { return streetName; }

        public JAXBElement<String> getStreetType() { return streetType; }

        public JAXBElement<AustralianStreetSuffix> getStreetSuffix() { return streetSuffix; }
    }
}
