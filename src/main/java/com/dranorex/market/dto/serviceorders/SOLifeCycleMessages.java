/*
 * Holds fixed, human-readable status texts for each stage a service order passes through, from
 * creation and sending to the hub, through acceptance or denial by hub and recipient, to completed
 * work. There is no logic here, only public string constants for display.
 */
package com.dranorex.market.dto.serviceorders;

import org.apache.log4j.Logger;

public class SOLifeCycleMessages {
	@SuppressWarnings("unused")
	private static Logger	logger			= Logger.getLogger( SOLifeCycleMessages.class );

	public static final String CREATED = "Created but not yet sent to the Hub";
	public static final String SENT_TO_HUB = "Sent to the Hub but not yet acknowledged";
	public static final String ACK_FROM_HUB = "Accepted by the Hub but not yet responded to";
	public static final String DENIED_BY_HUB = "Rejected by the Hub - check for missing data";
	public static final String ACK_BY_RECIPIENT = "Accepted by the Recipient but work not done yet";
	public static final String DENIED_BY_RECIPIENT = "Denied by the Recipient - if you resubmit you must quote this SO number in the special comments";
	public static final String WORK_COMPLETED = "Work completed";

}
