/*
 * Creates workflow tasks as open contact log entries. The public createWorkflow overloads settle a
 * customer number and a service row id, falling back to a system customer number and row id 0, and
 * then pass them to one private method. That method loads the workflow definition, takes the
 * customer's group number, and writes the task with its assignee, priority and business days.
 */
package com.dranorex.market.process;

import com.dranorex.market.db.CustomerDAO;
import com.dranorex.market.db.NMI_NOT_FOUND_EXCEPTION;
import com.dranorex.market.db.ServiceDetailsDAO;
import com.dranorex.market.db.UserTaskDAO;
import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.dto.RefWorkflowDto;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;

import org.apache.log4j.Logger;

/*
 * This class helps to create workflow tasks in the contact log
 * 
 */
public class WorkflowProcessor {
	private static final Logger logger = Logger.getLogger(WorkflowProcessor.class);
	/**
	 * Customer number used when no customer is known: tasks without one, or services whose number
	 * cannot be found.
	 */
	public static final int DEFUALT_SYSTEM_CUSTNO = -1000;
	public static final String SYSTEM_USER = "SystemUser";
	
	/**
	 * A missing NMI is logged and yields -1000 instead of an exception.
	 */
	public static int getCustno(Connection dbConnection, String serviceId) {
		try {
			return ServiceDetailsDAO.getCustNoFromServiceID(dbConnection, serviceId);			
		} catch (NMI_NOT_FOUND_EXCEPTION ex) {
			logger.error("NMI not found:" + serviceId);			
		}
		
		return DEFUALT_SYSTEM_CUSTNO;
	}
	
	public static Integer createWorkflow(Connection dbConnection, WorkflowId workflowId, String notes) {
		return createWorkflow(dbConnection, DEFUALT_SYSTEM_CUSTNO, workflowId, notes);
	}
	
	/**
	 * Any failure in the row-id lookup gives 0, while the customer number is resolved separately
	 * and may fall back to -1000.
	 */
	public static Integer createWorkflow(Connection dbConnection, String serviceId, WorkflowId workflowId, String notes) {
		int serviceRowId = 0;
		try {
			serviceRowId = ServiceDetailsDAO.getServiceRowIdByServiceId(dbConnection, serviceId);
		}
		catch (Exception e) {
			// unknown service: the task is created without a service row id
			serviceRowId = 0;
		}
		return createWorkflow(dbConnection, getCustno(dbConnection, serviceId), workflowId, notes, serviceRowId);
	}
	
	public static Integer createWorkflow(Connection dbConnection, int custno, WorkflowId workflowId, String notes) {
		return createWorkflow(dbConnection, custno, workflowId, notes, 0);
	}

	/**
	 * Returns null when the workflow id has no definition; otherwise returns what
	 * writeOpenToContactLog gives.
	 */
	private static Integer createWorkflow(Connection dbConnection, int custno, WorkflowId workflowId, String notes, int serviceRowId) {
		RefWorkflowDto refWorkflowDto = UserTaskDAO.getWorkflowByWorkflowId(dbConnection, workflowId);
		if (refWorkflowDto != null) {
			// Stays -1 when no customer details are found, for example for the -1000 system
			// customer number.
			int groupno = -1;
			CustomerDAO customerDAO = new CustomerDAO();
			CustomerDetailsDto customerDetailsDto = customerDAO.getCustomerDetailsDto(dbConnection, custno);			
			if (customerDetailsDto != null) {
				groupno = customerDetailsDto.getGroupno();
			}
			return UserTaskDAO.writeOpenToContactLog(dbConnection, custno, refWorkflowDto.getWorkflowId(), refWorkflowDto.getProrityId(), 
					notes, refWorkflowDto.getAssignee(), refWorkflowDto.getBusinessDays() , groupno, SYSTEM_USER, serviceRowId);
		}
		return null;
	}
}
