/*
 * Applies one CATS change notification to local market records. It looks up the active service
 * instance for the notification's service id once, then branches on the change status code to
 * update the instance's internal status and dates, the customer status and participant role
 * assignments, to run numbered WorkFlow steps, and, for some reason codes, to queue DEBT or RETRO
 * objection transactions. Every step uses the caller's Connection. Afterwards the market
 * transaction named by the notification's transaction id is marked TX_ERROR or TX_COMPLETE.
 */
package com.dranorex.market.transaction.aemo.proc.cats;

import aemo.asexml.RoleAssignment;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.dto.UBCatsObjectRequestDto;
import com.dranorex.market.transaction.aemo.proc.WorkFlow;
import com.dranorex.market.type.CATSChangeReasonCode;
import com.dranorex.market.type.CATSObjectionCode;
import com.dranorex.market.type.CustomerStatus;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.xml.file.CATSObjectionRequestXMLMgr;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Holds no instance state. Each call builds its own DAOs, so one instance can serve any number of
 * notifications.
 */
public class TransferChangeRequestNotificationHelper
{
   private static final Logger logger = Logger.getLogger(TransferChangeRequestNotificationHelper.class);

   /**
    * Every status branch falls through to the final transaction update, so each notification ends
    * with its market transaction marked. Only a COM with no active service instance marks it as an
    * error.
    */
   public void processCatsNotification(Connection dbConnection, UBCatsNotificationDto catNotificationDto)
   {
      ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
      CustomerDAO customerDAO = new CustomerDAO();
      ServiceParticipantRelationshipsDAO serviceParticipantRelationshipDAO = new ServiceParticipantRelationshipsDAO();

      // Set only in the COM branch, when no active service instance exists. Every other path,
      // including unmatched status codes, counts as success.
      boolean isTxnError = false;

      // Read once before the switch, so it reflects the state before this call makes changes. It
      // may be null. The REQ, PEND and OBJ branches update the status by service id and do not
      // depend on it.
      MarketServiceInstanceDto mServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());

      switch (catNotificationDto.getChangeStatusCode())
      {
         /*************** REQ ****************/
         case REQ:
         {
            // A REQ where this participant is not the current FRMP only moves the active instance
            // to TRQ. No workflow or objection check runs.
            if (!catNotificationDto.isCurrentFRMP())
            {
               logger.debug("ChangeStatusCode=REQ, isCurrentFRMP=false");
               serviceInstanceDAO.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.TRQ);
            }
            else
            {
               logger.debug("ChangeStatusCode=REQ,isCurrentFRMP=true");
               // With no active instance, the CHURN_OUT update is skipped, but the reason-code
               // handling below still runs.
               if (mServiceInstanceDto != null)
               {
                  customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.CHURN_OUT.getCode());
               }

               // Reason codes CR1030, CR1040, CR1083 and CR1084 stop after the CHURN_OUT update.
               // Any other code runs WF00018 first. CR1000 or CR1080 then goes to the debt check,
               // CR1010 or CR1081 to the retro check, and any remaining code to WF00022.
               if (CATSChangeReasonCode.CR1030 != catNotificationDto.getChangeReasonCode() &&
                  CATSChangeReasonCode.CR1040 != catNotificationDto.getChangeReasonCode() &&
                  CATSChangeReasonCode.CR1083 != catNotificationDto.getChangeReasonCode() &&
                  CATSChangeReasonCode.CR1084 != catNotificationDto.getChangeReasonCode()
                  )
               {
                  WorkFlow.WF00018(dbConnection, catNotificationDto);

                  if (CATSChangeReasonCode.CR1000 == catNotificationDto.getChangeReasonCode() || CATSChangeReasonCode.CR1080 == catNotificationDto.getChangeReasonCode())
                  {
                     processDebtObjection(dbConnection, catNotificationDto);
                  }
                  else if (CATSChangeReasonCode.CR1010 == catNotificationDto.getChangeReasonCode() || CATSChangeReasonCode.CR1081 == catNotificationDto.getChangeReasonCode())
                  {
                     processRetroObjection(dbConnection, catNotificationDto);
                  }
                  else
                  {
                     WorkFlow.WF00022(dbConnection, catNotificationDto);
                  }
               }
            }

         }
         break;

         /*************** COM ****************/
         case COM:
         {
            // Runs before the null check, so this workflow fires even when the transaction is then
            // marked TX_ERROR.
            WorkFlow.WF00020(dbConnection, catNotificationDto);

            if (mServiceInstanceDto == null)
            {
               logger.error(String.format("No active service instance found for serviceId (%S)....", catNotificationDto.getServiceId()));
               isTxnError = true;
            }
            else
            {
               // When the current FRMP completes a transfer away, the instance is closed as DCN at
               // the actual change date, the customer becomes INACTIVE, and the active FRMP role,
               // if any, is end-dated at that same date.
               if (catNotificationDto.isCurrentFRMP())
               {
                  mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.DCN);
                  mServiceInstanceDto.setToDate(catNotificationDto.getActualChangeDate());
                  serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);

                  customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.INACTIVE.getCode());

                  RoleAssignmentDto activeFRMP = serviceParticipantRelationshipDAO.getActiveRole(dbConnection, catNotificationDto.getServiceId(), ParticipantRoleType.FRMP);
                  if (activeFRMP != null)
                  {
                     activeFRMP.setTo(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
                     serviceParticipantRelationshipDAO.saveParticipant(dbConnection, activeFRMP);
                  }
               }
               else
               {
                  // Otherwise the instance becomes CON from the actual change date, open-ended to
                  // XMLMgrUitls.getMaxDate(). The customer becomes ACTIVE, and role assignments
                  // are synced from the notification.
                  mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.CON);
                  mServiceInstanceDto.setFromDate(catNotificationDto.getActualChangeDate());
                  mServiceInstanceDto.setToDate(XMLMgrUitls.getMaxDate());
                  serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);

                  customerDAO.updateCustomerStatus(dbConnection, mServiceInstanceDto.getCustno(), CustomerStatus.ACTIVE.getCode());

                  updateServiceRoleAssignment(dbConnection, catNotificationDto);
               }
            }
         }
         break;

         /*************** REJ ****************/
         case REJ:
         {
            // REJ, PEND, OBJ and CAN change records only when not the current FRMP. For the
            // current FRMP they do nothing here, yet the transaction is still marked complete.
            if (!catNotificationDto.isCurrentFRMP())
            {
               // A missing instance skips only the TRJ update. WF00017 still runs.
               if (mServiceInstanceDto != null)
               {
                  mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.TRJ);
                  serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
               }

               WorkFlow.WF00017(dbConnection, catNotificationDto);
            }

         }
         break;

         /*************** PEND ****************/
         case PEND:
         {
            if (!catNotificationDto.isCurrentFRMP())
            {
               serviceInstanceDAO.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.TPX);
            }
         }
         break;

         /*************** OBJ ****************/
         case OBJ:
         {
            if (!catNotificationDto.isCurrentFRMP())
            {
               serviceInstanceDAO.updateActiveServiceInstanceInternalStatus(dbConnection, catNotificationDto.getServiceId(), ServiceInstanceStatus.OBJ);

               WorkFlow.WF00016(dbConnection, catNotificationDto);
            }
         }
         break;

         /*************** CAN ****************/
         case CAN:
         {
            if (!catNotificationDto.isCurrentFRMP())
            {
               if (mServiceInstanceDto != null)
               {
                  mServiceInstanceDto.setStatusInternal(ServiceInstanceStatus.TCX);
                  // The to-date is the current date, not a date carried by the notification.
                  mServiceInstanceDto.setToDate(DateTimeGLobalUtil.getNowDate());
                  serviceInstanceDAO.updateMarketServiceInstance(dbConnection, mServiceInstanceDto);
               }

               WorkFlow.WF00015(dbConnection, catNotificationDto);
            }
         }
         break;

         // Any other status code changes no records, but the transaction is still marked complete
         // with that code's name as its market state.
         default:
            break;
      }

      // The error path leaves the market state as it was. The complete path records the status
      // code name, for example "COM".
      if (isTxnError)
      {
         MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
         MarketTransactionDto txnDto = messageTransactionDAO.getMarketTransaction(dbConnection, catNotificationDto.getTransactionId());
         txnDto.setInternalState(InternalState.TX_ERROR);
         messageTransactionDAO.updateMarketTransaction(dbConnection, txnDto);
      }
      else
      {
         MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
         MarketTransactionDto txnDto = messageTransactionDAO.getMarketTransaction(dbConnection, catNotificationDto.getTransactionId());
         txnDto.setInternalState(InternalState.TX_COMPLETE);
         txnDto.setMarketState(catNotificationDto.getChangeStatusCode().name());
         messageTransactionDAO.updateMarketTransaction(dbConnection, txnDto);
      }
   }

   /**
    * Queues a RETRO objection in the FRMP role unless an active instance exists and allows retro
    * transfer. For example, a null instance, or one whose isAllowRetroTransfer() is false, raises
    * the objection.
    */
   private void processRetroObjection(Connection dbConnection, UBCatsNotificationDto catNotificationDto)
   {
      ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
      MarketServiceInstanceDto serviceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(dbConnection, catNotificationDto.getServiceId());
      if (serviceInstanceDto == null || !serviceInstanceDto.isAllowRetroTransfer())
      {
         CATSObjectionRequestXMLMgr objectionRequestXMLMgr = new CATSObjectionRequestXMLMgr("", "");
         UBCatsObjectRequestDto objectRequestDto = new UBCatsObjectRequestDto();

         // The objection points back at the change request that triggered this notification.
         objectRequestDto.setInitiatingRequestId(catNotificationDto.getCrRequestId());
         objectRequestDto.setObjectionCode(CATSObjectionCode.RETRO);
         objectRequestDto.setRole(ParticipantRoleType.FRMP);
         objectRequestDto.setServiceId(catNotificationDto.getServiceId());

         objectionRequestXMLMgr.addTransactionXML(dbConnection, objectRequestDto);
      }
   }

   /**
    * Acts only when checkDebtObjection is true for the service id. It then runs WF00019 and queues
    * a DEBT objection with the same fields as the retro case, differing only in the objection
    * code.
    */
   private void processDebtObjection(Connection dbConnection, UBCatsNotificationDto catNotificationDto)
   {
      ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
      if (serviceInstanceDAO.checkDebtObjection(dbConnection, catNotificationDto.getServiceId()))
      {
         WorkFlow.WF00019(dbConnection, catNotificationDto);

         CATSObjectionRequestXMLMgr objectionRequestXMLMgr = new CATSObjectionRequestXMLMgr("", "");
         UBCatsObjectRequestDto objectRequestDto = new UBCatsObjectRequestDto();

         objectRequestDto.setInitiatingRequestId(catNotificationDto.getCrRequestId());
         objectRequestDto.setObjectionCode(CATSObjectionCode.DEBT);
         objectRequestDto.setRole(ParticipantRoleType.FRMP);
         objectRequestDto.setServiceId(catNotificationDto.getServiceId());

         objectionRequestXMLMgr.addTransactionXML(dbConnection, objectRequestDto);
      }
   }

   /**
    * Syncs stored roles to the notification's role assignments. For each role, an active holder
    * that differs from the notified participant is end-dated at the actual change date, and a new
    * row runs from that date to the max date. If no holder exists, only the new row is added. A
    * matching holder is left unchanged.
    */
   private void updateServiceRoleAssignment(Connection dbConnection, UBCatsNotificationDto catNotificationDto)
   {
      ServiceParticipantRelationshipsDAO serviceParticipantRelationshipDAO = new ServiceParticipantRelationshipsDAO();

      for (RoleAssignment roleAssignment : catNotificationDto.getRoleAssignmentsFromCatsNotification().getRoleAssignment())
      {
         // This throws ClassCastException if the party value is not a PartyIdentifier.
         String participantId = roleAssignment.getParty().getValue().getValue();
         // Enum valueOf throws IllegalArgumentException for a role string that is not a
         // ParticipantRoleType constant name. That ends the loop, and roles already saved in
         // earlier iterations have already been written through the connection.
         ParticipantRoleType role = ParticipantRoleType.valueOf(roleAssignment.getRole());

         RoleAssignmentDto activeRole = serviceParticipantRelationshipDAO.getActiveRole(dbConnection, catNotificationDto.getServiceId(), role);
         // Participant ids compare ignoring case. An active holder "abc" and a notified "ABC"
         // count as the same participant, so nothing is closed or added.
         if (activeRole != null && !StringUtils.equalsIgnoreCase(participantId, activeRole.getParticipantID()))
         {
            activeRole.setTo(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
            serviceParticipantRelationshipDAO.saveParticipant(dbConnection, activeRole);
         }

         // Uses the same test as above plus the no-holder case. A changed holder is therefore
         // always closed before its replacement is saved, and both rows share the actual change
         // date as their boundary.
         if (activeRole == null || !StringUtils.equalsIgnoreCase(participantId, activeRole.getParticipantID()))
         {
            RoleAssignmentDto roleAssignmentDto = new RoleAssignmentDto();
            roleAssignmentDto.setServiceId(catNotificationDto.getServiceId());
            roleAssignmentDto.setMarket_id(1);
            roleAssignmentDto.setParticipantID(participantId);
            roleAssignmentDto.setRole(role.toString());
            roleAssignmentDto.setFrom(DateTimeGLobalUtil.toSqlDate(catNotificationDto.getActualChangeDate()));
            roleAssignmentDto.setTo(DateTimeGLobalUtil.toSqlDate(XMLMgrUitls.getMaxDate()));

            serviceParticipantRelationshipDAO.saveParticipant(dbConnection, roleAssignmentDto);
         }
      }
   }
}
