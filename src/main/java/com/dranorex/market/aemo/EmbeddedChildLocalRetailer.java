package com.dranorex.market.aemo;

import aemo.asexml.NMIStandingData;

import com.dranorex.market.db.NMI_NOT_FOUND_EXCEPTION;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class EmbeddedChildLocalRetailer {

	private static Logger logger = Logger.getLogger(EmbeddedChildLocalRetailer.class);

	/**
	 * Extracts the NMI from the standing data of an ECLR message and runs pending NMI discovery for it.
	 * 
	 * @param con
	 * @param dto
	 */
	public void processECLRMessage(Connection con, UBCatsNotificationDto dto) {
		// Any failure, including a missing NMI element, is logged and swallowed so the caller
		// carries on.
		try {
			NMIStandingData nsd = dto.getChangeRequestData().getChangeData().getNMIStandingData();
			if (nsd != null) {
				String nmi = nsd.getNMI().getValue();
				PendingNMIHelper.processPendingNMIDiscovery(con, nmi, dto.getGroupno());
			}
		} catch (Exception e) {
			logger.error("Problem trying to extract NMI from ECLR in EmbeddedChildLocalRetailer", e);
		}
	}

	/**
	 * Returns the service row of the first service whose parent embedded network is the given id.
	 * Throws NMI_NOT_FOUND_EXCEPTION both when none matches and when the query fails.
	 */
	public int getServiceRowForParentOfChildNetworkID(Connection con, String childNetworkID) throws NMI_NOT_FOUND_EXCEPTION {
		String SQL = "SELECT service_row_id FROM tbl_MS_SERVICE_DETAILS WHERE ParentEmbeddedNetwork_id = ?";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setString(1, childNetworkID);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getInt(1);
			}
		} catch (Exception e) {
			logger.error("Problem while trying to figure out if a given network id exists in the system", e);
		}
		throw new NMI_NOT_FOUND_EXCEPTION();
	}

	/**
	 * We received an EPFR
	 * 
	 * 
	 * @param con
	 * @param dto
	 */
	public void handleEPFR(Connection con, UBCatsNotificationDto dto) {
		// An existing active NMI needs nothing. An existing inactive NMI gets workflow WF00036,
		// and an unknown NMI gets WF00037.
		String nmi = dto.getServiceId();// Read the NMI from the CR
		if (nmiExists(con, nmi)) {
			if (nmiActive(con, nmi)) {
				// NMI exists and is active so we don't need to do anything
				return;
			} else {
				// NMI exists but is not active
				// Create a workflow to address the problem
				WorkflowProcessor.createWorkflow(con, nmi, WorkflowId.WF00036, "EPFR - NMI exists but is not active");
			}

		} else {
			// NMI does not exist
			// Create workflow to address the problem
			WorkflowProcessor.createWorkflow(con, nmi, WorkflowId.WF00037, "EPFR - NMI does not exist - please assign it to a customer");
		}
	}

	/**
	 * False both when no service has this ServiceID and when the query fails.
	 */
	public static boolean nmiExists(Connection con, String NMI) {
		String SQL = "SELECT * FROM tbl_MS_SERVICE WHERE ServiceID = ?";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setString(1, NMI);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (Exception e) {
			logger.error("Problem trying to figure out if the nmi already exists", e);
		}
		return false;

	}

	public static boolean nmiActive(Connection con, String NMI) {
		// Active means Status = 'A'; a query failure also gives false.
		String SQL = "SELECT * FROM tbl_MS_SERVICE LEFT JOIN tbl_MS_SERVICE_DETAILS ON tbl_MS_SERVICE_DETAILS.service_row_id = tbl_MS_SERVICE.row_id WHERE ServiceID = ? AND Status = 'A'";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setString(1, NMI);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return true;
			}
		} catch (Exception e) {
			logger.error("Problem trying to figure out if the nmi already exists", e);
		}
		return false;
	}

	/**
	 * Returns the NMIs of the services whose parent embedded network is the given network
	 * @param con
	 * @param networkName
	 * @return 
	 */
	public static List<String> getParentNetworkNMIs(Connection con, String networkName) {
		ArrayList<String> ret = new ArrayList<String>();
		// A null or empty network name returns an empty list without querying.
		if (networkName == null || networkName.equalsIgnoreCase("")) {
			return ret;
		}
		// Because of the LEFT JOIN, a details row with no matching service adds a null NMI.
		String SQL = "SELECT s.ServiceID as NMI FROM tbl_MS_SERVICE_DETAILS as d " + "LEFT JOIN dbo.tbl_MS_SERVICE as s " + "ON s.row_id = d.service_row_id " + "WHERE d.ParentEmbeddedNetwork_id = ?";
		try (PreparedStatement ps = con.prepareStatement(SQL)) {
			ps.setString(1, networkName);
			ResultSet rs = ps.executeQuery();
			// A query failure is logged, returning whatever was collected before it.
			while (rs.next()) {
				ret.add(rs.getString(1));

			}
		} catch (Exception e) {
			logger.error("Problem trying to get the NMIs for parent network " + networkName, e);
		}
		return ret;
	}
}
