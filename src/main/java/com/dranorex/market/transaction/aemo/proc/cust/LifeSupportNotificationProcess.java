/*
 * Builds, sends and receives life support notification (LSN) transactions for customers and runs
 * bulk reconciliation sends. Outbound sends check the life support data with
 * validateLifeSupportNotification, queue a high-priority transaction through AddTransactionHelper,
 * and record the send on the customer only when every result entry is true. Inbound processing
 * reads CUST transactions received from the hub, stores the incoming life support data against the
 * service's customer, and writes an accept or reject acknowledgement and a final internal state
 * back to each transaction. Reconciliation validates stored customer data, then sends it on a
 * background thread that reuses the caller's connection.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.AustralianTelephoneServiceType;
import aemo.asexml.LifeSupportData;
import aemo.asexml.LifeSupportEquipmentType;
import aemo.asexml.LifeSupportNotification;
import aemo.asexml.SensitiveLoadType;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionStatus;
import aemo.asexml.UpdateReason;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.LifeSupportDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.LifeSupportDto;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.process.ServiceProcess;
import com.dranorex.market.transaction.aemo.proc.AddTransactionHelper;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.transaction.aemo.proc.site.SiteAccessNotificationProcess;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class LifeSupportNotificationProcess {
    private static final Logger logger = Logger.getLogger(LifeSupportNotificationProcess.class);
    ServiceParticipantRelationshipsDAO serviceParticipantDao=new ServiceParticipantRelationshipsDAO();
    CustomerDAO customerDao=new CustomerDAO();
    ServiceInstanceDAO serviceInstanceDao=new ServiceInstanceDAO();
    ServiceProcess serviceProcess=new ServiceProcess();
    MessageTransactionDAO messageTransactionDAO=new MessageTransactionDAO();
    ServiceParticipantRelationshipsDAO relationshipDao=new ServiceParticipantRelationshipsDAO();
    XMLObjectConverter converter=new XMLObjectConverter();
    SiteAccessNotificationProcess siteAccessService=new SiteAccessNotificationProcess();
    CustomerDetailsService customerDetails=new CustomerDetailsService();
    LifeSupportDAO lifeSupportDao = new LifeSupportDAO();
    private AddTransactionHelper transactionHelper = new AddTransactionHelper();

    /**
     * Sends one LSN for an already loaded customer record. The map collects the helper's outcome
     * entries. An invalid record adds a single false entry keyed by customer number and sends
     * nothing.
     */
    public Map<String, Boolean> ProcessOutboundLifeSupportNotification(Connection con, CustomerDetailsDto customerDetailsDto, String toParty, String username, WorkflowId workflowId) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        int custno=customerDetailsDto.getCustno();
        int groupno=customerDetailsDto.getGroupno();
        LifeSupportData lifeSupport = customerDetailsDto.getLifeSupportData();
        if (validateLifeSupportNotification(lifeSupport)) {
            LifeSupportNotification lifeSupportNotification = new LifeSupportNotification();
            lifeSupportNotification.setLifeSupportData(lifeSupport);
            // The initial transaction id, service id, target party and workflow come from the
            // caller. Together with the fixed "LSN" code and CUST group, they decide how the
            // helper files the transaction.
            result.putAll(transactionHelper.addTransaction(con,groupno,lifeSupportNotification,customerDetailsDto.getInitialtransactionId(),AEMOMessagePriority.HIGH,customerDetailsDto.getServiceId(), TransactionMessageFlow.OUTBOUND,
                    AEMOTransactionGroup.CUST,"LSN",workflowId ,toParty));
            boolean isNotificationCreated = true;
            // Any false value blocks the send record. For example, {a=true, b=false} leaves
            // isNotificationCreated false, so updateNotificationSendFields is skipped.
            for (Map.Entry entry : result.entrySet()) {
                if (entry.getValue().equals(Boolean.FALSE)) {
                     isNotificationCreated = false;
                }
            }
            if (isNotificationCreated)
                lifeSupportDao.updateNotificationSendFields(con, custno, new Timestamp(System.currentTimeMillis()), username, false);
        } else {
            result.put("Life Support Data not valid:" + custno, false);
        }
        return result;
    }

    /**
     * Processes every inbound LSN waiting in MSG_RCVD_FROM_HUB state. Each transaction's outcome
     * is written to its own row as an ack payload and internal state, not to the returned map.
     * Null is returned only when the DAO gives no list.
     */
    public Map<String,Boolean> processInboundLifeSupportNotification(Connection con) {
        Map<String,Boolean> result=new LinkedHashMap<>();
        LifeSupportDAO lifeSupportDAO = new LifeSupportDAO();
        AEMOTransactionGroup transactionGroup = AEMOTransactionGroup.CUST;
        List<MarketTransactionDto> listTransactionAll=messageTransactionDAO.getMarketTransactions(con, TransactionMessageFlow.INBOUND, transactionGroup, InternalState.MSG_RCVD_FROM_HUB);
        if (null == listTransactionAll)
            return null;
        // Other CUST codes in the same state are left untouched here; the code match ignores case.
        List<MarketTransactionDto> listLifeSupportNotificationTransaction =listTransactionAll.stream().filter(s->s.getTranCode().equalsIgnoreCase("LSN")).collect(Collectors.toList());
        for (MarketTransactionDto transactionDto : listLifeSupportNotificationTransaction) {
            Transaction transaction = null;
            String errorMsg = null;
            // A plain text check on the payload before unmarshalling. Payloads without the element
            // name are rejected without being parsed.
            if (StringUtils.contains(transactionDto.getPayload(), "LifeSupportNotification")) {
                transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
                if (null == transaction) {
                    errorMsg = "Transaction Object Unmarshelled failed. ";
                    rejectHandle(con, errorMsg, transactionDto);
                    continue;
                }
                LifeSupportNotification lifeSupportNotification = transaction.getLifeSupportNotification();
                if (null == lifeSupportNotification) {
                    errorMsg = "Life Support Notification not exist in Transaction Object. " + transactionDto.getTranId();
                    rejectHandle(con, errorMsg, transactionDto);
                    continue;
                }
                LifeSupportData lifeSupportData = lifeSupportNotification.getLifeSupportData();
                if (null == lifeSupportData) {
                    errorMsg = "Life Support Data not acquired." + transactionDto.getTranId();
                    rejectHandle(con, errorMsg, transactionDto);
                    continue;
                }
                MarketMessageDto messageDto = messageTransactionDAO.getMarketMessageByMessageRowId(con, transactionDto.getMessageRowId());
                // The sending party becomes the last-modified-by value of the stored life support
                // record.
                String fromParty = messageDto.getMessageFrom();
                MarketServiceInstanceDto instance = serviceInstanceDao.getServiceInstanceByServiceId(con, transactionDto.getServiceId());
                if (null == instance) {
                    errorMsg = "Service Instance not exists." + transactionDto.getTranId();
                    rejectHandle(con, errorMsg, transactionDto);
                    continue;
                }
                LifeSupportDto lifeSupportDto = new LifeSupportDto();
                lifeSupportDto.setLifeSupportData(lifeSupportData);
                lifeSupportDto.setLastModifiedBy(fromParty);
                lifeSupportDto.setCustNo(instance.getCustno());
                // The service instance is flagged and saved before the life support update is
                // tried, so the flag stays even when that update fails below.
                instance.setSensitive_load(SensitiveLoadType.LIFE_SUPPORT);
                serviceProcess.updateMarketServiceInstance(con, instance);
                // When the update fails, the transaction is rejected and marked TX_ERROR. WF00058
                // runs only after a successful update.
                if (lifeSupportDAO.updateLifeSupport(con, lifeSupportDto)) logger.info("successful");
                else {
                    logger.info("failed");
                    transactionDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT));
                    transactionDto.setInternalState(InternalState.TX_ERROR);
                    messageTransactionDAO.updateMarketTransaction(con, transactionDto);
                    continue;
                }
                // WF00058 runs before the transaction row is updated, so the ACCEPT
                // acknowledgement and TX_COMPLETE are written only after the workflow call
                // returns.
                WorkFlow.WF00058(con, transactionDto);
                transactionDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.ACCEPT));
                transactionDto.setInternalState(InternalState.TX_COMPLETE);
                messageTransactionDAO.updateMarketTransaction(con, transactionDto);
            } else {
                errorMsg = "LifeSupportNotification not exist in Transaction payLoad";
                rejectHandle(con, errorMsg, transactionDto);
            }
        }
        return result;
    }
    // Required fields depend on the registration status
    private Boolean validateLifeSupportNotification(LifeSupportData lifeSupport){
        if(null!=lifeSupport.getNMI()&& !StringUtils.isBlank(lifeSupport.getNMI().getValue())){
            if(null==lifeSupport.getReason()) return false;
            if(null==lifeSupport.getStatus()) return false;
            if(null==lifeSupport.getLastModifiedDateTime()) return false;
            switch (lifeSupport.getStatus()){
                case REGISTERED_NO_MEDICAL_CONFIRMATION:
                case REGISTERED_MEDICAL_CONFIRMATION:
                    if(null==lifeSupport.getEquipment()) return false;
                    if(lifeSupport.getEquipment().equals(LifeSupportEquipmentType.OTHER)&&null==lifeSupport.getSpecialNotes()) return false;
                    if(null==lifeSupport.getManagementContactDetail()||null==lifeSupport.getManagementContactDetail().getContactName()||lifeSupport.getManagementContactDetail().getContactName().isEmpty()) return false;
                    if(null==lifeSupport.getManagementContactDetail().getContactName().get(0)) return false;
                    if(null==lifeSupport.getManagementContactDetail().getPostalAddress()) return false;
                    // Other phone service types do not count. A contact with one mobile and no
                    // fixed number passes, since only both counts being zero fails.
                    long mobileNo=lifeSupport.getManagementContactDetail().getPhoneNumber().stream().filter(s->s.getServiceType().equals(AustralianTelephoneServiceType.MOBILE_VOICE)).count();
                    long fixNo=lifeSupport.getManagementContactDetail().getPhoneNumber().stream().filter(s->s.getServiceType().equals(AustralianTelephoneServiceType.FIXED_VOICE)).count();
                    if(mobileNo==0&&fixNo==0) return false;
                    if(null==lifeSupport.getRegistrationOwner()) return false;
                    if(null==lifeSupport.getDateRequired()) return false;
                    break;
                case DEREGISTERED_CUSTOMER_ADVICE:
                case DEREGISTERED_NO_MEDICAL_CONFIRMATION:
                case DEREGISTERED_NO_CUSTOMER_RESPONSE:
                    if(null==lifeSupport.getRegistrationOwner()) return false;
                    if(null==lifeSupport.getDateRequired()) return false;
                    break;
            }
            return true;
        }
        return false;
    }
    /**
     * Starts the send on a new thread and returns true at once, before any notification is made.
     * The thread uses the caller's connection, so the caller must keep it open until the thread
     * finishes. Per-record results are not reported back.
     */
    public boolean processReconciliation(Connection con,List<HashMap> custnos){
       new Thread( new LifeSupportNotificationReconciliation(con,custnos)).start();
       return true;
    }
    /**
     * The reason is set to RECONCILIATION before validation, because the validator rejects a null
     * reason. The reason is set on every loaded record, including those the filter then drops.
     */
    public List<CustomerDetailsDto> getLifeSupportReconciliationByParams(Connection con){
        List<CustomerDetailsDto> customerDetailsList=customerDetails.getLifeSupportCustomerData(con);
        List<CustomerDetailsDto> customerDetailsListAfterValidation=customerDetailsList.stream().filter(s->{
            s.getLifeSupportData().setReason(UpdateReason.RECONCILIATION);
            return Boolean.TRUE.equals(validateLifeSupportNotification(s.getLifeSupportData()));
        }).collect(Collectors.toList());
        return customerDetailsListAfterValidation;
    }


    /**
     * Rejects carry a REJECT acknowledgement but still end in TX_COMPLETE. The failed life support
     * update above uses TX_ERROR instead.
     */
    private void  rejectHandle(Connection con,String errorMsg,MarketTransactionDto transactionDto){
        logger.error(errorMsg);
        transactionDto.setAckPayload(XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT));
        transactionDto.setInternalState(InternalState.TX_COMPLETE);
        messageTransactionDAO.updateMarketTransaction(con, transactionDto);
    }
    /**
     * Sends an LSN, under WF00059 with no set target party, for each of the customer's records
     * whose NMI is non-blank. It applies the given reason first. Results merge by key, so a
     * repeated key keeps its position but takes the later value. A customer with no such record
     * gets one false entry; an empty or null detail list gets a retrieval error entry.
     */
    public Map<String, Boolean> ProcessOutboundLifeSupportNotification(Connection con, int custNo, UpdateReason updateReason, String username) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        List<CustomerDetailsDto> customerDetailsDtoList = customerDetails.getCustomerDataByCustno(con, custNo);
        if (null != customerDetailsDtoList && customerDetailsDtoList.size() > 0) {
            boolean isLifeSupportExist=false;
            for (CustomerDetailsDto customerDetailsDto : customerDetailsDtoList) {
                if (null != customerDetailsDto.getLifeSupportData()&&
                        null!=customerDetailsDto.getLifeSupportData().getNMI() &&
                        !StringUtils.isBlank(customerDetailsDto.getLifeSupportData().getNMI().getValue())) {
                    isLifeSupportExist=true;
                    customerDetailsDto.getLifeSupportData().setReason(updateReason);
                    result.putAll(ProcessOutboundLifeSupportNotification(con, customerDetailsDto, null, username, WorkflowId.WF00059));
                }
            }
            if(!isLifeSupportExist) result.put("Cannot send Life Support Notification, for no life support related NMI assigned to customer "+custNo,Boolean.FALSE);
        } else {
            result.put("Customer Details Retrieve error", Boolean.FALSE);
        }
        return result;
    }
        /**
         * Clears the notification send fields with null time and user, and runs WF00060 only if
         * that DAO update reports success.
         */
        public boolean noProcessOutboundLifeSupportNotification(Connection con, int custNo, String username) {
        if (lifeSupportDao.updateNotificationSendFields(con, custNo, null, null, false)){
            WorkFlow.WF00060(con,custNo);
            return true;
        }
        return  false;
        }
}
