/*
 * Processes inbound NMI standing data responses stored in tbl_MS_TRANSACTION. Rows are read into
 * StandingDataTransactionWrapper objects, and each wrapper is matched to its service row in
 * tbl_MS_SERVICE and to its service instance rows. A wrapper with no matching service gets a
 * placeholder event, an error task and a completed transaction, and is then dropped. The remaining
 * wrappers have their parsed response handed to StandingDataDAO.saveStandingData. The calls must
 * run in the order fetch, validate, process, because processing runs only on wrappers that
 * validation kept; runNMIDiscoveryTransactionProcessing and main both follow that order.
 */
package com.dranorex.market.aemo;

import aemo.asexml.ElectricityStandingData;
import aemo.asexml.NMIStandingData;
import aemo.asexml.NMIStandingDataResponse;
import aemo.asexml.Transaction;

import com.dranorex.global.db.dtos.ContactDTO;
import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.EventInstanceDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.StandingDataDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.MarketEventDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ServiceInstanceStatus;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds only static methods and static state. All database work goes through the Connection each
 * caller passes in, and only main opens and closes a connection of its own.
 */
public class NMIStandingDataHelper {
	
	/**
	 * Shared log4j logger. Most catch blocks write each failure both to standard error and to this
	 * logger at error level.
	 */
	private static Logger logger = Logger.getLogger(NMIStandingDataHelper.class);

	/**
	 * Returns one wrapper per inbound NMID transaction that is waiting in the response-received
	 * state. Any failure in preparing, executing or reading is printed and logged, and the rows
	 * read so far are returned. A failure before the first row therefore gives an empty list, not
	 * an exception, and the later steps then have nothing to do.
	 */
	public static List<StandingDataTransactionWrapper> getAllStandingDataResponses(Connection con) {
		List<StandingDataTransactionWrapper> result = new ArrayList<StandingDataTransactionWrapper>();
		
		// The state value is concatenated into the SQL text rather than bound, so the
		// internal_state column must hold exactly the text that
		// InternalState.RESP_RECVD_FROM_RECIPIENT.toString() returns.
		String sql = "SELECT * FROM tbl_MS_TRANSACTION"
				+ " WHERE msg_flow = 'I' AND trans_group = 'NMID' AND internal_state = '"+InternalState.RESP_RECVD_FROM_RECIPIENT.toString()+"'";
		try (							
				PreparedStatement ps = con.prepareStatement(sql);				
				ResultSet rs = ps.executeQuery();)
			{		  
				// Each row is mapped on its own, and a wrapper is added only after all its columns
				// have been read, so a row that fails part way is never half added.
				while (rs.next()) {
					StandingDataTransactionWrapper std = new StandingDataTransactionWrapper();
					// Column 1 of SELECT * is read as the transaction row id, so this relies on
					// row_id being the first column of tbl_MS_TRANSACTION; the other fields are
					// read by name. The same mapping is repeated in
					// getStandingDataWrapperForIndividualTransaction, and the two must change
					// together.
					std.setRow_in_transaction_table(rs.getInt(1));
					std.setNMI(rs.getString("ServiceID"));
					std.setOriginal_transaction_id(rs.getString("initiating_tran_id"));
					std.setTransaction_id(rs.getString("tran_id"));
					std.setPayload(rs.getString("payload"));
					std.setMarket_id(rs.getInt("market_id"));
					std.setGroupno(rs.getInt("groupno"));
					result.add(std);
				}
			}
			catch (Exception e) {
				System.err.println("Problem getting the standing data info from the transaction table: \n\t"+e);	
				logger.error(e);			
			} 
		
		return result;
	}
	
	/**
	 * Builds the same wrapper as getAllStandingDataResponses for one transaction row chosen by
	 * row_id, with no flow, group or state filter. The list holds one wrapper if the row exists,
	 * and is empty when it does not or when the query fails. It is a list so it can go through
	 * validateStandingDataResponses, which removes from it.
	 */
	public static List<StandingDataTransactionWrapper> getStandingDataWrapperForIndividualTransaction(Connection con, int transaction_row_id) {
		List<StandingDataTransactionWrapper> result = new ArrayList<StandingDataTransactionWrapper>();
		
		String SQL = "SELECT * FROM tbl_MS_TRANSACTION"
				+ " WHERE row_id = ?";
		try (							
				PreparedStatement ps = con.prepareStatement(SQL);)
			{		  
				// The row id is bound as a parameter, so the statement must be prepared and bound
				// before the result set opens; that is why the result set has its own nested try.
				ps.setInt(1, transaction_row_id);
				try (
						ResultSet rs = ps.executeQuery();)
					{		  
						if (rs.next()) {
							StandingDataTransactionWrapper std = new StandingDataTransactionWrapper();
							std.setRow_in_transaction_table(rs.getInt(1));
							std.setNMI(rs.getString("ServiceID"));
							std.setOriginal_transaction_id(rs.getString("initiating_tran_id"));
							std.setTransaction_id(rs.getString("tran_id"));
							std.setPayload(rs.getString("payload"));
							std.setMarket_id(rs.getInt("market_id"));
							std.setGroupno(rs.getInt("groupno"));
							result.add(std);
						}
					}
					catch (Exception e1) {
						// Failures while executing or reading are caught here, so the outer catch
						// sees only failures from preparing the statement or binding the
						// parameter.
						System.err.println("Problem getting the standing data info from the transaction table: \n\t"+e1);	
						logger.error(e1);			
					} 
			}
			catch (Exception e) {
				System.err.println("Problem getting the standing data info from the transaction table: \n\t"+e);
				logger.error(e);
			} 
		
		return result;
	}
	
	/**
	 * Fills in the wrapper's service row id from tbl_MS_SERVICE by market id and NMI, then appends
	 * every matching service instance row id. A failed service lookup throws
	 * IllegalStateException.
	 */
	public static void updateStandingDataWrapperWithServiceRowViaReverseLookup(Connection con, StandingDataTransactionWrapper std) {
		System.out.println("Updating the standing data wrapper");
		String sql2 = "SELECT row_id FROM tbl_MS_SERVICE WHERE market_id = ? AND ServiceID = ?";
		try (
				PreparedStatement servicePs = con.prepareStatement(sql2);)
			{
				// Market id and NMI together select the service. With no matching row the wrapper
				// gets the sentinel. With several rows, only the first one returned is used, since
				// the query has no ORDER BY.
				servicePs.setInt(1, std.getMarket_id());
				servicePs.setString(2, std.getNMI());
				try (						
						ResultSet serviceRs = servicePs.executeQuery();
						)
					{		
						// -1000000 marks a service that could not be found
						if (serviceRs.next()) {
							// Only row_id is selected, so column 1 is the service row id.
							std.setService_row_id(serviceRs.getInt(1));					
						} else {
							std.setService_row_id(-1000000);	
						}
					}
					catch (Exception e) {		
						// A failed query is no missing service: it stops the run, and the
						// transaction waits for the next one.
						throw new IllegalStateException("Service lookup failed for NMI " + std.getNMI(), e);
					} 
			}
			catch (SQLException e) {		
				// An SQLException from preparing or binding is wrapped the same way.
				// validateStandingDataResponses does not catch it, so no wrapper in the batch
				// reaches the error handling or the processing on that run.
				throw new IllegalStateException("Service lookup failed for NMI " + std.getNMI(), e);
			} 
		
		// For an NMI with no service row, the wrapper is handed to
		// StandingDataDAO.checkForMemberOfEmbeddedNetwork. validateStandingDataResponses later
		// tests the wrapper's service row id against the sentinel again, so whether the NMI is
		// kept depends on what that call leaves in the wrapper.
		if (std.getService_row_id() == -1000000) {
			System.out.println("\n\tmaking the nmi\n");
			StandingDataDAO.checkForMemberOfEmbeddedNetwork(con,std);
		}
		
		// Service instances are listed with the highest row id first, so the first id the wrapper
		// receives is the largest.
		String SQL = "SELECT row_id FROM tbl_MS_SERVICE_INSTANCE WHERE service_row_id = ? ORDER BY row_id DESC";
		try (
				
				PreparedStatement instancePs = con.prepareStatement(SQL);
				)
			{
				// Binds whatever service row id the wrapper holds at this point, including the
				// sentinel if the embedded network check left it unchanged.
				instancePs.setInt(1, std.getService_row_id());
				ResultSet rs=instancePs.executeQuery();
				// Each id is appended to what the wrapper already holds, in descending row id
				// order.
				while(rs.next()) {
					std.addService_inst_row_id(rs.getInt(1));	
				}
			
		}catch(Exception e) {
			// A failure here is only printed; it is not logged or rethrown. The wrapper keeps its
			// service row id and any instance ids added before the failure.
			System.err.println("Failed to find item in tbl_SERVICE_INSTANCE"+e);
		}
	}
	
	/**
	 * Works on the list in place: the list is changed and the same object is returned. The
	 * caller's list must therefore support removal through its iterator, as the ArrayList from
	 * either fetch method does.
	 */
	public static List<StandingDataTransactionWrapper> validateStandingDataResponses(Connection con, List<StandingDataTransactionWrapper> result) {
		// All lookups run before any error handling. An exception from one lookup therefore leaves
		// every wrapper of the batch untouched by the second and third passes.
		for (StandingDataTransactionWrapper std : result) {
			updateStandingDataWrapperWithServiceRowViaReverseLookup(con, std);			
		}
		
		for (StandingDataTransactionWrapper std : result) {
			// For each unmatched NMI, a placeholder event is saved, an error task is raised for
			// that NMI's default error contact, and the transaction is set to TX_COMPLETE. Because
			// getAllStandingDataResponses selects only RESP_RECVD_FROM_RECIPIENT rows, the
			// transaction is not fetched again on later runs.
			if (std.getService_row_id() == -1000000) {
				// A fresh DAO is created for each unmatched wrapper, and the same is done for
				// MessageTransactionDAO below.
				EventInstanceDAO eventDao = new EventInstanceDAO();
				MarketEventDto med = MarketEventDto.getPlaceholderEventDto(std.getNMI(), std.getTransaction_id());
				eventDao.saveEvent(con, med);
				ContactDTO errorContact=UserTaskDAO.getDefaultErrorForServiceID(con,std.getNMI());
				UserTaskDAO.raiseAnError(con,errorContact);
				
				MessageTransactionDAO mad = new MessageTransactionDAO();
				mad.updateMarketTransactionInternalState(con, std.getTransaction_id(), InternalState.TX_COMPLETE);			
			}
		}
		
		// Removal goes through the iterator because removing from the list inside a for-each loop
		// would throw ConcurrentModificationException. For example, wrappers with service row ids
		// 12, -1000000 and 40 leave a list of two, holding 12 and 40.
		Iterator<StandingDataTransactionWrapper> iter = result.iterator();
		while (iter.hasNext()) {
			StandingDataTransactionWrapper std = iter.next();
			if (std.getService_row_id() == -1000000) {
				iter.remove();
			}
		}
		
		return result;
	}
	
	/**
	 * Expects wrappers that have already passed through validateStandingDataResponses. Each
	 * wrapper's parsed Transaction is walked from the response down to the standing data. A
	 * missing response skips the wrapper, and a response without standing data is saved only when
	 * the wrapper has errors.
	 */
	public static void processStandingDataResponses(Connection con, List<StandingDataTransactionWrapper> l) {
		
		for (StandingDataTransactionWrapper std : l) {
			Transaction t = std.getTransaction();
			NMIStandingDataResponse nsdr = t.getNMIStandingDataResponse();
			
			// continue skips only this wrapper, so the wrappers after this one are still processed
			// on this run.
			if (nsdr == null) {
				System.err.println("Unexpected: Standing Data wrapper was null");
				continue;
			}
			
			NMIStandingData nsd = nsdr.getNMIStandingData();
			if (nsd == null) {
				System.err.println("Unexpected: Standing Data was null");
				// An error response carries only its events: they are saved and the service goes to ERR.
				if (std.hasErrors()) {
					StandingDataDAO.saveStandingData(con, std, true);
				}
				// A wrapper with neither standing data nor errors is skipped, and nothing is saved
				// for it.
				continue;
			}
			
			// Only the ElectricityStandingData subtype is saved; any other NMIStandingData subtype
			// falls through with nothing written and no output.
			if (nsd instanceof ElectricityStandingData) {
				System.out.println("Saving standing data");
				// A child of an embedded network, made by the validation above, keeps its ENC status.
				MarketServiceInstanceDto instance = new ServiceInstanceDAO().getServiceInstanceByServiceId(con, std.getNMI());
				// The instance is looked up by NMI, not through the instance row ids collected
				// during validation. The third argument works out as follows: no instance found
				// gives true, an instance with status ENC gives false, and any other status gives
				// true.
				StandingDataDAO.saveStandingData(con, std, instance == null || instance.getStatusInternal() != ServiceInstanceStatus.ENC);
				System.out.println("Standing data saved");
			}
				
		}
	
	}
	
	/**
	 * Entry point for one batch run. Any exception from the three steps, including the
	 * IllegalStateException from a failed service lookup, is caught here. The caller therefore
	 * sees no exception, and wrappers not yet handled are skipped for this run.
	 */
	public static void runNMIDiscoveryTransactionProcessing(Connection con) {
		try {
			List<StandingDataTransactionWrapper> theList = getAllStandingDataResponses(con);
			theList = validateStandingDataResponses(con, theList);
			// Must follow validation, because processing runs only on the wrappers that validation
			// kept and filled with service row ids.
			processStandingDataResponses(con, theList);
		} catch (Exception e) {
			System.err.println("Problem in testing function for NMIStandingDataHelper: \n\t"+e);
			logger.error(e);
		}
		
	}

	/**
	 * Runs the same validate and process steps for a single transaction row, bypassing the flow,
	 * group and state filters of getAllStandingDataResponses. The JDBC URL comes from the system
	 * property named by DBType.URL_OVERRIDE_PROPERTY and is passed to the SQL Server connection
	 * factory. The connection is closed when the try block ends.
	 */
	public static void main(String[] args) {
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		try (
			Connection con = DBType.SQLServer.getConnection(constr);
				) 
		{
			// The transaction row id is fixed in code, so this value must be edited to run another
			// transaction.
			int transaction_number = 3495;
			List<StandingDataTransactionWrapper> list = getStandingDataWrapperForIndividualTransaction(con, transaction_number);
			list = validateStandingDataResponses(con, list);
			processStandingDataResponses(con,list);
		} catch (Exception e) {
			System.err.println("Problem in testing function for NMIStandingDataHelper: \n\t"+e);
			logger.error(e);
		}
	}
	
	/**
	 * Sample response payload held as one Java string with escaped quotes and explicit newlines.
	 * It is a Transaction element holding an NMIStandingDataResponse, whose electricity standing
	 * data has master data, role assignments, data streams and a meter register, followed by an
	 * information event. Its nesting matches the path processStandingDataResponses walks:
	 * response, then standing data, then the ElectricityStandingData type check.
	 */
	static String bigDummyXML = "<Transaction transactionID=\"NMID-728976569\" transactionDate=\"2018-08-06T16:33:08+10:00\" initiatingTransactionID=\"POWRCLUB-TNS-11958826\">\n" + 
			"<NMIStandingDataResponse version=\"r4\">\n" + 
			"<NMIStandingData xsi:type=\"ase:ElectricityStandingData\" version=\"r35\">\n" + 
			"<NMI>VAAA003196</NMI>\n" + 
			"<MasterData>\n" + 
			"  <JurisdictionCode>VIC</JurisdictionCode>\n" + 
			"  <NMIClassificationCode>LARGE</NMIClassificationCode>\n" + 
			"  <TransmissionNodeIdentifier>VWM7</TransmissionNodeIdentifier>\n" + 
			"  <DistributionLossFactorCode>EDSD</DistributionLossFactorCode>\n" + 
			"  <Address>\n" + 
			"    <StructuredAddress>\n" + 
			"      <House>\n" + 
			"        <HouseNumber>1</HouseNumber>\n" + 
			"      </House>\n" + 
			"      <Street>\n" + 
			"        <StreetName>SAMPLE</StreetName>\n" + 
			"        <StreetType>ST</StreetType>\n" + 
			"      </Street>\n" + 
			"    </StructuredAddress>\n" + 
			"    <SuburbOrPlaceOrLocality>MELBOURNE</SuburbOrPlaceOrLocality>\n" + 
			"    <StateOrTerritory>VIC</StateOrTerritory>\n" + 
			"    <PostCode>3000</PostCode>\n" + 
			"  </Address>\n" + 
			"  <Status>A</Status>\n" + 
			"  <CustomerClassificationCode>BUSINESS</CustomerClassificationCode>\n" + 
			"  <CustomerThresholdCode>HIGH</CustomerThresholdCode>\n" + 
			"</MasterData>\n" + 
			"\n" + 
			"<RoleAssignments>\n" + 
			"  <RoleAssignment>\n" + 
			"    <Party>GLOBALM</Party>\n" + 
			"    <Role>MDP</Role>\n" + 
			"  </RoleAssignment>\n" + 
			"  <RoleAssignment>\n" + 
			"    <Party>EASTENMP</Party>\n" + 
			"    <Role>MPB</Role>\n" + 
			"  </RoleAssignment>\n" + 
			"  <RoleAssignment>\n" + 
			"    <Party>GLOBALM</Party>\n" + 
			"    <Role>MPC</Role>\n" + 
			"  </RoleAssignment>\n" + 
			"  <RoleAssignment>\n" + 
			"    <Party>CITIPP</Party>\n" + 
			"    <Role>LNSP</Role>\n" + 
			"  </RoleAssignment>\n" + 
			"  <RoleAssignment>\n" + 
			"    <Party>EASTENMC</Party>\n" + 
			"    <Role>RP</Role>\n" + 
			"  </RoleAssignment>\n" + 
			"</RoleAssignments>\n" + 
			"\n" + 
			"<DataStreams>\n" + 
			"  <DataStream>\n" + 
			"    <Suffix>00</Suffix>\n" + 
			"    <ProfileName>NSLP</ProfileName>\n" + 
			"    <AveragedDailyLoad>2091</AveragedDailyLoad>\n" + 
			"    <DataStreamType>Consumption</DataStreamType>\n" + 
			"    <Status>I</Status>\n" + 
			"  </DataStream>\n" + 
			"  <DataStream>\n" + 
			"    <Suffix>N0</Suffix>\n" + 
			"    <ProfileName>NOPROF</ProfileName>\n" + 
			"    <AveragedDailyLoad>2191</AveragedDailyLoad>\n" + 
			"    <DataStreamType>Interval</DataStreamType>\n" + 
			"    <Status>I</Status>\n" + 
			"  </DataStream>\n" + 
			"  <DataStream>\n" + 
			"    <Suffix>N1</Suffix>\n" + 
			"    <ProfileName>NOPROF</ProfileName>\n" + 
			"    <AveragedDailyLoad>1413</AveragedDailyLoad>\n" + 
			"    <DataStreamType>Interval</DataStreamType>\n" + 
			"    <Status>A</Status>\n" + 
			"  </DataStream>\n" + 
			"</DataStreams>\n" + 
			"\n" + 
			"<MeterRegister>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>EM7447626</SerialNumber>\n" + 
			"    <NextScheduledReadDate>2003-05-15</NextScheduledReadDate>\n" + 
			"    <InstallationTypeCode>COMMS1</InstallationTypeCode>\n" + 
			"    <Status>R</Status>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <InstallationTypeCode>COMMS4</InstallationTypeCode>\n" + 
			"    <Status>R</Status>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <NextScheduledReadDate>2004-09-13</NextScheduledReadDate>\n" + 
			"    <InstallationTypeCode>BASIC</InstallationTypeCode>\n" + 
			"    <Status>R</Status>\n" + 
			"    <AdditionalSiteInformation>20.02.1997 MTR IN B/MENT SW/ROOM</AdditionalSiteInformation>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>7711690</SerialNumber>\n" + 
			"    <InstallationTypeCode>COMMS4</InstallationTypeCode>\n" + 
			"    <Status>C</Status>\n" + 
			"  </Meter>\n" + 
			"                \n" + 
			"\n" + 
			"               \n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>005</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLBOP</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>C2DL-B  Large LV Two Rate Demand Bulk</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>OFFPK5DAY</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>5.1</DialFormat>\n" + 
			"        <ControlledLoad>NO</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>004</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLBMD</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>C2DL-B  Large LV Two Rate Demand Bulk</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KW</UnitOfMeasure>\n" + 
			"        <TimeOfDay>DMA</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>3.2</DialFormat>\n" + 
			"        <ControlledLoad>NO</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>003</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLBMD</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>C2DL-B  Large LV Two Rate Demand Bulk</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KW</UnitOfMeasure>\n" + 
			"        <TimeOfDay>DEMAND</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>3.2</DialFormat>\n" + 
			"        <ControlledLoad>No</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>002</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLBPK</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>C2DL-B  Large LV Two Rate Demand Bulk</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>PEAK5DAY</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>5.1</DialFormat>\n" + 
			"        <ControlledLoad>NO</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>000007447626</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>001</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLBPK</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>C2DL-B  Large LV Two Rate Demand Bulk</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>TOTAL</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>5.1</DialFormat>\n" + 
			"        <ControlledLoad>No</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>7711690</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>E1</RegisterID>\n" + 
			"        <NetworkTariffCode>CLLVB</NetworkTariffCode>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>INTERVAL</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>5.1</DialFormat>\n" + 
			"        <ControlledLoad>NO</ControlledLoad>\n" + 
			"        <Status>C</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>7711690</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>Q1</RegisterID>\n" + 
			"        <NetworkTariffCode>CLLVB</NetworkTariffCode>\n" + 
			"        <UnitOfMeasure>KVAR</UnitOfMeasure>\n" + 
			"        <TimeOfDay>INTERVAL</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>5.1</DialFormat>\n" + 
			"        <ControlledLoad>NO</ControlledLoad>\n" + 
			"        <Status>C</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>E1</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD Levy Not Applicable</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>Interval</TimeOfDay>\n" + 
			"        <Multiplier>240</Multiplier>\n" + 
			"        <DialFormat>6.3</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>05</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD TARIFF=C2DLB-C</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>intervalk</TimeOfDay>\n" + 
			"        <Multiplier>1</Multiplier>\n" + 
			"        <DialFormat>8</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>04</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD TARIFF=C2DLB-C</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KW</UnitOfMeasure>\n" + 
			"        <TimeOfDay>INTERVAL</TimeOfDay>\n" + 
			"        <Multiplier>1</Multiplier>\n" + 
			"        <DialFormat>6.2</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>03</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD TARIFF=C2DLB-C</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KW</UnitOfMeasure>\n" + 
			"        <TimeOfDay>INTERVAL</TimeOfDay>\n" + 
			"        <Multiplier>1</Multiplier>\n" + 
			"        <DialFormat>6.2</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>01</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD TARIFF=C2DLB-C</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>interval</TimeOfDay>\n" + 
			"        <Multiplier>1</Multiplier>\n" + 
			"        <DialFormat>8</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"  <Meter>\n" + 
			"    <SerialNumber>8069364</SerialNumber>\n" + 
			"    <RegisterConfiguration>\n" + 
			"      <Register>\n" + 
			"        <RegisterID>02</RegisterID>\n" + 
			"        <NetworkTariffCode>C2DLB</NetworkTariffCode>\n" + 
			"        <NetworkAdditionalInformation>CBD TARIFF=C2DLB-C</NetworkAdditionalInformation>\n" + 
			"        <UnitOfMeasure>KWH</UnitOfMeasure>\n" + 
			"        <TimeOfDay>INTERAL</TimeOfDay>\n" + 
			"        <Multiplier>1</Multiplier>\n" + 
			"        <DialFormat>8</DialFormat>\n" + 
			"        <ControlledLoad>N</ControlledLoad>\n" + 
			"        <Status>R</Status>\n" + 
			"      </Register>\n" + 
			"    </RegisterConfiguration>\n" + 
			"  </Meter>\n" + 
			"</MeterRegister>\n" + 
			"</NMIStandingData>\n" + 
			"        <Event severity=\"Information\"> \n" + 
			"          <Code>0</Code>\n" + 
			"        </Event>\n" + 
			"</NMIStandingDataResponse>\n" + 
			"    </Transaction>";

}
