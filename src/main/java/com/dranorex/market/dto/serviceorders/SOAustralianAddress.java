/*
 * Builds the Australian address part of a schema message. It extends a structured-address parent
 * with postcode, state, suburb, delivery point identifier and an unstructured address of up to
 * three lines. Values arrive either from a database row through the ResultSet constructor or from
 * a service-details DTO through populateFromDTO. getAustralianAddress then copies them, along with
 * the parent's structured address, into a new schema AustralianAddress. The string setters convert
 * raw text into schema types: they parse the delivery point identifier, map the state by enum
 * name, and split unstructured text into 80-character lines. isNonTrivial reports whether any
 * address content was supplied.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.AustralianAddress;
import aemo.asexml.AustralianStateOrTerritory;
import aemo.asexml.ObjectFactory;

import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.dto.MarketServiceDetailsDto;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.apache.log4j.Logger;

public class SOAustralianAddress extends SOStructuredAustralianAddress {
	
	private static Logger logger = Logger.getLogger(SOAustralianAddress.class);
	
	/**
	 * Defaults to an empty string rather than null; isNonTrivial treats both as absent.
	 */
	private String postcode = "";
	private AustralianStateOrTerritory stateOrTerritory = null;
	private JAXBElement<Integer> deliveryPointIdentifier = null;
	private JAXBElement<String> suburb = null;
	/**
	 * Cache for the unstructured lines. When it is null, getUnstructuredAddress builds it from the
	 * three line fields.
	 */
	private AustralianAddress.UnstructuredAddress unstructuredAddress = null;
	private String australianUnstructuredLineOne;
	private String australianUnstructuredLineTwo;
	private String australianUnstructuredLineThree;
	
	
	public SOAustralianAddress () {
		// empty constructor
	}
	
	/**
	 * The parent reads its own columns first. Any exception from a missing column, a malformed
	 * value or an unknown state name stops the remaining setters and is only logged, so the object
	 * can come back partly filled. For example, an unknown state leaves suburb and the three lines
	 * unset.
	 */
	public SOAustralianAddress (ResultSet rs) {
		super (rs);
		try {
			setDeliveryPointIdentifier(rs.getString("australianDeliveryPointIdentifier"));
			setPostcode(rs.getString("australianPostcode"));
			setStateOrTeritory(rs.getString("australianStateOrTerritory"));
			setSuburb(rs.getString("australianSuburb"));
			// The lines are stored as plain fields while unstructuredAddress stays null, so the
			// first getUnstructuredAddress call builds the element from them.
			setAustralianUnstructuredLineOne(rs.getString("australianUnstructuredLineOne"));
			setAustralianUnstructuredLineTwo(rs.getString("australianUnstructuredLineTwo"));
			setAustralianUnstructuredLineThree(rs.getString("australianUnstructuredLineThree"));
		} catch (Exception e) {
			logger.error("Could not load AEMOAustralianAddress from the record set", e);
		}
	}
	
	
	/**
	 * Each call builds a new schema object. Calling getUnstructuredAddress here may also build and
	 * cache the unstructured element as a side effect.
	 */
	public AustralianAddress getAustralianAddress () {
		ObjectFactory factory = new ObjectFactory();
		AustralianAddress address = factory.createAustralianAddress();
		address.setDeliveryPointIdentifier(getDeliveryPointIdentifier());
		address.setPostCode(getPostcode());
		address.setStateOrTerritory(getStateOrTerritory());
		address.setSuburbOrPlaceOrLocality(getSuburb());
		address.setStructuredAddress(getStructuredAddress());
		address.setUnstructuredAddress(getUnstructuredAddress());

		return address;
	}

	/**
	 * Overwrites only this class's fields; the parent's structured fields keep whatever they held.
	 * The DTO getters' return types decide which setter overloads run.
	 */
	public void populateFromDTO (MarketServiceDetailsDto dto) {
		setDeliveryPointIdentifier(dto.getDeliveryPointIdentifier());
		setPostcode(dto.getPostCode());
		setStateOrTeritory(dto.getStateOrTerritory());
		setSuburb(dto.getSuburbOrPlaceOrLocality());
		setUnstructuredAddress(dto.getUnstructuredAddress());
	}
	
	/**
	 * Loads details for the given service row through a new DAO and returns them; this object is
	 * unchanged until the result is passed to populateFromDTO.
	 */
	public MarketServiceDetailsDto getMarketServiceDetailsDTO(Connection con, int service_row_id) {
		ServiceDetailsDAO sad = new ServiceDetailsDAO();
		return sad.loadMarketServiceDetails(con, service_row_id);
	}
	
	public JAXBElement<Integer> getDeliveryPointIdentifier() {
		return deliveryPointIdentifier;
	}
	public void setDeliveryPointIdentifier(JAXBElement<Integer> deliveryPointIdentifier) {
		this.deliveryPointIdentifier = deliveryPointIdentifier;
	}
	public void setDeliveryPointIdentifier(Integer in) {
		ObjectFactory factory = new ObjectFactory();
		JAXBElement<Integer> dpid = factory.createAustralianAddressDeliveryPointIdentifier(in);
		setDeliveryPointIdentifier(dpid);
	}
	/**
	 * Parses text such as 12345 into 12345. Null or empty input leaves the current value in place
	 * rather than clearing it. Text that is not an int, such as 12A or a value beyond int range,
	 * is logged and also leaves the value unchanged.
	 */
	public void setDeliveryPointIdentifier(String s) {
		try {
			if (s != null && !s.equalsIgnoreCase("")) {
				Integer x = Integer.valueOf(s);
				setDeliveryPointIdentifier(x);
			}
		} catch (NumberFormatException nfe) {
        	logger.error("Malformed delivery point identifier: " + s, nfe);
		}
	}
	public String getPostcode() {
		return postcode;
	}
	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
	public AustralianStateOrTerritory getStateOrTerritory() {
		return stateOrTerritory;
	}
	public void setStateOrTerritory(AustralianStateOrTerritory stateOrTerritory) {
		this.stateOrTerritory = stateOrTerritory;
	}
	/**
	 * Matches the enum constant by exact name through valueOf, so an unknown name throws
	 * IllegalArgumentException, which is not caught here. Unlike the delivery point setter, null
	 * or empty input clears the state.
	 */
	public void setStateOrTeritory (String stateOrTerritory) {
		if (stateOrTerritory != null && !stateOrTerritory.equalsIgnoreCase("")) {
			AustralianStateOrTerritory sta = AustralianStateOrTerritory.valueOf(stateOrTerritory);
            setStateOrTerritory(sta);
		} else {
			this.stateOrTerritory = null;
		}
	}
	public JAXBElement<String> getSuburb() {
		return suburb;
	}
	public void setSuburb(JAXBElement<String> suburb) {
		this.suburb = suburb;
	}
	/**
	 * Wraps the value every time, even when it is null.
	 */
	public void setSuburb(String suburb) {
		ObjectFactory factory = new ObjectFactory();
		JAXBElement<String> sub = factory.createAustralianAddressSuburbOrPlaceOrLocality(suburb);
		setSuburb(sub);
	}
	/**
	 * The lazy build adds all three lines even when some are null. With only line one set, the
	 * list is that line followed by two nulls. Once the element is cached, later calls to the line
	 * setters are not reflected, because they do not reset it.
	 */
	public AustralianAddress.UnstructuredAddress getUnstructuredAddress() {
		if (unstructuredAddress == null) {
			AustralianAddress.UnstructuredAddress aun = new AustralianAddress.UnstructuredAddress();
			List<String> addressLines = aun.getAddressLine();
			addressLines.add(getAustralianUnstructuredLineOne());
			addressLines.add(getAustralianUnstructuredLineTwo());
			addressLines.add(getAustralianUnstructuredLineThree());
			unstructuredAddress = aun;
		}
		return unstructuredAddress;
	}
	public void setUnstructuredAddress(AustralianAddress.UnstructuredAddress unstructuredAddress) {
		this.unstructuredAddress = unstructuredAddress;
	}
	/**
	 * Splits the text into 80-character chunks with at most three lines. Example: 200 characters
	 * give lines of 80, 80 and 40. 250 characters give 80, 80 and 80, and the last 10 are dropped.
	 * An empty string gives one empty line. Null gives an empty list and three null line fields.
	 */
	public void setUnstructuredAddress(String s) {
		ObjectFactory factory = new ObjectFactory();
		AustralianAddress.UnstructuredAddress sub = factory.createAustralianAddressUnstructuredAddress();
		List<String> list = sub.getAddressLine();
		
        String s1 = null;
        String s2 = null;
        String s3 = null;
        
        // split into at most three lines of 80 characters
        if (s != null) {
	        if (s.length() <= 80) {
	        	s1 = s;
	        	list.add(s1);
	        } else {
	        	s1 = s.substring(0, 80);
	        	list.add(s1);
	        	s = s.substring(80);
	        	if (s.length() <= 80) {
	        		s2 = s;
	        		list.add(s2);
	        	} else {
	        		s2 = s.substring(0, 80);
	        		list.add(s2);
		        	s = s.substring(80);
		        	if (s.length() > 80)
		        		s = s.substring(0, 80);
		        	s3 = s;
		        	list.add(s3);
	        	}
	        }
        }
        
        // Storing the split lines keeps the line fields and isNonTrivial in step with the element
        // built here.
        setAustralianUnstructuredLineOne(s1);
        setAustralianUnstructuredLineTwo(s2);
        setAustralianUnstructuredLineThree(s3);
        
		// Replaces the cache directly, so getUnstructuredAddress returns this list rather than
		// rebuilding one from the line fields.
		setUnstructuredAddress(sub);
	}
	public String getAustralianUnstructuredLineOne() {
		return australianUnstructuredLineOne;
	}
	public void setAustralianUnstructuredLineOne(String australianUnstructuredLineOne) {
		this.australianUnstructuredLineOne = australianUnstructuredLineOne;
	}
	public String getAustralianUnstructuredLineTwo() {
		return australianUnstructuredLineTwo;
	}
	public void setAustralianUnstructuredLineTwo(String australianUnstructuredLineTwo) {
		this.australianUnstructuredLineTwo = australianUnstructuredLineTwo;
	}
	public String getAustralianUnstructuredLineThree() {
		return australianUnstructuredLineThree;
	}
	public void setAustralianUnstructuredLineThree(String australianUnstructuredLineThree) {
		this.australianUnstructuredLineThree = australianUnstructuredLineThree;
	}

	/**
	 * Returns true if the parent reports content or if line one, the postcode or a delivery point
	 * value is present. State and suburb are not checked, so an address with only a suburb returns
	 * false unless the parent reports content.
	 */
	public boolean isNonTrivial() {
		if (super.isNonTrivial())
			return true;
		if (getAustralianUnstructuredLineOne() != null && !getAustralianUnstructuredLineOne().equalsIgnoreCase("")) 
			return true;
		if (getPostcode() != null && !getPostcode().equalsIgnoreCase("")) 
			return true;
		if (getDeliveryPointIdentifier() != null && getDeliveryPointIdentifier().getValue() != null) 
			return true;
		return false;
	}
}
