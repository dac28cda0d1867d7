/*
 * Queues an outbound customer details request. processCUSTRequest looks up the service instance by
 * the request's NMI and finds the customer's group number from the instance's customer number. It
 * then passes the request to AddTransactionHelper as a CUST "CDR" transaction at medium priority,
 * with no initial transaction id, no recipient and an UNKNOWN workflow.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.CustomerDetailsRequest;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.transaction.aemo.proc.AddTransactionHelper;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustomerDetailsRequestProcess {
	
	private static final Logger logger = Logger.getLogger(CustomerDetailsRequestProcess.class);
	private AddTransactionHelper transactionHelper = new AddTransactionHelper();
	ServiceParticipantRelationshipsDAO serviceParticipantDao = new ServiceParticipantRelationshipsDAO();
	ServiceInstanceDAO serviceInstanceDao = new ServiceInstanceDAO();
	
	public Map<String, Boolean> processCUSTRequest(Connection con, CustomerDetailsRequest custDetailsRequest) {
		Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
		MarketServiceInstanceDto instance = serviceInstanceDao.getServiceInstanceByServiceId(con, custDetailsRequest.getNMI().getValue());
		// An unknown NMI yields a single false entry whose key is "Service is not Defined:"
		// followed by the NMI value, and nothing is queued.
		if (null == instance) {
			result.put("Service is not Defined:" + custDetailsRequest.getNMI().getValue(), Boolean.FALSE);
			return result;
		}
		int groupno =  CustomerDAO.getGroupNoByCustNo(con, instance.getCustno());
		// The NMI value also serves as the service id of the transaction.
		result.putAll(transactionHelper. addTransaction(con, groupno, custDetailsRequest, null,  
				AEMOMessagePriority.MEDIUM, custDetailsRequest.getNMI().getValue(),
				TransactionMessageFlow.OUTBOUND, AEMOTransactionGroup.CUST, "CDR",WorkflowId.UNKNOWN, null));
		return result;
	}
	
	

}
