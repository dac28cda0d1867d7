/*
 * Holds an address row that joins the Australian fields of SOAustralianAddress to an international
 * country code, postcode and six free-text lines, and turns them into the aemo.asexml Address
 * type. The ResultSet constructor lets the superclass read its columns from the same row first,
 * then reads the international columns. getAddress gets the Australian half from
 * getAustralianAddress and the international half from getInternationalAddress, which builds its
 * line list through getInternationalUnstructuredAddress. isNonTrivial tells an address that
 * carries real content from an empty placeholder.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.Address;
import aemo.asexml.InternationalAddress;

import java.sql.ResultSet;
import java.util.List;

import org.apache.log4j.Logger;

public class SOCompositeAddress extends SOAustralianAddress {
	@SuppressWarnings("unused")
	private static Logger	logger	= Logger.getLogger( SOCompositeAddress.class );

	/**
	 * Primary key of the address row, read from the "id" column; any value above zero makes
	 * isNonTrivial return true.
	 */
	private int				id;
	private String			internationalCountryCode;
	private String			internationalPostcode;
	private String			internationalUnstructuredLineOne;
	private String			internationalUnstructuredLineTwo;
	private String			internationalUnstructuredLineThree;
	private String			internationalUnstructuredLineFour;
	private String			internationalUnstructuredLineFive;
	private String			internationalUnstructuredLineSix;

	public SOCompositeAddress() {
		super();
	}
	
	/**
	 * Reads one row by column name, so the cursor must already be on that row. Any error after the
	 * superclass part is logged and swallowed: the fields set before the failing column keep their
	 * values and the rest stay null or zero.
	 */
	public SOCompositeAddress( ResultSet rs ) {
		super( rs );
		try {
			id = rs.getInt( "id" );
			setId( rs.getInt( "id" ) );
			setInternationalCountryCode( rs.getString( "internationalCountryCode" ) );
			setInternationalPostcode( rs.getString( "internationalPostcode" ) );
			setInternationalUnstructuredLineOne( rs.getString( "internationalUnstructuredLineOne" ) );
			setInternationalUnstructuredLineTwo( rs.getString( "internationalUnstructuredLineTwo" ) );
			setInternationalUnstructuredLineThree( rs.getString( "internationalUnstructuredLineThree" ) );
			setInternationalUnstructuredLineFour( rs.getString( "internationalUnstructuredLineFour" ) );
			setInternationalUnstructuredLineFive( rs.getString( "internationalUnstructuredLineFive" ) );
			setInternationalUnstructuredLineSix( rs.getString( "internationalUnstructuredLineSix" ) );
		} catch ( Exception e ) {
			logger.error( "Couldn't load Address from result set", e );
		}
	}

	/**
	 * Always sets both the Australian and the international part, so the international part is a
	 * non-null object even when every international field is null.
	 */
	public Address getAddress() {
		Address add = new Address();
		add.setAustralianAddress( getAustralianAddress() );
		add.setInternationalAddress( getInternationalAddress() );
		return add;
	}

	public InternationalAddress getInternationalAddress() {
		InternationalAddress ia = new InternationalAddress();
		ia.setCountryCode( getInternationalCountryCode() );
		ia.setPostCode( getInternationalPostcode() );
		ia.setUnstructuredAddress( getInternationalUnstructuredAddress() );
		return ia;
	}

	/**
	 * Adds exactly six entries in fixed order, line one to line six, null lines included, so each
	 * position in the list always matches the same field. For example, with only line one set the
	 * list holds that value followed by five nulls.
	 */
	public InternationalAddress.UnstructuredAddress getInternationalUnstructuredAddress() {
		InternationalAddress.UnstructuredAddress un = new InternationalAddress.UnstructuredAddress();
		java.util.List<String> addressLines = un.getAddressLine();
		addressLines.add( getInternationalUnstructuredLineOne() );
		addressLines.add( getInternationalUnstructuredLineTwo() );
		addressLines.add( getInternationalUnstructuredLineThree() );
		addressLines.add( getInternationalUnstructuredLineFour() );
		addressLines.add( getInternationalUnstructuredLineFive() );
		addressLines.add( getInternationalUnstructuredLineSix() );
		return un;
	}

	public String getInternationalCountryCode() {
		return internationalCountryCode;
	}

	public void setInternationalCountryCode( String internationalCountryCode ) {
		this.internationalCountryCode = internationalCountryCode;
	}

	public String getInternationalPostcode() {
		return internationalPostcode;
	}

	public void setInternationalPostcode( String internationalPostcode ) {
		this.internationalPostcode = internationalPostcode;
	}

	public String getInternationalUnstructuredLineOne() {
		return internationalUnstructuredLineOne;
	}

	public void setInternationalUnstructuredLineOne( String internationalUnstructuredLineOne ) {
		this.internationalUnstructuredLineOne = internationalUnstructuredLineOne;
	}

	public String getInternationalUnstructuredLineTwo() {
		return internationalUnstructuredLineTwo;
	}

	public void setInternationalUnstructuredLineTwo( String internationalUnstructuredLineTwo ) {
		this.internationalUnstructuredLineTwo = internationalUnstructuredLineTwo;
	}

	public String getInternationalUnstructuredLineThree() {
		return internationalUnstructuredLineThree;
	}

	public void setInternationalUnstructuredLineThree( String internationalUnstructuredLineThree ) {
		this.internationalUnstructuredLineThree = internationalUnstructuredLineThree;
	}

	/**
	 * @return the internationalUnstructuredLineFour
	 */
	public String getInternationalUnstructuredLineFour() {
		return internationalUnstructuredLineFour;
	}

	/**
	 * @param internationalUnstructuredLineFour
	 *            the internationalUnstructuredLineFour to set
	 */
	public void setInternationalUnstructuredLineFour( String internationalUnstructuredLineFour ) {
		this.internationalUnstructuredLineFour = internationalUnstructuredLineFour;
	}

	/**
	 * @return the internationalUnstructuredLineFive
	 */
	public String getInternationalUnstructuredLineFive() {
		return internationalUnstructuredLineFive;
	}

	/**
	 * @param internationalUnstructuredLineFive
	 *            the internationalUnstructuredLineFive to set
	 */
	public void setInternationalUnstructuredLineFive( String internationalUnstructuredLineFive ) {
		this.internationalUnstructuredLineFive = internationalUnstructuredLineFive;
	}

	/**
	 * @return the internationalUnstructuredLineSix
	 */
	public String getInternationalUnstructuredLineSix() {
		return internationalUnstructuredLineSix;
	}

	/**
	 * @param internationalUnstructuredLineSix
	 *            the internationalUnstructuredLineSix to set
	 */
	public void setInternationalUnstructuredLineSix( String internationalUnstructuredLineSix ) {
		this.internationalUnstructuredLineSix = internationalUnstructuredLineSix;
	}

	public int getId() {
		return id;
	}

	public void setId( int id ) {
		this.id = id;
	}

	/**
	 * Counts as content when the id is positive, the superclass reports content, or the postcode
	 * or line one is non-empty; equalsIgnoreCase("") only tests for the empty string here. Country
	 * code and lines two to six do not count on their own. An address with only a country code and
	 * line three set returns false unless the superclass part has content.
	 */
	public boolean isNonTrivial() {
		if( id > 0 ) return true;
		if( super.isNonTrivial() ) return true;
		if( getInternationalPostcode() != null && ! getInternationalPostcode().equalsIgnoreCase( "" ) )
			return true;
		if( getInternationalUnstructuredLineOne() != null
				&& ! getInternationalUnstructuredLineOne().equalsIgnoreCase( "" ) ) return true;
		return false;
	}
}
