/*
 * Handles meter configuration change notifications through a four-argument processMessage. When
 * electricity standing data is present, it fills a StandingDataTransactionWrapper with group,
 * market id 1, NMI, raw payload, service row, change date, transaction id and parsed transaction.
 * The inherited two-argument form throws UnsupportedOperationException.
 */
package com.dranorex.market.aemo;

import aemo.asexml.ElectricityStandingData;
import aemo.asexml.Transaction;

import com.dranorex.market.dto.UBCatsNotificationDto;

import java.sql.Connection;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * This processor deals with meter configuration change messages. Its handling of the message is minimal.
 */
public class ChangingMeterConfigMessage extends AbstractCRProcessor {
	private static Logger logger = Logger.getLogger(ChangingMeterConfigMessage.class);

	public void processMessage(Connection con, UBCatsNotificationDto dto, Transaction tran,String payload) {
		ElectricityStandingData esd = getStandingData(dto);
		if (esd != null) {
			StandingDataTransactionWrapper std = new StandingDataTransactionWrapper();
			std.setGroupno(dto.getGroupno());
			std.setMarket_id(1);
			std.setNMI(dto.getServiceId());
			std.setPayload(payload);
			NMIStandingDataHelper.updateStandingDataWrapperWithServiceRowViaReverseLookup(con, std);
			// Requires a non-null actual change date, which is converted to a Timestamp for the
			// wrapper.
			std.setTransactionDate(new Timestamp(dto.getActualChangeDate().getTime()));
			std.setTransaction_id(dto.getTransactionId());
			std.setTrans(tran);
		}
	}

	@Override
	public void processMessage(Connection con, UBCatsNotificationDto catNotificationDto) {
		throw new UnsupportedOperationException("Not supported yet.");
	}

}
