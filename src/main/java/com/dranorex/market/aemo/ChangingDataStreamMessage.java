/*
 * Stores the data streams of an electricity standing data notification: for the service row found
 * by the notification's NMI, each stream becomes an ElectricityDataStreamDto saved through
 * StandingDataDAO. Nothing is written when the notification has no electricity standing data, no
 * stream list, or an NMI with no tbl_MS_SERVICE row.
 */
package com.dranorex.market.aemo;

import aemo.asexml.ElectricityDataStream;
import aemo.asexml.ElectricityStandingData;

import com.dranorex.market.db.StandingDataDAO;
import com.dranorex.market.dto.ElectricityDataStreamDto;
import com.dranorex.market.dto.UBCatsNotificationDto;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Connection;

import org.apache.log4j.Logger;

public class ChangingDataStreamMessage extends AbstractCRProcessor {

	private static Logger logger = Logger.getLogger(ChangingDataStreamMessage.class);

	@Override
	public void processMessage(Connection con, UBCatsNotificationDto catNotificationDto) {
		ElectricityStandingData esd = getStandingData(catNotificationDto);
		if (esd != null && esd.getDataStreams() != null) {
			String NMI = catNotificationDto.getServiceId();
			int serviceRow = getServiceRowForNMI(con, NMI);
			if (serviceRow < 0) {// No service match!
				return;
			}
			for (ElectricityDataStream eds : esd.getDataStreams().getDataStream()) {
				ElectricityDataStreamDto dto = new ElectricityDataStreamDto();
				// Average daily load, type, status and suffix are copied only when present; absent
				// ones leave the DTO field unset.
				if (eds.getAveragedDailyLoad() != null) {
					BigInteger bi = eds.getAveragedDailyLoad().getValue();
					if (bi != null) {
						dto.setAverageDailyLoad(BigDecimal.valueOf(bi.longValue()));
					}
				}
				if (eds.getDataStreamType() != null) {
					dto.setDataStreamType(eds.getDataStreamType().getValue());
				}
				dto.setFrom(StandingDataDAO.getPastDateFromXML(eds.getFromDate()));
				dto.setTo(StandingDataDAO.getFutureDateFromXML(eds.getToDate()));
				if (eds.getProfileName() != null) {
				}
				if (eds.getStatus() != null) {
					dto.setStatus(eds.getStatus().getValue());
				}
				if (eds.getSuffix() != null) {
					dto.setSuffix(eds.getSuffix());
				}
				// Every stream row is tied to market id 1 and the service row found above, with
				// one save call per stream.
				dto.setMarket_id(1);
				dto.setService_row_id(serviceRow);

				StandingDataDAO.saveDataStream(con, dto);
			}
		}
	}

}
