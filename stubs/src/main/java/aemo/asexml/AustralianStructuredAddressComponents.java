/*
 * Stand-in for the JAXB-generated aseXML binding class aemo.asexml.AustralianStructuredAddressComponents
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

/** Structured parts of an Australian address (outbound service orders and customer details). */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AustralianStructuredAddressComponents")
public class AustralianStructuredAddressComponents extends AustralianAddress.StructuredAddress {

    @XmlElement(name = "FlatOrUnit")
    protected AustralianStructuredAddressComponents.FlatOrUnit flatOrUnit;

    @XmlElement(name = "FloorOrLevel")
    protected AustralianStructuredAddressComponents.FloorOrLevel floorOrLevel;

    @XmlElement(name = "BuildingOrPropertyName")
    protected List<String> buildingOrPropertyName;

    @XmlElementRef(name = "LocationDescriptor", namespace = "", type = JAXBElement.class, required = false)
    protected JAXBElement<String> locationDescriptor;

    @XmlElement(name = "Lot")
    protected AustralianStructuredAddressComponents.Lot lot;

    @XmlElement(name = "House")
    protected List<AustralianStructuredAddressComponents.House> house;

    @XmlElement(name = "Street")
    protected List<AustralianStructuredAddressComponents.Street> street;

    @XmlElement(name = "PostalDelivery")
    protected AustralianStructuredAddressComponents.PostalDelivery postalDelivery;

    public AustralianStructuredAddressComponents.FlatOrUnit getFlatOrUnit() { return flatOrUnit; }
    public void setFlatOrUnit(AustralianStructuredAddressComponents.FlatOrUnit value) { this.flatOrUnit = value; }

    public AustralianStructuredAddressComponents.FloorOrLevel getFloorOrLevel() { return floorOrLevel; }
    public void setFloorOrLevel(AustralianStructuredAddressComponents.FloorOrLevel value) { this.floorOrLevel = value; }

    /** Live list: changes to the returned list change this object. */
    public List<String> getBuildingOrPropertyName() {
        if (buildingOrPropertyName == null) {
            buildingOrPropertyName = new ArrayList<String>();
        }
        return buildingOrPropertyName;
    }

    public JAXBElement<String> getLocationDescriptor() { return locationDescriptor; }
    public void setLocationDescriptor(JAXBElement<String> value) { this.locationDescriptor = value; }

    public AustralianStructuredAddressComponents.Lot getLot() { return lot; }
    public void setLot(AustralianStructuredAddressComponents.Lot value) { this.lot = value; }

    /** Live list: changes to the returned list change this object. */
    public List<AustralianStructuredAddressComponents.House> getHouse() {
        if (house == null) {
            house = new ArrayList<AustralianStructuredAddressComponents.House>();
        }
        return house;
    }

    /** Live list: changes to the returned list change this object. */
    public List<AustralianStructuredAddressComponents.Street> getStreet() {
        if (street == null) {
            street = new ArrayList<AustralianStructuredAddressComponents.Street>();
        }
        return street;
    }

    public AustralianStructuredAddressComponents.PostalDelivery getPostalDelivery() { return postalDelivery; }
    public void setPostalDelivery(AustralianStructuredAddressComponents.PostalDelivery value) { this.postalDelivery = value; }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FlatOrUnit {

        @XmlElement(name = "FlatOrUnitType")
        protected AustralianFlatOrUnitType flatOrUnitType;

        @XmlElement(name = "FlatOrUnitNumber")
        protected String flatOrUnitNumber;

        public AustralianFlatOrUnitType getFlatOrUnitType() { return flatOrUnitType; }
        public void setFlatOrUnitType(AustralianFlatOrUnitType value) { this.flatOrUnitType = value; }

        public String getFlatOrUnitNumber() { return flatOrUnitNumber; }
        public void setFlatOrUnitNumber(String value) { this.flatOrUnitNumber = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FloorOrLevel {

        @XmlElement(name = "FloorOrLevelType")
        protected AustralianFloorOrLevelType floorOrLevelType;

        @XmlElementRef(name = "FloorOrLevelNumber", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> floorOrLevelNumber;

        public AustralianFloorOrLevelType getFloorOrLevelType() { return floorOrLevelType; }
        public void setFloorOrLevelType(AustralianFloorOrLevelType value) { this.floorOrLevelType = value; }

        public JAXBElement<String> getFloorOrLevelNumber() { return floorOrLevelNumber; }
        public void setFloorOrLevelNumber(JAXBElement<String> value) { this.floorOrLevelNumber = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class House {

        @XmlElement(name = "HouseNumber")
        protected Integer houseNumber;

        @XmlElementRef(name = "HouseNumberSuffix", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> houseNumberSuffix;

        public Integer getHouseNumber() { return houseNumber; }
        public void setHouseNumber(Integer value) { this.houseNumber = value; }

        public JAXBElement<String> getHouseNumberSuffix() { return houseNumberSuffix; }
        public void setHouseNumberSuffix(JAXBElement<String> value) { this.houseNumberSuffix = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Lot {

        @XmlElement(name = "LotNumber")
        protected String lotNumber;

        public String getLotNumber() { return lotNumber; }
        public void setLotNumber(String value) { this.lotNumber = value; }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PostalDelivery {

        @XmlElement(name = "PostalDeliveryType")
        protected AustralianPostalDeliveryType postalDeliveryType;

        @XmlElement(name = "PostalDeliveryNumber")
        protected AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber postalDeliveryNumber;

        public AustralianPostalDeliveryType getPostalDeliveryType() { return postalDeliveryType; }
        public void setPostalDeliveryType(AustralianPostalDeliveryType value) { this.postalDeliveryType = value; }

        public AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber getPostalDeliveryNumber() { return postalDeliveryNumber; }
        public void setPostalDeliveryNumber(AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber value) { this.postalDeliveryNumber = value; }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class PostalDeliveryNumber {

            @XmlElementRef(name = "PostalDeliveryNumberPrefix", namespace = "", type = JAXBElement.class, required = false)
            protected JAXBElement<String> postalDeliveryNumberPrefix;

            @XmlElementRef(name = "PostalDeliveryNumberValue", namespace = "", type = JAXBElement.class, required = false)
            protected JAXBElement<Integer> postalDeliveryNumberValue;

            @XmlElementRef(name = "PostalDeliveryNumberSuffix", namespace = "", type = JAXBElement.class, required = false)
            protected JAXBElement<String> postalDeliveryNumberSuffix;

            public JAXBElement<String> getPostalDeliveryNumberPrefix() { return postalDeliveryNumberPrefix; }
            public void setPostalDeliveryNumberPrefix(JAXBElement<String> value) { this.postalDeliveryNumberPrefix = value; }

            public JAXBElement<Integer> getPostalDeliveryNumberValue() { return postalDeliveryNumberValue; }
            public void setPostalDeliveryNumberValue(JAXBElement<Integer> value) { this.postalDeliveryNumberValue = value; }

            public JAXBElement<String> getPostalDeliveryNumberSuffix() { return postalDeliveryNumberSuffix; }
            public void setPostalDeliveryNumberSuffix(JAXBElement<String> value) { this.postalDeliveryNumberSuffix = value; }
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Street {

        @XmlElement(name = "StreetName")
        protected String streetName;

        @XmlElementRef(name = "StreetType", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<String> streetType;

        @XmlElementRef(name = "StreetSuffix", namespace = "", type = JAXBElement.class, required = false)
        protected JAXBElement<AustralianStreetSuffix> streetSuffix;

        public String getStreetName() { return streetName; }
        public void setStreetName(String value) { this.streetName = value; }

        public JAXBElement<String> getStreetType() { return streetType; }
        public void setStreetType(JAXBElement<String> value) { this.streetType = value; }

        public JAXBElement<AustralianStreetSuffix> getStreetSuffix() { return streetSuffix; }
        public void setStreetSuffix(JAXBElement<AustralianStreetSuffix> value) { this.streetSuffix = value; }
    }
}
