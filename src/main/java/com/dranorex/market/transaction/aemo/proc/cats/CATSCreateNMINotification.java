/*
 * Handles a CATS create-NMI notification by status. On COM the active instance becomes PND, and
 * WF00005 starts if the service details name a child embedded network whose active instance is
 * PDC. OBJ, REJ and CAN each start one workflow, and other statuses do nothing.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.ServiceProcess;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.type.ServiceInstanceStatus;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * @description Processes CATS notifications for create NMI transactions.
 */

public class CATSCreateNMINotification {

	private final static Logger logger = Logger.getLogger(CATSCreateNMINotification.class);

	ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
	ServiceDetailsDAO serviceDetailDao = new ServiceDetailsDAO();
	ServiceProcess serviceUpdateProcess = new ServiceProcess();

	public CATSCreateNMINotification() {
		super();
	}

	public void process(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {

		// Loaded before the switch, but only the COM branch uses it.
		MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
		switch (catNotificationDto.getChangeStatusCode()) {
		case COM:
			// Change service instance to status (PND)
			serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.PND);			
			
			// Start WF00005 when the child embedded network is pending connection
			MarketServiceDetailsDto serviceDetailsDto = serviceDetailDao.loadMarketServiceDetails(dbConnection, mServiceInstanceDto.getServiceRowId());
			// With no child embedded network id, no lookup is made and no workflow starts.
			if (null != serviceDetailsDto.getChildEmbeddedNetwork_id()){
				MarketServiceInstanceDto embeddedInstance = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, serviceDetailsDto.getChildEmbeddedNetwork_id());
				// The null test comes first, so an unknown child network skips WF00005.
				if (null != embeddedInstance && ServiceInstanceStatus.PDC.equals(embeddedInstance.getStatusInternal())){
					WorkFlow.WF00005(dbConnection, catNotificationDto);
				}
			}

			break;
		case OBJ:
			WorkFlow.WF00002(dbConnection, catNotificationDto);

			break;
		case REJ:
			// WF00001 always receives a null reject reason from this handler.
			String rejectReason = null;

			WorkFlow.WF00001(dbConnection, rejectReason, catNotificationDto);

			break;

		case CAN:
			WorkFlow.WF00004(dbConnection, catNotificationDto);

			break;
		default:
			break;
		}

	}

}
