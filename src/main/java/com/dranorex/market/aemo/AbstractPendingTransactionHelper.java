/*
 * Base for building an outgoing market transaction: a subclass fills the package-visible fields
 * and supplies the XML payload and transaction group. It then calls writeToTransactionTable to
 * queue the row through MessageTransactionDAO, which keeps the returned row id in
 * transactionRowID.
 */
package com.dranorex.market.aemo;

import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;

import org.apache.log4j.Logger;

/**
 * This class is meant to be abstracted and the getXML method implemented so that an outgoing message can be generated in the queue
 * 
 * 
 */
public abstract class AbstractPendingTransactionHelper {
	protected static Logger logger = Logger.getLogger(AbstractPendingTransactionHelper.class);
	String NMI = "";// Somehow this has to be filled in
	int checkSum = -1;
	AEMOTransactionGroup transactionGroup;// This has to be filled in
	/**
	 * Captured once when the helper is created and used as both the date added and the date
	 * updated of the queued row.
	 */
	Timestamp transactionDate = new Timestamp(System.currentTimeMillis());
	Integer transactionRowID = null;
	int service_row_id;
	int marketID = -1;
	int groupno = -9000;
	String trancode = "";

	String addedBy = "UTB_sys";

	/**
	 * getXML and getAEMOTransactionGroup are called here, so any subclass state they read must be
	 * set before this call.
	 */
	protected void writeToTransactionTable(Connection con, InternalState internalStatus) {
		MessageTransactionDAO mtd = new MessageTransactionDAO();
		MarketTransactionDto dto = new MarketTransactionDto();
		dto.setAddedBy(addedBy);
		dto.setDateAdded(transactionDate);
		dto.setDateUpdated(transactionDate);
		dto.setGroupNo(groupno);
		dto.setInternalState(internalStatus);
		dto.setMarketId(marketID);
		dto.setPayload(getXML());
		dto.setServiceId(NMI);
		dto.setTransGroup(getAEMOTransactionGroup());
		transactionRowID = mtd.addMarketOutboundTransaction(con, dto);
	}

	public abstract String getXML();

	/**
	 * Uses the current NMI, so it must run after NMI is set; until then checkSum stays -1.
	 */
	protected void calculateChecksum() {
		NMIChecksumHelper nch = new NMIChecksumHelper();
		checkSum = nch.getChecksum(NMI);
	}

	/**
	 * Updates status_internal of the instance rows for service_row_id; a failure is printed, not
	 * thrown, so callers cannot tell it happened.
	 */
	protected void setStatus(Connection con, String status) {
		String sql = "UPDATE tbl_MS_SERVICE_INSTANCE SET status_internal = ? WHERE service_row_id = ?";
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, status);
			ps.setInt(2, service_row_id);
			ps.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract AEMOTransactionGroup getAEMOTransactionGroup();

}
