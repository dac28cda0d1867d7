/*
 * Builds service order request XML for the SORD group and stores it as an outbound market
 * transaction. generateTransactionXML stamps a Transaction with the current time and the
 * initiating id, sets the action type, and fills the request either for a cancel or for any other
 * action. It then serialises the result with XMLObjectConverter. addTransactionXML wraps that XML
 * with routing and priority details and passes it to MessageTransactionDAO.
 */
package com.dranorex.market.xml.file;

import aemo.asexml.ActionType;
import aemo.asexml.ServiceOrderRequest;
import aemo.asexml.Transaction;
import aemo.asexml.TransactionGroup;
import aemo.asexml.TransactionPriority;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.ServiceOrderRequestDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOSchemaVersion;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;

import org.apache.log4j.Logger;

public class ServiceOrderXMLMgr extends XMLMgrBase {
    private static Logger logger = Logger.getLogger(ServiceOrderXMLMgr.class);

    public ServiceOrderXMLMgr(String inboxFolder, String outboxFolder) {
        super(inboxFolder, outboxFolder);
    }

    public ServiceOrderXMLMgr() {
        super("", "");
    }

    public String generateTransactionXML(ServiceOrderRequestDto req) {

        Transaction transaction = new Transaction();

        transaction.setTransactionDate(XMLMgrUitls.getXMLGregorianCalendarNow());
        transaction.setInitiatingTransactionID(req.getInitiatingTransactionId());

        ServiceOrderRequest sod = new ServiceOrderRequest();
        sod.setActionType(req.getActionType());

        // Any action type other than CANCEL takes the full path, including a null action type,
        // since null never equals CANCEL.
        if(sod.getActionType() == ActionType.CANCEL)
        {
        	makeCancel(sod,req);
        }
        else
        {
        	makeNew(sod,req);
        }
        transaction.setServiceOrderRequest(sod);
        XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
        return xMLObjectConverter.transactionConvertXml(transaction);
    }

    /**
     * Copies the header, service point, the three minimised contact details, appointment and
     * request data from the request.
     */
    private void makeNew(ServiceOrderRequest sod, ServiceOrderRequestDto req) {
    	  sod.setServiceOrder(req.getServiceOrderHeader());

          sod.setServicePoint(req.getServicePoint());
          System.out.println("Getting minimised cust details");
          sod.setContactDetail(req.getMinimisedBaseCustomerDetail());
          sod.setCustomerDetail(req.getMinimisedCustomerConsultantDetail());
          sod.setCoOrdinatingContactDetail(req.getMinimisedContactCoordinatorDetail());

          sod.setAppointmentDetail(req.getAppointmentDetail());
          sod.setRequestData(req.getRequestData());

          // Requires req.getRequestData() to be non-null, because standing data is written into
          // the object that was just set; a null there throws a NullPointerException.
          sod.getRequestData().setNMIStandingData(req.getNMIStandingData());

          // The request rebuilds the notified parties starting from whatever the new
          // ServiceOrderRequest currently holds, and the result replaces that value.
          sod.setNotifiedParties(req.composeNotifiedParties(sod.getNotifiedParties()));
	}

	/**
	 * A cancel sends only the order header and appointment detail and explicitly leaves out the
	 * service point; no contact, customer or request data is included.
	 */
	private void makeCancel(ServiceOrderRequest sod, ServiceOrderRequestDto req) {
       
        sod.setServiceOrder(req.getServiceOrderHeader());
        sod.setAppointmentDetail(req.getAppointmentDetail());
        sod.setServicePoint(null);
		
	}

	/**
	 * Stores the order as MEDIUM priority, with the recipient as the target participant and the
	 * initiator as the source participant. It returns the value given back by the DAO.
	 */
	public Integer addTransactionXML(Connection dbConnection, ServiceOrderRequestDto req) {

        String transactionXml = generateTransactionXML(req);

        MessageTransactionDAO instance = new MessageTransactionDAO();
        MarketTransactionDto transactionDto = new MarketTransactionDto();
        transactionDto.setTransGroup(AEMOTransactionGroup.SORD);
        transactionDto.setServiceId(req.getNMI());
        transactionDto.setPayload(transactionXml);
        transactionDto.setAddedBy(req.getCreatedBy());
        transactionDto.setGroupNo(req.getGroupno());
        transactionDto.setPriority(AEMOMessagePriority.MEDIUM);
        transactionDto.setToParticipantId(req.getRecipient());
        transactionDto.setFromParticipantId(req.getInitiator());

        return instance.addMarketOutboundTransaction(dbConnection, transactionDto);
    }

    @Override
    public TransactionGroup getTransactionGroup() {
        return TransactionGroup.SORD;
    }

    @Override
    public TransactionPriority getTransactionPriority() {
        return TransactionPriority.MEDIUM;
    }

    @Override
    public AEMOSchemaVersion getAEMOSchemaVersion() {
        return AEMOSchemaVersion.R36;
    }
}
