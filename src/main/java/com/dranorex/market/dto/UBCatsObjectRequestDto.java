/*
 * Plain holder for an objection request: the ID of the request it refers to, the participant role
 * and objection code as enums, and the service ID. None of these has a check or a default, so any
 * of them may be null when read.
 */
package com.dranorex.market.dto;

import com.dranorex.market.type.CATSObjectionCode;
import com.dranorex.market.type.ParticipantRoleType;

public class UBCatsObjectRequestDto {
	
	private Long initiatingRequestId;
	private ParticipantRoleType role;
	private CATSObjectionCode objectionCode;
	private String serviceId;

	public Long getInitiatingRequestId() {
		return initiatingRequestId;
	}

	public void setInitiatingRequestId(Long initiatingRequestId) {
		this.initiatingRequestId = initiatingRequestId;
	}

	public ParticipantRoleType getRole() {
		return role;
	}

	public void setRole(ParticipantRoleType role) {
		this.role = role;
	}

	public CATSObjectionCode getObjectionCode() {
		return objectionCode;
	}

	public void setObjectionCode(CATSObjectionCode objectionCode) {
		this.objectionCode = objectionCode;
	}

	public String getServiceId() {
		return serviceId;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}
	
	
}
