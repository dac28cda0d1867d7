/*
 * Extends the contactable person with a business name, an address, three email addresses and three
 * further contacts, and builds aemo.asexml CustomerDetail objects from them. The ResultSet
 * constructor reads the person part through the superclass, then the business columns from the
 * same row. For the address and contacts it keeps only their ids, so those objects must be
 * attached with the setters. When nothing is attached, the lazy getters return empty objects, and
 * their isNonTrivial checks decide what getCustomerDetail includes. getMinimisedCustomerDetail
 * also drops empty names and returns null when neither a business nor a person name remains.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.Address;
import aemo.asexml.AustralianPhoneNumber;
import aemo.asexml.BusinessName;
import aemo.asexml.BusinessNameTypeCode;
import aemo.asexml.CustomerDetail;
import aemo.asexml.PersonName;

import java.sql.ResultSet;
import java.util.List;

import org.apache.log4j.Logger;

public class SOPersonBusinessAggregation extends SOContactablePersonAggregation {
	@SuppressWarnings("unused")
	private static Logger	logger	= Logger.getLogger( SOPersonBusinessAggregation.class );

	private String			business;
	private String			businessNameType;
	private SOCompositeAddress		address;
	private String			firstEmail;
	private String			secondEmail;
	private String			thirdEmail;
	private SOContactablePersonAggregation firstContact;
	private SOContactablePersonAggregation secondContact;
	private SOContactablePersonAggregation thirdContact;
	/**
	 * Id of this business row, kept apart from the inherited id that the superclass reads from the
	 * "id" column.
	 */
	private int pbid;
	/**
	 * Ids of the related address and contact rows as read from the row; nothing here uses them to
	 * load those objects.
	 */
	private int compositeAddressID;
	private int firstContactablePersonID;
	private int secondContactablePersonID;
	private int thirdContactablePersonID;

	public SOPersonBusinessAggregation() {
		super();
	}

	/**
	 * If reading a column fails, the error is logged and the fields after it keep their defaults.
	 * The superclass has already handled its own columns, with its own catch.
	 */
	public SOPersonBusinessAggregation( ResultSet rs ) {
		super( rs );
		try {
			business = rs.getString( "businessName" );
			businessNameType = rs.getString( "businessNameType" );
			firstEmail = rs.getString( "firstEmail" );
			secondEmail = rs.getString( "secondEmail" );
			thirdEmail = rs.getString( "thirdEmail" );
			this.compositeAddressID = rs.getInt( "compositeAddressID");
			this.firstContactablePersonID = rs.getInt( "firstContactablePersonID" );
			this.secondContactablePersonID = rs.getInt( "secondContactablePersonID" );
			this.thirdContactablePersonID = rs.getInt( "thirdContactablePersonID" );
			this.pbid = rs.getInt( "pbid" );
		} catch ( Exception e ) {
			logger.error( "Couldn't load AEMO CustomerDetails from DB", e );
		}
	}

	/**
	 * A contact is added only when it is non-trivial, so an unattached contact (the empty object
	 * from the lazy getter) is skipped. Phones come from getPhones, which carries just the first
	 * phone. All three emails are added even when null.
	 */
	public CustomerDetail getCustomerDetail() {
		CustomerDetail cud = new CustomerDetail();
		cud.setBusinessName( getBusinessName() );
		cud.setPersonName( getPerson().getPersonName() );

		java.util.List<PersonName> contacts = cud.getContactName();
		if( getFirstContact().isNonTrivial() )  contacts.add( getFirstContact().getPerson().getPersonName() );
		if( getSecondContact().isNonTrivial() )  contacts.add( getSecondContact().getPerson().getPersonName() );
		if( getThirdContact().isNonTrivial() )  contacts.add( getThirdContact().getPerson().getPersonName() );

		java.util.List<AustralianPhoneNumber> phones = cud.getPhoneNumber();
		java.util.List<AustralianPhoneNumber> ourPhones = getPhones();
		for( AustralianPhoneNumber apn : ourPhones ) phones.add( apn );

		java.util.List<String> emails = cud.getEmailAddress();
		emails.add( firstEmail );
		emails.add( secondEmail );
		emails.add( thirdEmail );

		return cud;
	}

	/**
	 * getCustomerDetail always sets a BusinessName object, so it is cleared here only when the
	 * business text is null or empty. SOPersonName.getPersonName always adds one given-name entry,
	 * so the first test reads that entry even when it is null. The family name then replaces it
	 * whenever it is non-null, so name ends up null only when both are null. Example: an empty
	 * business with null given and family names leaves no business and no person name, so null is
	 * returned.
	 */
	public CustomerDetail getMinimisedCustomerDetail() {
		CustomerDetail cud = getCustomerDetail();

		if( getBusiness() == null || getBusiness().equalsIgnoreCase( "" ) )cud.setBusinessName( null );
		String name = null;
		if( getPerson().getPersonName().getGivenName().size() > 0 ) 
			name = getPerson().getPersonName().getGivenName().get( 0 );
		if( getPerson().getPersonName().getFamilyName() != null )
			name = getPerson().getPersonName().getFamilyName();
		if( name == null ) cud.setPersonName( null );
		if( cud.getBusinessName() == null && cud.getPersonName() == null )
			return null;
		return cud;
	}

	public String getBusiness() {
		return business;
	}

	public void setBusiness( String businessName ) {
		business = businessName;
	}

	public String getBusinessNameType() {
		return businessNameType;
	}

	public void setBusinessNameType( String businessNameType ) {
		this.businessNameType = businessNameType;
	}

	public Address getAEMOAddress() {
		if(address==null)address=new SOCompositeAddress();
		return address.getAddress();
	}

	public SOCompositeAddress getAddress() {
		if(address==null)address=new SOCompositeAddress();
		return address;
	}

	public void setAddress( SOCompositeAddress sca ) {
		this.address=sca;
	}

	public String getFirstEmail() {
		return firstEmail;
	}

	public void setFirstEmail( String firstEmail ) {
		this.firstEmail = firstEmail;
	}

	public String getSecondEmail() {
		return secondEmail;
	}

	public void setSecondEmail( String secondEmail ) {
		this.secondEmail = secondEmail;
	}

	public String getThirdEmail() {
		return thirdEmail;
	}

	public void setThirdEmail( String thirdEmail ) {
		this.thirdEmail = thirdEmail;
	}

	public SOContactablePersonAggregation getFirstContact() {
		if(firstContact==null)firstContact=new SOContactablePersonAggregation();
		return firstContact;
	}

	public void setFirstContact( SOContactablePersonAggregation firstContact ) {
		this.firstContact=firstContact;
	}

	public SOContactablePersonAggregation getSecondContact() {
		if(secondContact==null)secondContact=new SOContactablePersonAggregation();
		return secondContact;
	}

	public void setSecondContact( SOContactablePersonAggregation secondContact ) {
		this.secondContact=secondContact;
	}

	public SOContactablePersonAggregation getThirdContact() {
		if(thirdContact==null)thirdContact=new SOContactablePersonAggregation();
		return thirdContact;
	}

	public void setThirdContact( SOContactablePersonAggregation thirdContact ) {
		this.thirdContact=thirdContact;
	}

	/**
	 * The type code is parsed from the stored text. A value that fromValue rejects is ignored,
	 * which leaves the code unset while the name value is still returned.
	 */
	public BusinessName getBusinessName() {
		BusinessName bun=new BusinessName();
		bun.setValue( business );
		try{
			bun.setBusinessNameTypeCode( BusinessNameTypeCode.fromValue( businessNameType ) );
		}catch(Exception e) {
		}
		return bun;
	}

	public int getPBId() {
		return pbid;
	}

	public void setPBId( int id ) {
		this.pbid = id;
	}

	public int getCompositeAddressID() {
		return compositeAddressID;
	}

	public void setCompositeAddressID( int compositeAddressID ) {
		this.compositeAddressID = compositeAddressID;
	}

	public int getFirstContactablePersonID() {
		return firstContactablePersonID;
	}

	public void setFirstContactablePersonID( int firstContactablePersonID ) {
		this.firstContactablePersonID = firstContactablePersonID;
	}

	public int getSecondContactablePersonID() {
		return secondContactablePersonID;
	}

	public void setSecondContactablePersonID( int secondContactablePersonID ) {
		this.secondContactablePersonID = secondContactablePersonID;
	}

	public int getThirdContactablePersonID() {
		return thirdContactablePersonID;
	}

	public void setThirdContactablePersonID( int thirdContactablePersonID ) {
		this.thirdContactablePersonID = thirdContactablePersonID;
	}

	/**
	 * Besides the inherited checks, content is a positive pbid, a non-empty business name, a
	 * non-trivial attached address or a non-trivial first contact. The second and third contacts
	 * and the emails do not count.
	 */
	public boolean isNonTrivial(){
		if(super.isNonTrivial())return true;
		if(pbid>0)return true;
		if( getBusiness()!=null && ! getBusiness().equalsIgnoreCase( "" ) )
			return true;
		if(address!=null&&address.isNonTrivial())return true;
		if(firstContact!=null&&firstContact.isNonTrivial())return true;
		
		return false;
	}
	
}
