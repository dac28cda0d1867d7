/*
 * Runnable that sends a customer details notification for each record in a list, in list order,
 * through its own CustomerDetailsNotificationProcess. Each record is a map holding a
 * CustomerDetailsDto under the key "CustomerDetailsDto". Its movement type is forced to
 * RECONCILIATION, and it is sent with no recipient and an UNKNOWN workflow.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.MovementType;

import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class CustomerDetailsNotificationReconciliation implements Runnable {

	private static final Logger logger = Logger.getLogger(CustomerDetailsNotificationReconciliation.class);
	private List<HashMap> records;
	private int counter = 0;

	private Connection con;
	private CustomerDetailsNotificationProcess service = new CustomerDetailsNotificationProcess();
	
	CustomerDetailsNotificationReconciliation(Connection con, List<HashMap> records){
		this.records = records;
		this.counter = records.size();
		this.con = con;
	}
	
	@Override
	public void run() {
		for(HashMap item : records) {
			CustomerDetailsDto customerDetailsDto = (CustomerDetailsDto) item.get("CustomerDetailsDto");
			customerDetailsDto.getCustomerData().setMovementType(MovementType.RECONCILIATION);
			service.processCUSTNotification(con, customerDetailsDto, null, WorkflowId.UNKNOWN);
		}
	}
	

}
