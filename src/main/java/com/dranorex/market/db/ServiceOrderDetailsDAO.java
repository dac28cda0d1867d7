/*
 * Stores and reads service order requests in tbl_MS_SERVICE_ORDER over a caller-supplied JDBC
 * Connection. Reads turn a row into a ServiceOrderDescriptionDTO, or into a full
 * ServiceOrderRequestDto whose nested party records are then attached by fleshOutIDs. A save first
 * loads the stored version and writes a field-by-field change note to the contact log. It then
 * saves the four nested party aggregations to get their ids, and ends in either doInsert or
 * doUpdate, which share one parameter binder, populate. Status updates load the full record,
 * change it in memory and send it back through the same save path; writeToTransactionTable turns a
 * request into XML and queues it as an outbound market transaction.
 */
package com.dranorex.market.db;

import aemo.asexml.ServiceOrderType;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.ServiceOrderDescriptionDTO;
import com.dranorex.market.dto.ServiceOrderRequestDto;
import com.dranorex.market.dto.serviceorders.SOContactablePersonAggregation;
import com.dranorex.market.dto.serviceorders.SOPersonBusinessAggregation;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.xml.file.ServiceOrderXMLMgr;

import java.math.BigInteger;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Extends ContactLogAwareDAO, from whose hierarchy comes compareForLog, the helper writeToContacts
 * uses to build each line of the change note.
 */
public class ServiceOrderDetailsDAO extends ContactLogAwareDAO {

	private static Logger logger = Logger.getLogger(ServiceOrderDetailsDAO.class);

	/**
	 * Most queries here build on this name, but lookupServiceRowID reads tbl_MS_SERVICE and
	 * updateServiceOrderToSetTransactionRow spells the table name out literally, so renaming the
	 * table means changing those strings as well.
	 */
	private static String TABLE_NAME = "tbl_MS_SERVICE_ORDER";

	/**
	 * Runs the pending outbound service order transactions once, from the command line, against a
	 * SQL Server connection.
	 */
	public static void main(String args[]){

		// The connection string comes from the system property named by
		// DBType.URL_OVERRIDE_PROPERTY, so it must be set with -D when starting the JVM.
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);


		// Try-with-resources closes the connection once processing ends or throws; any exception
		// is printed to standard out rather than logged.
		try(Connection con = DBType.SQLServer.getConnection(constr)){

			String aemoInboxFolder = "\\\\fileserver.example\\clients\\sampleretailer\\msats\\preprod\\pinbox";
			String aemoOutboxFolder = "\\\\fileserver.example\\clients\\sampleretailer\\msats\\preprod\\poutbox";
			// The manager is built with inbox and outbox folder paths, then given the open
			// connection to work through pending outbound transactions.
			ServiceOrderXMLMgr sox = new ServiceOrderXMLMgr(aemoInboxFolder, aemoOutboxFolder);
			sox.processPendingOutboundTransactions(con);



			}
		catch(Exception e){
			System.out.println("Tried to save bogus Service Order Request but couldn't.  Ich Bin Ein Jelly Doughnut.");
			e.printStackTrace();
			}

		}

	/**
	 * Returns every order for one group, newest creationDate first, each filled only with the
	 * description columns and not the nested parties.
	 */
	public static List<ServiceOrderDescriptionDTO> getAllServiceOrdersForGroup(Connection con, int group){

		List<ServiceOrderDescriptionDTO> theList = new ArrayList<ServiceOrderDescriptionDTO>();

		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE groupNumber = ? ORDER BY creationDate DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, group);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				ServiceOrderDescriptionDTO sodto = new ServiceOrderDescriptionDTO();
				populateDescriptionFromRecord(rs, sodto);
				theList.add(sodto);
			}
		}
		catch (Exception e){
			logger.error("Failed while trying to get all service order descriptions for master list", e);
		}
		return theList;

	}

	/**
	 * Finds orders for one service id (the NMI column serviceID) and service order type whose
	 * scheduledServiceTime falls between two dates; sot must not be null because its value() is
	 * bound directly.
	 */
	public static List<ServiceOrderDescriptionDTO> getAllServiceOrdersForNMIForServiceOrderTypeBetweenDays(Connection con, String NMI, ServiceOrderType sot, Date from, Date to){

		List<ServiceOrderDescriptionDTO> theList = new ArrayList<ServiceOrderDescriptionDTO>();

		// The from date is passed through getStartOfDay and the to date through getEndOfDay before
		// binding, so the range is set by those helpers and not by the exact instants passed in.
		long x = from.getTime();
		x = DateTimeGLobalUtil.getStartOfDay(x);
		Timestamp f = new Timestamp(x);
		long y = to.getTime();
		y = DateTimeGLobalUtil.getEndOfDay(y);
		Timestamp t = new Timestamp(y);



		// Both bounds are strict (greater than and less than), so a scheduled time exactly equal
		// to either bound timestamp is not returned.
		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE serviceID = ? AND serviceOrderType = ? AND scheduledServiceTime > ? AND scheduledServiceTime < ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setString(1, NMI);
			ps.setString(2,sot.value());
			ps.setTimestamp(3, f);
			ps.setTimestamp(4, t);
			ResultSet rs = ps.executeQuery();
			while(rs.next()){
				ServiceOrderDescriptionDTO sodto = new ServiceOrderDescriptionDTO();
				populateDescriptionFromRecord(rs, sodto);
				theList.add(sodto);
			}
		}
		catch (Exception e){
			logger.error("Failed while trying to get specific service order descriptions for a given NMI: "+ NMI, e);
		}
		return theList;

	}

	/**
	 * Copies the columns shared by every view of an order into the DTO; both list queries and the
	 * full-record loader go through here. Under JDBC, an SQL NULL in an int column reads as 0 and
	 * in a boolean column as false.
	 */
	private static void populateDescriptionFromRecord(ResultSet rs, ServiceOrderDescriptionDTO dto) throws SQLException{

		dto.setServiceOrderRowID(rs.getInt("id"));
		dto.setCustomerNumber(rs.getInt("customerNumber"));
		dto.setGroupno(rs.getInt("groupNumber"));
		dto.setServiceOrderNumber(rs.getString("serviceOrderNumber"));
		dto.setServiceOrderType(rs.getString("serviceOrderType"));
		dto.setServiceOrderSubType(rs.getString("serviceOrderSubType"));
		dto.setNMI(rs.getString("serviceID"));
		dto.setCreatedBy(rs.getString("createdBy"));
		dto.setActionType(rs.getString("actionType"));
		dto.setRecipient(rs.getString("recipient"));
		dto.setStatus(rs.getString("status"));
		dto.setCreationDate(rs.getTimestamp("creationDate"));
		dto.setScheduledServiceTime(rs.getTimestamp("scheduledServiceTime"));
		dto.setInitiator(rs.getString("initiator"));
		dto.setCanCancel(rs.getBoolean("canCancel"));
	}

	/**
	 * Fills the description fields first and then every remaining column, so a
	 * ServiceOrderRequestDto loaded here holds all stored values; only the nested party objects
	 * are left for fleshOutIDs.
	 */
	private static void populateFromBigRecord(ResultSet rs, ServiceOrderRequestDto dto) throws SQLException{

		populateDescriptionFromRecord(rs, dto);
		dto.setInitiatorContactID(rs.getInt("initiatorContactID"));
		dto.setRecipientContactID(rs.getInt("recipientContactID"));
		dto.setServiceProviderReference(rs.getString("serviceProviderReference"));
		dto.setBaseCustomerID(rs.getInt("baseCustomerID"));
		dto.setCustomerConsultationRequired(rs.getBoolean("customerConsultationRequired"));
		dto.setCustomerConsultantID(rs.getInt("customerConsultantID"));
		dto.setContactCoordinationRequired(rs.getBoolean("contactCoordinationRequired"));
		dto.setContactCoordinatorID(rs.getInt("contactCoordinatorID"));
		dto.setRECAttendanceRequired(rs.getBoolean("recAttendanceRequired"));
		dto.setRegisteredElectricalContractorID(rs.getInt("registeredElectricalContractorID"));
		dto.setMelwayGridReference(rs.getString("melwayGridReference"));
		dto.setAccessDetails(rs.getString("accessDetails"));
		dto.setSpecialInstructionsLineOne(rs.getString("specialInstructionsLineOne"));
		dto.setSpecialInstructionsLineTwo(rs.getString("specialInstructionsLineTwo"));
		dto.setSpecialInstructionsLineThree(rs.getString("specialInstructionsLineThree"));
		dto.setInstallationType(rs.getString("installationType"));
		// A NULL averageDailyLoad reads as 0 through getLong. A value that populate stored as -999
		// for a missing load comes back as BigInteger -999, not null.
		dto.setAverageDailyLoad(BigInteger.valueOf(rs.getLong("averageDailyLoad")));
		dto.setCustomerType(rs.getString("customerType"));
		dto.setDeenergisationConfirmed(rs.getBoolean("deenergisationConfirmed"));
		dto.setDeEnergisationReason(rs.getString("deenergisationReason"));
		dto.setSafetyCertificateID(rs.getString("safetyCertificateID"));
		dto.setMethodSent(rs.getString("methodSent"));
		dto.setFormNumber(rs.getString("formNumber"));
		dto.setFormReference(rs.getString("formReference"));
		dto.setLifeSupport(rs.getBoolean("lifeSupport"));
		dto.setAppointmentReference(rs.getString("appointmentReference"));
		dto.setScheduledDate(rs.getDate("scheduledDate"));
		dto.setNotifiedPartyOne(rs.getString("notifiedPartyOne"));
		dto.setNotifiedPartyTwo(rs.getString("notifiedPartyTwo"));
		dto.setNotifiedPartyThree(rs.getString("notifiedPartyThree"));
		dto.setInitiatingTransactionId(rs.getString("initiatingTransactionId"));
		dto.setSupplyPhase(rs.getString("supplyPhase"));

		dto.setServiceTimeType(rs.getString("serviceTimeType"));

		dto.setRole1role(rs.getString("role1role"));
		dto.setRole1Party(rs.getString("role1Party"));
		dto.setRole2role(rs.getString("role2role"));
		dto.setRole2Party(rs.getString("role2Party"));
		dto.setRole3role(rs.getString("role3role"));
		dto.setRole3Party(rs.getString("role3Party"));
		dto.setRole4role(rs.getString("role4role"));
		dto.setRole4Party(rs.getString("role4Party"));
		dto.setFutureNMIStatus(rs.getString("futureNMIStatus"));
		dto.setUseLicence(rs.getBoolean("useLicense"));
		dto.setMeteringType(rs.getString("meteringType"));
		dto.setNetworkTariffCode(rs.getString("networkTariffCode"));
		dto.setRegisteredElectricalContractorLicenseNumber(rs.getString("registeredElectricalContractorLicenseNumber"));
		dto.setTransaction_row_id(rs.getInt("transaction_row_id"));
		dto.setCanCancel(rs.getBoolean("canCancel"));

	}

	/**
	 * Returns true only when the final insert or update statement ran without an exception. A
	 * false return can still follow writes already made to the contact log and the nested party
	 * tables.
	 */
	public boolean saveServiceOrderDetails(Connection con, ServiceOrderRequestDto sord){

		//step one get old version of the dto if it exists...
		ServiceOrderRequestDto old = loadServiceOrderDetails(con,sord);
		// A row id comes only from a stored row, so a null old then means the load failed, not a new order.
		if(old == null && sord.getServiceOrderRowID()>0)return false;
		// The change note is written before anything else is saved, and its result is not checked,
		// so the log entry exists even when the later insert or update fails.
		writeToContacts(con, old, sord);
		//step two save inner dtos to their tables and plug into this dto

		SOCustomerDetailDAO socdd = new SOCustomerDetailDAO();
		SOPersonBusinessAggregation spba;
		spba = sord.getBaseCustomer();
		sord.setBaseCustomerID(socdd.save(con, spba));
		spba = sord.getRegisteredElectricalContractor();
		sord.setRegisteredElectricalContractorID(socdd.save(con, spba));
		spba = sord.getCustomerContact();
		sord.setCustomerConsultantID(socdd.save(con, spba));
		spba = sord.getContactCoordinator();
		sord.setContactCoordinatorID(socdd.save(con, spba));


		//step three insert or update depending on whether an old version exists.
		if(old != null && sord.getServiceOrderRowID()<1)sord.setServiceOrderRowID(old.getServiceOrderRowID());
		// With no stored version (no row id and no match on serviceOrderNumber) the order is
		// inserted, and doInsert replaces its status. Otherwise it is updated by id, which is why
		// the row id was copied from old just above: an id of 0 would make the WHERE clause match
		// nothing.
		if(old == null) return doInsert(con, sord);
		else return doUpdate(con, sord);
	}

	/**
	 * Chooses the lookup key: a positive row id wins, otherwise serviceOrderNumber is used. A DTO
	 * with neither returns null, and saveServiceOrderDetails then treats it as new.
	 */
	public ServiceOrderRequestDto loadServiceOrderDetails(Connection con, ServiceOrderRequestDto sord){

		//if the row ID is there
		if(sord.getServiceOrderRowID()>0){
			return loadServiceOrderDetails(con, sord.getServiceOrderRowID());
		}
		//otherwise
		else{
			return loadServiceOrderDetails(con, sord.getServiceOrderNumber());
		}
	}


	/**
	 * Loads the full record for a service order number, including nested parties. A null or empty
	 * number returns null without querying, and so does a number with no row.
	 */
	public ServiceOrderRequestDto loadServiceOrderDetails(Connection con, String sordid){

		ServiceOrderRequestDto ret = null;
		if(sordid == null || sordid.equalsIgnoreCase(""))return ret;

		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE serviceOrderNumber = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setString(1, sordid);
			ResultSet rs = ps.executeQuery();
			// If several rows share the number, only the first one the database returns is used,
			// since the query has no ORDER BY.
			if(rs.next()){
				ret = new ServiceOrderRequestDto();
				populateFromBigRecord(rs,ret);
			}
		}
		catch (Exception e){
			logger.error("Error loading the Service Order Request Details ", e);
		}
		// Runs even when the query failed or found nothing; fleshOutIDs returns at once on null,
		// so the result is then simply null.
		fleshOutIDs(con,ret);
		return ret;
	}

	/**
	 * Same as the number-based load but keyed on transaction_row_id; values below 1 return null
	 * without a query, and the first matching row wins.
	 */
	public ServiceOrderRequestDto loadServiceOrderDetailsByTransactionRow(Connection con, int transRoid){
		ServiceOrderRequestDto ret = null;
		if(transRoid < 1)return ret;

		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE transaction_row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, transRoid);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				ret = new ServiceOrderRequestDto();
				populateFromBigRecord(rs,ret);
			}
		}
		catch (Exception e){
			logger.error("Error loading the Service Order Request Details ", e);
		}
		fleshOutIDs(con,ret);
		return ret;

	}

	/**
	 * Loads by primary key id; ids below 1 return null without a query.
	 */
	public ServiceOrderRequestDto loadServiceOrderDetails(Connection con, int rowid){

		ServiceOrderRequestDto ret = null;
		if(rowid<1)return ret;

		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, rowid);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				ret = new ServiceOrderRequestDto();
				populateFromBigRecord(rs,ret);
			}
		}
		catch (Exception e){
			logger.error("Error loading the Service Order Request Details ", e);
		}
		fleshOutIDs(con,ret);
		return ret;

	}

	/**
	 * Looks up by the DTO's serviceOrderNumber only, ignoring any row id it holds.
	 */
	public ServiceOrderDescriptionDTO loadServiceOrderDescription(Connection con, ServiceOrderDescriptionDTO sord){

		return loadServiceOrderDescription(con, sord.getServiceOrderNumber());

	}

	/**
	 * The order goes back through saveServiceOrderDetails, so the status change is also logged to
	 * the contact log. Because a loaded order has a positive row id, the save takes the update
	 * path and keeps the new status instead of the insert default.
	 */
	public void updateServiceOrderStatus(Connection con, String serviceOrderNumber, String status, boolean cancelable){
		//get full dto
		ServiceOrderRequestDto sord = loadServiceOrderDetails(con, serviceOrderNumber);
		if(sord==null){
			logger.error("Service Order not found in updateServiceOrder for SO Number: " + serviceOrderNumber);
			return;
		}
		sord.setStatus(status);
		//if it was cancelable but now cannot be, set to false.  Don't change otherwise.
		if(sord.isCanCancel())sord.setCanCancel(cancelable);
		//save and update
		saveServiceOrderDetails(con, sord);
	}

	/**
	 * Same flow as updateServiceOrderStatus, keyed on the linked transaction row; when no order
	 * matches it returns silently without logging.
	 */
	public void updateServiceOrderStatusByTransactionRow(Connection con, int transactionRowID, String status, boolean cancelable){
		ServiceOrderRequestDto sord = loadServiceOrderDetailsByTransactionRow(con, transactionRowID);
		if(sord==null)return;
		sord.setStatus(status);
		if(sord.isCanCancel())sord.setCanCancel(cancelable);
		saveServiceOrderDetails(con, sord);
	}

	/**
	 * Updates the order with the highest id for this NMI, so with several orders on one service
	 * only the latest-inserted one changes.
	 */
	public void updateServiceOrderStatusByNMI(Connection con, String NMI, String status, boolean cancelable){
		if(NMI==null){
			logger.error("Trying to update a service order but NMI is null");
			return;
		}
		// A negative result covers both sentinels from lookupServiceOrderRowID, not found and lookup
		// error.
		int row = lookupServiceOrderRowID(con, NMI);
		if(row<0){
			logger.error("Trying to update a service order but couldn't find it in the table: "+NMI);
			return;
		}
		// Reloads by id to get the full record with nested parties, which the save path needs so
		// the nested records are saved back with their ids.
		ServiceOrderRequestDto sord = loadServiceOrderDetails(con, row);
		if(sord==null){
			logger.error("Tried to load a service order but result was null");
			return;
		}
		sord.setStatus(status);
		if(sord.isCanCancel())sord.setCanCancel(cancelable);
		saveServiceOrderDetails(con, sord);
	}

	/**
	 * Reads only the description columns for a service order number; null or empty input, a
	 * missing row or a query error all give null.
	 */
	public ServiceOrderDescriptionDTO loadServiceOrderDescription(Connection con, String sordid){

		ServiceOrderDescriptionDTO ret = null;
		if(sordid == null || sordid.equalsIgnoreCase(""))return ret;

		String SQL = "SELECT * FROM " + TABLE_NAME + " WHERE serviceOrderNumber = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setString(1, sordid);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				// The object created is a ServiceOrderRequestDto with only its description fields
				// filled; nested parties and the detailed columns keep their defaults.
				ret = new ServiceOrderRequestDto();
				populateDescriptionFromRecord(rs,ret);
			}
		}
		catch (Exception e){
			logger.error("Error loading the Service Order Request Details ", e);
		}
		return ret;
	}

	/**
	 * Uses market 1 by default.
	 */
	private int lookupServiceRowID(Connection con, String NMI){
		return lookupServiceRowID(con,NMI,1);
	}

	/**
	 * Returns the highest row_id in tbl_MS_SERVICE for the market and service id, -8888 when none
	 * exists and -9999 when the query throws, the same sentinels as lookupServiceOrderRowID.
	 */
	private int lookupServiceRowID(Connection con, String NMI, int market){
		String SQL = "SELECT * FROM tbl_MS_SERVICE WHERE market_id = ? AND ServiceID = ? ORDER BY row_id DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, market);
			ps.setString(2,NMI);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				return rs.getInt("row_id");
			}
			else return -8888;  //not found
		}
		catch (Exception e){
			logger.error("Couldn't lookup service_row_id from NMI", e);
			return -9999; //error
		}
	}

	/**
	 * Returns the highest service order id for this NMI. -8888 means no row was found and -9999
	 * means the query failed.
	 */
	private int lookupServiceOrderRowID(Connection con, String NMI){
		String SQL = "SELECT id FROM " + TABLE_NAME + " WHERE serviceID = ? ORDER BY id DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setString(1, NMI);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				return rs.getInt("id");
			}
			else return -8888;  //not found
		}
		catch (Exception e){
			logger.error("Couldn't lookup service order id from NMI", e);
			return -9999; //error
		}
	}

	/**
	 * Builds a text note of differences between the stored order and the one being saved and
	 * writes it to the customer's contact log against the service row.
	 */
	private void writeToContacts(Connection con, ServiceOrderRequestDto old, ServiceOrderRequestDto sord){

		System.out.println("calling write to contacts");
		// For a new order, an empty DTO stands in for the old one, so each field is compared
		// against that DTO's defaults.
		if(old == null)old = new ServiceOrderRequestDto();

		int customer = sord.getCustomerNumber();
		// The service row is found from the order's NMI in market 1; a lookup sentinel (-8888 or
		// -9999) is passed to the contact log unchanged.
		int service_row_id = lookupServiceRowID(con,sord.getNMI());

		// The note opens with a title, the customer number and the service order number, then
		// appends one compareForLog result per field in a fixed order. Id columns, recipient and
		// initiator contact ids, the de-energisation reason and the canCancel flag are not
		// compared.
		String notes = "Changes on Service Order\n";

		notes = notes + "For customer number " + customer + "\n";
		notes = notes + "For service order id " + sord.getServiceOrderNumber() + "\n";

		notes = notes + compareForLog("CreatedBy", old.getCreatedBy(), sord.getCreatedBy());
		notes = notes + compareForLog("ActionType", old.getActionTypeValue(), sord.getActionTypeValue());
		notes = notes + compareForLog("CreationDate", old.getCreationDate() ,sord.getCreationDate());
		notes = notes + compareForLog("Groupno", old.getGroupno(), sord.getGroupno());
		notes = notes + compareForLog("NMI", old.getNMI() , sord.getNMI());
		notes = notes + compareForLog("Recipient", old.getRecipient(), sord.getRecipient());
		notes = notes + compareForLog("ScheduledServiceTime", old.getScheduledServiceTime(), sord.getScheduledServiceTime());
		notes = notes + compareForLog("ServiceOrderType", old.getServiceOrderTypeValue(), sord.getServiceOrderTypeValue());
		notes = notes + compareForLog("ServiceOrderSubType", old.getServiceOrderSubTypeValue(), sord.getServiceOrderSubTypeValue());
		notes = notes + compareForLog("Status", old.getStatus(), sord.getStatus());
		notes = notes + compareForLog("ServiceProviderReference", old.getServiceProviderReference(), sord.getServiceProviderReference());
		notes = notes + compareForLog("CustomerConsultationRequired", old.isCustomerConsultationRequired(), sord.isCustomerConsultationRequired());
		notes = notes + compareForLog("ContactCoordinationRequired", old.isContactCoordinationRequired(), sord.isContactCoordinationRequired());
		notes = notes + compareForLog("MelwayGridReference", old.getMelwayGridReference(), sord.getMelwayGridReference());
		notes = notes + compareForLog("AccessDetails", old.getAccessDetails(), sord.getAccessDetails());
		notes = notes + compareForLog("SpecialInstructions", old.getSpecialInstructionsLineOne(), sord.getSpecialInstructionsLineOne());
		notes = notes + compareForLog("SpecialInstructions", old.getSpecialInstructionsLineTwo(), sord.getSpecialInstructionsLineTwo());
		notes = notes + compareForLog("SpecialInstructions", old.getSpecialInstructionsLineThree(), sord.getSpecialInstructionsLineThree());
		notes = notes + compareForLog("InstallationType", old.getInstallationType(), sord.getInstallationType());
		notes = notes + compareForLog("AverageDailyLoad", old.getAverageDailyLoad(), sord.getAverageDailyLoad());
		notes = notes + compareForLog("CustomerType", old.getCustomerType(), sord.getCustomerType());
		notes = notes + compareForLog("De-EngisationConfirmed", old.getDeenergisationConfirmed(), sord.getDeenergisationConfirmed());
		notes = notes + compareForLog("SafetyCertificateID", old.getSafetyCertificateID(), sord.getSafetyCertificateID());
		notes = notes + compareForLog("MethodSent", old.getMethodSent(), sord.getMethodSent());
		notes = notes + compareForLog("FormNumber", old.getFormNumber(), sord.getFormNumber());
		notes = notes + compareForLog("FormReference", old.getFormReference(), sord.getFormReference());
		notes = notes + compareForLog("LIFE SUPPORT", old.getLifeSupport(), sord.getLifeSupport());
		notes = notes + compareForLog("AppointmentReference", old.getAppointmentReference(), sord.getAppointmentReference());
		notes = notes + compareForLog("ScheduledDate", old.getScheduledDate(), sord.getScheduledDate());
		notes = notes + compareForLog("NotifiedPartyOne", old.getNotifiedPartyOne(), sord.getNotifiedPartyOne());
		notes = notes + compareForLog("NotifiedPartyTwo", old.getNotifiedPartyTwo(), sord.getNotifiedPartyTwo());
		notes = notes + compareForLog("NotifiedPartyThree", old.getNotifiedPartyThree(), sord.getNotifiedPartyThree());
		notes = notes + compareForLog("InitiatingTransactionID", old.getInitiatingTransactionId(), sord.getInitiatingTransactionId());
		notes = notes + compareForLog("Supply Phase", old.getSupplyPhase(), sord.getSupplyPhase());
		notes = notes + compareForLog("Role 1 Role", old.getRole1role(), sord.getRole1role());
		notes = notes + compareForLog("Role 1 Party", old.getRole1Party(), sord.getRole1Party());
		notes = notes + compareForLog("Role 2 Role", old.getRole2role(), sord.getRole2role());
		notes = notes + compareForLog("Role 2 Party", old.getRole2Party(), sord.getRole2Party());
		notes = notes + compareForLog("Role 3 Role", old.getRole3role(), sord.getRole3role());
		notes = notes + compareForLog("Role 3 Party", old.getRole3Party(), sord.getRole3Party());
		notes = notes + compareForLog("Role 4 Role", old.getRole4role(), sord.getRole4role());
		notes = notes + compareForLog("Role 4 Party", old.getRole4Party(), sord.getRole4Party());
		notes = notes + compareForLog("New Status for NMI", old.getFutureNMIStatus(), sord.getFutureNMIStatus());
		notes = notes + compareForLog("Use License Details", old.isUseLicence(), sord.isUseLicence());
		notes = notes + compareForLog("Metering Type", old.getMeteringType(), sord.getMeteringType());
		notes = notes + compareForLog("Network Tariff Code", old.getNetworkTariffCode(), sord.getNetworkTariffCode());
		notes = notes + compareForLog("REC license no.", old.getRegisteredElectricalContractorLicenseNumber(), sord.getRegisteredElectricalContractorLicenseNumber());


		// The finished note is passed to UserTaskDAO as one basic change entry for the customer
		// and service row.
		UserTaskDAO.writeBasicChangeToContactLog(con, customer, notes, service_row_id);


	}

	/**
	 * Inserts a new row with all 61 columns bound by populate, in the same order as the column
	 * list; the generated id is not read back into the DTO.
	 */
	private boolean doInsert(Connection con, ServiceOrderRequestDto sord){
		boolean ret = false;
		String SQL = "INSERT INTO " + TABLE_NAME + " " +
				"(serviceOrderNumber, serviceOrderType, serviceOrderSubType, customerNumber, groupNumber, serviceID, createdBy, actionType, recipient, creationDate, scheduledServiceTime, status," +
				" initiatorContactID, recipientContactID, serviceProviderReference, baseCustomerID, customerConsultationRequired, customerConsultantID, contactCoordinationRequired, contactCoordinatorID," +
				" recAttendanceRequired, registeredElectricalContractorID, melwayGridReference, accessDetails, specialInstructionsLineOne, specialInstructionsLineTwo, specialInstructionsLineThree, installationType," +
				" averageDailyLoad, customerType, deenergisationConfirmed, deenergisationReason, safetyCertificateID, methodSent, formNumber, formReference," +
				" lifeSupport, appointmentReference, scheduledDate, notifiedPartyOne, notifiedPartyTwo, notifiedPartyThree, initiatingTransactionId, supplyPhase, initiator," +
				" serviceTimeType, role1role, role1Party, role2role, role2Party, role3role, role3Party, role4role, role4Party, futureNMIStatus, useLicense," +
				" meteringType,networkTariffCode,registeredElectricalContractorLicenseNumber,transaction_row_id,canCancel) " +
				"VALUES (?,?,?,?,?,?,?,?,?,?,?,?, ?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

		// Any status on the incoming DTO is replaced before binding, so a new row always starts
		// with this text, and the caller's DTO keeps it afterwards.
		sord.setStatus("Created but not yet acknowledged.");

		try(PreparedStatement ps = con.prepareStatement(SQL)){
			populate(ps,sord);
			ps.execute();
			ret = true;
		}
		catch (Exception e){
			logger.error("Error loading the Service Order Request Details ", e);
		}
		return ret;
	}

	/**
	 * Rewrites every column of the row matching the DTO's id, including the status and creation
	 * date, so fields left unset on the DTO overwrite stored values.
	 */
	private boolean doUpdate(Connection con, ServiceOrderRequestDto sord){
		boolean ret = false;
		String SQL = "UPDATE " + TABLE_NAME + " " +
				"SET serviceOrderNumber = ?, serviceOrderType = ?, serviceOrderSubType = ?, customerNumber = ?, groupNumber = ?, serviceID = ?, createdBy = ?, actionType = ?, recipient = ?, creationDate = ?, scheduledServiceTime = ?, status = ?," +
				" initiatorContactID = ?, recipientContactID = ?, serviceProviderReference = ?, baseCustomerID = ?, customerConsultationRequired = ?, customerConsultantID = ?, contactCoordinationRequired = ?, contactCoordinatorID = ?," +
				" recAttendanceRequired = ?, registeredElectricalContractorID = ?, melwayGridReference = ?, accessDetails = ?, specialInstructionsLineOne = ?, specialInstructionsLineTwo = ?, specialInstructionsLineThree = ?, installationType = ?," +
				" averageDailyLoad = ?, customerType = ?, deenergisationConfirmed = ?, deenergisationReason = ?, safetyCertificateID = ?, methodSent = ?, formNumber = ?, formReference = ?," +
				" lifeSupport = ?, appointmentReference = ?, scheduledDate = ?, notifiedPartyOne = ?, notifiedPartyTwo = ?, notifiedPartyThree = ?, initiatingTransactionId = ?, supplyPhase = ?,initiator = ?," +
				" serviceTimeType = ?,role1role = ?, role1Party = ?, role2role = ?, role2Party = ?, role3role = ?, role3Party = ?, role4role = ?, role4Party = ?, futureNMIStatus = ?, useLicense = ?," +
				" meteringType = ?, networkTariffCode = ?, registeredElectricalContractorLicenseNumber = ?,transaction_row_id = ?, canCancel = ?" +

				" WHERE id = ?";

		try(PreparedStatement ps = con.prepareStatement(SQL)){
			populate(ps,sord);
			// populate fills parameters 1 to 61 in column order, so the id for the WHERE clause is
			// the 62nd parameter; adding a column to both statements means moving this index up by
			// one.
			ps.setInt(62, sord.getServiceOrderRowID());
			ps.executeUpdate();
			ret = true;
		}
		catch (Exception e){
			logger.error("Error updating the Service Order Request Details ", e);
		}
		return ret;
	}

	/**
	 * Binds the 61 column values shared by doInsert and doUpdate; parameter positions must match
	 * the column order in both SQL strings. Exceptions while binding are logged here and not
	 * rethrown.
	 */
	private void populate(PreparedStatement ps, ServiceOrderRequestDto sord){
		try{
			Timestamp scheduled = null;
			Timestamp createDate = null;

			// A missing creation date is stored as the current time, while a missing scheduled
			// service time is stored as NULL.
			if(sord.getCreationDate() !=null)createDate = new Timestamp(sord.getCreationDate().getTime());
			else createDate = new Timestamp(System.currentTimeMillis());
			if(sord.getScheduledServiceTime()!=null)scheduled = new Timestamp(sord.getScheduledServiceTime().getTime());

			ps.setString(1, sord.getServiceOrderNumber());
			ps.setString(2, sord.getServiceOrderTypeValue());
			ps.setString(3, sord.getServiceOrderSubTypeValue());
			ps.setInt(4, sord.getCustomerNumber());
			ps.setInt(5, sord.getGroupno());
			ps.setString(6, sord.getNMI());
			ps.setString(7, sord.getCreatedBy());
			ps.setString(8, sord.getActionTypeValue());
			ps.setString(9, sord.getRecipient());
			ps.setTimestamp(10, createDate);
			ps.setTimestamp(11, scheduled);
			ps.setString(12, sord.getStatus());

			ps.setInt(13, sord.getInitiatorContactID());
			ps.setInt(14, sord.getRecipientContactID());
			ps.setString(15, sord.getServiceProviderReference());
			ps.setInt(16, sord.getBaseCustomerID());
			ps.setBoolean(17, sord.isCustomerConsultationRequired());
			ps.setInt(18, sord.getCustomerConsultantID());
			ps.setBoolean(19, sord.isContactCoordinationRequired());
			ps.setInt(20, sord.getContactCoordinatorID());
			ps.setBoolean(21, sord.getRECAttendanceRequired());
			ps.setInt(22, sord.getRegisteredElectricalContractorID());
			ps.setString(23, sord.getMelwayGridReference());
			ps.setString(24, sord.getAccessDetails());
			ps.setString(25, sord.getSpecialInstructionsLineOne());
			ps.setString(26, sord.getSpecialInstructionsLineTwo());
			ps.setString(27,sord.getSpecialInstructionsLineThree());

			// Enum-typed fields are stored as their value() strings, with null written when the
			// field is unset; the same pattern repeats for customer type, de-energisation reason,
			// method sent and service time type.
			if(sord.getInstallationType()!=null)
				ps.setString(28, sord.getInstallationType().value());
			else ps.setString(28, null);
			// A missing average daily load is stored as -999 instead of NULL.
			if(sord.getAverageDailyLoad()!=null)ps.setLong(29,sord.getAverageDailyLoad().longValue());
			else ps.setLong(29,-999);

			if(sord.getCustomerType()!= null)ps.setString(30, sord.getCustomerType().value());
			else {ps.setString(30, null);;}
			ps.setBoolean(31, sord.getDeenergisationConfirmed());
			if(sord.getDeEnergisationReason()!=null)
				ps.setString(32, sord.getDeEnergisationReason().value());
			else ps.setString(32, null);

			ps.setString(33, sord.getSafetyCertificateID());
			if(sord.getMethodSent() !=null)
				ps.setString(34, sord.getMethodSent().value());
			else ps.setString(34, null);
			ps.setString(35, sord.getFormNumber());
			ps.setString(36, sord.getFormReference());
			ps.setBoolean(37, sord.isLifeSupport());
			ps.setString(38, sord.getAppointmentReference());
			ps.setDate(39,sord.getScheduledDate());
			ps.setString(40, sord.getNotifiedPartyOne());
			ps.setString(41,sord.getNotifiedPartyTwo());
			ps.setString(42, sord.getNotifiedPartyThree());
			ps.setString(43, sord.getInitiatingTransactionId());
			ps.setString(44, sord.getSupplyPhase());
			ps.setString(45, sord.getInitiator());

			if(sord.getServiceTimeType()!=null)
				ps.setString(46, sord.getServiceTimeType().value());
			else ps.setString(46,null);
			ps.setString(47, sord.getRole1role());
			ps.setString(48,sord.getRole1Party());
			ps.setString(49, sord.getRole2role());
			ps.setString(50,sord.getRole2Party());
			ps.setString(51, sord.getRole3role());
			ps.setString(52,sord.getRole3Party());
			ps.setString(53, sord.getRole4role());
			ps.setString(54,sord.getRole4Party());
			ps.setString(55, sord.getFutureNMIStatus());
			ps.setBoolean(56, sord.isUseLicence());
			ps.setString(57, sord.getMeteringType());
			ps.setString(58, sord.getNetworkTariffCode());
			ps.setString(59, sord.getRegisteredElectricalContractorLicenseNumber());
			ps.setInt(60, sord.getTransaction_row_id());
			ps.setBoolean(61, sord.isCanCancel());
		}
		catch (Exception e){
			logger.error("Could not populate the prepared statement from the DTO.  Nice try but no banana.", e);
		}
	}

	/**
	 * Attaches the nested party objects for every stored id greater than 0; ids of 0 or less,
	 * including the 0 read from NULL columns, leave the matching object as it was.
	 */
	private void fleshOutIDs(Connection con, ServiceOrderRequestDto ret){
		if(ret==null)return;

		SOContactablePersonAggregation foo;
		SOPersonBusinessAggregation fob;

		SOContactablePersonDAO scpada = new SOContactablePersonDAO();
		SOCustomerDetailDAO scodd = new SOCustomerDetailDAO();

		if(ret.getInitiatorContactID()>0){
			foo = scpada.loadContactablePerson(con, ret.getInitiatorContactID());
			ret.setInitiatorContact(foo);
		}

		if(ret.getRecipientContactID()>0){
			foo = scpada.loadContactablePerson(con, ret.getRecipientContactID());
			ret.setRecipientContact(foo);
		}

		if(ret.getBaseCustomerID()>0){
			fob = scodd.loadCustomerDetails(con, ret.getBaseCustomerID());
			ret.setBaseCustomer(fob);
		}


		// customerConsultantID holds the id saved from the customer contact aggregation, so it is
		// loaded back into the customer contact slot.
		if(ret.getCustomerConsultantID()>0){
			fob = scodd.loadCustomerDetails(con, ret.getCustomerConsultantID());
			ret.setCustomerContact(fob);
		}

		if(ret.getContactCoordinatorID()>0){
			fob = scodd.loadCustomerDetails(con, ret.getContactCoordinatorID());
			ret.setContactCoordinator(fob);
		}

		if(ret.getRegisteredElectricalContractorID()>0){
			fob = scodd.loadCustomerDetails(con, ret.getRegisteredElectricalContractorID());
			ret.setRegisteredElectricalContractor(fob);
		}
	}


	/**
	 * Builds a market transaction for one service order and returns what
	 * MessageTransactionDAO.addMarketOutboundTransaction returns for it.
	 */
	public Integer writeToTransactionTable(Connection con, InternalState internalStatus, ServiceOrderRequestDto sod){

		ServiceOrderXMLMgr sox = new ServiceOrderXMLMgr();
		// The XML is generated from the copy returned by makeACopyWithNulls, not from sod itself.
		ServiceOrderRequestDto xmlClone = sod.makeACopyWithNulls();
		String xml = sox.generateTransactionXML(xmlClone);

		MessageTransactionDAO mtd = new MessageTransactionDAO();

		MarketTransactionDto dto = new MarketTransactionDto();
		dto.setAddedBy(sod.getCreatedBy());
		dto.setDateAdded(sod.getCreationDate());
		dto.setDateUpdated(sod.getCreationDate());
		dto.setGroupNo(sod.getGroupno());
		dto.setInternalState(internalStatus);
		// Market id 1, the SORD group and MEDIUM priority are fixed for every transaction built
		// here. Added and updated dates both come from the order's creation date, the recipient is
		// the receiving participant and the initiator the sending one.
		dto.setMarketId(1);
		dto.setPayload(xml);
		dto.setServiceId(sod.getNMI());
		dto.setTransGroup(AEMOTransactionGroup.SORD);
		dto.setPriority(AEMOMessagePriority.MEDIUM);
		dto.setToParticipantId(sod.getRecipient());
		dto.setFromParticipantId(sod.getInitiator());

		return mtd.addMarketOutboundTransaction(con, dto);
	}

	/**
	 * Stores a transaction row id on every row with this service order number; when no row
	 * matches, nothing happens and nothing is logged.
	 */
	public void updateServiceOrderToSetTransactionRow(Connection con, String serviceOrderNumber, int transactionRow){

		String SQL = "UPDATE tbl_MS_SERVICE_ORDER SET transaction_row_id = ? WHERE serviceOrderNumber = ?";

		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, transactionRow);
			ps.setString(2, serviceOrderNumber);
			int x = ps.executeUpdate();
			// More than one updated row only logs at debug level; all those rows keep the new
			// transaction row id.
			if(x>1){
				logger.debug("Updating more than the expected number of service orders - " + x);
			}
			}
		catch(Exception e){
			logger.error("Trying to update the transaction id for the service order",e);
		}

	}





}
