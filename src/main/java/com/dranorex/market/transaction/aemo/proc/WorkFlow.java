/*
 * Builds a free-text note for each market workflow case and passes it, with the matching
 * WorkflowId, to WorkflowProcessor.createWorkflow, which records the workflow against a service
 * (NMI) or a customer number. Every method is static and uses the JDBC connection the caller
 * passes in. Most methods take a CATS notification and key the workflow by its service ID. The
 * transfer methods read a change request instead, and the customer-detail, life support and site
 * access methods read a market transaction. Three methods key the workflow by customer number.
 * Some notes include data read from the database first, such as the account number or the events
 * recorded for a change request.
 */
package com.dranorex.market.transaction.aemo.proc;

import aemo.asexml.RoleAssignment;

import com.dranorex.market.db.EventInstanceDAO;
import com.dranorex.market.dto.ChangeRequestDto;
import com.dranorex.market.dto.MarketEventDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.sql.Connection;
import java.util.List;

import org.apache.log4j.Logger;

public class WorkFlow {
	private static final Logger logger = Logger.getLogger(WorkFlow.class);

	/**
	 * The reject reason is embedded as given, so a null reason appears as "null" in the note,
	 * because String.format renders null that way.
	 */
	public static void WF00001(Connection dbConnection, String rejectReason, UBCatsNotificationDto catNotificationDto){
		String notes = String.format(" CR rejected.  %s.", rejectReason);
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00001, notes);
	}
	
	/**
	 * The note names the objection code and participant: code "ABC" from participant "XYZ" gives "
	 * Objection type ABC raised by XYZ.".
	 */
	public static void WF00002(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format(" Objection type %s raised by %s.", 
				catNotificationDto.getObjectionCode(), catNotificationDto.getObjectionParticipant());
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00002, notes);
	}

	public static void WF00003(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format(
				"AEMO request for master data [xml:attribute].  Submit CR maintenance request..");
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00003, notes);
	}

	public static void WF00004(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format("Resubmit change request if required.");
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00004, notes);
	}
	
	public static void WF00005(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		// The account number is looked up with WorkflowProcessor.getCustno before the workflow is
		// created, so this case makes one extra database read on the same connection. The service
		// ID appears both in the note and as the workflow key.
		String notes = String.format(
				"NMI created in MSATS.  Service %s and Account %s requires move out read and final invoice. ", 
				catNotificationDto.getServiceId(), 
				WorkflowProcessor.getCustno(dbConnection,catNotificationDto.getServiceId()));
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00005, notes);
	}

	public static void WF00006(Connection dbConnection, int custno, int groupno, String serviceId){
		String notes = String.format("Retail request to create NMI.");
		WorkflowProcessor.createWorkflow(dbConnection, serviceId, WorkflowId.WF00006, notes);
	}
	

	public static void WF00015(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		EventInstanceDAO eventInstanceDAO = new EventInstanceDAO();

		// The note starts with the change reason code and NMI. It then gets one "Code/Explanation"
		// pair for each event recorded for the notification's CR request ID, in the order the DAO
		// returns them. For example, events A1 and B2 give "...Reason:  Code : A1 (desc)
		// Explanation : ...  Code : B2 (desc)  Explanation : ...". With no events, the note ends
		// at "Reason:".
		StringBuilder notes = new StringBuilder();
		notes.append(String.format("xml cancellation reason, CR%s, NMI %s, "
				, catNotificationDto.getChangeReasonCode(), catNotificationDto.getServiceId()));
		notes.append("Reason:");

		List<MarketEventDto> eventList= eventInstanceDAO.getEventByCRRequestId(dbConnection, catNotificationDto.getCrRequestId());
		for(MarketEventDto eventDto : eventList){
			notes.append(String.format("  Code : %s (%s)", eventDto.getCode(), eventDto.getDescription()));
			notes.append(String.format("  Explanation : %s", eventDto.getExplanation()));
		}

		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00015, notes.toString());
	}
	
	public static void WF00016(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		// The six values fill the placeholders in order. The participant is followed by its role
		// in parentheses, and the action by the objection code in parentheses, each on its own
		// line through the embedded "\n".
		String notes = String.format(
				"WF00016-Transfer Objected,\n CR%s, NMI %s,\n  Objection Participant: %s(%s),\n  Objection Action: %s(%s),\n ", 
				catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId(), 
				catNotificationDto.getObjectionParticipant(),
				catNotificationDto.getObjectionRole(),
				catNotificationDto.getObjectionAction(),
				catNotificationDto.getObjectionCode());
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00016, notes);
	}

	public static void WF00017(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		EventInstanceDAO eventInstanceDAO = new EventInstanceDAO();
		StringBuilder notes = new StringBuilder();
		// Builds the note the same way as WF00015 but with the transfer-rejected prefix; keep the
		// two in step if the event format changes.
		notes.append(String.format("WF00017-Transfer Request Rejected, CR%s, NMI %s, "
				, catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId()));
		notes.append("Reason:");
		
		List<MarketEventDto> eventList= eventInstanceDAO.getEventByCRRequestId(dbConnection, catNotificationDto.getCrRequestId());
		for(MarketEventDto eventDto : eventList){
			notes.append(String.format("  Code : %s (%s)", eventDto.getCode(), eventDto.getDescription()));
			notes.append(String.format("  Explanation : %s", eventDto.getExplanation()));
		}
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00017, notes.toString());
	}
	
	public static void WF00018(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		// The new FRMP party is read from the notification's role assignment for
		// ParticipantRoleType.FRMP; with no such assignment the party stays empty.
		RoleAssignment frmpRoleAssignment = catNotificationDto.getRoleAssignmentFromCatsNotification(ParticipantRoleType.FRMP);
		String frmpParty = "";
		// Any exception while unwrapping the party, such as a null party or value element, is
		// logged and leaves the party empty. The workflow is still created, with "New FRMP ()".
		try{
			frmpParty = (frmpRoleAssignment == null)? "":
				frmpRoleAssignment.getParty().getValue().getValue();
		}catch(Exception e){
			logger.error("Exception catched", e);
		}
		String notes = String.format("WF00018-Customer churning out, CR%s, NMI %s, New FRMP (%s) ", 
				catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId(), 
				frmpParty);
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00018, notes);
	}

	public static void WF00019(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format("WF00019-Debt objection review, CR%s, NMI %s, ", 
				catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId());
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00019, notes);
	}

	public static void WF00020(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format("Transfer Request Completed, CR%s, NMI %s, ", 
				catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId());
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00020, notes);
	}

	public static void WF00022(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format("1 Day Objection Logging Period.  Ensure transfer request is valid.  ", 
				catNotificationDto.getChangeReasonCode(),
				catNotificationDto.getServiceId());
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00022, notes);
	}

	public static void WF00023(Connection dbConnection, ChangeRequestDto transfer){
		// The change request's proposed date is converted to java.util.Date and rendered through
		// %s with its default toString, not in a fixed pattern.
		String notes = String.format("Transfer Move in scheduled on %s. ", 
				XMLZipUtils.convertXMLGregorianCalendarToDate(transfer.getChangeRequest().getProposedDate()));
		WorkflowProcessor.createWorkflow(dbConnection, transfer.getServiceId(), WorkflowId.WF00023, notes);
	}
	
	public static void WF00024(Connection dbConnection, UBCatsNotificationDto catNotificationDto){
		String notes = String.format("Billing adjustment required to align with updated FRMP dates. ");
		WorkflowProcessor.createWorkflow(dbConnection, catNotificationDto.getServiceId(), WorkflowId.WF00024, notes);
	}

	/**
	 * Uses the same note text as WF00023; only the WorkflowId differs, so the caller picks between
	 * them by which workflow should be raised.
	 */
	public static void WF00039(Connection dbConnection, ChangeRequestDto transfer){
		String notes = String.format("Transfer Move in scheduled on %s. ", 
		XMLZipUtils.convertXMLGregorianCalendarToDate(transfer.getChangeRequest().getProposedDate()));
		WorkflowProcessor.createWorkflow(dbConnection, transfer.getServiceId(), WorkflowId.WF00039, notes);
	}

	public static void WF00055(Connection dbConnection, MarketTransactionDto transaction){
		// The whole transaction payload is embedded after a line break, so the note grows with the
		// payload. WF00056, WF00059, WF00063 and WF00064 do the same.
		String notes = String.format("Customer Detail Notification sent to LNSP, payLoad is \n%s. ", transaction.getPayload());
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00055, notes);
	}

	public static void WF00056(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("Customer details response sent:\n %s. ", transaction.getPayload());
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00056, notes);
	}

	public static void WF00057(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("Life support status request received.  Confirm details and send updated life support notification.");
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00057, notes);
	}

	public static void WF00058(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("LSN received.  Confirm details and paperwork with customer and update customer account details.   ");
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00058, notes);
	}

	public static void WF00059(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("Life support details updated/added to customer account.  Life support notification sent:  \n%s", transaction.getPayload());
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00059, notes);
	}

	/**
	 * Keyed by customer number through the int overload of createWorkflow rather than by a service
	 * ID; the note is fixed text.
	 */
	public static void WF00060(Connection dbConnection, int custNo){
		String notes = String.format("Life support details changed.  User did not send LS notification: [change details] .  Ensure details match previously sent life support notification.");
		WorkflowProcessor.createWorkflow(dbConnection, custNo, WorkflowId.WF00060, notes);
	}

	public static void WF00061(Connection dbConnection, int custNo, String reason){
		// The failure reason is appended after a line break exactly as passed, so a null reason
		// shows as "null".
		String notes = String.format("Customer details changed.  Customer Detail notification sent failed. Reason: \n%s", reason);
		WorkflowProcessor.createWorkflow(dbConnection, custNo, WorkflowId.WF00061, notes);
	}

	public static void WF00062(Connection dbConnection, int custNo, String reason){
		String notes = String.format("Site Access changed.  Notification sent failed. Reason: \n%s", reason);
		WorkflowProcessor.createWorkflow(dbConnection, custNo, WorkflowId.WF00062, notes);
	}

	public static void WF00063(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("Site Access Notification sent to LNSP, payLoad is \n%s. ", transaction.getPayload());
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00063, notes);
	}

	public static void WF00064(Connection dbConnection, MarketTransactionDto transaction){
		String notes = String.format("Site Access details response sent:\n %s. ", transaction.getPayload());
		WorkflowProcessor.createWorkflow(dbConnection, transaction.getServiceId(), WorkflowId.WF00064, notes);
	}
}
