/*
 * Handles CUST-group requests by transaction code and answers each with the matching outbound
 * notification. LSR requests resend the customer's life support data as an LSN. CDR requests first
 * check that the customer is the FRMP at the request date, then send a customer details
 * notification. The initial transaction is updated only when every collected result is true.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.UpdateReason;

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

import org.apache.commons.lang.StringUtils;

public class RequestProcessCust extends RequestProcess {
    CustomerDetailsService customerDetails=new CustomerDetailsService();
    CustomerDetailsNotificationProcess customerDetailsNotification=new CustomerDetailsNotificationProcess();
    LifeSupportNotificationProcess lifeSupportNotification=new LifeSupportNotificationProcess();
    ServiceInstanceDAO serviceInstanceDao=new ServiceInstanceDAO();
    ServiceParticipantRelationshipsDAO relationshipDao=new ServiceParticipantRelationshipsDAO();
    @Override
    public AEMOTransactionGroup getTransactionGroup() {
        return AEMOTransactionGroup.CUST;
    }
    @Override
    public Map<String,Boolean> processNotification(Connection con,MarketTransactionDto transactionDto,String toParty) {
        Map<String,Boolean> result=new LinkedHashMap<>();
        if(StringUtils.isBlank(transactionDto.getTranCode())){
            result.put("Transaction Code should be CDR or LSR. please check the transaction. ",Boolean.FALSE);
            return result;
        }
        // Codes other than LSR and CDR add no entries, and an empty map counts as all success
        // below. Such a request therefore still reaches intialTransactionUpdate.
        switch(transactionDto.getTranCode().toUpperCase()){
            case "LSR": {
                // The service instance is looked up without a date, unlike the CDR case, which
                // looks up the instance active when the request was added.
                MarketServiceInstanceDto instance = serviceInstanceDao.getServiceInstanceByServiceId(con, transactionDto.getServiceId());
                if (null == instance) {
                    result.put("Service is not Defined:" + transactionDto.getServiceId(), Boolean.FALSE);
                    return result;
                }
                CustomerDetailsDto customerDetailsDto = customerDetails.getCustomerData(con, instance);
                customerDetailsDto.setInitialtransactionId(transactionDto.getTranId());
                // The stored reason is replaced with UPDATE so the validator accepts it and the
                // outgoing LSN states it as an update.
                customerDetailsDto.getLifeSupportData().setReason(UpdateReason.UPDATE);
                result.putAll(lifeSupportNotification.ProcessOutboundLifeSupportNotification(con, customerDetailsDto, toParty, "SystemUser", WorkflowId.WF00057));
                break;
            }
        case "CDR": {
            MarketServiceInstanceDto instance=serviceInstanceDao.getActiveServiceInstance(con,transactionDto.getServiceId(),new Timestamp(transactionDto.getDateAdded().getTime()));
            if(null==instance){
                result.put("Service is not Defined at this date:" + transactionDto.getServiceId(), Boolean.FALSE);
                return result;
            }
            // The customer's participant id is checked against the FRMP role held on the service
            // at the request's added date. A null role means some other participant was FRMP then.
            String  frmpID=ParticipantDAO.getParticipantIDByCustNo(con, instance.getCustno());
            RoleAssignmentDto role = relationshipDao.getFRMPRoleByDateAndServiceId(con, frmpID,
                    transactionDto.getServiceId(), new Timestamp(transactionDto.getDateAdded().getTime()));
            if(null==role){
                result.put("Not the current FRMP: " +instance.getCustno()+" "+transactionDto.getServiceId(), Boolean.FALSE);
                return result;
            }
                CustomerDetailsDto customerDetailsDto=customerDetails.getCustomerData(con,instance);
                customerDetailsDto.setInitialtransactionId(transactionDto.getTranId());
                result.putAll(customerDetailsNotification.processCUSTNotification(con, customerDetailsDto, toParty, WorkflowId.WF00056));
                // WF00061 gets every result key joined with no separator, including keys of
                // successful entries.
                if(result.values().stream().filter(s->s.equals(Boolean.FALSE)).count()>0)
                    WorkFlow.WF00061(con,instance.getCustno(),result.keySet().stream().collect(Collectors.joining()));
                break;
        }
        }
        boolean isAllSuccess=true;
        for(Boolean b: result.values()){
            if(b.equals(Boolean.FALSE)) {
                isAllSuccess = false;
                break;
            }
        }
        if(isAllSuccess){
            intialTransactionUpdate(con,transactionDto);
        }
        return result;
    }
}
