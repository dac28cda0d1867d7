/*
 * Polls the transaction table once per call for inbound CATS rows in two internal states, and
 * sends each row down one path chosen by a text search of its raw payload. A change or objection
 * response is matched to the row named by its initiating transaction id. That row takes the
 * request or objection id, the response row is completed, and each non-zero event code is saved as
 * an event row. A notification is first copied into a UBCatsNotificationDto and filtered by the
 * service's active roles. It is then handed by change reason code to a helper class, and the
 * branches for single codes such as CR2001, CR3051 and CR6110 also open a workflow and mark the
 * row TX_COMPLETE. One connection, opened per poll from the system config, is shared by every step
 * and closed at the end, and a failure in one row marks only that row TX_ERROR.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.CATSNotification;
import aemo.asexml.CATSObjectionNotificationData;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.Event;
import aemo.asexml.Transaction;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.aemo.ChangingDataStreamMessage;
import com.dranorex.market.aemo.EmbeddedChildLocalRetailer;
import com.dranorex.market.aemo.GeneralStandingDataMessage;
import com.dranorex.market.aemo.RoleReassignmentsMessage;
import com.dranorex.market.db.CatsErrorCodeDAO;
import com.dranorex.market.db.EventInstanceDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.CatsErrorCodeDto;
import com.dranorex.market.dto.MarketEventDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSChangeStatusCode;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Polls inbound CATS transactions in state RESP_RECVD_FROM_RECIPIENT or MSG_RCVD_FROM_HUB and routes each one by
 * payload type. Change responses and objection responses update the stored transactions and record
 * any coded events. Notifications are dispatched on their change reason code.
 */
public class ChangeRequestResponseProcessor {

	private static final Logger logger = Logger.getLogger(ChangeRequestResponseProcessor.class);

	/**
	 * Read only for its database URL when a poll opens its connection. The instance holds no other
	 * state, so one object can run repeated polls.
	 */
	private SystemConfigDto systemConfig;
	/**
	 * The config supplies the database URL that processReceivedResponseTransactions opens. A null
	 * config works only for callers that pass their own connection, as checkNotificationRoleForRow does.
	 */
	public ChangeRequestResponseProcessor(SystemConfigDto sc){
		systemConfig = sc;
	}

	public static void main(String[] cmdargs) {
	}

	/**
	 * Puts one fixed row back into RESP_RECVD_FROM_RECIPIENT so the next call to
	 * processReceivedResponseTransactions selects it again. The connection string comes from the
	 * DBType URL override system property rather than from a config, and any failure is printed to
	 * standard output, not logged or rethrown.
	 */
	@SuppressWarnings("unused")
	private static void requeueRowForProcessing() {
		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		int rowToRun=3052;
		String SQL = "UPDATE tbl_MS_TRANSACTION SET internal_state = ? WHERE row_id = ?";		
		try (Connection con=DBType.SQLServer.getConnection(constr) ) {
			PreparedStatement ps = con.prepareStatement(SQL);
			ps.setString(1,InternalState.RESP_RECVD_FROM_RECIPIENT.toString());
			ps.setInt(2,rowToRun);
			ps.execute();
		} catch (Exception e) {
			System.out.println("Test harness fubar: "+e);	
		}	
	}

	/**
	 * Runs the notification path for one fixed row only as far as the role check, then prints the
	 * result, with no dispatch and no state change. The payload is parsed once inside convertTo
	 * and again here, because the role check needs the raw CATSNotification as well as the DTO.
	 */
	@SuppressWarnings("unused")
	private static void checkNotificationRoleForRow() {
		String constr=System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		int rowToRun=3052;
		try (Connection con=DBType.SQLServer.getConnection(constr)){	
			
			MessageTransactionDAO mad=new MessageTransactionDAO();
			MarketTransactionDto dto=mad.getMarketTransactionByTxnRowId(con,rowToRun);
			
			ChangeRequestResponseProcessor crrp=new ChangeRequestResponseProcessor(null);
			UBCatsNotificationDto catNotificationDto = crrp.convertTo(con, dto);
			Transaction trans=XMLMgrUitls.toTransaction(dto.getPayload()); 
			boolean b=crrp.isValidToProcessCATSNotification(con,trans.getCATSNotification(), catNotificationDto);
			System.out.println("Test = "+b);
		} catch (Exception e) {
			System.out.println("Test harness fubar: "+e);	
		}		
	}
	
	/**
	 * Runs one poll. The connection is opened from the config URL, both state lists are loaded
	 * into one list, and each row is handled inside its own try, so a failing row is marked
	 * TX_ERROR and the loop moves on. A failure to connect or to load the lists is only logged,
	 * and the method returns with no rows touched. Rows routed to helper classes get no state
	 * change from this method; any change is left to those helpers.
	 */
	public void processReceivedResponseTransactions() {
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		
		// Declared outside the try so the finally block can close it.
		Connection dbConnection=null;

		try{
			// systemConfig must be non-null here. With a null config the exception is caught by
			// the outer handler, which logs it and returns.
			dbConnection=DBType.SQLServer.getConnection(systemConfig.getDbUrl());
			
			// get list of transactions
			List<MarketTransactionDto> catsTransactionList = messageTransactionDAO.getMarketTransactions(
					dbConnection, 
					TransactionMessageFlow.INBOUND,
					AEMOTransactionGroup.CATS, 
					InternalState.RESP_RECVD_FROM_RECIPIENT);
			// CATS notifications carry no initiating id, so the import stores them MSG_RCVD_FROM_HUB
			catsTransactionList.addAll(messageTransactionDAO.getMarketTransactions(dbConnection, TransactionMessageFlow.INBOUND, AEMOTransactionGroup.CATS, InternalState.MSG_RCVD_FROM_HUB));
			
			// Rows are handled in list order, so the RESP_RECVD_FROM_RECIPIENT rows come before
			// the MSG_RCVD_FROM_HUB rows. Every write below goes through this same connection.
			for (MarketTransactionDto transactionDto : catsTransactionList) {
				try{

					// The checks are plain substring tests on the raw XML, not on parsed elements,
					// so their order matters. A payload containing both CATSChangeResponse and
					// CATSNotification text goes down the response path. A null payload matches
					// none of them, since StringUtils.contains returns false for null, and falls
					// to the final log-only branch.
					if( StringUtils.contains(transactionDto.getPayload(), "CATSChangeResponse")){
						// process Response
						processCATSChangeResponse(dbConnection, transactionDto);
					}else if( StringUtils.contains(transactionDto.getPayload(), "CATSNotification")){
	
						// Parsed here as well as inside convertTo. This Transaction is the one
						// passed to the role check and to the standing-data handlers.
						Transaction transaction=XMLMgrUitls.toTransaction(transactionDto.getPayload());
						
						// This is null when the payload has no CATSNotification or no
						// ChangeRequest. The role check then throws, and the catch below marks the
						// row TX_ERROR.
						UBCatsNotificationDto catNotificationDto = convertTo(dbConnection, transactionDto);
						
						// A rejected row is set to TX_SKIPPED and the loop goes straight to the
						// next row, so no handler or workflow runs for it.
						if( !isValidToProcessCATSNotification(dbConnection, transaction.getCATSNotification(), catNotificationDto) ){
							logger.info( String.format("isValidToProcessCATSNotification is false for transactionId (%s)), "
									+ " Skip process and mark this txn as TX_SKIPPED", transactionDto.getTranId()));
							messageTransactionDAO.updateMarketTransactionInternalState(dbConnection, transactionDto.getTranId(), InternalState.TX_SKIPPED);							
							continue;
						}						
						
						
						// Each branch that creates a workflow sets both values first. CR5061
						// explicitly keeps UNKNOWN as its id.
						WorkflowId workflowId = WorkflowId.UNKNOWN;
						String workflowMessage = "Unknown workflow";
						
						// Codes that share a helper fall through to one block. For the first
						// groups below, the helper alone decides the row's later state, because
						// these blocks set none here.
						switch (catNotificationDto.getChangeReasonCode())
						{
							case CR1000:
							case CR1010:
							case CR1020:
							case CR1030:
							case CR1040:
							case CR1080:
							case CR1081:
							case CR1083:
							case CR1084:
							{
								// A new helper is made for each row. It receives only the
								// connection and the DTO, not the parsed Transaction.
								TransferChangeRequestNotificationHelper tcrNotificationHelper = new TransferChangeRequestNotificationHelper();
								tcrNotificationHelper.processCatsNotification(dbConnection, catNotificationDto);
								break;
							}
							case CR1021:
							case CR1023:
							case CR1024:
							case CR1022:
							case CR1025:
							case CR1027:
							case CR1026:
							case CR1028:
							case CR1029:
							case CR2020:
							case CR2021:
							case CR2520:
							case CR2521:
							{
								ChangeNotificationProcessor correctionNotification = new ChangeNotificationProcessor();
								correctionNotification.processCatsNotification(dbConnection, catNotificationDto);
								break;
							} 
							case CR1500:
							{
								// left in its current state
								break;
							}							
							// The order is: handle the standing data, create the workflow, then
							// complete the row. If either earlier step throws, no completion is
							// written and the catch marks the row TX_ERROR instead.
							case CR2001:
							{						
								workflowMessage = "CR2001";
								workflowId = WorkflowId.WF00027;														
								// This is the only branch that opens WF00027. Its handler,
								// processCR2001, makes the same GeneralStandingDataMessage call as
								// processCR3051.
								processCR2001(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								// Completion is keyed by the transaction id that convertTo took
								// from the payload, not by getTranId, which the skip and error
								// paths use.
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							} 
							// CR3001, CR3005, CR3050, CR3051 and CR3081 run the same three steps
							// with WF00044. They differ only in the workflow message, which
							// carries the code.
							case CR3001:
							{						
								workflowMessage = "CR3001";
								workflowId = WorkflowId.WF00044;														
								// Standing data for these codes goes through processCR3051, which
								// needs the parsed Transaction and the raw payload as well as the
								// DTO.
								processCR3051(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
						
							}

							case CR3005: {
								workflowMessage = "CR3005";
								workflowId = WorkflowId.WF00044;														
								processCR3051(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}
							case CR3050: {

								workflowMessage = "CR3050";
								workflowId = WorkflowId.WF00044;														
								processCR3051(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}
							case CR3051: {						
								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR3051";
								processCR3051(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());									
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							case CR3081: {
								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR3081";
								processCR3051(dbConnection, catNotificationDto, transaction,  transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}

							// Both codes go to CATSChangeNetworkTariffCode with no workflow and no
							// state update in this block.
							case CR3100:
							case CR3101: {						

								CATSChangeNetworkTariffCode changeNetworkTariffCode = new CATSChangeNetworkTariffCode();
								changeNetworkTariffCode.process(dbConnection, catNotificationDto);								

								break;
							}
							
							// CR4001, CR4005, CR4050 and CR4051 use processCR4051, which takes
							// only the DTO. Each then opens WF00044 with the code as its message
							// and completes the row.
							case CR4001: {						
								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR4001";
								processCR4051(dbConnection, catNotificationDto);
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}
							
							case CR4005: {
								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR4005";
								processCR4051(dbConnection, catNotificationDto);
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							case CR4050: {

								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR4050";
								processCR4051(dbConnection, catNotificationDto);
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}
							case CR4051: {						
								workflowId = WorkflowId.WF00044;
								workflowMessage = "CR4051";
								processCR4051(dbConnection, catNotificationDto);
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							
							// Handled by CATSChangesNMINotification.process. CR5070 and CR5071
							// below use the same class but call its
							// processUpdateNextScheduledReadDate method instead.
							case CR5050:
							case CR5051:
							{
								CATSChangesNMINotification changesNMINotification = new CATSChangesNMINotification();
								changesNMINotification.process(dbConnection, catNotificationDto);
								
								break;
							}
							
							// Uses the standing-data handler like CR3051, but opens a workflow
							// whose id is UNKNOWN, so only the message identifies the code.
							case CR5061: {						
								workflowId = WorkflowId.UNKNOWN;
								workflowMessage = "CR5061";
								processCR3051(dbConnection, catNotificationDto, transaction, transactionDto.getPayload());								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}						
							
							case CR5070:
							case CR5071:
							{
								CATSChangesNMINotification changesNMINotification = new CATSChangesNMINotification();
								changesNMINotification.processUpdateNextScheduledReadDate(dbConnection, catNotificationDto);
								break;
							}							
							
							// CR6110, CR6300, CR6700, CR6701, CR6800 and CR6801 all pass the DTO
							// to RoleReassignmentsMessage. Each then opens WF00049 with the code
							// as its message and completes the row.
							case CR6110: {						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6110";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}	
							case CR6300: {						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6300";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								
								break;
							}	
							
							case CR6700:
							{						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6700";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							
							case CR6701:
							{						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6701";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							
							case CR6800:
							{						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6800";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							
							case CR6801:
							{						
								workflowId = WorkflowId.WF00049;
								workflowMessage = "CR6801";
								processRolesChanging(dbConnection, catNotificationDto);								
								WorkflowProcessor.createWorkflow(
									dbConnection,
									catNotificationDto.getServiceId(),
									workflowId,
									workflowMessage);
								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}														
							// No workflow is opened for ECLR. The row is completed once
							// processECLR returns.
							case ECLR: {
								workflowId = WorkflowId.UNKNOWN;
								workflowMessage = "ECLR Received";

								processECLR(dbConnection, catNotificationDto);

								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								break;
							}
							// Calls EmbeddedChildLocalRetailer directly rather than through a
							// private helper, then completes the row. ECLR and EPFR are the only
							// codes that pass the role check without a role lookup.
							case EPFR: {
								new EmbeddedChildLocalRetailer().handleEPFR(dbConnection, catNotificationDto);

								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);
								break;
							}
							// Any code without a case of its own is logged and marked TX_COMPLETE.
							// That state is neither of the two the poll selects, so later polls do
							// not pick the row up again.
							default:
							{
								logger.info(String.format("CR %s not support yet.", catNotificationDto.getChangeReasonCode().getCode()));								
								logger.info(String.format("Skip process and mark this txn as TX_COMPLETEMark.", catNotificationDto.getChangeReasonCode().getCode()));								
								messageTransactionDAO.updateMarketTransactionInternalState( dbConnection, catNotificationDto.getTransactionId(), InternalState.TX_COMPLETE);								
								

							}
						}

					}else if( StringUtils.contains(transactionDto.getPayload(), "CATSObjectionResponse")){
						// Objection responses are checked last, so a payload that also contains
						// either earlier element name never reaches this branch.
						processObjectionResponse(dbConnection, transactionDto);
					}else{
						//log
						logger.info( String.format("Txn transactionId (%s)),  Skip process as not related to CR reponse", transactionDto.getTranId()));
					}
				
				}catch(Exception e){
					// The row is marked by getTranId. If this update itself throws, the exception
					// leaves the loop for the outer catch, and the rest of this poll's rows are
					// not handled.
					logger.error( "Exception catched", e);
					
					//mark txn as error
					messageTransactionDAO.updateMarketTransactionInternalState(
							dbConnection, 
							transactionDto.getTranId(), 
							InternalState.TX_ERROR);
					
				}
			}
			
		}catch (Exception e) {
			// Reached when connecting, loading the lists or a per-row error update fails. Rows
			// already handled keep the states they were given.
			logger.error( "Exception catched", e );
		}
		finally {
			// Still null when getConnection itself failed.
			if( dbConnection != null){
				try {
					dbConnection.close();
				} catch (Exception e) {
					logger.error( "Exception catched", e );
				}
			}
		}
		
	}// end of processReceivedResponseTransactions

	/**
	 * Returns true when this notification is processed. ECLR and EPFR are always accepted without
	 * a role lookup. Otherwise: if the service has FRMP, only FRMP-role notifications pass. If it has LR
	 * without FRMP, LR-role notifications pass. If it has both, LR-role notifications are
	 * rejected. If it has neither, nothing passes. Roles are compared case-insensitively, and a
	 * null role never matches.
	 */
	private boolean isValidToProcessCATSNotification(Connection dbConnection, CATSNotification catsNotification, UBCatsNotificationDto ubcatsNotificationDto) {
		boolean isValid = false;
		boolean isLR = false, isFRMP = false;
		
		if( CATSChangeReasonCode.ECLR == ubcatsNotificationDto.getChangeReasonCode() || CATSChangeReasonCode.EPFR == ubcatsNotificationDto.getChangeReasonCode() ){
			isValid = true;
		}else{
			ServiceParticipantRelationshipsDAO sprDAO = new ServiceParticipantRelationshipsDAO();
			// Both lookups use the service id that convertTo copied from the stored row. The role
			// assignments carried in the notification are not consulted here.
			isLR = sprDAO.isParticipantCurrentActiveRole(dbConnection, ubcatsNotificationDto.getServiceId(), ParticipantRoleType.LR );
			isFRMP = sprDAO.isParticipantCurrentActiveRole(dbConnection, ubcatsNotificationDto.getServiceId(), ParticipantRoleType.FRMP );		
			
			// Example: a service with FRMP active and a notification whose role is frmp passes
			// here. The same service with a notification whose role is LR passes only if FRMP is
			// not active; otherwise it reaches the next rejecting branch.
			if( isFRMP &&
					ParticipantRoleType.FRMP.name().equalsIgnoreCase(catsNotification.getRole()) ){
				isValid = true;
			}else if( isLR && !isFRMP &&
					ParticipantRoleType.LR.name().equalsIgnoreCase(catsNotification.getRole()) ){
				isValid = true;
			}else if( isLR && isFRMP &&
					ParticipantRoleType.LR.name().equalsIgnoreCase(catsNotification.getRole()) ){
				// Logged here and again by the general message below, so a rejected LR
				// notification on a service with both roles writes two log lines.
				isValid = false;
				logger.info( String.format("Role in CATSNotification is %s, isServiceFRMP(%s), isServiceLR(%s), ChangeReasonCode(%s), "
						+ " both FRMP and LR roles,  skip processing that LR cats message.", 
						String.valueOf(catsNotification.getRole()), String.valueOf(isFRMP), String.valueOf(isLR), ubcatsNotificationDto.getChangeReasonCode().name()));						
			}else{
				// Covers every remaining case, for example a role other than FRMP or LR, a null
				// role, or a service with neither role active.
				isValid = false;	
			}
		}
		
		if( !isValid){
			logger.info( String.format("Role in CATSNotification is %s, isServiceFRMP(%s), isServiceLR(%s), ChangeReasonCode(%s)"
					+ ", skipping processing that message.", 
					String.valueOf(catsNotification.getRole()), String.valueOf(isFRMP), String.valueOf(isLR), ubcatsNotificationDto.getChangeReasonCode().name()));						
		}
		
		return isValid;
	}

	/**
	 * Copies the CATS request id onto the original row named by the initiating transaction id, and
	 * copies the original's service id onto the response. Both rows are then completed. Nothing is
	 * written when the initiating id is blank or matches no row, so the response keeps its state
	 * and the next poll selects it again.
	 */
	private void processCATSChangeResponse(Connection dbConnection, MarketTransactionDto transactionDto) {
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

		// jaxb parser
		Transaction transaction=XMLMgrUitls.toTransaction(transactionDto.getPayload());

		if( StringUtils.isNotBlank(transactionDto.getInitiatingTranId()) ){
		
			// check original txn with initiatingTranId
			MarketTransactionDto orgTxnDto=messageTransactionDAO.getMarketTransaction(dbConnection, transactionDto.getInitiatingTranId());
			
			if( orgTxnDto != null){
				
				//update requestId, complete request with this response
				//update status to Complete with this response
				orgTxnDto.setCrRequestId(transaction.getCATSChangeResponse().getRequestID());
				orgTxnDto.setInternalState(InternalState.TX_COMPLETE);
				
				// The original is saved before the response row. If the second update fails, the
				// original is already complete and the outer loop marks the response TX_ERROR.
				messageTransactionDAO.updateMarketTransaction(dbConnection, orgTxnDto);
				
				//update status txn complete of this tran
				transactionDto.setServiceId(orgTxnDto.getServiceId());
				transactionDto.setInternalState(InternalState.TX_COMPLETE);
				messageTransactionDAO.updateMarketTransaction(dbConnection, transactionDto);
				
				//process & save event, if error
				List<Event> eventList = transaction.getCATSChangeResponse().getEvent();
				if( eventList.size() > 0) {					
					
					StringBuilder sbNotes = new StringBuilder();
					sbNotes.append( String.format("Change Request ID : (%s)\n", transactionDto.getCrRequestId()));
					
					EventInstanceDAO eventInstanceDAO = new EventInstanceDAO();
					CatsErrorCodeDAO catsErrorCodeDAO = new CatsErrorCodeDAO();
					
					for(Event event :eventList ){
						
						// A missing code or a code of zero records nothing. Every other code
						// becomes one event row: events coded 0 and 1234 yield a single event, for
						// 1234.
						if(event.getCode() == null || event.getCode().getValue().compareTo(BigInteger.valueOf(0)) == 0) continue;
						
						//update error log
						MarketEventDto marketEventDto =  MarketEventDto.getPlaceholderEventDto();
						// The BigInteger code is stored as its decimal string, which is also the
						// key used for the cats_error_code lookup below.
						marketEventDto.setCode(event.getCode().getValue().toString());
						// The description in the message wins. Failing that, the active
						// cats_error_code entry is used. If neither exists, the description stays
						// as getPlaceholderEventDto set it.
						if( StringUtils.isNotBlank(event.getCode().getDescription())){
							marketEventDto.setDescription(event.getCode().getDescription());
						}else{
							//query description by event code from cats_error_code
							CatsErrorCodeDto erroCodeDto =  catsErrorCodeDAO.getCurrentActiveByCode(dbConnection, event.getCode().getValue().toString());
							//if has
							if(erroCodeDto != null){
								marketEventDto.setDescription(erroCodeDto.getDescription());
							}
						}
						
						marketEventDto.setExplanation(event.getExplanation());

						// Events point back to the response row, not to the original request row.
						marketEventDto.setSource_row_id(transactionDto.getTransactionRowId());
						marketEventDto.setSource_row_type("NEM");
						
						eventInstanceDAO.saveEvent(dbConnection, marketEventDto);

					}// end for
				}				
				

			}// end of orgTxnDto not null
			

			
		}
	}

	/**
	 * As on the change response path, the original objection keeps the objection id the response
	 * gives, which its withdrawal names. Only this response row is completed.
	 */
	private void processObjectionResponse(Connection dbConnection, MarketTransactionDto transactionDto) {
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

		// jaxb parser
		Transaction transaction=XMLMgrUitls.toTransaction(transactionDto.getPayload());

		if( StringUtils.isNotBlank(transactionDto.getInitiatingTranId()) ){
		
			// check original txn with initiatingTranId
			MarketTransactionDto orgTxnDto=messageTransactionDAO.getMarketTransaction(dbConnection, transactionDto.getInitiatingTranId());
			
			if( orgTxnDto != null){
				
				//update objectionId
				orgTxnDto.setCrRequestId(transaction.getCATSObjectionResponse().getObjectionID());
				messageTransactionDAO.updateMarketTransaction(dbConnection, orgTxnDto);
				
				//update status txn complete of this tran
				transactionDto.setInternalState(InternalState.TX_COMPLETE);
				// No service id is copied from the original here, so the response row keeps
				// whatever service id it already had.
				messageTransactionDAO.updateMarketTransaction(dbConnection, transactionDto);
				
				//process & save event, if error
				List<Event> eventList = transaction.getCATSObjectionResponse().getEvent();
				if( eventList.size() > 0) {					
					
					EventInstanceDAO eventInstanceDAO = new EventInstanceDAO();
					
					for(Event event :eventList ){
						
						if(event.getCode() == null || event.getCode().getValue().compareTo(BigInteger.valueOf(0)) == 0) continue;
						
						//update error log
						MarketEventDto marketEventDto =  MarketEventDto.getPlaceholderEventDto();
						marketEventDto.setCode(event.getCode().getValue().toString());
						
						// The description comes only from the message, with no cats_error_code
						// fallback, so a blank description in the payload is stored as it is.
						marketEventDto.setDescription(event.getCode().getDescription());
						
						marketEventDto.setExplanation(event.getExplanation());

						marketEventDto.setSource_row_id(transactionDto.getTransactionRowId());
						marketEventDto.setSource_row_type("NEM");
						
						eventInstanceDAO.saveEvent(dbConnection, marketEventDto);

					}// end for
				}				
				

			}// end of orgTxnDto not null
			

			
		}
	}

	/**
	 * Convert to UBCatsNotificationDto object.
	 *
	 * @param dbCon the database connection
	 * @param transactionDto the market transaction dto
	 * @return ubCatsNotificationDto, or null if the CATSNotification or its ChangeRequest is missing
	 */
	private UBCatsNotificationDto convertTo(Connection dbCon, MarketTransactionDto transactionDto) {

		UBCatsNotificationDto catNotificationDto = new UBCatsNotificationDto();

		//jaxb parser
		Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
		
		if(transaction.getCATSNotification() == null ){
			logger.error("Missing CATSNotification message..");
			return null;
		}
		
		if(transaction.getCATSNotification().getChangeRequest() == null){
			logger.error("Missing ChangeRequest message..");
			return null;
		}

		// This is the transaction id from the payload, which the dispatch loop later uses to
		// complete the row.
		catNotificationDto.setTransactionId(transaction.getTransactionID());

		//get changereason Code
		catNotificationDto.setChangeReasonCode( CATSChangeReasonCode.getByCode(transaction.getCATSNotification().getChangeRequest().getChangeData().getChangeReasonCode()) );
		
		// change status code
		catNotificationDto.setChangeStatusCode( CATSChangeStatusCode.getByKey(transaction.getCATSNotification().getChangeRequest().getChangeStatusCode()));
		
		//get requestId
		catNotificationDto.setCrRequestId(transaction.getCATSNotification().getChangeRequest().getRequestID());
		
		// The service id comes from the stored row, not from the payload, so the role check and
		// both role lookups below use the row's service.
		catNotificationDto.setServiceId(transactionDto.getServiceId());
		
		// objection data
		if( catNotificationDto.getChangeStatusCode() == CATSChangeStatusCode.OBJ
				&& transaction.getCATSNotification().getObjection() != null){
			CATSObjectionNotificationData catsObjectionNotificationData = transaction.getCATSNotification().getObjection();
			catNotificationDto.setObjectionAction(catsObjectionNotificationData.getObjectionAction().name());
			catNotificationDto.setObjectionCode(catsObjectionNotificationData.getObjectionData().getObjectionCode());
			catNotificationDto.setObjectionParticipant(catsObjectionNotificationData.getParticipant().getValue());
			catNotificationDto.setObjectionRole(catsObjectionNotificationData.getObjectionData().getRole());

		}
		
		//query service's participant
		ServiceParticipantRelationshipsDAO serviceParticipantRelationshipsDAO = new ServiceParticipantRelationshipsDAO();
		// The stored role assignments and the notification's own assignments are kept in separate
		// DTO fields.
		catNotificationDto.setRoleAssignments(serviceParticipantRelationshipsDAO.getLatestRoleAssignments(dbCon, transactionDto.getServiceId()));
		
		// set actual change date
		catNotificationDto.setActualChangeDate(
				XMLZipUtils.convertXMLGregorianCalendarToDate(transaction.getCATSNotification().getChangeRequest().getChangeData().getActualChangeDate()));
		
		// set actual end date
		if( transaction.getCATSNotification().getChangeRequest().getChangeData().getActualEndDate() != null){
			catNotificationDto.setActualEndDate( 
					XMLZipUtils.convertXMLGregorianCalendarToDate(transaction.getCATSNotification().getChangeRequest().getChangeData().getActualEndDate()));
			
		}else{
			catNotificationDto.setActualEndDate(null);
			
		}		
		
		// role assignments from the notification's standing data
		ElectricityStandingData standingData = (ElectricityStandingData) transaction.getCATSNotification().getChangeRequest().getChangeData().getNMIStandingData();
		catNotificationDto.setRoleAssignmentsFromCatsNotification(standingData.getRoleAssignments());
		
		//get last one for GR
		RoleAssignmentDto groupParticipantRole = serviceParticipantRelationshipsDAO.getGroupParticipantRole(dbCon, transactionDto.getServiceId());
		// When no group participant role is found, both group participant fields stay unset.
		if( groupParticipantRole != null){
			catNotificationDto.setGroupParticipantId(groupParticipantRole.getParticipantID());
			catNotificationDto.setGroupParticipantRole(groupParticipantRole.getRole());
			
		}
		
		// The whole ChangeRequest element is kept, so handlers can still reach fields not copied
		// above.
		catNotificationDto.setChangeRequestData(transaction.getCATSNotification().getChangeRequest());
		catNotificationDto.setGroupno( transactionDto.getGroupNo());
		
		return catNotificationDto;
	}// end of convertTo

	/**
	 * Wraps EmbeddedChildLocalRetailer.processECLRMessage, making a new instance on each call.
	 */
	private void processECLR(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {
		EmbeddedChildLocalRetailer eclr = new EmbeddedChildLocalRetailer();
		eclr.processECLRMessage(dbConnection, catNotificationDto);
	}

	/**
	 * Hands the DTO to ChangingDataStreamMessage. Used by the CR4001, CR4005, CR4050 and CR4051
	 * branches.
	 */
	private void processCR4051(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {
		ChangingDataStreamMessage  cdsm = new ChangingDataStreamMessage();
		cdsm.processMessage(dbConnection, catNotificationDto);
	}
	
	/**
	 * Hands the DTO, the parsed Transaction and the raw payload to GeneralStandingDataMessage.
	 * Used by the CR3001, CR3005, CR3050, CR3051, CR3081 and CR5061 branches.
	 */
	private void processCR3051(Connection dbConnection, UBCatsNotificationDto catNotificationDto, Transaction transaction, String payload) {
		GeneralStandingDataMessage  gsdm = new GeneralStandingDataMessage();
		gsdm.processMessage(dbConnection, catNotificationDto, transaction, payload);
	}

	/**
	 * Makes the same GeneralStandingDataMessage call as processCR3051. Called only from the CR2001
	 * branch.
	 */
	private void processCR2001(Connection dbConnection, UBCatsNotificationDto catNotificationDto, Transaction transaction, String payload) {
		GeneralStandingDataMessage  gsdm = new GeneralStandingDataMessage();
		gsdm.processMessage(dbConnection, catNotificationDto, transaction, payload);
	}

	/**
	 * Hands the DTO to RoleReassignmentsMessage for the CR6110, CR6300, CR6700, CR6701, CR6800 and
	 * CR6801 branches.
	 */
	private void processRolesChanging(Connection dbConnection, UBCatsNotificationDto catNotificationDto) {
		RoleReassignmentsMessage rrm = new RoleReassignmentsMessage();
		rrm.processMessage(dbConnection, catNotificationDto);
	}	
}
