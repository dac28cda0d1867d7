/*
 * Holds one NMI's standing data as a mutable bean: a no-argument constructor, then setters that
 * store each value as given, with no trimming, validation or copying, and getters that hand it
 * back. The only derived answer is isChildNMI, which reads just the child embedded network
 * identifier. Primitive ids start at 0 and connectionUnits starts at its own marker, so a freshly
 * built instance already looks unset to anything testing those values.
 */
package com.dranorex.market.dto;

import org.apache.commons.lang.StringUtils;

/**
 * One row of tbl_MS_SERVICE_DETAILS: the NMI standing data (address, classification, embedded
 * network and codes). Unset markers the DAO relies on: row_id 0 (no stored row yet), house
 * number null, connection units -1000.
 */
public class MarketServiceDetailsDto {
    /**
     * Stays 0 until setRow_id is called, so a caller that loads a stored row must set it, or the
     * object keeps reading as having no stored row.
     */
    private int row_id;
    /**
     * market_id and service_row_id are also plain ints that default to 0, so a missing value
     * cannot be told apart from a real 0.
     */
    private int market_id;
    private int service_row_id;
    /**
     * The address fields from here to unstructuredAddress are independent strings; nothing here
     * composes them or checks that either the structured parts or unstructuredAddress is filled.
     */
    private String buildingOrProperty;
    private String lotNumber;
    private String flatOrUnitNumber;
    private String flatOrUnitType;
    private String floorOrLevelNumber;
    private String floorOrLevelType;
    /**
     * Boxed so that it can be null; unboxing it into an int while it is null throws
     * NullPointerException, so test getHouseNumber() for null before using it as a number.
     */
    private Integer houseNumber;
    private String houseNumberSuffix;
    private String streetName;
    private String streetSuffix;
    private String streetType;
    private String suburbOrPlaceOrLocality;
    private String locationDescriptor;
    private String postCode;
    private String stateOrTerritory;
    private String deliveryPointIdentifier;
    private String unstructuredAddress;
    private String serviceClassificationCode;
    private String status;
    private String jurisdictionCode;
    /**
     * Only this identifier feeds isChildNMI; parentEmbeddedNetwork_id is carried along but plays
     * no part in that test.
     */
    private String childEmbeddedNetwork_id;
    private String parentEmbeddedNetwork_id;
    private String customerClassCode;
    private String customerClassThresholdCode;
    private String rowStatus;
    private String feederClass;
    /**
     * The field initializer sets this on every new instance, so it reads -1000 until
     * setConnectionUnits runs; storing -1000 on purpose cannot be told apart from never setting
     * it.
     */
    private int connectionUnits = -1000; // -1000 marks unset
    private String DLF_Code;
    private String TNI_code;

    /**
     * Leaves every field at its Java default except connectionUnits, so the strings and
     * houseNumber are null and the int ids are 0.
     */
    public MarketServiceDetailsDto() {
    }

    /**
     * True when the NMI is a child of an embedded network, that is, when it carries a child
     * embedded network identifier.
     */
    public boolean isChildNMI() {
        // isNotBlank is false for null, for the empty string and for whitespace-only text, so an
        // id of "   " counts as not a child while "EN1" counts as one; nothing trims the value, so
        // blank text never marks a child.
        return StringUtils.isNotBlank(childEmbeddedNetwork_id);
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }

    public int getMarket_id() {
        return market_id;
    }

    public void setMarket_id(int market_id) {
        this.market_id = market_id;
    }

    public int getService_row_id() {
        return service_row_id;
    }

    public void setService_row_id(int service_row_id) {
        this.service_row_id = service_row_id;
    }

    public String getBuildingOrProperty() {
        return buildingOrProperty;
    }

    public void setBuildingOrProperty(String buildingOrProperty) {
        this.buildingOrProperty = buildingOrProperty;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getFlatOrUnitNumber() {
        return flatOrUnitNumber;
    }

    public void setFlatOrUnitNumber(String flatOrUnitNumber) {
        this.flatOrUnitNumber = flatOrUnitNumber;
    }

    public String getFlatOrUnitType() {
        return flatOrUnitType;
    }

    public void setFlatOrUnitType(String flatOrUnitType) {
        this.flatOrUnitType = flatOrUnitType;
    }

    public String getFloorOrLevelNumber() {
        return floorOrLevelNumber;
    }

    public void setFloorOrLevelNumber(String floorOrLevelNumber) {
        this.floorOrLevelNumber = floorOrLevelNumber;
    }

    public String getFloorOrLevelType() {
        return floorOrLevelType;
    }

    public void setFloorOrLevelType(String floorOrLevelType) {
        this.floorOrLevelType = floorOrLevelType;
    }

    /**
     * May return null when no house number was set; see the field for the unboxing rule.
     */
    public Integer getHouseNumber() {
        return houseNumber;
    }

    /**
     * Accepts null, which clears the house number back to its unset marker.
     */
    public void setHouseNumber(Integer houseNumber) {
        this.houseNumber = houseNumber;
    }

    public String getHouseNumberSuffix() {
        return houseNumberSuffix;
    }

    public void setHouseNumberSuffix(String houseNumberSuffix) {
        this.houseNumberSuffix = houseNumberSuffix;
    }

    public String getStreetName() {
        return streetName;
    }

    public void setStreetName(String streetName) {
        this.streetName = streetName;
    }

    public String getStreetSuffix() {
        return streetSuffix;
    }

    public void setStreetSuffix(String streetSuffix) {
        this.streetSuffix = streetSuffix;
    }

    public String getStreetType() {
        return streetType;
    }

    public void setStreetType(String streetType) {
        this.streetType = streetType;
    }

    public String getSuburbOrPlaceOrLocality() {
        return suburbOrPlaceOrLocality;
    }

    public void setSuburbOrPlaceOrLocality(String suburbOrPlaceOrLocality) {
        this.suburbOrPlaceOrLocality = suburbOrPlaceOrLocality;
    }

    public String getLocationDescriptor() {
        return locationDescriptor;
    }

    public void setLocationDescriptor(String locationDescriptor) {
        this.locationDescriptor = locationDescriptor;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getStateOrTerritory() {
        return stateOrTerritory;
    }

    public void setStateOrTerritory(String stateOrTerritory) {
        this.stateOrTerritory = stateOrTerritory;
    }

    public String getDeliveryPointIdentifier() {
        return deliveryPointIdentifier;
    }

    public void setDeliveryPointIdentifier(String deliveryPointIdentifier) {
        this.deliveryPointIdentifier = deliveryPointIdentifier;
    }

    public String getUnstructuredAddress() {
        return unstructuredAddress;
    }

    public void setUnstructuredAddress(String unstructuredAddress) {
        this.unstructuredAddress = unstructuredAddress;
    }

    public String getServiceClassificationCode() {
        return serviceClassificationCode;
    }

    public void setServiceClassificationCode(String serviceClassificationCode) {
        this.serviceClassificationCode = serviceClassificationCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getJurisdictionCode() {
        return jurisdictionCode;
    }

    public void setJurisdictionCode(String jurisdictionCode) {
        this.jurisdictionCode = jurisdictionCode;
    }

    public String getChildEmbeddedNetwork_id() {
        return childEmbeddedNetwork_id;
    }

    /**
     * Stored without trimming; blank text stored here makes isChildNMI return false rather than
     * raising an error.
     */
    public void setChildEmbeddedNetwork_id(String childEmbeddedNetwork_id) {
        this.childEmbeddedNetwork_id = childEmbeddedNetwork_id;
    }

    public String getParentEmbeddedNetwork_id() {
        return parentEmbeddedNetwork_id;
    }

    public void setParentEmbeddedNetwork_id(String parentEmbeddedNetwork_id) {
        this.parentEmbeddedNetwork_id = parentEmbeddedNetwork_id;
    }

    public String getCustomerClassCode() {
        return customerClassCode;
    }

    public void setCustomerClassCode(String customerClassCode) {
        this.customerClassCode = customerClassCode;
    }

    public String getCustomerClassThresholdCode() {
        return customerClassThresholdCode;
    }

    public void setCustomerClassThresholdCode(String customerClassThresholdCode) {
        this.customerClassThresholdCode = customerClassThresholdCode;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public String getFeederClass() {
        return feederClass;
    }

    public void setFeederClass(String feederClass) {
        this.feederClass = feederClass;
    }

    /**
     * Returns -1000 when the value was never set, so test for that marker before treating the
     * result as a count of units.
     */
    public int getConnectionUnits() {
        return connectionUnits;
    }

    public void setConnectionUnits(int connectionUnits) {
        this.connectionUnits = connectionUnits;
    }

    public String getDLF_Code() {
        return DLF_Code;
    }

    public void setDLF_Code(String DLF_Code) {
        this.DLF_Code = DLF_Code;
    }

    public String getTNI_code() {
        return TNI_code;
    }

    public void setTNI_code(String TNI_code) {
        this.TNI_code = TNI_code;
    }
}
