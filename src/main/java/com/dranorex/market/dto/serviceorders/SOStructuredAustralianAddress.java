/*
 * Holds the parts of an Australian address as raw strings, filled from setters or from one
 * database row, and turns them into the aseXML structured address object. The ResultSet
 * constructor copies named columns into the fields. getStructuredAddress reads the fields, parses
 * the numeric ones and builds flat, floor, building, lot, postal delivery, location, house and
 * street elements. isNonTrivial separately reports whether a house number, postal number or first
 * street name has content.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.AustralianFlatOrUnitType;
import aemo.asexml.AustralianFloorOrLevelType;
import aemo.asexml.AustralianPostalDeliveryType;
import aemo.asexml.AustralianStreetSuffix;
import aemo.asexml.AustralianStructuredAddressComponents;
import aemo.asexml.ObjectFactory;

import java.sql.ResultSet;
import java.util.List;

import org.apache.log4j.Logger;

public class SOStructuredAustralianAddress {

	/**
	 * Used only when the ResultSet constructor fails.
	 */
	private static Logger logger = Logger.getLogger(SOStructuredAustralianAddress.class);

	/**
	 * Every field keeps the text exactly as given. House and postal numbers are parsed to
	 * integers, and type and suffix texts are matched to enum constants, only inside
	 * getStructuredAddress.
	 */
	private String flatType;
	private String flatNumber;
	private String floorType;
	private String floorNumber;
	private String building1;
	private String building2;
	private String house1Number;
	private String house1Suffix;
	private String house2Number;
	private String house2Suffix;
	private String lotNumber;
	private String street1Name;
	private String street1Type;
	private String street1Suffix;
	private String street2Name;
	private String street2Type;
	private String street2Suffix;
	private String pdType;
	private String pdPrefix;
	private String pdNumber;
	private String pdSuffix;
	private String locationDescription;

	/**
	 * Leaves every field null; callers fill them through the setters.
	 */
	public SOStructuredAustralianAddress() {

	}

	/**
	 * Columns are read one at a time in this order. Any exception, such as a missing column, is
	 * caught and logged, so the caller still gets an object: fields read before the failure are
	 * set and the rest stay null.
	 */
	public SOStructuredAustralianAddress(ResultSet rs) {
		try {
			setBuilding1(rs.getString("structuredBuildingOrPropertyNameOne"));
			setBuilding2(rs.getString("structuredBuildingOrPropertyNameTwo"));
			setFlatNumber(rs.getString("structuredFlatOrUnitNumber"));
			setFlatType(rs.getString("structuredFlatOrUnitType"));
			setFloorNumber(rs.getString("structuredFloorOrLevelNumber"));
			setFloorType(rs.getString("structuredFloorOrLevelType"));
			setHouse1Number(rs.getString("structuredHouseNumberOne"));
			setHouse2Number(rs.getString("structuredHouseNumberTwo"));
			setHouse1Suffix(rs.getString("structuredHouseNumberSuffixOne"));
			setHouse2Suffix(rs.getString("structuredHouseNumberSuffixTwo"));
			setLotNumber(rs.getString("structuredLotNumber"));
			setLocationDescription(rs.getString("structuredLocationDescription"));
			setPostalNumber(rs.getString("structuredPostalDeliveryNumber"));
			setPostalType(rs.getString("structuredPostalDeliveryType"));
			setPostalPrefix(rs.getString("structuredPostalDeliveryPrefix"));
			setPostalSuffix(rs.getString("structuredPostalDeliverySuffix"));
			setStreet1Name(rs.getString("structuredStreetNameOne"));
			setStreet2Name(rs.getString("structuredStreetNameTwo"));
			setStreet1Type(rs.getString("structuredStreetTypeOne"));
			setStreet2Type(rs.getString("structuredStreetTypeTwo"));
			setStreet1Suffix(rs.getString("structuredStreetSuffixOne"));
			setStreet2Suffix(rs.getString("structuredStreetSuffixTwo"));
		} catch (Exception e) {
			logger.error("Failed to initialise SOStructuredAustralianAddress from the resultset", e);
		}
	}

	/**
	 * Builds a new object on each call and does not change the fields. Empty means null or "", so
	 * text of only spaces counts as content. House and postal numbers must be plain integers. For
	 * example, house1Number "12A" makes Integer.valueOf throw NumberFormatException, which is not
	 * caught and ends the whole build.
	 */
	public AustralianStructuredAddressComponents getStructuredAddress() {
		AustralianStructuredAddressComponents structure = new AustralianStructuredAddressComponents();
		ObjectFactory factory = new ObjectFactory();
		// && binds tighter than ||, so the flat element is created when either the number or the
		// type has content. With a type and a null number, the element carries a null number.
		if (flatNumber != null && !flatNumber.equalsIgnoreCase("") || flatType != null && !flatType.equalsIgnoreCase("")) {
			AustralianStructuredAddressComponents.FlatOrUnit fou = new AustralianStructuredAddressComponents.FlatOrUnit();
			fou.setFlatOrUnitNumber(flatNumber);
			try {
				// valueOf needs the exact constant name. A null type throws NullPointerException
				// and an unmatched name throws IllegalArgumentException; both are caught below, so
				// only the type is dropped.
				AustralianFlatOrUnitType fout = 
						AustralianFlatOrUnitType.valueOf(flatType);
				fou.setFlatOrUnitType(fout);
			} catch (Exception e) {
				// missing or unknown types are left unset
			}
			structure.setFlatOrUnit(fou);
		}
		// Uses the same either-or test as the flat group.
		if (floorNumber != null && !floorNumber.equalsIgnoreCase("") || floorType != null && !floorType.equalsIgnoreCase("")){
			AustralianStructuredAddressComponents.FloorOrLevel fol = new AustralianStructuredAddressComponents.FloorOrLevel();
			// The number is wrapped by the factory even when it is null or empty.
			fol.setFloorOrLevelNumber(factory.createElectricityNMIMasterRowBDTFloorOrLevelNumber(floorNumber));
			try {
				AustralianFloorOrLevelType folt = 
						AustralianFloorOrLevelType.valueOf(floorType);
				fol.setFloorOrLevelType(folt);
			} catch (Exception e) {
				// missing or unknown types are left unset
		}
		structure.setFloorOrLevel(fol);
		}
		
		// This is the object's own list, so adding to it fills the result. Only null is skipped
		// here, so an empty building name is still added, unlike the other fields, which also skip
		// "".
		List<String> buildingNames = structure.getBuildingOrPropertyName();
		if (building1 != null) buildingNames.add(building1);
		if (building2 != null) buildingNames.add(building2);
		if (lotNumber != null && !lotNumber.equalsIgnoreCase("")) {
			AustralianStructuredAddressComponents.Lot ln = new AustralianStructuredAddressComponents.Lot();
			ln.setLotNumber(lotNumber);
			structure.setLot(ln);
		}
		// The postal group depends only on the number. A prefix, suffix or type without a number
		// is dropped.
		if (pdNumber != null && !pdNumber.equalsIgnoreCase("")) {
			AustralianStructuredAddressComponents.PostalDelivery pod = new AustralianStructuredAddressComponents.PostalDelivery();
			AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber pdn = new AustralianStructuredAddressComponents.PostalDelivery.PostalDeliveryNumber();
			// Prefix and suffix are wrapped even when null.
			pdn.setPostalDeliveryNumberPrefix(factory.createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberPrefix(getPostalPrefix()));
			pdn.setPostalDeliveryNumberSuffix(factory.createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberSuffix(getPostalSuffix()));
			// Non-digit text, such as "12B", throws NumberFormatException here. The call is not
			// inside a try, so this ends the method.
			pdn.setPostalDeliveryNumberValue(factory.createAustralianStructuredAddressComponentsPostalDeliveryPostalDeliveryNumberPostalDeliveryNumberValue(Integer.valueOf(getPostalNumber())));
			pod.setPostalDeliveryNumber(pdn);
			if (pdType != null && !pdType.equalsIgnoreCase("")) {
				// fromValue is used here, where the other type fields use valueOf. The call is not
				// inside a try, so any exception it throws ends the method.
				pod.setPostalDeliveryType(AustralianPostalDeliveryType.fromValue(getPostalType()));
			}
			structure.setPostalDelivery(pod);
		}
		// Always set, even when the description is null.
		structure.setLocationDescriptor(factory.createAustralianStructuredAddressComponentsLocationDescriptor(getLocationDescription()));
		// Each house is added only when its number has content. The suffix is wrapped even if
		// null. House 1 is added before house 2, so when only house 2 is present it becomes the
		// sole entry.
		if (house1Number != null && !house1Number.equalsIgnoreCase("")) {
			AustralianStructuredAddressComponents.House house1 = new AustralianStructuredAddressComponents.House();
			house1.setHouseNumber(Integer.valueOf(house1Number));
			house1.setHouseNumberSuffix(factory.createAustralianStructuredAddressComponentsHouseHouseNumberSuffix(house1Suffix));
			structure.getHouse().add(house1);
		}
		if (house2Number != null && !house2Number.equalsIgnoreCase("")) {
			AustralianStructuredAddressComponents.House house2 = new AustralianStructuredAddressComponents.House();
			house2.setHouseNumber(Integer.valueOf(house2Number));
			house2.setHouseNumberSuffix(factory.createAustralianStructuredAddressComponentsHouseHouseNumberSuffix(house2Suffix));
			structure.getHouse().add(house2);
		}

		// Both streets are always created and added, even when every street field is null. The
		// street list therefore always holds two entries, in order 1 then 2.
		AustralianStructuredAddressComponents.Street street1 = new AustralianStructuredAddressComponents.Street();
		AustralianStructuredAddressComponents.Street street2 = new AustralianStructuredAddressComponents.Street();
		street1.setStreetName(street1Name);
		street2.setStreetName(street2Name);
		// The type text goes to the factory unchanged. Any exception is swallowed, and the street
		// then keeps no type.
		try {
			street1.setStreetType(factory.createAustralianStructuredAddressComponentsStreetStreetType(street1Type));
		} catch (Exception e) {
		}
		try {
			street2.setStreetType(factory.createAustralianStructuredAddressComponentsStreetStreetType(street2Type));
		} catch (Exception e) {
		}
		// As with the flat type, a null or unmatched suffix name throws from valueOf and is
		// swallowed, leaving the suffix unset.
		try {
			street1.setStreetSuffix(factory.createAustralianStructuredAddressComponentsStreetStreetSuffix(AustralianStreetSuffix.valueOf(street1Suffix)));
		} catch (Exception e) {
		}
		try {
			street2.setStreetSuffix(factory.createAustralianStructuredAddressComponentsStreetStreetSuffix(AustralianStreetSuffix.valueOf(street2Suffix)));
		} catch (Exception e) {
		}
		structure.getStreet().add(street1);
		structure.getStreet().add(street2);
		return structure;
	}

	public String getFlatType() {
		return flatType;
	}

	public void setFlatType(String flatType) {
		this.flatType = flatType;
	}

	public String getFlatNumber() {
		return flatNumber;
	}

	public void setFlatNumber(String flatNumber) {
		this.flatNumber = flatNumber;
	}

	public String getFloorType() {
		return floorType;
	}

	public void setFloorType(String floorType) {
		this.floorType = floorType;
	}

	public String getFloorNumber() {
		return floorNumber;
	}

	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}

	public String getBuilding1() {
		return building1;
	}

	public void setBuilding1(String building1) {
		this.building1 = building1;
	}

	public String getBuilding2() {
		return building2;
	}

	public void setBuilding2(String building2) {
		this.building2 = building2;
	}

	public String getHouse1Number() {
		return house1Number;
	}

	public void setHouse1Number(String house1Number) {
		this.house1Number = house1Number;
	}

	public String getHouse1Suffix() {
		return house1Suffix;
	}

	public void setHouse1Suffix(String house1Suffix) {
		this.house1Suffix = house1Suffix;
	}

	public String getHouse2Number() {
		return house2Number;
	}

	public void setHouse2Number(String house2Number) {
		this.house2Number = house2Number;
	}

	public String getHouse2Suffix() {
		return house2Suffix;
	}

	public void setHouse2Suffix(String house2Suffix) {
		this.house2Suffix = house2Suffix;
	}

	public String getLotNumber() {
		return lotNumber;
	}

	public void setLotNumber(String lotNumber) {
		this.lotNumber = lotNumber;
	}

	public String getStreet1Name() {
		return street1Name;
	}

	public void setStreet1Name(String street1Name) {
		this.street1Name = street1Name;
	}

	public String getStreet1Type() {
		return street1Type;
	}

	public void setStreet1Type(String street1Type) {
		this.street1Type = street1Type;
	}

	public String getStreet1Suffix() {
		return street1Suffix;
	}

	public void setStreet1Suffix(String street1Suffix) {
		this.street1Suffix = street1Suffix;
	}

	public String getStreet2Name() {
		return street2Name;
	}

	public void setStreet2Name(String street2Name) {
		this.street2Name = street2Name;
	}

	public String getStreet2Type() {
		return street2Type;
	}

	public void setStreet2Type(String street2Type) {
		this.street2Type = street2Type;
	}

	public String getStreet2Suffix() {
		return street2Suffix;
	}

	public void setStreet2Suffix(String street2Suffix) {
		this.street2Suffix = street2Suffix;
	}

	public String getLocationDescription() {
		return locationDescription;
	}

	public void setLocationDescription(String locationDescriptor) {
		this.locationDescription = locationDescriptor;
	}

	public String getPostalType() {
		return pdType;
	}

	public void setPostalType(String pdType) {
		this.pdType = pdType;
	}

	public String getPostalPrefix() {
		return pdPrefix;
	}

	public void setPostalPrefix(String pdPrefix) {
		this.pdPrefix = pdPrefix;
	}

	public String getPostalNumber() {
		return pdNumber;
	}

	public void setPostalNumber(String pdNumber) {
		this.pdNumber = pdNumber;
	}

	public String getPostalSuffix() {
		return pdSuffix;
	}

	public void setPostalSuffix(String pdSuffix) {
		this.pdSuffix = pdSuffix;
	}

	/**
	 * Returns true as soon as one of the three fields, checked in order, is non-null and not "".
	 * Flat, floor, building, lot, house 2 and street 2 are ignored. For example, an address with
	 * only lotNumber "5" returns false.
	 */
	public boolean isNonTrivial() {
		if (getHouse1Number() != null && !getHouse1Number().equalsIgnoreCase(""))
			return true;
		else if (getPostalNumber() != null && !getPostalNumber().equalsIgnoreCase(""))
			return true;
		else if (getStreet1Name() != null && !getStreet1Name().equalsIgnoreCase(""))
			return true;
		else
			return false;		
	}
}
