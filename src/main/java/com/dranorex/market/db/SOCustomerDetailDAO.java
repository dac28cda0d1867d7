/*
 * Loads and saves a business-person customer record in tbl_MS_SO_BusinessPerson together with its
 * composite address and up to four contactable persons. Saving works bottom-up: the aggregation's
 * own person fields, the three contacts and the address are written first through their DAOs so
 * that their ids exist, and then the business row is updated or inserted with those ids as foreign
 * keys. Loading runs the other way: it reads the business row joined to its main contact, then
 * fetches the address and the three contacts by the stored ids. Errors are logged and not
 * rethrown.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.dto.serviceorders.SOPersonBusinessAggregation;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class SOCustomerDetailDAO {
	private static Logger logger = Logger.getLogger(SOCustomerDetailDAO.class);
	
	/**
	 * Manual entry point that saves an empty aggregation, then loads pbid 1 and prints its id.
	 */
	public static void main(String[] args) {
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		try(Connection con = DBType.SQLServer.getConnection(constr)) {
			SOCustomerDetailDAO dao = new SOCustomerDetailDAO();
			SOPersonBusinessAggregation spba = new SOPersonBusinessAggregation();
			dao.save(con, spba);
			SOPersonBusinessAggregation loaded = dao.loadCustomerDetails(con, 1);
			System.out.println("The pbid is: " + loaded.getPBId());
		} catch(Exception e) {
			System.out.println("Tried to save bogus Customer Details but couldn't.  Ich Bin Ein Doughnut.");
			e.printStackTrace();
		}
	}
	
	/**
	 * The argument is matched against pbid. When no row matches, the default aggregation is kept
	 * and its ids are still used to load the address and contacts; an exception partway through
	 * leaves the result partly filled.
	 */
	public SOPersonBusinessAggregation loadCustomerDetails(Connection con, int custAEMOID) {
		SOPersonBusinessAggregation result = new SOPersonBusinessAggregation();
		final String SQL = 
				"SELECT * FROM tbl_MS_SO_BusinessPerson LEFT JOIN tbl_MS_SO_ContactablePerson "
				+ " ON tbl_MS_SO_BusinessPerson.mainContactablePersonID = tbl_MS_SO_ContactablePerson.id "
				+ " WHERE pbid = ?";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setInt(1, custAEMOID);
			ResultSet rs = ps.executeQuery();
			if( rs.next() ) {
				// The LEFT JOIN puts the main contact's person and phone columns in the same row,
				// so one constructor reads both the business fields and the main contact.
				result = new SOPersonBusinessAggregation(rs);
			}
			result.setAddress(new SOCompositeAddressDAO().loadAddress(con, result.getCompositeAddressID()));
			SOContactablePersonDAO scpd = new SOContactablePersonDAO();
			result.setFirstContact(scpd.loadContactablePerson(con, result.getFirstContactablePersonID()));
			result.setSecondContact(scpd.loadContactablePerson(con, result.getSecondContactablePersonID()));
			result.setThirdContact(scpd.loadContactablePerson(con, result.getThirdContactablePersonID()));
		} catch (Exception e) {
			logger.error("Problem when trying to load customer detail (e.g. an SOPersonBusinessAggregation.", e);
		}
		return result;
	}
	
	public int save(Connection con, SOPersonBusinessAggregation dto ) {
		SOContactablePersonDAO scpda = new SOContactablePersonDAO();
		// The aggregation is itself a contactable person, and saving it first gives it the id that
		// populate binds as mainContactablePersonID.
		scpda.save(con, dto); // will populate ids if necessary.
		// Each returned id is stored even when the contact was trivial and not inserted; in that
		// case it is the contact's unchanged non-positive id.
		dto.setFirstContactablePersonID(scpda.save(con, dto.getFirstContact()));
		dto.setSecondContactablePersonID(scpda.save(con, dto.getSecondContact()));
		dto.setThirdContactablePersonID(scpda.save(con, dto.getThirdContact()));
		SOCompositeAddressDAO scada = new SOCompositeAddressDAO();
		dto.setCompositeAddressID(scada.save(con, dto.getAddress()));
		
		// Same rule as the contact DAO: a positive pbid means an existing row to update.
		if( dto.getPBId() > 0 ) {
			update(con, dto);
		} else {
			insert(con, dto);
		}
		
		return dto.getPBId();
	}
	private void update(Connection con, SOPersonBusinessAggregation dto) {
		final String SQL = 
				"UPDATE tbl_MS_SO_BusinessPerson SET businessName = ?, businessNameType = ?, "
						+ "firstEmail = ?, secondEmail = ?, thirdEmail = ?, compositeAddressID = ?, "
						+ "firstContactablePersonID = ?, secondContactablePersonID = ?, thirdContactablePersonID = ?, "
						+ "mainContactablePersonID = ? WHERE pbid = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)) {
			populate(ps, dto);
			// pbid fills the 11th placeholder, after populate's ten columns.
			ps.setInt(11, dto.getPBId());
			ps.execute();
		} catch (Exception e) {
			logger.error("Couldn't update the contactable person", e);
		}
	}
	
	private void insert(Connection con, SOPersonBusinessAggregation dto) {
		if( dto == null ) return;
		// A trivial aggregation gets no business row and keeps its non-positive pbid, which save
		// then returns, although its contacts and address may already have been written.
		if( !dto.isNonTrivial() ) return;
		
		final String SQL = 
				"INSERT INTO tbl_MS_SO_BusinessPerson ("
						+ " businessName, businessNameType, firstEmail, secondEmail, thirdEmail, "
						+ " compositeAddressID, firstContactablePersonID, secondContactablePersonID, "
						+ " thirdContactablePersonID, mainContactablePersonID "
						+ " ) VALUES ("
						+ "?,?,?,?,?, ?,?,?,?,? ); SELECT SCOPE_IDENTITY();";
		try ( PreparedStatement ps = con.prepareStatement(SQL) ){
			populate(ps, dto);
			// the trailing SELECT SCOPE_IDENTITY() returns the new id
			ResultSet rs = ps.executeQuery();
			if( rs.next() ) {
				dto.setPBId(rs.getInt(1));
			}
		} catch (Exception e) {
			logger.error("Couldn't update the contactable person", e);
		}
	}
	private void populate(PreparedStatement ps, SOPersonBusinessAggregation dto) throws SQLException {
		ps.setString(1, dto.getBusiness());
		ps.setString(2, dto.getBusinessNameType());
		ps.setString(3, dto.getFirstEmail());
		ps.setString(4, dto.getSecondEmail());
		ps.setString(5, dto.getThirdEmail());
		// Ids are bound with setInt, so a contact or address that was never inserted is stored as
		// its non-positive id value rather than as NULL.
		ps.setInt(6, dto.getCompositeAddressID());
		ps.setInt(7, dto.getFirstContactablePersonID());
		ps.setInt(8, dto.getSecondContactablePersonID());
		ps.setInt(9, dto.getThirdContactablePersonID());
		// the aggregation's own contactable person id is the main contact
		ps.setInt(10, dto.getId());
	}
	
}
