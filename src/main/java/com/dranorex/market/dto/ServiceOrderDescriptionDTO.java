/*
 * Mutable description of a service order, carrying customer and group numbers, NMI, initiator,
 * recipient, status and a cancel flag alongside aseXML action, type and sub type enums. The String
 * setters map text through each enum's fromValue and fall back to defaults when it throws
 * IllegalArgumentException. The sub type fallback reads the current order type, so the order of
 * those two calls changes the outcome. A missing service order number is generated by makeUnique.
 */
package com.dranorex.market.dto;

import aemo.asexml.ActionType;
import aemo.asexml.ServiceOrderSubType;
import aemo.asexml.ServiceOrderType;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.log4j.Logger;

public class ServiceOrderDescriptionDTO extends FieldSizeRestrictedDTO
{
	private static Logger logger = Logger.getLogger(ServiceOrderDescriptionDTO.class);

	/**
	 * customerNumber defaults to 0, groupno to 0 by Java's int default, and createdBy to "sys".
	 */
	protected int customerNumber = 0;

	protected int groupno;
	protected String createdBy = "sys";
	/**
	 * setActionType never stores null, so this NEW default is also what a null argument produces.
	 */
	protected ActionType actionType = ActionType.NEW;
	protected int serviceOrderRowID = 0;
	protected String serviceOrderNumber = null; //getServiceOrderNumber fills this in lazily

	public int getGroupno() {
		return groupno;
	}
	public void setGroupno(int groupno) {
		this.groupno = groupno;
	}
	public int getServiceOrderRowID() {
		return serviceOrderRowID;
	}
	public void setServiceOrderRowID(int serviceOrderRowID) {
		this.serviceOrderRowID = serviceOrderRowID;
	}

	/**
	 * Builds a 12-character alphanumeric identifier from a random UUID.
	 * @return the identifier
	 */
	public static String makeUnique() {
		// For a UUID's standard 36-character text, the three substrings cover characters 0-11,
		// 12-23 and 24-35, so end always has 12 characters and neither length adjustment below
		// runs.
		String unique = (UUID.randomUUID() + "");//lemma: it's impossible for this to have less than 13 elements
		String beginning = unique.substring(0,12);
		String middle = unique.substring(12,24);
		String end = unique.substring(24);

		int x = end.length();
		if (x>12) {
			end = end.substring(0,12);
		}
		if (x<12) {
			for (int i=x;i<13;i++) {
				end += "0";
			}
		}

		String result = "";
		for (int i=0;i<12;i++) {
			// Each output character mixes one character from each segment. For example,
			// 'a'(97)+'b'(98)+'c'(99)=294, 294 % 62 = 46, and adding 48 gives 94, which the second
			// shift moves to 100, 'd'.
			int n = beginning.charAt(i) + middle.charAt(i) + end.charAt(i);
			n %= 62;
			n += 48;
			// The two shifts skip the punctuation between '9' and 'A' and between 'Z' and 'a'.
			// Since n starts in 48..109, output characters fall in 0-9, A-Z and a-m.
			if ((n<65) && (n>57)) {
				n+=7;
			}
			if ((n<97) && (n>90)) {
				n+=6;
			}
			result += (char) n;
		}
		return result;
	}

	/**
	 * Prints 20 generated identifiers to standard output.
	 */
	public static void main(String[] args) {
		for (int i=0;i<20;i++) {
			System.out.println(makeUnique());
		}
	}
	public String getServiceOrderNumber() {
		// Generates and stores a number on the first read when none is set, so later reads return
		// the same value.
		if ((serviceOrderNumber == null) || (serviceOrderNumber.equalsIgnoreCase(""))) {
			serviceOrderNumber = makeUnique();
		}
		return serviceOrderNumber;
	}
	public void setServiceOrderNumber(String sordid) {
		// Null or empty input gets a freshly generated number; anything else goes through the
		// inherited constrict with 36.
		if ((sordid == null) || sordid.equalsIgnoreCase("")){
			serviceOrderNumber = makeUnique();
		}else{
			serviceOrderNumber = constrict(sordid,36);
		}
	}
	
	public ActionType getActionType() {
		return actionType;
	}
	public String getActionTypeValue() {
		if (getActionType() == null) {
			return "";
		}else{
			return getActionType().value();
		}
	}
	public void setActionType(ActionType actionType) {
		if (actionType==null){
			this.actionType = ActionType.NEW;
		}else{
			this.actionType = actionType;
		}
	}

	/**
	 * ActionType.fromValue throws IllegalArgumentException for text it does not recognise. In that
	 * case the message goes to standard error and a non-null current action type stays unchanged.
	 */
	public void setActionType(String s) {
		try {
			ActionType at = ActionType.fromValue(s);
			setActionType(at);
		}catch (IllegalArgumentException e) {
			System.err.println("Trying to make an illegal AEMO Action Type: " + s);
			if (getActionType() == null) {
				setActionType(ActionType.NEW);
			}
		}
	}

	
	public int getCustomerNumber() {
		return customerNumber;
	}

	public void setCustomerNumber(int customerNumber) {
		this.customerNumber = customerNumber;
	}

	protected String initiator = "";
	public String getInitiator() {
		return initiator;
	}

	public void setInitiator(String initiator) {
		this.initiator = initiator;
	}

	protected String recipient = "";
	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}
	
	public String getCreatedBy() {
		return createdBy;
	}
	public void setCreatedBy(String createdBy) {
		this.createdBy = createdBy;
	}
	/**
	 * Stamped with the current time when the object is constructed.
	 */
	protected Timestamp creationDate = new Timestamp(System.currentTimeMillis());
	public Timestamp getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}
	protected Timestamp scheduledServiceTime = null;
	public Timestamp getScheduledServiceTime() {
		return scheduledServiceTime;
	}
	public void setScheduledServiceTime(Timestamp scheduledServiceTime) {
		this.scheduledServiceTime = scheduledServiceTime;
	}
	
	protected ServiceOrderType serviceOrderType = null;
	public ServiceOrderType getServiceOrderType() {
		return serviceOrderType;
	}

	/**
	 * Returns the enum's value() text, or "" when no type is set, as getActionTypeValue and
	 * getServiceOrderSubTypeValue also do.
	 */
	public String getServiceOrderTypeValue() {
		if (serviceOrderType==null) {
			return "";
		}
		return serviceOrderType.value();
	}

	public void setServiceOrderType(ServiceOrderType serviceOrderType) {
		this.serviceOrderType = serviceOrderType;
	}

	/**
	 * Falls back to "Miscellaneous" when the value is invalid
	 * and no type has been set yet.
	 * @param s
	 */
	public void setServiceOrderType(String s) {
		try {
			ServiceOrderType at = ServiceOrderType.fromValue(s);
			setServiceOrderType(at);
		}catch (IllegalArgumentException e) {
			if (getServiceOrderType() == null) {
				setServiceOrderType(ServiceOrderType.MISCELLANEOUS);
			}
		}
	}
	
	protected ServiceOrderSubType serviceOrderSubType = null;

	public ServiceOrderSubType getServiceOrderSubType() {
		return serviceOrderSubType;
	}

	public String getServiceOrderSubTypeValue() {
		if (serviceOrderSubType!=null) {
			return serviceOrderSubType.value();
		}
		
		return "";
	}

	public void setServiceOrderSubType(ServiceOrderSubType serviceOrderSubType) {
		this.serviceOrderSubType = serviceOrderSubType;
	}

	/**
	 * Falls back to "Recipient Discretion" when the value is invalid and no
	 * sub type has been set yet, except for Miscellaneous and Special Read orders.
	 */
	public void setServiceOrderSubType(String s) {
		try {
			ServiceOrderSubType at = ServiceOrderSubType.fromValue(s);
			setServiceOrderSubType(at);
		}catch (IllegalArgumentException e) {
			// This fallback reads serviceOrderType, so call order matters: if the type is still
			// null here, the sub type becomes RECIPIENT_DISCRETION even if a later call sets the
			// type to MISCELLANEOUS.
			if (getServiceOrderSubType() == null) {
				if (serviceOrderType == ServiceOrderType.MISCELLANEOUS) {
					return;
				}
				if (serviceOrderType == ServiceOrderType.SPECIAL_READ) {
					return;
				}
				logger.warn("Trying to make an illegal AEMO Service Order Sub Type Type: " + s);
				setServiceOrderSubType(ServiceOrderSubType.RECIPIENT_DISCRETION);
			}
		}
	}

	/**
	 * Uses the enum overloads, so no fallback applies and nulls are stored as given.
	 */
	public void setServiceOrderTypes(ServiceOrderType sot,ServiceOrderSubType sost) {
		setServiceOrderType(sot);
		setServiceOrderSubType(sost);
	}
	
	protected String NMI = "";
	public String getNMI() {
		return NMI;
	}

	public void setNMI(String NMI) {
		this.NMI = NMI;
	}

	protected String status = "";
	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Builds a list of dummy service order descriptions for testing.
	 * @return the dummy list
	 */
	public static List<ServiceOrderDescriptionDTO> getBogusServiceOrderDescriptionListOfMaximalBogosity() {
		// Builds fifteen entries with row ids 0-14, customer numbers 32100-32114 and NMI text from
		// "3053006450" to "3053006464". Because the sub type is set before the type, rejected
		// "wibble" text would leave the sub type at RECIPIENT_DISCRETION and the type at
		// MISCELLANEOUS.
		ArrayList<ServiceOrderDescriptionDTO> ret = new ArrayList<ServiceOrderDescriptionDTO>();
		
	    for (int i=0;i<15;i++) {
	    	ServiceOrderDescriptionDTO sod = new ServiceOrderDescriptionDTO();
	    	sod.setServiceOrderRowID(i);
	    	sod.setActionType("wibble");
	    	sod.setCustomerNumber(32100+i);
	    	sod.setNMI("" + (3053006450L + i));
	    	sod.setRecipient("DNSP");
	    	sod.setServiceOrderSubType("wibble");
	    	sod.setServiceOrderType("wibble");
	    	sod.setStatus("TEST");
	    	sod.setCanCancel(true);
	    	ret.add(sod);
	    }
		return ret;
	}

	/**
	 * Defaults to true, so a new description is cancellable until set otherwise.
	 */
	protected boolean canCancel = true;

  	public boolean isCanCancel()
 	{
   		return canCancel;
 	}//meth isCanCancel

  	public void setCanCancel(boolean canCancel)
 	{
   		this.canCancel = canCancel;
 	}//meth setCanCancel
}
