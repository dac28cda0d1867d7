/*
 * Reads and writes the service details row (tbl_MS_SERVICE_DETAILS) for a service row id, and
 * answers a few lookups on tbl_MS_SERVICE and tbl_MS_SERVICE_INSTANCE. On save, saveServiceDetails
 * loads the stored row, writes a contact-log note with every field's previous and new value, and
 * records TNI, DLF and Status changes through ServiceCodeVersioningDAO. Only then does it update
 * or insert the details row, depending on whether a stored row was found; doUpdate and doInsert
 * share populate for parameters 1 to 27. Callers pass in the Connection, and the methods here
 * close only the statements they open.
 */
package com.dranorex.market.db;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.ServiceCodeVersioningDTO;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 *
 * Handles the database calls related to the table MS_SERVICE_DETAILS
 */
public class ServiceDetailsDAO {
    private static Logger logger = Logger.getLogger(ServiceDetailsDAO.class);
    
    /**
     * Returns the custno of the instance with the highest row_id among the instances of the
     * service whose ServiceID matches. A missing row and any query error both end in
     * NMI_NOT_FOUND_EXCEPTION, so callers cannot tell a database failure from an unknown service.
     * The WHERE filters on serv columns, so the LEFT JOIN keeps only matched rows.
     */
    public static int getCustNoFromServiceID(Connection con, String NMI) throws NMI_NOT_FOUND_EXCEPTION {
        // join statement looks a bit convoluted but really, all it's doing is role switching
        // from using ServiceID to using InstanceID (to get out the CustomerNumber ) 
        final String SQL = "SELECT custno FROM tbl_MS_SERVICE_INSTANCE AS inst "
                + "LEFT JOIN tbl_MS_SERVICE as serv "
                + "ON serv.row_id = inst.service_row_id "
                + "WHERE serv.row_id = inst.service_row_id "
                + "AND serv.ServiceID = ? "
                + "ORDER BY inst.row_id DESC";//we don't know the service row ID, but we know the servie.ServiceID == NMI

        try (PreparedStatement ps = con.prepareStatement(SQL)){
            ps.setString(1, NMI);
            try (ResultSet rs = ps.executeQuery()) {
                // Only the first row is read; with the descending order that is the newest
                // instance.
                if (rs.next()) {
                    return rs.getInt(1);
                }
            } catch (Exception e) {
                // falls through to the not-found exception below
            }
        } catch (Exception e) {
            // falls through to the not-found exception below
       }
        logger.warn("Reverse lookup failed on NMI: " + NMI);
        throw new NMI_NOT_FOUND_EXCEPTION();
    }
    
    /**
     * Returns the tbl_MS_SERVICE row_id for a ServiceID. With duplicate ServiceIDs the first
     * returned row wins, and there is no ORDER BY to fix which one that is. As above, a query
     * failure and a missing row both throw NMI_NOT_FOUND_EXCEPTION.
     */
    public static int getServiceRowIdByServiceId(Connection con,String serviceId) throws NMI_NOT_FOUND_EXCEPTION {
        final String SQL = "select row_id from tbl_MS_SERVICE where ServiceID = ?";
        try (PreparedStatement ps = con.prepareStatement(SQL)){
            ps.setString(1, serviceId);
            try (ResultSet rs = ps.executeQuery()) {
                if (rs.next()) {
                    return rs.getInt(1);
                }
            } catch (Exception e) {
                // falls through to the not-found exception below
            }
        } catch (Exception e) {
            // falls through to the not-found exception below
       }
        logger.warn("Reverse  tbl_MS_SERVICE lookup failed on NMI: " + serviceId);
        throw new NMI_NOT_FOUND_EXCEPTION();
    }
    
    public void updateNettingConfig(Connection con, int service_inst_row_id, String nettingConfig) {
        // Row ids of zero or below count as uninitialised: the method prints to stderr and returns
        // without touching the database.
        if (service_inst_row_id <= 0){
            System.err.println("Trying to set values in SERVICE_INSTANCE for netting config, but service_inst_row_id has not been initialised");
            return;
        }
        String sql = "UPDATE tbl_MS_SERVICE_INSTANCE SET netting_config = ? WHERE row_id = ?";

        // SQL errors are logged and swallowed, so the caller gets no signal that the netting
        // config was not stored.
        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, nettingConfig);
            ps.setInt(2, service_inst_row_id);
            ps.execute();
        } catch (SQLException ex) {
            logger.error("Trying to update the netting_config on MS_SERVICE_INSTANCE", ex);
            System.out.println("Couldn't set netting config in ServiceDetailsDAO");
        }
    }
    
    /**
     * Keys on service_row_id, not on the instance row id, so every instance row of the service
     * gets the new internal status.
     */
    public  Boolean updateStatusInternal(Connection con, Integer service_row_id, String service_internal_status) {
        String sql = "UPDATE tbl_MS_SERVICE_INSTANCE SET  "
                + "status_internal = ? "
                + "WHERE service_row_id = ?";

        try (PreparedStatement ps = con.prepareStatement(sql)) {
            ps.setString(1, service_internal_status);
            ps.setInt(2, service_row_id);            
            // The update count is ignored, so true is returned even when no instance row matched.
            // Only a SQLException gives false. A null service_row_id fails while unboxing in
            // setInt, and that NullPointerException is not caught here.
            ps.executeUpdate();
            return true;
        } catch (SQLException ex) {
            logger.error("Trying to update the internal status on MS_SERVICE_INSTANCE", ex);
        }
        
        return false;
    }
    
    public boolean saveServiceDetails(Connection con,MarketServiceDetailsDto dto) {
        boolean success = false;
        boolean exists;
        try {
            // The diff must run before the save so that it reads the stored state and not the new
            // one. It also writes the contact log and any versioning rows, so those are stored
            // even when the later update or insert returns false.
            exists = doDiffToContactLog(con,dto);
        } catch (IllegalStateException e) {
            logger.error("Could not load the existing service details, nothing saved", e);
            return false;
        }
        // Example: a service with no details row loads with a row_id that is not above zero, so
        // exists is false and doInsert runs.
        if (exists)
            success = doUpdate(con,dto);
        else 
            success = doInsert(con,dto);
        return success;
    }

    /**
     * Records a new TNI version. The effective date defaults to now. The from date comes from
     * getFromDateTNI, which tries the TNI reference table, then the newest service instance, then
     * today.
     */
    private void makeTNI(Connection con,MarketServiceDetailsDto dto) {
        ServiceCodeVersioningDTO tini = ServiceCodeVersioningDTO.makeTNI(dto.getService_row_id(), dto.getTNI_code());

        Timestamp ts = tini.getEffectiveDate();
        if (ts == null)
            tini.setEffectiveDate(new Timestamp(System.currentTimeMillis()));

        Date d = tini.getFromDate();
        if (d == null)
            tini.setFromDate(getFromDateTNI(con,dto,tini));
        
        ServiceCodeVersioningDAO.saveDTO(con,tini);        
    }
    
    /**
     * Writes the DTO over the row whose row_id the DTO carries. The caller's DTO, not the row just
     * loaded, supplies the key, so it must hold the stored row_id (loadMarketServiceDetails fills
     * it). Every exception is logged and turned into false.
     */
    private boolean doUpdate(Connection con,MarketServiceDetailsDto dto) {
        final String sql = "UPDATE tbl_MS_SERVICE_DETAILS SET  "
                + "BuildingOrProperty = ?, "        //1
                + "LotNumber = ?, "                 //2
                + "FlatOrUnitNumber = ?, "          //3
                + "FlatOrUnitType = ?,  "            //4
                + "FloorOrLevelNumber = ?, "        //5
                + "FloorOrLevelType = ?, "          //6
                + "HouseNumber = ?, "               //7
                + "HouseNumberSuffix = ?,  "         //8
                + "StreetName = ?, "                //9
                + "StreetSuffix = ?, "              //10
                + "StreetType = ?, "                //11
                + "SuburbOrPlaceOrLocality = ?,  "   //12
                + "LocationDescriptor = ?, "        //13
                + "PostCode = ?, "                  //14
                + "StateOrTerritory = ?, "          //15
                + "DeliveryPointIdentifier = ?,  "   //16
                + "UnstructuredAddress = ?, "       //17
                + "ServiceClassificationCode = ?, " //18
                + "Status = ?, "                  //19
                + "JurisdictionCode = ?,  "          //20
                + "ChildEmbeddedNetwork_id = ?, "   //21
                + "ParentEmbeddedNetwork_id = ?, "  //22
                + "CustomerClassCode = ?, "         //23
                + "CustomerClassThresholdCode = ?,  " //24
                + "RowStatus = ?, "                 //25
                + "FeederClass = ?, "               //26
                + "ConnectionUnits = ? " //           27
                + "WHERE row_id = ?";   //28

        try (PreparedStatement ps = con.prepareStatement(sql)) {
            populate(ps, dto);
            // populate fills only parameters 1 to 27, so the key goes in the 28th placeholder
            // after it.
            ps.setInt(28, dto.getRow_id());
            //and we're done...
            ps.execute();
            return true;
        } catch (Exception ex) {
            logger.error(null, ex);
            return false;
        }
    }
    
    /**
     * Manual driver. It opens a SQL Server connection from the URL in the DBType override system
     * property, loads details for service_row_id 46, changes the jurisdiction, DLF, TNI and child
     * network, and saves. The save logs the changes and versions the altered codes. Only a
     * SQLException from this block is caught and logged.
     */
    public static void main(String[] args){
        try {
            Connection con = DBType.SQLServer.getConnection(System.getProperty(DBType.URL_OVERRIDE_PROPERTY));
            ServiceDetailsDAO dao = new ServiceDetailsDAO();
            
            MarketServiceDetailsDto dto = dao.loadMarketServiceDetails(con, 46);
            dto.setJurisdictionCode("QLD");
            dto.setDLF_Code("F1CL");
            dto.setTNI_code("QTNT");
            dto.setChildEmbeddedNetwork_id("ababa");
            
            dao.saveServiceDetails(con, dto);
        } catch (SQLException ex) {
            java.util.logging.Logger.getLogger(ServiceDetailsDAO.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
    
    /**
     * Inserts a new details row. Parameters 1 to 27 come from populate, 28 is market_id and 29 is
     * service_row_id. row_id is not supplied.
     */
    private boolean doInsert(Connection con,MarketServiceDetailsDto dto) {
        final String sql
                = "INSERT INTO tbl_MS_SERVICE_DETAILS ( "
                + "BuildingOrProperty, "        //    1
                + "LotNumber, "                 //    2
                + "FlatOrUnitNumber, "          //    3
                + "FlatOrUnitType, "            //    4
                + "FloorOrLevelNumber, "        //    5
                + "FloorOrLevelType, "          //    6
                + "HouseNumber, "               //    7
                + "HouseNumberSuffix, "         //    8
                + "StreetName, "                //    9
                + "StreetSuffix, "              //    10
                + "StreetType, "                //    11
                + "SuburbOrPlaceOrLocality, "   //    12
                + "LocationDescriptor, "        //    13
                + "PostCode, "                  //    14
                + "StateOrTerritory, "          //    15
                + "DeliveryPointIdentifier, "   //    16
                + "UnstructuredAddress, "       //    17
                + "ServiceClassificationCode, " //    18
                + "Status, "                  //    19
                + "JurisdictionCode, "          //    20
                + "ChildEmbeddedNetwork_id, "   //    21
                + "ParentEmbeddedNetwork_id, "  //    22
                + "CustomerClassCode, "         //    23
                + "CustomerClassThresholdCode, "    //24
                + "RowStatus, "                 //    25
                + "FeederClass, "               //    26
                + "ConnectionUnits, "               //27
                + " market_id, "                //    28
                + " service_row_id "            //    29
                + ")"
                + "VALUES ( "
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "    //10
                + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "    //20
                + "?, ?, ?, ?, ?, ?, ?, "         //27
                + "?, ? "                           // done
                + ")";

        
         // A SQLException is logged and printed, and any other exception is only printed; both
         // paths fall through to return false.
         try (PreparedStatement ps = con.prepareStatement(sql)) {
            populate(ps, dto);
            ps.setInt(28, dto.getMarket_id());
            ps.setInt(29, dto.getService_row_id());
            ps.execute();
            //and we're done...
            return true;
        } catch (SQLException ex) {
            logger.error("Error in ServiceDetailsDao.doInsert", ex);
            ex.printStackTrace();
            
        } catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Binds the 27 shared columns in the order both SQL statements list them. Reordering a column
     * in doUpdate or doInsert needs the same change here and in the other statement.
     */
    private void populate(PreparedStatement ps,MarketServiceDetailsDto dto) throws SQLException {
        ps.setString(1, dto.getBuildingOrProperty());
        ps.setString(2, dto.getLotNumber());
        ps.setString(3, dto.getFlatOrUnitNumber());
        ps.setString(4, dto.getFlatOrUnitType());
        ps.setString(5, dto.getFloorOrLevelNumber());
        ps.setString(6, dto.getFloorOrLevelType());

        // HouseNumber is boxed, and unboxing null in setInt would throw, so a missing number goes
        // out as a SQL NULL typed SMALLINT.
        if (dto.getHouseNumber() != null)
            ps.setInt(7, dto.getHouseNumber());
        else 
            ps.setNull(7, Types.SMALLINT);
        
        ps.setString(8, dto.getHouseNumberSuffix());
        ps.setString(9, dto.getStreetName());
        ps.setString(10, dto.getStreetSuffix());
        ps.setString(11, dto.getStreetType());
        ps.setString(12, dto.getSuburbOrPlaceOrLocality());
        ps.setString(13, dto.getLocationDescriptor());
        ps.setString(14, dto.getPostCode());
        ps.setString(15, dto.getStateOrTerritory());
        ps.setString(16, dto.getDeliveryPointIdentifier());
        ps.setString(17, dto.getUnstructuredAddress());
        ps.setString(18, dto.getServiceClassificationCode());
        ps.setString(19, dto.getStatus());
        ps.setString(20, dto.getJurisdictionCode());
        ps.setString(21, dto.getChildEmbeddedNetwork_id());
        ps.setString(22, dto.getParentEmbeddedNetwork_id());
        ps.setString(23, dto.getCustomerClassCode());
        ps.setString(24, dto.getCustomerClassThresholdCode());
        ps.setString(25, dto.getRowStatus());
        ps.setString(26, dto.getFeederClass());
        // -1000 marks unset connection units; default to 1
        if (dto.getConnectionUnits()!=-1000){
            ps.setInt(27, dto.getConnectionUnits());
        } else {
            ps.setInt(27,1);
        }
            
    }

    /**
     * Builds a note listing the previous and new value of every field, whether it changed or not,
     * and writes it to the contact log on every save. It then applies checkVersioning and reports
     * whether a stored row exists. A load failure throws IllegalStateException before anything is
     * written.
     */
    private boolean doDiffToContactLog(Connection con,MarketServiceDetailsDto dto) {
        // The customer number for the note comes from the service row id through UserTaskDAO.
        int custno = UserTaskDAO.lookupCustomerNumberFromServiceRowID(con,dto.getService_row_id());
        // The true flag makes a query error throw instead of returning an empty DTO, so
        // saveServiceDetails can refuse to save.
        MarketServiceDetailsDto old = loadMarketServiceDetails(con,dto.getService_row_id(), true);
        
        String notes = "Changes on Service Standing Data\n";
        notes += "For customer number " + custno + "\n";
        notes += "For service row id " + dto.getService_row_id() + "\n";
        notes += "For STANDING-DATA SERVICE-DETAILS\n";
        notes += "Previous " + "BuildingOrProperty " + old.getBuildingOrProperty() + " : New BuildingOrProperty " + dto.getBuildingOrProperty() + "\n";
        notes += "Previous " + "ChildEmbeddedNetwork " + old.getChildEmbeddedNetwork_id() + " : New ChildEmbeddedNetwork " + dto.getChildEmbeddedNetwork_id() + "\n";
        // ConnectionUnits is logged raw, so the -1000 marker that populate stores as 1 appears
        // here as -1000.
        notes += "Previous " + "ConnectionUnits " + old.getConnectionUnits() + " : New ConnectionUnits " + dto.getConnectionUnits() + "\n";
        notes += "Previous " + "CustomerClassCode " + old.getCustomerClassCode() + " : New CustomerClassCode " + dto.getCustomerClassCode() + "\n";
        notes += "Previous " + "CustomerClassThresholdCode " + old.getCustomerClassThresholdCode() + " : New CustomerClassThresholdCode " + dto.getCustomerClassThresholdCode() + "\n";
        notes += "Previous " + "DeliveryPointIdentifier " + old.getDeliveryPointIdentifier() + " : New DeliveryPointIdentifier " + dto.getDeliveryPointIdentifier() + "\n";
        notes += "Previous " + "FeederClass " + old.getFeederClass() + " : New FeederClass " + dto.getFeederClass() + "\n";
        notes += "Previous " + "FlatOrUnitNumber " + old.getFlatOrUnitNumber() + " : New FlatOrUnitNumber " + dto.getFlatOrUnitNumber() + "\n";
        notes += "Previous " + "FlatOrUnitType " + old.getFlatOrUnitType() + " : New FlatOrUnitType " + dto.getFlatOrUnitType() + "\n";
        notes += "Previous " + "FloorOrLevelNumber " + old.getFloorOrLevelNumber() + " : New FloorOrLevelNumber " + dto.getFloorOrLevelNumber() + "\n";
        notes += "Previous " + "FloorOrLevelType " + old.getFloorOrLevelType() + " : New FloorOrLevelType " + dto.getFloorOrLevelType() + "\n";
        notes += "Previous " + "HouseNumber " + old.getHouseNumber() + " : New HouseNumber " + dto.getHouseNumber() + "\n";
        notes += "Previous " + "HouseNumberSuffix " + old.getHouseNumberSuffix() + " : New HouseNumberSuffix " + dto.getHouseNumberSuffix() + "\n";
        notes += "Previous " + "JurisdictionCode " + old.getJurisdictionCode() + " : New JurisdictionCode " + dto.getJurisdictionCode() + "\n";
        notes += "Previous " + "LocationDescriptor " + old.getLocationDescriptor() + " : New LocationDescriptor " + dto.getLocationDescriptor() + "\n";
        notes += "Previous " + "LotNumber " + old.getLotNumber() + " : New LotNumber " + dto.getLotNumber() + "\n";
        // The note does not include the TNI or DLF codes; their changes are recorded by
        // checkVersioning instead.
        notes += "Previous " + "Market_id " + old.getMarket_id() + " : New Market_id " + dto.getMarket_id() + "\n";
        notes += "Previous " + "ParentEmbeddedNetworkId " + old.getParentEmbeddedNetwork_id() + " : New ParentEmbeddedNetworkId " + dto.getParentEmbeddedNetwork_id() + "\n";
        notes += "Previous " + "PostCode " + old.getPostCode() + " : New PostCode " + dto.getPostCode() + "\n";
        notes += "Previous " + "RowStatus " + old.getRowStatus() + " : New RowStatus " + dto.getRowStatus() + "\n";
        notes += "Previous " + "ServiceClassificationCode " + old.getServiceClassificationCode() + " : New ServiceClassificationCode " + dto.getServiceClassificationCode() + "\n";
        notes += "Previous " + "StateOrTerritory " + old.getStateOrTerritory() + " : New StateOrTerritory " + dto.getStateOrTerritory() + "\n";
        notes += "Previous " + "Status " + old.getStatus() + " : New Status " + dto.getStatus() + "\n";
        notes += "Previous " + "StreetName " + old.getStreetName() + " : New StreetName " + dto.getStreetName() + "\n";
        notes += "Previous " + "StreetSuffix " + old.getStreetSuffix() + " : New StreetSuffix " + dto.getStreetSuffix() + "\n";
        notes += "Previous " + "StreetType " + old.getStreetType() + " : New StreetType " + dto.getStreetType() + "\n";
        notes += "Previous " + "SuburbOrPlaceOrLocality " + old.getSuburbOrPlaceOrLocality() + " : New SuburbOrPlaceOrLocality " + dto.getSuburbOrPlaceOrLocality() + "\n";
        notes += "Previous " + "UnstructuredAddress " + old.getUnstructuredAddress() + " : New UnstructuredAddress " + dto.getUnstructuredAddress() + "\n";
        
        // The note is written before the versioning rows and before the details row itself.
        UserTaskDAO.writeBasicChangeToContactLog(con, custno, notes, dto.getService_row_id());
        
        // old holds the current TNI and DLF codes from the versioning tables, so only real code
        // changes create new versions.
        checkVersioning(con,old, dto);
        
        // an existing details row means update, otherwise insert
        return old.getRow_id() > 0;
    }

    /**
     * Public load. Query errors are logged and swallowed, so a failed load returns a DTO
     * indistinguishable from a missing row.
     */
    public MarketServiceDetailsDto loadMarketServiceDetails(Connection con,int service_row_id) {
        return loadMarketServiceDetails(con, service_row_id, false);
    }

    /**
     * With throwOnError a query error throws IllegalStateException instead of yielding the empty
     * DTO, so the save path does not take a failed load for a missing row.
     */
    private MarketServiceDetailsDto loadMarketServiceDetails(Connection con,int service_row_id, boolean throwOnError) {
        MarketServiceDetailsDto result = new MarketServiceDetailsDto();

        // Negative ids return the empty DTO without a query; zero is still queried.
        if (service_row_id < 0)
            return result;
        
        final String SQL = "SELECT * FROM tbl_MS_SERVICE_DETAILS WHERE service_row_id = ?";

        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setInt(1, service_row_id);
            // The ResultSet closes with its statement at the end of the try-with-resources.
            ResultSet rs = ps.executeQuery();
            // Only the first matching row is used if several details rows share the
            // service_row_id.
            if (rs.next()) {
                populateDTOFromResultSet(rs,result);
                // The codes are looked up by the loaded row's service_row_id, which equals the
                // argument. A failure here, after populateDTOFromResultSet, leaves the address
                // fields filled but the codes unset when errors are swallowed.
                result.setDLF_Code(ServiceCodeVersioningDAO.getCurrentDLFforNMI(con, result.getService_row_id()));
                result.setTNI_code(ServiceCodeVersioningDAO.getCurrentTNIforNMI(con, result.getService_row_id()));
            } else 
                logger.error("Could not find a matching service_details record for service_row_id = " + service_row_id);
            
        } catch (Exception e) {
            logger.error("Trying to load the old market service details (and failing)", e);
            if (throwOnError)
                throw new IllegalStateException("Trying to load the old market service details (and failing)", e);
        }
        
        return result;
    }
    
    /**
     * getInt returns 0 for a SQL NULL, so a NULL ConnectionUnits loads as 0, while a NULL
     * HouseNumber loads as null. A later save writes that 0 back instead of NULL. TNI and DLF
     * codes are not read here.
     */
    private void populateDTOFromResultSet(ResultSet rs,MarketServiceDetailsDto dto) throws SQLException {
            dto.setBuildingOrProperty(rs.getString("BuildingOrProperty"));
            dto.setChildEmbeddedNetwork_id(rs.getString("ChildEmbeddedNetwork_id"));
            dto.setConnectionUnits(rs.getInt("ConnectionUnits"));
            dto.setCustomerClassCode(rs.getString("CustomerClassCode"));
            dto.setCustomerClassThresholdCode(rs.getString("CustomerClassThresholdCode"));
            dto.setDeliveryPointIdentifier(rs.getString("DeliveryPointIdentifier"));
            dto.setFeederClass(rs.getString("FeederClass"));
            dto.setFlatOrUnitNumber(rs.getString("FlatOrUnitNumber"));
            dto.setFlatOrUnitType(rs.getString("FlatOrUnitType"));
            dto.setFloorOrLevelNumber(rs.getString("FloorOrLevelNumber"));
            dto.setFloorOrLevelType(rs.getString("FloorOrLevelType"));
            // wasNull reports on the last column read, so it must come straight after this getInt.
            int houseNumber = rs.getInt("HouseNumber");
            dto.setHouseNumber(rs.wasNull() ? null : houseNumber);
            dto.setHouseNumberSuffix(rs.getString("HouseNumberSuffix"));
            dto.setJurisdictionCode(rs.getString("JurisdictionCode"));
            dto.setLocationDescriptor(rs.getString("LocationDescriptor"));
            dto.setLotNumber(rs.getString("LotNumber"));
            dto.setMarket_id(rs.getInt("market_id"));
            dto.setParentEmbeddedNetwork_id(rs.getString("ParentEmbeddedNetwork_id"));
            dto.setPostCode(rs.getString("PostCode"));
            dto.setRowStatus(rs.getString("RowStatus"));
            dto.setRow_id(rs.getInt("row_id"));
            dto.setServiceClassificationCode(rs.getString("ServiceClassificationCode"));
            dto.setService_row_id(rs.getInt("service_row_id"));
            dto.setStateOrTerritory(rs.getString("StateOrTerritory"));
            dto.setStatus(rs.getString("Status"));
            dto.setStreetName(rs.getString("StreetName"));
            dto.setStreetSuffix(rs.getString("StreetSuffix"));
            dto.setStreetType(rs.getString("StreetType"));
            dto.setSuburbOrPlaceOrLocality(rs.getString("SuburbOrPlaceOrLocality"));
            dto.setUnstructuredAddress(rs.getString("UnstructuredAddress"));

    }

    
    /**
     * Picks the from date for a new DLF version from the first source that gives one: the DLF
     * reference table for the code and jurisdiction, then the newest service instance's FromDate,
     * then the current time as a java.sql.Date.
     */
    private Date getFromDateDLF(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO dlf) {
        Date d = getDateDLFFromRefTables(con,dto,dlf);
        if (d == null)
            d = getDateFromServiceInstanceTable(con,dto,dlf);
        if (d == null)
            d = new Date(System.currentTimeMillis());
        return d;
    }
    
    /**
     * Status has no reference table, so its chain is the newest service instance's FromDate, then
     * the current time.
     */
    private Date getFromDateStatus(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO status) {
        Date d = getDateFromServiceInstanceTable(con,dto,status);
        if (d == null)
            d = new Date(System.currentTimeMillis());
        return d;
    }

    /**
     * Returns the FromDate of the instance with the highest row_id for the service. A NULL
     * FromDate, no instance, or a query error (logged) all return null, so the caller falls back
     * to today.
     */
    private Date getDateFromServiceInstanceTable(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO otherDto) {
        final String SQL = "SELECT FromDate FROM tbl_MS_SERVICE_INSTANCE WHERE service_row_id = ? ORDER BY row_id DESC";

        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setInt(1, dto.getService_row_id());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) 
                return rs.getDate(1);
        } catch (Exception e) {
            logger.error("Failed trying to getDateDLFFromServiceInstanceTable", e);
        }
        return null;
    }
    
    /**
     * Looks the code up by the DLF DTO's value and by the jurisdiction of the new details. A
     * jurisdiction changed in the same save therefore affects the date found. Errors are logged
     * and give null.
     */
    private Date getDateDLFFromRefTables(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO dlf) {
        final String SQL = "SELECT FromDate FROM tbl_MS_REF_DLF_CODES WHERE code = ? AND jurisdictionCode = ?";

        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setString(1, dlf.getValue());
            ps.setString(2, dto.getJurisdictionCode());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) 
                return rs.getDate(1);
        } catch (Exception e) {
            logger.error("Failed trying to getDateDLFFromRefTables", e);
        }
        return null;
    }

        /**
         * Same three-step fallback as getFromDateDLF, but using the TNI reference table.
         */
        private Date getFromDateTNI(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO tini) {
        Date d = getDateTNIFromRefTables(con,dto,tini);
        if (d == null)
            d = getDateFromServiceInstanceTable(con,dto,tini);
        if (d == null)
            d = new Date(System.currentTimeMillis());
        return d;
    }


    
    /**
     * Unlike the DLF lookup, this one keys on the TNI DTO's code.
     */
    private Date getDateTNIFromRefTables(Connection con,MarketServiceDetailsDto dto,ServiceCodeVersioningDTO tini) {
        final String SQL = "SELECT FromDate FROM tbl_MS_REF_TNI_CODES WHERE code = ? AND jurisdictionCode = ?";

        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setString(1, tini.getCode());
            ps.setString(2, dto.getJurisdictionCode());
            ResultSet rs = ps.executeQuery();
            if (rs.next()) 
                return rs.getDate(1);
        } catch (Exception e) {
            logger.error("Failed trying to getDateTNIFromRefTables", e);
        }
        return null;
    }

    /**
     * Compares TNI, DLF and Status in that order, each trimmed, with null as empty and case
     * ignored. Each difference writes its own version row through the matching make method.
     * Example: old " qtnt" and new "QTNT" compare equal, so no version is written, while old
     * "QTNT" and new null differ, so a version is written for the null code. The values are
     * printed to stdout.
     */
    private void checkVersioning(Connection con, MarketServiceDetailsDto old, MarketServiceDetailsDto dto) {                                                                                     
        String oldTNI = StringUtils.trimToEmpty(old.getTNI_code());
        String newTNI = StringUtils.trimToEmpty(dto.getTNI_code());
        System.out.println("old = " + oldTNI + "\t\tnew = " + newTNI);
        // Compared with the current code that loadMarketServiceDetails fills from the versioning
        // tables.
        if (!oldTNI.equalsIgnoreCase(newTNI)) {
            makeTNI(con,dto);
            System.out.println("Making TNI: " + newTNI);
        }
        
        String oldDLF = StringUtils.trimToEmpty(old.getDLF_Code());
        String newDLF = StringUtils.trimToEmpty(dto.getDLF_Code());
        System.out.println("old = " + oldDLF + "\t\tnew = " + newDLF);
        // Example: an old null DLF and a new "" both trim to empty, so no DLF version is made.
        if (!oldDLF.equalsIgnoreCase(newDLF)) {
            makeDLF(con,dto);
            System.out.println("Making DLF: " + newDLF);
        }
        
        String oldStatus = StringUtils.trimToEmpty(old.getStatus());
        String newStatus = StringUtils.trimToEmpty(dto.getStatus());
        System.out.println("old = " + oldStatus + "\t\tnew = " + newStatus);
        if (!oldStatus.equalsIgnoreCase(newStatus)) {
            makeStatus(con,dto);
            System.out.println("Making Status: " + newStatus);
        }
    }
    
    /**
     * Records a new DLF version. The effective date defaults to now, and the from date comes from
     * getFromDateDLF when the new DTO has none.
     */
    private void makeDLF(Connection con,MarketServiceDetailsDto dto) {

        ServiceCodeVersioningDTO dlf = ServiceCodeVersioningDTO.makeDLF(dto.getService_row_id(), dto.getDLF_Code());

        Timestamp ts = dlf.getEffectiveDate();
        if (ts == null)
            dlf.setEffectiveDate(new Timestamp(System.currentTimeMillis()));

        Date d = dlf.getFromDate();
        if (d == null)
            dlf.setFromDate(getFromDateDLF(con,dto,dlf));
        
        ServiceCodeVersioningDAO.saveDTO(con,dlf);
    }

    /**
     * Records a new Status version with the same defaults. Its from date comes from
     * getFromDateStatus, which skips any reference table.
     */
    private void makeStatus(Connection con,MarketServiceDetailsDto dto) {
        ServiceCodeVersioningDTO statusDto = ServiceCodeVersioningDTO.makeStatus(dto.getService_row_id(), dto.getStatus());

        Timestamp ts = statusDto.getEffectiveDate();
        if (ts == null)
            statusDto.setEffectiveDate(new Timestamp(System.currentTimeMillis()));

        Date d = statusDto.getFromDate();
        if (d == null)
            statusDto.setFromDate(getFromDateStatus(con,dto,statusDto));
        
        ServiceCodeVersioningDAO.saveDTO(con,statusDto);
    }
    
    //trying to resolve service id from service row id
    public String getServiceIdByServiceRowId(Connection con,  int service_row_id) {
        // Returns the ServiceID for a tbl_MS_SERVICE row_id, or null when there is no row or the
        // query fails (the failure is logged). JDBC column labels are matched without case, so
        // "SERVICEID" reads the ServiceID column.
        final String SQL = "SELECT ServiceID  FROM tbl_MS_SERVICE WHERE row_id = ? ";
        try ( PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setInt(1, service_row_id);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                return rs.getString("SERVICEID");
            }
            
        } catch (Exception e) {
            logger.error("Failed trying to getServiceIdByServiceRowId", e);
        }
        return null;
    }

    /**
     * Same load as loadMarketServiceDetails, including the current DLF and TNI codes from the
     * versioning tables. Those codes are only looked up when a details row exists.
     */
    public MarketServiceDetailsDto getMarketServiceDetails(Connection con,int service_row_id){
       MarketServiceDetailsDto result = new MarketServiceDetailsDto();
        // Negative ids return an empty DTO without a query. A missing row or a caught error
        // returns the DTO as far as it was filled, never throwing.
        if (service_row_id < 0) {
            return result;
        }
        final String SQL = "SELECT * FROM tbl_MS_SERVICE_DETAILS WHERE service_row_id = ?";
        try (PreparedStatement ps = con.prepareStatement(SQL)) {
            ps.setInt(1, service_row_id);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                populateDTOFromResultSet(rs, result);
                result.setDLF_Code(ServiceCodeVersioningDAO.getCurrentDLFforNMI(con, result.getService_row_id()));
                result.setTNI_code(ServiceCodeVersioningDAO.getCurrentTNIforNMI(con, result.getService_row_id()));
            } else {
                logger.error("Could not find a matching service_details record for service_row_id = " + service_row_id);
            }

        } catch (Exception e) {
            logger.error("Trying to load the old market service details (and failing)", e);
        }

        return result;
    }
    
    /**
     * Reports whether the TNI or DLF code differs from the stored one, using the same trimmed,
     * case-insensitive rule as checkVersioning and returning at the first difference. Status is
     * not compared. Because the load swallows errors, a failed load gives empty codes, so any
     * non-blank new code counts as a change.
     */
    public boolean isVersionItemsChanged (Connection con, MarketServiceDetailsDto dto){
        MarketServiceDetailsDto old = loadMarketServiceDetails(con, dto.getService_row_id());
        if (old != null){
                 String oldTNI = StringUtils.trimToEmpty(old.getTNI_code());
                String newTNI = StringUtils.trimToEmpty(dto.getTNI_code());
                if (!oldTNI.equalsIgnoreCase(newTNI))
                    return true;
                
                String oldDLF = StringUtils.trimToEmpty(old.getDLF_Code());
                String newDLF = StringUtils.trimToEmpty(dto.getDLF_Code());
                if (!oldDLF.equalsIgnoreCase(newDLF))
                    return true;
        }
        return false;
    }
     
    //make the call to create versioning item change
    public void updateVersioningItemChanges(Connection dbCon, int serviceRowId, java.util.Date changeStartDate, java.util.Date changeEndDate, String codeKey, String code) {
        // Calls the stored procedure with arguments in the order row id, code key, code, start
        // date, end date, which differs from this method's parameter order. The dates are
        // converted through DateTimeGLobalUtil. Any exception is logged and swallowed, and nothing
        // is returned to the caller.
        try (CallableStatement cs = dbCon.prepareCall("{ call utb_update_service_details_versioning_items(?,?,?,?,?) }")) {
            cs.setInt(1, serviceRowId);
            cs.setString(2, codeKey);
            cs.setString(3, code);
            cs.setDate(4, DateTimeGLobalUtil.convertJavaDate(changeStartDate));
            cs.setDate(5, DateTimeGLobalUtil.convertJavaDate(changeEndDate));

            cs.executeQuery();

        } catch (Exception e) {
            logger.error("Exception:", e);
        }

    }
}
