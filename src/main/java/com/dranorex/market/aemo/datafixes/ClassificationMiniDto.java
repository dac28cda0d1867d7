/*
 * Loads or creates one row of tbl_MS_REF_SERVICE_CLASSIFICATION, keyed by market, code and
 * jurisdiction, and writes it back. load fills the key fields and, when a matching row exists, its
 * row_id. The caller then sets value and calls save, which updates when row_id is positive and
 * inserts otherwise. Database errors are logged through JurisdictionExpander's logger and never
 * thrown, so a failed load leaves row_id at 0.
 */
package com.dranorex.market.aemo.datafixes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

class ClassificationMiniDto {
	
	//row_id, market_id, code, jurisdictionCode, MS_REF_SERVICE_CLASSFICATION.value
	
	private int row_id;
	private int market;
	private String code;
	private String jurisdiction;
	private String value;

	public ClassificationMiniDto() {}
	
	/**
	 * The key fields are set before the query, so the returned object carries them even when no
	 * row matches or the query fails. Only the first matching row is used, and its value column is
	 * not read.
	 */
	public static ClassificationMiniDto load(final Connection con, final int market, final String code, final String jurisdiction) {
		final ClassificationMiniDto mdto = new ClassificationMiniDto();
		mdto.setCode(code);
		mdto.setJurisdiction(jurisdiction);
		mdto.setMarket(market);
		
		final String SQL = "SELECT * FROM tbl_MS_REF_SERVICE_CLASSIFICATION WHERE market_id = ? AND code = ? AND jurisdictionCode = ?";
		
		try (final PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setInt(1, market);
			ps.setString(2, code);
			ps.setString(3, jurisdiction);
			
			final ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				mdto.setRow_id(rs.getInt("row_id"));
				mdto.setJurisdiction(rs.getString("jurisdictionCode"));
			}
		} catch (Exception e) {
			JurisdictionExpander.logger.error("fell over in load", e);
		}
		
		return mdto;
	}
	
	public void save(final Connection con) {
		// row_id stays 0 after a load that found nothing, and that sends the save to the insert
		// path.
		if (row_id > 0) {
			doUpdate(con);
		} else {
			doInsert(con);
		}
	}

	public int getRow_id() {
		return row_id;
	}



	public void setRow_id(int row_id) {
		this.row_id = row_id;
	}



	public int getMarket() {
		return market;
	}



	public void setMarket(int market) {
		this.market = market;
	}



	public String getCode() {
		return code;
	}



	public void setCode(String code) {
		this.code = code;
	}



	public String getJurisdiction() {
		return jurisdiction;
	}



	public void setJurisdiction(String jurisdiction) {
		this.jurisdiction = jurisdiction;
	}



	public String getValue() {
		return value;
	}



	public void setValue(String value) {
		this.value = value;
	}



	private void doUpdate(final Connection con) {
		//row_id, market_id, code, jurisdictionCode, MS_REF_SERVICE_CLASSFICATION.value
		final String SQL = "UPDATE tbl_MS_REF_SERVICE_CLASSIFICATION SET market_id = ?, code = ?, jurisdictionCode = ?, value = ? WHERE row_id = ?";
		try (final PreparedStatement ps = con.prepareStatement(SQL)) {
			populate(ps);
			// populate fills parameters 1 to 4, so the WHERE clause takes the fifth.
			ps.setInt(5, row_id);
			ps.execute();
		} catch (Exception e) {
			JurisdictionExpander.logger.error("fell over in update", e);
		}
	}
	
	private void doInsert(final Connection con) {
		// The first column of the first row the batch returns is stored as row_id, so a later save
		// on this same object takes the update path.
		final String SQL = "INSERT INTO tbl_MS_REF_SERVICE_CLASSIFICATION (market_id, code, jurisdictionCode, value ) VALUES (?,?,?,?); SELECT SCOPE_IDENTITY();";
		try (final PreparedStatement ps = con.prepareStatement(SQL)) {
			populate(ps);
			
			final ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				setRow_id(rs.getInt(1));
			}
		} catch (Exception e) {
			JurisdictionExpander.logger.error("fell over in insert", e);
		}
	}
	
	/**
	 * Parameter order follows the column order of both the INSERT column list and the UPDATE SET
	 * list.
	 */
	private void populate(final PreparedStatement ps) throws SQLException {
		ps.setInt(1, market);
		ps.setString(2, code);
		ps.setString(3, jurisdiction);
		ps.setString(4, value);
	}

}
