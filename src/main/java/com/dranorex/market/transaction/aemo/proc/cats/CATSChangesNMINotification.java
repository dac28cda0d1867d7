/*
 * Applies completed (COM) CATS NMI standing-data notifications in two separate flows, and both end
 * by marking the market transaction TX_COMPLETE. process overlays master standing data on the
 * stored service details and saves them. It records DLF, TNI and STATUS versioning items and
 * writes a contact-log note and WF00047, and it queues a washup for CR5051 when DLF or TNI
 * changed. processUpdateNextScheduledReadDate walks the meter register and stores each changed
 * next scheduled read date, noting and raising WF00045 per meter. Any status other than COM, or a
 * missing active instance, skips straight to the completion update.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeters;
import aemo.asexml.ElectricityStandingData;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.ElectricityMeterDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.db.WashupTransactionDAO;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * @description Processes CATS notifications for NMI standing data changes.
 */

public class CATSChangesNMINotification {

	/**
	 * Used only to report a failed save of service details.
	 */
	private final static Logger logger = Logger.getLogger(CATSChangesNMINotification.class);

	ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
	ServiceDetailsDAO serviceDetailDao = new ServiceDetailsDAO();

	public CATSChangesNMINotification() {
		super();
	}

	/**
	 * Entry point for standing-data changes; only COM alters stored data.
	 */
	public void process(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {
		switch (catNotificationDto.getChangeStatusCode()) {
		case COM:
			MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
			// The cast expects electricity standing data and runs before the active-instance
			// check.
			ElectricityStandingData eStandingData = (ElectricityStandingData) catNotificationDto
					.getChangeRequestData()
					.getChangeData()
					.getNMIStandingData();

			if (mServiceInstanceDto != null) {

				UserTaskDAO.lookupCustomerNumberFromServiceRowID(dbConnection, mServiceInstanceDto.getServiceRowId());

				// Update service details
				ElectricityMasterStandingData emsData = eStandingData.getMasterData();
				// Without master data the details stay as stored, but the transaction is still
				// marked complete.
				if (emsData != null) {
					ServiceDetailsDAO serviceDetailsDAO = new ServiceDetailsDAO();
					MarketServiceDetailsDto serviceDetailsDto = serviceDetailsDAO.loadMarketServiceDetails(dbConnection, mServiceInstanceDto.getServiceRowId());
					// The address fields are taken from the notification; the returned DTO
					// replaces the loaded one.
					serviceDetailsDto = ReportResponseProcessor.populateFullAddress(emsData.getAddress(), serviceDetailsDto);

					serviceDetailsDto.setChildEmbeddedNetwork_id(XMLMgrUitls.getXMLValueString(emsData.getChildEmbeddedNetworkIdentifier()));
					serviceDetailsDto.setCustomerClassCode(XMLMgrUitls.getXMLValueString(emsData.getCustomerClassificationCode()));
					serviceDetailsDto.setCustomerClassThresholdCode(XMLMgrUitls.getXMLValueString(emsData.getCustomerThresholdCode()));
					serviceDetailsDto.setFeederClass(XMLMgrUitls.getXMLValueString(emsData.getFeederClass()));
					serviceDetailsDto.setJurisdictionCode(XMLMgrUitls.getXMLValueString(emsData.getJurisdictionCode()));
					serviceDetailsDto.setParentEmbeddedNetwork_id(XMLMgrUitls.getXMLValueString(emsData.getParentEmbeddedNetworkIdentifier()));
					// The row status is cleared before saving.
					serviceDetailsDto.setRowStatus("");
					serviceDetailsDto.setServiceClassificationCode(XMLMgrUitls.getXMLValueString(emsData.getNMIClassificationCode()));

					// Check for versioning item changes before saving; used for the washup. The DTO holds
					// the stored DLF and TNI, so the notification's codes are checked on their own DTO; as
					// in the versioning procedure, a missing code is no change.
					String newDLF = XMLMgrUitls.getXMLValueString(emsData.getDistributionLossFactorCode());
					String newTNI = XMLMgrUitls.getXMLValueString(emsData.getTransmissionNodeIdentifier());
					MarketServiceDetailsDto notifiedCodes = new MarketServiceDetailsDto();
					notifiedCodes.setService_row_id(serviceDetailsDto.getService_row_id());
					// For example, if the stored DLF is X and the notification has no DLF code,
					// defaultString yields X, so only TNI can count as changed.
					notifiedCodes.setDLF_Code(StringUtils.defaultString(newDLF, serviceDetailsDto.getDLF_Code()));
					notifiedCodes.setTNI_code(StringUtils.defaultString(newTNI, serviceDetailsDto.getTNI_code()));
					// Computed before the save; the result is used only after a successful save,
					// to decide on the CR5051 washup.
					boolean isVersionItemsChanged = serviceDetailsDAO.isVersionItemsChanged(dbConnection, notifiedCodes);
					if (serviceDetailsDAO.saveServiceDetails(dbConnection, serviceDetailsDto)) {
						// newDLF and newTNI are passed as read from the notification, so each may
						// be null here even though the change check used stored values.
						serviceDetailsDAO.updateVersioningItemChanges(dbConnection, serviceDetailsDto.getService_row_id(), catNotificationDto.getActualChangeDate(),
								catNotificationDto.getActualEndDate(), "DLF", newDLF);
						serviceDetailsDAO.updateVersioningItemChanges(dbConnection, serviceDetailsDto.getService_row_id(), catNotificationDto.getActualChangeDate(),
								catNotificationDto.getActualEndDate(), "TNI", newTNI);
						serviceDetailsDAO.updateVersioningItemChanges(dbConnection, serviceDetailsDto.getService_row_id(), catNotificationDto.getActualChangeDate(),
								catNotificationDto.getActualEndDate(), "STATUS", XMLMgrUitls.getXMLValueString(emsData.getStatus()));

						String notes = String.format("%s has been processed for NMI (%s), TransactionId (%s)", catNotificationDto.getChangeReasonCode().name(), catNotificationDto.getServiceId(),
								catNotificationDto.getTransactionId());
						// Log notes to contact log
						UserTaskDAO.writeBasicChangeToContactLog(dbConnection, mServiceInstanceDto.getServiceId(), notes);
						// The same note text goes to the contact log and to WF00047.
						WorkflowProcessor.createWorkflow(dbConnection, mServiceInstanceDto.getServiceId(), WorkflowId.WF00047, notes);
						// Generate a washup for CR5051 when any versioning item changed
						if ((CATSChangeReasonCode.CR5051 == catNotificationDto.getChangeReasonCode())
									&& (isVersionItemsChanged)){
							// A washup needs both reason CR5051 and a DLF or TNI change; other
							// reasons never queue one.
							processWashup(dbConnection, catNotificationDto.getServiceId(), catNotificationDto.getActualChangeDate(), catNotificationDto.getActualEndDate(), catNotificationDto.getChangeReasonCode());
						}							
					} else {
						// On a failed save, only the note and an error log are written, with no
						// versioning items, workflow or washup.
						String notes = String.format("%s fail to processed for NMI (%s), TransactionId (%s)", catNotificationDto.getChangeReasonCode().name(), catNotificationDto.getServiceId(),
								catNotificationDto.getTransactionId());
						// Log notes to contact log
						UserTaskDAO.writeBasicChangeToContactLog(dbConnection, mServiceInstanceDto.getServiceId(), notes);
						logger.error("***** " + notes);
					}
				}
			}
			break;
		default:
			break;
		}

		// Reached for every status, including failures and missing instances, so a notification is
		// never left open here.
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		messageTransactionDAO.updateMarketTransactionInternalState(dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);
	}

	/**
	 * Records one washup entry for the service over the notification's change and end dates,
	 * tagged with the reason code.
	 */
	private void processWashup(Connection dbConnection, String serviceId, Date startDate, Date endDate, CATSChangeReasonCode crCode) {
		WashupTransactionDAO washupTransactionDAO = new WashupTransactionDAO();
		washupTransactionDAO.addWashupTxnData(dbConnection, serviceId, startDate, endDate, crCode);
	}

	/**
	 * Reuses the COM-only pattern of process, but for the meter register only.
	 */
	public void processUpdateNextScheduledReadDate(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {
		switch (catNotificationDto.getChangeStatusCode()) {
		case COM:
			MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
			ElectricityStandingData eStandingData = (ElectricityStandingData) catNotificationDto.getChangeRequestData().getChangeData().getNMIStandingData();

			if (mServiceInstanceDto != null) {

				// Without a meter register, no meter is touched.
				ElectricityMeters eMeters = eStandingData.getMeterRegister();

				if (eMeters != null) {
					for (ElectricityMeter eMeter : eMeters.getMeter()) {

						ElectricityMeterDAO meterDAO = new ElectricityMeterDAO();
						// A meter with no active stored record, or listed without a next scheduled
						// read date, is passed over. A stored meter without a date takes the new one.
						ElectricityMeterDto eMeterDto = meterDAO.getActiveMeter(dbConnection, mServiceInstanceDto.getServiceId(), XMLMgrUitls.getXMLValueString(eMeter.getSerialNumber()));
						// Null when the notification gives no date, and such meters are skipped
						// below.
						Timestamp newNextScheduledReadDateTimestamp = DateTimeGLobalUtil.toTimestamp(XMLMgrUitls.convertXMLGregorianCalendarToDate(eMeter.getNextScheduledReadDate()));
						if (eMeterDto == null || newNextScheduledReadDateTimestamp == null) {
							continue;
						}
						Timestamp oldNextScheduledReadDateTimestamp = eMeterDto.getNextScheduledReadDate();

						// Timestamp compareTo includes nanoseconds. Equal dates produce no update,
						// note or workflow, so repeating the same notification changes nothing.
						if (oldNextScheduledReadDateTimestamp == null || oldNextScheduledReadDateTimestamp.compareTo(newNextScheduledReadDateTimestamp) != 0) {
							// update NextScheduledReadDate
							meterDAO.updateNSRD(dbConnection, eMeterDto.getRow_id(), newNextScheduledReadDateTimestamp);

							StringBuilder sbNotes = new StringBuilder();
							// The note uses the notification's service id and the serial number as
							// sent.
							sbNotes.append(String.format("NSRD has been updated.  Confirm and ensure account is on correct bill cycle. \n"));
							sbNotes.append(String.format("   Transaction Id: %s \n", catNotificationDto.getTransactionId()));
							sbNotes.append(String.format("   ServiceId: %s \n", catNotificationDto.getServiceId()));
							sbNotes.append(String.format("   Meter serial Number: %s \n", XMLMgrUitls.getXMLValueString(eMeter.getSerialNumber())));
							sbNotes.append(String.format("   NextScheduledReadDate: (%s) ->  (%s)\n", DateTimeGLobalUtil.toFormattedString(oldNextScheduledReadDateTimestamp, "yyyy-MM-dd"),
									DateTimeGLobalUtil.toFormattedString(newNextScheduledReadDateTimestamp, "yyyy-MM-dd")));

							// Log notes to contact log
							UserTaskDAO.writeBasicChangeToContactLog(dbConnection, catNotificationDto.getServiceId(), sbNotes.toString());
							// One WF00045 for each changed meter, so two changed meters give two
							// workflows.
							WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00045, sbNotes.toString());
						}
					}

				}

			}
			break;
		default:
			break;
		}
		// Marks the transaction complete for every status, as process does.
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		messageTransactionDAO.updateMarketTransactionInternalState(dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);
	}

}
