/*
 * States recorded against messages and transactions as they move between the hub, the recipient
 * and internal processing, each with a readable description, plus a name lookup that falls back to
 * UNKNOWN.
 */
package com.dranorex.market.type;

public enum InternalState {
	
	/**
	 * Internal processing states used for inbound and outbound messages and transactions.
	 */

	INIT("Initiated"),
	MACK_FROM_RECIPIENT("Message acknowledged by recipient"),

	MSG_ACK_FROM_HUB("Message acknowledgement from hub"),
	MSG_NACK_FROM_HUB("Negative Message acknowledgement from hub"),
	MSG_RCVD_FROM_HUB("Message received from hub"),
	MSG_SENT_TO_HUB("Message sent to hub"),
	MSG_SENT_TO_RECIPIENT("Message sent to recipient"),
	NMACK_FROM_RECIPIENT("Negative Message acknowledgement by recipient"),
	NTACK_FROM_RECIPIENT("Negative Transaction acknowledgement by recipient"),
	RESP_MACK_TO_RECIPIENT("Response message acknowledgement to recipient"),
	RESP_NMACK_TO_RECIPIENT("Response negative message acknowledgement to recipient"),
	/**
	 * Shares its description text with RESP_NTACK_TO_RECIPIENT, so only the constant name tells
	 * the two apart.
	 */
	RESP_NTACK_FROM_RECIPIENT("Response negative transaction acknowledgement to recipient"),
	RESP_NTACK_TO_RECIPIENT("Response negative transaction acknowledgement to recipient"),
	RESP_RECVD_FROM_RECIPIENT("Received response from recipient"),
	RESP_TACK_FROM_RECIPIENT("Response transaction acknowledgement from recipient"),
	RESP_TACK_TO_RECIPIENT("Response transaction acknowledgement to recipient"),
	TACK_FROM_RECIPIENT("Transaction(s) acknowledged by recipient"),
	TACK_TO_RECIPIENT("Transaction acknowledgement to recipient"),
	/**
	 * The service order response processor sets TX_COMPLETE after building the acknowledgement,
	 * and TX_ERROR when processing a transaction throws.
	 */
	TX_COMPLETE("Transaction processed complete"),
	TX_CREATED("Transaction created"),

	TX_ERROR("Transaction process error"), 
	TX_SKIPPED("Transaction process skipped"), 
	
	ACK_CREATED("Acknowledgement created"),
	ACK_SENT("Acknowledgement sent"),
	
	UNKNOWN("Unknown"),
	TX_CANCELLED("Transaction cancelled");


	
	private String desc;

	private  InternalState(String desc) {
		this.desc = desc;
	}
	
	public String getDesc() {
		return this.desc;
	}

	/**
	 * Exact, case-sensitive name match; a null, lower-case or unlisted key yields UNKNOWN, never
	 * null, so callers reading stored states always get a constant.
	 */
	public static InternalState getByKey(String key) {
		for(InternalState state : values()) {
			if ( state.name().equals(key)) return state;
		}
		return UNKNOWN;
	}
}
