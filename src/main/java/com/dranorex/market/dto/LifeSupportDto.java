/*
 * Pairs a `LifeSupportData` object with local row fields: customer number, last modifier,
 * notification sender and time, and a reminder flag. There is no constructor, so the fields start
 * at Java defaults: 0, null and false. `toString` reports only values read from the wrapped
 * `LifeSupportData`.
 */
package com.dranorex.market.dto;

import aemo.asexml.LifeSupportData;

import java.sql.Timestamp;
import java.util.stream.Collectors;

public class LifeSupportDto
{
	private int row_id;
	private int custNo;
	private String lastModifiedBy;
	private Timestamp netificationSentOn;
	private String notificationSentBy;
	private boolean reminderNeeded;
	/**
	 * This stays null until `setLifeSupportData` is called, and `toString` dereferences it.
	 */
	private LifeSupportData lifeSupportData;
	
	public int getRow_id()
	{
		return row_id;
	}

	public void setRow_id(int row_id)
	{
		this.row_id = row_id;
	}

	public int getCustNo()
	{
		return custNo;
	}

	public void setCustNo(int custNo)
	{
		this.custNo = custNo;
	}

	public String getLastModifiedBy()
	{
		return lastModifiedBy;
	}

	public void setLastModifiedBy(String lastModifiedBy)
	{
		this.lastModifiedBy = lastModifiedBy;
	}

	public LifeSupportData getLifeSupportData()
	{
		return lifeSupportData;
	}

	public void setLifeSupportData(LifeSupportData lifeSupportData)
	{
		this.lifeSupportData = lifeSupportData;
	}

	public Timestamp getNetificationSentOn()
	{
		return netificationSentOn;
	}

	public void setNetificationSentOn(Timestamp netificationSentOn)
	{
		this.netificationSentOn = netificationSentOn;
	}

	public String getNotificationSentBy()
	{
		return notificationSentBy;
	}

	public void setNotificationSentBy(String notificationSentBy)
	{
		this.notificationSentBy = notificationSentBy;
	}

	public boolean isReminderNeeded()
	{
		return reminderNeeded;
	}

	public void setReminderNeeded(boolean reminderNeeded)
	{
		this.reminderNeeded = reminderNeeded;
	}

	@Override
	public String toString()
	{
		// This throws NullPointerException if lifeSupportData is unset. The comment lines of the
		// special notes are joined with no separator, so lines "A" and "B" print as "AB". Missing
		// notes print as null. The row id, customer number and notification fields are not
		// included.
		return "LifeSupportData{" + "registrationOwner=" + this.lifeSupportData.getRegistrationOwner() + ", status=" + this.lifeSupportData.getStatus() + ", dateRequired=" + this.lifeSupportData.getDateRequired() + ", equipment=" + this.lifeSupportData.getEquipment() + ", specialNotes=" + (null==this.lifeSupportData.getSpecialNotes()?null:this.lifeSupportData.getSpecialNotes().getCommentLine().stream().collect(Collectors.joining())) + '}';
	}

}
