/*
 * Records washup transactions, triggers batched washup generation and reads the batch parameters
 * for the engine, each through a stored procedure on the caller's connection. Every method catches
 * and logs exceptions instead of throwing: adding returns null on failure, generation returns
 * nothing, and the parameter list comes back empty or holding only the rows read before the error.
 */
package com.dranorex.market.db;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.WashupEngineParameterDto;
import com.dranorex.market.type.CATSChangeReasonCode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class WashupTransactionDAO {

	private static final Logger logger = Logger.getLogger(WashupTransactionDAO.class);

	/**
	 * Save a washup data transaction
	 * @return wsTranId
	 */
	public Integer addWashupTxnData(Connection dbCon, String nmi, Date startDate, Date endDate, CATSChangeReasonCode crCode){
		// Delegates with no workflow ticket, so parameter 5 is bound as SQL NULL.
		return addWashupTxnData(dbCon, nmi, startDate, endDate, crCode, null);		
	}
	
	/**
	 * Binds the NMI, both dates converted to SQL dates, the change reason's enum name or null, and
	 * the optional ticket number; returns the first column of the first result row as the new
	 * transaction id, or null.
	 */
	public Integer addWashupTxnData(Connection dbCon, String nmi, Date startDate, Date endDate
			, CATSChangeReasonCode crCode, Integer workflowTicketNo){		
		Integer wsTranId = null;
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_add_washup_transaction_data(?,?,?,?,?) }")) {
			cs.setString(1, nmi);
			cs.setDate(2, DateTimeGLobalUtil.convertJavaDate(startDate));
			cs.setDate(3, DateTimeGLobalUtil.convertJavaDate(endDate));
			cs.setString(4, crCode == null ? null :  crCode.name());
			if (workflowTicketNo == null) {
				cs.setNull(5, Types.INTEGER);
			} else {
				cs.setInt(5, workflowTicketNo);
			}
			
			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
				wsTranId = rs.getInt(1);
			}

		} catch (Exception e) {
			logger.error("Problem in : " + e);
			logger.error("Exception:", e);
		}
		return wsTranId;
	}	
	
	// generate batched washup data from wash transaction
	public void generateBatchedWashup(Connection dbCon) {
		String result = null;
		// Runs the procedure only for its effect in the database; the caller gets no result and
		// failures are only logged.
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_generate_batched_washup() }")) {
			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
				result = rs.getString(1);
			}
		}
		catch (Exception e) {
			logger.error("Problem in : " + e);
			logger.error("Exception:", e);
		}
	}
	
	/**
	 * get washup engine process parameters
	 * @return List<WashupEngineParameterDto> 
	 */	
	public List<WashupEngineParameterDto> getWashupEngineParameterList(Connection dbCon) {
		List<WashupEngineParameterDto> retList = new ArrayList<WashupEngineParameterDto>();
			try (CallableStatement cs = dbCon.prepareCall("{ call utb_get_batched_washup_for_engine_process() }")) {
				ResultSet rs = cs.executeQuery();
				ResultSetMetaData rsmd = rs.getMetaData();
				// A result with fewer than two columns is taken as "no data" and an empty list is
				// returned before any row is read.
				if(rsmd.getColumnCount() < 2) { //we got nothing and number of fields are less than Invoked SP's returned field count.
					return new ArrayList<WashupEngineParameterDto>(); 
				}
				while (rs.next()) {
					WashupEngineParameterDto dtoObj = convertToWashupEngineParameterDto(rs);
					retList.add(dtoObj);
				}
			} catch (Exception e) {
				logger.error("Problem in : " + e);
				logger.error("Exception:", e);
			}
		return retList;
	}

	/**
	 * Copies groupno and the statement start and end dates from the named columns.
	 */
	private WashupEngineParameterDto convertToWashupEngineParameterDto(ResultSet rs) {
		WashupEngineParameterDto dto = new WashupEngineParameterDto();
		dto.setGroupno(DbUtil.getInt(rs, "groupno"));
		dto
				.setStatementStartDate(DbUtil.getDate(rs,
						"stmtdatestart"));
		dto.setStatementEndDate(DbUtil.getDate(rs, "stmtdateend"));
		return dto;
	}
}
