/*
 * Saves the electricity standing data of completed change requests. The four-argument
 * processMessage wraps the standing data with group, market id 1, NMI, raw payload, service row,
 * change date, transaction id and parsed transaction, then hands it to
 * StandingDataDAO.saveStandingData. The inherited two-argument form throws
 * UnsupportedOperationException, so callers must use the four-argument one. A static main replays
 * one stored transaction through the same path.
 */
package com.dranorex.market.aemo;

import aemo.asexml.ElectricityStandingData;
import aemo.asexml.Transaction;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.StandingDataDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.type.CATSChangeStatusCode;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * This change request processor is used to assign standing data to a service point.
 */
public class GeneralStandingDataMessage extends AbstractCRProcessor {
	private static Logger logger = Logger.getLogger(GeneralStandingDataMessage.class);

	public void processMessage(Connection con, UBCatsNotificationDto dto, Transaction tran,String payload) {
		// Only messages with the COM change status code are processed
		if(dto.getChangeStatusCode()!=CATSChangeStatusCode.COM)
			return;

		ElectricityStandingData esd = getStandingData(dto);
		if (esd != null) {
			StandingDataTransactionWrapper std = new StandingDataTransactionWrapper();
			std.setGroupno(dto.getGroupno());
			std.setMarket_id(1);
			std.setNMI(dto.getServiceId());
			std.setPayload(payload);
			// The service row is filled by reverse lookup after the NMI and market id are set on
			// the wrapper.
			NMIStandingDataHelper.updateStandingDataWrapperWithServiceRowViaReverseLookup(con, std);
			// Actual change date must be non-null here; it becomes the wrapper's transaction date.
			std.setTransactionDate(new Timestamp(dto.getActualChangeDate().getTime()));
			std.setTransaction_id(dto.getTransactionId());
			std.setTrans(tran);
			std.setElectricityStandingData(esd);
			StandingDataDAO.saveStandingData(con, std,false);
		} else {
			// Missing or non-electricity standing data only prints a line to standard output;
			// nothing is saved.
			System.out.println("Electricity data was null???");
		}
	}

	@Override
	public void processMessage(Connection con, UBCatsNotificationDto catNotificationDto) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * Manual runner that loads one stored transaction by id, rebuilds its notification DTO and
	 * processes it against the database named by market.db.url.
	 */
	public static void main(String[] args) {
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);

		String transactionID = "NOTF-1588049298";

		// The connection is closed by try-with-resources whether processing succeeds or throws.
		try (Connection con = DBType.SQLServer.getConnection(constr)) {
			MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
			MarketTransactionDto transactionDto = messageTransactionDAO.getMarketTransaction(con, transactionID);
			Transaction transaction = XMLMgrUitls.toTransaction(transactionDto.getPayload());
			// getCatDTO reads the same stored transaction again to build the DTO, while the
			// payload and the parsed Transaction loaded above are passed alongside it.
			UBCatsNotificationDto dto = getCatDTO(con, transactionID);
			GeneralStandingDataMessage gsdm = new GeneralStandingDataMessage();
			gsdm.processMessage(con, dto, transaction, transactionDto.getPayload());
		} catch (Exception e) {
			System.out.println("Exception in test method - you should NEVER see this in prod.");
			logger.error("Couldn't process", e);
		}

	}

}
