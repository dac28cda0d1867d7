package com.dranorex.market.transaction.aemo.proc.cats;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.RefereceDataDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.type.InternalState;

import java.sql.Connection;

import org.apache.log4j.Logger;

/*
 * This class is used for Processing of IN Change Notification.
 *
 */
public class ChangeNotificationProcessor {
	private static final Logger logger = Logger.getLogger(ChangeNotificationProcessor.class);
	
	CATSChangeRetailerNotification changeRetailer = new CATSChangeRetailerNotification();
	CATSCreateNMINotification createNMI = new CATSCreateNMINotification();
	MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
	boolean isTxnError = false;
	
	public void processCatsNotification (Connection dbConnection, UBCatsNotificationDto catNotificationDto){

		// The reference-data group name chooses the handler. Groups other than the two below are
		// not processed.
		String crCodeGroup = RefereceDataDAO.getCRCodeGroup(dbConnection, catNotificationDto.getChangeReasonCode().toString());
		switch (crCodeGroup) {
			case "Change Retailer" :
				changeRetailer.process(dbConnection, catNotificationDto);
				break;

			case "Create NMI" :
				createNMI.process(dbConnection, catNotificationDto);
				break;

			default:
				break;
		}
		// This runs for every group, including ones with no handler, so each notification's
		// transaction is marked complete.
		updateTransaction(dbConnection, catNotificationDto);
	}

	/*
	 * This method takes the Transaction Id from UBCatsNotificationDto, sets the internal state of
	 * the transaction to TX_COMPLETE and its market state to the change status code
	 *
	 * Returns nothing.
	 *
	 */
	private void updateTransaction(Connection con, UBCatsNotificationDto catNotificationDto){
		// The transaction is reloaded by the notification's transaction id. Its market state
		// becomes the enum name of the change status code.
		MarketTransactionDto txnDto = messageTransactionDAO.getMarketTransaction(con, catNotificationDto.getTransactionId());
		txnDto.setInternalState(InternalState.TX_COMPLETE);
		txnDto.setMarketState(catNotificationDto.getChangeStatusCode().name());
		messageTransactionDAO.updateMarketTransaction(con, txnDto);
	}

}
