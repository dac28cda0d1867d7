/*
 * Shared base for change-request processors: subclasses implement processMessage and reuse helpers
 * that read a service row id, pull electricity standing data out of a notification DTO, and
 * rebuild a full notification DTO from a stored transaction. getCatDTO loads the stored
 * transaction row and parses its XML payload. It copies status, reason, request id, dates,
 * objection details and the change request itself into a UBCatsNotificationDto, and adds role
 * assignments and the group participant read from the database. getStandingData later reads
 * standing data back out of the change request that getCatDTO stored.
 */
package com.dranorex.market.aemo;

import aemo.asexml.CATSObjectionNotificationData;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.Transaction;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSChangeStatusCode;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.log4j.Logger;

/**
 * Change request processors extend this class; it holds the code common to change request processing, such as looking up service rows and
 * building notification DTOs.
 */
public abstract class AbstractCRProcessor {

	private static Logger logger = Logger.getLogger(AbstractCRProcessor.class);

	/**
	 * Returns row_id of the first tbl_MS_SERVICE row whose ServiceID equals the NMI, or -1 when
	 * none matches or the query fails; failures are logged, not thrown, so callers test for a
	 * negative result.
	 */
	protected int getServiceRowForNMI(Connection con, String NMI) {
		String SQL = "SELECT row_id FROM tbl_MS_SERVICE WHERE ServiceID = ?";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setString(1, NMI);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Trying to lookup the id of the NMI: "+NMI, e);
		}
		return -1;
	}

	public abstract void processMessage(Connection con, UBCatsNotificationDto catNotificationDto);

	/**
	 * Walks change request, change data and standing data; a null anywhere along that chain yields
	 * null through the caught NullPointerException, and standing data of a non-electricity type
	 * yields null after logging.
	 */
	protected ElectricityStandingData getStandingData(UBCatsNotificationDto catNotificationDto) {
		ElectricityStandingData ret = null;
		try {
			ret = (ElectricityStandingData) catNotificationDto.getChangeRequestData().getChangeData().getNMIStandingData();
		} catch (NullPointerException npe) {
			return null;
		} catch (ClassCastException eck) {
			logger.error("We got a NMIStandingData response from server, but it wasn't for Electricity data, it was some other type!", eck);
			return null;
		}
		return ret;
	}

	protected static UBCatsNotificationDto getCatDTO(Connection con, String transactionID) {
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		// Precondition: a stored row must exist for the id and its payload must parse as a
		// Transaction carrying a CATS notification with a change request, as nothing in this
		// method catches a failure.
		MarketTransactionDto transactionDto = messageTransactionDAO.getMarketTransaction(con, transactionID);
		Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());

		UBCatsNotificationDto catNotificationDto = new UBCatsNotificationDto();
		catNotificationDto.setTransactionId(transaction.getTransactionID());
		catNotificationDto.setChangeReasonCode(CATSChangeReasonCode.getByCode(transaction.getCATSNotification().getChangeRequest().getChangeData().getChangeReasonCode()));
		catNotificationDto.setChangeStatusCode(CATSChangeStatusCode.getByKey(transaction.getCATSNotification().getChangeRequest().getChangeStatusCode()));
		catNotificationDto.setCrRequestId(transaction.getCATSNotification().getChangeRequest().getRequestID());
		catNotificationDto.setServiceId(transactionDto.getServiceId());
		
		// Objection fields are filled only for status OBJ with an objection element present; for
		// every other notification this method leaves them unset.
		if (catNotificationDto.getChangeStatusCode() == CATSChangeStatusCode.OBJ && transaction.getCATSNotification().getObjection() != null) {
			CATSObjectionNotificationData catsObjectionNotificationData = transaction.getCATSNotification().getObjection();
			catNotificationDto.setObjectionAction(catsObjectionNotificationData.getObjectionAction().name());
			catNotificationDto.setObjectionCode(catsObjectionNotificationData.getObjectionData().getObjectionCode());
			catNotificationDto.setObjectionParticipant(catsObjectionNotificationData.getParticipant().getValue());
			catNotificationDto.setObjectionRole(catsObjectionNotificationData.getObjectionData().getRole());}
		ServiceParticipantRelationshipsDAO serviceParticipantRelationshipsDAO = new ServiceParticipantRelationshipsDAO();
		// Two role assignment sets are kept: the latest ones recorded in the database for the
		// service, set here, and below, the ones carried in the notification's own standing data.
		catNotificationDto.setRoleAssignments(serviceParticipantRelationshipsDAO.getLatestRoleAssignments(con, transactionDto.getServiceId()));
		catNotificationDto.setActualChangeDate(XMLZipUtils.convertXMLGregorianCalendarToDate(transaction.getCATSNotification().getChangeRequest().getChangeData().getActualChangeDate()));
		// Actual end date is optional in the message, so a missing one is stored as null rather
		// than passed to the date conversion.
		if(transaction.getCATSNotification().getChangeRequest().getChangeData().getActualEndDate()!=null){
			catNotificationDto.setActualEndDate(XMLZipUtils.convertXMLGregorianCalendarToDate(transaction.getCATSNotification().getChangeRequest().getChangeData().getActualEndDate()));
		}else{
			catNotificationDto.setActualEndDate(null);
		}
		// Precondition: the change data must hold electricity standing data; unlike
		// getStandingData, nothing here catches a wrong type or a missing element.
		ElectricityStandingData standingData = (ElectricityStandingData) transaction.getCATSNotification().getChangeRequest().getChangeData().getNMIStandingData();
		catNotificationDto.setRoleAssignmentsFromCatsNotification(standingData.getRoleAssignments());
		RoleAssignmentDto groupParticipantRole = serviceParticipantRelationshipsDAO.getGroupParticipantRole(con, transactionDto.getServiceId());
		// Group participant id and role are set only when the database has a group participant
		// role for the service.
		if (groupParticipantRole != null) {
			catNotificationDto.setGroupParticipantId(groupParticipantRole.getParticipantID());
			catNotificationDto.setGroupParticipantRole(groupParticipantRole.getRole());
		}
		// Keeping the whole change request lets getStandingData read standing data later without
		// parsing the payload again.
		catNotificationDto.setChangeRequestData(transaction.getCATSNotification().getChangeRequest());

		catNotificationDto.setGroupno(transactionDto.getGroupNo());

		return catNotificationDto;
	}
}
