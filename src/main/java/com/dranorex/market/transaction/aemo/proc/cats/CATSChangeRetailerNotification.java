/*
 * Turns a CATS change-retailer notification into updates of the active service instance, the
 * customer status and the FRMP role records, then starts the matching workflows. The active
 * instance is loaded once, before branching. The code branches on the change status code, and for
 * REQ and COM also on the change reason code. isCurrentFRMP chooses between losing-retailer and
 * winning-retailer handling. Status changes go either through ServiceProcess by service id or by
 * saving the loaded DTO through ServiceInstanceDAO.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.db.StatementDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.ServiceProcess;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.transaction.aemo.proc.cust.CustomerDetailsNotificationProcess;
import com.dranorex.market.transaction.aemo.proc.cust.CustomerDetailsService;
import com.dranorex.market.type.CustomerStatus;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * @description Processes CATS notifications for change retailer transactions.
 */

public class CATSChangeRetailerNotification {

	/**
	 * Written to only in the COM branch, when no active service instance exists.
	 */
	private final static Logger logger = Logger.getLogger(CATSChangeRetailerNotification.class);

	/**
	 * Created with the handler and shared by every call to process.
	 */
	ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
	CustomerDAO customerDAO = new CustomerDAO();
	CustomerDetailsService customerDetailsService = new CustomerDetailsService();
	CustomerDetailsNotificationProcess customerDetailsNotificationProcess = new CustomerDetailsNotificationProcess();
	ServiceParticipantRelationshipsDAO serviceParticipantRelationshipDAO = new ServiceParticipantRelationshipsDAO();
	ServiceProcess serviceUpdateProcess = new ServiceProcess();

	public CATSChangeRetailerNotification() {
		super();
	}

	/**
	 * Unlisted status codes fall to default and change nothing.
	 */
	public void process(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {

		// May be null. The REJ, COM and CAN branches test for this, while OBJ and PEND update by
		// service id and do not use it.
		MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
		switch (catNotificationDto.getChangeStatusCode()) {

		case OBJ:
			// Objections are acted on only when the receiving side is not the current FRMP; for
			// the current FRMP nothing happens.
			if (!catNotificationDto.isCurrentFRMP()) {
				serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.OBJ);
				WorkFlow.WF00016(dbConnection, catNotificationDto);
			}
			break;
		case REQ:
			if (!catNotificationDto.isCurrentFRMP()) {
				// Reason codes not listed leave the status unchanged.
				switch (catNotificationDto.getChangeReasonCode()) {
				case CR1021:
				case CR1023:
				case CR1024:
				case CR1025:
				case CR1026:
				case CR1027:
				case CR1028:
				case CR1029:
				case CR1082:
					// For example, a REQ with CR1024 for a non-current FRMP marks the instance TRQ
					// and starts no workflow.
					serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.TRQ);
					break;
				case CR1022:
					// CR1022 is the mirror of the other codes: here it gives VFT plus WF00022,
					// while for the current FRMP it gives only TRQ.
					serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.VFT);
					WorkFlow.WF00022(dbConnection, catNotificationDto);
					break;
				}
			} else {
				// Current FRMP: the customer is churning out
				switch (catNotificationDto.getChangeReasonCode()) {
				case CR1021:
				case CR1023:
				case CR1024:
				case CR1025:
				case CR1026:
				case CR1027:
				case CR1028:
				case CR1029:
				case CR1082:
					// The customer is found through the loaded instance's custno, and that
					// customer's status changes before the instance status.
					customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.CHURN_OUT.getCode());
					serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.VFT);
					WorkFlow.WF00022(dbConnection, catNotificationDto);
					break;

				case CR1022:
					serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.TRQ);
					break;
				}
			}
			break;
		case REJ:
			if (!catNotificationDto.isCurrentFRMP()) {
				// The stored instance changes only if one exists, but WF00017 starts either way.
				if (mServiceInstanceDto != null) {
					mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.TRJ);
					serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
				}
				WorkFlow.WF00017(dbConnection, catNotificationDto);
			}
			break;
		case PEND:
			if (!catNotificationDto.isCurrentFRMP()) {
				// Only the non-current FRMP records the pending state.
				serviceUpdateProcess.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.TPX);
			}
			break;
		case COM:
			// Starts before the null check, so WF00020 runs even when no active instance is found.
			WorkFlow.WF00020(dbConnection, catNotificationDto);
			if (mServiceInstanceDto == null) {
				// The %S conversion upper-cases the service id. The break leaves the outer status
				// switch, so nothing else runs.
				logger.error(String.format("No active service instance found for serviceId (%S)....", catNotificationDto.getServiceId()));
				break;
			} else {
				// Reason codes not listed stop after WF00020.
				switch (catNotificationDto.getChangeReasonCode()) {

				case CR1021:
				case CR1023:
				case CR1024:
					if (!catNotificationDto.isCurrentFRMP()) {
						// Winning retailer: connect the service instance from the actual change date
						mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.CON);
						// From the actual change date up to the maximum date, which leaves the
						// connection open-ended.
						mServiceInstanceDto.setFromDate(catNotificationDto.getActualChangeDate());
						mServiceInstanceDto.setToDate(XMLMgrUitls.getMaxDate());
						serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
						// Update Customer status
						customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.ACTIVE.getCode());
						// Update Service Participant Relationship
						serviceParticipantRelationshipDAO.updateServiceRoleAssignmentByActuralChangeDate(dbConnection, catNotificationDto.getServiceId(), catNotificationDto.getActualChangeDate(),
								catNotificationDto.getRoleAssignmentsFromCatsNotification().getRoleAssignment());

						// Request customer details
						CustomerDetailsDto customerDetailsDto = customerDetailsService.getCustomerData(dbConnection, mServiceInstanceDto);
						// Execute WF00055
						customerDetailsNotificationProcess.processCUSTNotification(dbConnection, customerDetailsDto, null, WorkflowId.WF00055);
					} else {
						// Losing retailer: disconnect the service instance at the actual change date
						mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.DCN);
						// Only the end date moves; the from date is kept.
						mServiceInstanceDto.setToDate(catNotificationDto.getActualChangeDate());
						serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
						// Update Customer status
						customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.INACTIVE.getCode());
						// Update Service Participant Relationship
						RoleAssignmentDto activeFRMP = serviceParticipantRelationshipDAO.getActiveRole(dbConnection, catNotificationDto.getServiceId(), ParticipantRoleType.FRMP);
						// With no active FRMP role, no role record is closed.
						if (activeFRMP != null) {
							activeFRMP.setTo(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
							serviceParticipantRelationshipDAO.saveParticipant(dbConnection, activeFRMP);
						}
					}
					break;

				case CR1022:
					// Starts at 0, so WF00024 runs only if a statement query returns a positive
					// sum.
					long sumOfBillCorrection = 0;
					if (catNotificationDto.isCurrentFRMP()) {
						// The current FRMP keeps the period from the change date onward, so the
						// bills summed are those before it.
						mServiceInstanceDto.setFromDate(catNotificationDto.getActualChangeDate());
						serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
						sumOfBillCorrection = StatementDAO.getSumOfBillsBeforeDate(dbConnection, mServiceInstanceDto.getCustno(), catNotificationDto.getActualChangeDate());
						// Update Service Participant Relationship
						RoleAssignmentDto activeFRMP = serviceParticipantRelationshipDAO.getActiveRole(dbConnection, catNotificationDto.getServiceId(), ParticipantRoleType.FRMP);
						if (activeFRMP != null) {
							activeFRMP.setFrom(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
							serviceParticipantRelationshipDAO.saveParticipant(dbConnection, activeFRMP);
						}
					} else {
						// The other side keeps the period up to the change date, so the bills
						// summed are those after it.
						mServiceInstanceDto.setToDate(catNotificationDto.getActualChangeDate());
						serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
						sumOfBillCorrection = StatementDAO.getSumOfBillsAfterDate(dbConnection, mServiceInstanceDto.getCustno(), catNotificationDto.getActualChangeDate());
						// Update Service Participant Relationship
						RoleAssignmentDto activeFRMP = serviceParticipantRelationshipDAO.getActiveRole(dbConnection, catNotificationDto.getServiceId(), ParticipantRoleType.FRMP);
						if (activeFRMP != null) {
							activeFRMP.setTo(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
							serviceParticipantRelationshipDAO.saveParticipant(dbConnection, activeFRMP);
						}
					}

					// Bills outside the owned period need correcting
					if (sumOfBillCorrection > 0) {
						// For example, a sum of 0 starts nothing, while any positive total starts
						// WF00024.
						WorkFlow.WF00024(dbConnection, catNotificationDto);
					}

					break;
				}

			}
			break;

		case CAN:

			if (!catNotificationDto.isCurrentFRMP()) {
				if (mServiceInstanceDto != null) {

					// Set service instance to TCX
					mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.TCX);
					// The end date is the processing time, not a date from the notification.
					mServiceInstanceDto.setToDate(DateTimeGLobalUtil.getNowDate());
					serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);

				}
				// Starts whether or not an active instance existed.
				WorkFlow.WF00015(dbConnection, catNotificationDto);

			}
			break;
		default:
			break;
		}
	}

}
