/*
 * Saves and loads event records in tbl_MS_EVENT_INSTANCES. saveEvent inserts when the DTO's row_id
 * is negative and otherwise updates by row_id; both statements share the six leading parameters
 * bound by populateWithEventDto. getEventByCRRequestId joins events to tbl_MS_TRANSACTION through
 * source_row_id and maps each row with convertToMarketEventDto. Failures are logged through log4j,
 * not thrown.
 */
package com.dranorex.market.db;

import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.MarketEventDto;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EventInstanceDAO {
	private static Logger logger = Logger.getLogger(EventInstanceDAO.class);

	// save a MarketEventDto
	public void saveEvent(Connection con, MarketEventDto ed) {

		String sql = "";
		// Only a negative row_id counts as new; zero and above are treated as rows that already
		// exist.
		boolean isnew = (ed.getRow_id() < 0);
		if (!isnew)
			sql = "UPDATE tbl_MS_EVENT_INSTANCES"
					+ " SET source_row_id = ?, source_row_type = ?, severity = ?, code = ?, description = ?, explanation = ?"
					+ " WHERE row_id = ?";
		else
			sql = "INSERT INTO tbl_MS_EVENT_INSTANCES"
					+ " (source_row_id, source_row_type, severity, code, description, explanation) VALUES (?, ?, ?, ?, ?, ?)";

		try (PreparedStatement ps = con.prepareStatement(sql)) {
			populateWithEventDto(ps, ed);

			// if update query, we set the last where condition parameter.
			// it is placed here because it is at the end of the query
			if (!isnew)
				ps.setInt(7, ed.getRow_id());

			// No generated key is read back, so after an insert the DTO keeps its negative row_id.
			ps.execute();
		} catch (Exception e) {
			logger.error("Could not save the Event to tbl_MS_EVENT_INSTANCES", e);
		}
	}

	/**
	 * The parameter order must match the column order in both the INSERT and the UPDATE text.
	 */
	private void populateWithEventDto(PreparedStatement ps, MarketEventDto ed) throws SQLException {
		ps.setInt(1, ed.getSource_row_id());
		ps.setString(2, ed.getSource_row_type());
		ps.setString(3, ed.getSeverity());
		ps.setString(4, ed.getCode());
		ps.setString(5, ed.getDescription());
		ps.setString(6, ed.getExplanation());
	}
	
	public List<MarketEventDto> getEventByCRRequestId(Connection con, Long crRequestId) {
		List<MarketEventDto> retList = new ArrayList<MarketEventDto>();
		
 	  	try (CallableStatement cs = con.prepareCall(
 				"SELECT e.* FROM dbo.tbl_MS_EVENT_INSTANCES e " +
 				" JOIN dbo.tbl_MS_TRANSACTION t " + 
 				"\tON e.source_row_id = t.row_id " + 
 				" WHERE t.cr_request_id = ? "
 			)) {
 	  		// The Long is bound as a BigDecimal. A null id fails on unboxing inside the try, is
 	  		// logged, and leaves the empty list as the result.
 	  		cs.setBigDecimal(1, BigDecimal.valueOf(crRequestId));
 	  			 	  		
 	  		ResultSet rs = cs.executeQuery();
 			ResultSetMetaData rsmd = rs.getMetaData();
			   
			// A result with fewer than two columns returns null instead of the list.
			if (rsmd.getColumnCount() < 2)
					return null;
 
 			while (rs.next()) {
				MarketEventDto dtoObj = convertToMarketEventDto(rs);
				retList.add(dtoObj);
			}
 		} catch (Exception e) {
			logger.error("Exception:", e);
 		}
 	  	
 		return retList;
	}
	
	private MarketEventDto convertToMarketEventDto(java.sql.ResultSet rs) {
		MarketEventDto dto = new MarketEventDto();
		dto.setCode(DbUtil.getString(rs, "code"));
		dto.setDescription(DbUtil.getString(rs, "description"));
		dto.setExplanation(DbUtil.getString(rs, "explanation"));
		dto.setRow_id(DbUtil.getInt(rs, "row_id"));
		dto.setSeverity(DbUtil.getString(rs, "severity"));
		dto.setSource_row_id(DbUtil.getInt(rs, "source_row_id"));
		dto.setSource_row_type(DbUtil.getString(rs, "source_row_type"));
		
		return dto;
	}
}
