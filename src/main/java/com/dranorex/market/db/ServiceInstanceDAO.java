/*
 * Reads and writes market service instance rows, using stored procedures and direct SQL on
 * tbl_MS_SERVICE_INSTANCE joined to tbl_MS_SERVICE for its ServiceID. Callers pass an open
 * Connection; the try-with-resources blocks close only statements, so the connection stays with
 * the caller. Every read maps rows through convertToMarketServiceInstanceDto. Errors are logged
 * and turned into false, null, an empty list or 0 rather than thrown. Creating a child service
 * runs a creation procedure and then follow-up updates, all keyed on the service row id the
 * procedure returns.
 */
package com.dranorex.market.db;

import aemo.asexml.SensitiveLoadType;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.type.ServiceInstanceStatus;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Has no instance fields, so one instance can serve any number of calls; the static members need
 * no instance at all.
 */
public class ServiceInstanceDAO {

	private static Logger logger = Logger.getLogger(ServiceInstanceDAO.class);


	public boolean updateActiveServiceInstanceInternalStatus(Connection dbCon, String ServiceId, ServiceInstanceStatus serviceInstanceStatus){

		boolean isOK = false;
		// The procedure reports its outcome as a single string in the first column of its first
		// row, and only "ok" (any case) counts as success.
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_update_active_service_instance_status(?,?) }")) {
			cs.setString(1, ServiceId);
			cs.setString(2, serviceInstanceStatus.name());
			// With no result row, isOK stays false and nothing is logged.
			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
				String result = rs.getString(1);
				if ("ok".equalsIgnoreCase(result)) {
					isOK = true;
				} else {
					logger.error("Error return from database : " + result);
					isOK = false;
				}
			}

		}
		catch(Exception e) {
			logger.error("Exception:", e);
		}
		return isOK;
	}

	public boolean checkDebtObjection(Connection dbCon, String ServiceId){

		boolean isDebtObjection = false;
		// The procedure answers with one string; "ok" in any case makes this method return true,
		// and any other text, no row or an exception returns false.
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_check_debt_objection(?) }")) {
			cs.setString(1, ServiceId);
			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
						String result = rs.getString(1);
						if ("ok".equalsIgnoreCase(result)) {
								isDebtObjection = true;
						}else
								isDebtObjection = false;
			}

		}
		catch(Exception e) {
			logger.error("Exception:", e);
		}
		return isDebtObjection;
	}

	public MarketServiceInstanceDto getActiveServiceInstanceByServiceId(Connection dbCon, String ServiceId){
		MarketServiceInstanceDto dto = null;
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_get_active_market_service_instance(?) }")) {
			cs.setString(1, ServiceId);
			ResultSet rs = cs.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			// A result with fewer than two columns is taken as a status reply rather than instance
			// rows, so null is returned before any row is read.
			if(rsmd.getColumnCount() < 2){
				return null;
			}
			// The loop overwrites dto on each row, so with several rows the last one read is
			// returned.
			while (rs.next()) {
				dto = convertToMarketServiceInstanceDto(rs,false);
			}

		}
		catch(Exception e) {
			logger.error("Exception:", e);
		}
		return dto;
	}

	/**
	 * Passes a null service id, so the shared query filters on the customer number alone. The
	 * result is null when the procedure returns fewer than two columns, and empty when no rows
	 * match.
	 */
	public List<MarketServiceInstanceDto> getActiveServiceInstance(Connection dbCon, int custno, Timestamp date) {
		return getActiveServiceInstance(dbCon, custno, null, date);
	}

	public MarketServiceInstanceDto getActiveServiceInstance(Connection dbCon, String serviceId, Timestamp date) {
		// Passes 0 as the customer number so that the service id drives the lookup. When several
		// instances match, only the first row in procedure order is returned.
		List<MarketServiceInstanceDto> list = getActiveServiceInstance(dbCon, 0, serviceId, date);
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}

	/**
	 * Backs both public overloads. Only SQLException is caught here, so any other runtime failure
	 * during mapping propagates to the caller.
	 */
	private List<MarketServiceInstanceDto> getActiveServiceInstance(Connection dbCon, int custno,String serviceId, Timestamp date) {
		List<MarketServiceInstanceDto> list = new ArrayList<MarketServiceInstanceDto>();
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_get_active_market_service_instance_custno_serviceid(?,?,?)}")) {
			cs.setInt(1, custno);
			// setNString sends the id as a national (Unicode) string parameter.
			cs.setNString(2, serviceId);
			cs.setTimestamp(3, date);
			ResultSet rs = cs.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
			if(rsmd.getColumnCount() < 2){
				return null;
			}
			while (rs.next()) {
				list.add(convertToMarketServiceInstanceDto(rs,true));
			}
		} catch (SQLException e) {
			logger.error("Exception:",e);
		}
		return list;
	}

	/**
	 * Copies the named columns into a new DTO. Every caller's query must return all of these
	 * columns, including access_details, hazard_description and sensitive_load.
	 */
	private MarketServiceInstanceDto convertToMarketServiceInstanceDto(ResultSet rs, boolean hasCheckSum) {
		MarketServiceInstanceDto dto = new MarketServiceInstanceDto();
		dto.setAllowRetroTransfer(DbUtil.getBoolean(rs, "allow_retro_transfer"));
		dto.setCustno(DbUtil.getInt(rs, "custno"));
		dto.setFromDate(DbUtil.getDate(rs, "FromDate"));
		dto.setLifeSupport(DbUtil.getBoolean(rs, "life_support"));
		dto.setLineseqno(DbUtil.getInt(rs, "lineseqno"));
		dto.setLossFactor(DbUtil.getBigDecimal(rs, "LossFactor"));
		dto.setplanSeqId(DbUtil.getInt(rs, "planseqid"));
		dto.setProvisionDate(DbUtil.getDate(rs, "ProvisionDate"));
		dto.setRowId(DbUtil.getInt(rs, "row_id"));
		dto.setServiceId(DbUtil.getString(rs, "ServiceID"));
		dto.setServiceRowId(DbUtil.getInt(rs, "service_row_id"));
		// The conversion back - set the internal status to the value in the database
		dto.setStatusInternal(ServiceInstanceStatus.getByKey(DbUtil.getString(rs, "status_internal")));
		dto.setToDate(DbUtil.getDate(rs, "ToDate"));
		// Only the custno/serviceid procedure result carries ServiceID_checksum. The other callers
		// pass false, which leaves the checksum at the DTO's default.
		if(hasCheckSum){
			dto.setCheckSum(DbUtil.getInt(rs, "ServiceID_checksum"));
		}
		dto.setAccess_details(DbUtil.getString(rs, "access_details"));
		dto.setHazard_description(DbUtil.getString(rs, "hazard_description"));
		// The stored text is turned into the enum through SensitiveLoadType.fromValue, the reverse
		// of the value() call used when writing.
		dto.setSensitive_load(SensitiveLoadType.fromValue(DbUtil.getString(rs, "sensitive_load")));
		return dto;
	}


	/**
	 * Sends the DTO's fields to the update procedure, matched by position across 14 parameters.
	 * The status must be non-null, because name() is called on it. Any exception, including one
	 * from a date conversion, is logged and returns false.
	 */
	public boolean updateMarketServiceInstance(Connection dbCon, MarketServiceInstanceDto siDto) {
		boolean isOK = false;
		getServiceInstanceByServiceId(dbCon, siDto.getServiceId());
		try (CallableStatement cs = dbCon.prepareCall("{ call utb_update_market_service_instance(?,?,?,?,?, ?,?,?,?,?, ?,?,?,?) }")) {
			cs.setInt(1, siDto.getRowId());
			cs.setInt(2, siDto.getCustno());
			cs.setInt(3, siDto.getLineseqno());
			cs.setInt(4, siDto.getServiceRowId());
			// The status is stored by its enum name, and convertToMarketServiceInstanceDto reads
			// it back with ServiceInstanceStatus.getByKey.
			cs.setString(5, siDto.getStatusInternal().name());
			cs.setBoolean(6, siDto.isLifeSupport());
			cs.setInt(7, siDto.getPlanSeqId());
			cs.setDate(8, DateTimeGLobalUtil.convertJavaDate(siDto.getFromDate()));
			cs.setDate(9, DateTimeGLobalUtil.convertJavaDate(siDto.getToDate()));
			cs.setDate(10, DateTimeGLobalUtil.convertJavaDate(siDto.getProvisionDate()));
			cs.setBigDecimal(11, siDto.getLossFactor());
			cs.setBoolean(12, siDto.isAllowRetroTransfer());
			cs.setString(13, siDto.getAccess_details());
			cs.setString(14, siDto.getHazard_description());
			ResultSet rs = cs.executeQuery();
			if (rs.next()) {
				String result = rs.getString(1);
				// The sensitive-load update runs only after the procedure reports "ok". It targets
				// the same row_id as the procedure, and isOK becomes true only once it has
				// completed.
				if ("ok".equalsIgnoreCase(result)) {
					// The procedure takes no sensitive load, so it is stored here.
					try(PreparedStatement ps = dbCon.prepareStatement("UPDATE tbl_MS_SERVICE_INSTANCE SET sensitive_load = ? WHERE row_id = ?")){
						ps.setString(1, siDto.getSensitive_load().value());
						ps.setInt(2, siDto.getRowId());
						ps.executeUpdate();
					}
					isOK = true;
				} else {
					logger.error("Error return from database : " + result);
					isOK = false;
				}
			}

		}
		catch(Exception e) {
			logger.error("Exception:", e);
		}
		return isOK;
	}

	/**
	 * Returns the service instances with the given internal status.
	 * @param dbCon - Connection to the database
	 * @param status - the internal status to look for
	 * @return
	 */
	public List<MarketServiceInstanceDto> getServiceInstanceByStatus(Connection dbCon, ServiceInstanceStatus status){
		List<MarketServiceInstanceDto> instances = new ArrayList<MarketServiceInstanceDto>();
		// The LEFT JOIN keeps instances whose service row is missing, and their ServiceID comes
		// back null. Rows are ordered by ServiceID so that instances of the same service sit
		// together.
		String sql = "SELECT serv.ServiceID, inst.* FROM tbl_MS_SERVICE_INSTANCE AS inst LEFT JOIN tbl_MS_SERVICE AS serv ON inst.service_row_id = serv.row_id WHERE inst.status_internal = ? order by serv.ServiceId";
		try(CallableStatement cs = dbCon.prepareCall(sql)){
			// Binds status.toString(), whereas the update methods bind name(), so the two match
			// only while the enum's toString is not overridden.
			cs.setString(1, status.toString());
			try(ResultSet rs = cs.executeQuery()){
				while(rs.next()){
					instances.add(convertToMarketServiceInstanceDto(rs,false));
				}
			}
		}catch(SQLException ex){
			logger.error(ex);
		}

		return instances;
	}

	public MarketServiceInstanceDto getServiceInstanceByServiceId(Connection dbCon, String serviceId){
		// TOP 1 with ORDER BY inst.row_id DESC picks the instance with the highest row_id for the
		// service. The WHERE on serv.ServiceID drops unmatched rows from the LEFT JOIN.
		String sql = "SELECT TOP 1 serv.ServiceID, inst.* FROM tbl_MS_SERVICE_INSTANCE AS inst LEFT JOIN tbl_MS_SERVICE AS serv ON inst.service_row_id = serv.row_id WHERE serv.ServiceID = ? ORDER BY inst.row_id DESC ";
		try(CallableStatement cs = dbCon.prepareCall(sql)){
			cs.setString(1, serviceId);
			try(ResultSet rs = cs.executeQuery()){
				while(rs.next()){
					// Abort after we have the first one.
					return convertToMarketServiceInstanceDto(rs,false);
				}
			}
		}catch(SQLException ex){
			logger.error(ex);
		}
		// Reached when no instance matches or the query fails.
		return null;
	}

	public List<MarketServiceInstanceDto> getServiceInstaneByCustno(Connection dbCon, int custno){
		List<MarketServiceInstanceDto> instances = new ArrayList<MarketServiceInstanceDto>();
		// Same join and ordering as the status query, filtered on the instance's customer number.
		String sql = "SELECT serv.ServiceID, inst.* FROM tbl_MS_SERVICE_INSTANCE AS inst LEFT JOIN tbl_MS_SERVICE AS serv ON inst.service_row_id = serv.row_id WHERE inst.custno = ? order by serv.ServiceId";
		try(CallableStatement cs = dbCon.prepareCall(sql)){
			cs.setInt(1, custno);
			try(ResultSet rs = cs.executeQuery()){
				while(rs.next()){
					instances.add(convertToMarketServiceInstanceDto(rs,false));
				}
			}
		}catch(SQLException ex){
			logger.error(ex);
		}
		return instances;
	}

	public List<MarketServiceInstanceDto> getServiceInstaneBySensitiveLoad(Connection dbCon, SensitiveLoadType sensitiveLoadType){
		List<MarketServiceInstanceDto> instances = new ArrayList<MarketServiceInstanceDto>();
		String sql = "SELECT serv.ServiceID, inst.* FROM tbl_MS_SERVICE_INSTANCE AS inst LEFT JOIN tbl_MS_SERVICE AS serv ON inst.service_row_id = serv.row_id WHERE inst.sensitive_load = ? order by serv.ServiceId";
		try(CallableStatement cs = dbCon.prepareCall(sql)){
			// The filter compares against the enum's stored value() string. This is the same form
			// that updateMarketServiceInstance writes into sensitive_load.
			cs.setString(1, sensitiveLoadType.value());
			try(ResultSet rs = cs.executeQuery()){
				while(rs.next()){
					instances.add(convertToMarketServiceInstanceDto(rs,false));
				}
			}
		}catch(SQLException ex){
			logger.error(ex);
		}
		return instances;
	}

	/**
	 * Creates a child service for an embedded network and links it to its parent.
	 * @param con
	 * @param dto
	 * @param embeddedNetwork
	 * @param parentNetworkServiceRowId
	 * @return the new service index, or 0 if none was created
	 */
	public static int createMarketChildService(Connection con, MarketServiceInstanceDto dto, String embeddedNetwork, int parentNetworkServiceRowId){
		int serviceIndex = 0;
		try (CallableStatement cs = con.prepareCall("{ call utb_create_market_service(?,?,?,?,?,?,?,?) }")) {
			// The group number is looked up from the customer number on the same connection before
			// the procedure is called.
			cs.setInt(1, getGroupNoFromCustNo(con, dto.getCustno()));
			cs.setInt(2, dto.getCustno());
			cs.setInt(3, 1);
			cs.setInt(4, reverseLookupPlanNumberFromPlanSequenceID(con, dto.getPlanSeqId()));
			cs.setString(5, dto.getStatusInternal().name());
			cs.setString(6, dto.getServiceId());
			cs.setInt(7, dto.getCheckSum());
			cs.setString(8, "EL");
			ResultSet rs = cs.executeQuery();
			if(rs.next()){
				// The procedure names its result column serviceIndex. That value is the service
				// row id used by every follow-up step, and a missing row or a value of 0 or less
				// skips all of them.
				serviceIndex = rs.getInt("serviceIndex");
			}
			if(serviceIndex > 0){
				// The follow-up steps run in a fixed order: save the embedded network id on the
				// service details, link the parent, set FromDate from the ECLR, then copy the plan
				// sequence. Each one after the first handles its own failures.
				ServiceDetailsDAO detailDao = new ServiceDetailsDAO();
				MarketServiceDetailsDto detailDto = detailDao.loadMarketServiceDetails(con, serviceIndex);
				detailDto.setChildEmbeddedNetwork_id(embeddedNetwork);
				detailDao.saveServiceDetails(con, detailDto);
				setParentNetwork(con, serviceIndex, parentNetworkServiceRowId);
				setDateWonFromECLRActualDate(con, serviceIndex, dto.getServiceId());
				setChildPlanSequenceToMatchParentPlanSequence(con, serviceIndex, dto.getPlanSeqId());
			}
		} catch (Exception e) {
			logger.error("Problem in ServiceInstanceDAO createMarketChildService", e);
		}

		// serviceIndex is assigned before the follow-up steps run. If one of those steps throws
		// into the outer catch, the new index is still returned, not 0.
		return serviceIndex;
	}

	private static int getGroupNoFromCustNo(Connection con, int custno){
		return CustomerDAO.getGroupNoByCustNo(con, custno);
	}

	/**
	 * Links the latest service instance of the service to the parent network service.
	 * @param con
	 * @param serviceIndex
	 * @param parentNetworkServiceRowId
	 */
	private static void setParentNetwork(Connection con, int serviceIndex, int parentNetworkServiceRowId){
		// Rows are sorted newest first, so only the instance with the highest row_id for the
		// service gets the parent link.
		String SQL = "SELECT row_id FROM tbl_MS_SERVICE_INSTANCE WHERE service_row_id = ? ORDER BY row_id DESC";
		int rowId = -1;
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, serviceIndex);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				rowId = rs.getInt(1);
			}else{
				System.out.println("setParentNetwork failed to find a matching Service for service row id " + serviceIndex + "\t\t parent id = " + parentNetworkServiceRowId);
				return;
			}
		}catch(Exception e){
			System.out.println("setParentNetwork failed for service row id " + serviceIndex + "\t\t parent id = " + parentNetworkServiceRowId);
			return;
		}
		String SQL2 = "UPDATE tbl_MS_SERVICE_INSTANCE SET parent_network_service_row_id = ? WHERE row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL2)){
			ps.setInt(1, parentNetworkServiceRowId);
			ps.setInt(2, rowId);
			ps.executeUpdate();
		}catch(Exception e){
			System.out.println("setParentNetwork failed to update the service instance for service row id " + serviceIndex + "\t\t parent id = " + parentNetworkServiceRowId);
		}
	}

	/**
	 * Looks up the plan number for a plan sequence id.
	 * @param con
	 * @param planSeqId
	 * @return the plan number, or the plan sequence id itself if none is found
	 */
	private static int reverseLookupPlanNumberFromPlanSequenceID(Connection con, int planSeqId){
		// When several plans share the sequence id, the one with the lowest planpriority is taken.
		String SQL = "SELECT planno FROM tbl_MS_rate_plan_seq WHERE seqid = ? ORDER BY planpriority ASC";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, planSeqId);
			ResultSet rs = ps.executeQuery();
			if(rs.next()){
				return rs.getInt(1);
			}
		} catch(Exception e){
			logger.error("Error while trying to do a reverse lookup on plan sequence", e);
		}
		// With no matching row or a failed query, the sequence id itself is returned as the plan
		// number. For example, seqid 42 with no row in tbl_MS_rate_plan_seq yields 42.
		return planSeqId;
	}

	/**
	 * Reads the ActualChangeDate from the latest ECLR transaction of the NMI
	 * that carries one. Falls back to the current date.
	 */
	private static Date reverseLookupFromDateFromECLR(Connection con, String NMI){
		// Transactions are scanned newest first, by descending row_id.
		String SQL = "SELECT payload FROM tbl_MS_TRANSACTION WHERE ServiceID = ? AND tran_code = 'ECLR' ORDER BY row_id DESC";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setString(1, NMI);
			ResultSet rs = ps.executeQuery();
			String x = "";
                while(rs.next()){
				String pl = rs.getString("payload");
				// The date is cut out by plain text search between the opening and closing tags,
				// without XML parsing. A payload is used only if both tags are found with the
				// closing tag after the opening one.
				int n = pl.indexOf("<ActualChangeDate>");
				int nend = pl.indexOf("</ActualChangeDate>");
				if(n>=0 && nend > n){
                 x = pl.substring(n + "<ActualChangeDate>".length(), nend);
                 // The first payload that qualifies, which is the newest, ends the scan.
                 break;
				}
                }
			// An empty x means no payload had the tag, so the method falls through to today's
			// date. Text that does not parse as yyyy-MM-dd throws, is logged, and also falls back
			// to today.
			if(!"".equalsIgnoreCase(x)){
				DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
				return new Date(df.parse(x).getTime());
			}
		}catch(Exception e){
			logger.error("Error while trying to find a matching ECLR for a given NMI: " + NMI, e);
		}
		return new Date(System.currentTimeMillis());
	}

	/**
	 * Sets the FromDate of the service instances to the ECLR actual change date.
	 * @param con
	 * @param serviceIndex
	 * @param serviceId
	 */
	private static void setDateWonFromECLRActualDate(Connection con, int serviceIndex, String serviceId){
		Date d = reverseLookupFromDateFromECLR(con, serviceId);
		// Updates every instance of the service row, not only the newest one, so all of them get
		// the same FromDate.
		String SQL = "UPDATE tbl_MS_SERVICE_INSTANCE SET FromDate = ? WHERE service_row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setDate(1, d);
			ps.setInt(2, serviceIndex);
			ps.executeUpdate();
		}catch(Exception e){
			logger.error("Error while trying to set the FromDate / Date Won", e);
		}
	}

	/**
	 * Sets the plan sequence of the child service instances to the parent's.
	 * @param con
	 * @param serviceIndex
	 * @param planSeqId
	 */
	private static void setChildPlanSequenceToMatchParentPlanSequence(Connection con, int serviceIndex, int planSeqId){
		// Like the FromDate update, this applies to every instance under the service row id, not
		// only the newest one.
		String SQL = "UPDATE tbl_MS_SERVICE_INSTANCE SET planseqid = ? WHERE service_row_id = ?";
		try(PreparedStatement ps = con.prepareStatement(SQL)){
			ps.setInt(1, planSeqId);
			ps.setInt(2, serviceIndex);
			ps.executeUpdate();
		}catch(Exception e){
			logger.error("Error while trying to set the Plan Sequence", e);
		}
	}

	public static void main(String[] args){
		// The connection string is taken from the system property named by
		// DBType.URL_OVERRIDE_PROPERTY and opened as a SQL Server connection.
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		try (Connection con = DBType.SQLServer.getConnection(constr)) {
			// Prints the ECLR-derived date for one fixed service id. Because the lookup falls back
			// to today, a run that finds no ECLR still prints a date.
			System.out.println(reverseLookupFromDateFromECLR(con, "6407717288"));
		} catch (Exception e) {
			System.err.println("Problem in testing function for NMIStandingDataHelper: \n\t" + e);
			logger.error(e);
		}
	}
}
