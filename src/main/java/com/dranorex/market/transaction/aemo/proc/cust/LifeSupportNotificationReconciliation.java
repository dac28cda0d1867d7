/*
 * Runnable that sends a reconciliation LSN for each record in a list, one after another. Each
 * record is a map whose "CustomerDetailsDto" entry holds the customer data.
 */
package com.dranorex.market.transaction.aemo.proc.cust;

import aemo.asexml.UpdateReason;

import com.dranorex.market.dto.CustomerDetailsDto;
import com.dranorex.market.type.WorkflowId;

import java.sql.Connection;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class LifeSupportNotificationReconciliation implements Runnable {
    private static final Logger logger = Logger.getLogger(LifeSupportNotificationReconciliation.class);
    private List<HashMap> records;
    private int counter=0;
    private Connection con;
    private LifeSupportNotificationProcess service =new LifeSupportNotificationProcess();

    /**
     * The connection is kept and used later on the worker thread, not while the object is being
     * built.
     */
    LifeSupportNotificationReconciliation(Connection con,List<HashMap> records){
        this.records=records;
        this.counter=records.size();
        this.con=con;
    }
    @Override
    public void run() {
        // A record without the "CustomerDetailsDto" entry yields null, and the reason call then
        // throws, ending the run for all remaining records. Send results are discarded, so
        // failures show only through what the called process logs or stores.
        for(HashMap item : records){
            CustomerDetailsDto customerDetailsDto=(CustomerDetailsDto) item.get("CustomerDetailsDto");
            customerDetailsDto.getLifeSupportData().setReason(UpdateReason.RECONCILIATION);
            service.ProcessOutboundLifeSupportNotification(con,customerDetailsDto,null,"SystemUser", WorkflowId.UNKNOWN);
        }
    }
}
