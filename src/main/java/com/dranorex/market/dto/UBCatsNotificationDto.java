/*
 * Carries the details of one change notification for a service as plain properties, and adds two
 * lookups over its role assignments. The assignments are held twice, in separate fields that
 * nothing keeps in step. isCurrentFRMP reads a list of RoleAssignmentDto.
 * getRoleAssignmentFromCatsNotification reads the message's own RoleAssignments wrapper.
 * isCurrentFRMP also reads groupParticipantId and groupParticipantRole, so those and the list
 * should be set before it is called.
 */
package com.dranorex.market.dto;

import aemo.asexml.CATSChangeRequestNotificationData;
import aemo.asexml.RoleAssignment;
import aemo.asexml.RoleAssignments;

import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSChangeStatusCode;
import com.dranorex.market.type.ParticipantRoleType;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

public class UBCatsNotificationDto {

	private String transactionId;
	private CATSChangeReasonCode changeReasonCode;
	private String serviceId;
	private CATSChangeStatusCode changeStatusCode;

	private Long crRequestId;
	private String groupParticipantId;
	private String groupParticipantRole;
	/**
	 * Only isCurrentFRMP reads this list. It has a setter but no getter in this class, and it
	 * stays null until setRoleAssignments is called.
	 */
	private List<RoleAssignmentDto> roleAssignments;
	/**
	 * Kept in the message's own type, separate from roleAssignments, and searched only by
	 * getRoleAssignmentFromCatsNotification.
	 */
	private RoleAssignments roleAssignmentsFromCatsNotification;
	private Date actualChangeDate;
	private Date actualEndDate;
	private String objectionParticipant;
	private String objectionAction;
	private String objectionRole;
	private String objectionCode;
	private Date objectionEndDate;
	private CATSChangeRequestNotificationData changeRequestData;
	private int groupno;

	/**
	 * Returns true only when groupParticipantRole names FRMP, ignoring case, and some list entry
	 * has role FRMP and a participant ID equal to groupParticipantId, ignoring case. Example:
	 * group role frmp, ID abc and an entry FRMP/ABC give true. The same entry under any other
	 * group role gives false without reading the list. A null group role also gives false, but a
	 * matching role while roleAssignments is still null throws NullPointerException when the loop
	 * starts.
	 */
	public boolean isCurrentFRMP() {
		boolean isCurrentFRMP = false;
		if (ParticipantRoleType.FRMP.name().equalsIgnoreCase(groupParticipantRole)) {
			for (RoleAssignmentDto dto : roleAssignments) {
				if ((ParticipantRoleType.FRMP.name()).equalsIgnoreCase(dto.getRole())
						&& StringUtils.equalsIgnoreCase(dto.getParticipantID(), groupParticipantId)) {
					isCurrentFRMP = true;
					break;
				}
			}
		}
		return isCurrentFRMP;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public Date getActualChangeDate() {
		return actualChangeDate;
	}

	public void setActualChangeDate(Date actualChangeDate) {
		this.actualChangeDate = actualChangeDate;
	}

	public RoleAssignments getRoleAssignmentsFromCatsNotification() {
		return roleAssignmentsFromCatsNotification;
	}

	/**
	 * Returns null when no assignments are set, when the list holds none for the role, or when
	 * role is not FRMP. Otherwise it returns the first entry for the role.
	 */
	public RoleAssignment getRoleAssignmentFromCatsNotification(ParticipantRoleType role) {
		RoleAssignment roleAssignment = null;
		if (null != roleAssignmentsFromCatsNotification) {
			List<RoleAssignment> roleAssignmentList = roleAssignmentsFromCatsNotification.getRoleAssignment();
			Iterator<RoleAssignment> iterator = roleAssignmentList.iterator();
			while (iterator.hasNext()) {
				RoleAssignment next = iterator.next();
				// The role test sits inside the loop, so for any role other than FRMP every entry
				// is still visited before null is returned. The name comparison ignores case, so a
				// message role written in lower case still matches.
				if (ParticipantRoleType.FRMP == role && role.name().equalsIgnoreCase(next.getRole())) {
					roleAssignment = next;
					break;
				}
			}
		}

		return roleAssignment;
	}

	public void setRoleAssignmentsFromCatsNotification(RoleAssignments roleAssignmentsFromCatsNotification) {
		this.roleAssignmentsFromCatsNotification = roleAssignmentsFromCatsNotification;
	}

	public CATSChangeStatusCode getChangeStatusCode() {
		return changeStatusCode;
	}

	public void setChangeStatusCode(CATSChangeStatusCode changeStatusCode) {
		this.changeStatusCode = changeStatusCode;
	}

	public Long getCrRequestId() {
		return crRequestId;
	}

	public void setCrRequestId(Long crRequestId) {
		this.crRequestId = crRequestId;
	}

	public String getObjectionParticipant() {
		return objectionParticipant;
	}

	public void setObjectionParticipant(String objectionParticipant) {
		this.objectionParticipant = objectionParticipant;
	}

	public String getObjectionAction() {
		return objectionAction;
	}

	public void setObjectionAction(String objectionAction) {
		this.objectionAction = objectionAction;
	}

	public String getObjectionRole() {
		return objectionRole;
	}

	public void setObjectionRole(String objectionRole) {
		this.objectionRole = objectionRole;
	}

	public String getObjectionCode() {
		return objectionCode;
	}

	public void setObjectionCode(String objectionCode) {
		this.objectionCode = objectionCode;
	}

	public String getGroupParticipantId() {
		return groupParticipantId;
	}

	public void setGroupParticipantId(String groupParticipantId) {
		this.groupParticipantId = groupParticipantId;
	}

	public String getGroupParticipantRole() {
		return groupParticipantRole;
	}

	public void setGroupParticipantRole(String groupParticipantRole) {
		this.groupParticipantRole = groupParticipantRole;
	}

	public void setRoleAssignments(List<RoleAssignmentDto> roleAssignments) {
		this.roleAssignments = roleAssignments;
	}

	public CATSChangeReasonCode getChangeReasonCode() {
		return changeReasonCode;
	}

	public void setChangeReasonCode(CATSChangeReasonCode changeReasonCode) {
		this.changeReasonCode = changeReasonCode;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public Date getObjectionEndDate() {
		return objectionEndDate;
	}

	public void setObjectionEndDate(Date objectionEndDate) {
		this.objectionEndDate = objectionEndDate;
	}

	public CATSChangeRequestNotificationData getChangeRequestData() {
		return changeRequestData;
	}

	public void setChangeRequestData(CATSChangeRequestNotificationData changeRequestData) {
		this.changeRequestData = changeRequestData;
	}

	public int getGroupno() {
		return groupno;
	}

	public void setGroupno(int groupno) {
		this.groupno = groupno;
	}

	public Date getActualEndDate() {
		return actualEndDate;
	}

	public void setActualEndDate(Date actualEndDate) {
		this.actualEndDate = actualEndDate;
	}
}
