/*
 * Reads and writes CATS error code rows in tbl_MS_REF_CATS_ERROR_CODES on top of DAOBase. Writes
 * go through the utb_add_ms_ref_cats_error_codes procedure, and populate(PreparedStatement) binds
 * its nine parameters. Reads map rows back through populate(ResultSet). A row counts as current
 * when RowStatus is 'A' and toDate is 9999-12-31, and SQL errors are logged and come back as null.
 */
package com.dranorex.market.db;

import com.dranorex.market.dto.CatsErrorCodeDto;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.apache.log4j.Logger;

public class CatsErrorCodeDAO extends DAOBase<CatsErrorCodeDto>{
	private final static Logger logger = Logger.getLogger(CatsErrorCodeDAO.class);

	public boolean save(final Connection con, final CatsErrorCodeDto catsErrorCodeDto){
		final String sql = "{ call utb_add_ms_ref_cats_error_codes (?, ?, ?, ?, ?, ?, ?, ?, ? ) }";

		final String result = super.saveBySql(con, sql, catsErrorCodeDto);

		if (null != result) {
			return true;
		}

		return false;
	}
	
	public CatsErrorCodeDto getCurrentActiveByCode(final Connection con, final String code) {
		// When one code has several current rows, the one with the latest MaintenanceDate wins.
		// The method returns null when nothing matches or the query fails.
		final String sql = "SELECT TOP 1 * FROM tbl_MS_REF_CATS_ERROR_CODES WHERE Code = ? AND toDate = '9999-12-31' AND RowStatus = 'A' ORDER BY MaintenanceDate DESC";
		
		try (final PreparedStatement ps = con.prepareStatement(sql)) {
			ps.setString(1, code);
			try (final ResultSet rs = ps.executeQuery()) {
				if (rs.next()) {
					return populate(rs);
				}
			}
		} catch (SQLException ex) {
			logger.error("CatsErrorCodeDAO trying to get current active error code by code", ex);
		}
		
		return null;
	}
	
	public List<CatsErrorCodeDto> getAllCurrentActive(final Connection con) {
		// The query first takes the newest row for each Code and Description pair and only then
		// filters on status and toDate. A pair whose newest row is inactive or closed is therefore
		// left out entirely, even if an older version is active.
		final String sql = "select * from (" + 
				"select *, ROW_NUMBER() over(partition by Code, Description order by MaintenanceDate desc) num " + 
				"from tbl_MS_REF_CATS_ERROR_CODES " + 
				") t where t.num = 1 and RowStatus = 'A' and ToDate = '9999-12-31'";
		
		return super.getList(con, sql);
	}

	@Override
	public CatsErrorCodeDto populate(ResultSet rs) {
		try
		{
			return new CatsErrorCodeDto(rs.getInt("sequenceNumber"),
					rs.getDate("fromDate"),
					rs.getDate("toDate"), 
					rs.getTimestamp("maintenanceDate"), 
					rs.getTimestamp("creationDate"),
					rs.getString("rowStatus"),
					rs.getString("Code"),
					rs.getString("Description"),
					rs.getString("added_by"),
					rs.getTimestamp("date_added"));
		} catch (SQLException ex) {
			logger.error("CatsErrorCodeDAO trying to populate a DTO from a ResultSet", ex);
		}

		return null;
	}

	@Override
	public PreparedStatement populate(PreparedStatement ps, CatsErrorCodeDto catsErrorCodeDto) {
		try
		{
			ps.setDate(1, catsErrorCodeDto.getFromDate());
			ps.setDate(2, catsErrorCodeDto.getToDate());
			ps.setTimestamp(3, catsErrorCodeDto.getCreationDate());
			ps.setString(4, catsErrorCodeDto.getRowStatus());
			ps.setString(5, catsErrorCodeDto.getCode());
			ps.setString(6, catsErrorCodeDto.getDescription());
			ps.setString(7, catsErrorCodeDto.getAdded_by());
			
			// Sequence number and maintenance date are bound last, at positions 8 and 9, so this
			// order must match the procedure's parameter list, not the order of the DTO
			// constructor.
			ps.setInt(8, catsErrorCodeDto.getSequenceNumber());
			ps.setTimestamp(9, catsErrorCodeDto.getMaintenanceDate());
		} catch (SQLException ex) {
			logger.error("CatsErrorCodeDAO trying to populate a prepared statement from a DTO", ex);
		}

		return ps;
	}
}
