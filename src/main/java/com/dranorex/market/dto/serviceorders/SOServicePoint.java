/*
 * Holds the site details of a service point (address, access notes, hazards, map grid reference,
 * dog code and meter position) and reports whether any of them has content.
 */
package com.dranorex.market.dto.serviceorders;

import aemo.asexml.SiteHazard;

import java.util.List;

import org.apache.log4j.Logger;

public class SOServicePoint
{
	private static Logger logger=Logger.getLogger(SOServicePoint.class);	
	
	SOCompositeAddress address;
	protected String accessDetails;
	protected java.util.List<SiteHazard> hazard;
	protected String melwayGridReference;
	protected String dogCode;
	protected String meterPosition;

	/**
	 * The address must be set before this is called, because it is dereferenced without a check.
	 * Only the first hazard's code is examined, and meterPosition is not considered.
	 */
	public boolean isNonTrivial() {
		if( address.isNonTrivial() ) return true;
		if( accessDetails != null && ! accessDetails.equalsIgnoreCase( "" ) ) return true;
		if( hazard != null && hazard.size() > 0 && hazard.get( 0 ) != null 
				&& hazard.get( 0 ).getCode() != null 
				&& ! hazard.get( 0 ).getCode().equalsIgnoreCase( "" )
				)
			return true;
		if( melwayGridReference != null && ! melwayGridReference.equalsIgnoreCase( "" ) ) return true;
		if( dogCode != null && ! dogCode.equalsIgnoreCase( "" ) ) return true;
		return false;
	}

	
	
	
}
