/*
 * Queues an outbound life support request (LSR) transaction for the service identified by the
 * request's NMI. It looks up the service instance to find the owning customer and that customer's
 * group number. It then hands the request to AddTransactionHelper at medium priority with the
 * UNKNOWN workflow.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.LifeSupportRequest;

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

public class LifeSupportRequestProcess {
    private static final Logger logger = Logger.getLogger(LifeSupportRequestProcess.class);
    private AddTransactionHelper transactionHelper = new AddTransactionHelper();
    ServiceParticipantRelationshipsDAO serviceParticipantDao=new ServiceParticipantRelationshipsDAO();
    ServiceInstanceDAO serviceInstanceDao=new ServiceInstanceDAO();
    /**
     * Returns a single false entry naming the NMI when no service instance exists; otherwise it
     * returns whatever outcome entries the helper reports. The NMI value doubles as the service id
     * for both the lookup and the transaction.
     */
    public Map<String, Boolean> processLifeSupportRequest(Connection con,LifeSupportRequest lifeSupportRequest){
        Map<String, Boolean> result = new LinkedHashMap<>();
        MarketServiceInstanceDto instance=serviceInstanceDao.getServiceInstanceByServiceId(con,lifeSupportRequest.getNMI().getValue());
        if (instance == null) {
            result.put("Service is not Defined:" + lifeSupportRequest.getNMI().getValue(), Boolean.FALSE);
            return result;
        }
        int groupno = CustomerDAO.getGroupNoByCustNo(con,instance.getCustno());
        // There is no initial transaction to link and no set target party, so both are passed as
        // null.
        result.putAll(transactionHelper.addTransaction(con,groupno,lifeSupportRequest,null,AEMOMessagePriority.MEDIUM,lifeSupportRequest.getNMI().getValue(), TransactionMessageFlow.OUTBOUND,
                AEMOTransactionGroup.CUST,"LSR",WorkflowId.UNKNOWN,null));
        return result;
    }
}
