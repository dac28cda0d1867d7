/*
 * Copies standing-data rows from inbound ReportResponse transactions of the CATS group into local
 * tables. execute gathers transactions in two internal states, parses each payload, sends every
 * row of each replication block to a per-table method chosen by the block's table name, and then
 * marks the transaction TX_COMPLETE, TX_SKIPPED or TX_ERROR. Each row method first looks up the
 * active service instance for the row's NMI and does nothing when there is none. Master rows
 * rewrite service details through populateFullAddress and populateStructuredAddress, and active
 * FRMP role rows can move the service instance to CON. Every DAO call receives the caller's
 * Connection, which this class never commits or closes.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.AustralianPartialAddress;
import aemo.asexml.AustralianStructuredAddressPartialComponents;
import aemo.asexml.AustralianStructuredAddressPartialComponents.House;
import aemo.asexml.AustralianStructuredAddressPartialComponents.Lot;
import aemo.asexml.AustralianStructuredAddressPartialComponents.PostalDelivery;
import aemo.asexml.AustralianStructuredAddressPartialComponents.Street;
import aemo.asexml.BaseReportFormat;
import aemo.asexml.ElectricityNMIDataStreamRow;
import aemo.asexml.ElectricityNMIMasterRow;
import aemo.asexml.ElectricityNMIMeterRegisterRow;
import aemo.asexml.ElectricityNMIMeterRow;
import aemo.asexml.ElectricityNMIRoleRow;
import aemo.asexml.ReplicationBlock;
import aemo.asexml.ReplicationReportFormat;
import aemo.asexml.Transaction;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.DistributionLossFactorCodesDAO;
import com.dranorex.market.db.ElectricityMeterDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.NetworkTariffCodeDAO;
import com.dranorex.market.db.ParticipantDAO;
import com.dranorex.market.db.ParticipantRoleDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.StandingDataDAO;
import com.dranorex.market.db.TPErrorDAO;
import com.dranorex.market.db.TransmissionNodeIdentifierDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.DistributionLossFactorCodesDto;
import com.dranorex.market.dto.ElectricityDataStreamDto;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.ElectricityMeterRegisterDto;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.NetworkTariffCodeDto;
import com.dranorex.market.dto.ParticipantDto;
import com.dranorex.market.dto.ParticipantRoleDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.TPErrorDto;
import com.dranorex.market.dto.TransmissionNodeIdentifierDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.file.XML_UNMARSHALLED_ERROR;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ReportResponseProcessor {

	private XMLObjectConverter xmlObjectConverter = new XMLObjectConverter();

	private ParticipantDto participantDto;
	
	private ParticipantRoleDto participantRoleDto;
	
	private DistributionLossFactorCodesDto distributionLossFactorCodesDto;
	
	private TransmissionNodeIdentifierDto transmissionNodeIdentifierDto;
	
	private NetworkTariffCodeDto networkTariffCodeDto;

	private ParticipantDAO participantDAO = new ParticipantDAO();
	
	private ParticipantRoleDAO participantRoleDAO = new ParticipantRoleDAO();
	
	private DistributionLossFactorCodesDAO distributionLossFactorCodesDAO = new DistributionLossFactorCodesDAO();
	
	private TransmissionNodeIdentifierDAO transmissionNodeIdentifierDAO = new TransmissionNodeIdentifierDAO();
	
	private NetworkTariffCodeDAO networkTariffDAO = new NetworkTariffCodeDAO();
	
	private MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
	
	private String added_by = "SYSTEM";
	
	private Timestamp date_added = new Timestamp(System.currentTimeMillis());
	
	private static final Logger logger = Logger.getLogger(ReportResponseProcessor.class);

	/**
	 * Transactions whose payload is blank or lacks the text "ReportResponse" are passed over with
	 * their internal state unchanged. Only XML_UNMARSHALLED_ERROR is caught per transaction, so
	 * any other runtime exception leaves this method and stops the remaining transactions in the
	 * list.
	 */
	public void execute(Connection con) {
		List<MarketTransactionDto> listMarketTransactionDtoHub = messageTransactionDAO.getMarketTransactions(con, TransactionMessageFlow.INBOUND,
				AEMOTransactionGroup.CATS, InternalState.MSG_RCVD_FROM_HUB);
		
		List<MarketTransactionDto> listMarketTransactionDtoRecepient = messageTransactionDAO.getMarketTransactions(con, TransactionMessageFlow.INBOUND,
				AEMOTransactionGroup.CATS, InternalState.RESP_RECVD_FROM_RECIPIENT);
		
		// Hub-state transactions are added before recipient-state ones, so all of the first
		// query's results are processed before any of the second's.
		List<MarketTransactionDto> listMarketTransactionDto=new ArrayList<MarketTransactionDto>();
		listMarketTransactionDto.addAll(listMarketTransactionDtoHub);
		listMarketTransactionDto.addAll(listMarketTransactionDtoRecepient);
		for (MarketTransactionDto marketTransactionDto : listMarketTransactionDto) {
			try {
				String payLoad = marketTransactionDto.getPayload();
				// This is a plain substring test on the raw text, so a payload that mentions
				// ReportResponse anywhere passes. The next lines then expect the parsed
				// transaction to actually carry a ReportResponse element.
				if (!StringUtils.isBlank(payLoad) && marketTransactionDto.getPayload().contains("ReportResponse")) {
					
					Transaction transaction = xmlObjectConverter.xmlConvertTransaction(payLoad);					
					BaseReportFormat reportFormat = transaction.getReportResponse().getReportResults();
					
					// only replication reports are processed, row by row per table
					if (reportFormat != null && reportFormat instanceof ReplicationReportFormat) {
						// Any other BaseReportFormat subtype, or missing report results, goes to
						// the else branch and is marked TX_SKIPPED.
						ReplicationReportFormat replicationReportFormat = (ReplicationReportFormat) reportFormat;
						List<ReplicationBlock> listReplicationBlock = replicationReportFormat.getReplicationBlock();
						for (ReplicationBlock replicationBlock : listReplicationBlock) {
							
							// Each row is cast to the type that matches the block's table name, so
							// a row of another type raises a ClassCastException that the catch
							// below does not handle.
							int size=replicationBlock.getRow().size();

							// A switch on a String throws NullPointerException for a null table
							// name. Unknown table names match no case, and their rows are silently
							// ignored while the transaction is still marked complete.
							switch (replicationBlock.getTableName()) {
							// Blocks are handled in the order they appear in the report. Register
							// rows only attach to meters that are already stored, so a register
							// block that comes before its meters block in the same report finds no
							// meter for rows whose meter is not yet saved.
							case "ElectricityNMIMaster":
								for (int i = 0; i < size; i++) {
									ElectricityNMIMasterRow nmiMasterRow =((ElectricityNMIMasterRow) replicationBlock.getRow().get(i));
									processNMIMasterRow(con, nmiMasterRow, marketTransactionDto);

									}
								break;
							case "ElectricityNMIRoles":
								for (int i = 0; i < size; i++) {
									ElectricityNMIRoleRow nmiRoleRow = ((ElectricityNMIRoleRow) replicationBlock.getRow().get(i));
									processNMIRoleRow(con, nmiRoleRow, marketTransactionDto);
								}								
								break;
							case "ElectricityNMIDataStreams":
								for (int i = 0; i < size; i++) {
									ElectricityNMIDataStreamRow nmiDataStreamRow = ((ElectricityNMIDataStreamRow) replicationBlock.getRow().get(i));
									processNMIDataStreamRow(con, nmiDataStreamRow, marketTransactionDto);
								}									
								break;
							case "ElectricityNMIMeters":
								for (int i = 0; i < size; i++) {
									ElectricityNMIMeterRow nmiMeterRow = ((ElectricityNMIMeterRow) replicationBlock.getRow().get(i));
									processNMIMeterRow(con, nmiMeterRow, marketTransactionDto);
								}									
								break;
							case "ElectricityNMIRegisterConfiguration":
								for (int i = 0; i < size; i++) {
									ElectricityNMIMeterRegisterRow nmiMeterRegisterRow = ((ElectricityNMIMeterRegisterRow) replicationBlock.getRow().get(i));
									processNMIMeterRegisterRow(con, nmiMeterRegisterRow, marketTransactionDto);
								}									
								break;
							}

						}

						// Completion is recorded once every block is done, even if rows were
						// skipped for lack of an active instance or a meter. The boolean result is
						// only logged.
						boolean result = messageTransactionDAO.updateMarketTransactionInternalState(con, marketTransactionDto.getTranId(), InternalState.TX_COMPLETE);
						logger.info(result + " table update Transaction: " + marketTransactionDto.getTranId());
						
					} else {						
						logger.info(String.format("No replication report results found for ReportResponse transaction ( %s ), mark it as TX_SKIPPED", marketTransactionDto.getTranId()));
						messageTransactionDAO.updateMarketTransactionInternalState(con, marketTransactionDto.getTranId(), InternalState.TX_SKIPPED);
					}
				}
				
			} catch (XML_UNMARSHALLED_ERROR e) {
				logger.error("Error", e);
				// The loop then moves on, so one payload that cannot be parsed does not block the
				// transactions after it.
				messageTransactionDAO.updateMarketTransactionInternalState(con, marketTransactionDto.getTranId(), InternalState.TX_ERROR);
			}
		}
	}
	
	/**
	 * A register row is stored only when the NMI has an active service instance and a meter is
	 * found for the row's serial number and dates. The transaction argument is not read here.
	 */
	private void processNMIMeterRegisterRow(Connection dbCon, ElectricityNMIMeterRegisterRow nmiMeterRegisterRow,
			MarketTransactionDto marketTransactionDto) {
		
		if (nmiMeterRegisterRow == null) {
			return;
		}
		
		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbCon, nmiMeterRegisterRow.getNMI());
		if (marketServiceInstanceDto != null) {
			ElectricityMeterRegisterDto meterRegisterDto = new ElectricityMeterRegisterDto();
			// This meter dto is only a lookup probe holding the serial number, service row id and
			// From/To dates. It is never saved; the row id of the meter that is found is what
			// links the register.
			ElectricityMeterDto meterDto = new ElectricityMeterDto();
			meterDto.setSerialNumber(nmiMeterRegisterRow.getSerialNumber());
			meterDto.setService_row_id(marketServiceInstanceDto.getServiceRowId());
			meterDto.setFrom(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getFromDate())));
			meterDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getToDate())));
			ElectricityMeterDto currentMeterDto = ElectricityMeterDAO.checkIfMeterAlreadyExists(dbCon, meterDto);
			if (currentMeterDto != null) {
				// create meter register row in db
				meterRegisterDto.setConsumptionType(nmiMeterRegisterRow.getConsumptionType().getValue().value());
				meterRegisterDto.setControlledLoad(XMLMgrUitls.getXMLValueString(nmiMeterRegisterRow.getControlledLoad()));
				meterRegisterDto.setCreation(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getCreationDate())));
				// An absent demand value is stored as zero rather than null. For example, a row
				// with no Demand1 and a Demand2 of 5 is saved with demand1 = 0 and demand2 = 5.
				if(XMLMgrUitls.getXMLValueBigInteger(nmiMeterRegisterRow.getDemand1())==null) {
					meterRegisterDto.setDemand1(BigDecimal.ZERO);
				} else {
					meterRegisterDto.setDemand1(new BigDecimal(XMLMgrUitls.getXMLValueBigInteger(nmiMeterRegisterRow.getDemand1())));
				}
				if(XMLMgrUitls.getXMLValueBigInteger(nmiMeterRegisterRow.getDemand2())==null) {
					meterRegisterDto.setDemand2(BigDecimal.ZERO);
				} else {
					meterRegisterDto.setDemand2(new BigDecimal(XMLMgrUitls.getXMLValueBigInteger(nmiMeterRegisterRow.getDemand2())));
				}
				meterRegisterDto.setDialFormat(XMLMgrUitls.getXMLValueBigDecimal(nmiMeterRegisterRow.getDialFormat()));
				meterRegisterDto.setFrom(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getFromDate())));
				meterRegisterDto.setMaintenance(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getMaintenanceDate())));
				meterRegisterDto.setMeter_row_id(currentMeterDto.getRow_id());
				meterRegisterDto.setMultiplier(XMLMgrUitls.getXMLValueBigDecimal(nmiMeterRegisterRow.getMultiplier()));
				meterRegisterDto.setNetworkTariffCode(XMLMgrUitls.getXMLValueString(nmiMeterRegisterRow.getNetworkTariffCode()));
				meterRegisterDto.setRegisterID(nmiMeterRegisterRow.getRegisterID());
				// Row status is stored through the enum's value(), its XML form. The master-row
				// path uses name() instead.
				meterRegisterDto.setRowStatus(nmiMeterRegisterRow.getRowStatus().value());
				meterRegisterDto.setStatus(nmiMeterRegisterRow.getStatus().getValue().value());
				meterRegisterDto.setSuffix(XMLMgrUitls.getXMLValueString(nmiMeterRegisterRow.getSuffix()));
				meterRegisterDto.setTimeOfDay(XMLMgrUitls.getXMLValueString(nmiMeterRegisterRow.getTimeOfDay()));
				meterRegisterDto.setTo((DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRegisterRow.getToDate()))));
				meterRegisterDto.setUnitOfMeasure(XMLMgrUitls.getXMLValueString(nmiMeterRegisterRow.getUnitOfMeasure()));

				ElectricityMeterDAO.saveMeterRegister(dbCon, meterRegisterDto);			
				
			} else {
				logger.debug("No meter found");
			}
		} else {
			logger.debug(String.format("No active ServiceInstance found for service (%s), skip processNMIMeterRegisterRow()", nmiMeterRegisterRow.getNMI()));
		}
	}
	
	/**
	 * Meter rows are not filtered by To Date, unlike role and master rows. There is also no lookup
	 * for an existing meter, so saveMeter and saveMeterInstance are called for every meter row
	 * whose NMI has an active instance.
	 */
	private void processNMIMeterRow(Connection dbCon, ElectricityNMIMeterRow nmiMeterRow,
									MarketTransactionDto marketTransactionDto) {
		
		if (nmiMeterRow == null) {
			return;
		}
		// check if ServiceInstance(Active) exists by serviceId
		

		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbCon, nmiMeterRow.getNMI());
		if (marketServiceInstanceDto != null) {
			ElectricityMeterDto meterDto = new ElectricityMeterDto();
			meterDto.setAdditionalSiteInfo(XMLMgrUitls.getXMLValueString(nmiMeterRow.getAdditionalSiteInformation()));
			meterDto.setConstant(XMLMgrUitls.getXMLValueString(nmiMeterRow.getConstant()));
			meterDto.setCreation(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getCreationDate())));
			meterDto.setFrom(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getFromDate())));
			meterDto.setHazard(XMLMgrUitls.getXMLValueString(nmiMeterRow.getHazard()));
			meterDto.setInstallationTypeCode(XMLMgrUitls.getXMLValueString(nmiMeterRow.getInstallationTypeCode()));
			meterDto.setLastTestDate(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getLastTestDate())));
			meterDto.setLocation(XMLMgrUitls.getXMLValueString(nmiMeterRow.getLocation()));
			meterDto.setMaintenance(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getMaintenanceDate())));
			meterDto.setManufacturer(XMLMgrUitls.getXMLValueString(nmiMeterRow.getManufacturer()));
			meterDto.setMeasurementType(XMLMgrUitls.getXMLValueString(nmiMeterRow.getMeasurementType()));
			meterDto.setModel(XMLMgrUitls.getXMLValueString(nmiMeterRow.getModel()));
			meterDto.setNextScheduledReadDate(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getNextScheduledReadDate())));
			meterDto.setNextTestDate(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getNextTestDate())));
			meterDto.setPoint(XMLMgrUitls.getXMLValueString(nmiMeterRow.getPoint()));
			meterDto.setReadTypeCode(XMLMgrUitls.getXMLValueString(nmiMeterRow.getReadTypeCode()));
			meterDto.setRoute(XMLMgrUitls.getXMLValueString(nmiMeterRow.getRoute()));
			meterDto.setRowStatus(nmiMeterRow.getRowStatus().value());
			meterDto.setSerialNumber(nmiMeterRow.getSerialNumber());
			// The meter carries both the service row id and the service instance row id, which
			// gives saveMeterInstance the instance it needs to link to.
			meterDto.setService_row_id(marketServiceInstanceDto.getServiceRowId());
			meterDto.setService_inst_row_id(marketServiceInstanceDto.getRowId());
			meterDto.setStatus(XMLMgrUitls.getXMLValueString(nmiMeterRow.getStatus()));
			meterDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiMeterRow.getToDate())));
			meterDto.setTransformerRatio(XMLMgrUitls.getXMLValueString(nmiMeterRow.getTransformerRatio()));

			// create meter and meter_instance row in db
			
			ElectricityMeterDAO electricityMeterDAO = new ElectricityMeterDAO();
			// The meter row is saved before the meter instance row, and both use the same dto.
			electricityMeterDAO.saveMeter(dbCon, meterDto);
			electricityMeterDAO.saveMeterInstance(dbCon, meterDto);
		} else {
			logger.debug(String.format("No active ServiceInstance found for service (%s), skip processNMIMeterRow()", nmiMeterRow.getNMI()));
		}
	}
	
	/**
	 * Data-stream rows are saved for any To Date as long as the NMI has an active service
	 * instance. The market id comes from the enclosing transaction, not from the row.
	 */
	private void processNMIDataStreamRow(Connection dbCon, ElectricityNMIDataStreamRow nmiDataStreamRow, MarketTransactionDto marketTransactionDto) {
		if (nmiDataStreamRow == null) {
			return;
		}
		// check if ServiceInstance(Active) exists by serviceId
		

		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbCon, nmiDataStreamRow.getNMI());
		if (marketServiceInstanceDto != null) {
			ElectricityDataStreamDto dsDto = new ElectricityDataStreamDto();
			// Averaged daily load has no zero fallback like register demand; an absent value is
			// stored as null.
			BigInteger averagedDailyLoad = XMLMgrUitls.getXMLValueBigInteger(nmiDataStreamRow.getAveragedDailyLoad());
			dsDto.setAverageDailyLoad(averagedDailyLoad == null ? null : new BigDecimal(averagedDailyLoad));
			dsDto.setCreation(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiDataStreamRow.getCreationDate())));
			dsDto.setDataStreamType(XMLMgrUitls.getXMLValueString(nmiDataStreamRow.getDataStreamType()));
			dsDto.setFrom(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiDataStreamRow.getFromDate())));
			dsDto.setMaintenance(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiDataStreamRow.getMaintenanceDate())));
			dsDto.setMarket_id(marketTransactionDto.getMarketId());
			dsDto.setRowStatus(nmiDataStreamRow.getRowStatus().value());
			dsDto.setService_row_id(marketServiceInstanceDto.getServiceRowId());
			dsDto.setStatus(XMLMgrUitls.getXMLValueString(nmiDataStreamRow.getStatus()));
			// The suffix is read directly, without the helper used for optional fields, so it is
			// taken as a required plain value.
			dsDto.setSuffix(nmiDataStreamRow.getSuffix());
			dsDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiDataStreamRow.getToDate())));

			StandingDataDAO.saveDataStream(dbCon, dsDto);
			
		} else {
			logger.debug(String.format("No active ServiceInstance found for service (%s), skip processNMIDataStreamRow()", nmiDataStreamRow.getNMI()));
		}
	}

	/**
	 * Only role rows whose To Date is the maximum date count as current. Every such row is saved
	 * as a role assignment, and an FRMP row may also rewrite the service instance's status and
	 * From Date.
	 */
	private void processNMIRoleRow(Connection dbCon, ElectricityNMIRoleRow nmiRoleRow, MarketTransactionDto marketTransactionDto) {
		if (nmiRoleRow == null) {
			return;
		}
		if(!XMLMgrUitls.isMaxDate(nmiRoleRow.getToDate())) {
			// ignore non ACTIVE Role
			return;
		}
		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbCon, nmiRoleRow.getNMI());
		if (marketServiceInstanceDto != null) {
			RoleAssignmentDto raDto = new RoleAssignmentDto();
			raDto.setCreation(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getCreationDate())));
			raDto.setFrom(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getFromDate())));
			raDto.setMaintenance(DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getMaintenanceDate())));
			raDto.setMarket_id(marketTransactionDto.getMarketId());
			// A missing party element gives a null participant id instead of an exception.
			raDto.setParticipantID((nmiRoleRow.getParty() == null) ? null : nmiRoleRow.getParty().getValue());
			raDto.setRole(nmiRoleRow.getRole());
			raDto.setRowStatus(nmiRoleRow.getRowStatus().value());
			raDto.setServiceId(marketServiceInstanceDto.getServiceId());
			raDto.setService_row_id(marketServiceInstanceDto.getServiceRowId());
			raDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getToDate())));

			// The role assignment is saved before the FRMP check, so it is stored whether or not
			// the service instance changes.
			StandingDataDAO.saveRoleAssignment(dbCon, raDto);
			
			/*
			 * For an active FRMP role row (row status 'A', max To Date), when the active service instance
			 * is not 'CON' or its From Date differs from the role's From Date, set the instance to 'CON'
			 * with the role's From Date and record the change in the contact log.
			 */
			
			if (ParticipantRoleType.FRMP.name().equalsIgnoreCase(nmiRoleRow.getRole()) 
					&& "A".equalsIgnoreCase(nmiRoleRow.getRowStatus().value()) 
					&& XMLMgrUitls.isMaxDate(nmiRoleRow.getToDate()) 
					&& (marketServiceInstanceDto.getStatusInternal()!=ServiceInstanceStatus.CON || marketServiceInstanceDto.getFromDate().getTime() != XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getFromDate()).getTime())) {
				
				// add note
				StringBuilder sbNotes = new StringBuilder();
				// The note is built before the dto is changed, so it records the old status and
				// From Date next to the new ones. Moving these lines below the setters would log
				// the new values on both sides.
				sbNotes.append(String.format("C4 report (tranId=%s) received, fields in service instance had been updated as following: \n", marketTransactionDto.getTranId()));
				sbNotes.append(String.format("   Status: (%s) -> (%s)\n", marketServiceInstanceDto.getStatusInternal().name(), ServiceInstanceStatus.CON.name()));
				sbNotes.append(String.format("   fromDate: (%s) -> (%s)\n", 
						DateTimeGLobalUtil.toFormattedString(marketServiceInstanceDto.getFromDate(), "yyyy-MM-dd"),
						DateTimeGLobalUtil.toFormattedString(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getFromDate()), "yyyy-MM-dd")));
				marketServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.CON);
				marketServiceInstanceDto.setFromDate(XMLMgrUitls.convertXMLGregorianCalendarToDate(nmiRoleRow.getFromDate()));
				
				// update record
				serviceInstanceDAO.updateMarketServiceInstance(dbCon, marketServiceInstanceDto);
				// The contact-log entry is written only after the instance update call and uses
				// the instance's service id. Its result is not checked.
				UserTaskDAO.writeBasicChangeToContactLog(dbCon, marketServiceInstanceDto.getServiceId(), sbNotes.toString());
			}				
		} else {
			logger.debug(String.format("No active ServiceInstance found for service (%s), skip processNMIRoleRow()", nmiRoleRow.getNMI()));
		}
	}

	/**
	 * Master rows are used only when their To Date is the maximum date. They overlay the service
	 * details already stored for the active instance's service row, so any field not set here or
	 * in the address helpers keeps its stored value.
	 */
	private void processNMIMasterRow(Connection dbCon, ElectricityNMIMasterRow nmiMasterRow, MarketTransactionDto marketTransactionDto) {
		
		if (nmiMasterRow == null) {
			return;
		}
		if(!XMLMgrUitls.isMaxDate(nmiMasterRow.getToDate())) {
			// ignore non ACTIVE rows
			return;
		}

		// check if ServiceInstance(Active) exists by serviceId
		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbCon, nmiMasterRow.getNMI());
		if (marketServiceInstanceDto != null) {
			
			ServiceDetailsDAO serviceDetailsDAO = new ServiceDetailsDAO();
			MarketServiceDetailsDto retDto=serviceDetailsDAO.loadMarketServiceDetails(dbCon, marketServiceInstanceDto.getServiceRowId());

			// Address fields go in first because the lines after them overwrite some of what the
			// address set. In particular, the master row's own delivery point identifier and
			// location descriptor replace the address values, and either becomes null when absent
			// from the master row.
			retDto = populateFullAddress(nmiMasterRow.getAddress(), retDto);
			retDto.setChildEmbeddedNetwork_id(XMLMgrUitls.getXMLValueString(nmiMasterRow.getChildEmbeddedNetworkIdentifier()));
			retDto.setCustomerClassCode(XMLMgrUitls.getXMLValueString(nmiMasterRow.getCustomerClassificationCode()));
			retDto.setCustomerClassThresholdCode(XMLMgrUitls.getXMLValueString(nmiMasterRow.getCustomerThresholdCode()));
			retDto.setDLF_Code(XMLMgrUitls.getXMLValueString(nmiMasterRow.getDistributionLossFactorCode()));

			// conversions to string
			if (XMLMgrUitls.getXMLValueInteger(nmiMasterRow.getDeliveryPointIdentifier()) == null) {
				retDto.setDeliveryPointIdentifier(null);
			} else {
				retDto.setDeliveryPointIdentifier(XMLMgrUitls.getXMLValueInteger(nmiMasterRow.getDeliveryPointIdentifier()).toString());
			}
			retDto.setFeederClass(XMLMgrUitls.getXMLValueString(nmiMasterRow.getFeederClass()));
			retDto.setJurisdictionCode(XMLMgrUitls.getXMLValueString(nmiMasterRow.getJurisdictionCode()));
			retDto.setLocationDescriptor(XMLMgrUitls.getXMLValueString(nmiMasterRow.getLocationDescriptor()));
			retDto.setMarket_id(marketTransactionDto.getMarketId());
			retDto.setParentEmbeddedNetwork_id(XMLMgrUitls.getXMLValueString(nmiMasterRow.getParentEmbeddedNetworkIdentifier()));
			// This uses name(), the Java constant name, where the other row types store value(),
			// the XML form. The two strings match only when the constant is spelled like its XML
			// value.
			retDto.setRowStatus(nmiMasterRow.getRowStatus().name());
			retDto.setServiceClassificationCode(XMLMgrUitls.getXMLValueString(nmiMasterRow.getNMIClassificationCode()));
			retDto.setService_row_id(marketServiceInstanceDto.getServiceRowId());
			retDto.setStatus(XMLMgrUitls.getXMLValueString(nmiMasterRow.getStatus()));
			retDto.setTNI_code(XMLMgrUitls.getXMLValueString(nmiMasterRow.getTransmissionNodeIdentifier()));
			
			// When the save reports failure, an error record is written holding the NMI, the full
			// payload and a Throwable carrying the message. The transaction is still marked
			// TX_COMPLETE afterwards.
			if (!serviceDetailsDAO.saveServiceDetails(dbCon, retDto)) {
				
				TPErrorDto tped = new TPErrorDto(nmiMasterRow.getNMI(), "unknown", marketTransactionDto.getPayload(), new Throwable("couldn't save to db"), this);
				new TPErrorDAO().save(dbCon, tped);
			}
		}else {
			logger.debug(String.format("No active ServiceInstance found for service (%s), skip processNMIMasterRow()", nmiMasterRow.getNMI()));
		}
	}

	/**
	 * Returns the dto unchanged when the address element or its value is missing. Otherwise the
	 * unstructured address, state, postcode and delivery point identifier are each set to null
	 * when absent, while the structured part only sets the fields that are present.
	 */
	public static MarketServiceDetailsDto populateFullAddress(JAXBElement<AustralianPartialAddress> address, MarketServiceDetailsDto serviceDetailsDto) {

		if (address != null && address.getValue() != null) {
			if (address.getValue().getStructuredAddress() != null) {
				AustralianStructuredAddressPartialComponents sad = address.getValue().getStructuredAddress();
				serviceDetailsDto = ReportResponseProcessor.populateStructuredAddress(serviceDetailsDto, sad);
			}
			if (address.getValue().getUnstructuredAddress() != null) {
				// Each unstructured line is followed by a space and newline, including the last
				// one. For example, the lines "1 Main St" and "Town" become "1 Main St \nTown \n",
				// and an empty line list gives "".
				String x = "";
				for (String s : address.getValue().getUnstructuredAddress().getAddressLine()) {
					x += s + " \n";
				}
				serviceDetailsDto.setUnstructuredAddress(x);
			} else {
				serviceDetailsDto.setUnstructuredAddress(null);
			}

			serviceDetailsDto.setSuburbOrPlaceOrLocality(XMLMgrUitls.getXMLValueString(address.getValue().getSuburbOrPlaceOrLocality()));

			if (address.getValue().getStateOrTerritory() != null && address.getValue().getStateOrTerritory().getValue() != null) {
				serviceDetailsDto.setStateOrTerritory(address.getValue().getStateOrTerritory().getValue().value());
			} else {
				serviceDetailsDto.setStateOrTerritory(null);
			}

			serviceDetailsDto.setPostCode(XMLMgrUitls.getXMLValueString(address.getValue().getPostCode()));

			// The delivery point identifier is an Integer converted to text, and null when the
			// element or its value is missing.
			if (XMLMgrUitls.getXMLValueInteger(address.getValue().getDeliveryPointIdentifier()) != null) {
				serviceDetailsDto.setDeliveryPointIdentifier(XMLMgrUitls.getXMLValueInteger(address.getValue().getDeliveryPointIdentifier()).toString());
			} else {
				serviceDetailsDto.setDeliveryPointIdentifier(null);
			}
		}

		return serviceDetailsDto;

	}

	/**
	 * Returns the same dto it was given and leaves it untouched when the structured part is null.
	 * Unlike populateFullAddress, this method only sets fields whose elements are present, so
	 * absent parts keep whatever value the dto already held.
	 */
	public static MarketServiceDetailsDto populateStructuredAddress(MarketServiceDetailsDto sdDto, AustralianStructuredAddressPartialComponents sad) {

		if (sad != null) {
			List<String> lbp = sad.getBuildingOrPropertyName();
			// Building or property names are joined with single spaces, trimmed, and cut to their
			// first 30 characters. For example, "Alpha" and "Tower" give "Alpha Tower" (11
			// characters). An empty list stores "" rather than null.
			String x = "";
			for (String y : lbp) {
				x += y + " ";
			}
			x = x.trim();
			if (x.length() > 30) {
				logger.info("Value of building or property name coming back from AEMO '" + x + "' will be truncated to 30 characters in the DB");
				x = x.substring(0, 30);
			}
			sdDto.setBuildingOrProperty(x);
			AustralianStructuredAddressPartialComponents.FlatOrUnit fou = sad.getFlatOrUnit();
			if (fou != null) {

				String s = "";
				if (fou.getFlatOrUnitNumber() != null) {
					s = fou.getFlatOrUnitNumber().getValue();
					if (s != null) {
						sdDto.setFlatOrUnitNumber(s);
					}
				}

				// The type starts as "", so a flat-or-unit type element with a null value stores
				// "" instead of keeping the earlier value. The number, by contrast, is only set
				// when its value is non-null.
				s = "";
				if (fou.getFlatOrUnitType() != null) {
					if ((fou.getFlatOrUnitType()) != null && (fou.getFlatOrUnitType().getValue()) != null) {
						s = fou.getFlatOrUnitType().getValue().value();
					}
					if (s != null) {
						sdDto.setFlatOrUnitType(s);
					}
				}
			}

			AustralianStructuredAddressPartialComponents.FloorOrLevel fol = sad.getFloorOrLevel();
			if (fol != null) {
				if (fol.getFloorOrLevelNumber() != null) {
					sdDto.setFloorOrLevelNumber(fol.getFloorOrLevelNumber().getValue());
				}

				if (fol.getFloorOrLevelType() != null && fol.getFloorOrLevelType().getValue() != null) {
					sdDto.setFloorOrLevelType(fol.getFloorOrLevelType().getValue().value());
				}
			}

			// When more than one house is present, each non-null house overwrites the number and
			// suffix in turn, so the last house in the list that carries those elements wins.
			List<House> houses = sad.getHouse();
			if (houses != null) {
				if (houses.size() > 1) {
					logger.info("More than one house returned in standing data!!!  Totes McGoats unexpected!!!");
				}
				for (House h : houses) { // TODO:  should only be for loop? better select after deduping algorithm is
											// invented.
					if (h != null) {
						if (h.getHouseNumber() != null) {
							sdDto.setHouseNumber(h.getHouseNumber().getValue());
						}
						if (h.getHouseNumberSuffix() != null) {
							sdDto.setHouseNumberSuffix(h.getHouseNumberSuffix().getValue());
						}
					}
				}
			}

			if (sad.getLocationDescriptor() != null) {
				sdDto.setLocationDescriptor(sad.getLocationDescriptor().getValue());
			}

			Lot lot = sad.getLot();
			if (lot != null) {
				if (lot.getLotNumber() != null) {
					sdDto.setLotNumber(lot.getLotNumber().getValue());
				}
			}

			// A postal delivery component is only logged; none of its fields reach the dto.
			PostalDelivery postalDelivery = sad.getPostalDelivery();
			if (postalDelivery != null) {
				logger.info("We weren't expecting a P.O. Box number for NMI Discovery Type 2!?");
			}

			// Streets follow the same last-one-wins rule as houses. The street type is stored as
			// its value directly, while the suffix goes through the enum's value() and is set only
			// when that string is non-null.
			List<Street> streets = sad.getStreet();
			if (streets != null) {
				if (streets.size() > 1) {
					logger.info("More than one street returned in standing data!!!  Goats McTotes unexpected!!!");
				}
				for (Street t : streets) { // TODO:  should only be for loop? better select after deduping algorithm is
											// invented.
					if (t != null) {

						if (t.getStreetName() != null) {
							sdDto.setStreetName(t.getStreetName().getValue());
						}

						if (t.getStreetSuffix() != null && t.getStreetSuffix().getValue() != null && t.getStreetSuffix().getValue().value() != null) {
							sdDto.setStreetSuffix(t.getStreetSuffix().getValue().value());
						}

						if (t.getStreetType() != null && t.getStreetType().getValue() != null) {
							sdDto.setStreetType(t.getStreetType().getValue());
						}
					}
				}
			}

		}
		return sdDto;
	}
}
