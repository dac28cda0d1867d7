/*
 * Stand-in: replaces the program's SQL Server stored procedures (utb_*) with Java methods that H2
 * calls through CREATE ALIAS. Written from how the callers in src/main/java use each procedure;
 * not the real procedures.
 */
package sqlserver.standin;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.h2.tools.SimpleResultSet;

/**
 * The 25 utb_* procedures of the market database. Each is a static method whose first parameter
 * is the connection H2 injects; all other parameters are boxed, so SQL NULL arrives as null.
 * <p>
 * Return shapes follow how the callers read the result: void where the result is ignored, a
 * String or Integer where only column 1 is read, and a ResultSet where columns are read by label
 * or counted. H2 also calls the ResultSet methods while preparing the statement, with a
 * connection whose URL is {@value #COLUMN_LIST_URL}; they then return an empty result and change
 * nothing.
 */
public final class Procedures {

    /** URL of the connection H2 passes while it only wants the result's columns. */
    static final String COLUMN_LIST_URL = "jdbc:columnlist:connection";

    /** The only market; the add procedures take no market id or a placeholder. */
    static final int DEFAULT_MARKET_ID = 1;

    /** End date of open-ended rows. */
    static final Date MAX_DATE = Date.valueOf("9999-12-31");

    /** Instance statuses that never became (or stopped being) a real supply: cancelled, transfer
     * cancelled, transfer rejected. Such instances are never the active one. */
    static final String VOID_INSTANCE_STATUSES = "('CAN','TCX','TRJ')";

    /** Instance statuses under which we were the retailer, so interval reads were due to us. */
    static final String SUPPLIED_INSTANCE_STATUSES = "('CON','ENC','PDC','DCN','MOV')";

    /** How many days back the missing-read tracking looks for NEM12 reads. */
    static final int MISSING_READ_LOOKBACK_DAYS = 30;

    /** A day's read counts as missing only once it is this many days old; a request is repeated
     * (once) when the first one is this many days old. */
    static final int MISSING_READ_GRACE_DAYS = 2;

    private static final Logger logger = Logger.getLogger(Procedures.class);

    /** The active instance of an NMI: the newest one that is not void. */
    private static final String ACTIVE_INSTANCE_SQL =
            "SELECT TOP 1 serv.ServiceID, serv.ServiceID_checksum, inst.* "
            + "FROM tbl_MS_SERVICE_INSTANCE inst JOIN tbl_MS_SERVICE serv ON serv.row_id = inst.service_row_id "
            + "WHERE serv.ServiceID = ? "
            + "AND (inst.status_internal IS NULL OR inst.status_internal NOT IN " + VOID_INSTANCE_STATUSES + ") "
            + "ORDER BY inst.row_id DESC";

    private Procedures() {
    }

    // ------------------------------------------------------------------------------------------
    // Reference data (saveBySql: any result row means saved)
    // ------------------------------------------------------------------------------------------

    /**
     * Stores a CATS error code row. A row with the same Code, SequenceNumber and MaintenanceDate
     * (a re-sent replication row) is updated instead of added. Returns the code.
     */
    public static String utb_add_ms_ref_cats_error_codes(Connection conn, Date fromDate, Date toDate,
            Timestamp creationDate, String rowStatus, String code, String description, String addedBy,
            Integer sequenceNumber, Timestamp maintenanceDate) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_REF_CATS_ERROR_CODES SET FromDate = ?, ToDate = ?, CreationDate = ?, "
                + "RowStatus = ?, Description = ?, added_by = ? "
                + "WHERE Code IS NOT DISTINCT FROM ? AND SequenceNumber IS NOT DISTINCT FROM ? "
                + "AND MaintenanceDate IS NOT DISTINCT FROM ?",
                fromDate, toDate, creationDate, rowStatus, description, addedBy, code, sequenceNumber, maintenanceDate);
        if (n == 0) {
            update(conn, "INSERT INTO tbl_MS_REF_CATS_ERROR_CODES (SequenceNumber, FromDate, ToDate, MaintenanceDate, "
                    + "CreationDate, RowStatus, Code, Description, added_by, date_added) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, code, description,
                    addedBy, now());
        }
        return nonNull(code);
    }

    /**
     * Stores a CATS network tariff code row (tbl_MS_REF_NT_CODES), updating a re-sent row with the
     * same LNSP, code, SequenceNumber and MaintenanceDate. Returns the code.
     */
    public static String utb_add_ms_ref_networkTarrifCode(Connection conn, Date fromDate, Date toDate,
            Timestamp creationDate, String rowStatus, String code, String lnsp, String desc, String addedBy,
            Integer sequenceNumber, Timestamp maintenanceDate) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_REF_NT_CODES SET FromDate = ?, ToDate = ?, CreationDate = ?, RowStatus = ?, "
                + "[desc] = ?, added_by = ? "
                + "WHERE LNSP IS NOT DISTINCT FROM ? AND code IS NOT DISTINCT FROM ? "
                + "AND SequenceNumber IS NOT DISTINCT FROM ? AND MaintenanceDate IS NOT DISTINCT FROM ?",
                fromDate, toDate, creationDate, rowStatus, desc, addedBy, lnsp, code, sequenceNumber, maintenanceDate);
        if (n == 0) {
            update(conn, "INSERT INTO tbl_MS_REF_NT_CODES (SequenceNumber, FromDate, ToDate, MaintenanceDate, CreationDate, "
                    + "RowStatus, LNSP, code, [desc], added_by, date_added) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, lnsp, code, desc,
                    addedBy, now());
        }
        return nonNull(code);
    }

    /**
     * Stores a participant row (tbl_MS_REF_PARTICIPANT), updating a re-sent row with the same
     * ParticipantID, SequenceNumber and MaintenanceDate. Returns the participant id.
     */
    public static String utb_add_ms_ref_participant(Connection conn, Date fromDate, Date toDate,
            Timestamp creationDate, String rowStatus, String participantId, String name, String shortName,
            String phoneArea, String contactPhone, String address1, String address2, String address3, String city,
            String state, String postCode, String country, String contactMobile, String deregistrationCode,
            String addedBy, Integer sequenceNumber, Timestamp maintenanceDate) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_REF_PARTICIPANT SET FromDate = ?, ToDate = ?, CreationDate = ?, RowStatus = ?, "
                + "Name = ?, ShortName = ?, PhoneArea = ?, Contact_Phone = ?, Address1 = ?, Address2 = ?, Address3 = ?, "
                + "City = ?, State = ?, PostCode = ?, Country = ?, Contact_Mobile = ?, DeregistrationCode = ?, added_by = ? "
                + "WHERE ParticipantID IS NOT DISTINCT FROM ? AND SequenceNumber IS NOT DISTINCT FROM ? "
                + "AND MaintenanceDate IS NOT DISTINCT FROM ?",
                fromDate, toDate, creationDate, rowStatus, name, shortName, phoneArea, contactPhone, address1,
                address2, address3, city, state, postCode, country, contactMobile, deregistrationCode, addedBy,
                participantId, sequenceNumber, maintenanceDate);
        if (n == 0) {
            update(conn, "INSERT INTO tbl_MS_REF_PARTICIPANT (SequenceNumber, FromDate, ToDate, MaintenanceDate, CreationDate, "
                    + "RowStatus, ParticipantID, Name, ShortName, PhoneArea, Contact_Phone, Address1, Address2, Address3, "
                    + "City, State, PostCode, Country, Contact_Mobile, DeregistrationCode, added_by, date_added) "
                    + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, participantId, name,
                    shortName, phoneArea, contactPhone, address1, address2, address3, city, state, postCode, country,
                    contactMobile, deregistrationCode, addedBy, now());
        }
        return nonNull(participantId);
    }

    /**
     * Stores a participant role row (tbl_MS_REF_PARTICIPANTROLE), updating a re-sent row with the
     * same ParticipantID, Role, SequenceNumber and MaintenanceDate. Returns the participant id.
     */
    public static String utb_add_ms_ref_participantrole(Connection conn, Date fromDate, Date toDate,
            Timestamp creationDate, String rowStatus, String participantId, String role, String addedBy,
            Integer sequenceNumber, Timestamp maintenanceDate) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_REF_PARTICIPANTROLE SET FromDate = ?, ToDate = ?, CreationDate = ?, "
                + "RowStatus = ?, added_by = ? "
                + "WHERE ParticipantID IS NOT DISTINCT FROM ? AND Role IS NOT DISTINCT FROM ? "
                + "AND SequenceNumber IS NOT DISTINCT FROM ? AND MaintenanceDate IS NOT DISTINCT FROM ?",
                fromDate, toDate, creationDate, rowStatus, addedBy, participantId, role, sequenceNumber, maintenanceDate);
        if (n == 0) {
            update(conn, "INSERT INTO tbl_MS_REF_PARTICIPANTROLE (SequenceNumber, FromDate, ToDate, MaintenanceDate, "
                    + "CreationDate, RowStatus, ParticipantID, Role, added_by, date_added) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    sequenceNumber, fromDate, toDate, maintenanceDate, creationDate, rowStatus, participantId, role,
                    addedBy, now());
        }
        return nonNull(participantId);
    }

    /**
     * Saves a role assignment of an NMI. rowId &gt; 0 updates that row (participant, role and
     * dates; used to close or re-date a role); otherwise a new active row is added for the NMI's
     * tbl_MS_SERVICE row. Returns the row id. An unknown NMI or row id is an error.
     */
    public static String utb_add_ms_participantRelationShip(Connection conn, String serviceId, Integer marketId,
            String participantId, String role, Date fromDate, Date toDate, Integer rowId) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        if (rowId != null && rowId > 0) {
            int n = update(conn, "UPDATE tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS SET ParticipantID = ?, Role = ?, "
                    + "FromDate = ?, ToDate = ?, MaintenanceDate = ? WHERE row_id = ?",
                    participantId, role, fromDate, toDate, now(), rowId);
            if (n == 0) {
                throw new SQLException("No participant relationship with row_id " + rowId);
            }
            return String.valueOf(rowId);
        }
        Integer serviceRowId = serviceRowId(conn, serviceId);
        if (serviceRowId == null) {
            throw new SQLException("No service (NMI) " + serviceId + " in tbl_MS_SERVICE");
        }
        Timestamp now = now();
        Integer newId = insert(conn, "INSERT INTO tbl_MS_SERVICE_PARTICIPANT_RELATIONSHIPS (market_id, service_row_id, "
                + "ParticipantID, Role, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, 'A')",
                marketId(marketId), serviceRowId, participantId, role, fromDate, toDate, now, now);
        return String.valueOf(newId);
    }

    // ------------------------------------------------------------------------------------------
    // Messages and transactions
    // ------------------------------------------------------------------------------------------

    /**
     * Adds a market transaction and returns its row_id. The internal state is the one the
     * callers set before the call: TX_CREATED for outbound; for inbound MSG_RCVD_FROM_HUB, or
     * RESP_RECVD_FROM_RECIPIENT when an initiating transaction id is given. msg_row_id is taken
     * from the message with that msg_id; market_id is the default market; date_added is now.
     */
    public static Integer utb_add_market_transaction(Connection conn, Integer groupNo, String transGroup,
            String tranId, String initiatingTranId, String msgFlow, String serviceId, String payload,
            String addedBy, String msgId, BigDecimal crRequestId, String tranCode, String marketState,
            String fromParticipantId, String toParticipantId, String msgPriority) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        String internalState;
        if ("I".equalsIgnoreCase(trim(msgFlow))) {
            internalState = isBlank(initiatingTranId) ? "MSG_RCVD_FROM_HUB" : "RESP_RECVD_FROM_RECIPIENT";
        } else {
            internalState = "TX_CREATED";
        }
        return insert(conn, "INSERT INTO tbl_MS_TRANSACTION (market_id, groupno, tran_code, trans_group, tran_id, "
                + "initiating_tran_id, msg_flow, ServiceID, payload, added_by, date_added, msg_row_id, internal_state, "
                + "market_state, cr_request_id, from_participant_id, to_participant_id, msg_priority) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                DEFAULT_MARKET_ID, groupNo, tranCode, transGroup, tranId, initiatingTranId, msgFlow, serviceId,
                payload, addedBy, now(), messageRowId(conn, msgId), internalState, marketState, crRequestId,
                fromParticipantId, toParticipantId, msgPriority);
    }

    /**
     * Inbound transactions that have an acknowledgement payload but have not yet been sent in an
     * acknowledgement message (ack_msg_row_id empty), oldest first.
     */
    public static ResultSet utb_get_market_transactions_for_ack_reply(Connection conn) throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        return query(conn, "SELECT * FROM tbl_MS_TRANSACTION WHERE msg_flow = 'I' "
                + "AND ack_payload IS NOT NULL AND ack_payload <> '' "
                + "AND (ack_msg_row_id IS NULL OR ack_msg_row_id = 0) ORDER BY row_id");
    }

    /**
     * Transactions filtered by every argument that is not null, ordered by row_id. The flow is
     * given by description ("Inbound"/"Outbound"; the codes I/O are accepted too); the dates
     * bound date_added (inclusive).
     */
    public static ResultSet utb_get_market_transactions(Connection conn, String flow, String transGroup,
            String internalState, String serviceId, Timestamp fromDate, Timestamp toDate, BigDecimal crRequestId,
            String initiatingTranId) throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        StringBuilder sql = new StringBuilder("SELECT * FROM tbl_MS_TRANSACTION WHERE 1 = 1");
        List<Object> params = new ArrayList<Object>();
        if (flow != null) {
            sql.append(" AND msg_flow = ?");
            params.add(flowCode(flow));
        }
        if (transGroup != null) {
            sql.append(" AND trans_group = ?");
            params.add(transGroup);
        }
        if (internalState != null) {
            sql.append(" AND internal_state = ?");
            params.add(internalState);
        }
        if (serviceId != null) {
            sql.append(" AND ServiceID = ?");
            params.add(serviceId);
        }
        if (fromDate != null) {
            sql.append(" AND date_added >= ?");
            params.add(fromDate);
        }
        if (toDate != null) {
            sql.append(" AND date_added <= ?");
            params.add(toDate);
        }
        if (crRequestId != null) {
            sql.append(" AND cr_request_id = ?");
            params.add(crRequestId);
        }
        if (initiatingTranId != null) {
            sql.append(" AND initiating_tran_id = ?");
            params.add(initiatingTranId);
        }
        sql.append(" ORDER BY row_id");
        return query(conn, sql.toString(), params.toArray());
    }

    /**
     * Writes every column of the transaction with that rowId (date_added is kept). A market id
     * below 1 keeps the stored one; msg_row_id 0 is looked up from msg_id when one is given.
     * Returns "ok", or a message when there is no such row.
     */
    public static String utb_update_market_transaction(Connection conn, Integer marketId, Integer groupNo,
            String tranCode, String transGroup, String tranId, String initiatingTranId, String msgFlow,
            String serviceId, String payload, String addedBy, String msgId, String internalState,
            String marketState, String ackPayload, BigDecimal crRequestId, Integer msgRowId, Integer rowId,
            String fromParticipantId, String toParticipantId, String msgPriority, Integer ackMsgRowId)
            throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        Integer messageRowId = msgRowId;
        if ((messageRowId == null || messageRowId == 0) && !isBlank(msgId)) {
            Integer found = messageRowId(conn, msgId);
            if (found != null) {
                messageRowId = found;
            }
        }
        int n = update(conn, "UPDATE tbl_MS_TRANSACTION SET market_id = COALESCE(?, market_id), groupno = ?, "
                + "tran_code = ?, trans_group = ?, tran_id = ?, initiating_tran_id = ?, msg_flow = ?, ServiceID = ?, "
                + "payload = ?, added_by = ?, internal_state = ?, market_state = ?, ack_payload = ?, cr_request_id = ?, "
                + "msg_row_id = ?, from_participant_id = ?, to_participant_id = ?, msg_priority = ?, ack_msg_row_id = ? "
                + "WHERE row_id = ?",
                positiveOrNull(marketId), groupNo, tranCode, transGroup, tranId, initiatingTranId, msgFlow, serviceId,
                payload, addedBy, internalState, marketState, ackPayload, crRequestId, messageRowId,
                fromParticipantId, toParticipantId, msgPriority, ackMsgRowId, rowId);
        return n > 0 ? "ok" : "No market transaction with row_id " + rowId;
    }

    /**
     * Writes every column of the message with that msg_id (date_added is kept; a market id below
     * 1 keeps the stored one). Returns "ok", or a message when there is no such message.
     */
    public static String utb_update_market_message(Connection conn, Integer marketId, String type, String filename,
            String location, String creator, String msgId, Date msgDate, String msgFlow, String transGroup,
            String msgPriority, String securityContext, String market, String msgFrom, String msgFromDesc,
            String msgTo, String msgToDesc, String payload, Integer processed, String addedBy, String ackPayload,
            String internalState) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_MESSAGE SET market_id = COALESCE(?, market_id), type = ?, filename = ?, "
                + "location = ?, creator = ?, msg_date = ?, msg_flow = ?, trans_group = ?, msg_priority = ?, "
                + "msg_security_context = ?, msg_market = ?, msg_from = ?, msg_from_desc = ?, msg_to = ?, "
                + "msg_to_desc = ?, msg_payload = ?, processed = COALESCE(?, processed), added_by = ?, ack_payload = ?, "
                + "internal_state = ? WHERE msg_id = ?",
                positiveOrNull(marketId), type, filename, location, creator, msgDate, msgFlow, transGroup,
                msgPriority, securityContext, market, msgFrom, msgFromDesc, msgTo, msgToDesc, payload, processed,
                addedBy, ackPayload, internalState, msgId);
        return n > 0 ? "ok" : "No market message with msg_id " + msgId;
    }

    /**
     * Adds a message and returns its msg_id. An outbound message without an id gets
     * "&lt;msg_from&gt;-MSG-&lt;row_id&gt;" (callers take the text after the last '-' as the message
     * number); a message without a file name gets its msg_id in lower case. Inbound messages are
     * stored in state MSG_RCVD_FROM_HUB, outbound ones without a state. The market id argument is
     * a placeholder: the default market is stored.
     */
    public static String utb_add_market_message(Connection conn, Integer marketId, String msgFlow, String filename,
            String transGroup, String msgId, Date msgDate, String location, String creator, String msgPriority,
            String securityContext, String market, String msgFrom, String msgFromDesc, String msgTo,
            String msgToDesc, String payload, String addedBy, String ackPayload) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        boolean inbound = "I".equalsIgnoreCase(trim(msgFlow));
        String id = isBlank(msgId) ? null : msgId;
        Integer rowId = insert(conn, "INSERT INTO tbl_MS_MESSAGE (market_id, type, filename, location, creator, msg_id, "
                + "msg_date, msg_flow, trans_group, msg_priority, msg_security_context, msg_market, msg_from, "
                + "msg_from_desc, msg_to, msg_to_desc, msg_payload, processed, added_by, date_added, ack_payload, "
                + "internal_state) VALUES (?, NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, ?, ?, ?)",
                positiveOrDefault(marketId), filename, location, creator, id, msgDate, msgFlow, transGroup,
                msgPriority, securityContext, market, msgFrom, msgFromDesc, msgTo, msgToDesc, payload, addedBy, now(),
                ackPayload, inbound ? "MSG_RCVD_FROM_HUB" : null);
        if (id == null) {
            id = (isBlank(msgFrom) ? "" : msgFrom.trim() + "-") + "MSG-" + rowId;
        }
        String file = isBlank(filename) ? id.toLowerCase() : filename;
        update(conn, "UPDATE tbl_MS_MESSAGE SET msg_id = ?, filename = ? WHERE row_id = ?", id, file, rowId);
        return id;
    }

    // ------------------------------------------------------------------------------------------
    // Meters, reads and versioned service codes
    // ------------------------------------------------------------------------------------------

    /**
     * Changes the network tariff code of a meter's current register (Status 'C', latest ToDate)
     * from startDate on. When the register row began before startDate it is closed the day before
     * and a copy with the new code runs from startDate to endDate (or the old row's end when
     * endDate is null); otherwise the row is changed in place. An unchanged code or an unknown
     * register changes nothing.
     */
    public static void utb_update_network_tariff_code_changes(Connection conn, Integer meterRowId,
            String registerId, Date startDate, Date endDate, String networkTariffCode) throws SQLException {
        if (isColumnList(conn)) {
            return;
        }
        Object[] current = firstRow(conn, "SELECT TOP 1 row_id, NetworkTariffCode, FromDate, ToDate "
                + "FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS WHERE meter_row_id = ? AND RegisterID = ? AND Status = 'C' "
                + "ORDER BY ToDate DESC, row_id DESC", meterRowId, registerId);
        if (current == null) {
            logger.info("No current register " + registerId + " on meter row " + meterRowId + "; tariff not changed");
            return;
        }
        int rowId = ((Number) current[0]).intValue();
        String oldCode = (String) current[1];
        Date oldFrom = toDate(current[2]);
        Date oldTo = toDate(current[3]);
        if (networkTariffCode != null && networkTariffCode.trim().equalsIgnoreCase(trim(oldCode))) {
            return;
        }
        Timestamp now = now();
        if (startDate == null || oldFrom == null || !oldFrom.before(startDate)) {
            update(conn, "UPDATE tbl_MS_REGISTER_IDENTIFIER_DETAILS SET NetworkTariffCode = ?, "
                    + "ToDate = COALESCE(?, ToDate), MaintenanceDate = ? WHERE row_id = ?",
                    networkTariffCode, endDate, now, rowId);
            return;
        }
        Date dayBefore = Date.valueOf(startDate.toLocalDate().minusDays(1));
        update(conn, "UPDATE tbl_MS_REGISTER_IDENTIFIER_DETAILS SET ToDate = ?, MaintenanceDate = ? WHERE row_id = ?",
                dayBefore, now, rowId);
        update(conn, "INSERT INTO tbl_MS_REGISTER_IDENTIFIER_DETAILS (meter_row_id, RegisterID, NetworkTariffCode, "
                + "UnitOfMeasure, TimeOfDay, Multiplier, DialFormat, Suffix, ControlledLoad, Status, ConsumptionType, "
                + "Demand1, Demand2, FromDate, ToDate, MaintenanceDate, CreationDate, RowStatus) "
                + "SELECT meter_row_id, RegisterID, ?, UnitOfMeasure, TimeOfDay, Multiplier, DialFormat, Suffix, "
                + "ControlledLoad, Status, ConsumptionType, Demand1, Demand2, ?, ?, ?, ?, RowStatus "
                + "FROM tbl_MS_REGISTER_IDENTIFIER_DETAILS WHERE row_id = ?",
                networkTariffCode, startDate, endDate != null ? endDate : oldTo, now, now, rowId);
    }

    /**
     * The tracked missing NEM12 reads still to be requested: never requested, or requested once
     * at least {@value #MISSING_READ_GRACE_DAYS} days ago. Columns missed_days (days since the
     * read's day), NMI and recordTime.
     */
    public static ResultSet utb_get_missing_meter_reads_for_pmd(Connection conn) throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        LocalDate today = LocalDate.now();
        return query(conn, "SELECT DATEDIFF(DAY, recordTime, CAST(? AS DATE)) AS missed_days, nmi AS NMI, recordTime "
                + "FROM tbl_ms_missing_nem12_reads_tracking "
                + "WHERE date_processed IS NULL OR (date_processed_2 IS NULL AND date_processed <= ?) "
                + "ORDER BY nmi, recordTime",
                Date.valueOf(today), Date.valueOf(today.minusDays(MISSING_READ_GRACE_DAYS)));
    }

    /**
     * Refreshes tbl_ms_missing_nem12_reads_tracking. A day is due for an NMI when, in the last
     * {@value #MISSING_READ_LOOKBACK_DAYS} days and at least {@value #MISSING_READ_GRACE_DAYS} days
     * ago, the NMI had an instance we supplied (status CON, ENC, PDC, DCN or MOV, within its dates)
     * and an active interval data stream (DataStreamType 'I', Status 'A'). A day counts as
     * received when an inbound MTRD transaction's CSVIntervalData has a 300 record for it under a
     * 200 record of that NMI. Received days are removed from the table, due days not received are
     * added, and rows never requested that are no longer due are removed.
     */
    public static void utb_populate_missing_meter_reads_tracking(Connection conn) throws SQLException {
        if (isColumnList(conn)) {
            return;
        }
        LocalDate today = LocalDate.now();
        LocalDate first = today.minusDays(MISSING_READ_LOOKBACK_DAYS);
        LocalDate last = today.minusDays(MISSING_READ_GRACE_DAYS);

        Set<String> received = receivedIntervalReadDays(conn, first);

        Set<String> due = new LinkedHashSet<String>();
        try (PreparedStatement ps = conn.prepareStatement("SELECT serv.ServiceID, inst.FromDate, inst.ToDate, "
                + "ds.FromDate, ds.ToDate FROM tbl_MS_SERVICE serv "
                + "JOIN tbl_MS_SERVICE_INSTANCE inst ON inst.service_row_id = serv.row_id "
                + "JOIN tbl_MS_SERVICE_DATA_STREAM ds ON ds.service_row_id = serv.row_id "
                + "WHERE inst.status_internal IN " + SUPPLIED_INSTANCE_STATUSES + " AND inst.FromDate IS NOT NULL "
                + "AND inst.FromDate <= ? AND (inst.ToDate IS NULL OR inst.ToDate >= ?) "
                + "AND ds.DataStreamType = 'I' AND ds.Status = 'A' "
                + "AND (ds.FromDate IS NULL OR ds.FromDate <= ?) AND (ds.ToDate IS NULL OR ds.ToDate >= ?)")) {
            bind(ps, Date.valueOf(last), Date.valueOf(first), Date.valueOf(last), Date.valueOf(first));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String nmi = trim(rs.getString(1));
                    if (nmi == null || nmi.isEmpty()) {
                        continue;
                    }
                    LocalDate from = latest(first, rs.getDate(2), rs.getDate(4));
                    LocalDate to = earliest(last, rs.getDate(3), rs.getDate(5));
                    for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
                        due.add(readKey(nmi, d));
                    }
                }
            }
        }

        Map<String, Integer> tracked = new LinkedHashMap<String, Integer>();
        Set<Integer> unrequested = new HashSet<Integer>();
        try (PreparedStatement ps = conn.prepareStatement(
                "SELECT row_id, nmi, recordTime, date_processed FROM tbl_ms_missing_nem12_reads_tracking");
                ResultSet rs = ps.executeQuery()) {
            while (rs.next()) {
                int rowId = rs.getInt(1);
                tracked.put(readKey(trim(rs.getString(2)), rs.getDate(3).toLocalDate()), rowId);
                if (rs.getDate(4) == null) {
                    unrequested.add(rowId);
                }
            }
        }

        for (Map.Entry<String, Integer> e : tracked.entrySet()) {
            boolean gone = received.contains(e.getKey())
                    || (!due.contains(e.getKey()) && unrequested.contains(e.getValue()));
            if (gone) {
                update(conn, "DELETE FROM tbl_ms_missing_nem12_reads_tracking WHERE row_id = ?", e.getValue());
            }
        }
        Timestamp now = now();
        for (String key : due) {
            if (!received.contains(key) && !tracked.containsKey(key)) {
                int bar = key.lastIndexOf('|');
                update(conn, "INSERT INTO tbl_ms_missing_nem12_reads_tracking (nmi, recordTime, date_added) VALUES (?, ?, ?)",
                        key.substring(0, bar), Date.valueOf(LocalDate.parse(key.substring(bar + 1))), now);
            }
        }
    }

    /**
     * Versions a service code (codeKey DLF, TNI, STATUS, ...) of a service: when the current
     * value (latest EffectiveDate) differs from code, earlier rows are capped the day before
     * startDate (rows left starting after their end lose both dates, as the versioning DAO does)
     * and a row with the new value from startDate (today when null) to endDate (open-ended when
     * null) is added. A null code or an unchanged value changes nothing.
     */
    public static void utb_update_service_details_versioning_items(Connection conn, Integer serviceRowId,
            String codeKey, String code, Date startDate, Date endDate) throws SQLException {
        if (isColumnList(conn)) {
            return;
        }
        if (serviceRowId == null || isBlank(codeKey) || code == null) {
            return;
        }
        Object[] current = firstRow(conn, "SELECT TOP 1 Value FROM tbl_MS_SERVICE_CODE_VERSIONING "
                + "WHERE service_row_id = ? AND Code = ? ORDER BY EffectiveDate DESC, row_id DESC", serviceRowId, codeKey);
        if (current != null && code.trim().equalsIgnoreCase(trim((String) current[0]))) {
            return;
        }
        Date from = startDate != null ? startDate : Date.valueOf(LocalDate.now());
        Date to = endDate != null ? endDate : MAX_DATE;
        Date cap = Date.valueOf(from.toLocalDate().minusDays(1));
        update(conn, "UPDATE tbl_MS_SERVICE_CODE_VERSIONING SET ToDate = ? "
                + "WHERE service_row_id = ? AND Code = ? AND (ToDate IS NULL OR ToDate > ?)", cap, serviceRowId, codeKey, cap);
        update(conn, "UPDATE tbl_MS_SERVICE_CODE_VERSIONING SET FromDate = NULL, ToDate = NULL "
                + "WHERE service_row_id = ? AND Code = ? AND FromDate > ToDate", serviceRowId, codeKey);
        update(conn, "INSERT INTO tbl_MS_SERVICE_CODE_VERSIONING (service_row_id, Code, Value, EffectiveDate, FromDate, ToDate) "
                + "VALUES (?, ?, ?, ?, ?, ?)", serviceRowId, codeKey, code, now(), from, to);
    }

    // ------------------------------------------------------------------------------------------
    // Services (NMIs) and their instances
    // ------------------------------------------------------------------------------------------

    /**
     * Sets status_internal of the NMI's active instance (the newest one not cancelled or
     * rejected). Returns "ok", or a message when the NMI has no active instance.
     */
    public static String utb_update_active_service_instance_status(Connection conn, String serviceId, String status)
            throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        Integer instanceRowId = activeInstanceRowId(conn, serviceId);
        if (instanceRowId == null) {
            return "No active service instance for " + serviceId;
        }
        update(conn, "UPDATE tbl_MS_SERVICE_INSTANCE SET status_internal = ? WHERE row_id = ?", status, instanceRowId);
        return "ok";
    }

    /**
     * "ok" when the customer of the NMI's active instance is in debt, otherwise "no". The
     * customer's statement rows are taken as the account: charges positive, payments and credits
     * negative; a positive total is a debt.
     */
    public static String utb_check_debt_objection(Connection conn, String serviceId) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        Object[] instance = firstRow(conn, "SELECT custno FROM (" + ACTIVE_INSTANCE_SQL + ") a", serviceId);
        if (instance == null || instance[0] == null) {
            return "no";
        }
        Object[] balance = firstRow(conn, "SELECT SUM(curr_charges) FROM statement WHERE custno = ?", instance[0]);
        BigDecimal owed = balance == null ? null : (BigDecimal) balance[0];
        return owed != null && owed.signum() > 0 ? "ok" : "no";
    }

    /**
     * The NMI's active instance (the newest one not cancelled or rejected) with the NMI as
     * ServiceID (and ServiceID_checksum); no row when there is none.
     */
    public static ResultSet utb_get_active_market_service_instance(Connection conn, String serviceId)
            throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        return query(conn, ACTIVE_INSTANCE_SQL, serviceId);
    }

    /**
     * Instances in effect on the date (FromDate &lt;= day &lt;= ToDate, an empty ToDate being open,
     * now when date is null), not cancelled or rejected, for the customer (0 or null = any) and
     * the NMI (null or blank = any). Columns ServiceID, ServiceID_checksum and the instance's own.
     */
    public static ResultSet utb_get_active_market_service_instance_custno_serviceid(Connection conn, Integer custno,
            String serviceId, Timestamp date) throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        Date day = date == null ? Date.valueOf(LocalDate.now()) : Date.valueOf(date.toLocalDateTime().toLocalDate());
        StringBuilder sql = new StringBuilder("SELECT serv.ServiceID, serv.ServiceID_checksum, inst.* "
                + "FROM tbl_MS_SERVICE_INSTANCE inst JOIN tbl_MS_SERVICE serv ON serv.row_id = inst.service_row_id "
                + "WHERE inst.FromDate <= ? AND (inst.ToDate IS NULL OR inst.ToDate >= ?) "
                + "AND (inst.status_internal IS NULL OR inst.status_internal NOT IN " + VOID_INSTANCE_STATUSES + ")");
        List<Object> params = new ArrayList<Object>();
        params.add(day);
        params.add(day);
        if (custno != null && custno != 0) {
            sql.append(" AND inst.custno = ?");
            params.add(custno);
        }
        if (!isBlank(serviceId)) {
            sql.append(" AND serv.ServiceID = ?");
            params.add(serviceId.trim());
        }
        sql.append(" ORDER BY serv.ServiceID, inst.row_id DESC");
        return query(conn, sql.toString(), params.toArray());
    }

    /**
     * Writes the instance with that rowId (sensitive load, netting and parent network are kept).
     * Returns "ok", or a message when there is no such instance.
     */
    public static String utb_update_market_service_instance(Connection conn, Integer rowId, Integer custno,
            Integer lineseqno, Integer serviceRowId, String statusInternal, Boolean lifeSupport, Integer planseqid,
            Date fromDate, Date toDate, Date provisionDate, BigDecimal lossFactor, Boolean allowRetroTransfer,
            String accessDetails, String hazardDescription) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        int n = update(conn, "UPDATE tbl_MS_SERVICE_INSTANCE SET custno = ?, lineseqno = ?, service_row_id = ?, "
                + "status_internal = ?, life_support = COALESCE(?, life_support), planseqid = ?, FromDate = ?, ToDate = ?, "
                + "ProvisionDate = ?, LossFactor = ?, allow_retro_transfer = COALESCE(?, allow_retro_transfer), "
                + "access_details = ?, hazard_description = ? WHERE row_id = ?",
                custno, lineseqno, serviceRowId, statusInternal, lifeSupport, planseqid, fromDate, toDate,
                provisionDate, lossFactor, allowRetroTransfer, accessDetails, hazardDescription, rowId);
        return n > 0 ? "ok" : "No service instance with row_id " + rowId;
    }

    /**
     * Creates a service for the NMI: the tbl_MS_SERVICE row (reused when the NMI already has
     * one), a new instance for the customer (next line number of the customer, the plan's
     * sequence id, from today, open-ended) and an empty details row when the service has none.
     * Returns one row with serviceIndex = the service row id. groupno is not stored (the customer
     * row holds the group).
     */
    public static ResultSet utb_create_market_service(Connection conn, Integer groupno, Integer custno,
            Integer marketId, Integer planno, String statusInternal, String serviceId, Integer checksum,
            String utility) throws SQLException {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("serviceIndex", Types.INTEGER, 10, 0);
        if (isColumnList(conn)) {
            return result;
        }
        if (isBlank(serviceId)) {
            throw new SQLException("utb_create_market_service needs a ServiceID");
        }
        int market = positiveOrDefault(marketId);
        Integer serviceRowId = serviceRowId(conn, serviceId);
        if (serviceRowId == null) {
            serviceRowId = insert(conn, "INSERT INTO tbl_MS_SERVICE (market_id, ServiceID, ServiceID_checksum, utility) "
                    + "VALUES (?, ?, ?, ?)", market, serviceId.trim(), checksum, isBlank(utility) ? "EL" : utility);
        }
        Object[] line = firstRow(conn, "SELECT COALESCE(MAX(lineseqno), 0) + 1 FROM tbl_MS_SERVICE_INSTANCE WHERE custno = ?",
                custno);
        Object[] plan = firstRow(conn, "SELECT TOP 1 seqid FROM tbl_MS_rate_plan_seq WHERE planno = ? ORDER BY planpriority",
                planno);
        Integer planseqid = plan != null ? (Integer) plan[0] : planno;
        update(conn, "INSERT INTO tbl_MS_SERVICE_INSTANCE (service_row_id, custno, lineseqno, planseqid, status_internal, "
                + "FromDate, ToDate) VALUES (?, ?, ?, ?, ?, ?, ?)",
                serviceRowId, custno, line[0], planseqid, statusInternal, Date.valueOf(LocalDate.now()), MAX_DATE);
        if (firstRow(conn, "SELECT row_id FROM tbl_MS_SERVICE_DETAILS WHERE service_row_id = ?", serviceRowId) == null) {
            update(conn, "INSERT INTO tbl_MS_SERVICE_DETAILS (market_id, service_row_id) VALUES (?, ?)", market, serviceRowId);
        }
        result.addRow(serviceRowId);
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Washups
    // ------------------------------------------------------------------------------------------

    /**
     * Records a washup request (NMI, period, change reason, workflow ticket) and returns its id.
     */
    public static Integer utb_add_washup_transaction_data(Connection conn, String nmi, Date startDate, Date endDate,
            String crCode, Integer workflowTicketNo) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        if (isBlank(nmi)) {
            throw new SQLException("utb_add_washup_transaction_data needs an NMI");
        }
        return insert(conn, "INSERT INTO tbl_MS_WASHUP_TRANSACTION (nmi, start_date, end_date, cr_code, workflow_ticketno, "
                + "date_added) VALUES (?, ?, ?, ?, ?, ?)", nmi.trim(), startDate, endDate, crCode, workflowTicketNo, now());
    }

    /**
     * Puts the unbatched washup requests into batches per customer group: the group is that of
     * the customer of the NMI's instance covering the period (else its newest instance); a
     * missing start is the day the request was added and a missing end is today. A group's open
     * (unprocessed) batch is widened, otherwise a batch is added. Requests whose NMI has no
     * customer group stay unbatched. Returns "ok &lt;n&gt; batched".
     */
    public static String utb_generate_batched_washup(Connection conn) throws SQLException {
        if (isColumnList(conn)) {
            return null;
        }
        List<Object[]> pending = rows(conn, "SELECT w.row_id, w.nmi, w.start_date, w.end_date, w.date_added "
                + "FROM tbl_MS_WASHUP_TRANSACTION w WHERE w.batch_row_id IS NULL ORDER BY w.row_id");
        Date today = Date.valueOf(LocalDate.now());
        int batched = 0;
        for (Object[] w : pending) {
            int washupId = ((Number) w[0]).intValue();
            Date start = w[2] != null ? toDate(w[2]) : Date.valueOf(((Timestamp) w[4]).toLocalDateTime().toLocalDate());
            Date end = w[3] != null ? toDate(w[3]) : today;
            if (end.before(start)) {
                Date swap = start;
                start = end;
                end = swap;
            }
            Object[] group = firstRow(conn, "SELECT TOP 1 c.groupno FROM tbl_MS_SERVICE_INSTANCE inst "
                    + "JOIN tbl_MS_SERVICE serv ON serv.row_id = inst.service_row_id "
                    + "JOIN customer c ON c.custno = inst.custno "
                    + "WHERE serv.ServiceID = ? AND c.groupno IS NOT NULL "
                    + "ORDER BY CASE WHEN (inst.FromDate IS NULL OR inst.FromDate <= ?) "
                    + "AND (inst.ToDate IS NULL OR inst.ToDate >= ?) THEN 0 ELSE 1 END, inst.row_id DESC",
                    w[1], end, start);
            if (group == null) {
                logger.info("Washup " + washupId + ": no customer group for NMI " + w[1] + "; left unbatched");
                continue;
            }
            Object groupno = group[0];
            Object[] open = firstRow(conn, "SELECT TOP 1 row_id FROM tbl_MS_WASHUP_BATCH WHERE groupno = ? AND processed = 0 "
                    + "ORDER BY row_id DESC", groupno);
            Integer batchId;
            if (open != null) {
                batchId = ((Number) open[0]).intValue();
                update(conn, "UPDATE tbl_MS_WASHUP_BATCH SET "
                        + "stmtdatestart = CASE WHEN stmtdatestart > ? THEN ? ELSE stmtdatestart END, "
                        + "stmtdateend = CASE WHEN stmtdateend < ? THEN ? ELSE stmtdateend END WHERE row_id = ?",
                        start, start, end, end, batchId);
            } else {
                batchId = insert(conn, "INSERT INTO tbl_MS_WASHUP_BATCH (groupno, stmtdatestart, stmtdateend, processed, "
                        + "date_added) VALUES (?, ?, ?, 0, ?)", groupno, start, end, now());
            }
            update(conn, "UPDATE tbl_MS_WASHUP_TRANSACTION SET batch_row_id = ? WHERE row_id = ?", batchId, washupId);
            batched++;
        }
        return "ok " + batched + " batched";
    }

    /**
     * The washup batches not yet handed to the billing engine (groupno, stmtdatestart,
     * stmtdateend), oldest first; they are marked processed as they are handed over.
     */
    public static ResultSet utb_get_batched_washup_for_engine_process(Connection conn) throws SQLException {
        if (isColumnList(conn)) {
            return new SimpleResultSet();
        }
        ResultSet result = query(conn, "SELECT row_id, groupno, stmtdatestart, stmtdateend FROM tbl_MS_WASHUP_BATCH "
                + "WHERE processed = 0 ORDER BY row_id");
        for (Object[] batch : rows(conn, "SELECT row_id FROM tbl_MS_WASHUP_BATCH WHERE processed = 0")) {
            update(conn, "UPDATE tbl_MS_WASHUP_BATCH SET processed = 1 WHERE row_id = ?", batch[0]);
        }
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Contact log
    // ------------------------------------------------------------------------------------------

    /**
     * Adds a contact-log ticket and returns one row with its ticketno. A group number below 1 is
     * taken from the customer; a missing add date is now; a missing service id is 0.
     */
    public static ResultSet utb_add_contact(Connection conn, Integer custno, String type, String status,
            Integer priority, String notes, String userAction, Timestamp dateAction, String userAdded, Integer groupno,
            String notes2, Timestamp dateAdded, Timestamp dateDue, String subType, String receivedBy, Integer serviceId)
            throws SQLException {
        SimpleResultSet result = new SimpleResultSet();
        result.addColumn("ticketno", Types.INTEGER, 10, 0);
        if (isColumnList(conn)) {
            return result;
        }
        if (custno == null) {
            throw new SQLException("utb_add_contact needs a customer number");
        }
        Integer group = groupno;
        if (group == null || group < 1) {
            Object[] c = firstRow(conn, "SELECT groupno FROM customer WHERE custno = ?", custno);
            if (c != null && c[0] != null) {
                group = ((Number) c[0]).intValue();
            }
        }
        Integer ticketno = insert(conn, "INSERT INTO tbl_MS_CONTACT_LOG (custno, type, status, priority, notes, user_action, "
                + "date_action, user_added, groupno, notes2, date_added, date_due, subType, receivedBy, service_id) "
                + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                custno, type, status, priority, notes, userAction, dateAction, userAdded, group, notes2,
                dateAdded != null ? dateAdded : now(), dateDue, subType, receivedBy, serviceId != null ? serviceId : 0);
        result.addRow(ticketno);
        return result;
    }

    // ------------------------------------------------------------------------------------------
    // Helpers
    // ------------------------------------------------------------------------------------------

    /** True while H2 only asks for the result's columns (prepare time). */
    static boolean isColumnList(Connection conn) throws SQLException {
        return COLUMN_LIST_URL.equals(conn.getMetaData().getURL());
    }

    private static Timestamp now() {
        return new Timestamp(System.currentTimeMillis());
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String trim(String s) {
        return s == null ? null : s.trim();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private static int marketId(Integer marketId) {
        return positiveOrDefault(marketId);
    }

    private static int positiveOrDefault(Integer value) {
        return value != null && value > 0 ? value : DEFAULT_MARKET_ID;
    }

    private static Integer positiveOrNull(Integer value) {
        return value != null && value > 0 ? value : null;
    }

    /** I or O for a flow description (Inbound/Outbound) or code; anything else unchanged. */
    private static String flowCode(String flow) {
        String f = flow.trim();
        if (f.equalsIgnoreCase("Inbound") || f.equalsIgnoreCase("I")) {
            return "I";
        }
        if (f.equalsIgnoreCase("Outbound") || f.equalsIgnoreCase("O")) {
            return "O";
        }
        return f;
    }

    private static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof java.util.Date) {
            return new Date(((java.util.Date) value).getTime());
        }
        if (value instanceof LocalDate) {
            return Date.valueOf((LocalDate) value);
        }
        return Date.valueOf(value.toString().substring(0, 10));
    }

    /** Row id of the NMI's tbl_MS_SERVICE row (the newest when there are several), or null. */
    private static Integer serviceRowId(Connection conn, String serviceId) throws SQLException {
        if (isBlank(serviceId)) {
            return null;
        }
        Object[] row = firstRow(conn, "SELECT TOP 1 row_id FROM tbl_MS_SERVICE WHERE ServiceID = ? ORDER BY row_id DESC",
                serviceId.trim());
        return row == null ? null : ((Number) row[0]).intValue();
    }

    /** Row id of the message with that msg_id (the newest), or null. */
    private static Integer messageRowId(Connection conn, String msgId) throws SQLException {
        if (isBlank(msgId)) {
            return null;
        }
        Object[] row = firstRow(conn, "SELECT TOP 1 row_id FROM tbl_MS_MESSAGE WHERE msg_id = ? ORDER BY row_id DESC", msgId);
        return row == null ? null : ((Number) row[0]).intValue();
    }

    /** Row id of the NMI's active instance, or null. */
    private static Integer activeInstanceRowId(Connection conn, String serviceId) throws SQLException {
        if (isBlank(serviceId)) {
            return null;
        }
        Object[] row = firstRow(conn, "SELECT row_id FROM (" + ACTIVE_INSTANCE_SQL + ") a", serviceId.trim());
        return row == null ? null : ((Number) row[0]).intValue();
    }

    /**
     * Days with interval reads received from inbound MTRD transactions added since the day
     * given, as readKey(nmi, day).
     */
    private static Set<String> receivedIntervalReadDays(Connection conn, LocalDate since) throws SQLException {
        Set<String> days = new HashSet<String>();
        Pattern csv = Pattern.compile("<(?:\\w+:)?CSVIntervalData[^>]*>(.*?)</(?:\\w+:)?CSVIntervalData>", Pattern.DOTALL);
        try (PreparedStatement ps = conn.prepareStatement("SELECT payload FROM tbl_MS_TRANSACTION "
                + "WHERE msg_flow = 'I' AND trans_group = 'MTRD' AND payload LIKE '%CSVIntervalData%' AND date_added >= ?")) {
            bind(ps, Timestamp.valueOf(since.atStartOfDay()));
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    String payload = rs.getString(1);
                    if (payload == null) {
                        continue;
                    }
                    Matcher m = csv.matcher(payload);
                    while (m.find()) {
                        String data = m.group(1).replace("<![CDATA[", "").replace("]]>", "");
                        String nmi = null;
                        for (String line : data.split("\\r?\\n|\\r")) {
                            String[] f = line.trim().split(",", -1);
                            if (f.length > 1 && f[0].equals("200")) {
                                nmi = f[1].trim();
                            } else if (f.length > 1 && f[0].equals("300") && nmi != null) {
                                try {
                                    days.add(readKey(nmi, LocalDate.parse(f[1].trim(), DateTimeFormatter.BASIC_ISO_DATE)));
                                } catch (RuntimeException e) {
                                    logger.debug("Unreadable NEM12 300 record date: " + f[1]);
                                }
                            }
                        }
                    }
                }
            }
        }
        return days;
    }

    private static String readKey(String nmi, LocalDate day) {
        return nmi.toUpperCase() + "|" + day;
    }

    private static LocalDate latest(LocalDate floor, Date a, Date b) {
        LocalDate result = floor;
        if (a != null && a.toLocalDate().isAfter(result)) {
            result = a.toLocalDate();
        }
        if (b != null && b.toLocalDate().isAfter(result)) {
            result = b.toLocalDate();
        }
        return result;
    }

    private static LocalDate earliest(LocalDate ceiling, Date a, Date b) {
        LocalDate result = ceiling;
        if (a != null && a.toLocalDate().isBefore(result)) {
            result = a.toLocalDate();
        }
        if (b != null && b.toLocalDate().isBefore(result)) {
            result = b.toLocalDate();
        }
        return result;
    }

    private static void bind(PreparedStatement ps, Object... params) throws SQLException {
        for (int i = 0; i < params.length; i++) {
            ps.setObject(i + 1, params[i]);
        }
    }

    private static int update(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            return ps.executeUpdate();
        }
    }

    /** Runs an INSERT and returns the generated identity. */
    private static Integer insert(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            bind(ps, params);
            ps.executeUpdate();
            try (ResultSet keys = ps.getGeneratedKeys()) {
                if (!keys.next()) {
                    throw new SQLException("No identity generated by: " + sql);
                }
                return keys.getInt(1);
            }
        }
    }

    /** The first row's values, or null when there is no row. */
    private static Object[] firstRow(Connection conn, String sql, Object... params) throws SQLException {
        List<Object[]> all = rows(conn, sql, params);
        return all.isEmpty() ? null : all.get(0);
    }

    private static List<Object[]> rows(Connection conn, String sql, Object... params) throws SQLException {
        List<Object[]> result = new ArrayList<Object[]>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                int n = rs.getMetaData().getColumnCount();
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    result.add(row);
                }
            }
        }
        return result;
    }

    /** Runs a query and returns a detached copy of its result (labels, types and rows). */
    private static ResultSet query(Connection conn, String sql, Object... params) throws SQLException {
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            bind(ps, params);
            try (ResultSet rs = ps.executeQuery()) {
                SimpleResultSet copy = new SimpleResultSet();
                ResultSetMetaData md = rs.getMetaData();
                int n = md.getColumnCount();
                for (int i = 1; i <= n; i++) {
                    copy.addColumn(md.getColumnLabel(i), md.getColumnType(i), md.getPrecision(i), md.getScale(i));
                }
                while (rs.next()) {
                    Object[] row = new Object[n];
                    for (int i = 0; i < n; i++) {
                        row[i] = rs.getObject(i + 1);
                    }
                    copy.addRow(row);
                }
                return copy;
            }
        }
    }
}
