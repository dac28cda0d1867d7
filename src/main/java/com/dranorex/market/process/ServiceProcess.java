/*
 * Adds audit notes to service instance and service details updates. Each method reads the current
 * record first, then runs the DAO update, and only when that update reports success writes a
 * description of the change to the contact log under the service id. The instance methods return
 * whether the update succeeded; saveServiceDetails returns nothing.
 */
package com.dranorex.market.process;

import com.dranorex.global.util.ObjectsCompareUtil;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.type.ServiceInstanceStatus;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;

public class ServiceProcess {
	
	/**
	 * Static, so every ServiceProcess object shares the same DAOs.
	 */
	private static ServiceInstanceDAO instanceDao = new ServiceInstanceDAO();
	private static ServiceDetailsDAO detailsDao = new ServiceDetailsDAO();
	ObjectsCompareUtil objectsCompareUtil = new ObjectsCompareUtil();	
	
	public boolean updateMarketServiceInstance(Connection con, MarketServiceInstanceDto instance) {
		
		// Read before the update so the old values can be compared with the new ones afterwards.
		MarketServiceInstanceDto oldInstance = instanceDao.getServiceInstanceByServiceId(con, instance.getServiceId());
		boolean isOK = false;
		if(instanceDao.updateMarketServiceInstance(con, instance)){
			// A blank result, meaning no field differs, writes no log entry.
			String notes = objectsCompareUtil.getUpdatesContentString(oldInstance, instance);
			if(!StringUtils.isBlank(notes)){
				UserTaskDAO.writeBasicChangeToContactLog(con, instance.getServiceId(), notes);
			}
			isOK = true;
		}		
		return isOK;
	}
	
	public boolean updateActiveServiceInstanceInternalStatus(Connection con, String ServiceId, ServiceInstanceStatus serviceInstanceStatus) {
		
		MarketServiceInstanceDto oldInstance = instanceDao.getServiceInstanceByServiceId(con, ServiceId);
		boolean isOK = false;
		if(instanceDao.updateActiveServiceInstanceInternalStatus(con, ServiceId, serviceInstanceStatus)){
			// The note names only the old and new internal status, not a field-by-field
			// comparison.
			String notes = "Update ServiceInstanceStatus : Old Value - " + oldInstance.getStatusInternal().toString() + " New Value - "+serviceInstanceStatus.toString();
			if(!StringUtils.isBlank(notes)){
				UserTaskDAO.writeBasicChangeToContactLog(con, ServiceId, notes);
			}
			isOK = true;
		}		
		return isOK;
	}
	
	public void saveServiceDetails(Connection con, MarketServiceDetailsDto details) {
		
		MarketServiceDetailsDto oldDetails = detailsDao.loadMarketServiceDetails(con, details.getService_row_id());
		boolean isOK = detailsDao.saveServiceDetails(con, details);
		if(isOK){
			String notes = objectsCompareUtil.getUpdatesContentString(oldDetails, details);
			if(!StringUtils.isBlank(notes)){
				// Details are keyed by service row id, so the service id for the log entry is
				// looked up from it.
				UserTaskDAO.writeBasicChangeToContactLog(con, detailsDao.getServiceIdByServiceRowId(con, details.getService_row_id()), notes);
			}
		}				
	}

}
