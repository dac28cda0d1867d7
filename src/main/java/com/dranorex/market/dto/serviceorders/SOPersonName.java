/*
 * Holds the parts of a person's name as plain strings and converts them to the aemo.asexml
 * PersonName type.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.PersonName;
import aemo.asexml.PersonNameType;

import org.apache.log4j.Logger;

public class SOPersonName {
	private static Logger	logger			= Logger.getLogger( SOPersonName.class );

	private String title;
	private String given;
	private String family;
	private String suffix;
	private String personNameType;

	/**
	 * Each call builds a new PersonName with one title, one given-name and one suffix entry, null
	 * ones included. A name type that PersonNameType.fromValue rejects is ignored, leaving the
	 * type unset.
	 */
	public PersonName getPersonName() {
		PersonName personName = new PersonName();
		personName.setFamilyName( family );
		personName.getNameTitle().add( getTitle() );
		personName.getGivenName().add( getGiven() );
		personName.getNameSuffix().add( getSuffix() );
		try{
			PersonNameType nameType = PersonNameType.fromValue( getPersonNameType() );
			personName.setNameType( nameType );
		}catch(Exception e) {
		}
		return personName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle( String title ) {
		this.title = title;
	}

	public String getGiven() {
		return given;
	}

	public void setGiven( String given ) {
		this.given = given;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily( String family ) {
		this.family = family;
	}

	public String getSuffix() {
		return suffix;
	}

	public void setSuffix( String suffix ) {
		this.suffix = suffix;
	}

	public String getPersonNameType() {
		return personNameType;
	}

	public void setPersonNameType( String personNameType ) {
		this.personNameType = personNameType;
	}

	/**
	 * Only the family or given name counts as content, so a name with just a title or suffix is
	 * treated as empty.
	 */
	public boolean isNonTrivial(){
		if( getFamily()!= null && ! getFamily().equalsIgnoreCase( "" ) ) 
			return true;
		if( getGiven() != null && ! getGiven().equalsIgnoreCase( "" ) )
			return true;
		return false;
	}


}
