/*
 * Turns gaps in meter readings into outbound PMD requests to the meter data provider. The batch
 * path in processRequest reads pending gaps from MeterReadDAO, and the manual path in
 * addManualPMDMarketTransaction takes one NMI and a date range. Both go through
 * populatePmdTransaction, which finds the active MDP, sets the routing and grouping fields and
 * gets the ASeXML body from generatePayLoadXML. After each insert both paths open a WF00026
 * workflow and write a contact-log note, but only the batch path then stamps the gap as processed.
 * processMissingMeterReadTracking is a separate step that refreshes gap tracking through the DAO.
 */
package com.dranorex.market.transaction.aemo.proc.mtrd;

import aemo.asexml.ElectricityProvideMeterRequestData;
import aemo.asexml.ElectricityStandingData;
import aemo.asexml.MeterDataMissingNotification;
import aemo.asexml.NMI;
import aemo.asexml.OpenPeriod;
import aemo.asexml.RoleAssignment;
import aemo.asexml.RoleAssignments;
import aemo.asexml.Transaction;

import com.dranorex.global.util.DateTimeGLobalUtil;
import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.MessageTransactionDAO;
import com.dranorex.market.db.MeterReadDAO;
import com.dranorex.market.db.ServiceInstanceDAO;
import com.dranorex.market.db.ServiceParticipantRelationshipsDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.MarketServiceInstanceDto;
import com.dranorex.market.dto.MarketTransactionDto;
import com.dranorex.market.dto.MissingMeterReadsDto;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.process.WorkflowProcessor;
import com.dranorex.market.type.AEMOMessagePriority;
import com.dranorex.market.type.AEMOTransactionGroup;
import com.dranorex.market.type.InternalState;
import com.dranorex.market.type.InternalTranCode;
import com.dranorex.market.type.ParticipantRoleType;
import com.dranorex.market.type.TransactionMessageFlow;
import com.dranorex.market.type.WorkflowId;
import com.dranorex.market.xml.file.XMLObjectConverter;
import com.dranorex.market.xml.utils.XMLMgrUitls;

import java.sql.Connection;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class ProvideMeterDataRequestProcess {
	private static final Logger logger = Logger.getLogger(ProvideMeterDataRequestProcess.class);

	/**
	 * Delegates entirely to MeterReadDAO; nothing here ties it to processRequest, so the order of
	 * the two calls is left to the caller.
	 */
	public void processMissingMeterReadTracking(Connection con)
	{
		MeterReadDAO meterReadDAO = new MeterReadDAO();
		meterReadDAO.updateMissingMeterReadsTracking(con);
	}
	
	public void processRequest(Connection con)
	{
		MeterReadDAO meterReadDAO = new MeterReadDAO();
		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();

		// Each returned row is one gap to request; an empty list makes the method do nothing.
		List<MissingMeterReadsDto> missingMeterReadsDtoList = meterReadDAO.getMissingMeterReadRequest(con); 
		
		for ( MissingMeterReadsDto missingMeterReadsDto : missingMeterReadsDtoList )
		{
			// Failures are caught per row, so one bad NMI, such as one with no active MDP
			// (populatePmdTransaction throws then), is logged and the loop moves on to the next
			// row.
			try
			{
				MarketTransactionDto marketTransactionDto = populatePmdTransaction(con, missingMeterReadsDto);
				if ( marketTransactionDto == null )
				{
					logger.error(String.format("Can't create marketTransactionDto for NMI (%s).",missingMeterReadsDto.getNmi()));
					continue;
				}
				
				// A null row id means the insert gave no row, and then no workflow, contact note
				// or processed date is written for this gap.
				Integer transactionRowId = messageTransactionDAO.addMarketOutboundTransaction(con, marketTransactionDto);
				if ( transactionRowId != null )
				{
					// The same note text feeds both the workflow and the contact log, so the two
					// records match.
					String notes = String.format(
						"Meter data requested ( %s ) for ( %s - %s ) on %s.  Tran row id ( %s ), "
					   ,marketTransactionDto.getServiceId()
					   ,DateTimeGLobalUtil.toFormattedString(missingMeterReadsDto.getRecordTime(), "yyyy-MM-dd")
					   ,DateTimeGLobalUtil.toFormattedString(missingMeterReadsDto.getRecordTime(), "yyyy-MM-dd")
					   ,DateTimeGLobalUtil.getCurrentDate("yyyy-MM-dd")
					   ,transactionRowId.toString()
					);
					WorkflowProcessor.createWorkflow(con,marketTransactionDto.getServiceId(),WorkflowId.WF00026,notes);

					UserTaskDAO.writeBasicChangeToContactLog(
						con
						,marketTransactionDto.getServiceId()
						,notes);

					// The processed date is stamped last, only after the workflow and contact note
					// are written, keyed by NMI and the gap's record time.
					meterReadDAO.updateMissingMeterReadProcessedDate(
						con
						,missingMeterReadsDto.getNmi()
						,missingMeterReadsDto.getRecordTime()
						,DateTimeGLobalUtil.getNowDate());
				}
				else
				{
					logger.error(String.format("Fail to create outbound PMD transaction for NMI (%s)",marketTransactionDto.getServiceId()));
				}
			}
			catch (Exception e)
			{
				// Only the exception is logged; the processed date is not stamped for this row.
				logger.error(e);
			}
		}
	}
	
	/**
	 * Does the same work as one pass of processRequest but for a caller-given range, throws
	 * instead of logging and skipping, and leaves the missing-read tracking untouched; endDate may
	 * be null.
	 */
	public void addManualPMDMarketTransaction(Connection con, String serviceId, Date startDate, Date endDate)
	throws Exception
	{
		if ( StringUtils.isBlank(serviceId) )
			throw new Exception("ServiceId is missing.");
		
		if ( startDate == null )
			throw new Exception("StartDate is missing.");
		
		// A gap record built here lets the manual request reuse populatePmdTransaction and
		// generatePayLoadXML; a null endDate later means a one-day request for startDate.
		MissingMeterReadsDto missingMeterReadsDto = new MissingMeterReadsDto();
		missingMeterReadsDto.setNmi(serviceId);
		missingMeterReadsDto.setRecordTime(startDate);
		missingMeterReadsDto.setRecordEndDate(endDate);
		
		MarketTransactionDto marketTransactionDto = populatePmdTransaction(con, missingMeterReadsDto);
			
		if ( marketTransactionDto == null )
		{
			String errorMessage = String.format("Fail to create marketTransactionDto in populatePmdTransaction() for NMI (%s)",serviceId);
			logger.error(errorMessage);
			throw new Exception(errorMessage);
		}

		MessageTransactionDAO messageTransactionDAO = new MessageTransactionDAO();
		Integer transactionRowId = messageTransactionDAO.addMarketOutboundTransaction(con, marketTransactionDto);
		if ( transactionRowId == null )
		{
			String errorMessage = String.format("Fail to create outbound manual PMD transaction for NMI (%s)",serviceId);
			logger.error(errorMessage);
			throw new Exception(errorMessage);
		}
		
		// When endDate is null the note shows startDate twice, matching the one-day period written
		// into the payload.
		String notes = String.format(
				"Meter data requested ( %s ) for ( %s - %s ) on %s.  Tran row id ( %s ), "
			   ,serviceId
			   ,DateTimeGLobalUtil.toFormattedString(startDate, "yyyy-MM-dd")
			   ,endDate == null ? DateTimeGLobalUtil.toFormattedString(startDate, "yyyy-MM-dd") :  DateTimeGLobalUtil.toFormattedString(endDate, "yyyy-MM-dd")
			   ,DateTimeGLobalUtil.getCurrentDate("yyyy-MM-dd")
			   ,transactionRowId.toString()
			);
		
		WorkflowProcessor.createWorkflow(con,serviceId,WorkflowId.WF00026,notes);
		
		UserTaskDAO.writeBasicChangeToContactLog(
			con
			,serviceId
			,notes);			
	}

	/**
	 * Requires an active MDP role for the NMI and throws if there is none, so in the shown code it
	 * either returns a filled transaction or throws. As a side effect it writes the MDP
	 * participant id into the passed dto before the payload is built.
	 */
	public MarketTransactionDto populatePmdTransaction(Connection con, MissingMeterReadsDto dto) 
	throws Exception
	{
		ServiceParticipantRelationshipsDAO serviceParticipantRelationshipsDAO = new ServiceParticipantRelationshipsDAO();
		ServiceInstanceDAO serviceInstanceDAO = new ServiceInstanceDAO();
		CustomerDAO customerDAO = new CustomerDAO();
		
		RoleAssignmentDto mdpRoleAssignmentDto = serviceParticipantRelationshipsDAO.getActiveRole(con, dto.getNmi(), ParticipantRoleType.MDP);
		
		MarketTransactionDto marketTransactionDto = null;
		
		if ( mdpRoleAssignmentDto != null )
		{
			dto.setToParticipantId(mdpRoleAssignmentDto.getParticipantID());
			
			marketTransactionDto = new MarketTransactionDto();
			marketTransactionDto.setAddedBy("UTB_sys");
			marketTransactionDto.setPayload(generatePayLoadXML(dto));
			
			// Pull the active service instance for the NMI
			MarketServiceInstanceDto marketServiceInstanceDto = serviceInstanceDAO.getActiveServiceInstanceByServiceId(con, dto.getNmi());
		
			// With an active service instance the group number comes from that instance's
			// customer; without one it is set to -1.
			if ( marketServiceInstanceDto == null )
			{
				marketTransactionDto.setGroupNo(-1); // No active service instance
			}
			else
			{
				// Use the service instance's customer number to get the customer's group number
				CustomerDetailsDto customerDetailsDto = customerDAO.getCustomerDetailsDto(con, marketServiceInstanceDto.getCustno());
				marketTransactionDto.setGroupNo(customerDetailsDto.getGroupno());
			}
			
			// The transaction starts in TX_CREATED as an outbound PMD in the MTRD group with
			// medium priority; the tran id and initiating tran id are empty strings, not null.
			marketTransactionDto.setInternalState(InternalState.TX_CREATED);
			marketTransactionDto.setMarketId(1);
			marketTransactionDto.setMessageFlow(TransactionMessageFlow.OUTBOUND);
			marketTransactionDto.setInitiatingTranId("");
			marketTransactionDto.setTranCode(InternalTranCode.PMD.name());
			marketTransactionDto.setTransGroup(AEMOTransactionGroup.MTRD);
			marketTransactionDto.setTranId("");
			marketTransactionDto.setPriority(AEMOMessagePriority.MEDIUM);
			marketTransactionDto.setServiceId(dto.getNmi());
			// The recipient is the MDP found above, the same id stored on the input dto.
			marketTransactionDto.setToParticipantId(mdpRoleAssignmentDto.getParticipantID());
		}
		else
		{
			String errorMessage = String.format("Cannot find the MDP for NMI (%s).",dto.getNmi());
			logger.error(errorMessage);
			throw new Exception(errorMessage);
		}
		return marketTransactionDto;
	}
	
	/**
	 * Builds a MeterDataMissingNotification around one provide-meter-request block and serialises
	 * it with XMLObjectConverter; the NMI is sent together with its checksum from XMLMgrUitls.
	 */
	public String generatePayLoadXML(MissingMeterReadsDto dto)
	{
		XMLObjectConverter xMLObjectConverter = new XMLObjectConverter();
		Transaction transaction = new Transaction();
		MeterDataMissingNotification meterDataMissingNotification = new MeterDataMissingNotification();
		ElectricityProvideMeterRequestData eProvideMeterRequestData = new ElectricityProvideMeterRequestData();
		
		NMI nmi = new NMI();
		nmi.setChecksum(XMLMgrUitls.getNmiChecksum(dto.getNmi()));
		nmi.setValue(dto.getNmi());
		
		eProvideMeterRequestData.setNMI(nmi);
		
		ElectricityStandingData eStandingData = new ElectricityStandingData();
		RoleAssignments roleAssignments = new RoleAssignments();
		
		// A single role assignment naming only the FRMP role is sent, with no participant set on
		// it.
		RoleAssignment roleAssignment = new RoleAssignment(); 
		roleAssignment.setRole(ParticipantRoleType.FRMP.name());
		roleAssignments.getRoleAssignment().add(roleAssignment);
		eStandingData.setRoleAssignments(roleAssignments);
		
		eProvideMeterRequestData.setNMIStandingData(eStandingData);
		
		OpenPeriod openPeriod = new OpenPeriod();
		openPeriod.setBeginDate(XMLMgrUitls.getXMLDateFromDate(dto.getRecordTime()));
		
		// A null end date makes the period one day, with begin and end both at the record time;
		// with an end date the period runs from the record time to that end date.
		if ( dto.getRecordEndDate() == null )
			openPeriod.setEndDate(XMLMgrUitls.getXMLDateFromDate(dto.getRecordTime()));
		else
			openPeriod.setEndDate(XMLMgrUitls.getXMLDateFromDate(dto.getRecordEndDate()));
			
		eProvideMeterRequestData.setRequestPeriod(openPeriod);
		
		meterDataMissingNotification.setMissingMeterData(eProvideMeterRequestData);
		
		transaction.setMeterDataMissingNotification(meterDataMissingNotification);

		return xMLObjectConverter.transactionConvertXml(transaction);
	}

}
