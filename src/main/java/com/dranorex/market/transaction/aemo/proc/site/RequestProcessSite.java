/*
 * Handles an inbound SITE request by checking two things on the date the transaction was added:
 * the service had an active instance, and the customer's participant held the FRMP role. It then
 * sends a site access notification through SiteAccessNotificationProcess. The returned map pairs
 * each message with a success flag. Any false entry raises workflow WF00062, and only a run with
 * no false entry updates the initial transaction.
 */
package com.dranorex.market.transaction.aemo.proc.site;

import com.dranorex.market.db.ParticipantDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.transaction.aemo.proc.RequestProcess;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class RequestProcessSite extends RequestProcess {

	SiteAccessNotificationProcess siteAccessService = new SiteAccessNotificationProcess();
	ServiceInstanceDAO serviceInstanceDao = new ServiceInstanceDAO();
	ServiceParticipantRelationshipsDAO relationshipDao = new ServiceParticipantRelationshipsDAO();

	@Override
	public AEMOTransactionGroup getTransactionGroup() {
		return AEMOTransactionGroup.SITE;
	}

	@Override
	public Map<String, Boolean> processNotification(Connection con, MarketTransactionDto transactionDto, String toParty) {
 		
		Map<String,Boolean>result = new LinkedHashMap<>();
		
		// The lookup uses the transaction's added time, not the current time.
		MarketServiceInstanceDto instance = serviceInstanceDao.getActiveServiceInstance(con, transactionDto.getServiceId(), new Timestamp(transactionDto.getDateAdded().getTime()));
		
		// This early return and the one below give a one-entry map, raise no WF00062 workflow and
		// leave the initial transaction unchanged.
		if (null == instance) {
		 	result.put("Service is not Defined including this date:"+transactionDto.getServiceId(), Boolean.FALSE);
		 	return result;
		}
		
		String frmpID = ParticipantDAO.getParticipantIDByCustNo(con, instance.getCustno());
		RoleAssignmentDto role = relationshipDao.getFRMPRoleByDateAndServiceId(con, frmpID, transactionDto.getServiceId(), new Timestamp(transactionDto.getDateAdded().getTime()) );
		if (null == role) {
			result.put("not the current FRMP: "+instance.getCustno()+" "+transactionDto.getServiceId(), Boolean.FALSE);
			return result;
		}

		CustomerDetailsDto customerDetailsDto = siteAccessService.getSiteAccessDetail(con, instance.getServiceId(), instance.getServiceRowId());
		// Links the outbound notification to this inbound transaction.
		customerDetailsDto.setInitialtransactionId( transactionDto.getTranId() );
		result.putAll(siteAccessService.processNotification(con, customerDetailsDto, toParty, WorkflowId.WF00064));
		
		// The workflow text is every key joined with no separator, in insertion order, including
		// the keys of successful entries; for example, keys "A" and "B" give "AB".
		if (result.values().stream().filter(s->s.equals(Boolean.FALSE)).count()>0) {
			// raise a workflow with the failure messages
			WorkFlow.WF00062(con, instance.getCustno(), result.keySet().stream().collect(Collectors.joining()));
		}

		//check any of data addition is failed or not 
		boolean isAllSuccess = true;
		// This repeats the failure test above, so the initial update runs exactly when no workflow
		// was raised. An empty result also counts as success.
		for (Boolean b : result.values()) {
			if (b.equals(Boolean.FALSE)) {
				isAllSuccess = false;
				break;
			}
		}
		
		if (isAllSuccess) {
			//update the status of the initial transaction
			intialTransactionUpdate(con, transactionDto);
		}

		return result;
	}

}
