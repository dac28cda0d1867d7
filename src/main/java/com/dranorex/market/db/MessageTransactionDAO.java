/*
 * Stores and reads market transactions and market messages through a JDBC connection that the
 * caller supplies and keeps open. Inserts, updates, the filtered transaction search and the
 * acknowledgement query go through stored procedures, while lookups by id, row id or filename and
 * the message delete use plain parameterised SQL. Each database method opens its own
 * CallableStatement in try-with-resources and catches and logs any exception, so callers see
 * failure only as null, false or an empty list. Two private converters turn result rows into DTOs
 * for every reader. The state-update helpers read a transaction, change its internal state and
 * write the whole row back, and addMarketMessage re-reads the stored message after inserting it.
 */
package com.dranorex.market.db;

import com.dranorex.global.db.dtos.RefIniSettingsDTO;
import com.dranorex.global.util.ConversionUtil;
import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.global.util.DbUtil;
import com.dranorex.market.dto.MarketMessageDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.aemo.InvalidXMLException;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * An implementation class to execute the stored procedures that either refresh or retrieve a DTO instance
 */
public class MessageTransactionDAO {

    private static final Logger logger = Logger.getLogger(MessageTransactionDAO.class);
    /**
     * Setting keys read through RefIniSettingsDTO: the first names the enumerations file given to
     * the XML validator, and the second switches on pre-validation of outbound payloads.
     */
    private static final String MS_AEMO_ENUMERATIONS_FILENAME = "MS_AEMO_ENUMERATIONS_FILENAME";
    private static final String MS_AEMO_XML_VALIDATION_MODULE_ENABLED = "MS_AEMO_XML_VALIDATION_MODULE_ENABLED";

    /**
     * Add the specified market transaction as an outbound flow.
     * Pre-validation of the OUTBOUND flow using AEMO's Validation Module is
     * against a flag "MS_AEMO_XML_VALIDATION_MODULE_ENABLED" value being true.
     *
     * @param dbConnection    -
     * @param transactionDto -
     * @return the internal marketTransactionId of this add operation.
     */
    public Integer addMarketOutboundTransaction( final Connection dbConnection,  final MarketTransactionDto transactionDto) {
        // The flow MUST be an outbound, regardless of what has been set from the caller.
        String enumerationsFilename ;

        // Validation runs only when the flag is set and the payload has non-whitespace text. The
        // else branch, with its log line, is also taken when the flag is set but the payload is
        // blank.
        if ( RefIniSettingsDTO.isFlagSet(dbConnection, MS_AEMO_XML_VALIDATION_MODULE_ENABLED) &&
             StringUtils.isNotBlank( transactionDto.getPayload() ) ) {

            // The enumerations file name is read before the group check, so it is fetched even
            // when the group turns out not to be B2B.
            enumerationsFilename = RefIniSettingsDTO.getItemValue( dbConnection, MS_AEMO_ENUMERATIONS_FILENAME );

            try {
                // Only B2B groups are validated; other groups go straight to the insert. A null
                // group skips validation here, but addMarketTransaction calls name() on it, so
                // that insert throws inside its try and returns null.
                if ( transactionDto.getTransGroup() != null && transactionDto.getTransGroup().isB2b() ) {
                    XMLMgrUitls.validateB2BTransactionXMLPayload( enumerationsFilename, transactionDto.getPayload() );
                    logger.info( "\n\tPre-parsing the outgoing message PASSED AEMO's validation module\n" );
                }
            } catch ( InvalidXMLException e ) {
                // On a validation failure the error events and the full payload are logged. The
                // MS_AEMO_XML_VALIDATION_MODULE_ERROR_SKIP flag then decides the outcome: if
                // unset, null is returned and nothing is stored; if set, the payload that failed
                // is inserted anyway.
                logger.error( e.getErrorEventsMessage() );
                logger.info( "Pre-parsing the outgoing message failed AEMO's validation module\n\n" + transactionDto.getPayload() );

                // Do we want to escape out of this process or continue on anyway?
                //
                if ( !RefIniSettingsDTO.isFlagSet( dbConnection, "MS_AEMO_XML_VALIDATION_MODULE_ERROR_SKIP" ) )
                    return null;
            }
        } else {
            logger.info( "MS_AEMO_XML_VALIDATION_MODULE_ENABLED is false" );
        }

        // The flow is forced only after validation, so whatever flow the caller set has no effect
        // on the check and is overwritten.
        transactionDto.setMessageFlow( TransactionMessageFlow.OUTBOUND );
        // A null initiating id becomes an empty string before it is bound. The inbound path does
        // not do this, so it can pass SQL NULL for the same column.
        if ( transactionDto.getInitiatingTranId() == null )
            transactionDto.setInitiatingTranId( "" );

        return addMarketTransaction( dbConnection, transactionDto );
    }

    /**
     * Stores a received transaction. It forces the INBOUND flow and inserts with no payload
     * validation and no defaulting of the initiating id, returning the new row id or null.
     */
    public Integer addMarketInboundTransaction( final Connection dbCon, final MarketTransactionDto transactionDto) {

        // The flow MUST be an inbound, regardless of what has been set from the caller.
        transactionDto.setMessageFlow( TransactionMessageFlow.INBOUND );
        return addMarketTransaction( dbCon, transactionDto );
    }


    /**
     * Add the specified market transaction.
     *
     * @param dbCon          -
     * @param transactionDto -
     * @return the internal marketTransactionId of this add operation.
     */
    private Integer addMarketTransaction( final Connection dbCon, final MarketTransactionDto transactionDto) {
        // Stays null when the procedure returns no row or any exception is thrown, and callers of
        // both add methods receive that null as the failure signal.
        Integer retTransactionRowId = null;
        // The fifteen placeholders are bound by position, so the order of the setters below must
        // match the procedure's parameter order exactly.
        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_add_market_transaction(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) }" ) ) {
            cs.setInt( 1, transactionDto.getGroupNo() );
            cs.setString( 2, transactionDto.getTransGroup().name() );
            cs.setString( 3, transactionDto.getTranId() );
            cs.setString( 4, transactionDto.getInitiatingTranId() );
            // The flow is bound by its code here and in the update; the filtered search binds its
            // description instead.
            cs.setString( 5, transactionDto.getMessageFlow().getCode() );
            cs.setString( 6, transactionDto.getServiceId() );
            cs.setString( 7, transactionDto.getPayload() );
            cs.setString( 8, transactionDto.getAddedBy() );
            cs.setString( 9, transactionDto.getMessageId() );
            // A missing request id stays SQL NULL; otherwise the Long is widened exactly, so 42 is
            // bound as BigDecimal 42.
            cs.setBigDecimal( 10, transactionDto.getCrRequestId() == null ? null : BigDecimal.valueOf( transactionDto.getCrRequestId() ) );
            cs.setString( 11, transactionDto.getTranCode() );
            cs.setString( 12, transactionDto.getMarketState() );
            cs.setString( 13, transactionDto.getFromParticipantId() );
            cs.setString( 14, transactionDto.getToParticipantId() );
            // A null priority is bound as NULL, and any other priority as its enum constant name.
            // The update method sends an empty string for a null priority.
            cs.setString( 15, transactionDto.getPriority() == null ? null : transactionDto.getPriority().name() );

            // The ResultSet is not closed on its own; it closes with the statement at the end of
            // the try.
            final ResultSet rs = cs.executeQuery();

            if ( rs.next() ) {
                // Only the first column of the first row is read as the new row id. It is also
                // written back into the caller's DTO, so later updates on that object carry it.
                retTransactionRowId = rs.getInt( 1 );
                transactionDto.setTransactionRowId( retTransactionRowId );

            }

        } catch ( Exception e ) {
            // The exception is logged twice, once as text and once with its stack trace, then
            // swallowed, so the method returns null.
            logger.error( "Problem in : " + e );
            logger.error( "Exception:", e );
        }
        return retTransactionRowId;
    }

    /**
     * Lists the transactions linked to one message through msg_row_id. It returns an empty list
     * when no row matches.
     */
    public List< MarketTransactionDto > getMarketTransactions( final Connection dbCon,  final int messageRowId) {
        final List< MarketTransactionDto > retList = new ArrayList< MarketTransactionDto >();

        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT * FROM dbo.tbl_MS_TRANSACTION WHERE msg_row_id = ? " ) ) {
            cs.setInt( 1, messageRowId );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            // This returns null only when the result has fewer than two columns. Result metadata
            // reports the table's width whether or not rows exist, so a query with no matching
            // rows gives an empty list. Callers should handle both null and empty.
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            // If a row cannot be converted, for example an internal_state text that is not an enum
            // name, the exception is caught below and the rows gathered so far are returned as if
            // complete.
            while ( rs.next() ) {
                final MarketTransactionDto dtoObj = convertToMarketTransactionDto( rs );
                retList.add( dtoObj );
            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retList;

    }

    /**
     * Shorthand for the full search, passing null for the service id, both dates, the request id
     * and the initiating id.
     */
    public List< MarketTransactionDto > getMarketTransactions( final Connection dbCon, final TransactionMessageFlow messageFlow,
                                                               final AEMOTransactionGroup transGroup, final InternalState internalState) {
        return getMarketTransactions( dbCon, messageFlow, transGroup, internalState, null, null, null, null, null );
    }

    /**
     * Same as the full search with only the service id added and the other four filters left null.
     */
    public List< MarketTransactionDto > getMarketTransactions( final Connection dbCon, final TransactionMessageFlow messageFlow,
                                                               final AEMOTransactionGroup transGroup, final InternalState internalState,
                                                               final String serviceId) {
        return getMarketTransactions( dbCon, messageFlow, transGroup, internalState, serviceId, null, null, null, null );

    }

    /**
     * Takes no parameters; the procedure alone decides which transactions count as due an
     * acknowledgement reply.
     */
    public List< MarketTransactionDto > getMarketTransactionsForTxnAck( final Connection dbCon) {

        final List< MarketTransactionDto > retList = new ArrayList< MarketTransactionDto >();

        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_get_market_transactions_for_ack_reply() }" ) ) {
            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            // Same column-count guard as the other readers: null for a result narrower than two
            // columns, and an empty list when there are simply no rows.
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                final MarketTransactionDto dtoObj = convertToMarketTransactionDto( rs );
                retList.add( dtoObj );
            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retList;
    }

    /**
     * Each filter that is null is bound as SQL NULL; how the procedure handles a NULL filter is up
     * to the procedure.
     */
    public List< MarketTransactionDto > getMarketTransactions( final Connection dbCon, final TransactionMessageFlow messageFlow,
                                                               final AEMOTransactionGroup transGroup, final InternalState internalState,
                                                               final String serviceId, final Timestamp fromDate, final Timestamp toDate,
                                                               final Long cr_request_id, final String initiating_tran_id) {

        final List< MarketTransactionDto > retList = new ArrayList< MarketTransactionDto >();
        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_get_market_transactions(?,?,?,?,?,?,?,?) }" ) ) {
            // Unlike the insert and update, the flow is bound by getDesc, so this parameter
            // expects the description text rather than the code.
            cs.setString( 1, messageFlow == null ? null : messageFlow.getDesc() );
            cs.setString( 2, transGroup == null ? null : transGroup.name() );
            cs.setString( 3, internalState == null ? null : internalState.name() );
            cs.setString( 4, serviceId );
            cs.setTimestamp( 5, fromDate );
            cs.setTimestamp( 6, toDate );
            // The Long request id goes through ConversionUtil.toBigDecimal, the same helper the
            // update uses, while the insert converts it inline.
            cs.setBigDecimal( 7, ConversionUtil.toBigDecimal( cr_request_id ) );
            cs.setString( 8, initiating_tran_id );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                final MarketTransactionDto dtoObj = convertToMarketTransactionDto( rs );
                retList.add( dtoObj );
            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retList;
    }

    /**
     * The loop keeps the last row read, so if several rows share a msg_id the last one returned
     * wins. Without an ORDER BY that order is not fixed, and no match returns null.
     */
    public MarketMessageDto getMarketMessage( final Connection dbCon, final String messageId) {
        MarketMessageDto retDto = null;
        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT * FROM dbo.tbl_MS_MESSAGE WHERE msg_id = ? " ) ) {
            cs.setString( 1, messageId );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                retDto = convertToMarketMessageDto( rs );

            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retDto;
    }

    /**
     * Looks a message up by its row id, keeping the last row read; null means no row or a
     * swallowed exception.
     */
    public MarketMessageDto getMarketMessageByMessageRowId( final Connection dbCon, final int messageRowId) {
        MarketMessageDto retDto = null;
        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT * FROM dbo.tbl_MS_MESSAGE WHERE row_id = ? " ) ) {
            cs.setInt( 1, messageRowId );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                retDto = convertToMarketMessageDto( rs );

            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retDto;
    }

    /**
     * The affected-row count is discarded, so the caller cannot tell a missing message from a
     * deleted one, and any error is only logged. Transactions that point at this message are not
     * touched by this statement.
     */
    public void deleteMarketMessageByMessageId( final Connection dbCon, final String messageId) {
        try ( final CallableStatement cs = dbCon.prepareCall( "DELETE dbo.tbl_MS_MESSAGE WHERE msg_id = ? " ) ) {
            cs.setString( 1, messageId );

            cs.executeUpdate();

        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
    }

    public MarketMessageDto getMarketMessageByFilename( final Connection dbCon, final String filename) {
        MarketMessageDto retDto = null;
        // TOP 1 limits the result to one row. Without an ORDER BY, which of several rows with the
        // same filename comes back is not fixed.
        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT top 1 * FROM dbo.tbl_MS_MESSAGE WHERE filename = ? " ) ) {
            cs.setString( 1, filename );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                retDto = convertToMarketMessageDto( rs );

            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retDto;
    }

    /**
     * Returns the transaction with the given row id, or null when none is found or an exception is
     * logged.
     */
    public MarketTransactionDto getMarketTransactionByTxnRowId( final Connection dbCon, final int txnRowId) {
        MarketTransactionDto retDto = null;
        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT * FROM dbo.tbl_MS_TRANSACTION WHERE row_id = ? " ) ) {
            cs.setInt( 1, txnRowId );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();

            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                retDto = convertToMarketTransactionDto( rs );
            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retDto;
    }

    /**
     * Looks up by tran_id; if several rows match, the last one read is returned.
     */
    public MarketTransactionDto getMarketTransaction( final Connection dbCon, final String transactionId) {
        MarketTransactionDto retDto = null;
        try ( final CallableStatement cs = dbCon.prepareCall( "SELECT * FROM dbo.tbl_MS_TRANSACTION WHERE tran_id = ? " ) ) {
            cs.setString( 1, transactionId );

            final ResultSet rs = cs.executeQuery();
            final ResultSetMetaData rsmd = rs.getMetaData();
            if ( rsmd.getColumnCount() < 2 ) {
                // no data found 
                return null;
            }

            while ( rs.next() ) {
                retDto = convertToMarketTransactionDto( rs );
            }// end while 
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return retDto;
    }

    /**
     * Update the internal state of the specified transaction
     *
     * @param dbCon
     * @param transactionRowId
     * @param targetInternalState
     * @return - success flag
     */
    public boolean updateMarketTransactionInternalState( final Connection dbCon,  final int transactionRowId,
                                                         final InternalState targetInternalState) {

        // Read-modify-write: the full row is fetched, only its internal state is changed, and all
        // twenty-one fields are sent back. Every other column is rewritten with the values just
        // read.
        final MarketTransactionDto dto = getMarketTransactionByTxnRowId( dbCon, transactionRowId );
        // Null here covers both a missing row and an exception swallowed during the lookup, and
        // both are logged as not found.
        if ( dto == null ) {
            logger.error( String.format( "No transactionRowId [%s] found.", String.valueOf( transactionRowId ) ) );
            return false;
        }

        dto.setInternalState( targetInternalState );
        return updateMarketTransaction( dbCon, dto );
    }

    /**
     * Update the internal state of the specified transaction
     *
     * @param dbCon
     * @param transactionId
     * @param targetInternalState
     * @return - success flag
     */
    public boolean updateMarketTransactionInternalState( final Connection dbCon,  final String transactionId,
                                                         final InternalState targetInternalState) {

        // Same read-modify-write as the row-id overload, but found by tran_id, so it works on the
        // last matching row read.
        final MarketTransactionDto dto = getMarketTransaction( dbCon, transactionId );
        if ( dto == null ) {
            logger.error( String.format( "No transactionId [%s] found.", transactionId ) );
            return false;
        }

        dto.setInternalState( targetInternalState );
        return updateMarketTransaction( dbCon, dto );
    }

    /**
     * The procedure reports its outcome as text in the first column. Only "ok", in any letter
     * case, gives true; no row, any other text or an exception gives false.
     */
    public boolean updateMarketTransaction( final Connection dbCon, final MarketTransactionDto transactionDto) {
        ResultSet rs;
        boolean isOK = false;

        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_update_market_transaction("
                                                            + "?,?,?,?,?,?,?,?,?,?"
                                                            + ",?,?,?,?,?,?,?,?,?,?"
                                                            + ",?) }" ) ) {
            // The twenty-one placeholders are bound by position and must follow the procedure's
            // parameter order.
            cs.setInt( 1, transactionDto.getMarketId() );
            cs.setInt( 2, transactionDto.getGroupNo() );
            cs.setString( 3, transactionDto.getTranCode() );
            cs.setString( 4, transactionDto.getTransGroup().name() );
            cs.setString( 5, transactionDto.getTranId() );
            cs.setString( 6, transactionDto.getInitiatingTranId() );
            cs.setString( 7, transactionDto.getMessageFlow().getCode() );
            cs.setString( 8, transactionDto.getServiceId() );
            cs.setString( 9, transactionDto.getPayload() );
            cs.setString( 10, transactionDto.getAddedBy() );
            cs.setString( 11, transactionDto.getMessageId() );
            // A null internal state throws here, which is caught, so the update returns false.
            cs.setString( 12, transactionDto.getInternalState().name() );
            cs.setString( 13, transactionDto.getMarketState() );
            cs.setString( 14, transactionDto.getAckPayload() );
            cs.setBigDecimal( 15, ConversionUtil.toBigDecimal( transactionDto.getCrRequestId() ) );
            cs.setInt( 16, transactionDto.getMessageRowId() );
            cs.setInt( 17, transactionDto.getTransactionRowId() );
            cs.setString( 18, transactionDto.getFromParticipantId() );
            cs.setString( 19, transactionDto.getToParticipantId() );
            // A null priority is sent as an empty string here, whereas the insert sends NULL.
            cs.setString( 20, transactionDto.getPriority() == null ? "" : transactionDto.getPriority().name() );
            cs.setInt( 21, transactionDto.getAckMessageRowId() );

            // execute the procedure
            rs = cs.executeQuery();

            if ( rs.next() ) {
                final String result = rs.getString( 1 );
                // Any other text returned by the procedure is logged as the database's error
                // message.
                if ( "ok".equalsIgnoreCase( result ) ) {
                    isOK = true;
                } else {
                    logger.error( "Error return from database : " + String.valueOf( result ) );
                    isOK = false;
                }
            }
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return isOK;
    }

    /**
     * Uses the same status protocol as the transaction update; the loop breaks after the first
     * row, so only the first status is read.
     */
    public boolean updateMarketMessage( final Connection dbCon, final MarketMessageDto messageDto) {
        ResultSet rs;
        boolean isOK = false;
        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_update_market_message("
                                                            + "?,?,?,?,?,?,?,?,?,?"
                                                            + ",?,?,?,?,?,?,?,?,?,?"
                                                            + ",?) }" ) ) {
            cs.setInt( 1, messageDto.getMarketId() );
            cs.setString( 2, messageDto.getType() );
            cs.setString( 3, messageDto.getFilename() );
            cs.setString( 4, messageDto.getLocation() );
            cs.setString( 5, messageDto.getCreator() );
            cs.setString( 6, messageDto.getMessageId() );
            // The message date is converted by DateTimeGLobalUtil.convertJavaDate to the type
            // setDate accepts before binding.
            cs.setDate( 7, DateTimeGLobalUtil.convertJavaDate( messageDto.getMessageDate() ) );
            cs.setString( 8, messageDto.getMessageFlow().getCode() );
            cs.setString( 9, messageDto.getTransGroup().name() );
            // For messages the priority is a plain string, unlike the enum held by transactions.
            cs.setString( 10, messageDto.getPriority() );
            cs.setString( 11, messageDto.getSecurityContext() );
            cs.setString( 12, messageDto.getMarket() );
            cs.setString( 13, messageDto.getMessageFrom() );
            cs.setString( 14, messageDto.getMessageFromDesc() );
            cs.setString( 15, messageDto.getMessageTo() );
            cs.setString( 16, messageDto.getMessageToDesc() );
            cs.setString( 17, messageDto.getPayload() );
            cs.setInt( 18, messageDto.getProcessed() );
            cs.setString( 19, messageDto.getAddedBy() );
            cs.setString( 20, messageDto.getAckPayload() );
            // The UNKNOWN state is sent as NULL and any other state by its name. A null state
            // fails on name(), and the method then returns false.
            cs.setString( 21, messageDto.getInternalState() == InternalState.UNKNOWN ? null : messageDto.getInternalState().name() );

            // execute the procedure
            rs = cs.executeQuery();

            while ( rs.next() ) {
                final String result = rs.getString( 1 );
                if ( "ok".equalsIgnoreCase( result ) ) {
                    isOK = true;
                } else {
                    logger.error( "Error return from database : " + String.valueOf( result ) );
                    isOK = false;
                }
                break;
            }
        } catch ( Exception e ) {
            logger.error( "Exception:", e );
        }
        return isOK;
    }

    /**
     * Inserts a message and then re-reads it, so the returned DTO carries the values the database
     * holds, including the row id and the date added.
     */
    public MarketMessageDto addMarketMessage( final Connection dbCon, final MarketMessageDto messageDto) {
        // Starts as the caller's object, so if the procedure returns no row the input comes back
        // unchanged.
        MarketMessageDto retDto = messageDto;
        try ( final CallableStatement cs = dbCon.prepareCall( "{ call utb_add_market_message("
                                                            + "?,?,?,?,?,?,?,?,?,?"
                                                            + ",?,?,?,?,?,?,?,?) }" ) ) {

            // The first parameter is always bound to -1, whatever the DTO holds.
            cs.setInt( 1, -1 );
            cs.setString( 2, messageDto.getMessageFlow().getCode() );
            cs.setString( 3, messageDto.getFilename() );
            cs.setString( 4, messageDto.getTransGroup().name() );
            cs.setString( 5, messageDto.getMessageId() );
            cs.setDate( 6, DateTimeGLobalUtil.convertJavaDate( messageDto.getMessageDate() ) );
            cs.setString( 7, messageDto.getLocation() );
            cs.setString( 8, messageDto.getCreator() );
            cs.setString( 9, messageDto.getPriority() );
            cs.setString( 10, messageDto.getSecurityContext() );
            cs.setString( 11, messageDto.getMarket() );
            cs.setString( 12, messageDto.getMessageFrom() );
            cs.setString( 13, messageDto.getMessageFromDesc() );
            cs.setString( 14, messageDto.getMessageTo() );
            cs.setString( 15, messageDto.getMessageToDesc() );
            cs.setString( 16, messageDto.getPayload() );
            cs.setString( 17, messageDto.getAddedBy() );
            cs.setString( 18, messageDto.getAckPayload() );

            // execute the procedure
            final ResultSet rs = cs.executeQuery();

            while ( rs.next() ) {
                // For outbound messages the procedure's first column is used as the id of the
                // stored message; inbound messages are re-read by the caller's own message id. If
                // that re-read finds nothing, null is returned.
                if ( TransactionMessageFlow.OUTBOUND == messageDto.getMessageFlow() ) {
                    final String newMessageId = rs.getString( 1 );
                    retDto = getMarketMessage( dbCon, newMessageId );
                } else
                    retDto = getMarketMessage( dbCon, messageDto.getMessageId() );
                break;
            }

        } catch ( Exception e ) {
            logger.error( "Exception:", e );
            // An exception returns null, unlike the no-row case, which returns the input DTO.
            return null;
        }

        return retDto;

    } // end addMarketMessage 

    /**
     * Maps one tbl_MS_TRANSACTION row by column name through DbUtil, so the caller must already
     * have moved the cursor onto a row. Any exception thrown here reaches the caller's catch and
     * ends the read.
     */
    private MarketTransactionDto convertToMarketTransactionDto( final ResultSet rs) {
        final MarketTransactionDto dto = new MarketTransactionDto();

        dto.setTransactionRowId( DbUtil.getInt( rs, "row_id" ) );
        dto.setAddedBy( DbUtil.getString( rs, "added_by" ) );
        dto.setDateAdded( DbUtil.getDate( rs, "date_added" ) );
        dto.setGroupNo( DbUtil.getInt( rs, "groupno" ) );
        dto.setInitiatingTranId( DbUtil.getString( rs, "initiating_tran_id" ) );
        // Enum valueOf needs the exact, case-sensitive constant name. Null or unknown text throws,
        // which ends the caller's read.
        dto.setInternalState( InternalState.valueOf( DbUtil.getString( rs, "internal_state" ) ) );
        dto.setMarketId( DbUtil.getInt( rs, "market_id" ) );
        dto.setMarketState( DbUtil.getString( rs, "market_state" ) );
        // The flow is decoded from its stored code, matching the code that the insert and update
        // write.
        dto.setMessageFlow( TransactionMessageFlow.getByCode( DbUtil.getString( rs, "msg_flow" ) ) );
        dto.setPayload( DbUtil.getString( rs, "payload" ) );
        dto.setServiceId( DbUtil.getString( rs, "ServiceID" ) );
        dto.setTranId( DbUtil.getString( rs, "tran_id" ) );
        // The group is decoded with valueOf, so it must hold a constant name, the same name the
        // insert stores.
        dto.setTransGroup( AEMOTransactionGroup.valueOf( DbUtil.getString( rs, "trans_group" ) ) );
        dto.setTranCode( DbUtil.getString( rs, "tran_code" ) );
        dto.setAckPayload( DbUtil.getString( rs, "ack_payload" ) );
        // Read back as a Long through BigDecimal, mirroring how the insert and update bind it.
        dto.setCrRequestId( DbUtil.getBigDecimalToLong( rs, "cr_request_id" ) );
        dto.setMessageRowId( DbUtil.getInt( rs, "msg_row_id" ) );

        dto.setFromParticipantId( DbUtil.getString( rs, "from_participant_id" ) );
        dto.setToParticipantId( DbUtil.getString( rs, "to_participant_id" ) );
        // The priority is decoded with getByKey from the text the insert writes as the enum name.
        dto.setPriority( AEMOMessagePriority.getByKey( DbUtil.getString( rs, "msg_priority" ) ) );

        dto.setAckMessageRowId( DbUtil.getInt( rs, "ack_msg_row_id" ) );

        return dto;
    }

    /**
     * Maps one tbl_MS_MESSAGE row. The priority stays a raw string here, and the internal state is
     * decoded with getByKey rather than valueOf.
     */
    private MarketMessageDto convertToMarketMessageDto( final ResultSet rs) {
        final MarketMessageDto dto = new MarketMessageDto();

        dto.setRowId( DbUtil.getInt( rs, "row_id" ) );
        dto.setAddedBy( DbUtil.getString( rs, "added_by" ) );
        dto.setCreator( DbUtil.getString( rs, "creator" ) );
        dto.setDateAdded( DbUtil.getDate( rs, "date_added" ) );
        dto.setFilename( DbUtil.getString( rs, "filename" ) );
        dto.setLocation( DbUtil.getString( rs, "location" ) );
        dto.setMarket( DbUtil.getString( rs, "msg_market" ) );
        dto.setMarketId( DbUtil.getInt( rs, "market_id" ) );
        dto.setMessageDate( DbUtil.getDate( rs, "msg_date" ) );
        dto.setMessageFlow( TransactionMessageFlow.getByCode( DbUtil.getString( rs, "msg_flow" ) ) );
        dto.setMessageFrom( DbUtil.getString( rs, "msg_from" ) );
        dto.setMessageFromDesc( DbUtil.getString( rs, "msg_from_desc" ) );
        dto.setMessageId( DbUtil.getString( rs, "msg_id" ) );
        dto.setMessageTo( DbUtil.getString( rs, "msg_to" ) );
        dto.setMessageToDesc( DbUtil.getString( rs, "msg_to_desc" ) );
        // The payload comes from msg_payload, whereas the transaction converter reads a column
        // named payload.
        dto.setPayload( DbUtil.getString( rs, "msg_payload" ) );
        dto.setPriority( DbUtil.getString( rs, "msg_priority" ) );
        dto.setSecurityContext( DbUtil.getString( rs, "msg_security_context" ) );
        dto.setTransGroup( AEMOTransactionGroup.valueOf( DbUtil.getString( rs, "trans_group" ) ) );
        dto.setType( DbUtil.getString( rs, "type" ) );
        dto.setAckPayload( DbUtil.getString( rs, "ack_payload" ) );
        // Decoded with getByKey, the counterpart of the update that stores NULL for UNKNOWN.
        dto.setInternalState( InternalState.getByKey( DbUtil.getString( rs, "internal_state" ) ) );

        return dto;
    }
}
