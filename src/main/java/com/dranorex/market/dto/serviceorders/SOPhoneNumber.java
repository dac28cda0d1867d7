/*
 * Holds one phone number's prefix, number, comment and service type, and converts them to the
 * aemo.asexml AustralianPhoneNumber type.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.AustralianPhoneNumber;
import aemo.asexml.AustralianTelephoneServiceType;

import org.apache.log4j.Logger;

public class SOPhoneNumber {
	
	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public AustralianTelephoneServiceType getServiceType() {
		return serviceType;
	}
	/**
	 * Null or empty text clears the type. Text that fromValue rejects is logged and the previous
	 * type is kept, because the field is assigned only on success.
	 */
	public void setServiceType(String serviceType) {
		if( serviceType != null && !"".equalsIgnoreCase( serviceType )){
			try{
				this.serviceType = AustralianTelephoneServiceType.fromValue( serviceType );
			}catch( Exception e ){
				logger.error( "Trying to make the phone service type ... " + serviceType, e );
			}
		} else this.serviceType = null;
	}
	public void setServiceType( AustralianTelephoneServiceType serviceType ){
		this.serviceType = serviceType;
	}
	private static Logger		logger				= Logger.getLogger( SOPhoneNumber.class );
	private String prefix;
	private String number;
	private String comment;
	private AustralianTelephoneServiceType serviceType;
	
	/**
	 * Builds a new object on each call from the field values as they stand at that moment.
	 */
	public AustralianPhoneNumber getPhoneNumber(){
		AustralianPhoneNumber apn=new AustralianPhoneNumber();
		apn.setNumber(getNumber());
		apn.setPrefix(getPrefix());
		apn.setServiceComment(getComment());
		apn.setServiceType(serviceType);
		return apn;
	}
	/**
	 * Only the number decides: a prefix, comment or service type without a number counts as empty.
	 */
	public boolean isNonTrivial() {
		if( getNumber() != null && !getNumber().equalsIgnoreCase( "" ) )return true;
		return false;
	}
	
	

}
