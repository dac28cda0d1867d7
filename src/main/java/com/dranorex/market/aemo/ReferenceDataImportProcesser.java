/*
 * Reads inbound CATS transactions in two internal states through MessageTransactionDAO and turns
 * each ReplicationNotification payload into a Transaction with XMLObjectConverter. A switch on
 * each block's table name picks a populate method, which maps one XML row to a DTO, and the
 * matching DAO then saves that DTO on the caller's connection. The same connection is used to
 * write the transaction's final internal state. The DTO fields are shared state that each row
 * overwrites, and every DTO carries the same added_by and date_added values taken from the
 * instance.
 */
package com.dranorex.market.aemo;

import aemo.asexml.CATSNetworkTariffCodeRow;
import aemo.asexml.DistributionLossFactorCodeRow;
import aemo.asexml.ErrorCodeRow;
import aemo.asexml.ParticipantRolesRow;
import aemo.asexml.ParticipantRow;
import aemo.asexml.ReplicationBlock;
import aemo.asexml.Transaction;
import aemo.asexml.TransmissionNodeIdentifierRow;

import com.dranorex.market.db.CatsErrorCodeDAO;
import com.dranorex.market.db.DistributionLossFactorCodesDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.NetworkTariffCodeDAO;
import com.dranorex.market.db.ParticipantDAO;
import com.dranorex.market.db.ParticipantRoleDAO;
import com.dranorex.market.db.TransmissionNodeIdentifierDAO;
import com.dranorex.market.dto.CatsErrorCodeDto;
import com.dranorex.market.dto.DistributionLossFactorCodesDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.NetworkTariffCodeDto;
import com.dranorex.market.dto.ParticipantDto;
import com.dranorex.market.dto.ParticipantRoleDto;
import com.dranorex.market.dto.TransmissionNodeIdentifierDto;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.file.XML_UNMARSHALLED_ERROR;
import com.dranorex.market.xml.utils.XMLZipUtils;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Applies CATS ReplicationNotification payloads to local reference tables. Each inbound
 * transaction in MSG_RCVD_FROM_HUB or RESP_RECVD_FROM_RECIPIENT is parsed, the rows of every
 * recognised block are saved one at a time, and the transaction is then marked TX_COMPLETE, or
 * TX_ERROR when a row was not saved.
 */
public class ReferenceDataImportProcesser {

	private XMLObjectConverter xmlObjectConverter = new XMLObjectConverter();
	/**
	 * Each of these holds the last DTO built in its table branch and is overwritten for every row,
	 * so it is read only in the iteration that set it.
	 */
	private ParticipantDto participantDto;
	private ParticipantRoleDto participantRoleDto;
	private DistributionLossFactorCodesDto distributionLossFactorCodesDto;
	private TransmissionNodeIdentifierDto transmissionNodeIdentifierDto;
	private NetworkTariffCodeDto networkTariffCodeDto;
	private CatsErrorCodeDto catsErrorCodeDto;

	/**
	 * The DAOs are created once per processor instance, and every call passes in the Connection
	 * given to execute.
	 */
	private CatsErrorCodeDAO catsErrorCodeDAO = new CatsErrorCodeDAO();
	private ParticipantDAO participantDAO = new ParticipantDAO();
	private ParticipantRoleDAO participantRoleDAO = new ParticipantRoleDAO();
	private DistributionLossFactorCodesDAO distributionLossFactorCodesDAO = new DistributionLossFactorCodesDAO();
	private TransmissionNodeIdentifierDAO transmissionNodeIdentifierDAO = new TransmissionNodeIdentifierDAO();
	private NetworkTariffCodeDAO networkTariffDAO = new NetworkTariffCodeDAO();
	private MessageTransactionDAO messageTransactionDAO= new MessageTransactionDAO();

	/**
	 * Copied unchanged into every DTO that the populate methods build.
	 */
	private String added_by = "SYSTEM";
	/**
	 * Set once when the instance is created, so all rows saved by one instance share this
	 * timestamp across any number of execute calls; an instance created at 10:00 and run at 11:00
	 * stamps rows with 10:00.
	 */
	private Timestamp date_added = new Timestamp(System.currentTimeMillis());

	private final static org.apache.log4j.Logger logger = org.apache.log4j.Logger.getLogger(ReferenceDataImportProcesser.class);

	/**
	 * Processes every matching transaction in a single pass on the given connection, which is
	 * neither closed nor committed here.
	 */
	public void execute(Connection con) {

		List<MarketTransactionDto> listMarketTransactionDto;
		List<MarketTransactionDto> listMarketTransactionDtoHub = messageTransactionDAO.getMarketTransactions(con,TransactionMessageFlow.INBOUND,AEMOTransactionGroup.CATS,InternalState.MSG_RCVD_FROM_HUB);
		List<MarketTransactionDto> listMarketTransactionDtoRecepient = messageTransactionDAO.getMarketTransactions(con,TransactionMessageFlow.INBOUND,AEMOTransactionGroup.CATS,InternalState.RESP_RECVD_FROM_RECIPIENT); 
		listMarketTransactionDto = new ArrayList<MarketTransactionDto>();
		// Hub transactions are added first, so they are processed before recipient responses.
		listMarketTransactionDto.addAll(listMarketTransactionDtoHub);
		listMarketTransactionDto.addAll(listMarketTransactionDtoRecepient);

		for(MarketTransactionDto marketTransactionDto : listMarketTransactionDto) {
			// A transaction that cannot be read or applied, for example a row of another type than
			// its table, is set to TX_ERROR and the loop goes on with the next one.
			try {
				String payLoad = marketTransactionDto.getPayload();

				// A blank payload, or one without the marker text below, gets no state update, so
				// it keeps its state and a later execute call that queries the same states picks
				// it up again.
				if (!StringUtils.isBlank(payLoad)) {
					// This is a plain substring test, so the text appearing anywhere in the
					// payload is enough to send it to the parser.
					if (marketTransactionDto.getPayload().contains("ReplicationNotification")) {	           

						// If the payload cannot be unmarshalled, the XML_UNMARSHALLED_ERROR is
						// caught below and the transaction is set to TX_ERROR.
						Transaction transaction = xmlObjectConverter.xmlConvertTransaction(payLoad);
						List<ReplicationBlock> listReplicationBlock = transaction.getReplicationNotification().getReplicationBlock();
						// Starts true and gathers the results across all blocks. A notification
						// with no blocks, or with only unrecognised ones, therefore ends in
						// TX_COMPLETE.
						boolean allSaved = true;
						for (ReplicationBlock replicationBlock : listReplicationBlock) {
							int size = replicationBlock.getRow().size();
							// A String switch matches exactly and is case-sensitive, so
							// "participants" falls to default. A null table name throws
							// NullPointerException, which the catch turns into TX_ERROR.
							switch (replicationBlock.getTableName()) {
							case "Participants":
								// Rows are saved in list order. If a later row throws, rows saved
								// by earlier calls are not undone here, but the transaction still
								// goes to TX_ERROR.
								for (int i = 0; i < size; i++) {
									ParticipantRow participantRow = (ParticipantRow) replicationBlock.getRow().get(i);
									participantDto = populateParticipantDto(participantRow);

									// A false does not stop the loop, but the transaction then
									// ends in TX_ERROR below.
									boolean result = participantDAO.save(con, participantDto);
									// The &= operator does not short-circuit, so save results
									// true, false, true leave allSaved false and all three rows
									// still get a save call.
									allSaved &= result;
									// Logs the save result next to the participant ID, which may
									// be null when the row has none.
									logger.info(result + " table Participants: " + participantDto.getParticipantID());
								}
								break;
							case "ParticipantRoles":
								// Same pattern as above: cast, map, save, fold the result into
								// allSaved, then log it.
								for (int i = 0; i < size; i++) {
									ParticipantRolesRow participantRolesRow = (ParticipantRolesRow) replicationBlock.getRow().get(i);
									participantRoleDto = populateParticipantRoleDto(participantRolesRow);

									boolean result = participantRoleDAO.save(con, participantRoleDto);
									allSaved &= result;
									logger.info(result + " table ParticipantRoles: " + participantRoleDto.getParticipantID());
								}
								break;
							case "DistributionLossFactorCodes":
								// Distribution loss factor rows are logged by code.
								for (int i = 0; i < size; i++) {
									DistributionLossFactorCodeRow dlfRow = (DistributionLossFactorCodeRow) replicationBlock.getRow().get(i);
									distributionLossFactorCodesDto = populateDistributionLossFactorCodesDto(dlfRow);

									boolean result = distributionLossFactorCodesDAO.save(con, distributionLossFactorCodesDto);
									allSaved &= result;
									logger.info(result + " table DistributionLossFactorCodes: " + distributionLossFactorCodesDto.getCode());
								}
								break;
							case "TransmissionNodeIdentifiers":
								for (int i = 0; i < size; i++) {
									// The log label below reads TransmissionNodeIdentifierCodes
									// rather than the block name, so search the logs for that
									// text.
									TransmissionNodeIdentifierRow tniRow = (TransmissionNodeIdentifierRow) replicationBlock.getRow().get(i);
									transmissionNodeIdentifierDto = populateTransmissionNodeIdentifierDto(tniRow);

									boolean result = transmissionNodeIdentifierDAO.save(con, transmissionNodeIdentifierDto);
									allSaved &= result;
									logger.info(result + " table TransmissionNodeIdentifierCodes: " + transmissionNodeIdentifierDto.getCode());
								}
								break;
							// Rows from this block are saved through networkTariffDAO and logged
							// under NetworkTariffCodes.
							case "CATSNetworkTariffCodes":
								for (int i = 0; i < size; i++) {
									CATSNetworkTariffCodeRow ntRow = (CATSNetworkTariffCodeRow) replicationBlock.getRow().get(i);
									networkTariffCodeDto = populateNetworkTariffCodeDto(ntRow);

									boolean result = networkTariffDAO.save(con, networkTariffCodeDto);
									allSaved &= result;
									logger.info(result + " table NetworkTariffCodes: " + networkTariffCodeDto.getCode());
								}
								break;
							case "ErrorCodes":
								for (int i = 0; i < size; i++) {
									// The error code row maps to CatsErrorCodeDto, which is saved
									// through catsErrorCodeDAO.
									ErrorCodeRow errorCodeRow = (ErrorCodeRow) replicationBlock.getRow().get(i);
									catsErrorCodeDto = populateCatsErrorCodeDto(errorCodeRow); 

									boolean result = catsErrorCodeDAO.save(con, catsErrorCodeDto);
									allSaved &= result;
									logger.info(result + " table ErrorCodes: " + catsErrorCodeDto.getCode());
								}
								break;
							// Rows of an unrecognised block are not read at all and leave allSaved
							// unchanged.
							default:
								break;
							}

						}
						// Runs once per transaction after all blocks. A false save ends it in
						// TX_ERROR; unrecognised table names still end in TX_COMPLETE. Either way
						// those rows are not picked up again.
						boolean result = messageTransactionDAO.updateMarketTransactionInternalState(con,marketTransactionDto.getTranId(), allSaved ? InternalState.TX_COMPLETE : InternalState.TX_ERROR);
						// The update's result is only logged. If it is false, the transaction
						// keeps its current state.
						logger.info(result + " table update Transaction: " + marketTransactionDto.getTranId());
					}
				} 
			} catch (XML_UNMARSHALLED_ERROR | RuntimeException ex) {
				// This goes through java.util.logging, not the class's log4j logger.
				java.util.logging.Logger.getLogger(ReferenceDataImportProcesser.class.getName()).log(Level.SEVERE, null, ex);
				// This update sits outside any try, so a RuntimeException thrown here leaves
				// execute, and the transactions after this one are not processed in this call.
				messageTransactionDAO.updateMarketTransactionInternalState(con, marketTransactionDto.getTranId(), InternalState.TX_ERROR);
			}

		}
	}
	/**
	 * Each optional element becomes null when absent, and wrapped values are unwrapped with
	 * getValue(). From and to dates become Date values, and maintenance and creation dates become
	 * Timestamp values. Name and the two contact phone fields are passed as they are.
	 */
	private ParticipantDto populateParticipantDto(ParticipantRow row){        
		return new ParticipantDto(         
				row.getSequenceNumber()              == null? null: row.getSequenceNumber().intValue(), 
				row.getFromDate()                    == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()                      == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()             == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()                == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()                   == null? null: row.getRowStatus().value(),
				row.getParticipantID()               == null? null: row.getParticipantID().getValue(),
				row.getName(), 
				row.getShortName()                   == null? null: row.getShortName().getValue(),
				row.getContactPhoneArea(),              	
				row.getContactPhone(),
				row.getAddress1()                    == null? null: row.getAddress1().getValue(),
				row.getAddress2()                    == null? null: row.getAddress2().getValue(),
				row.getAddress3()                    == null? null: row.getAddress3().getValue(),
				row.getCity()                        == null? null: row.getCity().getValue(),
				row.getState()                       == null? null: row.getState().getValue(),
				row.getPostcode()                    == null? null: row.getPostcode().getValue(),
				row.getCountry()                     == null? null: row.getCountry().getValue(),
				row.getContactMobile()               == null? null: row.getContactMobile().getValue(),
				row.getDeregistrationCode()          == null? null: row.getDeregistrationCode().getValue(),
				added_by,
				date_added                                  
				);        
	}
	/**
	 * Absent elements stay null here. The code is turned into a string with toString(), and the
	 * description is passed as it is.
	 */
	private CatsErrorCodeDto populateCatsErrorCodeDto(ErrorCodeRow row){        
		return new CatsErrorCodeDto(
				row.getSequenceNumber()     == null? null: row.getSequenceNumber().intValue(), 
				row.getFromDate()           == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()             == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()    == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()       == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()          == null? null: row.getRowStatus().value(),
				row.getCode()               == null? null: row.getCode().toString(),
				row.getDescription()        == null? null: row.getDescription(),
				added_by,
				date_added
				);        
	}

	/**
	 * The role is passed unchanged. The other columns follow the same null-for-absent mapping as
	 * the participant row.
	 */
	private ParticipantRoleDto populateParticipantRoleDto(ParticipantRolesRow row){        
		return new ParticipantRoleDto(         
				row.getSequenceNumber()              == null? null: row.getSequenceNumber().intValue(), 
				row.getFromDate()                    == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()                      == null? null: XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()             == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()                == null? null: XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()                   == null? null: row.getRowStatus().value(),
				row.getParticipantID()               == null? null: row.getParticipantID().getValue(),
				row.getRole(),
				added_by,
				date_added                                     
				);          
	}
	/**
	 * Unlike the participant mappers, a missing row status, code, jurisdiction or description
	 * becomes an empty string, while dates and the sequence number stay null. The value is passed
	 * without a null check, and the second argument is always the constant 1.
	 */
	private DistributionLossFactorCodesDto populateDistributionLossFactorCodesDto(DistributionLossFactorCodeRow row){        
		return new DistributionLossFactorCodesDto(         
				row.getSequenceNumber()   == null? null   : row.getSequenceNumber().intValue(), 
				1,
				row.getFromDate()         == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()           == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()  == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()     == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()        == null? ""     : row.getRowStatus().value(),
				row.getCode()             == null? ""     : row.getCode(),
				row.getValue(),
				row.getJurisdiction()     == null? ""     : row.getJurisdiction(),
				row.getDescription()      == null? ""     : row.getDescription(),
				added_by,
				date_added                                       
				);          
	}
	/**
	 * Mirrors the distribution loss factor layout. The two arguments after the code are always
	 * BigDecimal zero and an empty string and are not read from the row.
	 */
	private  TransmissionNodeIdentifierDto populateTransmissionNodeIdentifierDto(TransmissionNodeIdentifierRow row){        
		return new TransmissionNodeIdentifierDto(         
				row.getSequenceNumber()     == null? null   : row.getSequenceNumber().intValue(), 
				1,
				row.getFromDate()           == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()             == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()    == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()       == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()          == null? ""     : row.getRowStatus().value(),
				row.getCode()               == null? ""     : row.getCode(),
				BigDecimal.valueOf(0),
				"",
				row.getDescription()        == null? ""     : row.getDescription(),
				added_by,
				date_added                                                                
				);          
	}
	/**
	 * The argument order differs from the other mappers: LNSP, code and description come first,
	 * then the sequence number, the dates and the row status. A missing LNSP, code, description or
	 * status becomes an empty string.
	 */
	private NetworkTariffCodeDto populateNetworkTariffCodeDto(CATSNetworkTariffCodeRow row){        
		return new NetworkTariffCodeDto(        
				row.getLNSP()                == null? ""     : row.getLNSP().getValue(), 
				row.getCode()                == null? ""     : row.getCode(), 
				row.getDescription()         == null? ""     : row.getDescription(),
				row.getSequenceNumber()      == null? null   : row.getSequenceNumber().intValue(),
				row.getFromDate()            == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getFromDate()),
				row.getToDate()              == null? null   : XMLZipUtils.convertXMLGregorianCalendarToDate(row.getToDate()),
				row.getMaintenanceDate()     == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getMaintenanceDate()),
				row.getCreationDate()        == null? null   : XMLZipUtils.convertXMLGregorianCalendarToTimeStamp(row.getCreationDate()),
				row.getRowStatus()           == null? ""     : row.getRowStatus().value(),
				added_by,
				date_added                                                
				);          
	}

}
