/*
 * Copies each classification row whose jurisdiction is 'ALL' into one row per listed jurisdiction,
 * keeping its market, code and value. For every 'ALL' row and every jurisdiction, it loads any
 * existing match, overwrites its value and saves it. A match that load finds is updated rather
 * than inserted again. main connects to SQL Server using the URL from the
 * DBType.URL_OVERRIDE_PROPERTY system property.
 */
package com.dranorex.market.aemo.datafixes;

import com.dranorex.global.genericdb.DBType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class JurisdictionExpander {

	static Logger logger = Logger.getLogger(JurisdictionExpander.class);

	public static void main(String[] args) {
		
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		
		try (final Connection con = DBType.SQLServer.getConnection(constr);) {
			expandJurisdictions(con);
		} catch (Exception e) {
			logger.error("didn't work", e);
		}
		

	}
	
	/**
	 * An exception on any row ends the whole loop after it is logged, and rows already saved stay
	 * as they are.
	 */
	public static void expandJurisdictions(final Connection con) {
		List<String> jurisdictionList = getJurisdictionList();
		
		final String SQL = "SELECT * FROM tbl_MS_REF_SERVICE_CLASSIFICATION WHERE jurisdictionCode = 'ALL'";
		try (final PreparedStatement ps = con.prepareStatement(SQL)) {
			
			final ResultSet rs = ps.executeQuery();
			while (rs.next()) { // for each code in the list, 
				final ClassificationMiniDto base = new ClassificationMiniDto();
				base.setMarket(rs.getInt("market_id"));
				base.setCode(rs.getString("code"));
				base.setValue(rs.getString("value"));
				
				for (String s : jurisdictionList) {		// if one doesn't exist already, 
					ClassificationMiniDto cmd = ClassificationMiniDto.load(con, base.getMarket(), base.getCode(), s);
					cmd.setValue(base.getValue()); // update it with appropriate values... 
					cmd.save(con); // and save.
				}
			}
		} catch (Exception e) {
			logger.error("fell over when expanding", e);
		}
			
	}
	
	private static List<String> getJurisdictionList() {
		ArrayList<String> jurisdicitonList = new ArrayList<String>();
		
		// The list holds six jurisdiction codes and leaves out 'ALL', so the source rows are never
		// rewritten by the loop.
		jurisdicitonList.add("ACT");
		jurisdicitonList.add("NSW");
		jurisdicitonList.add("QLD");
		jurisdicitonList.add("SA");
		jurisdicitonList.add("TAS");
		jurisdicitonList.add("VIC");
		
		return jurisdicitonList;
	}

}
