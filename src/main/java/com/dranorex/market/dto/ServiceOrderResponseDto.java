package com.dranorex.market.dto;

import aemo.asexml.ResponseType;

import org.apache.log4j.Logger;

/**
 * A service order description that also carries a response type
 */
public class ServiceOrderResponseDto extends ServiceOrderDescriptionDTO {
	private static Logger logger = Logger.getLogger(ServiceOrderResponseDto.class);
	/**
	 * Private with no initial value, so it is null until this class assigns it.
	 */
	private ResponseType responseType;
}
