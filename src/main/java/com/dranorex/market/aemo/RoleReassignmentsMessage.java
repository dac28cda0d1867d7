/*
 * Applies a completed CATS change notification to role assignment records. It fetches the
 * notification's standing data, resolves the service row for the NMI, and saves one
 * RoleAssignmentDto per role assignment through StandingDataDAO. A main method runs the same path
 * once on a SQL Server connection for one fixed notification ID.
 */
package com.dranorex.market.aemo;

import aemo.asexml.ElectricityStandingData;
import aemo.asexml.RoleAssignment;

import com.dranorex.global.genericdb.DBType;
import com.dranorex.market.db.StandingDataDAO;
import com.dranorex.market.dto.RoleAssignmentDto;
import com.dranorex.market.dto.UBCatsNotificationDto;
import com.dranorex.market.type.CATSChangeStatusCode;

import java.sql.Connection;
import java.util.Date;

import org.apache.log4j.Logger;

public class RoleReassignmentsMessage extends AbstractCRProcessor{

	private static Logger logger = Logger.getLogger(RoleReassignmentsMessage.class);
	
	@Override
	public void processMessage(Connection con, UBCatsNotificationDto catNotificationDto)  {
		
		// Any status other than COM is ignored with no write, and so is a null status, because the
		// enum is compared by identity.
		if(catNotificationDto.getChangeStatusCode()!=CATSChangeStatusCode.COM)
			return;
		
		ElectricityStandingData esd = getStandingData(catNotificationDto);
		
		// Standing data without a role assignments element saves nothing.
		if(esd.getRoleAssignments()!=null) {
            String NMI = catNotificationDto.getServiceId();
            
            int serviceRow = getServiceRowForNMI(con, NMI);
            // A negative service row means the NMI was not resolved, and the method returns
            // without saving any assignment.
            if(serviceRow<0) {
            	return;
            }
            Date changeDate = catNotificationDto.getActualChangeDate();
            // Built once before the loop and applied to every assignment of this notification.
            java.sql.Date actualChangeDate = changeDate == null ? null : new java.sql.Date(changeDate.getTime());
			
			for(RoleAssignment roleAssignment: esd.getRoleAssignments().getRoleAssignment()) 
			{
				RoleAssignmentDto dto = new RoleAssignmentDto();
				// When no party is present, the participant ID is left unset on the DTO.
				if (roleAssignment.getParty()!= null) dto.setParticipantID(roleAssignment.getParty().getValue().getValue());
                dto.setFrom(StandingDataDAO.getPastDateFromXML(roleAssignment.getFromDate()));
                dto.setTo(StandingDataDAO.getFutureDateFromXML(roleAssignment.getToDate()));
                // The actual change date, when known, overrides the role's from date
                if(actualChangeDate!=null)
                	dto.setFrom(actualChangeDate);
                if(roleAssignment.getRole()!= null) dto.setRole(roleAssignment.getRole());
                // The market ID is always the constant 1, whatever the notification holds.
                dto.setMarket_id(1);
                dto.setService_row_id(serviceRow);
                
                // One save per assignment. No result is checked here, so assignments saved earlier
                // in the loop stay saved whatever happens to later ones.
                StandingDataDAO.saveRoleAssignment(con, dto);
                
			}

		}
	}

	public static void main(String[] args) {

		// The connection URL comes from a system property. The try-with-resources block closes the
		// connection, and any exception is printed and logged instead of being rethrown.
		String constr = System.getProperty(DBType.URL_OVERRIDE_PROPERTY);
		String transactionID = "NOTF-1657195945";
		try (Connection con = DBType.SQLServer.getConnection(constr)) { 
			
			UBCatsNotificationDto catNotificationDto = getCatDTO(con,transactionID);
			RoleReassignmentsMessage rrm = new RoleReassignmentsMessage();
			rrm.processMessage(con, catNotificationDto);

		}catch (Exception e) {
			System.out.println("Exception in test method - you should NEVER see this in prod.");
			logger.error("Couldn't process", e);
		}
	}

}
