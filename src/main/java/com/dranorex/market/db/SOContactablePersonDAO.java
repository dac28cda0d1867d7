/*
 * Persists and reads rows of tbl_MS_SO_ContactablePerson, each holding one person's name fields
 * plus three phone entries, over a connection the caller supplies. save chooses update or insert
 * by whether the aggregation already has a positive id, and both paths bind the same 17 name and
 * phone parameters through populate in one column order, so the SQL column lists and populate must
 * change together. An insert writes the generated key back into the aggregation, which is how save
 * can return it. Failures are logged rather than thrown, so callers see an unchanged id or an
 * empty aggregation instead of an exception.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.dto.serviceorders.SOContactablePersonAggregation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SOContactablePersonDAO {
	private static Logger logger = Logger.getLogger(SOContactablePersonDAO.class);
	
	/**
	 * Manual entry point: connects to SQL Server with the URL from the
	 * DBType.URL_OVERRIDE_PROPERTY system property and saves a newly constructed aggregation.
	 */
	public static void main(String[] args) {
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		try(Connection con = DBType.SQLServer.getConnection(constr)) {
			SOContactablePersonDAO dao = new SOContactablePersonDAO();
			SOContactablePersonAggregation contactablePerson = new SOContactablePersonAggregation();
			
	    	dao.save(con, contactablePerson);
	    } catch(Exception e) {
	    	System.out.println("Tried to save bogus transaction processing message but couldn't.  Very suspicious.");
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Returns the id held after the write; for a new person that insert skips, the id keeps its
	 * non-positive value and that is what is returned.
	 */
	public int save(Connection con, SOContactablePersonAggregation contactablePerson) {
		if( contactablePerson.getId() > 0 ) {
			updateContactablePerson(con, contactablePerson);
		} else {
			insertContactablePerson(con, contactablePerson);
		}
		return contactablePerson.getId();
	}
	
	private void updateContactablePerson(Connection con, SOContactablePersonAggregation contactablePerson) {
		final String SQL = 
				"UPDATE tbl_MS_SO_ContactablePerson SET "
						+ "givenName = ?, familyName = ?, suffix = ?, title = ?, personNameType = ?, "
						+ "firstComment = ?, firstNumber = ?, firstPrefix = ?, firstServiceType = ?, "
						+ "secondComment = ?, secondNumber = ?, secondPrefix = ?, secondServiceType = ?, "
						+ "thirdComment = ?, thirdNumber = ?, thirdPrefix = ?, thirdServiceType = ? "
						+ "WHERE id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)) {
			populate(ps, contactablePerson);
			// Index 18 comes after the 17 placeholders bound by populate and fills the WHERE id
			// clause.
			ps.setInt(18, contactablePerson.getId());
			ps.execute();
		} catch (Exception e) {
			logger.error("Couldn't update the contactable person", e);
		}
	}
	
	private void insertContactablePerson(Connection con, SOContactablePersonAggregation contactablePerson) {
		if( contactablePerson == null ) return;
		// A person that isNonTrivial rejects gets no row, so no id is generated for it.
		if( !contactablePerson.isNonTrivial() ) return;
		
		final String SQL = 
				"INSERT INTO tbl_MS_SO_ContactablePerson ( "
						+ "givenName, familyName, suffix, title, personNameType, "
						+ "firstComment, firstNumber, firstPrefix, firstServiceType, "
						+ "secondComment, secondNumber, secondPrefix, secondServiceType, "
						+ "thirdComment, thirdNumber, thirdPrefix, thirdServiceType "
						+ ") VALUES ("
						+ "?,?,?,?,?, "
						+ "?,?,?,?,?,?,?,?,?,?,?,? "
						+ "); SELECT SCOPE_IDENTITY();";
		
		// The statement has 17 placeholders: 5 name columns, then 4 for each of the three phones,
		// matching populate's indexes 1 to 17.
		try ( PreparedStatement ps = con.prepareStatement(SQL) ){
			populate(ps, contactablePerson);
			// the trailing SELECT SCOPE_IDENTITY() returns the new id
			ResultSet rs = ps.executeQuery();
			if( rs.next() ) {
				contactablePerson.setId(rs.getInt(1));
			}
		} catch (Exception e) {
			logger.error("Couldn't insert the contactable person", e);
		}
	}
	
	private void populate(PreparedStatement ps, SOContactablePersonAggregation contactablePerson) throws SQLException {
		ps.setString(1, contactablePerson.getPerson().getGiven());
		ps.setString(2, contactablePerson.getPerson().getFamily());
		ps.setString(3, contactablePerson.getPerson().getSuffix());
		ps.setString(4, contactablePerson.getPerson().getTitle());
		ps.setString(5, contactablePerson.getPerson().getPersonNameType());
		ps.setString(6, contactablePerson.getFirstPhone().getComment());
		ps.setString(7, contactablePerson.getFirstPhone().getNumber());
		ps.setString(8, contactablePerson.getFirstPhone().getPrefix());
		// A missing service type binds SQL NULL instead of calling value() on null; the same guard
		// repeats for indexes 13 and 17.
		if( contactablePerson.getFirstPhone().getServiceType() != null )
			ps.setString(9, contactablePerson.getFirstPhone().getServiceType().value());
		else
			ps.setString(9, null);
		ps.setString(10, contactablePerson.getSecondPhone().getComment());
		ps.setString(11, contactablePerson.getSecondPhone().getNumber());
		ps.setString(12, contactablePerson.getSecondPhone().getPrefix());
		if( contactablePerson.getSecondPhone().getServiceType() != null )
			ps.setString(13, contactablePerson.getSecondPhone().getServiceType().value());
		else
			ps.setString(13, null);
		ps.setString(14, contactablePerson.getThirdPhone().getComment());
		ps.setString(15, contactablePerson.getThirdPhone().getNumber());
		ps.setString(16, contactablePerson.getThirdPhone().getPrefix());
		if( contactablePerson.getThirdPhone().getServiceType() != null )
			ps.setString(17, contactablePerson.getThirdPhone().getServiceType().value());
		else
			ps.setString(17, null);
	}
	
	/**
	 * Never returns null: a missing row or any error yields a new empty aggregation, so callers
	 * can chain getters without null checks.
	 */
	public SOContactablePersonAggregation loadContactablePerson(Connection con, int id) {
		final String SQL = "SELECT * FROM tbl_MS_SO_ContactablePerson WHERE id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if( rs.next() ) {
				// The aggregation constructor reads its fields from the current row of this result
				// set.
				return new SOContactablePersonAggregation(rs);
			}
		} catch (Exception e) {
			logger.error("Trying to load SOContactablePersonAggregation: " + id, e);
		}
		return new SOContactablePersonAggregation();
	}
}
