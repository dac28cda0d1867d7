/*
 * Writes the standing data held in a StandingDataTransactionWrapper into the market tables, then
 * closes the transaction and moves the service on to its next internal status. saveStandingData is
 * the entry point and runs the steps in a fixed order: the embedded-network check, the FRMP check,
 * then role assignments, data streams, meters with their registers, master data and error events.
 * The wrapper's service row id is the shared state: the embedded-network check may replace it, and
 * every later step reads it. Missing XML dates become the epoch for start dates and
 * UTBConstants.MAX_DATE for end dates, and the data stream code depends on epoch start dates
 * marking default streams.
 */
package com.dranorex.market.db;

import aemo.asexml.ElectricityDataStream;
import aemo.asexml.ElectricityMasterStandingData;
import aemo.asexml.ElectricityMeter;
import aemo.asexml.ElectricityMeterRegisterDetail;
import aemo.asexml.Event;
import aemo.asexml.EventSeverity;
import aemo.asexml.PartyIdentifier;
import aemo.asexml.RoleAssignment;

import com.dranorex.global.db.dtos.ContactDTO;
import com.dranorex.market.aemo.EmbeddedChildLocalRetailer;
import com.dranorex.market.aemo.StandingDataTransactionWrapper;
import com.dranorex.market.common.UTBConstants;
import com.dranorex.market.dto.ElectricityDataStreamDto;
import com.dranorex.market.dto.ElectricityMeterDto;
import com.dranorex.market.dto.ElectricityMeterRegisterDto;
import com.dranorex.market.dto.MarketEventDto;
import com.dranorex.market.dto.MarketServiceDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.TPErrorDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.process.aemo.AEMOCommonErrorMessages;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.ServiceInstanceStatus;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.utils.LUHN10;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * Every member is static and the logger is the only field, so all state comes in through the
 * Connection and the wrapper. The connection is passed down to each helper and is never closed
 * here.
 */
public class StandingDataDAO {
    private static Logger logger = Logger.getLogger(StandingDataDAO.class);

    /**
     * A null wrapper or connection returns at once, so the transaction is not marked complete
     * either. Passing false for updateServiceStatusWhenFinished still completes the transaction
     * but leaves the service status unchanged.
     */
    public static void saveStandingData(Connection con, StandingDataTransactionWrapper std, boolean updateServiceStatusWhenFinished){
        if(std == null || con == null){
            System.err.println("Trying to save standing data - but it was null - (ignoring)");
            return;
        }
        // Starts from the errors already carried in the wrapper. It is also set to true when a
        // save step throws, so either cause sends the service to ERR.
        boolean hasErrors = std.hasErrors();
        // These checks only log. The method carries on even when the market, group or service row
        // id is out of range.
        if(std.getMarket_id() < 0)
            logger.error("Trying to look up participant id but we have no market");
        if(std.getGroupno() < -10)
            logger.error("Trying to look up participant id but we have no group:"+std.getGroupno());
        if(std.getService_row_id() < 0)
            logger.error("Trying to look up participant id but we have no service row id");

        // This must run before anything else reads the service row id. For a child of an embedded
        // network it can swap the wrapper's service_row_id for a newly created child row, so the
        // FRMP check and every save below then target that child.
        if(checkForMemberOfEmbeddedNetwork(con, std))
            updateServiceStatusWhenFinished = false;

        // When we are the FRMP for this NMI, none of the standing data is written. The
        // transaction is still completed below, and the status still moves on unless the
        // embedded-network check turned that off.
        boolean weAreTheFrmp = ParticipantDAO.isFrmpForNMI(con, std.getMarket_id(), std.getGroupno(), std.getService_row_id());
        if(weAreTheFrmp) {
            // we don't wanna do no standing data, either
        } else {
            // The steps run one after another inside a single try. An exception in any step skips
            // all the steps after it, and nothing here rolls back the rows written before it. Many
            // helpers catch and log their own failures, so only exceptions they let through reach
            // this handler.
            try {
                if (std.hasRoleAssignments()) {
                    processRoleAssignments(con, std);
                }
                if (std.hasElectricityDataStreams()) {
                    processDataStreams(con, std);
                }
                // This goes to standard output, not to the logger.
                System.out.println("Do we have meters? : " + std.hasElectricityMeters());
                if (std.hasElectricityMeters()) {
                    processElectricityMeters(con, std);
                }
                if (std.hasMasterData()) {
                    processMasterData(con, std);
                }
                // Events run last. processEvents only writes something when the wrapper carries
                // errors.
                if (std.hasEvents()) {
                    processEvents(con, std);
                }
            } catch (Exception e) {
                hasErrors = true; // setting this, means we wont be progressing, rather going to ERR
                logger.error("There was a problem trying to save the standing data", e);
                try {
                // The placeholder event is keyed by NMI and transaction id, so the failure can be
                // traced to this message.
                MarketEventDto event = MarketEventDto.getPlaceholderEventDto(std.getNMI(), std.getTransaction_id());
                EventInstanceDAO eventDao = new EventInstanceDAO();
                event.setCode("ERROR");
                event.setDescription("Couldn't Save - Giving Up");
                // keep the explanation under 200 characters
                String text = ""+e;
                // substring(0,199) keeps indexes 0 to 198. A 250-character exception text is
                // stored as its first 199 characters.
                if(text.length() > 199)
                    text = text.substring(0,199);
                event.setExplanation(text);
                eventDao.saveEvent(con, event);
                } catch (Exception e2) {
                    hasErrors = true; // again, holding on to why the process stopped.
                    logger.error("Failing to save an event from a failed attempt to save standing data", e2);
                }
            }
        }
        // The transaction is marked complete on every path that gets this far, including FRMP
        // NMIs, embedded children and failed saves. Only the service status change below is
        // conditional.
        MessageTransactionDAO mad = new MessageTransactionDAO();
        mad.updateMarketTransactionInternalState(con, std.getTransaction_id(), InternalState.TX_COMPLETE);
        // Returning here leaves status_internal untouched. This happens when the caller asked for
        // that, or when the embedded-network check set up a child row.
        if(!updateServiceStatusWhenFinished)
            return;
        // so, is there a reason we stopped here? hasErrors then
        if(hasErrors) {
            // Only the status differs from the next-stage path. The transaction has already been
            // marked complete on both paths.
            progressToError(con, std);
        } else {
            progressToNextStage(con, std);
        }
    }

    /**
     * Precedence runs ERR over PTR over CLP. A large NMI with no wrapper errors gets PTR, and a
     * small one gets CLP. Wrapper errors turn either into ERR.
     */
    private static void progressToNextStage(Connection con, StandingDataTransactionWrapper std) {
        String newStatus = "CLP";
        if(std.isLargeNMI())
            newStatus = "PTR";
        if(std.hasErrors())
            newStatus = "ERR";

        updateNMIStatus(con, std, newStatus);
        // This is a second contact-log entry: updateNMIStatus has already written its own TRANS
        // entry. The customer number is looked up from the service row id, which may be an
        // embedded child row.
        UserTaskDAO.writeClosedToContactLog(con,
                UserTaskDAO.lookupCustomerNumberFromServiceRowID(con, std.getService_row_id()), "Internal Status = "+newStatus, std.getGroupno(), "Updating Status After NMID Saving Standing Data.", "Provisioning");
    }

    /**
     * Public so that other callers can force the ERR status. It writes a fixed technical-error
     * note to the contact log alongside the status change.
     */
    public static void progressToError(Connection con, StandingDataTransactionWrapper std) {
        updateNMIStatus(con, std, "ERR");
        UserTaskDAO.writeClosedToContactLog(con, UserTaskDAO.lookupCustomerNumberFromServiceRowID(con, std.getService_row_id()), "ERROR", std.getGroupno(), "There was a technical error while trying to save Standing Data.", "Provisioning");
    }

    /**
     * Updates the single service instance row for the wrapper's service row id. A failure is
     * logged and swallowed, so the caller still writes its own contact-log entry even when the
     * status did not change.
     */
    private static void updateNMIStatus(Connection con, StandingDataTransactionWrapper std, String newStatus) {
        String SQL = "UPDATE tbl_MS_SERVICE_INSTANCE SET status_internal = ? WHERE service_row_id = ?";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setString(1, newStatus);
                ps.setInt(2, std.getService_row_id());
                ps.execute();
                // Inside the try, so this TRANS entry is written only when the update statement
                // did not throw.
                UserTaskDAO.writeClosedToContactLog(con, UserTaskDAO.lookupCustomerNumberFromServiceRowID(con, std.getService_row_id()), "TRANS", std.getGroupno(), "Updating transaction: "+std.getService_row_id()+" to value: "+newStatus, "Provisioning");
            }
        } catch (Exception e){
            logger.error("Could not update internal status for tbl_MS_SERVICE_INSTANCE row_id = "+std.getService_row_id(), e);
        }
    }

    /**
     * Each error event with a readable non-zero code becomes a saved MarketEventDto and a raised
     * user task. The context, explanation and severity sent in the message replace the catalogue
     * text for that code whenever they are present.
     */
    private static void processEvents(Connection con, StandingDataTransactionWrapper std) {
        if(std.hasErrors()) {
            EventInstanceDAO eid = new EventInstanceDAO();
            List<Event> le = std.getErrors();
            if (le.size() > 1)
                logger.warn("Actually there were multiple errors and we only recorded the first one - D\u00f3h!!!");
            for (Event ev : le) {
                long l = 0;
                try {
                    // A missing code makes this chain throw. The catch below turns that into a
                    // skip, the same as code 0.
                    l = ev.getCode().getValue().longValue();
                    if (l==0) continue; // Code00 -> No Error.
                } catch (Exception e) {
                    continue;
                }
                // The code is looked up as its decimal string, so code 1234 becomes "1234".
                MarketEventDto med = AEMOCommonErrorMessages.getMarketEventForCode("" + l);
                med.setSource_row_id(std.getService_row_id());
                // Event code description from the wire might just be better.
                String context = ev.getContext();
                if(context != null)
                    med.setDescription(context);
                String explanation = ev.getExplanation();
                if(explanation != null)
                    med.setExplanation(explanation);
                EventSeverity es = ev.getSeverity();
                if(es != null) {
                    String severity = es.value();
                    if (severity != null)
                        med.setSeverity(severity);
                }
                eid.saveEvent(con, med);
                // The default error contact is found by NMI. Its existing notes get one line each
                // for code, severity, description, explanation and source row type, and then the
                // task is raised.
                ContactDTO cod = UserTaskDAO.getDefaultErrorForServiceID(con, std.getNMI());
                String notes = cod.getNotes();
                notes += "\nCode: "+med.getCode();
                notes += "\nSeverity: "+med.getSeverity();
                notes += "\nDescription: "+med.getDescription();
                notes += "\nExplanation: "+med.getExplanation();
                notes += "\nSource Row Type: "+med.getSource_row_type();
                cod.setNotes(notes);
                UserTaskDAO.raiseAnError(con, cod);
            }
        }
    }

    /**
     * Builds one RoleAssignmentDto per assignment and saves it at once, so each save sees the rows
     * written by the ones before it. The participant id is set only when both the party element
     * and its value are present. A missing from date becomes the epoch and a missing to date
     * becomes MAX_DATE.
     */
    private static void processRoleAssignments(Connection con, StandingDataTransactionWrapper std) {
        for(RoleAssignment ra : std.getRoleAssignments()){
            String role = ra.getRole();
            JAXBElement<PartyIdentifier> party = ra.getParty();
            RoleAssignmentDto rad = new RoleAssignmentDto();
            rad.setMarket_id(std.getMarket_id());
            if(party != null) {
                if(party.getValue() != null) {
                    rad.setParticipantID(party.getValue().getValue());
                }
            }
            rad.setRole(role);
            rad.setService_row_id(std.getService_row_id());
            rad.setFrom(getPastDateFromXML(ra.getFromDate()));
            rad.setTo(getFutureDateFromXML(ra.getToDate()));
            saveRoleAssignment(con, rad);
        }
    }

    /**
     * Compares the new assignment with the active row for the same market, role and service. With
     * no such row, it inserts. With the same participant, it only adjusts that row's ToDate. With
     * a different participant, it closes the old row and then inserts the new one. Null inputs
     * return without writing.
     */
    public static void saveRoleAssignment(Connection con, RoleAssignmentDto rad) {
        if(con == null) return;
        if(rad == null) return;
        RoleAssignmentDto existingRole = checkIfRoleIsAssigned(con, rad);
        // what kind of assignment are you, you need to have a role, everyone has a role.
        if(existingRole != null) {
            // in which case, has it changed? - yes -> disable old one, and insert new one
            if(existingRole.getParticipantID().equalsIgnoreCase(rad.getParticipantID())){
                // No, you didn't change? why you here?
                Date d = existingRole.getTo();
                // d only decides whether to update. The update runs when either the old or the new
                // ToDate exists, and it always writes the new one. An old end date with no new end
                // date therefore clears the column to NULL. From processRoleAssignments the new
                // ToDate is never null, because a missing one became MAX_DATE.
                if(d == null){
                    d = rad.getTo();
                    if(d == null){
                        // you came, you were old then too, so you're irrelevent.
                        return;
                    }
                }
                if(d != null) {
                    String SQL = "UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ToDate = ? WHERE row_id = ?";
                    try {
                        try (PreparedStatement ps = con.prepareStatement(SQL)) {
                            if(rad.getTo() == null)
                                ps.setNull(1, Types.DATE); // DATE
                            else
                                ps.setDate(1, rad.getTo()); // DATE
                            ps.setInt(2, existingRole.getRow_id()); // ROW ID
                            ps.executeUpdate();
                        }
                    } catch (Exception e) {
                        logger.error("Trying to update old role assignment to new date", e);
                    }
                }
                // either way, we're done now.
                return;
            } else {
                // you came from something and different to old one, you ARE *NOT* old you
                String SQL = "UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ToDate = ?, "
                        + "RowStatus = 'I' WHERE row_id = ?";
                try {
                    try (PreparedStatement ps = con.prepareStatement(SQL)) {
                        // The old row ends on the new row's FromDate. If the message had no from
                        // date, that is the epoch, so the old row is closed at the epoch.
                        ps.setDate(1, rad.getFrom()); // DATE - you were old up until the point of me
                        ps.setInt(2, existingRole.getRow_id()); // ROW ID
                        ps.executeUpdate();
                    }
                } catch (Exception e) {
                    logger.error("Trying to update old role assignment to make it inactive - with an implied end date of right now: " ,e);
                }

                // must have changed, definitely changed
            }
        }
        // processRoleAssignments sets no maintenance or creation timestamp and no RowStatus, so
        // those columns get whatever the DTO holds by default.
        String SQL = "INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (market_id, service_row_id, ParticipantID, Role, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setInt(1, rad.getMarket_id());
                ps.setInt(2, rad.getService_row_id());
                ps.setString(3, rad.getParticipantID());
                ps.setString(4, rad.getRole());
                ps.setDate(5, rad.getFrom()); // DATE
                ps.setDate(6, rad.getTo()); // DATE
                ps.setTimestamp(7, rad.getMaintenance());
                ps.setTimestamp(8, rad.getCreation());
                ps.setString(9, rad.getRowStatus());
                ps.execute();
            }
        } catch (Exception e) {
            // Only logged. The caller goes on to the next assignment.
            logger.error("Could not save Role Assignment", e);
        }
    }

    /**
     * The existing details row for the service is loaded so that its row id can be copied onto the
     * new data, which makes the save target that row. A failed save is recorded as a TP error
     * together with the raw payload. Netting config is then applied to each service instance row,
     * with one contact-log note per instance.
     */
    private static void processMasterData(Connection con, StandingDataTransactionWrapper std) {
        MarketServiceDetailsDto msdd = std.getStandingDataDto();
        ServiceDetailsDAO sad = new ServiceDetailsDAO();
        MarketServiceDetailsDto old = sad.loadMarketServiceDetails(con, std.getService_row_id());
        msdd.setRow_id(old.getRow_id());
        if(!sad.saveServiceDetails(con, msdd)) {
            TPErrorDto tped = new TPErrorDto(std.getNMI(), "group: "+std.getGroupno(), std.getPayload(), new Throwable("couldn't save to db"), std);
            new TPErrorDAO().save(con, tped);
        }
        // Both the netting config and the list of instance row ids must be present, or no instance
        // is updated.
        if(std.getNettingConfig() != null && std.getAllService_inst_row_ids() != null){
            for(int serviceInstRowId : std.getAllService_inst_row_ids()) {
                sad.updateNettingConfig(con, serviceInstRowId, std.getNettingConfig());
                UserTaskDAO.writeBasicChangeToContactLog(con, std.getNMI(), "Updated netting config to: "+std.getNettingConfig());
            }
        }
    }

    /**
     * Maps each data stream from the message into a DTO for the wrapper's market and service and
     * saves it on its own. The profile name is not carried over. Dates fall back to the epoch and
     * MAX_DATE, so a stream with no from date becomes a default stream for the recap logic.
     */
    private static void processDataStreams(Connection con, StandingDataTransactionWrapper std) {
        for(ElectricityDataStream ds : std.getDataStreams()){
            ElectricityDataStreamDto dto = new ElectricityDataStreamDto();
            dto.setMarket_id(std.getMarket_id());
            dto.setService_row_id(std.getService_row_id());
            if(ds.getAveragedDailyLoad() != null)
                dto.setAverageDailyLoad(new BigDecimal(ds.getAveragedDailyLoad().getValue().toString()));
            if(ds.getDataStreamType() != null)
                dto.setDataStreamType(ds.getDataStreamType().getValue());
            dto.setFrom(getPastDateFromXML(ds.getFromDate()));
            dto.setTo(getFutureDateFromXML(ds.getToDate()));
            if(ds.getProfileName() != null) {}
            if(ds.getStatus() != null)
                dto.setStatus(ds.getStatus().getValue());
            if(ds.getSuffix() != null)
                dto.setSuffix(ds.getSuffix());
            saveDataStream(con, dto);
        }
    }

    /**
     * A missing date becomes millisecond 0, the epoch. recapTheDefaultNMIDataStreamIfItExists
     * looks for exactly this FromDate when it searches for default streams.
     */
    public static Date getPastDateFromXML(XMLGregorianCalendar greg) {
        if (greg != null){
            return new Date(greg.toGregorianCalendar().getTimeInMillis());
        }
        return new Date(0);
    }

    /**
     * A missing end date becomes UTBConstants.MAX_DATE, meaning open-ended.
     */
    public static Date getFutureDateFromXML(XMLGregorianCalendar greg) {
        // The calendar is converted through its own time zone, so the stored day follows the
        // offset given in the XML.
        if (greg != null){
            return new Date(greg.toGregorianCalendar().getTimeInMillis());
        }
        return UTBConstants.MAX_DATE;
    }

    /**
     * Both a null element and a null value inside it give Timestamp(0). The null value throws, and
     * the catch handles it.
     */
    public static Timestamp getTimestampFromXML(JAXBElement<XMLGregorianCalendar> greg) {
        if (greg != null){
            try {
                return new Timestamp(greg.getValue().toGregorianCalendar().getTimeInMillis());
            } catch (Exception e){
                // null pointers,,
            }
        }
        return new Timestamp(0);
    }

    /**
     * The order matters: default streams are capped first, and only then is an exact match looked
     * up by market, service, suffix and FromDate. If the new stream itself has an epoch FromDate,
     * the recap first sets the matching default's ToDate to the epoch, and the update below then
     * overwrites it with the new ToDate.
     */
    public static void saveDataStream(Connection con, ElectricityDataStreamDto dto) {
        if(con == null) return;
        if(dto == null) return;
        recapTheDefaultNMIDataStreamIfItExists(con, dto);
        ElectricityDataStreamDto existingDS = checkIfDataStreamExists(con, dto);
        if(existingDS != null) {
            String SQL = "UPDATE tbl_MS_SERVICE_DATA_STREAM SET Status = ?, RowStatus = ?, "
                    + "DataStreamType = ?, AveragedDailyLoad = ?, MaintenanceDate = ?, "
                    + "CreationDate = ?, ToDate = ? WHERE row_id = ?";
            try {
                try (PreparedStatement ps = con.prepareStatement(SQL)) {
                    // The stream status is written to both Status and RowStatus. A missing status
                    // marks both 'I'. FromDate and Suffix are not updated because they are the
                    // match key.
                    if(dto.getStatus() == null) {
                        ps.setString(1, "I");
                        ps.setString(2, "I");
                    } else {
                        ps.setString(1, dto.getStatus());
                        ps.setString(2, dto.getStatus());
                    }
                    ps.setString(3, dto.getDataStreamType());
                    ps.setBigDecimal(4, dto.getAverageDailyLoad());
                    ps.setTimestamp(5, dto.getMaintenance());
                    ps.setTimestamp(6, dto.getCreation());
                    ps.setDate(7, dto.getTo());
                    ps.setInt(8, existingDS.getRow_id()); // ROW ID
                    ps.executeUpdate();
                }
            } catch (Exception e) {
                logger.error("Trying to update old data stream to new date", e);
            }
            return;
        }
        // Reached whenever no row matched. That includes every stream whose suffix is null, empty
        // or "null", because the lookup returns nothing for those.
        String SQL = "INSERT INTO tbl_MS_SERVICE_DATA_STREAM (market_id, service_row_id, Suffix, Status, "
                + "DataStreamType, AveragedDailyLoad, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setInt(1, dto.getMarket_id());
                ps.setInt(2, dto.getService_row_id());
                ps.setString(3, dto.getSuffix());
                ps.setString(4, dto.getStatus());
                ps.setString(5, dto.getDataStreamType());
                ps.setBigDecimal(6, dto.getAverageDailyLoad());
                ps.setDate(7, dto.getFrom()); // DATE
                ps.setDate(8, dto.getTo()); // DATE
                ps.setTimestamp(9, dto.getMaintenance());
                ps.setTimestamp(10, dto.getCreation());
                ps.setString(11, dto.getRowStatus());
                ps.execute();
            }
        } catch (Exception e) {
            logger.error("Could not save Data Streams from Standing Data", e);
        }
    }

    /**
     * For each meter it fills a DTO and saves the meter and its per-instance rows only when at
     * least one stored field arrived. It then saves the registers against the meter row found in
     * the database. Registers are handled after the meter save so that a meter inserted just
     * before can be found.
     */
    private static void processElectricityMeters(Connection con, StandingDataTransactionWrapper std) {
        if(std.hasElectricityMeters()){
            // Despite its name, getMeterRegisters yields the ElectricityMeter entries.
            for(ElectricityMeter em : std.getMeterRegisters()) {
                ElectricityMeterDto dto = new ElectricityMeterDto();
                dto.setService_row_id(std.getService_row_id());
                if(em.getSerialNumber() != null)
                    dto.setSerialNumber(em.getSerialNumber().getValue());
                // the meter is only saved if one of its stored fields was supplied
                boolean dirtyMeter = false;
                if(em.getAdditionalSiteInformation() != null) {
                    dto.setAdditionalSiteInfo(em.getAdditionalSiteInformation().getValue());
                    dirtyMeter = true;
                }
                if(em.getAssetManagementPlan() != null) {
                }
                if(em.getCalibrationTables() != null) {
                }
                if(em.getCommunicationsEquipmentType() != null) {
                }
                if(em.getCommunicationsProtocol() != null) {
                }
                if(em.getConstant() != null){
                    dto.setConstant(em.getConstant().getValue());
                    dirtyMeter=true;
                }
                if(em.getCustomerFundedMeter() != null) {
                }
                if(em.getDataConversion() != null) {
                }
                if(em.getDataValidations() != null) {
                }
                if(em.getDisplayType() != null) {
                }
                if(em.getEstimationInstructions() != null) {
                }
                // The dates are always set but do not mark the meter as changed. A meter that
                // arrives with only dates and a serial number is not saved.
                dto.setFrom(getPastDateFromXML(em.getFromDate()));
                dto.setTo(getFutureDateFromXML(em.getToDate()));
                if(em.getHazard() != null){
                    dto.setHazard(em.getHazard().getValue());
                    dirtyMeter=true;
                }
                if(em.getInstallationTypeCode() != null){
                    dto.setInstallationTypeCode(em.getInstallationTypeCode().getValue());
                    dirtyMeter=true;
                }
                if(em.getKeyCode() != null) {
                }
                // Missing test and read dates become Timestamp(0), not null.
                dto.setLastTestDate(getTimestampFromXML(em.getLastTestDate()));
                dto.setNextScheduledReadDate(getTimestampFromXML(em.getNextScheduledReadDate()));
                dto.setNextTestDate(getTimestampFromXML(em.getNextTestDate()));
                if(em.getLocation() != null){
                    dto.setLocation(em.getLocation().getValue());
                    dirtyMeter=true;
                }
                if(em.getManufacturer() != null){
                    dto.setManufacturer(em.getManufacturer().getValue());
                    dirtyMeter=true;
                }
                if(em.getMeasurementType() != null){
                    dto.setMeasurementType(em.getMeasurementType().getValue());
                    dirtyMeter=true;
                }
                if(em.getModel() != null){
                    dto.setModel(em.getModel().getValue());
                    dirtyMeter=true;
                }
                if(em.getPassword() != null) {
                }
                if(em.getPoint() != null){
                    dto.setPoint(em.getPoint().getValue());
                    dirtyMeter=true;
                }
                if(em.getProgram() != null) {
                }
                if(em.getReadTypeCode() != null){
                    dto.setReadTypeCode(em.getReadTypeCode().getValue());
                    dirtyMeter=true;
                }
                if(em.getRemotePhoneNumber() != null) {
                }
                if(em.getRoute() != null){
                    dto.setRoute(em.getRoute().getValue());
                    dirtyMeter=true;
                }
                if(em.getStatus() != null) {
                    dto.setStatus(em.getStatus().value());
                    dirtyMeter=true;
                }
                if(em.getTestCalibrationProgram() != null) {
                }
                if(em.getTestPerformedBy() != null) {
                }
                if(em.getTestResultAccuracy() != null) {
                }
                if(em.getTestResultNotes() != null) {
                }
                if(em.getTransformerLocation() != null) {

                }
                if(em.getTransformerRatio() != null) {
                    dto.setTransformerRatio(em.getTransformerRatio().getValue());
                    dirtyMeter=true;
                }
                if(em.getTransformerType() != null) {

                }
                if(em.getUse() != null) {

                }
                if(em.getUserAccessRights() != null) {

                }
                // The same DTO is saved once as a meter. It is then reused with a different
                // service_inst_row_id for each instance save.
                if(dirtyMeter) {
                    saveMeter(con, dto);
                    if(std.getAllService_inst_row_ids() != null) {
                        for (int serviceInstRowId : std.getAllService_inst_row_ids()) {
                            dto.setService_inst_row_id(serviceInstRowId);
                            saveMeterInstance(con, dto);
                        }
                    }
                }
                if(em.getRegisterConfiguration() != null){
                    System.out.println("Saving the registers");
                    // The lookup runs after any save, so a newly inserted meter is found. A meter
                    // that was neither changed nor already stored has its registers skipped.
                    ElectricityMeterDto existing = ElectricityMeterDAO.checkIfMeterAlreadyExists(con, dto);
                    if(existing == null) {
                        System.out.println("Existing meter not found for serial number: "+dto.getSerialNumber()+" and service row id: "+dto.getService_row_id());
                    }
                    if(existing != null && em.getRegisterConfiguration().getValue().getRegister() != null) {
                        for (ElectricityMeterRegisterDetail reg : em.getRegisterConfiguration().getValue().getRegister()) {
                            System.out.println("Meter register number = "+reg.getRegisterID());
                            ElectricityMeterRegisterDto emr = new ElectricityMeterRegisterDto();
                            emr.setMeter_row_id(existing.getRow_id());
                            if(reg.getStatus() != null)
                                if(reg.getStatus().getValue() != null)
                                    emr.setStatus(reg.getStatus().getValue().value());
                            if(reg.getTimeOfDay() != null)
                                emr.setTimeOfDay(reg.getTimeOfDay().getValue());
                            // register type
                            // BASIC does not come with a type - hence are always consumption
                            String consumption = ElectricityMeterDAO.inferConsumptionTypeFromInstallationType(con, dto.getService_row_id(), dto.getSerialNumber());
                            // BASIC installations default to consumption type "C". A consumption
                            // type sent in the message, checked next, overrides it. So BASIC with
                            // no type gives "C", and BASIC with a type sent uses that type.
                            if(consumption !=null && consumption.equalsIgnoreCase("BASIC"))
                                emr.setConsumptionType("C");
                            if(reg.getConsumptionType() != null)
                                if(reg.getConsumptionType().getValue() != null)
                                    emr.setConsumptionType(reg.getConsumptionType().getValue().value());
                            if(reg.getControlledLoad() != null)
                                emr.setControlledLoad(reg.getControlledLoad().getValue());
                            // Demand values go through longValue, so any fractional part is
                            // dropped before the BigDecimal is built.
                            if(reg.getDemand1() != null)
                                emr.setDemand1(new BigDecimal(reg.getDemand1().getValue().longValue()));
                            if(reg.getDemand2() != null)
                                emr.setDemand2(new BigDecimal(reg.getDemand2().getValue().longValue()));
                            if(reg.getDialFormat() != null)
                                emr.setDialFormat(reg.getDialFormat().getValue());
                            if(reg.getDirectionIndicator() != null);
                            emr.setFrom(getPastDateFromXML(reg.getFromDate()));
                            emr.setTo(getFutureDateFromXML(reg.getToDate()));
                            // Register is being removed - we should close it.
                            if("R".equalsIgnoreCase(emr.getStatus())) {
                                emr.setTo(new java.sql.Date(std.getTransactionDate().getTime()));
                            }
                            if(reg.getHighLowConsumption() != null);
                            if(reg.getMultiplier() != null)
                                emr.setMultiplier(reg.getMultiplier().getValue());
                            if(reg.getNetworkAdditionalInformation() != null);
                            if(reg.getNetworkTariffCode() != null)
                                emr.setNetworkTariffCode(reg.getNetworkTariffCode().getValue());
                            if(reg.getPreviousReading() != null) ;
                            if(reg.getRegisterID() != null)
                                emr.setRegisterID(reg.getRegisterID());
                            if(reg.getSuffix() != null)
                                emr.setSuffix(reg.getSuffix().getValue());
                            if(reg.getUnitOfMeasure() != null)
                                emr.setUnitOfMeasure(reg.getUnitOfMeasure().getValue());
                            // Each register is saved on its own, keyed to the meter row found
                            // above.
                            ElectricityMeterDAO.saveMeterRegister(con, emr);
                        }
                    }
                }
            }
        }
    }

    /**
     * A new ElectricityMeterDAO is created for each call. The DTO is passed through unchanged.
     */
    public static void saveMeter(Connection con, ElectricityMeterDto dto) {
        ElectricityMeterDAO dao = new ElectricityMeterDAO();
        dao.saveMeter(con, dto);
    }

    /**
     * Called once per service instance row, after the DTO's service_inst_row_id has been set.
     */
    public static void saveMeterInstance(Connection con, ElectricityMeterDto dto) {
        ElectricityMeterDAO dao = new ElectricityMeterDAO();
        dao.saveMeterInstance(con, dto);
    }

    /**
     * Returns the active ('A') row for the same market, role and service, or null. A role that is
     * null, empty or the text "null" returns null, and so does a query failure. In those cases
     * saveRoleAssignment inserts. Only the first matching row is read.
     */
    private static RoleAssignmentDto checkIfRoleIsAssigned(Connection con, RoleAssignmentDto rad) {
        RoleAssignmentDto result = null;
        if(rad.getRole() == null || rad.getRole().equalsIgnoreCase("") || rad.getRole().equalsIgnoreCase("null"))
            return result;

        String SQL = "SELECT * FROM tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS WHERE market_id = ? AND Role = ? AND service_row_id = ? AND RowStatus = 'A'";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setInt(1, rad.getMarket_id());
                ps.setString(2, rad.getRole());
                ps.setInt(3, rad.getService_row_id());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    result = new RoleAssignmentDto();
                    result.setRow_id(rs.getInt("row_id"));
                    result.setMarket_id(rs.getInt("market_id"));
                    result.setService_row_id(rs.getInt("service_row_id"));
                    result.setParticipantID(rs.getString("ParticipantId"));
                    result.setRole(rs.getString("Role"));
                    result.setFrom(rs.getDate("FromDate"));
                    result.setTo(rs.getDate("ToDate"));
                    result.setMaintenance(rs.getTimestamp("MaintenanceDate"));
                    result.setCreation(rs.getTimestamp("CreationDate"));
                    result.setRowStatus(rs.getString("RowStatus"));
                }
            }
        } catch (Exception e) {
            logger.error("Retrieving old role assignment to compare", e);
        }
        return result;
    }

    /**
     * Finds a stream row by market, service, suffix and exact FromDate, reading only the first
     * match. A null, empty or "null" suffix returns null without querying, and so does a query
     * failure. Either way the caller inserts.
     */
    private static ElectricityDataStreamDto checkIfDataStreamExists(Connection con, ElectricityDataStreamDto dto) {
        ElectricityDataStreamDto result = null;
        if(dto.getSuffix() == null || dto.getSuffix().equalsIgnoreCase("") || dto.getSuffix().equalsIgnoreCase("null"))
            return result;
        String SQL = "SELECT * FROM tbl_MS_SERVICE_DATA_STREAM WHERE market_id = ? AND service_row_id = ? AND Suffix = ? AND FromDate = ?";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setInt(1, dto.getMarket_id());
                ps.setInt(2, dto.getService_row_id());
                ps.setString(3, dto.getSuffix());
                ps.setDate(4, dto.getFrom());
                ResultSet rs = ps.executeQuery();
                if (rs.next()) {
                    result = new ElectricityDataStreamDto();
                    result.setRow_id(rs.getInt("row_id"));
                    result.setMarket_id(rs.getInt("market_id"));
                    result.setService_row_id(rs.getInt("service_row_id"));
                    result.setStatus(rs.getString("Status"));
                    result.setSuffix(rs.getString("Suffix"));
                    result.setDataStreamType(rs.getString("DataStreamType"));
                    result.setAverageDailyLoad(rs.getBigDecimal("AveragedDailyLoad"));
                    result.setFrom(rs.getDate("FromDate"));
                    result.setTo(rs.getDate("ToDate"));
                    result.setMaintenance(rs.getTimestamp("MaintenanceDate"));
                    result.setCreation(rs.getTimestamp("CreationDate"));
                    result.setRowStatus(rs.getString("RowStatus"));
                }
            }
        } catch (Exception e) {
            logger.error("Retrieving old data stream", e);
        }
        return result;
    }

    // Caps any default data stream with the same suffix (FromDate at the epoch) whose ToDate
    // runs past the new stream's FromDate, so it ends where the new one starts.
    private static void recapTheDefaultNMIDataStreamIfItExists(Connection con, ElectricityDataStreamDto dto) {
        ArrayList<Integer> listOfDefaults = new ArrayList<>();
        String SQL = "SELECT * FROM tbl_MS_SERVICE_DATA_STREAM WHERE market_id = ? AND service_row_id = ? AND Suffix = ? AND FromDate = ?";
        try {
            try (PreparedStatement ps = con.prepareStatement(SQL)) {
                ps.setInt(1, dto.getMarket_id());
                ps.setInt(2, dto.getService_row_id());
                ps.setString(3, dto.getSuffix());
                // Date(0) is the same value that getPastDateFromXML gives for a missing from date,
                // so this finds the default streams.
                java.sql.Date minDate = new java.sql.Date(0);
                ps.setDate(4, minDate);
                ResultSet rs = ps.executeQuery();
                while (rs.next()) {
                    int rowId = rs.getInt("row_id");
                    // A null ToDate throws here. The catch then ends the scan, but the rows
                    // already collected are still capped below.
                    java.sql.Date d = rs.getDate("ToDate");
                    // rebuffer the zero date thing
                    if (d.getTime() > dto.getFrom().getTime()) {
                        // this one exists with a zero date, but has longer legs
                        listOfDefaults.add(rowId);
                    }
                }
            }
        } catch (Exception e){
            System.out.println("Alex can't write SQL");
        }
        // For example, a default row with ToDate MAX_DATE and a new stream starting on day X
        // becomes a row ending on day X. Each update runs on its own, and a failure is printed and
        // skipped.
        for(int rowId : listOfDefaults) {
            String updateSQL = "UPDATE tbl_MS_SERVICE_DATA_STREAM SET ToDate = ? WHERE row_id = ?";
            try {
                try (PreparedStatement ps = con.prepareStatement(updateSQL)) {
                    ps.setDate(1, dto.getFrom()); // DATE
                    ps.setInt(2, rowId); // ROW ID
                    ps.executeUpdate();
                }
            } catch (Exception e){
                System.out.println("Alex *still* can't write SQL");
            }
        }

    }

    /**
     * Returns true only when the NMI is not yet a known embedded child, master data is present and
     * an active parent is found. The caller then skips the final status change. It returns false
     * when the NMI is already known, when there is no master data, when no active parent is found,
     * or when anything throws.
     */
    public static boolean checkForMemberOfEmbeddedNetwork(Connection con, StandingDataTransactionWrapper std) {
        String nmi = std.getNMI();
        // Only NMIs not yet recorded as embedded children are checked. An NMI that is already
        // known returns false, so its status change goes ahead.
        if (!EmbeddedChildLocalRetailer.nmiExists(con, nmi)) {
            try {
                if (!std.hasMasterData()) {
                    return false;
                }
                ElectricityMasterStandingData emsd = std.getMasterData();
                // Can only check for the child embedded network - the parent need not know
                // of all the children, I should hope.
                String ceni, peni;
                // A missing identifier becomes an empty string. The parent lookup uses only the
                // child network identifier.
                ceni = emsd.getChildEmbeddedNetworkIdentifier() != null ? emsd.getChildEmbeddedNetworkIdentifier().getValue() : "";
                peni = emsd.getParentEmbeddedNetworkIdentifier() != null ? emsd.getParentEmbeddedNetworkIdentifier().getValue() : "";
                List<String> parents = EmbeddedChildLocalRetailer.getParentNetworkNMIs(con, ceni);
                MarketServiceInstanceDto preferred = null;
                ServiceInstanceDAO sid = new ServiceInstanceDAO();
                // The first active parent found is kept. Each further active parent raises a
                // WF00038 workflow that names the kept one, so three active parents give two
                // workflows.
                for (String parentNMI : parents) {
                    MarketServiceInstanceDto msd = sid.getActiveServiceInstanceByServiceId(con, parentNMI);
                    if (msd != null) {
                        if (preferred == null) {
                            preferred = msd;
                        } else {
                            // more than one active parent - raise a workflow for it
                            WorkflowProcessor.createWorkflow(con, nmi, WorkflowId.WF00038,
                                    "ECLR - Child NMI was added to a different Parent: " + preferred.getServiceId());
                        }
                    }
                }
                if (preferred != null) {
                    int custno = preferred.getCustno();
                    // The child row is created, and the wrapper switched to it, only when the
                    // parent has a positive customer number. Otherwise the original service row id
                    // stays in place.
                    if (custno > 0) {
                        preferred.setStatusInternal(ServiceInstanceStatus.ENC);
                        std.setService_row_id(makeChildNMIOnParent(con, std, preferred, ceni));
                    }
                    // True is returned even when no child was created, so the caller still skips
                    // the status change.
                    return true;
                }
            } catch (Exception e) {
                // protection
            }
        }

        return false;
    }

    /**
     * Creates a child service row for the NMI under the parent's row and child network id. The
     * child copies the parent's customer and plan, takes its checksum from the NMI via LUHN10, and
     * is marked ENC. The new row id is returned so that every later save in saveStandingData
     * targets the child.
     */
    private static int makeChildNMIOnParent(Connection con, StandingDataTransactionWrapper std, MarketServiceInstanceDto pref, String ceni) {
        MarketServiceInstanceDto child = new MarketServiceInstanceDto();
        LUHN10 luhn = new LUHN10();

        child.setCheckSum(luhn.parseNMIChecksum(std.getNMI()));
        child.setCustno(pref.getCustno());
        child.setplanSeqId(pref.getPlanSeqId());
        child.setServiceId(std.getNMI());
        child.setStatusInternal(ServiceInstanceStatus.ENC);
        return ServiceInstanceDAO.createMarketChildService(con, child, ceni, pref.getServiceRowId());
    }

}
