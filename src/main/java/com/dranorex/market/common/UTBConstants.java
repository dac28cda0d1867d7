/*
 * Holds shared string codes for transaction, NMI discovery and message-direction states, plus
 * sentinel maximum date and timestamp values. The private constructor stops instances from being
 * made.
 */
package com.dranorex.market.common;

import java.sql.Date;
import java.sql.Timestamp;

public final class UTBConstants {
	
	public static final String TX_CODE_ACK = "ACK";
	public static final String TX_CODE_CR1000 = "1000";
	   
	public final static String ELECTRICITY_MARKET_CONTESTABLE = "EL";
	public final static String PENDING_NMI_DISCOVERY = "PND"; // small meter NMI discovery needed
	public final static String PENDING_NMI_IN_PROGRESS = "PNP"; // small meter NMI discovery in progress
	public final static String SMALL_COOLING_PERIOD  = "CLP"; // Cooling Period
	/**
	 * This has the same value, PTR, as PENDING_TRANSFER, so the two codes cannot be told apart by
	 * value.
	 */
	public final static String LARGE_PENDING_TRANSFER = "PTR"; // Large meter Transfer in progess
	public final static String PROCESSING_STANDING_DATA_ERROR = "ERR"; // Standing data has not been initialised properly

	public final static String NMI_Discovery_TX_Started = "INIT";
	public final static String NMI_Discovery_TX_In_Progress = "TX_CREATED";
	public final static String TRANSACTION_COMPLETE = "TX_COMPLETE";
	
	public final static String NMI_DISCOVERY_GROUP = "NMID";
	public final static String SERVICE_ORDER_GROUP = "SORD";
	
	private UTBConstants() {}
	
	/**
	 * The deprecated java.sql.Date constructor adds 1900 to the year and counts months from 0, so
	 * 8099, 11, 31 gives 9999-12-31.
	 */
	public static final Date MAX_DATE = new Date(8099, 11, 31);
	static long  millisec= 253402210800000L;
	public static final Timestamp MAX_TIMESTAMP = new Timestamp(millisec);
	
	public final static String PENDING_TRANSFER = "PTR";
	public final static String NMI_Discovery_REQUESTED = "REQ";

	public final static String MESSAGE_INCOMING = "I";
	public final static String MESSAGE_OUTGOING = "O";
	/**
	 * These boolean flags are separate from the ResultCode enum constants with the same names,
	 * which are reached as ResultCode.SUCCESS and ResultCode.FAIL.
	 */
	public static final boolean SUCCESS = true;
	public static final boolean FAIL = false;
	
    public enum ResultCode {
        SUCCESS,
        FAIL, 
        EXCEPTION_1
    };
}
