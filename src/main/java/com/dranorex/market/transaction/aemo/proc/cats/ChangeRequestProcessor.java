/*
 * Builds and queues outbound CATS transactions for electricity services: transfer change requests,
 * objections, withdrawals and standing-data change requests. Automatic transfers start from
 * service instances in status PTR or PMI. Each one gathers provisioning data, a computed change
 * reason code, FRMP and RP role assignments, and active meters. It must pass a reason-code,
 * read-type and meter check before processTransferProcess queues the request and moves the
 * instance to TRQ. Any failed step routes the service through errorHandle and records the message
 * with FALSE. Every public entry point returns an ordered map from a message to a success flag,
 * built from what AddTransactionHelper.addTransaction returns.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.AustralianPartialAddress;
import aemo.asexml.AustralianStructuredAddressPartialComponents;
import aemo.asexml.CATSChangeRequest;
import aemo.asexml.CATSChangeWithdrawal;
import aemo.asexml.CATSObjectionRequest;
import aemo.asexml.CATSObjectionWithdrawal;
import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.RoleAssignment;
import aemo.asexml.ServiceOrderType;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ElectricityMeterDAO;
import com.dranorex.market.db.HolidayDAO;
import com.dranorex.market.db.ProvisioningDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.ChangeRequestDto;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.HolidayDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.ProvisioningDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.process.ServiceProcess;
import com.dranorex.market.transaction.aemo.proc.AddTransactionHelper;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.AddressOption;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSObjectionCode;
import com.dranorex.market.type.CatsTransferType;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.bind.JAXBElement;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ChangeRequestProcessor {
    
    private static final Logger logger = Logger.getLogger(ChangeRequestProcessor.class);
    
    /**
     * Each processor instance creates its own DAO and helper objects, so all methods share them,
     * and every call passes the Connection in explicitly.
     */
    private ServiceDetailsDAO serviceDetailsDAO = new ServiceDetailsDAO();
    private ServiceParticipantRelationshipsDAO servicePRDAO = new ServiceParticipantRelationshipsDAO();
    private ServiceInstanceDAO serviceInstance = new ServiceInstanceDAO();
    private ServiceProcess serviceUpdateProcess = new ServiceProcess();
    private CustomerDAO customerDao = new CustomerDAO();
    private ProvisioningDAO provisionDao = new ProvisioningDAO();
    private ElectricityMeterDAO meterDao = new ElectricityMeterDAO();
    private AddTransactionHelper transactionHelper = new AddTransactionHelper();

    /**
     * A field, not a local, because the lambdas that build the meter installation code list must
     * reassign it, and a lambda cannot reassign a local variable. It is reset to empty before each
     * use, so the instance is not safe to share between threads that report errors at once.
     */
    private String codes = "";
    /**
     * Shared accumulator for the unstructured address lines joined in getStandingDataByCRCode; it
     * is a field for the same lambda reason as codes and is cleared before each use.
     */
    String addressLines = "";
    /**
     *
     * Process Auto Trigger Transfer Request
     *
     * 1. Get Service Instances with status PTR OR PMI. 2. CRCode Return
     * Blank=unable to determine CR Code but had error message. 3. For each
     * service, prepare the Change Request and create the outbound CATS
     * transaction. 4. Update Service Internal Status to TRQ or PMT
     */
    public Map<String, Boolean> processAutoTriggerTransferRequest(Connection con) {
        
        // Keys are human-readable outcome messages and values are success flags, kept in insertion
        // order. Two services that fail with the same message text share a single entry. The
        // missing-FRMP message, for example, names only the group number, so two services in one
        // group produce one entry.
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        List<MarketServiceInstanceDto> instances = serviceInstance.getServiceInstanceByStatus(con, ServiceInstanceStatus.PTR);
        // PMI instances are appended after PTR ones, so they are processed in that order; the list
        // returned by the DAO is mutated here.
        instances.addAll(serviceInstance.getServiceInstanceByStatus(con, ServiceInstanceStatus.PMI));
        for (MarketServiceInstanceDto instance : instances) {
            String errorNotes = "";
            ChangeRequestDto transfer = new ChangeRequestDto();
            transfer.setCustno(instance.getCustno());
            transfer.setServiceId(instance.getServiceId());
            transfer.setService_row_id(instance.getServiceRowId());
            // The NMI is derived from the service ID and set on the standing data that later
            // carries the role assignments.
            transfer.getChangeRequest().getNMIStandingData().setNMI(XMLMgrUitls.getNMI(instance.getServiceId()));
            transfer.setInstance(instance);
            transfer.setGroup_no(customerDao.getCustomerDetailsDto(con, instance.getCustno()).getGroupno());
            transfer.setServiceDetail(serviceDetailsDAO.loadMarketServiceDetails(con, instance.getServiceRowId()));
            
            ProvisioningDto provisioningDto = provisionDao.getProvisioningByServiceRowIdAndCustno(con, instance.getServiceRowId(), instance.getCustno());
            if (null == provisioningDto) {
                errorNotes = "Change Request not created automatically. Service Status is set to error. Reason: No Provisioning Data found. " + instance.getServiceId();
                // Any failure from here on sets the service to PMT, starts workflow WF00039
                // through errorHandle, records the message with FALSE and skips to the next
                // service without queuing anything.
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            }
            String jurisdictionCode = transfer.getServiceDetail().getJurisdictionCode();
            // Business days between now and the proposed date; the order of the two dates does not
            // matter because the helper swaps them, so the count carries no direction and isRetro
            // below supplies it.
            int dayGap_proposeDate = getBusinessDaysBetweenTwoDates(con, "Australia", jurisdictionCode, new java.util.Date(), provisioningDto.getProposedDate());

            transfer.setTransferType(provisioningDto.getTransferType());
            transfer.setNMIClassificationCode(provisioningDto.getNMIClassificationCode());            
            transfer.getChangeRequest().setMeterReadTypeCode(provisioningDto.getTransferReadType());
            transfer.getChangeRequest().setProposedDate(XMLZipUtils.convertDateToXMLGregorianCalendar(provisioningDto.getProposedDate()));

            // A nominated RP of blank or "0" is treated as none, leaving the RP to be filled from
            // the role assignment table further down.
            if (!StringUtils.isBlank(provisioningDto.getNominatedRP()) && !"0".equalsIgnoreCase(provisioningDto.getNominatedRP())) {
                
                // Assumes the change request's standing data is electricity standing data; any
                // other subtype makes this cast throw ClassCastException.
                ElectricityStandingData standingData = (ElectricityStandingData) transfer.getChangeRequest().getNMIStandingData();
                RoleAssignment roleAssignment = ServiceParticipantRelationshipsDAO.convertToRoleAssignment(provisioningDto.getNominatedRP(), "RP");
                standingData.getRoleAssignments().getRoleAssignment().add(roleAssignment);
            }

            // Looks up re-energisation service orders for this NMI with both bounds set to the
            // proposed date, so only orders on that single day count. The result feeds the
            // serviceOrderExist input of getCRCode through hasServiceOrder.
            transfer.setServiceOrder(ServiceOrderDetailsDAO.getAllServiceOrdersForNMIForServiceOrderTypeBetweenDays(con, transfer.getServiceId(), ServiceOrderType.RE_ENERGISATION,
                    DateTimeGLobalUtil.toSqlDate(XMLZipUtils.convertXMLGregorianCalendarToDate(transfer.getChangeRequest().getProposedDate())),
                    DateTimeGLobalUtil.toSqlDate(XMLZipUtils.convertXMLGregorianCalendarToDate(transfer.getChangeRequest().getProposedDate())))
            );

            java.util.Date proposedDate = XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(transfer.getChangeRequest().getProposedDate());
            // A proposed date earlier than the current moment marks the transfer as retrospective,
            // which selects the retro branches of getCRCode.
            boolean isRetro = proposedDate.before(new java.util.Date());
            CATSChangeReasonCode crCode = getCRCode(con, jurisdictionCode,transfer.getTransferType(), isRetro, dayGap_proposeDate, transfer.getNMIClassificationCode(), transfer.hasServiceOrder(), transfer.getServiceDetail().isChildNMI());
            // BLANK is the getCRCode result for every combination it does not map, including
            // missing transfer type or classification; the message lists each input so the
            // unmatched case can be traced.
            if (crCode.getCode().equals(CATSChangeReasonCode.BLANK)) {
                errorNotes = "Change Request not created automatically. Service Status is set to Manual Pending Transfer. Reason: unable to determine CR Code."
                        + "  Details as following: \nService ID: " + transfer.getServiceId()
                        + "\nTransfer Type: " + transfer.getTransferType()
                        + "\nDayGap: " + dayGap_proposeDate
                        + "\nNMIClassificationCode: " + transfer.getNMIClassificationCode()
                        + "\nService Order: " + transfer.hasServiceOrder()
                        + "\nIs Child NMI: " + transfer.getServiceDetail().isChildNMI();
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            } else {
                transfer.getChangeRequest().setChangeReasonCode(crCode.toString());
            }
            
            // The group's participant becomes the FRMP; without it the request cannot be built.
            RoleAssignmentDto frmpRoleAssign = servicePRDAO.getGroupParticipantRole(con, transfer.getServiceId());
            if (null == frmpRoleAssign) {
                errorNotes = "Change Request not created automatically. Service Status is set to Manual Pending Transfer. Reason: No FRMP and ParticipantId setting for Group" + transfer.getGroup_no();
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            }
            
            RoleAssignment frmpRole = ServiceParticipantRelationshipsDAO.convertToRoleAssignment(frmpRoleAssign.getParticipantID(), "FRMP");
            ElectricityStandingData standingData = (ElectricityStandingData) transfer.getChangeRequest().getNMIStandingData();
            // Inserted at index 0 so the FRMP precedes any RP already added from provisioning.
            standingData.getRoleAssignments().getRoleAssignment().add(0, frmpRole);

            // Counts RP entries; zero means provisioning gave no nominated RP, so the loop below
            // falls back to stored role assignments.
            long rpCount = standingData.getRoleAssignments().getRoleAssignment().stream().filter(role -> role.getRole().equals( "RP" )).count();
            if (rpCount == 0) {                
                // NO RP from Provisioning Table, Get RP From RoleAssignment Table
                List<RoleAssignmentDto> listCurrent = servicePRDAO.getLatestRoleAssignments(con, transfer.getServiceId());
                for (RoleAssignmentDto assignment : listCurrent) {
                    switch (assignment.getRole()) {
                        case "RP":
                            // Only rows with status "A" whose To timestamp is null or still in the
                            // future are used. Every such RP row is added, so more than one RP can
                            // be attached.
                            if (assignment.getRowStatus().equals("A") && (null == assignment.getTo() || assignment.getTo().after(new java.sql.Timestamp(System.currentTimeMillis())))) {
                                RoleAssignment raDto = ServiceParticipantRelationshipsDAO.convertToRoleAssignment(assignment.getParticipantID(), "RP");
                                standingData.getRoleAssignments().getRoleAssignment().add(raDto);
                            }
                            break;
                        default:
                            break;
                    }
                }                   
            }

            // Recounted after the fallback because at least one RP is required before the request
            // may go out.
            rpCount = standingData.getRoleAssignments().getRoleAssignment().stream().filter(role -> role.getRole().equals( "RP" )).count();
            if (rpCount == 0) {
                errorNotes = "Change Request not created automatically. Service Status is set to Manual Pending Transfer. Reason: RP is Mandatory. But not populated correctly. " + transfer.getServiceId();
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            }

            List<ElectricityMeterDto> meters = meterDao.getActiveMetersByServiceId(con, transfer.getServiceId());
            // A null or empty meter list stops the request, because the meter check below needs at
            // least one installation type code.
            if (null != meters && meters.size() != 0) {
                transfer.setMeters( meters );
           } else {
                errorNotes = "No meters for this service:  " + transfer.getServiceId();
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            }
            
            // Each active meter's installation type must be valid for the chosen reason code and
            // read type; the first mismatch rejects the whole request.
            if (!isCodeMatch(con, transfer)) {
                
                codes = "";
                // Joins the codes with no separator, for example meters with codes A and B give
                // "AB" in the message.
                transfer.getMeters().stream().forEach(meter -> codes = codes + meter.getInstallationTypeCode());
                errorNotes = "Change Request not created automatically. Service Status is set to Manual Pending Transfer. Reason: CRCode, Transfer Read Type, Meter Installation Code not match. "
                        + transfer.getServiceId()
                        + "CRCode:"
                        + transfer.getChangeRequest().getChangeReasonCode()
                        + " Transfer Read Type:"
                        + transfer.getChangeRequest().getMeterReadTypeCode()
                        + "Meter Installation Code:"
                        + codes;
                this.errorHandle(con, transfer, errorNotes);
                result.put(errorNotes, Boolean.FALSE);
                continue;
            }

            // Only requests that passed every check reach here. Their outcome messages are merged
            // into the running result, so one call can report several services.
            result.putAll(processTransferProcess(con, transfer));
        }
        return result;
    }

    /**
     * Only the reason codes listed in the switch produce a transaction; any other code falls to
     * default and returns an empty map, so the caller sees neither success nor failure for it.
     */
    private Map<String, Boolean> processTransferProcess(Connection con, ChangeRequestDto transfer) {

        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        
        switch (CATSChangeReasonCode.getByCode(transfer.getChangeRequest().getChangeReasonCode())) {
            case CR1000:
            case CR1010:
            case CR1020:
            case CR1024:
            case CR1021:
            case CR1022:
            case CR1023:
            case CR1025:
            case CR1026:
            case CR1027:
            case CR1028:
            case CR1029:
            case CR1030:
            case CR1040:
            case CR1080:
            case CR1081:
            case CR1082:
            case CR1083:
            case CR1084:
                CATSChangeRequest changeRequest = convertToTransferRequest(transfer);
                // A new change request has no referenced transaction, so the reference argument is
                // null, and the reason code is passed as the transaction code.
                result.putAll(
                        transactionHelper.addTransaction(
                                con, 
                                transfer.getGroup_no(), 
                                changeRequest, 
                                null, 
                                transfer.getPriority(),
                                transfer.getServiceId(), 
                                TransactionMessageFlow.OUTBOUND, 
                                AEMOTransactionGroup.CATS, 
                                transfer.getChangeRequest().getChangeReasonCode(), 
                                WorkflowId.UNKNOWN,
                                null)
                );

                // Success is detected by any TRUE value in the helper's result, not by a specific
                // key.
                if (result.containsValue(Boolean.TRUE)) {
                    MarketServiceInstanceDto instance = transfer.getInstance();
                    // On success the instance moves to TRQ and its From date becomes the proposed
                    // date, so the service record matches the queued transfer.
                    instance.setStatusInternal(ServiceInstanceStatus.TRQ);
                    instance.setFromDate(XMLZipUtils.convertXMLGregorianCalendarToDate(transfer.getChangeRequest().getProposedDate() ));
                    try {
                        // The To date is parsed from a fixed string; if parsing fails the To date
                        // is left null and the exception is logged at SEVERE through
                        // java.util.logging rather than log4j.
                        instance.setToDate( DateTimeGLobalUtil.toDate("9999-12-31", "yyyy-MM-dd"));
                    } catch (ParseException ex) {
                        instance.setToDate(null);
                        java.util.logging.Logger.getLogger(ChangeRequestProcessor.class.getName()).log(Level.SEVERE, null, ex);
                    }
                    // The update's boolean result is not acted on, so a failed update still leaves
                    // the transaction queued and reported as successful.
                    if (this.serviceUpdateProcess.updateMarketServiceInstance(con, instance)) {
                    }
                }

            break;

            default:
                break;
        }
        
        return  result;
    }

    /**
     * Unlike the automatic path, the reason code, read type and standing data come from the
     * caller's DTO and getCRCode is not consulted. Failures only return a FALSE message and never
     * call errorHandle, so the service status is left unchanged.
     */
    public Map<String, Boolean> processManualTransferRequest(final Connection con, ChangeRequestDto serviceInfoFromUI) {
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        String errorMsg = null;
        
        // Returns "Not a valid instance. " with FALSE when no instance exists for the service ID.
        MarketServiceInstanceDto serviceInstanceDto = serviceInstance.getServiceInstanceByServiceId(con, serviceInfoFromUI.getServiceId());
        if (null != serviceInstanceDto) {
            serviceInfoFromUI.setInstance(serviceInstanceDto);
            List<ElectricityMeterDto> meters = meterDao.getActiveMetersByServiceId(con, serviceInfoFromUI.getServiceId());
            // Same meter precondition as the automatic path: at least one active meter is needed
            // for the code match.
            if (null == meters || meters.isEmpty()) {
                errorMsg = "No meters for this service:  " + serviceInfoFromUI.getServiceId();
                result.put(errorMsg, Boolean.FALSE);
                return result;
            } else {
                serviceInfoFromUI.setMeters( meters );
            }

            if (!isCodeMatch(con, serviceInfoFromUI)) {
                codes = "";
                // Same separator-free join as the automatic path, with spaces added around the
                // labels in this message.
                serviceInfoFromUI.getMeters().stream().forEach(meter -> codes = codes + meter.getInstallationTypeCode() );
                errorMsg = "Change Request not created. Reason: CRCode, Transfer Read Type, Meter Installation Code not match. "
                        + serviceInfoFromUI.getServiceId()
                        + " CRCode:"
                        + serviceInfoFromUI.getChangeRequest().getChangeReasonCode()
                        + " Transfer Read Type:"
                        + serviceInfoFromUI.getChangeRequest().getMeterReadTypeCode()
                        + " Meter Installation Code:"
                        + codes;
                result.put(errorMsg, Boolean.FALSE);
                return result;
            }
    
            // Only the result of processTransferProcess is returned, so an unlisted reason code
            // yields an empty map.
            return processTransferProcess(con, serviceInfoFromUI);
        }

        errorMsg =  "Not a valid instance. ";
        result.put(errorMsg, Boolean.FALSE);
        return result;
    }
    
    /**
     * Shared failure path for automatic transfers: the status change runs before the workflow
     * call, and the update result is ignored, so WF00039 starts even if the status could not be
     * set.
     */
    private void errorHandle(Connection con, ChangeRequestDto transfer, String errorNotes) {
        // 1. Update Service Internal Status
        if (this.serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(con, transfer.getServiceId(), ServiceInstanceStatus.PMT)) {
        }
        // 2. Call Work Flow Engine
        WorkFlow.WF00039(con, transfer);
    }

    /**
     * Checks the rules in order and returns the first match; the order matters because the
     * conditions overlap, so an earlier rule wins. Examples: non-MVIN, not retro, dayGap 20, not
     * child gives CR1000. SMALL, non-MVIN, retro, dayGap 100, child gives CR1081. SMALL MVIN with
     * a service order, retro, dayGap 5 skips the dayGap >= 10 rules and gives CR1040. Any
     * combination no rule covers returns BLANK.
     */
    public CATSChangeReasonCode getCRCode(Connection con, String jurisdictionCode,
            CatsTransferType transferType,
            boolean isRetro,
            int dayGap,
            String serviceClassificationCode,
            boolean serviceOrderExist,
            boolean isChildNMI) {
        
        // A missing transfer type or blank classification cannot be classified at all.
        if (null == transferType || StringUtils.isBlank(serviceClassificationCode)) {
            return CATSChangeReasonCode.BLANK;
        } else {
            // Non-MVIN, prospective transfers within 65 business days apply to any classification,
            // including values other than SMALL and LARGE; child NMIs get the 108x variant.
            if (    !transferType.equals(CatsTransferType.MVIN) && !isRetro && dayGap <= 65) {
                if ( !isChildNMI ) return CATSChangeReasonCode.CR1000;
                if ( isChildNMI ) return CATSChangeReasonCode.CR1080;
            }
            if ( serviceClassificationCode.equals("SMALL") && !transferType.equals(CatsTransferType.MVIN) && isRetro && dayGap <= 130) {
                if ( !isChildNMI ) return CATSChangeReasonCode.CR1010;
                if ( isChildNMI ) return CATSChangeReasonCode.CR1081;
            }
            if ( serviceClassificationCode.equals("LARGE") && !transferType.equals(CatsTransferType.MVIN) && isRetro && dayGap <= 130) {
                return CATSChangeReasonCode.CR1020;
            }
            // LARGE retrospective move-ins need a service order and a gap of 10 to 130 business
            // days; they share CR1020 with non-MVIN LARGE retro transfers.
            if ( serviceClassificationCode.equals("LARGE") && transferType.equals(CatsTransferType.MVIN) && serviceOrderExist && isRetro && dayGap >= 10 && dayGap <= 130) {
                return CATSChangeReasonCode.CR1020;
            }
            if ( serviceClassificationCode.equals("SMALL") && serviceOrderExist && transferType.equals(CatsTransferType.MVIN) && isRetro && dayGap >= 10 && dayGap <= 130) {
               return CATSChangeReasonCode.CR1024;
            }
            if ( serviceClassificationCode.equals("SMALL") && serviceOrderExist && transferType.equals(CatsTransferType.MVIN) && !isRetro ) {
                if ( isChildNMI ) return CATSChangeReasonCode.CR1083;
                if ( !isChildNMI ) return CATSChangeReasonCode.CR1030;
            }
            // LARGE prospective move-ins do not require a service order, unlike the SMALL rule
            // just above.
            if ( serviceClassificationCode.equals("LARGE") && transferType.equals(CatsTransferType.MVIN) && !isRetro ) {
                if ( isChildNMI ) return CATSChangeReasonCode.CR1083;
                if ( !isChildNMI ) return CATSChangeReasonCode.CR1030;
            }
            // Short retrospective move-ins of under 10 business days with a service order apply to
            // any classification.
            if ( serviceOrderExist && transferType.equals(CatsTransferType.MVIN) && dayGap < 10 && isRetro ) {
                if ( isChildNMI ) return CATSChangeReasonCode.CR1084;
                if ( !isChildNMI ) return CATSChangeReasonCode.CR1040;
            }
            // These explicit BLANK rules give the same result as the final fallthrough; they only
            // document the move-in combinations without a service order.
            if ( serviceClassificationCode.equals("SMALL") && transferType.equals(CatsTransferType.MVIN) && !serviceOrderExist) {
                return CATSChangeReasonCode.BLANK;
            }
            if ( serviceClassificationCode.equals("LARGE") && transferType.equals(CatsTransferType.MVIN) && isRetro == true && !serviceOrderExist) {
                return CATSChangeReasonCode.BLANK;
            }
        }          
        return CATSChangeReasonCode.BLANK;       
    }

    /**
     * Returns true for an empty meter list; both callers ensure at least one meter first. One
     * validator instance checks every meter against the same reason code and read type.
     */
    public boolean isCodeMatch(final Connection con, ChangeRequestDto serviceInfo) {

        CATSRequestValidation validateService = new CATSRequestValidation();	
        for (ElectricityMeterDto meter : serviceInfo.getMeters()) {
            if (!validateService.validateTransferRequestMatch( con, CATSChangeReasonCode.getByCode(serviceInfo.getChangeRequest().getChangeReasonCode()),
                    serviceInfo.getChangeRequest().getMeterReadTypeCode(), meter.getInstallationTypeCode())) {
                return false; 
            }
        }
        return true;
    }
    
    private CATSChangeRequest convertToTransferRequest(ChangeRequestDto serviceInfo) {
        // Mutates and returns the same CATSChangeRequest held by the DTO, not a copy; the NMI is
        // set again from the service ID before sending.
        CATSChangeRequest changeRequest = serviceInfo.getChangeRequest();
        ElectricityStandingData standingData = (ElectricityStandingData) changeRequest.getNMIStandingData();
        standingData.setNMI(XMLMgrUitls.getNMI(serviceInfo.getServiceId()));
        return changeRequest;
    }
    
    /**
     * Objects to an existing change request identified by transactionId. The validator returns the
     * referenced transaction or null when an objection is not allowed.
     */
    public Map<String, Boolean> processObjectionRequest(
            Connection con, 
            String transactionId, 
            String role,
            CATSObjectionCode objectionCode
    ) {
        Map<String, Boolean> result = new LinkedHashMap<String, Boolean>();
        CATSRequestValidation validateService = new CATSRequestValidation();
        MarketTransactionDto transactionDto_ref = validateService.checkIfCrRequestCanBeObjected(con, transactionId);
        String errorStr = null;
        if (null == transactionDto_ref) {
            errorStr = "transaction cannot be objected.";
            result.put(errorStr, Boolean.FALSE);
            return result;
        }

        // Rejects an objection code whose string form is blank and logs it; only this failure in
        // the method is also logged.
        if (StringUtils.isBlank(objectionCode.toString())) {
            errorStr = "ObjectionCode is blank";
            result.put(errorStr, Boolean.FALSE);
            logger.error(errorStr);
            return result;
        }
        
        CATSObjectionRequest objectionRequest = convertToObjectRequest(transactionDto_ref, role, objectionCode);
        // The objected transaction's ID is passed as the reference and its transaction code is
        // reused, so the objection is linked to the original change request.
        result.putAll(
                transactionHelper.addTransaction(
                    con, 
                    transactionDto_ref.getGroupNo(), 
                    objectionRequest, 
                    transactionDto_ref.getTranId(),
                    transactionDto_ref.getPriority(),
                    transactionDto_ref.getServiceId(), 
                    TransactionMessageFlow.OUTBOUND, 
                    AEMOTransactionGroup.CATS,
                    transactionDto_ref.getTranCode(), 
                    WorkflowId.UNKNOWN,
                    null
                )
        );

        if (result.containsValue(Boolean.TRUE)) {
            // Status OBJ is set only after the objection was queued successfully.
            if (this.serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(con, transactionDto_ref.getServiceId(), ServiceInstanceStatus.OBJ)) {
                // When the status update succeeds, the first message gets "Service Status
                // Changed." appended directly, for example "X" becomes "XService Status Changed.".
                // Removing and re-adding the key moves it to the end of the ordered map.
                java.util.Optional<String> resultString = result.keySet().stream().findFirst();
                if (resultString.isPresent()) {
                    String resultStringGet = resultString.get();
                    Boolean resultValue = result.remove(resultStringGet);
                    result.put(resultStringGet + "Service Status Changed.", resultValue);

                }
            }
        }
        return  result;
    }
    
    /**
     * The objection points at the original change request through its CR request ID; the role
     * comes from the caller unchanged.
     */
    private CATSObjectionRequest convertToObjectRequest(MarketTransactionDto transactionDto, String role, CATSObjectionCode objectionCode) {
        CATSObjectionRequest objectionRequest = new CATSObjectionRequest();
        objectionRequest.setObjectionCode( objectionCode.toString() );
        objectionRequest.setInitiatingRequestID(transactionDto.getCrRequestId());
        objectionRequest.setRole(role);
        return objectionRequest;
    }
    
    /**
     * Process WithDrawn Request.
     *
     * @param transactionId
     * There are two type of request one is CR request and other is objection
     * 1. If it is CR request from UI, then user can able to withdraw CR request. Prepare CATSChangeWithdrawal Request Object. 
     * 2. If it is Objection request then user can able to withdraw Objection request. Prepare CATSObjectionWithdrawl request object.
     */
    public Map<String, Boolean> processWithdrawnRequest(
        final Connection con,
        String transactionId
    ) {
        // Which kind of withdrawal is built depends only on the tags found in the stored payload
        // of the referenced transaction.
        Map<String, Boolean> result = new LinkedHashMap<>();
        String errorStr = null;
        CATSRequestValidation validateService = new CATSRequestValidation();	
        MarketTransactionDto transactionDto_ref = validateService.checkIfCrRequestOrObjectionCanBeWithdrawn(con, transactionId);
        if (null == transactionDto_ref) {
            errorStr = "transaction cannot be withdrawn" + transactionId;
            result.put(errorStr, Boolean.FALSE);
            return result;
        }
        
        String payLoadRef = transactionDto_ref.getPayload();
        CATSObjectionWithdrawal objectionWithdrawl = null;
        CATSChangeWithdrawal crRequestWithdrawl = null;
        // Reads values by plain substring search. Each offset added to indexOf is the length of
        // the opening tag, so the text between the opening and closing tags is taken. The first
        // occurrence of each tag is used.
        if (payLoadRef.contains("<CATSObjectionRequest")) {
            String objectionCode = payLoadRef.substring(payLoadRef.indexOf("<ObjectionCode>") + 15, payLoadRef.indexOf("</ObjectionCode>"));
            // The initiating request ID must be numeric or Long.valueOf throws
            // NumberFormatException.
            long originalRequestId = Long.valueOf(payLoadRef.substring(payLoadRef.indexOf("<InitiatingRequestID>") + 21, payLoadRef.indexOf("</InitiatingRequestID>")));
            String role = payLoadRef.substring(payLoadRef.indexOf("<Role>") + 6, payLoadRef.indexOf("</Role>"));
            // The referenced objection's own CR request ID becomes the objection ID of the
            // withdrawal.
            objectionWithdrawl = convertToObjectionWithdrawl(objectionCode, originalRequestId, role, transactionDto_ref.getCrRequestId());
            if (null != objectionWithdrawl) {
                result.putAll(
                        transactionHelper.addTransaction(
                            con, 
                            transactionDto_ref.getGroupNo(), 
                            objectionWithdrawl, 
                            transactionDto_ref.getTranId(),
                            transactionDto_ref.getPriority(),
                            transactionDto_ref.getServiceId(), 
                            TransactionMessageFlow.OUTBOUND, 
                            AEMOTransactionGroup.CATS,
                            transactionDto_ref.getTranCode(), 
                            WorkflowId.UNKNOWN,
                            null
                        )
                );
            }
        }
        // Checked independently of the objection branch, so a payload containing both tags queues
        // both withdrawals into one result map; a payload with neither returns an empty map.
        if (payLoadRef.contains("<CATSChangeRequest")) {
            crRequestWithdrawl = convertToCrRequestWithdrawl(transactionDto_ref.getCrRequestId());
            if (null != crRequestWithdrawl) {
                result.putAll(
                        transactionHelper.addTransaction(
                            con, 
                            transactionDto_ref.getGroupNo(), 
                            crRequestWithdrawl, 
                            transactionDto_ref.getTranId(),
                            transactionDto_ref.getPriority(),
                            transactionDto_ref.getServiceId(), 
                            TransactionMessageFlow.OUTBOUND, 
                            AEMOTransactionGroup.CATS,
                            transactionDto_ref.getTranCode(), 
                            WorkflowId.UNKNOWN,
                            null
                        )
                );
            }
        }
        return  result;
    }
    
    /**
     * A change withdrawal only needs the request ID of the change request being withdrawn.
     */
    private CATSChangeWithdrawal convertToCrRequestWithdrawl(long requestId) {
        CATSChangeWithdrawal changeWithdrawal = new CATSChangeWithdrawal();
        changeWithdrawal.setRequestID(requestId);
        return changeWithdrawal;
    }
    
    /**
     * Copies the code, initiating request ID and role read from the objection payload, so the
     * withdrawal matches the objection it cancels.
     */
    private CATSObjectionWithdrawal convertToObjectionWithdrawl(String objectionCode, long originalRequestId, String role, long requestId) {
        CATSObjectionWithdrawal objectionWithdrawal = new CATSObjectionWithdrawal();
        
        objectionWithdrawal.setObjectionCode(objectionCode);
        objectionWithdrawal.setInitiatingRequestID(originalRequestId); //Original InitiatingRequestID in Transaction
        objectionWithdrawal.setObjectionID(requestId);
        objectionWithdrawal.setRole(role);
        
        return objectionWithdrawal;
    }

    public boolean checkIsNewCrRequestAllowed( Connection con, String serviceId ) {

        return true;
    }
    
    /**
     * Trims the change request's standing data to the fields that differ from the current service
     * details in the map, by nulling or clearing each one that is unchanged. It mutates and
     * returns the same DTO. Null means there is nothing to send. Other reason codes pass the DTO
     * through untouched.
     */
    public com.dranorex.market.dto.ChangeRequestDto getStandingDataByCRCode(ChangeRequestDto dto, LinkedHashMap<String, Object> serviceDetails) {
        
        switch (dto.getChangeRequest().getChangeReasonCode()) {
            case "5021":
                /**
                InstallationAddress 
                    Street Name and Type
                    Flat and Floor Statement
                    dto.getAddressOption
                **/
                ElectricityStandingData standingData = (null != dto.getChangeRequest() )?(ElectricityStandingData)dto.getChangeRequest().getNMIStandingData() : null;

                if (null == standingData) {
                    return null;
                }

                ElectricityMasterStandingData masterData = standingData.getMasterData();
                AustralianPartialAddress address = masterData.getAddress().getValue();
                // The stored DPID is kept as a String in the map and parsed to Integer before
                // comparing; a missing or non-numeric DPID makes Integer.valueOf throw.
                if (address.getDeliveryPointIdentifier().getValue().equals(Integer.valueOf((String)serviceDetails.get("DPID")))) {
                    address.setDeliveryPointIdentifier(null);
                }

                // Only the structured components are compared when the structured option is
                // chosen; each group is removed only when every compared part equals the stored
                // value.
                if (dto.getAddressOption().equals( AddressOption.STRUCTURED )) {
                    AustralianStructuredAddressPartialComponents structuredAddress = address.getStructuredAddress();
                    if (
                            structuredAddress.getFlatOrUnit().getFlatOrUnitNumber().getValue().equals(serviceDetails.get("flatNumber"))
                            && structuredAddress.getFlatOrUnit().getFlatOrUnitType().getValue().equals(serviceDetails.get("flatType"))
                    ) {
                        structuredAddress.setFlatOrUnit(null);
                    }

                    if (
                        structuredAddress.getFloorOrLevel().getFloorOrLevelNumber().getValue().equals(serviceDetails.get("floorNumber"))
                        && structuredAddress.getFloorOrLevel().getFloorOrLevelType().getValue().equals(serviceDetails.get("floorType"))
                    ) {
                        structuredAddress.setFloorOrLevel(null);
                    }

                    // Only the first house and first street entries are compared, but clearing
                    // removes every entry in the list.
                    if (
                       structuredAddress.getHouse().get(0).getHouseNumber().getValue().equals(serviceDetails.get("houseNumber"))
                       && structuredAddress.getHouse().get(0).getHouseNumberSuffix().getValue().equals(serviceDetails.get("houseNBRSuffix"))
                    ) {
                        structuredAddress.getHouse().clear();
                    }

                    // Compares the first building or property name element directly with the
                    // stored name.
                    if ( structuredAddress.getBuildingOrPropertyName().get(0).equals(serviceDetails.get("buildingName")) ) {
                        structuredAddress.getBuildingOrPropertyName().clear();
                    }

                    if ( structuredAddress.getLocationDescriptor().getValue().equals(serviceDetails.get("locationDesc")) ) {
                        structuredAddress.setLocationDescriptor(null);
                    }

                    if ( structuredAddress.getLot().getLotNumber().getValue().equals(serviceDetails.get("lotNumber")) ) {
                        structuredAddress.setLot(null);
                    }

                    if (
                        structuredAddress.getStreet().get(0).getStreetName().getValue().equals(serviceDetails.get("streetName"))
                        && structuredAddress.getStreet().get(0).getStreetSuffix().getValue().equals(serviceDetails.get("streetSuffix"))
                        && structuredAddress.getStreet().get(0).getStreetType().getValue().equals(serviceDetails.get("streetType"))
                    ) {
                        structuredAddress.getStreet().clear();
                    }
                }

                if (dto.getAddressOption().equals(AddressOption.UNSTRUCTURED)) {
                    AustralianPartialAddress.UnstructuredAddress unStructuredAddress = address.getUnstructuredAddress();
                    addressLines = "";
                    // Lines are joined with no separator, so lines "1 Main" and "St" become "1
                    // MainSt". That whole string must equal the stored addressLine1 for the
                    // unstructured address to be dropped.
                    unStructuredAddress.getAddressLine().stream().forEach((String line) -> {addressLines += line;});
                    if (addressLines.equals(serviceDetails.get("addressLine1"))) {
                        address.setUnstructuredAddress(null);
                    }
                }

                // The master data fields are compared regardless of the address option.
                if (masterData.getParentEmbeddedNetworkIdentifier().getValue().equals(serviceDetails.get("parentName"))) {
                    masterData.setParentEmbeddedNetworkIdentifier(null);
                }

                if (masterData.getFeederClass().getValue().equals(serviceDetails.get("feederClass"))) {
                    masterData.setFeederClass(null);
                }

                if (masterData.getCustomerThresholdCode().getValue().equals(serviceDetails.get("customerThresholdCode"))) {
                    masterData.setCustomerThresholdCode(null);
                }

                break;

            case "5054":
            case "5055":

                ElectricityStandingData standingData1 = (ElectricityStandingData)dto.getChangeRequest().getNMIStandingData();
                // An unchanged classification makes this null, and the method returns null so the
                // caller sends nothing.
                JAXBElement<String> classificationCode = standingData1.getMasterData().getNMIClassificationCode().getValue().equals(serviceDetails.get("serviceClassification")) ? null:standingData1.getMasterData().getNMIClassificationCode();
                if (null == classificationCode) {
                    return null;
                }
                // A classification change sends only the classification: role assignments, meter
                // registers, data streams and the old master data are removed, and new master data
                // carries the code alone.
                standingData1.setRoleAssignments(null);
                standingData1.setMeterRegister(null);
                standingData1.setDataStreams(null);
                standingData1.setMasterData(null);
                ElectricityMasterStandingData newMasterData = new ElectricityMasterStandingData();
                newMasterData.setNMIClassificationCode(classificationCode);            
                standingData1.setMasterData(newMasterData);
    
            break;

            default:
            break;
        }
        return dto;
    }
    
    /**
     * Queues the trimmed change request as a new outbound CATS transaction with no reference
     * transaction. When getStandingDataByCRCode returns null, it reports "Nothing change. " with
     * FALSE.
     */
    public Map<String, Boolean> saveChangeRequestDto(Connection con, ChangeRequestDto dto, LinkedHashMap<String, Object> serviceDetails) {
        ChangeRequestDto dtoByCRCode = getStandingDataByCRCode(dto, serviceDetails);

        Map<String, Boolean> result = new LinkedHashMap<>();
        
        if (null != dtoByCRCode) {
            return transactionHelper.addTransaction(
                con, 
                dtoByCRCode.getGroup_no(), 
                dtoByCRCode.getChangeRequest(), 
                null, 
                dtoByCRCode.getPriority(),
                dtoByCRCode.getServiceId(), 
                TransactionMessageFlow.OUTBOUND, 
                AEMOTransactionGroup.CATS, 
                dtoByCRCode.getChangeRequest().getChangeReasonCode(), 
                WorkflowId.UNKNOWN,
                null
            );
        }
        
        result.put("Nothing change. ", Boolean.FALSE);
        return result;
    }
    
        /**
         * Counts weekdays after the earlier date up to and including the later date's day, then
         * subtracts one for each returned holiday that falls on a weekday. The dates are ordered
         * first, so the result is the same in both directions. Example: Friday to the following
         * Monday at the same time of day steps through Saturday, Sunday and Monday, giving 1. A
         * weekday holiday on that Monday then brings it to 0.
         */
        public static int getBusinessDaysBetweenTwoDates(final Connection con, String country, String jurisdictionCode, java.util.Date startDatePassIn, java.util.Date endDatePassIn) {

        boolean isMinus = false;
        
        java.util.Date startDate = null;
        java.util.Date endDate = null;
        if (startDatePassIn.after(endDatePassIn)) {
            isMinus = true;
            startDate = endDatePassIn;
            endDate = startDatePassIn;
        } else {
            isMinus = false;
            startDate = startDatePassIn;
            endDate = endDatePassIn;
        }

        // Holidays are fetched for the ordered range, so the query always gets start before end.
        ArrayList<HolidayDto> holidays = HolidayDAO.getHolidaysByCountryJurisdictionDates( con, country, jurisdictionCode, startDate, endDate );

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);

        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);

        int workDays = 0;

        //Return 0 if start and end are the same
        if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
            return 0;
        }

        // The loop runs at least once and steps a whole day each time, keeping the start time of
        // day. When the end's time of day is earlier than the start's, the last step lands on the
        // end date later than end and the loop stops after counting that day.
        do {
            startCal.add(Calendar.DAY_OF_MONTH, 1);
            if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                workDays++;
            }
        } while (startCal.getTimeInMillis() < endCal.getTimeInMillis()); //excluding start date

        // Every holiday returned on a weekday is subtracted; the result depends on the DAO
        // returning only holidays inside the range and no duplicates.
        for (HolidayDto holiday : holidays) {
            startCal.setTime(holiday.getHoliday());
            if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                workDays--;
            }
        }
        return workDays;
    }
}
