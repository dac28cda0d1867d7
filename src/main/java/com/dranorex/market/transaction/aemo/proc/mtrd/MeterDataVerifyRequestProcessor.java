/*
 * Builds and stores an outbound MTRD verify-meter-data (VMD) request for a service.
 * addManualVMDMarketTransaction checks the service id, then calls populateVMDTransaction, which
 * finds the service's active MDP as recipient, builds the ASeXML payload through
 * generatePayLoadXML and fills in the routing fields. The result is inserted as an outbound
 * transaction, and a contact-log note is written only after the insert succeeds. Failures at each
 * step are logged and rethrown as plain Exception. The void method named like the class only
 * refreshes missing meter read tracking and is not called by the other methods.
 */
package com.dranorex.market.transaction.aemo.proc.mtrd;

import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeterReadData;
import aemo.asexml.ElectricityMeterRegisterConfiguration;
import aemo.asexml.ElectricityMeterRegisterDetail;
import aemo.asexml.ElectricityMeters;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.ElectricityVerifyMeterRequestData;
import aemo.asexml.MeterDataVerifyRequest;
import aemo.asexml.NMI;
import aemo.asexml.NMIConfigurationType;
import aemo.asexml.ObjectFactory;
import aemo.asexml.OpenPeriod;
import aemo.asexml.RoleAssignment;
import aemo.asexml.RoleAssignments;
import aemo.asexml.SpecialComments;
import aemo.asexml.Transaction;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.MeterReadDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.UBVerifyMeterDataRequestDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class MeterDataVerifyRequestProcessor {
    private static final Logger logger = Logger.getLogger(MeterDataVerifyRequestProcessor.class);


    /**
     * Declared void, so this is an ordinary method and not a constructor; it passes the caller's
     * connection to MeterReadDAO.updateMissingMeterReadsTracking.
     */
    public void MeterDataVerifyRequestProcessor(Connection con) {
        MeterReadDAO meterReadDAO = new MeterReadDAO();
        meterReadDAO.updateMissingMeterReadsTracking(con);
    }

    /**
     * A null request or a blank service id is rejected before any database access.
     */
    public void addManualVMDMarketTransaction(Connection con, UBVerifyMeterDataRequestDto vDto)
            throws Exception {
        if (vDto == null || StringUtils.isBlank(vDto.getServiceId())) {
            throw new Exception("ServiceId is missing.");
        }
        // populateVMDTransaction throws when no active MDP is found, so that case ends here with
        // its own message.
        MarketTransactionDto marketTransactionDto = this.populateVMDTransaction(con, vDto);
        if (marketTransactionDto != null) {
            MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
            Integer responseMarketTransactionDto =
                    messageTransactionDAO.addMarketOutboundTransaction(con, marketTransactionDto);

            // A null id from the insert is treated as failure, and no contact-log entry is
            // written.
            if (responseMarketTransactionDto == null) {
                String errorMessage = String.format(
                        "Fail to create outbound manual VMD transaction for NMI (%s)",
                        vDto.getServiceId());
                logger.error(errorMessage);
                throw new Exception(errorMessage);
            } else {
                // The log note uses the service id copied onto the transaction, which equals the
                // request's id.
                UserTaskDAO.writeBasicChangeToContactLog(con,
                        marketTransactionDto.getServiceId(),
                        String.format("VMD raised for serviceId (%s)",
                                marketTransactionDto.getServiceId()));

            }
        } else {
            String errorMessage = String.format(
                    "Fail to create marketTransactionDto in populatePmdTransaction() for NMI (%s)",
                    vDto.getServiceId());
            logger.error(errorMessage);
            throw new Exception(errorMessage);
        }
    }

    /**
     * Also sets toParticipantId on the caller's dto to the active MDP participant, as a side
     * effect.
     */
    public MarketTransactionDto populateVMDTransaction(Connection con, UBVerifyMeterDataRequestDto dto)
            throws Exception {
    	ServiceParticipantRelationshipsDAO serviceParticipantRelationshipsDAO = new ServiceParticipantRelationshipsDAO();
        ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
        CustomerDAO customerDAO = new CustomerDAO();
        MarketTransactionDto marketTransactionDto = null;

        RoleAssignmentDto mdpRoleAssignmentDto = serviceParticipantRelationshipsDAO.getActiveRole(con,
                dto.getServiceId(), ParticipantRoleType.MDP);
        if (mdpRoleAssignmentDto != null) {
            dto.setToParticipantId(mdpRoleAssignmentDto.getParticipantID());

            marketTransactionDto = new MarketTransactionDto();
            marketTransactionDto.setAddedBy("system_user");

            // Built before the group lookup; payload generation may itself query the FRMP and LR
            // roles.
            marketTransactionDto.setPayload(this.generatePayLoadXML(con, dto));

            // use -1 as group number when there is no active service instance
            MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO
                    .getActiveServiceInstanceByServiceId(con, dto.getServiceId());
            // With no active service instance the group is -1; otherwise it is the group of the
            // customer found by the instance's custno.
            if (marketServiceInstanceDto == null) {
                marketTransactionDto.setGroupNo(-1);
            } else {
                CustomerDetailsDto customerDetailsDto = customerDAO.getCustomerDetailsDto(con,
                        marketServiceInstanceDto.getCustno());
                marketTransactionDto.setGroupNo(customerDetailsDto.getGroupno());
            }

            // Stored as newly created, with empty tran id and initiating tran id, market id 1, VMD
            // code, MTRD group and medium priority.
            marketTransactionDto.setInternalState(InternalState.TX_CREATED);
            marketTransactionDto.setMarketId(1);
            marketTransactionDto.setMessageFlow(TransactionMessageFlow.OUTBOUND);
            marketTransactionDto.setInitiatingTranId("");
            marketTransactionDto.setTranCode(InternalTranCode.VMD.name());
            marketTransactionDto.setTransGroup(AEMOTransactionGroup.MTRD);
            marketTransactionDto.setTranId("");
            marketTransactionDto.setPriority(AEMOMessagePriority.MEDIUM);
            marketTransactionDto.setServiceId(dto.getServiceId());
            // The same MDP participant set on the request dto at the top.
            marketTransactionDto.setToParticipantId(mdpRoleAssignmentDto.getParticipantID());
        } else {
            String errorMessage = String.format("Cannot find the VMD for NMI (%s).",
                    dto.getServiceId());
            logger.error(errorMessage);
            throw new Exception(errorMessage);
        }
        return marketTransactionDto;
    }

    /**
     * Assembles Transaction, MeterDataVerifyRequest and request data objects and turns them into
     * an XML string with XMLObjectConverter; the service id is used as the NMI, with its checksum
     * from XMLMgrUitls.
     */
    public String generatePayLoadXML(Connection con, UBVerifyMeterDataRequestDto dto) {
        XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
        Transaction transaction = new Transaction();
        MeterDataVerifyRequest meterDataVerifyRequest = new MeterDataVerifyRequest();
        ElectricityVerifyMeterRequestData eVerifyMeterRequestData = new ElectricityVerifyMeterRequestData();
        NMI nmi = new NMI();
        nmi.setChecksum(XMLMgrUitls.getNmiChecksum(dto.getServiceId()));
        nmi.setValue(dto.getServiceId());

        eVerifyMeterRequestData.setNMI(nmi);
        OpenPeriod openPeriod = new OpenPeriod();
        openPeriod.setBeginDate(XMLMgrUitls.getXMLDateFromDate(dto.getStartReadDate()));

        // No end date means open ended date
        if (dto.getEndReadDate() != null) {
            openPeriod.setEndDate(XMLMgrUitls.getXMLDateFromDate(dto.getEndReadDate()));
        }
        eVerifyMeterRequestData.setRequestPeriod(openPeriod);

        // The description is sent as a single comment line.
        eVerifyMeterRequestData.setInvestigationCode(dto.getInvestigationCode());
        SpecialComments specialComments = new SpecialComments();
        specialComments.getCommentLine().add(dto.getInvestigationDescription());
        eVerifyMeterRequestData.setInvestigationDescription(specialComments);

        ElectricityStandingData eStandingData = new ElectricityStandingData();

        RoleAssignments roleAssignments = new RoleAssignments();
        RoleAssignment roleAssignment = new RoleAssignment();

        // An FRMP or LR initiator is used as is. Otherwise FRMP is chosen if the service has an
        // active FRMP, else LR if it has an active LR, else FRMP. For example, an MDP initiator on
        // a service with only an active LR gives "LR". A null initiator also takes the lookup
        // path.
        if (dto.getInitiatorRole() != ParticipantRoleType.FRMP
                && dto.getInitiatorRole() != ParticipantRoleType.LR) {
        	ServiceParticipantRelationshipsDAO sprDAO = new ServiceParticipantRelationshipsDAO();
            RoleAssignmentDto rdto = sprDAO.getActiveRole(con, dto.getServiceId(),
                    ParticipantRoleType.FRMP);
            // The looked-up role record is only checked for presence; none of its fields go into
            // the payload.
            if (rdto != null) {
                roleAssignment.setRole(ParticipantRoleType.FRMP.name());
            } else {
                rdto = sprDAO.getActiveRole(con, dto.getServiceId(), ParticipantRoleType.LR);
                if (rdto != null) {
                    roleAssignment.setRole(ParticipantRoleType.LR.name());
                } else {
                    roleAssignment.setRole(ParticipantRoleType.FRMP.name());
                }
            }
        } else {
            roleAssignment.setRole(dto.getInitiatorRole().name());
        }
        // The request always carries exactly one role assignment.
        roleAssignments.getRoleAssignment().add(roleAssignment);
        eStandingData.setRoleAssignments(roleAssignments);

        ObjectFactory objectFactory = new ObjectFactory();

        // set meter information
        if (StringUtils.isNotBlank(dto.getMeterSerial())) {
            ElectricityMeters electricityMeters = new ElectricityMeters();

            ElectricityMeter electricityMeter = new ElectricityMeter();
            electricityMeter.setSerialNumber(objectFactory
                    .createElectricityMeterSerialNumber(dto.getMeterSerial()));

            ElectricityMeterRegisterConfiguration electricityMeterRegisterConfiguration = new ElectricityMeterRegisterConfiguration();
            ElectricityMeterRegisterDetail electricityMeterRegisterDetail = new ElectricityMeterRegisterDetail();
            electricityMeterRegisterDetail.setRegisterID(dto.getMeterRegisterId());
            electricityMeterRegisterDetail.setSuffix(objectFactory
                    .createElectricityNMIMeterRegisterRowBDTSuffix(dto.getMeterSuffix()));

            electricityMeterRegisterConfiguration.getRegister().add(electricityMeterRegisterDetail);
            electricityMeter.setRegisterConfiguration(objectFactory
                    .createElectricityMeterRegisterConfiguration(electricityMeterRegisterConfiguration));

            electricityMeters.getMeter().add(electricityMeter);

            eStandingData.setMeterRegister(electricityMeters);
        }
        // Standing data is always set, with the role assignment and, where given, the meter.
        eVerifyMeterRequestData.setNMIStandingData(eStandingData);

        // set current reading data
        if (dto.getCurrentReadDate() != null) {
            ElectricityMeterReadData electricityMeterReadData = new ElectricityMeterReadData();
            electricityMeterReadData.setReadDate(XMLMgrUitls.getXMLDateFromDate(dto
                    .getCurrentReadDate()));
            if (dto.getCurrentConsumption() != null) {
                electricityMeterReadData.setConsumption(dto.getCurrentConsumption());
            }
            if (StringUtils.isNotBlank(dto.getCurrentRead())) {
                electricityMeterReadData.setRead(dto.getCurrentRead());
            }
            eVerifyMeterRequestData.setCurrent(electricityMeterReadData);
        }
        // NMI configuration is added only for a non-blank suffix and holds that one suffix.
        if (StringUtils.isNotBlank(dto.getNmiSuffix())) {
            NMIConfigurationType nmiConfigurationType = new NMIConfigurationType();
            nmiConfigurationType.getNMISuffix().add(dto.getNmiSuffix());

            eVerifyMeterRequestData.setNMIConfiguration(nmiConfigurationType);
        }

        meterDataVerifyRequest.setVerifyRequestData(eVerifyMeterRequestData);
        transaction.setMeterDataVerifyRequest(meterDataVerifyRequest);
        // The returned XML string becomes the stored transaction payload.
        return xMLObjectConverter.transactionConvertXml(transaction);
    }
}
