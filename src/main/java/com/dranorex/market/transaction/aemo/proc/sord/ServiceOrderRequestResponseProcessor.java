package com.dranorex.market.transaction.aemo.proc.sord;

import aemo.asexml.Event;
import aemo.asexml.EventCode;
import aemo.asexml.ResponseType;
import aemo.asexml.ServiceOrderResponse;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionStatus;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.EventInstanceDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceOrderDetailsDAO;
import com.dranorex.market.dto.MarketEventDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.SystemConfigDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.process.aemo.AEMOCommonErrorMessages;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.math.BigInteger;
import java.sql.Connection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Processes inbound SORD transactions that carry a Service Order Response
 * received from the recipient.
 */

public class ServiceOrderRequestResponseProcessor {
    private static final Logger logger = Logger.getLogger(ServiceOrderRequestResponseProcessor.class);

    private SystemConfigDto systemConfig;


    public ServiceOrderRequestResponseProcessor(SystemConfigDto sc) {
        this.systemConfig = sc;
    }


    /**
     * Opens its own SQL Server connection from the configured URL and always closes it. Any
     * exception is logged and swallowed, so callers get no sign of failure.
     */
    public void processReceivedResponseTransactions() {
        //This must be Inbound transactions
        Connection dbConnection = null;
        try {
            dbConnection = DBType.SQLServer.getConnection(systemConfig.getDbUrl());
            processReceivedResponseTransactions(dbConnection);
        } catch (Exception e) {
            logger.error("Exception caught: ", e);
        } finally {
            if (dbConnection != null) {
                try {
                    dbConnection.close();
                } catch (Exception e) {
                    logger.error("Exception caught: ", e);
                }
            }
        }
    }

    /**
     * Uses the caller's connection and leaves it open. Each transaction is handled separately, so
     * a failure marks only that row TX_ERROR and the loop moves on.
     */
    public void processReceivedResponseTransactions(Connection con)  {

        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
        //Get a list of inbound SORD transactions with state RESP_RECVD_FROM_RECIPIENT

            List<MarketTransactionDto> sordTransactionList =
                    messageTransactionDAO.getMarketTransactions( con,
                            TransactionMessageFlow.INBOUND, AEMOTransactionGroup.SORD, InternalState.RESP_RECVD_FROM_RECIPIENT);
        // The check below is a plain substring test on the raw payload, not an XML parse. Payloads
        // without that text are only logged and keep their state.
        for(MarketTransactionDto transactionDto : sordTransactionList)  {
            try {

                //If this is a Service Order Response transaction
                if (StringUtils.contains(transactionDto.getPayload(), "ServiceOrderResponse")) {
                    processServiceOrderResponse(con, transactionDto);
                } else {
                    logger.info(String.format("Txn transactionId (%s)),  Skip process as not related to Service Order reponse", transactionDto.getTranId()));
                }
            }
            catch(Exception e) {
                logger.error("Exception caught: ", e);
                // This runs outside the try, so if the update itself throws, the exception leaves
                // the loop and the remaining transactions are not processed.
                messageTransactionDAO.updateMarketTransactionInternalState(con, transactionDto.getTranId(), InternalState.TX_ERROR);
            }
        }
    }

    /**
     * Processes a single Service Order Response transaction and acknowledges it.
     */
    private void processServiceOrderResponse(Connection con, MarketTransactionDto transactionDto) {

        // Handles one response. Every path that reaches the end writes an ack payload and sets
        // TX_COMPLETE, whether the ack is ACCEPT or REJECT.
        MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

        Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
        ServiceOrderResponse serviceOrderResponse = null;
        try {
            serviceOrderResponse = transaction.getServiceOrderResponse();
        } catch (Exception e) {
            logger.error("We're supposed to process the Service Order Response but the transaction didn't have one???", e);
        }
        // A missing response gets a REJECT ack and is marked TX_COMPLETE before returning.
        if (serviceOrderResponse == null ) {
            logger.warn("The service order response was null.");
            String transAckXML = XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT);
            transactionDto.setAckPayload(transAckXML);
            transactionDto.setInternalState(InternalState.TX_COMPLETE);
            messageTransactionDAO.updateMarketTransaction(con, transactionDto);
            return;
        }

        // sordid stays null when the response has no ServiceOrder element, and the status updates
        // below still run with it.
        String sordid = null;
        if (serviceOrderResponse.getServiceOrder()!=null) {
            sordid = serviceOrderResponse.getServiceOrder().getServiceOrderNumber();
        }

        ServiceOrderDetailsDAO soda = new ServiceOrderDetailsDAO();
        // Status and workflow are written before any validation, so they are recorded even when
        // the response is rejected later.
        soda.updateServiceOrderStatus(con, sordid, "Response Received", false);
        boolean isTxnAccept = true;
        WorkflowProcessor.createWorkflow(con, WorkflowId.WF00050, "Response received for SO "+sordid);

        //VERIFY THE INCOMING DATA


        //Pull up the original request.  If no InitiatingTransactionId, reject
        MarketTransactionDto orgTxnDto = null;
        // Accept only when the initiating id is non-blank and resolves to a stored transaction.
        // The result is reused below for the service id.
        if ( StringUtils.isNotBlank(transactionDto.getInitiatingTranId())  ) {
            //Get the original Service Order request that matches the originating transactionId
            orgTxnDto =
                    messageTransactionDAO.getMarketTransaction(con, transactionDto.getInitiatingTranId());

            //If it doesn't exist, reject the response message.
            if (orgTxnDto != null) {
                isTxnAccept = true;
            } else {
                isTxnAccept = false;
            }

        } else {
            isTxnAccept = false;
        }

        //DO SOME PROCESSING WITH THIS ONE
        //If Accepted
        if (isTxnAccept) {
            //Figure out if the response was an appointment, a closure, an initial and store that as appropriate.
            if (serviceOrderResponse.getResponseType() == null) {
                // A response with no type gets a REJECT ack but is still marked TX_COMPLETE. It
                // returns before the event handling and the later status writes.
                String transAckXML = XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT);
                transactionDto.setAckPayload(transAckXML);
                //Update the current InboundTransaction with the response information
                transactionDto.setInternalState(InternalState.TX_COMPLETE);
                //Update the DB that the transaction has been processed
                messageTransactionDAO.updateMarketTransaction(con, transactionDto);
                soda.updateServiceOrderStatus(con, sordid, "Response Received - but response type was nil?", false);
                return;
            }

            // Each response type sets exactly one status. A later "Rejected" replaces it when
            // events carry error codes.
            if (serviceOrderResponse.getResponseType() == ResponseType.APPOINTMENT) {
                soda.updateServiceOrderStatus(con, sordid, "Response Received - Appointment", false);
            }
            if (serviceOrderResponse.getResponseType() == ResponseType.CLOSURE) {
                soda.updateServiceOrderStatus(con, sordid, "Closure", false);
            }
            if (serviceOrderResponse.getResponseType() == ResponseType.INITIAL) {
                soda.updateServiceOrderStatus(con, sordid, "Response Received - Initial", false);
            }

            // parse the events.  If there's an error there, we treat the service order as rejected
            boolean accepted = processEvents(serviceOrderResponse, transactionDto, con);
            // Event errors change only the service-order status and raise a workflow. The
            // transaction ack below is still ACCEPT.
            if (!accepted) {
                soda.updateServiceOrderStatus(con, sordid, "Rejected", false);
                WorkflowProcessor.createWorkflow(con, WorkflowId.WF00051, "Service Order: "+sordid+" had errors so we assume it is rejected." );
            }


            //Associate the response message with the initiating transaction.
            transactionDto.setServiceId(orgTxnDto.getServiceId());
            //If processed completely, give the AEMO hub the ok to send the next message
            String transAckXML = XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.ACCEPT);
            // The service id copied above comes from orgTxnDto, which is non-null whenever
            // isTxnAccept is true.
            transactionDto.setAckPayload(transAckXML);
        }
        else {
            //If something happened to cause transaction to be rejected, give the AEMO hub the not ok to send the next message
            String transAckXML = XMLMgrUitls.getTransactionAcknowledgementXML(transactionDto.getTranId(), TransactionStatus.REJECT);
            transactionDto.setAckPayload(transAckXML);
        }
        //Update the current InboundTransaction with the reponse information
        transactionDto.setInternalState(InternalState.TX_COMPLETE);
        //Update the DB that the transaction has been processed
        messageTransactionDAO.updateMarketTransaction(con, transactionDto);
        // This status is written for both rejection causes: a blank initiating id, and an id with
        // no stored transaction.
        if (!isTxnAccept) {
            soda.updateServiceOrderStatus(con, sordid, "We rejected their response because there was no transaction id", false);
        }
    }



    /*
    * @return true if there are not any events with errors.
    * 
    * Currently we're just storing all of the events, and if one of them is a failure we flag the
    * service order as "rejected".
     */
    private boolean processEvents(ServiceOrderResponse serviceOrderResponse, MarketTransactionDto dto, Connection con) {
        // Every event with a non-zero code is saved, not just the first one. A single such event
        // makes the method return false.
        boolean isRejection = false;

        if (serviceOrderResponse==null) {
            logger.warn("The transaction was supposed to contain a ServiceOrderResponse but that was null");
            return false;
        }

        List<Event> eventList = serviceOrderResponse.getEvent();
        EventInstanceDAO eventInstanceDAO = new EventInstanceDAO();

        if (eventList!=null) {
            for (Event event : eventList) {

                EventCode cod = event.getCode();
                // compareTo treats any zero value as success. Such events are neither stored nor
                // counted.
                if (cod==null || cod.getValue().compareTo(BigInteger.ZERO)==0) {
                    //Null or zero code here indicates a generic success.
                    continue;
                }
                isRejection = true;

                //We'll store this Event against the transaction row of the Service Order Response.
                MarketEventDto marketEventDto = AEMOCommonErrorMessages.getMarketEventForCode(cod.getValue() + "");
                marketEventDto.setSource_row_id(dto.getTransactionRowId());

                // A failure while copying fields is only logged, and the event is still saved with
                // whatever was set.
                try {
                    marketEventDto.setCode("" + cod.getValue());
                    marketEventDto.setDescription(cod.getDescription());
                    marketEventDto.setExplanation(event.getExplanation());
                    marketEventDto.setSource_row_type("NEM");
                } catch (Exception e) {
                    logger.error("Trying to unpack an event (error) object - probably something in the event was null", e);
                }
                eventInstanceDAO.saveEvent(con, marketEventDto);
            }
        }
        return !isRejection;

    }


}
