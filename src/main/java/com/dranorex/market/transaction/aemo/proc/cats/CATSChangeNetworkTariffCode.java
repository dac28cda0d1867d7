/*
 * Applies network tariff code changes from a CATS notification's electricity standing data to the
 * registers of meters already active for the NMI. For each register that matches an active meter
 * register, processChangesUpdate stores the new code for the notification's date range, writes a
 * contact log entry and raises a WF00043 workflow. The workflow's ticket number is then passed to
 * processWashup, which adds a washup record only for change reason CR3101. Meters or registers
 * that are not found are logged at debug level and skipped. After the loop the market transaction
 * is marked TX_COMPLETE, whether or not any register was updated.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeterRegisterDetail;
import aemo.asexml.ElectricityStandingData;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.ElectricityMeterDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.db.WashupTransactionDAO;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.ElectricityMeterRegisterDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.Date;

import org.apache.log4j.Logger;

public class CATSChangeNetworkTariffCode {
	private static final Logger logger = Logger.getLogger(CATSChangeNetworkTariffCode.class);
	/**
	 * These DAOs are held per instance and reused across process calls; the other DAOs are created
	 * inside the methods on each call.
	 */
	ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
	ServiceDetailsDAO serviceDetailDao = new ServiceDetailsDAO();
	WashupTransactionDAO washupTransactionDAO = new WashupTransactionDAO();
	
	public void process(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());

		//Update meters and registers
		ElectricityStandingData eStandingData = 
				(ElectricityStandingData)catNotificationDto.getChangeRequestData().getChangeData().getNMIStandingData();
		// A notification without a meter register block updates nothing but still reaches the
		// completion step below.
		if(eStandingData.getMeterRegister() != null) {
			for(ElectricityMeter eMeter : eStandingData.getMeterRegister().getMeter()) {
				// Meters whose register configuration holds no register list are skipped.
				if(eMeter.getRegisterConfiguration().getValue().getRegister() != null ) {
					ElectricityMeterDto electricityMeterDto = new ElectricityMeterDto();
					electricityMeterDto.setSerialNumber(eMeter.getSerialNumber().getValue());
					
					ElectricityMeterDAO electricityMeterDAO = new ElectricityMeterDAO();
					
					//Find out if this is a active meter
					ElectricityMeterDto activeMeterDto = electricityMeterDAO.getActiveMeter(
							dbConnection, 
							catNotificationDto.getServiceId(), 
							eMeter.getSerialNumber().getValue());
					
					// Only a meter that is active for this NMI with the same serial number is
					// updated; an unknown serial number causes no insert.
					if(activeMeterDto != null) {
						//Updating its registers
						for(ElectricityMeterRegisterDetail register: eMeter.getRegisterConfiguration().getValue().getRegister()) {
							ElectricityMeterRegisterDto activeMeterRegisterDto = electricityMeterDAO.getActiveMetersRegister(
									dbConnection, activeMeterDto.getRow_id(), register.getRegisterID());

							// Each matched register gets its own update, contact log entry and
							// workflow ticket. A meter with three matched registers therefore
							// yields three WF00043 workflows and, for CR3101, three washup
							// records.
							if(activeMeterRegisterDto != null) {
								Integer workflowTicketNo = processChangesUpdate(
										dbConnection, activeMeterRegisterDto, catNotificationDto, register);
								
								processWashup(dbConnection, 
										catNotificationDto.getServiceId(), 
										catNotificationDto.getActualChangeDate(),
										catNotificationDto.getActualEndDate(),
										catNotificationDto.getChangeReasonCode(),
										workflowTicketNo);
							}else{
								logger.debug(String.format(
										"No active meter resister found for NMI(%s), Meter SerialNumber (%s), RegisterID (%s)", 
										catNotificationDto.getServiceId(), 
										eMeter.getSerialNumber().getValue(),
										register.getRegisterID()));
							}
						}
					}else{
						logger.debug(String.format(
								"No active meter found for NMI(%s), Meter SerialNumber (%s)", 
								catNotificationDto.getServiceId(), 
								eMeter.getSerialNumber().getValue()));
						
					}
				}
			}
		}

		
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		// Runs after all meters are handled, so the transaction is marked complete even when no
		// register matched.
		messageTransactionDAO.updateMarketTransactionInternalState(
				dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);
	}
	
	/**
	 * Writes the change first, then logs it, then raises the workflow. The returned ticket number
	 * links the washup record to this workflow.
	 */
	private Integer processChangesUpdate(Connection dbConnection, 
			ElectricityMeterRegisterDto activeMeterRegisterDto, 
			UBCatsNotificationDto catNotificationDto,
			ElectricityMeterRegisterDetail register) {
		ElectricityMeterDAO electricityMeterDAO = new ElectricityMeterDAO();
		
		// A null actual end date is stored as XMLMgrUitls.getMaxDate() so the new code stays
		// open-ended. The contact log below formats the original end date, which may be null.
		electricityMeterDAO.updateNetworkTariffCodeChanges(dbConnection, 
				activeMeterRegisterDto.getMeter_row_id(), 
				register.getRegisterID(),
				catNotificationDto.getActualChangeDate(),	//start date
				catNotificationDto.getActualEndDate()==null
					?XMLMgrUitls.getMaxDate()
					:catNotificationDto.getActualEndDate(), 				//end date
				register.getNetworkTariffCode().getValue());	//new tariff code

		StringBuilder sbNotes = new StringBuilder();
		sbNotes.append(String.format("Network Tariff Code had been updated ( tranId=%s ): \n", catNotificationDto.getTransactionId()));
		sbNotes.append(String.format("   Actual change date: (%s)\n", 
				DateTimeGLobalUtil.toFormattedString(catNotificationDto.getActualChangeDate(), "yyyy-MM-dd")));
		sbNotes.append(String.format("   Actual end date: (%s)\n", 
				DateTimeGLobalUtil.toFormattedString(catNotificationDto.getActualEndDate(), "yyyy-MM-dd")));
		sbNotes.append(String.format("   New network Tariff Code: %s\n",register.getNetworkTariffCode().getValue()));
		UserTaskDAO.writeBasicChangeToContactLog(
				dbConnection, catNotificationDto.getServiceId(), sbNotes.toString());
		
		// A fresh builder holds the workflow note: a fixed instruction, followed by the raw
		// transaction payload when the transaction is found, or the instruction alone otherwise.
		sbNotes = new StringBuilder();
		sbNotes.append("Confirm billing data is correct.\n");

		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		MarketTransactionDto marketTransactionDto = 
				messageTransactionDAO.getMarketTransaction(dbConnection, catNotificationDto.getTransactionId());
		if(marketTransactionDto != null) {
			sbNotes.append(marketTransactionDto.getPayload());
		}

		return WorkflowProcessor.createWorkflow(dbConnection, 
				catNotificationDto.getServiceId(), WorkflowId.WF00043, 
				sbNotes.toString());
	}
	
	/*
	 * Check if we need to create washup transaction
	 */
	private void processWashup(Connection dbConnection, 
			String serviceId, 
			Date startDate, 
			Date endDate, 
			CATSChangeReasonCode crCode, 
			Integer workflowTicketNo) {
		// Other change reason codes create no washup. For CR3101 the record carries the
		// notification's raw change and end dates and the workflow ticket. Its end date may be
		// null here, unlike the stored tariff range.
		if(CATSChangeReasonCode.CR3101 == crCode) {
		    	washupTransactionDAO.addWashupTxnData(dbConnection, serviceId, startDate, endDate, 
							    	crCode, workflowTicketNo);
		}
	}

}
