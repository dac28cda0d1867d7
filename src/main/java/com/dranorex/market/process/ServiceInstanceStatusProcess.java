/*
 * Moves service instances on through their internal statuses each time process is called.
 * Instances in LNT go to PTR once the business-day count from today to their proposed date is 65
 * or less. Instances in CLP move on once the count from today to their sale date is at least 10,
 * to CON, PMI or PTR depending on the transfer type. Business days come from
 * ChangeRequestProcessor, using the Australia calendar and the service's jurisdiction code. Status
 * changes are saved through ServiceProcess, which also logs the change; an instance with no
 * provisioning data only gets an error note in the contact log.
 */
package com.dranorex.market.process;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ProvisioningDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.ProvisioningDto;
import com.dranorex.market.transaction.aemo.proc.cats.ChangeRequestProcessor;
import com.dranorex.market.type.CustomerStatus;
import com.dranorex.market.type.ServiceInstanceStatus;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class ServiceInstanceStatusProcess {
	
	private static final Logger logger = Logger.getLogger(ServiceInstanceStatusProcess.class);
	ProvisioningDAO provisionDao = new ProvisioningDAO();
	ServiceInstanceDAO instanceDao = new ServiceInstanceDAO();
	ServiceDetailsDAO serviceDetailDao = new ServiceDetailsDAO();
	ServiceProcess serviceUpdateProcess = new ServiceProcess();
	
	
	/**
	 * Shared by both handlers and overwritten on each failure, so it only ever holds the latest
	 * error note.
	 */
	String errorNotes;
	
	public void process(Connection con) {
		
		// LNT instances are handled before CLP instances; a null or empty list simply skips that
		// status.
		List<MarketServiceInstanceDto> instanceDtoLNT = instanceDao.getServiceInstanceByStatus(con, ServiceInstanceStatus.LNT);
		if(null==instanceDtoLNT||instanceDtoLNT.isEmpty()){
			
		}else{
			for (MarketServiceInstanceDto instance: instanceDtoLNT) {
				processHoldingLarge(con, instance);
			}
		}
		
		List<MarketServiceInstanceDto> instanceDtoCLP = instanceDao.getServiceInstanceByStatus(con, ServiceInstanceStatus.CLP);
		if(null==instanceDtoCLP||instanceDtoCLP.isEmpty()){
			
		}else{
			for (MarketServiceInstanceDto instance: instanceDtoCLP) {
				processCoolingOFF(con, instance);
			}
		}
		
	}

	private void processHoldingLarge(Connection con,
			MarketServiceInstanceDto instance) {
		// Provisioning is matched on both service row id and customer number; without it, no date
		// is available to measure against.
		ProvisioningDto provisioningDto = provisionDao.getProvisioningByServiceRowIdAndCustno(con, instance.getServiceRowId(), instance.getCustno());
		if(null==provisioningDto){
			errorNotes = "Service Status is set to error. Reason: No Provisioning Data found(ServiceStatusProcess,processHoldingLarge). "+instance.getServiceId();
			errorHandle(con, instance, errorNotes);
			return;
		}	
		MarketServiceDetailsDto serviceDetailDto = serviceDetailDao.loadMarketServiceDetails(con, instance.getServiceRowId());
		String jurisdictionCode = serviceDetailDto.getJurisdictionCode();
		
		// Example: a proposed date 40 business days away gives 40, which is 65 or less, so the
		// instance becomes PTR; at 70 it stays LNT and is checked again on the next run.
		int dayGap = ChangeRequestProcessor.getBusinessDaysBetweenTwoDates(con,
				"Australia", jurisdictionCode, new Date(),
				provisioningDto.getProposedDate());
		if(dayGap<=65){
			instance.setStatusInternal(ServiceInstanceStatus.PTR);
			serviceUpdateProcess.updateMarketServiceInstance(con, instance);
		}
	}
	
	private void processCoolingOFF(Connection con,
			MarketServiceInstanceDto instance) {
		ProvisioningDto provisioningDto = provisionDao.getProvisioningByServiceRowIdAndCustno(con, instance.getServiceRowId(), instance.getCustno());
		if(null==provisioningDto){
			errorNotes = "Service Status is set to error. Reason: No Provisioning Data found (ServiceStatusProcess,processCoolingOFF). "+instance.getServiceId();
			errorHandle(con, instance, errorNotes);
			return;
		}	
		
		MarketServiceDetailsDto serviceDetailDto = serviceDetailDao.loadMarketServiceDetails(con, instance.getServiceRowId());
		String jurisdictionCode = serviceDetailDto.getJurisdictionCode();
		
		int dayGap = ChangeRequestProcessor.getBusinessDaysBetweenTwoDates(con,
				"Australia", jurisdictionCode, new Date(),
				provisioningDto.getDate_sold());
		// Example: a sale 12 business days back passes the 10-day check; at 7 days the instance
		// stays CLP until a later run.
		if(dayGap>=10){
			switch (provisioningDto.getTransferType()) {
			case MVIN:
				instance.setStatusInternal(ServiceInstanceStatus.CON);
				serviceUpdateProcess.updateMarketServiceInstance(con, instance);
				// Only MVIN also sets the customer to ACTIVE, after the instance update has been
				// made.
				CustomerDAO customerDao = new CustomerDAO();
				customerDao.updateCustomerStatus(con, instance.getCustno(), CustomerStatus.ACTIVE.getCode());
				break;
			case MVINT:
				instance.setStatusInternal(ServiceInstanceStatus.PMI);
				serviceUpdateProcess.updateMarketServiceInstance(con, instance);						
				break;
			case TFR:				
				instance.setStatusInternal(ServiceInstanceStatus.PTR);
				serviceUpdateProcess.updateMarketServiceInstance(con, instance);						
				break;
			// Any other transfer type leaves the instance in CLP.
			default:
				break;
			}
		}
		
		
	}
	/**
	 * Writes the note to the contact log under the service id; the instance's status is not
	 * changed here.
	 */
	private void errorHandle(Connection con, MarketServiceInstanceDto instance,
			String errorNotes) {
		
		UserTaskDAO.writeBasicChangeToContactLog(con, instance.getServiceId(), errorNotes);
		
	}
}
